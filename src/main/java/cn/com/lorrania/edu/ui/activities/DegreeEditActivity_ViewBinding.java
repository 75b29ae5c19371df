/*
 * Wires DegreeEditActivity's view fields and click handlers. The constructor looks up each
 * required view by id in the source view, casts it and assigns it to the activity field. For the
 * six clickable views it also installs a DebouncingOnClickListener that calls the matching
 * handler. unbind undoes this: it nulls every field, detaches the listeners, and throws if called
 * a second time. Both card images route to updateIcon1 with the clicked view, which is how the
 * activity tells front from back.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class DegreeEditActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null here is how a repeated unbind is detected.
   */
  private DegreeEditActivity target;

  /**
   * Kept only so unbind can remove the click listeners from these views.
   */
  private View lyUpdateNameView;
  private View lyUpdateIdcardView;
  private View llCheckView;
  private View tvConfirm2View;
  private View ivIdcard1View;
  private View ivIdcard2View;

  public DegreeEditActivity_ViewBinding(DegreeEditActivity target) {
    // Defaults the source to the window's decor view, so the activity's layout must already be set
    // for the lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  public DegreeEditActivity_ViewBinding(final DegreeEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception whose message includes this description when the id
    // is absent from the layout.
    view = Utils.findRequiredView(source, R.id.ly_update_name, "field 'lyUpdateName' and method 'updateName'");
    target.lyUpdateName = Utils.castView(view, R.id.ly_update_name, "field 'lyUpdateName'", RelativeLayout.class);
    lyUpdateNameView = view;
    // ButterKnife's debouncing listener ignores further taps that arrive before the current click
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateName();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_update_idcard, "field 'lyUpdateIdcard' and method 'updateIdcard'");
    target.lyUpdateIdcard = Utils.castView(view, R.id.ly_update_idcard, "field 'lyUpdateIdcard'", RelativeLayout.class);
    lyUpdateIdcardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateIdcard();
      }
    });
    target.tvIdcard = Utils.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tvIdcard'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvStudynum = Utils.findRequiredViewAsType(source, R.id.tv_studynum, "field 'tvStudynum'", TextView.class);
    target.tvProfession = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'tvProfession'", TextView.class);
    target.tvArrangement = Utils.findRequiredViewAsType(source, R.id.tv_arrangement, "field 'tvArrangement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_check, "field 'llCheck' and method 'clickCheck'");
    target.llCheck = Utils.castView(view, R.id.ll_check, "field 'llCheck'", LinearLayout.class);
    llCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCheck();
      }
    });
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm2, "field 'tvConfirm2' and method 'clickConfirm'");
    target.tvConfirm2 = Utils.castView(view, R.id.tv_confirm2, "field 'tvConfirm2'", TextView.class);
    tvConfirm2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm();
      }
    });
    target.tvTeacherPhone = Utils.findRequiredViewAsType(source, R.id.tv_teacher_phone, "field 'tvTeacherPhone'", TextView.class);
    target.rlIdCardTitle = Utils.findRequiredViewAsType(source, R.id.rl_id_card_title, "field 'rlIdCardTitle'", RelativeLayout.class);
    target.llIdCard = Utils.findRequiredViewAsType(source, R.id.ll_id_card, "field 'llIdCard'", LinearLayout.class);
    target.tvIdCardHint = Utils.findRequiredViewAsType(source, R.id.tv_id_card_hint, "field 'tvIdCardHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_id_card_1, "field 'ivIdcard1' and method 'updateIcon1'");
    target.ivIdcard1 = Utils.castView(view, R.id.iv_id_card_1, "field 'ivIdcard1'", ImageView.class);
    ivIdcard1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards the clicked view so updateIcon1 can read its id and pick the front slot.
        target.updateIcon1(p0);
      }
    });
    target.ivIdcard1close = Utils.findRequiredViewAsType(source, R.id.iv_id_card_1_close, "field 'ivIdcard1close'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_id_card_2, "field 'ivIdcard2' and method 'updateIcon1'");
    target.ivIdcard2 = Utils.castView(view, R.id.iv_id_card_2, "field 'ivIdcard2'", ImageView.class);
    ivIdcard2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Same handler as the front image; the view id selects the back slot.
        target.updateIcon1(p0);
      }
    });
    target.ivIdcard2close = Utils.findRequiredViewAsType(source, R.id.iv_id_card_2_close, "field 'ivIdcard2close'", ImageView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
  }

  @Override
  public void unbind() {
    DegreeEditActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyUpdateName = null;
    target.tvName = null;
    target.lyUpdateIdcard = null;
    target.tvIdcard = null;
    target.tvSex = null;
    target.tvStudynum = null;
    target.tvProfession = null;
    target.tvArrangement = null;
    target.llCheck = null;
    target.checkBox = null;
    target.tvTips = null;
    target.tvConfirm2 = null;
    target.tvTeacherPhone = null;
    target.rlIdCardTitle = null;
    target.llIdCard = null;
    target.tvIdCardHint = null;
    target.ivIdcard1 = null;
    target.ivIdcard1close = null;
    target.ivIdcard2 = null;
    target.ivIdcard2close = null;
    target.tvBirthday = null;

    // Removing the listeners drops the views' references to the activity through the handler
    // closures.
    lyUpdateNameView.setOnClickListener(null);
    lyUpdateNameView = null;
    lyUpdateIdcardView.setOnClickListener(null);
    lyUpdateIdcardView = null;
    llCheckView.setOnClickListener(null);
    llCheckView = null;
    tvConfirm2View.setOnClickListener(null);
    tvConfirm2View = null;
    ivIdcard1View.setOnClickListener(null);
    ivIdcard1View = null;
    ivIdcard2View.setOnClickListener(null);
    ivIdcard2View = null;
  }
}
