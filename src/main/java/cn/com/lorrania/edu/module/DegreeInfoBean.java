/*
 * Carries one degree application: the student's data in StuInfo, the apply status and return
 * reason, the workflow steps, id card and station file lists, several text blocks and a pop-up
 * video setting. The video length and the video and end flags arrive as text, and helper getters
 * turn them into an int and two booleans. The outer class and StuInfo both implement Serializable.
 * Apart from two StuInfo setters, the only fields that can be replaced are the two file lists.
 */
package cn.com.lorrania.edu.module;

import java.io.Serializable;
import java.util.List;

/**
 * Degree application data (getUserInfoInDegreeApply/getDegreeApplyDetail).
 */
public class DegreeInfoBean implements Serializable {
    private StuInfo stuInfo;
    private String applyStatus;
    private String backReason;
    private List<WorkFlowBean> myApplyFlow;
    private String idCardEncode;
    private List<String> idCardList;
    private List<String> stationFiles;
    private int isPushSms;
    private String applyText001Card;
    private String applyText003Download;
    private String mailingAddress;
    private String textDownLoad;
    private String textLookExamples;
    private String textContact;
    private String textWarm;
    private String popUpVideoUrl;
    private String popUpVideoLength;
    private String popUpVideoStatus;
    private int popUpVideoNumber;
    private String endStatus;

    public StuInfo getStuInfo() {
        return stuInfo;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public String getBackReason() {
        return backReason;
    }

    public List<WorkFlowBean> getMyApplyFlow() {
        return myApplyFlow;
    }

    public String getIdCardEncode() {
        return idCardEncode;
    }

    public List<String> getIdCardList() {
        return idCardList;
    }

    /**
     * Keeps the given list reference rather than a copy, so later changes to the caller's list
     * show up here too.
     */
    public void setIdCardList(List<String> idCardList) {
        this.idCardList = idCardList;
    }

    public void setStationFiles(List<String> stationFiles) {
        this.stationFiles = stationFiles;
    }

    public int getIsPushSms() {
        return isPushSms;
    }

    public String getApplyText001Card() {
        return applyText001Card;
    }

    public String getApplyText003Download() {
        return applyText003Download;
    }

    public String getMailingAddress() {
        return mailingAddress;
    }

    public String getTextDownLoad() {
        return textDownLoad;
    }

    public String getTextLookExamples() {
        return textLookExamples;
    }

    public String getTextContact() {
        return textContact;
    }

    public String getTextWarm() {
        return textWarm;
    }

    public String getPopUpVideoUrl() {
        return popUpVideoUrl;
    }

    public int getPopUpVideoNumber() {
        return popUpVideoNumber;
    }

    /**
     * popUpVideoLength in seconds; 0 when missing or not a number.
     */
    public int getPopUpVideoLengthInt() {
        // For example, "90" gives 90 and "-5" gives -5. Null, empty text, "1.5" or a number beyond
        // int range such as "2147483648" all make parseInt throw, and the catch turns every one of
        // these into 0.
        try {
            return Integer.parseInt(popUpVideoLength);
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean isPopUpVideo() {
        // Only the exact text "1" counts, so null, "0" or " 1" give false; calling equals on the
        // literal keeps a null field from throwing.
        return "1".equals(popUpVideoStatus);
    }

    public boolean isEndStatus() {
        // Same rule as isPopUpVideo: only the exact text "1" gives true, and null gives false.
        return "1".equals(endStatus);
    }

    /**
     * Student data of the application.
     */
    public static class StuInfo implements Serializable {
        private String studentName;
        private String credentialNo;
        private String memberName;
        private String schoolNumber;
        private String mobilePhone;
        private String phoneNumber;
        private String sex;
        private String birthdayStr;
        private String nation;
        private String nationName;
        private String oneInchPhoto;
        private String orglvl1id;
        private String orglvl2id;
        private String specialty;
        private String specialtyLevelGroup;
        private String termName;

        public String getStudentName() {
            return studentName;
        }

        /**
         * The name and credential number are the only StuInfo fields with setters, so they are the
         * only ones callers can overwrite once the data has arrived.
         */
        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getCredentialNo() {
            return credentialNo;
        }

        public void setCredentialNo(String credentialNo) {
            this.credentialNo = credentialNo;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getSchoolNumber() {
            return schoolNumber;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthdayStr() {
            return birthdayStr;
        }

        public String getNation() {
            return nation;
        }

        public String getNationName() {
            return nationName;
        }

        public String getOneInchPhoto() {
            return oneInchPhoto;
        }

        public String getOrglvl1id() {
            return orglvl1id;
        }

        public String getOrglvl2id() {
            return orglvl2id;
        }

        public String getSpecialty() {
            return specialty;
        }

        public String getSpecialtyLevelGroup() {
            return specialtyLevelGroup;
        }

        public String getTermName() {
            return termName;
        }
    }
}
