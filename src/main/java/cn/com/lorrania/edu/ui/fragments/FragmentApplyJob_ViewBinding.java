/*
 * Binds the views of an inflated layout into the view fields of a FragmentApplyJob and clears them
 * again. The constructor looks up seventeen views by resource id and assigns each one to the
 * matching field on the target. The later unbind call nulls those same fields and drops the target
 * reference. Each binding is single-use: construction must come first, and unbind may run only
 * once.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.ControllerEditView;
import cn.com.lorrania.edu.widget.ControllerTextView;

public class FragmentApplyJob_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to mark the binding as already
   * cleared.
   */
  private FragmentApplyJob target;

  /**
   * Each lookup uses ButterKnife's required-view helper. It throws IllegalStateException, naming
   * the quoted field, if the id is missing from source or the view there is not the given class.
   * The layout and these types must therefore agree.
   */
  public FragmentApplyJob_ViewBinding(FragmentApplyJob target, View source) {
    this.target = target;

    // Views are cast to their declared widget type, so changing a widget's class in the layout
    // without changing it here makes binding fail.
    target.mEmploymentStateCv = Utils.findRequiredViewAsType(source, R.id.cv_employment_state, "field 'mEmploymentStateCv'", ControllerTextView.class);
    target.mSupportCardNumberCv = Utils.findRequiredViewAsType(source, R.id.cv_support_card_number, "field 'mSupportCardNumberCv'", ControllerEditView.class);
    target.mPoliticalStatusCv = Utils.findRequiredViewAsType(source, R.id.cv_political_status, "field 'mPoliticalStatusCv'", ControllerTextView.class);
    target.mNationCv = Utils.findRequiredViewAsType(source, R.id.cv_nation, "field 'mNationCv'", ControllerTextView.class);
    target.mMaritalTypeCv = Utils.findRequiredViewAsType(source, R.id.cv_marital_type, "field 'mMaritalTypeCv'", ControllerTextView.class);
    target.mDistributionCv = Utils.findRequiredViewAsType(source, R.id.cv_distribution, "field 'mDistributionCv'", ControllerTextView.class);
    target.mAncestralNativeTypeCv = Utils.findRequiredViewAsType(source, R.id.cv_ancestral_native_type, "field 'mAncestralNativeTypeCv'", ControllerTextView.class);
    target.mAncestryCv = Utils.findRequiredViewAsType(source, R.id.cv_ancestry, "field 'mAncestryCv'", ControllerTextView.class);
    target.mHukouPlaceCv = Utils.findRequiredViewAsType(source, R.id.cv_hukou_place, "field 'mHukouPlaceCv'", ControllerEditView.class);
    target.mPhoneCv = Utils.findRequiredViewAsType(source, R.id.cv_phone, "field 'mPhoneCv'", ControllerEditView.class);
    target.mEmailCv = Utils.findRequiredViewAsType(source, R.id.cv_email, "field 'mEmailCv'", ControllerEditView.class);
    target.mContactPersonCv = Utils.findRequiredViewAsType(source, R.id.cv_contact_person, "field 'mContactPersonCv'", ControllerEditView.class);
    target.mPostCodeCv = Utils.findRequiredViewAsType(source, R.id.cv_post_code, "field 'mPostCodeCv'", ControllerEditView.class);
    target.mAddressCv = Utils.findRequiredViewAsType(source, R.id.cv_address, "field 'mAddressCv'", ControllerEditView.class);
    target.mPhoneNumberCv = Utils.findRequiredViewAsType(source, R.id.cv_phone_number, "field 'mPhoneNumberCv'", ControllerEditView.class);
    target.mTuitionSourceCv = Utils.findRequiredViewAsType(source, R.id.cv_tuition_source, "field 'mTuitionSourceCv'", ControllerTextView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'mLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before the field is nulled, so the rest of the method can
    // still clear views. A second call finds null and throws instead of silently doing nothing.
    FragmentApplyJob target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here so the fragment stops holding views of a
    // discarded layout. A bound field missing from this list would keep its view reachable.
    target.mEmploymentStateCv = null;
    target.mSupportCardNumberCv = null;
    target.mPoliticalStatusCv = null;
    target.mNationCv = null;
    target.mMaritalTypeCv = null;
    target.mDistributionCv = null;
    target.mAncestralNativeTypeCv = null;
    target.mAncestryCv = null;
    target.mHukouPlaceCv = null;
    target.mPhoneCv = null;
    target.mEmailCv = null;
    target.mContactPersonCv = null;
    target.mPostCodeCv = null;
    target.mAddressCv = null;
    target.mPhoneNumberCv = null;
    target.mTuitionSourceCv = null;
    target.mLayout = null;
  }
}
