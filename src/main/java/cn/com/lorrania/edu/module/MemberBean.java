package cn.com.lorrania.edu.module;

import java.io.Serializable;
import java.util.List;

/**
 * Logged-in member (login/oneLogin/wxLogin/tokenCheck/memberCenter), kept in SP "member" and
 * passed in intents. loginType "0" student, "1" temporary member, "2" guest; tokenTime is when
 * the token was last refreshed.
 */
public class MemberBean implements Serializable {
    private String code;
    private String memberNo;
    private String memberName;
    private String mobilePhone;
    private String schoolNumber;
    private String idCard;
    private String sex;
    private String sexTranslation;
    private String birthday;
    private String nationName;
    private String majorNo;
    private String majorName;
    private String majorType;
    private String admissionBatchName;
    private String teachingStationName;
    private String teachingPointName;
    private int studyStatus;
    private String studyStatusTxt;
    private String demobilizedStr;
    private String memberPhotoUrl;
    private String oneInchPhoto;
    private String token;
    private long tokenTime;
    private String loginType;
    private String appId;
    private String customerUrl;
    private String examNoticeShow;
    private Long noticeMsgCount;
    private boolean isReport;
    private int isChoiceCourse;
    private PayAttr payAttr;
    private BiyeInfo biyeInfo;
    private HeadTeacherInfo headTeacherInfo;
    private List<TermCourses> termCourses;
    private List<NewLoginBean> memberList;

    public String getCode() {
        return code;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getSchoolNumber() {
        return schoolNumber;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getSex() {
        return sex;
    }

    public String getSexTranslation() {
        return sexTranslation;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getNationName() {
        return nationName;
    }

    public String getMajorNo() {
        return majorNo;
    }

    public String getMajorName() {
        return majorName;
    }

    public String getMajorType() {
        return majorType;
    }

    public String getAdmissionBatchName() {
        return admissionBatchName;
    }

    public String getTeachingStationName() {
        return teachingStationName;
    }

    public String getTeachingPointName() {
        return teachingPointName;
    }

    public int getStudyStatus() {
        return studyStatus;
    }

    public String getStudyStatusTxt() {
        return studyStatusTxt;
    }

    public String getDemobilizedStr() {
        return demobilizedStr;
    }

    public String getMemberPhotoUrl() {
        return memberPhotoUrl;
    }

    public void setMemberPhotoUrl(String memberPhotoUrl) {
        this.memberPhotoUrl = memberPhotoUrl;
    }

    public String getOneInchPhoto() {
        return oneInchPhoto;
    }

    public String getToken() {
        return token;
    }

    public long getTokenTime() {
        return tokenTime;
    }

    public void setTokenTime(long tokenTime) {
        this.tokenTime = tokenTime;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getAppId() {
        return appId;
    }

    public String getCustomerUrl() {
        return customerUrl;
    }

    public String getExamNoticeShow() {
        return examNoticeShow;
    }

    public Long getNoticeMsgCount() {
        return noticeMsgCount;
    }

    public boolean isReport() {
        return isReport;
    }

    public int getIsChoiceCourse() {
        return isChoiceCourse;
    }

    public void setIsChoiceCourse(int isChoiceCourse) {
        this.isChoiceCourse = isChoiceCourse;
    }

    public PayAttr getPayAttr() {
        return payAttr;
    }

    public BiyeInfo getBiyeInfo() {
        return biyeInfo;
    }

    public HeadTeacherInfo getHeadTeacherInfo() {
        return headTeacherInfo;
    }

    public List<TermCourses> getTermCourses() {
        return termCourses;
    }

    public List<NewLoginBean> getMemberList() {
        return memberList;
    }

    /**
     * Fee state; notPayMsg is shown when not paid.
     */
    public static class PayAttr implements Serializable {
        private boolean isPay;
        private String notPayMsg;

        public boolean isPay() {
            return isPay;
        }

        public String getNotPayMsg() {
            return notPayMsg;
        }
    }

    /**
     * Graduation notice; biyeStatus is the pass state.
     */
    public static class BiyeInfo implements Serializable {
        private String applyNo;
        private int biyeStatus;
        private String biyeContent;

        public String getApplyNo() {
            return applyNo;
        }

        public int getBiyeStatus() {
            return biyeStatus;
        }

        public String getBiyeContent() {
            return biyeContent;
        }
    }

    public static class HeadTeacherInfo implements Serializable {
        private String teacherName;
        private String teacherMobile;
        private String teacherEmail;
        private String teacherWxUrl;
        private String message;

        public String getTeacherName() {
            return teacherName;
        }

        public String getTeacherMobile() {
            return teacherMobile;
        }

        public String getTeacherEmail() {
            return teacherEmail;
        }

        public String getTeacherWxUrl() {
            return teacherWxUrl;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Courses open for choice in a term.
     */
    public static class TermCourses implements Serializable {
        private String termName;
        private List<Courses> courses;

        public String getTermName() {
            return termName;
        }

        public List<Courses> getCourses() {
            return courses;
        }

        /**
         * twoCt 1 marks a course of the second half; isChecked is the choice.
         */
        public static class Courses implements Serializable {
            private String courseName;
            private int chatperNumber;
            private int twoCt;
            private boolean isChecked;

            public String getCourseName() {
                return courseName;
            }

            public int getChatperNumber() {
                return chatperNumber;
            }

            public int getTwoCt() {
                return twoCt;
            }

            public boolean isChecked() {
                return isChecked;
            }

            public void setChecked(boolean isChecked) {
                this.isChecked = isChecked;
            }
        }
    }
}
