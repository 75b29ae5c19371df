/*
 * Loads, saves and submits a student's registration form through the shared apiService, showing
 * and hiding the view's loading indicator around each call. getData fetches the basics data with
 * no parameters. saveRegister and submitRegister flatten an ApplyInfoBean into the same key/value
 * map and send it to two different endpoints. Each result goes to its own success method on the
 * view. Failures are not passed on: every onFail is empty, so the view hears nothing when a
 * request fails.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.module.ApplyBasicsVoBean;
import cn.com.lorrania.edu.module.ApplyInfoBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BaseApplyPresenter;
import cn.com.lorrania.edu.view.ApplyView;

import java.util.Map;

public class ApplyPresenter extends BaseApplyPresenter<ApplyView> {

    public ApplyPresenter(ApplyView aView) {
        super(aView);
    }

    // 获取数据
    public void getData() {
        // The loading indicator is shown before the request and is hidden only in onComplete
        // below.
        aView.showLoading();
        // The response is parsed as ApplyBasicsVoBean; the callback parameter's name,
        // applyInfoBean, does not match that type.
        addSubscription(apiService.getBasicsInfo(), new ApiCallBack<ApplyBasicsVoBean>() {
            @Override
            public void onSuccess(ApplyBasicsVoBean applyInfoBean) {
                aView.getDataSuccess(applyInfoBean);
            }

            // Empty, so the error message is discarded and the view shows no failure state from
            // here.
            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    // 暂存报名信息
    public void saveRegister(ApplyInfoBean bean) {
        aView.showLoading();
        // The key list and the value list run in parallel: the value at each position belongs to
        // the key at the same position. For example, the third key, "studentName", pairs with
        // bean.getStudentName(), the third value. Adding or removing a field therefore means
        // editing both lists at the same index. "credentialNo" is listed twice, first with
        // Constants.credentialNo and again at the sixth position with bean.getCredentialNo(), so
        // both entries must be counted when lining up positions.
        Map<String, Object> param = new ParamUtil("credentialNo","id", "studentName", "gender", "politicalStatus",
                "credentialNo", "birthdayYear", "birthdayMonth", "birthdayDay",
                "nation", "maritalType", "distribution", "ancestralNativeType",
                "ancestryPlace", "ancestryHomeCity", "ancestryHomeTown", "huKouPlace", "mobilePhone",
                "phone", "email", "contactPerson", "postCode", "address", "phoneNumber",
                "tuitionSource", "employmentState", "armyEntryTime",
                "workUnit3", "workUnit4", "supportCardNumber", "workUnit1",
                "workUnit2", "specialtyLevelGroup", "specialty", "isGraduateFromCrtvu",
                "degree", "graduateFrom", "graduateYear", "graduateMonth", "graduateDay",
                "entranceexam1", "entranceexam2", "entranceexam3",
                "entrancescore1", "entrancescore2", "entrancescore3", "educationAndPoverty",
                "orgid", "orginialDegreeEvidence", "originalSubject", "originalSubjectCategory",
                "originalEduType", "rvoriginalDiplomaNo", "orginialDegreeEvidenceNo",
                "OriginalDegreeName", "tbancestryPlace", "ancestryProvince", "oldIdentityType",
                "originalSpecialty", "originalDegreeCredentialNo", "introducerName", "introducerSno",
                "introducerPhone", "remark")
                .setValues(Constants.credentialNo,bean.getId(), bean.getStudentName(), bean.getGender(),
                        bean.getPoliticalStatus(),
                        bean.getCredentialNo(), bean.getBirthdayYear(), bean.getBirthdayMonth(),
                        bean.getBirthdayDay(), bean.getNation(), bean.getMaritalType(),
                        bean.getDistribution(), bean.getAncestralNativeType(), bean.getAncestryPlace(),
                        bean.getAncestryHomeCity(), bean.getAncestryHomeTown(), bean.getHuKouPlace(),
                        bean.getMobilePhone(), bean.getPhone(), bean.getEmail(),
                        bean.getContactPerson(), bean.getPostCode(), bean.getAddress(),
                        bean.getPhoneNumber(), bean.getTuitionSource(), bean.getEmploymentState(),
                        bean.getArmyEntryTime(),
                        bean.getWorkUnit3(),
                        bean.getWorkUnit4(),
                        bean.getSupportCardNumber(),
                        bean.getWorkUnit1(), bean.getWorkUnit2(),
                        bean.getSpecialtyLevelGroup(), bean.getSpecialty(),
                        bean.getIsGraduateFromCrtvu(), bean.getDegree(), bean.getGraduateFrom(),
                        bean.getGraduateYear(), bean.getGraduateMonth(), bean.getGraduateDay(),
                        bean.getEntranceexam1(),
                        bean.getEntranceexam2(),
                        bean.getEntranceexam3(),
                        bean.getEntrancescore1(), bean.getEntrancescore2(),
                        bean.getEntrancescore3(), bean.getEducationAndPoverty(),
                        bean.getOrgid(), bean.getOrginialDegreeEvidence(),
                        bean.getOriginalSubject(), bean.getOriginalSubjectCategory(),
                        bean.getOriginalEduType(), bean.getRvoriginalDiplomaNo(),
                        bean.getOrginialDegreeEvidenceNo(), bean.getOriginalDegreeName(),
                        bean.getTbancestryPlace(), bean.getAncestryProvince(),
                        bean.getOldIdentityType(), bean.getOriginalSpecialty(),
                        bean.getOriginalDegreeCredentialNo(), bean.getIntroducerName(),
                        bean.getIntroducerSno(), bean.getIntroducerPhone(), bean.getRemark()).getParamMap();
        // Sends the map to the save endpoint. The server reply is parsed as an ApplyInfoBean and
        // handed to saveRegisterSuccess.
        addSubscription(apiService.saveRegister(param), new ApiCallBack<ApplyInfoBean>() {
            @Override
            public void onSuccess(ApplyInfoBean applyInfoBean) {
                aView.saveRegisterSuccess(applyInfoBean);
            }

            // Empty, so a failed save leaves the view unaware and the message unused.
            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onComplete() {
                // The only place the indicator from the top of this method is hidden.
                aView.hideLoading();
            }
        });
    }

    // 提交报名信息
    public void submitRegister(ApplyInfoBean bean) {
        aView.showLoading();
        // Builds exactly the same keys and values, in the same order, as saveRegister. Only the
        // endpoint and the view callback differ, so the position-matching rule above applies here
        // too.
        Map<String, Object> param = new ParamUtil("credentialNo","id", "studentName", "gender", "politicalStatus",
                "credentialNo", "birthdayYear", "birthdayMonth", "birthdayDay",
                "nation", "maritalType", "distribution", "ancestralNativeType",
                "ancestryPlace", "ancestryHomeCity", "ancestryHomeTown", "huKouPlace", "mobilePhone",
                "phone", "email", "contactPerson", "postCode", "address", "phoneNumber",
                "tuitionSource", "employmentState", "armyEntryTime",
                "workUnit3", "workUnit4", "supportCardNumber", "workUnit1",
                "workUnit2", "specialtyLevelGroup", "specialty", "isGraduateFromCrtvu",
                "degree", "graduateFrom", "graduateYear", "graduateMonth", "graduateDay",
                "entranceexam1", "entranceexam2", "entranceexam3",
                "entrancescore1", "entrancescore2", "entrancescore3", "educationAndPoverty",
                "orgid", "orginialDegreeEvidence", "originalSubject", "originalSubjectCategory",
                "originalEduType", "rvoriginalDiplomaNo", "orginialDegreeEvidenceNo",
                "OriginalDegreeName", "tbancestryPlace", "ancestryProvince", "oldIdentityType",
                "originalSpecialty", "originalDegreeCredentialNo", "introducerName", "introducerSno",
                "introducerPhone", "remark")
                .setValues(Constants.credentialNo,bean.getId(), bean.getStudentName(), bean.getGender(), bean.getPoliticalStatus(),
                        bean.getCredentialNo(), bean.getBirthdayYear(), bean.getBirthdayMonth(),
                        bean.getBirthdayDay(), bean.getNation(), bean.getMaritalType(),
                        bean.getDistribution(), bean.getAncestralNativeType(), bean.getAncestryPlace(),
                        bean.getAncestryHomeCity(), bean.getAncestryHomeTown(), bean.getHuKouPlace(),
                        bean.getMobilePhone(), bean.getPhone(), bean.getEmail(),
                        bean.getContactPerson(), bean.getPostCode(), bean.getAddress(),
                        bean.getPhoneNumber(), bean.getTuitionSource(), bean.getEmploymentState(),
                        bean.getArmyEntryTime(),
                        bean.getWorkUnit3(),
                        bean.getWorkUnit4(),
                        bean.getSupportCardNumber(),
                        bean.getWorkUnit1(), bean.getWorkUnit2(),
                        bean.getSpecialtyLevelGroup(), bean.getSpecialty(),
                        bean.getIsGraduateFromCrtvu(), bean.getDegree(), bean.getGraduateFrom(),
                        bean.getGraduateYear(), bean.getGraduateMonth(), bean.getGraduateDay(),
                        bean.getEntranceexam1(),
                        bean.getEntranceexam2(),
                        bean.getEntranceexam3(),
                        bean.getEntrancescore1(), bean.getEntrancescore2(),
                        bean.getEntrancescore3(), bean.getEducationAndPoverty(),
                        bean.getOrgid(), bean.getOrginialDegreeEvidence(),
                        bean.getOriginalSubject(), bean.getOriginalSubjectCategory(),
                        bean.getOriginalEduType(), bean.getRvoriginalDiplomaNo(),
                        bean.getOrginialDegreeEvidenceNo(), bean.getOriginalDegreeName(),
                        bean.getTbancestryPlace(), bean.getAncestryProvince(),
                        bean.getOldIdentityType(), bean.getOriginalSpecialty(),
                        bean.getOriginalDegreeCredentialNo(), bean.getIntroducerName(),
                        bean.getIntroducerSno(), bean.getIntroducerPhone(), bean.getRemark()).getParamMap();
        // Sends the map to the submit endpoint rather than the save endpoint. The reply goes to
        // submitRegisterSuccess.
        addSubscription(apiService.submitRegister(param), new ApiCallBack<ApplyInfoBean>() {
            @Override
            public void onSuccess(ApplyInfoBean applyInfoBean) {
                aView.submitRegisterSuccess(applyInfoBean);
            }

            // Empty, so a failed submission is not reported to the view.
            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }
}
