/*
 * Holds one member's number, school number, phone and major. The school-number and major getters
 * replace a value that EmptyUtils flags as empty with the placeholder "无", while member number and
 * phone are returned raw.
 */
package cn.com.lorrania.edu.module;

import cn.com.lorrania.edu.utils.EmptyUtils;

import java.io.Serializable;

public class SelectMemberNoBean implements Serializable {
    private String memberNo;
    private String schoolNumber;
    private String mobilePhone;
    private String majorName;

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    /**
     * Whatever EmptyUtils.isEmpty flags is returned as "无" instead of the stored value; the setter
     * still stores the original.
     */
    public String getSchoolNumber() {
        return EmptyUtils.isEmpty(schoolNumber) ? "无" : schoolNumber;
    }

    public void setSchoolNumber(String schoolNumber) {
        this.schoolNumber = schoolNumber;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    /**
     * Uses the same "无" fallback as getSchoolNumber; getMobilePhone has none and can return null.
     */
    public String getMajorName() {
        return EmptyUtils.isEmpty(majorName) ? "无" : majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }
}
