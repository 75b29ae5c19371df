/*
 * Connects the learning home fragment's layout to its fields and click handlers, in ButterKnife's
 * binding pattern. The constructor looks up every id in the inflated root and stores or casts the
 * views into the fragment's fields. It wires debounced click listeners that call the fragment's
 * methods: login, learningMore, more, clickTopIv, clickTab, goMessage, goKf, clickTerm and
 * goStudyInfo. Views that only need a click are kept just in this binding's private fields. unbind
 * nulls the fragment's fields, removes each listener, and may run only once. Any required id
 * missing from the layout, or found with an incompatible type, makes the constructor throw, so the
 * fragment never sees a partly bound layout.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.DYLoadingView;
import cn.com.lorrania.edu.widget.MyConvenientBanner;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class FragmentLearning_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null value to reject a repeated call.
   */
  private FragmentLearning target;

  /**
   * One field per view given a listener, kept so unbind can clear it; rl_tab1, rl_tab2, ll_term,
   * tv_info, iv_arrow, btn_login, iv_msg and iv_kf are held only here.
   */
  private View llLoginView;
  private View tvLearningMoreView;
  private View ivMoreView;
  private View ivTopView;
  private View rlTab3View;
  private View ivMsgView;
  private View ivKfView;
  private View rlTab1View;
  private View rlTab2View;
  private View llTermView;
  private View tvInfoView;
  private View ivArrowView;
  private View btnLoginView;

  public FragmentLearning_ViewBinding(final FragmentLearning target, View source) {
    this.target = target;

    View view;
    // The refresh layout comes from a third-party library; findRequiredViewAsType finds the view
    // and casts it in one step and throws if either fails.
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.tvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tvToday'", TextView.class);
    target.tvDays = Utils.findRequiredViewAsType(source, R.id.tv_days, "field 'tvDays'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.llLearning = Utils.findRequiredViewAsType(source, R.id.ll_learning, "field 'llLearning'", LinearLayout.class);
    // banner_learning must be the app's MyConvenientBanner or a subclass, or this cast throws.
    target.bannerViewPager = Utils.findRequiredViewAsType(source, R.id.banner_learning, "field 'bannerViewPager'", MyConvenientBanner.class);
    // A view that is both a field and a click target is found once and then cast, so the lookup
    // and the listener share the same instance.
    view = Utils.findRequiredView(source, R.id.ll_login, "field 'llLogin' and method 'login'");
    target.llLogin = Utils.castView(view, R.id.ll_login, "field 'llLogin'", LinearLayout.class);
    llLoginView = view;
    // Debounced, so a quick second tap does not call login() again before the first tap has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_learning_more, "field 'tvLearningMore' and method 'learningMore'");
    target.tvLearningMore = Utils.castView(view, R.id.tv_learning_more, "field 'tvLearningMore'", TextView.class);
    tvLearningMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // learningMore receives the clicked view, unlike login(), which takes no argument.
        target.learningMore(p0);
      }
    });
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.llStudyInfo = Utils.findRequiredViewAsType(source, R.id.ll_study_info, "field 'llStudyInfo'", LinearLayout.class);
    // iv_dot is cast to TextView, so the layout must declare a TextView (or subclass) under this
    // id.
    target.iv_dot = Utils.findRequiredViewAsType(source, R.id.iv_dot, "field 'iv_dot'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'more'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.more();
      }
    });
    target.tvTab1 = Utils.findRequiredViewAsType(source, R.id.tv_tab1, "field 'tvTab1'", TextView.class);
    target.tvTab2 = Utils.findRequiredViewAsType(source, R.id.tv_tab2, "field 'tvTab2'", TextView.class);
    target.tvTab3 = Utils.findRequiredViewAsType(source, R.id.tv_tab3, "field 'tvTab3'", TextView.class);
    // The three tab indicator views are stored as plain View, with no type check.
    target.viewTab1 = Utils.findRequiredView(source, R.id.view_tab1, "field 'viewTab1'");
    target.viewTab2 = Utils.findRequiredView(source, R.id.view_tab2, "field 'viewTab2'");
    target.viewTab3 = Utils.findRequiredView(source, R.id.view_tab3, "field 'viewTab3'");
    // iv_top is both a field and the trigger for clickTopIv.
    view = Utils.findRequiredView(source, R.id.iv_top, "field 'ivTop' and method 'clickTopIv'");
    target.ivTop = Utils.castView(view, R.id.iv_top, "field 'ivTop'", ImageView.class);
    ivTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTopIv();
      }
    });
    target.llNoCourse = Utils.findRequiredViewAsType(source, R.id.ll_no_course, "field 'llNoCourse'", LinearLayout.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
    // loadingView must be the app's DYLoadingView type for this cast to succeed.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", DYLoadingView.class);
    target.ivTab2Live = Utils.findRequiredViewAsType(source, R.id.iv_tab2_live, "field 'ivTab2Live'", ImageView.class);
    target.tvTerm = Utils.findRequiredViewAsType(source, R.id.tv_term, "field 'tvTerm'", TextView.class);
    // rv_learning is an AndroidX RecyclerView; a support-library RecyclerView in the layout would
    // fail this cast.
    target.rvLearning = Utils.findRequiredViewAsType(source, R.id.rv_learning, "field 'rvLearning'", RecyclerView.class);
    // Only tab 3's container is stored on the fragment, while tabs 1 and 2 below are bound for
    // clicks alone; all three call clickTab with the tapped view.
    view = Utils.findRequiredView(source, R.id.rl_tab3, "field 'rlTab3' and method 'clickTab'");
    target.rlTab3 = Utils.castView(view, R.id.rl_tab3, "field 'rlTab3'", RelativeLayout.class);
    rlTab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_msg, "method 'goMessage'");
    ivMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_kf, "method 'goKf'");
    ivKfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goKf();
      }
    });
    // rl_tab1 shares clickTab with rl_tab2 and rl_tab3, so the handler receives a different view
    // for each tab.
    view = Utils.findRequiredView(source, R.id.rl_tab1, "method 'clickTab'");
    rlTab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tab2, "method 'clickTab'");
    rlTab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_term, "method 'clickTerm'");
    llTermView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTerm();
      }
    });
    // tv_info and iv_arrow both call goStudyInfo, so tapping the label or its arrow does the same
    // thing.
    view = Utils.findRequiredView(source, R.id.tv_info, "method 'goStudyInfo'");
    tvInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goStudyInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_arrow, "method 'goStudyInfo'");
    ivArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goStudyInfo();
      }
    });
    // btn_login and ll_login both lead to login().
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentLearning target = this.target;
    // Copying target to a local before checking it means a second unbind throws before any field
    // or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the fragment's references to the old widgets, so they can be freed after
    // its view is destroyed.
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
    target.tvTab1 = null;
    target.tvTab2 = null;
    target.tvTab3 = null;
    target.viewTab1 = null;
    target.viewTab2 = null;
    target.viewTab3 = null;
    target.ivTop = null;
    target.llNoCourse = null;
    target.llLoading = null;
    target.loadingView = null;
    target.ivTab2Live = null;
    target.tvTerm = null;
    target.rvLearning = null;
    target.rlTab3 = null;

    // Each listener holds the final target from the constructor, so removing it stops the views
    // from keeping the fragment reachable.
    llLoginView.setOnClickListener(null);
    llLoginView = null;
    tvLearningMoreView.setOnClickListener(null);
    tvLearningMoreView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    ivTopView.setOnClickListener(null);
    ivTopView = null;
    rlTab3View.setOnClickListener(null);
    rlTab3View = null;
    ivMsgView.setOnClickListener(null);
    ivMsgView = null;
    ivKfView.setOnClickListener(null);
    ivKfView = null;
    rlTab1View.setOnClickListener(null);
    rlTab1View = null;
    rlTab2View.setOnClickListener(null);
    rlTab2View = null;
    llTermView.setOnClickListener(null);
    llTermView = null;
    tvInfoView.setOnClickListener(null);
    tvInfoView = null;
    ivArrowView.setOnClickListener(null);
    ivArrowView = null;
    // btn_login is cleared last, so after unbind completes every listener set in the constructor
    // has been removed.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
