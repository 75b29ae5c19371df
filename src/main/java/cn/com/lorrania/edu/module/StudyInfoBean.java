/*
 * Carries descriptive information for one course as plain strings: identifiers and figures, five
 * text sections, and for each section a visibility flag and a display name. A nested Teacher
 * object holds one teacher's name, synopsis, expertise and photo link. Every member is a plain
 * getter or setter, so values are only stored and returned; any reading of the flags happens in
 * callers.
 */
package cn.com.lorrania.edu.module;

/**
 * 学习信息
 */

public class StudyInfoBean {

    private String courseNo;
    private String courseName;
    /**
     * Numeric-looking values such as starScore, credit, chapterNumber and studyNumber are kept as
     * strings, so callers must parse them before arithmetic, and a null or non-numeric value
     * surfaces only at that point.
     */
    private String starScore;
    private String credit;
    private String chapterNumber;
    private String studyNumber;
    /**
     * Section texts; each of these five lines up by name suffix with one isShow flag and one
     * nameOf label below, e.g. examExplain with isShowExamexplain and nameOfExamexplain.
     */
    private String guide;
    private String examExplain;
    private String synopsis;
    private String memo;
    private String teacherGroup;

    /**
     * Visibility flags are strings, not booleans, so they are compared as text; none has a
     * default, so an unset flag reads as null.
     */
    private String isShowSynopsis;
    private String isShowGuide;
    private String isShowMemo;
    private String isShowExamexplain;
    private String isShowTeacherGroup;
    /**
     * Display labels for the sections; nameOfTeacher has no matching section or flag and stands on
     * its own.
     */
    private String nameOfSynopsis;
    private String nameOfGuide;
    private String nameOfMemo;
    private String nameOfExamexplain;
    private String nameOfTeacherGroup;
    private String nameOfTeacher;
    private String imgUrl;

    public String getCourseNo() {
        return courseNo;
    }

    public void setCourseNo(String courseNo) {
        this.courseNo = courseNo;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getStarScore() {
        return starScore;
    }

    public void setStarScore(String starScore) {
        this.starScore = starScore;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(String chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public String getStudyNumber() {
        return studyNumber;
    }

    public void setStudyNumber(String studyNumber) {
        this.studyNumber = studyNumber;
    }

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public String getExamExplain() {
        return examExplain;
    }

    public void setExamExplain(String examExplain) {
        this.examExplain = examExplain;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getTeacherGroup() {
        return teacherGroup;
    }

    public void setTeacherGroup(String teacherGroup) {
        this.teacherGroup = teacherGroup;
    }


    public String getIsShowSynopsis() {
        return isShowSynopsis;
    }

    public void setIsShowSynopsis(String isShowSynopsis) {
        this.isShowSynopsis = isShowSynopsis;
    }

    public String getIsShowGuide() {
        return isShowGuide;
    }

    public void setIsShowGuide(String isShowGuide) {
        this.isShowGuide = isShowGuide;
    }

    public String getIsShowMemo() {
        return isShowMemo;
    }

    public void setIsShowMemo(String isShowMemo) {
        this.isShowMemo = isShowMemo;
    }

    public String getIsShowExamexplain() {
        return isShowExamexplain;
    }

    public void setIsShowExamexplain(String isShowExamexplain) {
        this.isShowExamexplain = isShowExamexplain;
    }

    public String getIsShowTeacherGroup() {
        return isShowTeacherGroup;
    }

    public void setIsShowTeacherGroup(String isShowTeacherGroup) {
        this.isShowTeacherGroup = isShowTeacherGroup;
    }

    public String getNameOfSynopsis() {
        return nameOfSynopsis;
    }

    public void setNameOfSynopsis(String nameOfSynopsis) {
        this.nameOfSynopsis = nameOfSynopsis;
    }

    public String getNameOfGuide() {
        return nameOfGuide;
    }

    public void setNameOfGuide(String nameOfGuide) {
        this.nameOfGuide = nameOfGuide;
    }

    public String getNameOfMemo() {
        return nameOfMemo;
    }

    public void setNameOfMemo(String nameOfMemo) {
        this.nameOfMemo = nameOfMemo;
    }

    public String getNameOfExamexplain() {
        return nameOfExamexplain;
    }

    public void setNameOfExamexplain(String nameOfExamexplain) {
        this.nameOfExamexplain = nameOfExamexplain;
    }

    public String getNameOfTeacherGroup() {
        return nameOfTeacherGroup;
    }

    public void setNameOfTeacherGroup(String nameOfTeacherGroup) {
        this.nameOfTeacherGroup = nameOfTeacherGroup;
    }

    public String getNameOfTeacher() {
        return nameOfTeacher;
    }

    public void setNameOfTeacher(String nameOfTeacher) {
        this.nameOfTeacher = nameOfTeacher;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Null until setTeacher is called; getTeacher hands back that same object, so changes made
     * through it affect this bean.
     */
    private Teacher teacher;

    public Teacher getTeacher() {
        return teacher;
    }

    public void setTeacher(Teacher teacher) {
        this.teacher = teacher;
    }

    /**
     * Non-static inner class, so a Teacher can only be created with an enclosing StudyInfoBean,
     * e.g. info.new Teacher(); unlike the StudyBean types it does not implement Serializable.
     */
    public class Teacher {
        private String teacherName;
        /**
         * Independent of the outer course synopsis of the same name; setting one leaves the other
         * unchanged.
         */
        private String synopsis;
        private String expertise;
        private String memberphotourl;

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public void setSynopsis(String synopsis) {
            this.synopsis = synopsis;
        }

        public String getExpertise() {
            return expertise;
        }

        public void setExpertise(String expertise) {
            this.expertise = expertise;
        }

        public String getMemberphotourl() {
            return memberphotourl;
        }

        public void setMemberphotourl(String memberphotourl) {
            this.memberphotourl = memberphotourl;
        }
    }
}
