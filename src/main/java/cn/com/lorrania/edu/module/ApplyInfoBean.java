/*
 * Holds one application form's values as plain text fields, each read and written through its own
 * getter and setter with no checks, conversion or cross-field logic. Every field is a String, so
 * dates, scores, flags and identifiers come in and go out as text, and callers must do any parsing
 * or validation themselves. Implementing Serializable lets a whole form travel where Java
 * serialization is used. No serialVersionUID is declared, so the runtime derives one from the
 * class's structure, and adding, removing or retyping a field changes it.
 */
package cn.com.lorrania.edu.module;

import java.io.Serializable;

public class ApplyInfoBean implements Serializable {

    /**
     * Starts null and stays null until setId is called; nothing in this class generates, trims or
     * checks the value.
     */
    private String id;
    private String studentName;
    private String gender;
    private String politicalStatus;
    private String credentialNo;
    /**
     * The birth date is split across three independent strings. Nothing here checks that they form
     * a real date together, so year "2001", month "2", day "30" is stored exactly as given, and
     * any zero padding or range checks are left to whoever combines them.
     */
    private String birthdayYear;
    private String birthdayMonth;
    private String birthdayDay;
    private String nation;
    private String maritalType;
    /**
     * distribution and the ancestry-related fields below are unrelated stores as far as this class
     * goes: setting one never fills, clears or checks another.
     */
    private String distribution;
    private String ancestralNativeType;
    private String ancestryPlace;
    private String ancestryHomeCity;
    private String ancestryHomeTown;
    /**
     * tbancestryPlace is a separate field from ancestryPlace with its own accessor pair; writing
     * one does not change the other.
     */
    private String tbancestryPlace;
    private String ancestryProvince;
    private String huKouPlace;
    /**
     * mobilePhone, phone and phoneNumber are three independent fields, so a caller that sets only
     * one will read null from the other two.
     */
    private String mobilePhone;
    private String phone;
    private String email;
    private String contactPerson;
    private String postCode;
    private String address;
    private String phoneNumber;
    private String tuitionSource;
    private String employmentState;
    private String armyEntryTime;
    /**
     * The four workUnit fields are independent slots with their own accessors. Their declaration
     * order, 3 and 4 before 1 and 2, has no effect on how they are read or written.
     */
    private String workUnit3;
    private String workUnit4;
    private String supportCardNumber;
    private String workUnit1;
    private String workUnit2;
    /**
     * orgid and orgLvl1Id are stored separately, and nothing here keeps one consistent with the
     * other when either changes.
     */
    private String orgid;
    private String orgLvl1Id;
    private String specialtyLevelGroup;
    private String specialty;
    /**
     * A String rather than a boolean, so the getter returns whatever text was set, or null if
     * nothing was. Callers must compare it against the exact values the form uses.
     */
    private String isGraduateFromCrtvu;
    private String degree;
    private String graduateFrom;
    /**
     * Like the birth date, the graduation date is three unchecked strings that are only joined or
     * validated outside this class.
     */
    private String graduateYear;
    private String graduateMonth;
    private String graduateDay;
    /**
     * Entrance scores are kept as text, so a non-numeric value such as "abc" is accepted without
     * error. Any numeric comparison or sum needs parsing, and null handling, by the caller.
     */
    private String entrancescore1;
    private String entrancescore2;
    private String entrancescore3;
    /**
     * The entranceexam fields sit beside the score fields, but no code here links a score to an
     * exam by its number.
     */
    private String entranceexam1;
    private String entranceexam2;
    private String entranceexam3;
    private String educationAndPoverty;
    /**
     * The field and accessor names keep the spelling "orginial" as written. Code that goes through
     * getters and setters therefore sees the property as orginialDegreeEvidence, and renaming
     * either side changes that property name.
     */
    private String orginialDegreeEvidence;
    private String originalSubject;
    private String originalSubjectCategory;
    private String originalEduType;
    private String rvoriginalDiplomaNo;
    /**
     * orginialDegreeEvidenceNo, rvoriginalDiplomaNo and originalDegreeCredentialNo are three
     * distinct fields; setting one leaves the others unchanged.
     */
    private String orginialDegreeEvidenceNo;
    private String originalDegreeName;
    private String oldIdentityType;
    private String remark;
    /**
     * The introducer number, name and phone are set independently, so any of them may be null
     * while the others hold values.
     */
    private String introducerSno;
    private String introducerName;
    private String introducerPhone;
    private String originalSpecialty;
    private String originalDegreeCredentialNo;

