package cn.com.lorrania.edu.module;

import java.io.Serializable;

/**
 * One account of a multi-account login (MemberBean.memberList); studyStatus 0/1/2.
 */
public class NewLoginBean implements Serializable {
    private String title;
    private String memberNo;
    private String mobilePhone;
    private String memberName;
    private String schoolNumber;
    private String majorName;
    private int studyStatus;

    public String getTitle() {
        return title;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getSchoolNumber() {
        return schoolNumber;
    }

    public String getMajorName() {
        return majorName;
    }

    public int getStudyStatus() {
        return studyStatus;
    }
}
