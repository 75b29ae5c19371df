/*
 * Binds twenty-three views of an inflated layout into fields of a FragmentApplyLevel and clears
 * them again. The constructor resolves each view by resource id and type and stores it on the
 * target. Unbind drops the target reference first, then nulls the same fields in the same order.
 * Construction must come before unbind, and unbind may run only once.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.ControllerEditView;
import cn.com.lorrania.edu.widget.ControllerRemark;
import cn.com.lorrania.edu.widget.ControllerTextView;
import cn.com.lorrania.edu.widget.CustomScoreLayout;

public class FragmentApplyLevel_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which treats null as its already-cleared marker.
   */
  private FragmentApplyLevel target;

  /**
   * Every lookup here is required. If the layout lacks one of these ids, or holds a view of
   * another class under that id, IllegalStateException is thrown with a message naming the quoted
   * field. Any fields assigned before the failing one stay set on the target.
   */
  public FragmentApplyLevel_ViewBinding(FragmentApplyLevel target, View source) {
    this.target = target;

    target.mIsGraduateFromCrtvuCv = Utils.findRequiredViewAsType(source, R.id.cv_isGraduate_from_crtvu, "field 'mIsGraduateFromCrtvuCv'", ControllerTextView.class);
    target.mDegreeCv = Utils.findRequiredViewAsType(source, R.id.cv_degree, "field 'mDegreeCv'", ControllerTextView.class);
    target.mGraduateFromCv = Utils.findRequiredViewAsType(source, R.id.cv_graduate_from, "field 'mGraduateFromCv'", ControllerEditView.class);
    target.mGraduateCv = Utils.findRequiredViewAsType(source, R.id.cv_graduate, "field 'mGraduateCv'", ControllerTextView.class);
    // Unlike the controller widgets, the entrance score is bound as a CustomScoreLayout, so its id
    // in the layout must point at a view of that class.
    target.mEntrancescoreCv = Utils.findRequiredViewAsType(source, R.id.cv_entrancescore, "field 'mEntrancescoreCv'", CustomScoreLayout.class);
    target.mSubjectCv = Utils.findRequiredViewAsType(source, R.id.cv_subject, "field 'mSubjectCv'", ControllerEditView.class);
    target.mEducationAndPovertyCv = Utils.findRequiredViewAsType(source, R.id.cv_education_and_poverty, "field 'mEducationAndPovertyCv'", ControllerEditView.class);
    target.mOrginialDegreeEvidenceCv = Utils.findRequiredViewAsType(source, R.id.cv_orginial_degree_evidence, "field 'mOrginialDegreeEvidenceCv'", ControllerTextView.class);
    target.mOldIdentityTypeCv = Utils.findRequiredViewAsType(source, R.id.cv_old_identity_type, "field 'mOldIdentityTypeCv'", ControllerTextView.class);
    target.mOriginalSubjectCv = Utils.findRequiredViewAsType(source, R.id.cv_original_subject, "field 'mOriginalSubjectCv'", ControllerTextView.class);
    target.mOriginalSubjectCategoryCv = Utils.findRequiredViewAsType(source, R.id.cv_original_subject_category, "field 'mOriginalSubjectCategoryCv'", ControllerTextView.class);
    target.mOriginalEduTypeCv = Utils.findRequiredViewAsType(source, R.id.cv_original_edu_type, "field 'mOriginalEduTypeCv'", ControllerTextView.class);
    target.mRvoriginalDiplomaNoCv = Utils.findRequiredViewAsType(source, R.id.cv_rvoriginal_diploma_no, "field 'mRvoriginalDiplomaNoCv'", ControllerEditView.class);
    target.mOrginialDegreeEvidenceNoCv = Utils.findRequiredViewAsType(source, R.id.cv_orginial_degree_evidence_no, "field 'mOrginialDegreeEvidenceNoCv'", ControllerEditView.class);
    target.mOriginalDegreeNameCv = Utils.findRequiredViewAsType(source, R.id.cv_original_degree_name, "field 'mOriginalDegreeNameCv'", ControllerEditView.class);
    target.mIntroducerNameCv = Utils.findRequiredViewAsType(source, R.id.cv_introducer_name, "field 'mIntroducerNameCv'", ControllerEditView.class);
    target.mIntroducerSnoCv = Utils.findRequiredViewAsType(source, R.id.cv_introducer_sno, "field 'mIntroducerSnoCv'", ControllerEditView.class);
    target.mIntroducerPhoneCv = Utils.findRequiredViewAsType(source, R.id.cv_introducer_phone, "field 'mIntroducerPhoneCv'", ControllerEditView.class);
    // The remark entry is bound as ControllerRemark rather than as an edit view, and the layout
    // must use that class under this id.
    target.mRemarkCv = Utils.findRequiredViewAsType(source, R.id.cv_remark, "field 'mRemarkCv'", ControllerRemark.class);
    target.mOriginalspecialtyCv = Utils.findRequiredViewAsType(source, R.id.cv_original_specialty, "field 'mOriginalspecialtyCv'", ControllerEditView.class);
    target.mOriginalDegreeCredentialNoCv = Utils.findRequiredViewAsType(source, R.id.cv_original_degree_credential_no, "field 'mOriginalDegreeCredentialNoCv'", ControllerEditView.class);
    // ll_layout and checkbox are bound as plain Android widgets, LinearLayout and CheckBox, rather
    // than as the project's controller views.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'mLayout'", LinearLayout.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the target available for clearing after the field is nulled. As a
    // result, an unbind that runs twice fails on the second call with IllegalStateException.
    FragmentApplyLevel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is nulled here. Adding a bound view means adding its
    // line in both places, or the fragment keeps a reference to a view of the old layout.
    target.mIsGraduateFromCrtvuCv = null;
    target.mDegreeCv = null;
    target.mGraduateFromCv = null;
    target.mGraduateCv = null;
    target.mEntrancescoreCv = null;
    target.mSubjectCv = null;
    target.mEducationAndPovertyCv = null;
    target.mOrginialDegreeEvidenceCv = null;
    target.mOldIdentityTypeCv = null;
    target.mOriginalSubjectCv = null;
    target.mOriginalSubjectCategoryCv = null;
    target.mOriginalEduTypeCv = null;
    target.mRvoriginalDiplomaNoCv = null;
    target.mOrginialDegreeEvidenceNoCv = null;
    target.mOriginalDegreeNameCv = null;
    target.mIntroducerNameCv = null;
    target.mIntroducerSnoCv = null;
    target.mIntroducerPhoneCv = null;
    target.mRemarkCv = null;
    target.mOriginalspecialtyCv = null;
    target.mOriginalDegreeCredentialNoCv = null;
    target.mLayout = null;
    target.mCheckBox = null;
  }
}
