/*
 * Binds a homepage activity to its layout. The constructor looks up sixteen views by id and stores
 * them in the activity's fields. It then attaches debounced click listeners to eight more views,
 * and these forward to five activity methods. Each clickable view is also kept in a private field
 * so that unbind can detach its listener later. unbind reverses both steps and may run only once
 * per binding, and the activity must not use its bound fields afterwards.
 */
package cn.com.lorrania.edu.ui.activities;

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

public class HomepageActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private HomepageActivity target;

  /**
   * Clickable views are held only so that unbind can remove their listeners. The constructor
   * assigns each of them once.
   */
  private View view7f09035d;

  private View view7f0909f3;

  private View view7f090388;

  private View view7f090853;

  private View view7f0908dd;

  private View view7f090389;

  private View view7f0909c0;

  private View view7f090387;

  /**
   * Uses the window's decor view as the search root, so lookups cover the whole window. The
   * activity's content must already be set, or the required lookups fail.
   */
  public HomepageActivity_ViewBinding(HomepageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The Utils lookups throw IllegalStateException if a required id is missing under source or a
   * view has the wrong type. The quoted "field ..." and "method ..." text names the member in that
   * error message.
   */
  public HomepageActivity_ViewBinding(final HomepageActivity target, View source) {
    this.target = target;

    View view;
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSchoolNo = Utils.findRequiredViewAsType(source, R.id.tv_school_no, "field 'tvSchoolNo'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvMajorName = Utils.findRequiredViewAsType(source, R.id.tv_majorname, "field 'tvMajorName'", TextView.class);
    target.llLearning = Utils.findRequiredViewAsType(source, R.id.ll_learning, "field 'llLearning'", LinearLayout.class);
    target.rcvLearning = Utils.findRequiredViewAsType(source, R.id.rcv_learning, "field 'rcvLearning'", RecyclerView.class);
    target.rlLearningNoData = Utils.findRequiredViewAsType(source, R.id.rl_learning_no_data, "field 'rlLearningNoData'", RelativeLayout.class);
    target.tvTodayTime = Utils.findRequiredViewAsType(source, R.id.tv_today_time, "field 'tvTodayTime'", TextView.class);
    target.tvAllTime = Utils.findRequiredViewAsType(source, R.id.tv_all_time, "field 'tvAllTime'", TextView.class);
    target.tvAllDay = Utils.findRequiredViewAsType(source, R.id.tv_all_day, "field 'tvAllDay'", TextView.class);
    target.tvGetStudyNum = Utils.findRequiredViewAsType(source, R.id.tv_get_study_num, "field 'tvGetStudyNum'", TextView.class);
    target.tvGetNowStudyNum = Utils.findRequiredViewAsType(source, R.id.tv_get_now_study_num, "field 'tvGetNowStudyNum'", TextView.class);
    target.llBody = Utils.findRequiredViewAsType(source, R.id.ll_body, "field 'llBody'", LinearLayout.class);
    target.tvCourseAllCredit = Utils.findRequiredViewAsType(source, R.id.tv_courseAllCredit, "field 'tvCourseAllCredit'", TextView.class);
    target.rlStudyNum = Utils.findRequiredViewAsType(source, R.id.rl_study_num, "field 'rlStudyNum'", RelativeLayout.class);
    // DebouncingOnClickListener drops a second tap that arrives before handling of the first has
    // been reset. A quick double tap therefore calls the target method once.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    view7f09035d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    // The back arrow and the title both call clickBack, so tapping the page title also leaves the
    // page.
    view = Utils.findRequiredView(source, R.id.tv_title, "method 'clickBack'");
    view7f0909f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_goto_info, "method 'clickGotoInfo'");
    view7f090388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGotoInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bianjiziliao, "method 'clickBianJiZiLiao'");
    view7f090853 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBianJiZiLiao();
      }
    });
    // Study and credit use the same pairing: the text link and its arrow icon each trigger one
    // shared handler.
    view = Utils.findRequiredView(source, R.id.tv_learning_more, "method 'clickStudy'");
    view7f0908dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStudy();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_goto_study, "method 'clickStudy'");
    view7f090389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStudy();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_study_num, "method 'clickCredit'");
    view7f0909c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCredit();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_goto_credit, "method 'clickCredit'");
    view7f090387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCredit();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local before clearing the field, so the rest of the method can still null
    // out the activity's members.
    HomepageActivity target = this.target;
    // After the first call target is null, so a second call fails fast instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields drops the activity's references to the layout once it is unbound.
    target.ivHead = null;
    target.tvName = null;
    target.tvSchoolNo = null;
    target.tvStartTime = null;
    target.tvMajorName = null;
    target.llLearning = null;
    target.rcvLearning = null;
    target.rlLearningNoData = null;
    target.tvTodayTime = null;
    target.tvAllTime = null;
    target.tvAllDay = null;
    target.tvGetStudyNum = null;
    target.tvGetNowStudyNum = null;
    target.llBody = null;
    target.tvCourseAllCredit = null;
    target.rlStudyNum = null;

    // Removing each listener breaks the link from the view back to its anonymous listener. That
    // listener holds the activity through the final target parameter.
    view7f09035d.setOnClickListener(null);
    view7f09035d = null;
    view7f0909f3.setOnClickListener(null);
    view7f0909f3 = null;
    view7f090388.setOnClickListener(null);
    view7f090388 = null;
    view7f090853.setOnClickListener(null);
    view7f090853 = null;
    view7f0908dd.setOnClickListener(null);
    view7f0908dd = null;
    view7f090389.setOnClickListener(null);
    view7f090389 = null;
    view7f0909c0.setOnClickListener(null);
    view7f0909c0 = null;
    view7f090387.setOnClickListener(null);
    view7f090387 = null;
  }
}
