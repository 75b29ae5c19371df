/*
 * Binds thirteen views of an inflated layout into fields of a FragmentApplyPerson, then releases
 * them on unbind. Lookups happen once, in the constructor, and unbind throws if it is called a
 * second time.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.ControllerEditView;
import cn.com.lorrania.edu.widget.ControllerTextView;

public class FragmentApplyPerson_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; null means the bindings were already
   * cleared.
   */
  private FragmentApplyPerson target;

  /**
   * Each required lookup throws IllegalStateException, naming the quoted field, when its id is
   * missing from source or the view there is not the listed class. Work units 1 and 2 are bound as
   * ControllerTextView while 3 and 4 are ControllerEditView, so each must match its widget in the
   * layout.
   */
  public FragmentApplyPerson_ViewBinding(FragmentApplyPerson target, View source) {
    this.target = target;

    target.mStudentNameCv = Utils.findRequiredViewAsType(source, R.id.cv_student_name, "field 'mStudentNameCv'", ControllerEditView.class);
    target.mGenderCv = Utils.findRequiredViewAsType(source, R.id.cv_gender, "field 'mGenderCv'", ControllerTextView.class);
    target.mCredentialNoCv = Utils.findRequiredViewAsType(source, R.id.cv_credential_no, "field 'mCredentialNoCv'", ControllerEditView.class);
    target.mBirthdayCv = Utils.findRequiredViewAsType(source, R.id.cv_birthday, "field 'mBirthdayCv'", ControllerTextView.class);
    target.mMobilePhoneCv = Utils.findRequiredViewAsType(source, R.id.cv_mobile_phone, "field 'mMobilePhoneCv'", ControllerEditView.class);
    target.mWorkUnit1Cv = Utils.findRequiredViewAsType(source, R.id.cv_work_unit1, "field 'mWorkUnit1Cv'", ControllerTextView.class);
    target.mWorkUnit2Cv = Utils.findRequiredViewAsType(source, R.id.cv_work_unit2, "field 'mWorkUnit2Cv'", ControllerTextView.class);
    target.mSpecialtyLevelGroupCv = Utils.findRequiredViewAsType(source, R.id.cv_specialty_level_group, "field 'mSpecialtyLevelGroupCv'", ControllerTextView.class);
    target.mSpecialtyCv = Utils.findRequiredViewAsType(source, R.id.cv_specialty, "field 'mSpecialtyCv'", ControllerTextView.class);
    target.mArmyEntryTimeCv = Utils.findRequiredViewAsType(source, R.id.cv_army_entry_time, "field 'mArmyEntryTimeCv'", ControllerTextView.class);
    target.mWorkUnit3Cv = Utils.findRequiredViewAsType(source, R.id.cv_work_unit3, "field 'mWorkUnit3Cv'", ControllerEditView.class);
    target.mWorkUnit4Cv = Utils.findRequiredViewAsType(source, R.id.cv_work_unit4, "field 'mWorkUnit4Cv'", ControllerEditView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'mLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Capturing target before nulling the field means a second unbind finds null and throws rather
    // than clearing twice.
    FragmentApplyPerson target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same thirteen fields the constructor set, so the fragment no longer references
    // views of the layout once it is unbound.
    target.mStudentNameCv = null;
    target.mGenderCv = null;
    target.mCredentialNoCv = null;
    target.mBirthdayCv = null;
    target.mMobilePhoneCv = null;
    target.mWorkUnit1Cv = null;
    target.mWorkUnit2Cv = null;
    target.mSpecialtyLevelGroupCv = null;
    target.mSpecialtyCv = null;
    target.mArmyEntryTimeCv = null;
    target.mWorkUnit3Cv = null;
    target.mWorkUnit4Cv = null;
    target.mLayout = null;
  }
}
