/*
 * Looks up the views of GraduationEditActivity's layout, stores them in the activity's fields, and
 * attaches ten click listeners that call the activity's handler methods. The listener-bearing
 * views are also kept in this object's own fields so unbind can detach them later. Three image
 * views (both ID-card images and the point image) share one handler, updateIcon1, which receives
 * the clicked view so the activity can tell them apart. Construction must happen after the
 * activity's content view exists. unbind clears every field, removes every listener, and may be
 * called only once.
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

public class GraduationEditActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null here marks the bindings as already cleared.
   */
  private GraduationEditActivity target;

  /**
   * Each of the ten View fields below matches exactly one listener set in the constructor, so
   * unbind can find and remove it.
   */
  private View iconView;

  private View updateNameView;

  private View updateIdcardView;

  private View nationView;

  private View phoneView;

  private View checkView;

  private View confirmView;

  private View idcard1View;

  private View idcard2View;

  private View pointView;

  /**
   * Uses the window's decor view as the search root, so ids are looked up across the whole
   * activity window; the content view must already be set or the required lookups fail.
   */
  public GraduationEditActivity_ViewBinding(GraduationEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GraduationEditActivity_ViewBinding(final GraduationEditActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view; the same object ends up both in the
    // activity's typed field and in this class's untyped View field.
    View view;
    // The description names both the field and the handler; ButterKnife puts it in the error
    // message if R.id.iv_icon is not in the layout.
    view = Utils.findRequiredView(source, R.id.iv_icon, "field 'ivIcon' and method 'updateIcon'");
    // castView fails with an error naming 'ivIcon' if the found view is not an ImageView, so a
    // layout type change shows up at bind time rather than later.
    target.ivIcon = Utils.castView(view, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    iconView = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // fast double tap calls updateIcon once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_update_name, "field 'lyUpdateName' and method 'updateName'");
    target.lyUpdateName = Utils.castView(view, R.id.ly_update_name, "field 'lyUpdateName'", RelativeLayout.class);
    updateNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateName();
      }
    });
    // Views that need no handler use findRequiredViewAsType, which does the lookup and the type
    // check in one call.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_update_idcard, "field 'lyUpdateIdcard' and method 'updateIdcard'");
    target.lyUpdateIdcard = Utils.castView(view, R.id.ly_update_idcard, "field 'lyUpdateIdcard'", RelativeLayout.class);
    updateIdcardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateIdcard();
      }
    });
    target.tvIdcard = Utils.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tvIdcard'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvStudynum = Utils.findRequiredViewAsType(source, R.id.tv_studynum, "field 'tvStudynum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_nation, "field 'lyNation' and method 'updateNation'");
    target.lyNation = Utils.castView(view, R.id.rl_nation, "field 'lyNation'", RelativeLayout.class);
    nationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateNation();
      }
    });
    target.tvNation = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'tvNation'", TextView.class);
    target.tvProfession = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'tvProfession'", TextView.class);
    target.tvArrangement = Utils.findRequiredViewAsType(source, R.id.tv_arrangement, "field 'tvArrangement'", TextView.class);
    target.lyTeachingName = Utils.findRequiredViewAsType(source, R.id.ly_teachingName, "field 'lyTeachingName'", RelativeLayout.class);
    target.tvTeachingName = Utils.findRequiredViewAsType(source, R.id.tv_teachingName, "field 'tvTeachingName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_phone, "field 'lyPhone' and method 'updatePhone'");
    target.lyPhone = Utils.castView(view, R.id.ly_phone, "field 'lyPhone'", RelativeLayout.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updatePhone();
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.lyPhone2 = Utils.findRequiredViewAsType(source, R.id.ly_phone2, "field 'lyPhone2'", RelativeLayout.class);
    target.tvPhone2 = Utils.findRequiredViewAsType(source, R.id.tv_phone2, "field 'tvPhone2'", TextView.class);
    // The click target is the whole ll_check row rather than the checkbox, which is bound on its
    // own below without a listener.
    view = Utils.findRequiredView(source, R.id.ll_check, "field 'llCheck' and method 'clickCheck'");
    target.llCheck = Utils.castView(view, R.id.ll_check, "field 'llCheck'", LinearLayout.class);
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCheck();
      }
    });
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    // tv_confirm2 is both stored as a field and wired to clickConfirm.
    view = Utils.findRequiredView(source, R.id.tv_confirm2, "field 'tvConfirm2' and method 'clickConfirm'");
    target.tvConfirm2 = Utils.castView(view, R.id.tv_confirm2, "field 'tvConfirm2'", TextView.class);
    confirmView = view;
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
    // updateIcon1 takes the clicked view (p0); the same handler is attached to ivIdcard2 and
    // ivPoint below, and the view's id is what tells the cases apart.
    view = Utils.findRequiredView(source, R.id.iv_id_card_1, "field 'ivIdcard1' and method 'updateIcon1'");
    target.ivIdcard1 = Utils.castView(view, R.id.iv_id_card_1, "field 'ivIdcard1'", ImageView.class);
    idcard1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateIcon1(p0);
      }
    });
    // The close icons are only stored as fields; no listener is attached to them here.
    target.ivIdcard1close = Utils.findRequiredViewAsType(source, R.id.iv_id_card_1_close, "field 'ivIdcard1close'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_id_card_2, "field 'ivIdcard2' and method 'updateIcon1'");
    target.ivIdcard2 = Utils.castView(view, R.id.iv_id_card_2, "field 'ivIdcard2'", ImageView.class);
    idcard2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateIcon1(p0);
      }
    });
    target.ivIdcard2close = Utils.findRequiredViewAsType(source, R.id.iv_id_card_2_close, "field 'ivIdcard2close'", ImageView.class);
    target.rlPointTitle = Utils.findRequiredViewAsType(source, R.id.rl_point_title, "field 'rlPointTitle'", RelativeLayout.class);
    target.llPoint = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'llPoint'", LinearLayout.class);
    target.tvPointHint = Utils.findRequiredViewAsType(source, R.id.tv_point_hint, "field 'tvPointHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_point, "field 'ivPoint' and method 'updateIcon1'");
    target.ivPoint = Utils.castView(view, R.id.iv_point, "field 'ivPoint'", ImageView.class);
    pointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateIcon1(p0);
      }
    });
    target.ivPointClose = Utils.findRequiredViewAsType(source, R.id.iv_point_close, "field 'ivPointClose'", ImageView.class);
    target.tvPhone2Tip = Utils.findRequiredViewAsType(source, R.id.tv_phone2_tip, "field 'tvPhone2Tip'", TextView.class);
  }

  /**
   * Releases the activity's view references and listeners; the activity must not use its bound
   * fields after this call.
   */
  @Override
  public void unbind() {
    GraduationEditActivity target = this.target;
    // A second call finds target already null and throws, so unbind has to be called exactly once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, so a failure partway through still
    // leaves this binding marked as cleared.
    this.target = null;

    // Nulling the activity's fields drops its references to the layout's views, so the view
    // hierarchy is no longer reachable through those fields.
    target.ivIcon = null;
    target.lyUpdateName = null;
    target.tvName = null;
    target.lyUpdateIdcard = null;
    target.tvIdcard = null;
    target.tvSex = null;
    target.tvStudynum = null;
    target.lyNation = null;
    target.tvNation = null;
    target.tvProfession = null;
    target.tvArrangement = null;
    target.lyTeachingName = null;
    target.tvTeachingName = null;
    target.lyPhone = null;
    target.tvPhone = null;
    target.lyPhone2 = null;
    target.tvPhone2 = null;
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
    target.rlPointTitle = null;
    target.llPoint = null;
    target.tvPointHint = null;
    target.ivPoint = null;
    target.ivPointClose = null;
    target.tvPhone2Tip = null;

    // Each listener is an anonymous class that captures the activity; removing it from the view
    // cuts that reference before the view reference is dropped.
    iconView.setOnClickListener(null);
    iconView = null;
    updateNameView.setOnClickListener(null);
    updateNameView = null;
    updateIdcardView.setOnClickListener(null);
    updateIdcardView = null;
    nationView.setOnClickListener(null);
    nationView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    checkView.setOnClickListener(null);
    checkView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    idcard1View.setOnClickListener(null);
    idcard1View = null;
    idcard2View.setOnClickListener(null);
    idcard2View = null;
    pointView.setOnClickListener(null);
    pointView = null;
  }
}
