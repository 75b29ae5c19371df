/*
 * Holds what a paper review draft shows: a title, the student's written text and memo, a PDF link,
 * and a nested Draft. The Draft holds the student's school, major, branch, work-unit and advisor
 * details plus the topic title. The outer bean and Draft are both plain get/set holders, and
 * nothing is computed or checked.
 */
package cn.com.lorrania.edu.module;

public class PaperDraftBean {

    private String reviewTitle;
    private String studentWritten;
    private String studentMemo;
    /**
     * Link to a PDF form of the draft, stored as given with no format check.
     */
    private String pdfUrl;
    /**
     * Student details live in the inner Draft object; this stays null until setReviewStudentInfo
     * supplies one.
     */
    private Draft reviewStudentInfo;

    public String getReviewTitle() {
        return reviewTitle;
    }

    public void setReviewTitle(String reviewTitle) {
        this.reviewTitle = reviewTitle;
    }

    public String getStudentMemo() {
        return studentMemo;
    }

    public void setStudentMemo(String studentMemo) {
        this.studentMemo = studentMemo;
    }

    public String getStudentWritten() {
        return studentWritten;
    }

    public void setStudentWritten(String studentWritten) {
        this.studentWritten = studentWritten;
    }

    public Draft getReviewStudentInfo() {
        return reviewStudentInfo;
    }

    public void setReviewStudentInfo(Draft reviewStudentInfo) {
        this.reviewStudentInfo = reviewStudentInfo;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    /**
     * Draft is a non-static inner class, so each instance is tied to an enclosing PaperDraftBean
     * and must be built as draftBean.new Draft(). Code that creates it by reflection has to pass
     * that outer instance to the constructor.
     */
    public class Draft {
        private String schoolNo;
        private String realName;
        private String majorName;
        private String specialtyLevelGroup;
        private String majorType;
        private String subBranch;
        private String subSchool;
        /**
         * The two work-unit fields and totalWorkUnit are independent strings. The bean never
         * derives the total from the other two, so whoever fills them must keep them consistent.
         */
        private String workUnit1;
        private String workUnit2;
        private String totalWorkUnit;
        private String teacherName;
        /**
         * Topic title for this student block; it changes only through its own setter.
         */
        private String topicTitle;

        public String getSchoolNo() {
            return schoolNo;
        }

        public void setSchoolNo(String schoolNo) {
            this.schoolNo = schoolNo;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getMajorName() {
            return majorName;
        }

        public void setMajorName(String majorName) {
            this.majorName = majorName;
        }

        public String getSpecialtyLevelGroup() {
            return specialtyLevelGroup;
        }

        public void setSpecialtyLevelGroup(String specialtyLevelGroup) {
            this.specialtyLevelGroup = specialtyLevelGroup;
        }

        public String getMajorType() {
            return majorType;
        }

        public void setMajorType(String majorType) {
            this.majorType = majorType;
        }

        public String getSubBranch() {
            return subBranch;
        }

        public void setSubBranch(String subBranch) {
            this.subBranch = subBranch;
        }

        public String getSubSchool() {
            return subSchool;
        }

        public void setSubSchool(String subSchool) {
            this.subSchool = subSchool;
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

        public String getTotalWorkUnit() {
            return totalWorkUnit;
        }

        public void setTotalWorkUnit(String totalWorkUnit) {
            this.totalWorkUnit = totalWorkUnit;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getTopicTitle() {
            return topicTitle;
        }

        public void setTopicTitle(String topicTitle) {
            this.topicTitle = topicTitle;
        }
    }

}
