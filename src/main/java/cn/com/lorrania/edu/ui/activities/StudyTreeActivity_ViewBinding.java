/*
 * Binds StudyTreeActivity's fields to its layout and wires eight click targets. tv_title, iv_back
 * and ll_title call back(), tv_go calls go(), iv_back_loading calls clickBackLoading(), and
 * ll_kcxq, ll_xxjd and iv_btn_guide share click(View), which receives the pressed view. Views that
 * are both a field and a click source are found once and cast, while handler-only views get no
 * field. unbind clears the fields and all eight listeners, and throws if called twice.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.DYLoadingView;
import cn.com.lorrania.edu.widget.MyJzvdStd;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class StudyTreeActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, and nulled there to mark the bindings cleared.
   */
  private StudyTreeActivity target;

  /**
   * Each of these eight fields keeps one clicked view so unbind can remove its listener. This
   * includes the three handler-only views that have no field in target.
   */
  private View view2131298803;

  private View view2131297117;

  private View view2131298483;

  private View view2131297118;

  private View view2131297431;

  private View view2131297567;

  private View view2131297123;

  private View view2131297549;

  public StudyTreeActivity_ViewBinding(StudyTreeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StudyTreeActivity_ViewBinding(final StudyTreeActivity target, View source) {
    this.target = target;

    View view;
    // The title text and the back arrow lead to the same back() handler, so tapping either has the
    // same effect.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'back'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view2131298803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131297117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Each required lookup throws at bind time, naming the field, if the id is missing or the
    // view's class does not match.
    target.ivBgImg = Utils.findRequiredViewAsType(source, R.id.iv_bg_img, "field 'ivBgImg'", ImageView.class);
    // The videoplayer id is bound to the myJzvdStd field, so the field name and the id differ.
    target.myJzvdStd = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'myJzvdStd'", MyJzvdStd.class);
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_go, "field 'tvGo' and method 'go'");
    target.tvGo = Utils.castView(view, R.id.tv_go, "field 'tvGo'", TextView.class);
    view2131298483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.go();
      }
    });
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", DYLoadingView.class);
    // The back control on the loading overlay calls its own handler, clickBackLoading, rather than
    // back().
    view = Utils.findRequiredView(source, R.id.iv_back_loading, "field 'ivBackLoading' and method 'clickBackLoading'");
    target.ivBackLoading = Utils.castView(view, R.id.iv_back_loading, "field 'ivBackLoading'", ImageView.class);
    view2131297118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackLoading();
      }
    });
    target.rvBtn = Utils.findRequiredViewAsType(source, R.id.rv_btn, "field 'rvBtn'", RecyclerView.class);
    target.llGuide = Utils.findRequiredViewAsType(source, R.id.ll_guide, "field 'llGuide'", LinearLayout.class);
    target.ivGuideStudytree2 = Utils.findRequiredViewAsType(source, R.id.iv_guide_studytree2, "field 'ivGuideStudytree2'", ImageView.class);
    // ll_kcxq is kept only here for its listener, because the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.ll_kcxq, "method 'click'");
    view2131297431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so click can tell ll_kcxq, ll_xxjd and iv_btn_guide apart.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_xxjd, "method 'click'");
    view2131297567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_guide, "method 'click'");
    view2131297123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // ll_title is a third route to back(), alongside tv_title and iv_back.
    view = Utils.findRequiredView(source, R.id.ll_title, "method 'back'");
    view2131297549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    StudyTreeActivity target = this.target;
    // The null check makes a second unbind fail instead of clearing an already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the bound views can be released even if the activity object
    // outlives its layout.
    target.tvTitle = null;
    target.ivBack = null;
    target.ivBgImg = null;
    target.myJzvdStd = null;
    target.multiStateView = null;
    target.trl = null;
    target.rv = null;
    target.tvGo = null;
    target.llLoading = null;
    target.loadingView = null;
    target.ivBackLoading = null;
    target.rvBtn = null;
    target.llGuide = null;
    target.ivGuideStudytree2 = null;

    // Removing each listener breaks the reference from the view back to target, covering every
    // view that received one in the constructor.
    view2131298803.setOnClickListener(null);
    view2131298803 = null;
    view2131297117.setOnClickListener(null);
    view2131297117 = null;
    view2131298483.setOnClickListener(null);
    view2131298483 = null;
    view2131297118.setOnClickListener(null);
    view2131297118 = null;
    view2131297431.setOnClickListener(null);
    view2131297431 = null;
    view2131297567.setOnClickListener(null);
    view2131297567 = null;
    view2131297123.setOnClickListener(null);
    view2131297123 = null;
    view2131297549.setOnClickListener(null);
    view2131297549 = null;
  }
}