    /**
     * Each getter returns the stored reference as is and each setter overwrites it, so null goes
     * in and comes back out unchanged, and the class never substitutes a default.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPoliticalStatus() {
        return politicalStatus;
    }

    public void setPoliticalStatus(String politicalStatus) {
        this.politicalStatus = politicalStatus;
    }

    public String getCredentialNo() {
        return credentialNo;
    }

    public void setCredentialNo(String credentialNo) {
        this.credentialNo = credentialNo;
    }

    public String getBirthdayYear() {
        return birthdayYear;
    }

    public void setBirthdayYear(String birthdayYear) {
        this.birthdayYear = birthdayYear;
    }

    public String getBirthdayMonth() {
        return birthdayMonth;
    }

    public void setBirthdayMonth(String birthdayMonth) {
        this.birthdayMonth = birthdayMonth;
    }

    public String getBirthdayDay() {
        return birthdayDay;
    }

    public void setBirthdayDay(String birthdayDay) {
        this.birthdayDay = birthdayDay;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getMaritalType() {
        return maritalType;
    }

    public void setMaritalType(String maritalType) {
        this.maritalType = maritalType;
    }

    public String getDistribution() {
        return distribution;
    }

    public void setDistribution(String distribution) {
        this.distribution = distribution;
    }

    public String getAncestralNativeType() {
        return ancestralNativeType;
    }

    public void setAncestralNativeType(String ancestralNativeType) {
        this.ancestralNativeType = ancestralNativeType;
    }

    public String getAncestryPlace() {
        return ancestryPlace;
    }

    public void setAncestryPlace(String ancestryPlace) {
        this.ancestryPlace = ancestryPlace;
    }

    public String getAncestryHomeCity() {
        return ancestryHomeCity;
    }

    public void setAncestryHomeCity(String ancestryHomeCity) {
        this.ancestryHomeCity = ancestryHomeCity;
    }

    public String getAncestryHomeTown() {
        return ancestryHomeTown;
    }

    public void setAncestryHomeTown(String ancestryHomeTown) {
        this.ancestryHomeTown = ancestryHomeTown;
    }

    public String getTbancestryPlace() {
        return tbancestryPlace;
    }

    public void setTbancestryPlace(String tbancestryPlace) {
        this.tbancestryPlace = tbancestryPlace;
    }

    public String getAncestryProvince() {
        return ancestryProvince;
    }

    public void setAncestryProvince(String ancestryProvince) {
        this.ancestryProvince = ancestryProvince;
    }

    public String getHuKouPlace() {
        return huKouPlace;
    }

    public void setHuKouPlace(String huKouPlace) {
        this.huKouPlace = huKouPlace;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getTuitionSource() {
        return tuitionSource;
    }

    public void setTuitionSource(String tuitionSource) {
        this.tuitionSource = tuitionSource;
    }

    public String getEmploymentState() {
        return employmentState;
    }

    public void setEmploymentState(String employmentState) {
        this.employmentState = employmentState;
    }

    public String getArmyEntryTime() {
        return armyEntryTime;
    }

    public void setArmyEntryTime(String armyEntryTime) {
        this.armyEntryTime = armyEntryTime;
    }

    public String getWorkUnit3() {
        return workUnit3;
    }

    public void setWorkUnit3(String workUnit3) {
        this.workUnit3 = workUnit3;
    }

    public String getWorkUnit4() {
        return workUnit4;
    }

    public void setWorkUnit4(String workUnit4) {
        this.workUnit4 = workUnit4;
    }

    public String getSupportCardNumber() {
        return supportCardNumber;
    }

    public void setSupportCardNumber(String supportCardNumber) {
        this.supportCardNumber = supportCardNumber;
    }

    public String getWorkUnit1() {
        return workUnit1;
    }

    public void setWorkUnit1(String workUnit1) {
        this.workUnit1 = workUnit1;
    }

    public String getWorkUnit2() {
        return workUnit2;
    }

    public void setWorkUnit2(String workUnit2) {
        this.workUnit2 = workUnit2;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getOrgLvl1Id() {
        return orgLvl1Id;
    }

    public void setOrgLvl1Id(String orgLvl1Id) {
        this.orgLvl1Id = orgLvl1Id;
    }

    public String getSpecialtyLevelGroup() {
        return specialtyLevelGroup;
    }

    public void setSpecialtyLevelGroup(String specialtyLevelGroup) {
        this.specialtyLevelGroup = specialtyLevelGroup;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getIsGraduateFromCrtvu() {
        return isGraduateFromCrtvu;
    }

    public void setIsGraduateFromCrtvu(String isGraduateFromCrtvu) {
        this.isGraduateFromCrtvu = isGraduateFromCrtvu;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getGraduateFrom() {
        return graduateFrom;
    }

    public void setGraduateFrom(String graduateFrom) {
        this.graduateFrom = graduateFrom;
    }

    public String getGraduateYear() {
        return graduateYear;
    }

    public void setGraduateYear(String graduateYear) {
        this.graduateYear = graduateYear;
    }

    public String getGraduateMonth() {
        return graduateMonth;
    }

    public void setGraduateMonth(String graduateMonth) {
        this.graduateMonth = graduateMonth;
    }

    public String getGraduateDay() {
        return graduateDay;
    }

    public void setGraduateDay(String graduateDay) {
        this.graduateDay = graduateDay;
    }

    public String getEntrancescore1() {
        return entrancescore1;
    }

    public void setEntrancescore1(String entrancescore1) {
        this.entrancescore1 = entrancescore1;
    }

    public String getEntrancescore2() {
        return entrancescore2;
    }

    public void setEntrancescore2(String entrancescore2) {
        this.entrancescore2 = entrancescore2;
    }

    public String getEntrancescore3() {
        return entrancescore3;
    }

    public void setEntrancescore3(String entrancescore3) {
        this.entrancescore3 = entrancescore3;
    }

    public String getEntranceexam1() {
        return entranceexam1;
    }

    public void setEntranceexam1(String entranceexam1) {
        this.entranceexam1 = entranceexam1;
    }

    public String getEntranceexam2() {
        return entranceexam2;
    }

    public void setEntranceexam2(String entranceexam2) {
        this.entranceexam2 = entranceexam2;
    }

    public String getEntranceexam3() {
        return entranceexam3;
    }

    public void setEntranceexam3(String entranceexam3) {
        this.entranceexam3 = entranceexam3;
    }

    public String getEducationAndPoverty() {
        return educationAndPoverty;
    }

    public void setEducationAndPoverty(String educationAndPoverty) {
        this.educationAndPoverty = educationAndPoverty;
    }

    public String getOrginialDegreeEvidence() {
        return orginialDegreeEvidence;
    }

    public void setOrginialDegreeEvidence(String orginialDegreeEvidence) {
        this.orginialDegreeEvidence = orginialDegreeEvidence;
    }

    public String getOriginalSubject() {
        return originalSubject;
    }

    public void setOriginalSubject(String originalSubject) {
        this.originalSubject = originalSubject;
    }

    public String getOriginalSubjectCategory() {
        return originalSubjectCategory;
    }

    public void setOriginalSubjectCategory(String originalSubjectCategory) {
        this.originalSubjectCategory = originalSubjectCategory;
    }

    public String getOriginalEduType() {
        return originalEduType;
    }

    public void setOriginalEduType(String originalEduType) {
        this.originalEduType = originalEduType;
    }

    public String getRvoriginalDiplomaNo() {
        return rvoriginalDiplomaNo;
    }

    public void setRvoriginalDiplomaNo(String rvoriginalDiplomaNo) {
        this.rvoriginalDiplomaNo = rvoriginalDiplomaNo;
    }

    public String getOrginialDegreeEvidenceNo() {
        return orginialDegreeEvidenceNo;
    }

    public void setOrginialDegreeEvidenceNo(String orginialDegreeEvidenceNo) {
        this.orginialDegreeEvidenceNo = orginialDegreeEvidenceNo;
    }

    public String getOriginalDegreeName() {
        return originalDegreeName;
    }

    public void setOriginalDegreeName(String originalDegreeName) {
        this.originalDegreeName = originalDegreeName;
    }

    public String getOldIdentityType() {
        return oldIdentityType;
    }

    public void setOldIdentityType(String oldIdentityType) {
        this.oldIdentityType = oldIdentityType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIntroducerSno() {
        return introducerSno;
    }

    public void setIntroducerSno(String introducerSno) {
        this.introducerSno = introducerSno;
    }

    public String getIntroducerName() {
        return introducerName;
    }

    public void setIntroducerName(String introducerName) {
        this.introducerName = introducerName;
    }

    public String getIntroducerPhone() {
        return introducerPhone;
    }

    public void setIntroducerPhone(String introducerPhone) {
        this.introducerPhone = introducerPhone;
    }

    public String getOriginalSpecialty() {
        return originalSpecialty;
    }

    public void setOriginalSpecialty(String originalSpecialty) {
        this.originalSpecialty = originalSpecialty;
    }

    public String getOriginalDegreeCredentialNo() {
        return originalDegreeCredentialNo;
    }

    public void setOriginalDegreeCredentialNo(String originalDegreeCredentialNo) {
        this.originalDegreeCredentialNo = originalDegreeCredentialNo;
    }
}
