/*
 * Binds a FragmentLearningOld's view fields and click handlers to an inflated view tree, and later
 * undoes that binding. The constructor looks up each required view by id in source, assigns the
 * typed fields on target, and wires clicks to target methods through DebouncingOnClickListener.
 * Every view that gets a listener is also kept in a field here, so unbind can detach it again.
 * unbind may run once after construction, and a second call throws. Both tv_info and iv_arrow lead
 * to goStudyInfo, and both ll_login and btn_login lead to login.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.MyConvenientBanner;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class FragmentLearningOld_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; a null value marks the bindings as already cleared.
   */
  private FragmentLearningOld target;

  /**
   * Each view7f field holds a view that carries a click listener, so unbind can remove that
   * listener later.
   */
  private View view7f0904a6;

  private View view7f0908dd;

  private View view7f0903ae;

  private View view7f0903af;

  private View view7f0908c8;

  private View view7f09035b;

  private View view7f0900e4;

  public FragmentLearningOld_ViewBinding(final FragmentLearningOld target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the binding in that error.
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.tvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tvToday'", TextView.class);
    target.tvDays = Utils.findRequiredViewAsType(source, R.id.tv_days, "field 'tvDays'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.llLearning = Utils.findRequiredViewAsType(source, R.id.ll_learning, "field 'llLearning'", LinearLayout.class);
    target.bannerViewPager = Utils.findRequiredViewAsType(source, R.id.banner_learning, "field 'bannerViewPager'", MyConvenientBanner.class);
    // The local view is looked up once and then used both as the typed field and as the click
    // source; the same local is reused for each later click binding.
    view = Utils.findRequiredView(source, R.id.ll_login, "field 'llLogin' and method 'login'");
    target.llLogin = Utils.castView(view, R.id.ll_login, "field 'llLogin'", LinearLayout.class);
    view7f0904a6 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before it forwards the click to
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_learning_more, "field 'tvLearningMore' and method 'learningMore'");
    target.tvLearningMore = Utils.castView(view, R.id.tv_learning_more, "field 'tvLearningMore'", TextView.class);
    view7f0908dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.learningMore();
      }
    });
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.llStudyInfo = Utils.findRequiredViewAsType(source, R.id.ll_study_info, "field 'llStudyInfo'", LinearLayout.class);
    target.iv_dot = Utils.findRequiredViewAsType(source, R.id.iv_dot, "field 'iv_dot'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'more'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    view7f0903ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.more();
      }
    });
    // This view is bound only for its click, so the fragment gets no field for it.
    view = Utils.findRequiredView(source, R.id.iv_msg, "method 'goMessage'");
    view7f0903af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_info, "method 'goStudyInfo'");
    view7f0908c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goStudyInfo();
      }
    });
    // A second view that also routes to goStudyInfo, so tapping either the text or the arrow opens
    // the same screen.
    view = Utils.findRequiredView(source, R.id.iv_arrow, "method 'goStudyInfo'");
    view7f09035b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goStudyInfo();
      }
    });
    // The login button calls the same login method as the ll_login row.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
    view7f0900e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied and then nulled before any clearing happens, so a repeated unbind call
    // hits the exception instead of clearing twice.
    FragmentLearningOld target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding on to views after the view tree is gone.
    target.trl = null;
    target.tvToday = null;
    target.tvDays = null;
    target.tvTotal = null;
    target.llLearning = null;
    target.bannerViewPager = null;
    target.llLogin = null;
    target.tvLearningMore = null;
    target.llNoData = null;
    target.llStudyInfo = null;
    target.iv_dot = null;
    target.ivMore = null;

    // The anonymous listeners capture target, so removing them drops the views' references back to
    // the fragment.
    view7f0904a6.setOnClickListener(null);
    view7f0904a6 = null;
    view7f0908dd.setOnClickListener(null);
    view7f0908dd = null;
    view7f0903ae.setOnClickListener(null);
    view7f0903ae = null;
    view7f0903af.setOnClickListener(null);
    view7f0903af = null;
    view7f0908c8.setOnClickListener(null);
    view7f0908c8 = null;
    view7f09035b.setOnClickListener(null);
    view7f09035b = null;
    view7f0900e4.setOnClickListener(null);
    view7f0900e4 = null;
  }
}
