/*
 * Binds the tab-host fragment's layout to its fields and click handlers, in ButterKnife's binding
 * pattern. The constructor takes the fragment and the inflated root view, then looks up each id in
 * it. It stores each found view in a field on the fragment, or casts it to a typed field first,
 * and attaches a debounced click listener that calls one of the fragment's methods. unbind()
 * reverses this: it nulls the fragment's view fields, detaches every listener the constructor set,
 * and then refuses to run again. The constructor must therefore run once on a fully inflated
 * layout before the fragment touches any bound field, and unbind must follow at most once.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.NoScrollViewPager;

public class FragmentLearningTab_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and a null here is how a second unbind call
   * is detected.
   */
  private FragmentLearningTab target;

  /**
   * These fields keep each clickable view only so unbind can remove its listener later; btn_login,
   * iv_msg and iv_kf have no field on the fragment, so this binding holds the only reference to
   * them.
   */
  private View llLoginView;
  private View ivMoreView;
  private View tvEducationView;
  private View tvOccupationView;
  private View tvTeacherView;
  private View tvSchoolUpView;
  private View btnLoginView;
  private View ivMsgView;
  private View ivKfView;

  public FragmentLearningTab_ViewBinding(final FragmentLearningTab target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming this description if ll_login is
    // missing from source, so a layout without it fails here rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.ll_login, "field 'llLogin' and method 'login'");
    // castView checks the found view against LinearLayout and throws if the layout declares an
    // incompatible type; the same view then receives the listener below.
    target.llLogin = Utils.castView(view, R.id.ll_login, "field 'llLogin'", LinearLayout.class);
    llLoginView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a double tap calls login() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    // iv_dot is typed as TextView here, so the layout element with this id must be a TextView or a
    // subclass of it.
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
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", FrameLayout.class);
    // The four title tabs (education, occupation, teacher, school-up) all route to clickTitleTab
    // and pass it the clicked view, so that method gets a different view depending on which tab
    // was tapped.
    view = Utils.findRequiredView(source, R.id.tv_education, "field 'tvEducation' and method 'clickTitleTab'");
    target.tvEducation = Utils.castView(view, R.id.tv_education, "field 'tvEducation'", TextView.class);
    tvEducationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTitleTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_occupation, "field 'tvOccupation' and method 'clickTitleTab'");
    target.tvOccupation = Utils.castView(view, R.id.tv_occupation, "field 'tvOccupation'", TextView.class);
    tvOccupationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTitleTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_teacher, "field 'tvTeacher' and method 'clickTitleTab'");
    target.tvTeacher = Utils.castView(view, R.id.tv_teacher, "field 'tvTeacher'", TextView.class);
    tvTeacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTitleTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_school_up, "field 'tvSchoolUp' and method 'clickTitleTab'");
    target.tvSchoolUp = Utils.castView(view, R.id.tv_school_up, "field 'tvSchoolUp'", TextView.class);
    tvSchoolUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTitleTab(p0);
      }
    });
    // vp_paper is cast to the app's NoScrollViewPager, so a plain ViewPager in the layout would
    // make this cast throw.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_paper, "field 'viewPager'", NoScrollViewPager.class);
    target.gifNew = Utils.findRequiredViewAsType(source, R.id.gif_new, "field 'gifNew'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    // viewTop is stored as a plain View without a cast, so any view type is accepted for this id.
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.hScrollView, "field 'horizontalScrollView'", HorizontalScrollView.class);
    // btn_login calls the same login() as ll_login, so either control starts the same flow.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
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
  }

  @Override
  public void unbind() {
    FragmentLearningTab target = this.target;
    // Reading target into a local and checking it first makes a second unbind fail at once, before
    // any listener below is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment outlive its view without still holding the old widgets.
    target.llLogin = null;
    target.iv_dot = null;
    target.ivMore = null;
    target.tvTitle = null;
    target.llTitle = null;
    target.tvEducation = null;
    target.tvOccupation = null;
    target.tvTeacher = null;
    target.tvSchoolUp = null;
    target.viewPager = null;
    target.gifNew = null;
    target.rlTitle = null;
    target.viewTop = null;
    target.horizontalScrollView = null;

    // Each listener captures target, so clearing it breaks the link from the views back to the
    // fragment; the stored view references are then dropped too.
    llLoginView.setOnClickListener(null);
    llLoginView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    tvEducationView.setOnClickListener(null);
    tvEducationView = null;
    tvOccupationView.setOnClickListener(null);
    tvOccupationView = null;
    tvTeacherView.setOnClickListener(null);
    tvTeacherView = null;
    tvSchoolUpView.setOnClickListener(null);
    tvSchoolUpView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    ivMsgView.setOnClickListener(null);
    ivMsgView = null;
    ivKfView.setOnClickListener(null);
    ivKfView = null;
  }
}
