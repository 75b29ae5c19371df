/*
 * Connects GraduationInforActivity to its layout: it looks up each view by id, stores it in the
 * activity's fields, and attaches click listeners that call the activity's handler methods. Each
 * lookup is a required one, so a missing id fails with a message naming the field or method
 * instead of leaving a null. The clickable views are also kept in this object's own fields so that
 * unbind can detach their listeners. unbind clears the activity's view fields and the listeners,
 * and the target reference is nulled first so a second unbind throws.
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

public class GraduationInforActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. This field also marks whether the bindings are
   * still live.
   */
  private GraduationInforActivity target;

  private View llCheckView;

  private View tvConfirm2View;

  private View ivBackView;

  private View tvTitleView;

  private View lyTeachingNameView;

  private View rlPhoneView;

  private View lyPhone2View;

  private View tvConfirmView;

  /**
   * Binds against the activity window's decor view, so every id is searched across the whole
   * window.
   */
  public GraduationInforActivity_ViewBinding(GraduationInforActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GraduationInforActivity_ViewBinding(final GraduationInforActivity target, View source) {
    this.target = target;

    View view;
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvStudynum = Utils.findRequiredViewAsType(source, R.id.tv_studynum, "field 'tvStudynum'", TextView.class);
    target.tvIdcard = Utils.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tvIdcard'", TextView.class);
    target.tvNation = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'tvNation'", TextView.class);
    target.tvProfession = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'tvProfession'", TextView.class);
    target.tvArrangement = Utils.findRequiredViewAsType(source, R.id.tv_arrangement, "field 'tvArrangement'", TextView.class);
    target.tvTeachingName = Utils.findRequiredViewAsType(source, R.id.tv_teachingName, "field 'tvTeachingName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvPhone2 = Utils.findRequiredViewAsType(source, R.id.tv_phone2, "field 'tvPhone2'", TextView.class);
    // The check row is both a field and a click source, so it is found once, cast, and then given
    // a listener that toggles the checkbox through clickCheck.
    view = Utils.findRequiredView(source, R.id.ll_check, "field 'llCheck' and method 'clickCheck'");
    target.llCheck = Utils.castView(view, R.id.ll_check, "field 'llCheck'", LinearLayout.class);
    llCheckView = view;
    // Each listener is a DebouncingOnClickListener, which drops rapid repeat clicks before calling
    // the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCheck();
      }
    });
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    // The lower confirm button is bound as a field for its background changes and also as the
    // trigger for clickConfirm2.
    view = Utils.findRequiredView(source, R.id.tv_confirm2, "field 'tvConfirm2' and method 'clickConfirm2'");
    target.tvConfirm2 = Utils.castView(view, R.id.tv_confirm2, "field 'tvConfirm2'", TextView.class);
    tvConfirm2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm2();
      }
    });
    target.tvPhoneTip = Utils.findRequiredViewAsType(source, R.id.tv_phone_tip, "field 'tvPhoneTip'", TextView.class);
    target.tvPhone2Tip = Utils.findRequiredViewAsType(source, R.id.tv_phone2_tip, "field 'tvPhone2Tip'", TextView.class);
    // The back icon and the title both call clickBack, so tapping either closes the screen.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "method 'clickBack'");
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_teachingName, "method 'teaching_name'");
    lyTeachingNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.teaching_name();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_phone, "method 'clickUpdatePhone'");
    rlPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUpdatePhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_phone2, "method 'updatePhone2'");
    lyPhone2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updatePhone2();
      }
    });
    // The upper confirm button has no field in the activity and is kept only here so that its
    // listener can be removed later.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'clickConfirm'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    GraduationInforActivity target = this.target;
    // The target is read and cleared before any other work, so calling unbind a second time fails
    // here instead of acting on nulls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvStudynum = null;
    target.tvIdcard = null;
    target.tvNation = null;
    target.tvProfession = null;
    target.tvArrangement = null;
    target.tvTeachingName = null;
    target.tvPhone = null;
    target.tvPhone2 = null;
    target.llCheck = null;
    target.checkBox = null;
    target.tvTips = null;
    target.tvConfirm2 = null;
    target.tvPhoneTip = null;
    target.tvPhone2Tip = null;

    // Each listener is removed before its view reference is dropped, so the views no longer call
    // back into the activity.
    llCheckView.setOnClickListener(null);
    llCheckView = null;
    tvConfirm2View.setOnClickListener(null);
    tvConfirm2View = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    lyTeachingNameView.setOnClickListener(null);
    lyTeachingNameView = null;
    rlPhoneView.setOnClickListener(null);
    rlPhoneView = null;
    lyPhone2View.setOnClickListener(null);
    lyPhone2View = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
