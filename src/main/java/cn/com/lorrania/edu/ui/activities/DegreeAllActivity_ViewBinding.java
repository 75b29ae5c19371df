/*
 * Binds the twelve DegreeAllActivity views (the profile text fields, the photo, and the ID card
 * section with its two images) with ButterKnife, and clears them in unbind. No click handlers are
 * attached, so this binding keeps no reference other than the target. Construction must come
 * before unbind, and unbind may run only once.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class DegreeAllActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; checked so a second call is rejected.
   */
  private DegreeAllActivity target;

  public DegreeAllActivity_ViewBinding(DegreeAllActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public DegreeAllActivity_ViewBinding(DegreeAllActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type, with the
    // field name in the message, so a mismatch between layout and activity fails at bind time.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvStudynum = Utils.findRequiredViewAsType(source, R.id.tv_studynum, "field 'tvStudynum'", TextView.class);
    target.tvIdcard = Utils.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tvIdcard'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvProfession = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'tvProfession'", TextView.class);
    target.tvArrangement = Utils.findRequiredViewAsType(source, R.id.tv_arrangement, "field 'tvArrangement'", TextView.class);
    target.rlIdCardTitle = Utils.findRequiredViewAsType(source, R.id.rl_id_card_title, "field 'rlIdCardTitle'", RelativeLayout.class);
    target.llIdCard = Utils.findRequiredViewAsType(source, R.id.ll_id_card, "field 'llIdCard'", LinearLayout.class);
    target.ivIdcard1 = Utils.findRequiredViewAsType(source, R.id.iv_id_card_1, "field 'ivIdcard1'", ImageView.class);
    target.ivIdcard2 = Utils.findRequiredViewAsType(source, R.id.iv_id_card_2, "field 'ivIdcard2'", ImageView.class);
  }

  @Override
  public void unbind() {
    DegreeAllActivity target = this.target;
    // Throws IllegalStateException on a second call instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its view references; any code that reads them
    // afterwards sees null.
    target.ivIcon = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvStudynum = null;
    target.tvIdcard = null;
    target.tvBirthday = null;
    target.tvProfession = null;
    target.tvArrangement = null;
    target.rlIdCardTitle = null;
    target.llIdCard = null;
    target.ivIdcard1 = null;
    target.ivIdcard2 = null;
  }
}
