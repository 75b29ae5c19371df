/*
 * Connects MemberExamActivity's annotated fields and click handlers to views in its layout, and
 * undoes that in unbind. The constructor finds each view by id under source, stores typed views
 * into the activity's fields, and attaches debouncing listeners that call the activity's handler
 * methods. Views that received a listener are also kept in this object's own fields, so unbind can
 * detach each listener after clearing the activity's references. unbind may run only once: the
 * first call sets target to null and any later call throws.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class MemberExamActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind clears it, which is how a second unbind is detected.
   */
  private MemberExamActivity target;

  /**
   * These nine fields hold views only so their click listeners can be removed in unbind, one field
   * per listener attached.
   */
  private View llExamingView;
  private View backView;
  private View titleRightView;
  private View goExam1View;
  private View goExam2View;
  private View record1View;
  private View record2View;
  private View hint1View;
  private View hint2View;

  public MemberExamActivity_ViewBinding(MemberExamActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public MemberExamActivity_ViewBinding(final MemberExamActivity target, View source) {
    this.target = target;

    View view;
    // ll_examing is both a field and a click target, so it is found once, cast for the field and
    // given a listener. The description string names both uses and appears in the failure raised
    // if the id is absent.
    view = Utils.findRequiredView(source, R.id.ll_examing, "field 'llExaming' and method 'clickExaming'");
    target.llExaming = Utils.castView(view, R.id.ll_examing, "field 'llExaming'", LinearLayout.class);
    llExamingView = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable step has run on the
    // main thread, so a rapid double tap calls clickExaming once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExaming();
      }
    });
    // Display-only views are cast and stored without listeners, so unbind only has to null their
    // fields.
    target.tvNoJoinXzExam = Utils.findRequiredViewAsType(source, R.id.tv_noJoinXzExam, "field 'tvNoJoinXzExam'", TextView.class);
    target.tvReadXzExam = Utils.findRequiredViewAsType(source, R.id.tv_readXzExam, "field 'tvReadXzExam'", TextView.class);
    target.tvNoPassXzExam = Utils.findRequiredViewAsType(source, R.id.tv_noPassXzExam, "field 'tvNoPassXzExam'", TextView.class);
    target.tvPassXzExam = Utils.findRequiredViewAsType(source, R.id.tv_passXzExam, "field 'tvPassXzExam'", TextView.class);
    target.tvSubmittedXz = Utils.findRequiredViewAsType(source, R.id.tv_submittedXz, "field 'tvSubmittedXz'", TextView.class);
    target.tvNoJoinZzExam = Utils.findRequiredViewAsType(source, R.id.tv_noJoinZzExam, "field 'tvNoJoinZzExam'", TextView.class);
    target.tvReadZzExam = Utils.findRequiredViewAsType(source, R.id.tv_readZzExam, "field 'tvReadZzExam'", TextView.class);
    target.tvNoPassZzExam = Utils.findRequiredViewAsType(source, R.id.tv_noPassZzExam, "field 'tvNoPassZzExam'", TextView.class);
    target.tvPassZzExam = Utils.findRequiredViewAsType(source, R.id.tv_passZzExam, "field 'tvPassZzExam'", TextView.class);
    target.tvSubmittedZz = Utils.findRequiredViewAsType(source, R.id.tv_submittedZz, "field 'tvSubmittedZz'", TextView.class);
    target.ivHint1 = Utils.findRequiredViewAsType(source, R.id.iv_hint1, "field 'ivHint1'", ImageView.class);
    target.ivHint2 = Utils.findRequiredViewAsType(source, R.id.iv_hint2, "field 'ivHint2'", ImageView.class);
    // From here on the views are only click targets. The activity gets no field for them, just the
    // handler call.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_right, "method 'clickTitleRight'");
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTitleRight();
      }
    });
    // tv_go_exam1 and ll_examing both lead to clickExaming, so either tap posts the same event.
    view = Utils.findRequiredView(source, R.id.tv_go_exam1, "method 'clickExaming'");
    goExam1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExaming();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_exam2, "method 'clickExaming2'");
    goExam2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExaming2();
      }
    });
    // Both record rows call the same clickRecord, so they behave identically.
    view = Utils.findRequiredView(source, R.id.ll_record1, "method 'clickRecord'");
    record1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_record2, "method 'clickRecord'");
    record2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecord();
      }
    });
    // The tappable area is the ll_hint1 row, while clickHint1 anchors its popup to ivHint1, which
    // was stored earlier in this constructor.
    view = Utils.findRequiredView(source, R.id.ll_hint1, "method 'clickHint1'");
    hint1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHint1();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hint2, "method 'clickHint2'");
    hint2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHint2();
      }
    });
  }

  @Override
  public void unbind() {
    MemberExamActivity target = this.target;
    // A second call throws instead of quietly doing nothing, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means that even if a later step fails, the binding is still marked as
    // used.
    this.target = null;

    target.llExaming = null;
    target.tvNoJoinXzExam = null;
    target.tvReadXzExam = null;
    target.tvNoPassXzExam = null;
    target.tvPassXzExam = null;
    target.tvSubmittedXz = null;
    target.tvNoJoinZzExam = null;
    target.tvReadZzExam = null;
    target.tvNoPassZzExam = null;
    target.tvPassZzExam = null;
    target.tvSubmittedZz = null;
    target.ivHint1 = null;
    target.ivHint2 = null;

    // Each listener is detached before its view is dropped, so the views no longer hold anonymous
    // listeners that capture the activity.
    llExamingView.setOnClickListener(null);
    llExamingView = null;
    backView.setOnClickListener(null);
    backView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    goExam1View.setOnClickListener(null);
    goExam1View = null;
    goExam2View.setOnClickListener(null);
    goExam2View = null;
    record1View.setOnClickListener(null);
    record1View = null;
    record2View.setOnClickListener(null);
    record2View = null;
    hint1View.setOnClickListener(null);
    hint1View = null;
    hint2View.setOnClickListener(null);
    hint2View = null;
  }
}
