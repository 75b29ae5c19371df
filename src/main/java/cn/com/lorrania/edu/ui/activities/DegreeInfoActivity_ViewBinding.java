/*
 * Links a DegreeInfoActivity to its views and later removes that link. The constructor finds each
 * view by id, assigns it to the activity's field, and attaches click listeners that call
 * clickCheck, clickConfirm2 and clickConfirm. unbind clears those fields and listeners. It must
 * run after construction and works only once.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class DegreeInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null so that a second call fails.
   */
  private DegreeInfoActivity target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners.
   */
  private View viewTips;
  private View viewConfirm2;
  private View viewConfirm;

  public DegreeInfoActivity_ViewBinding(DegreeInfoActivity target) {
    // Uses the window's decor view as the root, so lookups search the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  public DegreeInfoActivity_ViewBinding(final DegreeInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the source or the view is not of the
    // requested type; the quoted text names the field in that error.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvStudynum = Utils.findRequiredViewAsType(source, R.id.tv_studynum, "field 'tvStudynum'", TextView.class);
    target.tvIdcard = Utils.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tvIdcard'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvProfession = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'tvProfession'", TextView.class);
    target.tvArrangement = Utils.findRequiredViewAsType(source, R.id.tv_arrangement, "field 'tvArrangement'", TextView.class);
    target.llCheck = Utils.findRequiredViewAsType(source, R.id.ll_check, "field 'llCheck'", LinearLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_tips, "field 'tvTips' and method 'clickCheck'");
    target.tvTips = Utils.castView(view, R.id.tv_tips, "field 'tvTips'", TextView.class);
    viewTips = view;
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a double
    // tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCheck();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm2, "field 'tvConfirm2' and method 'clickConfirm2'");
    target.tvConfirm2 = Utils.castView(view, R.id.tv_confirm2, "field 'tvConfirm2'", TextView.class);
    viewConfirm2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm2();
      }
    });
    // tv_confirm has no field on the activity; only its click handler is attached.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'clickConfirm'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    DegreeInfoActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvStudynum = null;
    target.tvIdcard = null;
    target.tvBirthday = null;
    target.tvProfession = null;
    target.tvArrangement = null;
    target.llCheck = null;
    target.checkBox = null;
    target.tvTips = null;
    target.tvConfirm2 = null;

    // Removing the listeners drops the references that the anonymous listener classes hold to the
    // activity.
    viewTips.setOnClickListener(null);
    viewTips = null;
    viewConfirm2.setOnClickListener(null);
    viewConfirm2 = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
