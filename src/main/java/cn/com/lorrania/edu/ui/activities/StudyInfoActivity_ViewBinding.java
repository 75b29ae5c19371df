/*
 * Connects StudyInfoActivity's view fields to the views in its layout and wires the tv_go click to
 * go(). The one-argument constructor searches the activity window's decor view, and the
 * two-argument one takes any root view. Each lookup is required, so a missing id or a view of the
 * wrong type fails at bind time with a message naming the field. unbind reverses all of this and
 * can run only once.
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
import cn.com.lorrania.edu.widget.ExpandRichTextView;

public class StudyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value afterwards marks the bindings as cleared.
   */
  private StudyInfoActivity target;

  /**
   * Keeps the tv_go view so unbind can still remove its listener after target.tvGo has been set to
   * null.
   */
  private View view2131298483;

  public StudyInfoActivity_ViewBinding(StudyInfoActivity target) {
    // Binds against the whole window, so every id below must exist somewhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public StudyInfoActivity_ViewBinding(final StudyInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the exception message if the id is absent or the view is
    // not an ImageView.
    target.rivIcon = Utils.findRequiredViewAsType(source, R.id.riv_icon, "field 'rivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCredit = Utils.findRequiredViewAsType(source, R.id.tv_credit, "field 'tvCredit'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
    target.etvTeacher = Utils.findRequiredViewAsType(source, R.id.etv_teacher, "field 'etvTeacher'", ExpandRichTextView.class);
    target.etvGuide = Utils.findRequiredViewAsType(source, R.id.etv_guide, "field 'etvGuide'", ExpandRichTextView.class);
    target.etvExam = Utils.findRequiredViewAsType(source, R.id.etv_exam, "field 'etvExam'", ExpandRichTextView.class);
    target.etvSynopsis = Utils.findRequiredViewAsType(source, R.id.etv_synopsis, "field 'etvSynopsis'", ExpandRichTextView.class);
    target.etvMemo = Utils.findRequiredViewAsType(source, R.id.etv_memo, "field 'etvMemo'", ExpandRichTextView.class);
    target.etvTeacherGroup = Utils.findRequiredViewAsType(source, R.id.etv_teacherGroup, "field 'etvTeacherGroup'", ExpandRichTextView.class);
    target.llSynopsis = Utils.findRequiredViewAsType(source, R.id.ll_synopsis, "field 'llSynopsis'", LinearLayout.class);
    target.llGuide = Utils.findRequiredViewAsType(source, R.id.ll_guide, "field 'llGuide'", LinearLayout.class);
    target.llMemo = Utils.findRequiredViewAsType(source, R.id.ll_memo, "field 'llMemo'", LinearLayout.class);
    target.llExam = Utils.findRequiredViewAsType(source, R.id.ll_exam, "field 'llExam'", LinearLayout.class);
    target.llTeacherGroup = Utils.findRequiredViewAsType(source, R.id.ll_teacherGroup, "field 'llTeacherGroup'", LinearLayout.class);
    target.tvSynopsis = Utils.findRequiredViewAsType(source, R.id.tv_synopsis, "field 'tvSynopsis'", TextView.class);
    target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
    target.tvMemo = Utils.findRequiredViewAsType(source, R.id.tv_memo, "field 'tvMemo'", TextView.class);
    target.tvExam = Utils.findRequiredViewAsType(source, R.id.tv_exam, "field 'tvExam'", TextView.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tvTeacher'", TextView.class);
    target.tvTeacherGroup = Utils.findRequiredViewAsType(source, R.id.tv_teacherGroup, "field 'tvTeacherGroup'", TextView.class);
    // tv_go is looked up once as a plain View because it serves both as the tvGo field and as the
    // click source, and castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_go, "field 'tvGo' and method 'go'");
    target.tvGo = Utils.castView(view, R.id.tv_go, "field 'tvGo'", TextView.class);
    view2131298483 = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap calls go() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.go();
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target was nulled by the first call.
   */
  @Override
  public void unbind() {
    StudyInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field lets the views be released even while the activity object is still
    // referenced.
    target.rivIcon = null;
    target.tvName = null;
    target.tvCredit = null;
    target.tvNum = null;
    target.ivIcon = null;
    target.tvTeacherName = null;
    target.etvTeacher = null;
    target.etvGuide = null;
    target.etvExam = null;
    target.etvSynopsis = null;
    target.etvMemo = null;
    target.etvTeacherGroup = null;
    target.llSynopsis = null;
    target.llGuide = null;
    target.llMemo = null;
    target.llExam = null;
    target.llTeacherGroup = null;
    target.tvSynopsis = null;
    target.tvGuide = null;
    target.tvMemo = null;
    target.tvExam = null;
    target.tvTeacher = null;
    target.tvTeacherGroup = null;
    target.tvGo = null;

    // Removing the listener drops the anonymous class's reference to target.
    view2131298483.setOnClickListener(null);
    view2131298483 = null;
  }
}
