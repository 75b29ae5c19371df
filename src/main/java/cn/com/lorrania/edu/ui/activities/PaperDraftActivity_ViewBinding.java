/*
 * Binds the PaperDraftActivity screen's views and click handlers to that activity instance. The
 * constructor looks up every view by id under a root view, casts it to the expected widget type,
 * and stores it in the activity's fields. It also attaches debounced click listeners that call the
 * activity's memo, sign, go and back methods. The four clickable views are also kept in fields
 * here so that unbind can detach their listeners. unbind then clears every field and listener, and
 * it may run only once per binding.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class PaperDraftActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; set to null by unbind, and that null is how a second unbind is detected.
   */
  private PaperDraftActivity target;

  /**
   * Kept only so unbind can remove the listener; the activity's own field for this view is cleared
   * separately.
   */
  private View memoUpdateView;

  private View writtenUpdateView;

  private View goView;

  private View backView;

  public PaperDraftActivity_ViewBinding(PaperDraftActivity target) {
    // Uses the window's decor view as the search root, so every id in the activity's content can
    // be found. It must run after the content view is set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public PaperDraftActivity_ViewBinding(final PaperDraftActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view is not of the given class; the
    // quoted text names the field in that error.
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    // The field is named with an iv prefix but is bound as a TextView, so the layout view must be
    // a TextView.
    target.ivReviewTitle = Utils.findRequiredViewAsType(source, R.id.iv_review_title, "field 'ivReviewTitle'", TextView.class);
    target.tvTopicTitle = Utils.findRequiredViewAsType(source, R.id.tv_topic_title, "field 'tvTopicTitle'", TextView.class);
    target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvSchoolNo = Utils.findRequiredViewAsType(source, R.id.tv_school_no, "field 'tvSchoolNo'", TextView.class);
    target.tvSubBranch = Utils.findRequiredViewAsType(source, R.id.tv_sub_branch, "field 'tvSubBranch'", TextView.class);
    target.tvMajorName = Utils.findRequiredViewAsType(source, R.id.tv_major_name, "field 'tvMajorName'", TextView.class);
    target.tvSubSchool = Utils.findRequiredViewAsType(source, R.id.tv_sub_school, "field 'tvSubSchool'", TextView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
    target.tvTotalWorkUnit = Utils.findRequiredViewAsType(source, R.id.tv_total_work_unit, "field 'tvTotalWorkUnit'", TextView.class);
    target.tvStudentMemo = Utils.findRequiredViewAsType(source, R.id.tv_student_memo, "field 'tvStudentMemo'", TextView.class);
    target.ivStudentWritten = Utils.findRequiredViewAsType(source, R.id.iv_student_written, "field 'ivStudentWritten'", ImageView.class);
    // The same lookup result serves as both the field value and the click source, so the field and
    // listener always refer to one view.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_student_memo_update, "field 'tvStudentMemoUpdate' and method 'memo'");
    target.tvStudentMemoUpdate = Utils.castView(view, R.id.tv_student_memo_update, "field 'tvStudentMemoUpdate'", TextView.class);
    memoUpdateView = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap calls memo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.memo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_student_written_update, "field 'tvStudentWrittenUpdate' and method 'sign'");
    target.tvStudentWrittenUpdate = Utils.castView(view, R.id.tv_student_written_update, "field 'tvStudentWrittenUpdate'", TextView.class);
    writtenUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sign();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go, "field 'tvGo' and method 'go'");
    target.tvGo = Utils.castView(view, R.id.tv_go, "field 'tvGo'", TextView.class);
    goView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.go();
      }
    });
    // The back icon has no field on the activity, only a listener, so backView is the sole
    // reference to it here.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local and nulls the field before clearing, so a repeated call fails
    // at the check instead of clearing twice.
    PaperDraftActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sv = null;
    target.ivReviewTitle = null;
    target.tvTopicTitle = null;
    target.tvRealName = null;
    target.tvLevel = null;
    target.tvSchoolNo = null;
    target.tvSubBranch = null;
    target.tvMajorName = null;
    target.tvSubSchool = null;
    target.tvTeacherName = null;
    target.tvTotalWorkUnit = null;
    target.tvStudentMemo = null;
    target.ivStudentWritten = null;
    target.tvStudentMemoUpdate = null;
    target.tvStudentWrittenUpdate = null;
    target.tvGo = null;

    // The anonymous listeners hold the activity, so removing them stops clicks from reaching it
    // after unbind and lets it be released.
    memoUpdateView.setOnClickListener(null);
    memoUpdateView = null;
    writtenUpdateView.setOnClickListener(null);
    writtenUpdateView = null;
    goView.setOnClickListener(null);
    goView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
