/*
 * Binds GraduationAllActivity's annotated fields to views found under a root view and wires the
 * back icon to clickBack through a debounced listener. unbind undoes both steps. It nulls every
 * bound field, detaches the listener, and clears the target, so a second unbind throws.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class GraduationAllActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. Setting it to null is what marks the bindings as cleared.
   */
  private GraduationAllActivity target;

  /**
   * Kept only so that unbind can detach the click listener from this view.
   */
  private View view7f09035d;

  public GraduationAllActivity_ViewBinding(GraduationAllActivity target) {
    // The window's decor view is the search root, so every id looked up below must exist in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public GraduationAllActivity_ViewBinding(final GraduationAllActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type. The quoted text names the field in
    // that error message.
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
    target.rlIdCardTitle = Utils.findRequiredViewAsType(source, R.id.rl_id_card_title, "field 'rlIdCardTitle'", RelativeLayout.class);
    target.llIdCard = Utils.findRequiredViewAsType(source, R.id.ll_id_card, "field 'llIdCard'", LinearLayout.class);
    target.ivIdcard1 = Utils.findRequiredViewAsType(source, R.id.iv_id_card_1, "field 'ivIdcard1'", ImageView.class);
    target.ivIdcard2 = Utils.findRequiredViewAsType(source, R.id.iv_id_card_2, "field 'ivIdcard2'", ImageView.class);
    target.rlPointTitle = Utils.findRequiredViewAsType(source, R.id.rl_point_title, "field 'rlPointTitle'", RelativeLayout.class);
    target.llPoint = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'llPoint'", LinearLayout.class);
    target.ivPoint = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'ivPoint'", ImageView.class);
    // iv_back gets a listener but no field, since the activity declares only a click method for
    // it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    view7f09035d = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled, so a double tap finishes the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    GraduationAllActivity target = this.target;
    // A second unbind fails instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a later call hits the check above.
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
    target.rlIdCardTitle = null;
    target.llIdCard = null;
    target.ivIdcard1 = null;
    target.ivIdcard2 = null;
    target.rlPointTitle = null;
    target.llPoint = null;
    target.ivPoint = null;

    // Detaching the listener stops the view from keeping a reference to the activity through
    // clickBack.
    view7f09035d.setOnClickListener(null);
    view7f09035d = null;
  }
}
