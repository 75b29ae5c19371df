/*
 * Holds the details of one course, filled in through its setters. These cover descriptive text,
 * on/off flags for ratings and for a teacher, the stored ratings, and lists of textbook files,
 * exercise files and teachers. Most members are plain accessors. The ones with logic turn a
 * missing exam explanation into an empty string, scale the stored ratings down by 10, and merge
 * textbooks and exercises into one list for display. getAllFils edits the exercise beans it is
 * given and reuses a single list, so callers share both.
 */
package cn.com.lorrania.edu.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseDetailBean implements Serializable {

    private String courseName;
    private String courseNo;
    private String duration;
    private String synopsis;
    private int courseType;//1: 官课, 2:短线 3：周末 4：模块
    private String detailImgUrl;
    private String studentCount;
    /**
     * Starts as an empty string, but the setter can replace it with null or the text "null";
     * getExamExplain maps both back to "".
     */
    private String examExplain = "";
    private String teacherGroup;
    //学员评分是否开启 0:不开启 1：开启
    private int courseStarScoreType;
    //讲师评分是否开启 0:不开启 1：开启
    private int teacherStarScoreType;
    //学员评分
    private int courseStarScore;
    //讲师评分
    private int teacherStarScore;
    private List<LessonInformationBean> exercises;//练习题
    private List<LessonInformationBean> textbooks;
    private List<Teacher> teacherList;
    private String teacherName;
    private String teacherNo;
    /**
     * Read through isExisTeacher, which counts only 1 as a teacher being present.
     */
    private int existTeacher;
    private String memo;
    private String guide;
    private int limitType;//1:不限制 2:推送 3:购买 4:推送+购买
    private String teacherPhotoURL;
    /**
     * Created once per bean and refilled by getAllFils on every call; no setter replaces it.
     */
    private List<LessonInformationBean> allFils= new ArrayList<>();

    public List<LessonInformationBean> getExercises() {
        return exercises;
    }

    public void setExercises(List<LessonInformationBean> exercises) {
        this.exercises = exercises;
    }

    public String getCourseNo() {
        return courseNo;
    }

    public void setCourseNo(String courseNo) {
        this.courseNo = courseNo;
    }

    public String getDetailImgUrl() {
        return detailImgUrl;
    }

    public void setDetailImgUrl(String detailImgUrl) {
        this.detailImgUrl = detailImgUrl;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public List<LessonInformationBean> getTextbooks() {
        return textbooks;
    }

    public void setTextbooks(List<LessonInformationBean> textbooks) {
        this.textbooks = textbooks;
    }

    public String getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(String studentCount) {
        this.studentCount = studentCount;
    }

    public List<Teacher> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<Teacher> teacherList) {
        this.teacherList = teacherList;
    }

    /**
     * Null or the literal text "null" becomes an empty string, which is stored back. Any other
     * text, including blank space, is returned unchanged.
     */
    public String getExamExplain() {
        if(examExplain == null || "null".equals(examExplain)){
            examExplain = "";
        }
        return examExplain;
    }

    public void setExamExplain(String examExplain) {
        this.examExplain = examExplain;
    }

    public String getTeacherGroup() {
        return teacherGroup;
    }

    public void setTeacherGroup(String teacherGroup) {
        this.teacherGroup = teacherGroup;
    }

    public int getCourseStarScoreType() {
        return courseStarScoreType;
    }

    public void setCourseStarScoreType(int courseStarScoreType) {
        this.courseStarScoreType = courseStarScoreType;
    }

    public int getTeacherStarScoreType() {
        return teacherStarScoreType;
    }

    public void setTeacherStarScoreType(int teacherStarScoreType) {
        this.teacherStarScoreType = teacherStarScoreType;
    }

    /**
     * Only positive values are divided by 10 with integer division, and the stored value is kept:
     * 45 reads as 4 on every call. Zero and negatives return unchanged.
     */
    public int getCourseStarScore() {
        if(courseStarScore > 0){
            return courseStarScore / 10;
        }
        return courseStarScore;
    }

    public void setCourseStarScore(int courseStarScore) {
        this.courseStarScore = courseStarScore;
    }

    /**
     * Same scaling as getCourseStarScore: positive values are divided by 10, the stored value kept.
     */
    public int getTeacherStarScore() {
        if(teacherStarScore > 0){
            return teacherStarScore / 10;
        }
        return teacherStarScore;
    }

    public void setTeacherStarScore(int teacherStarScore) {
        this.teacherStarScore = teacherStarScore;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherNo() {
        return teacherNo;
    }

    public void setTeacherNo(String teacherNo) {
        this.teacherNo = teacherNo;
    }

    public int getExistTeacher() {
        return existTeacher;
    }

    public void setExistTeacher(int existTeacher) {
        this.existTeacher = existTeacher;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    /**
     * True only for existTeacher 1; 0, an unset field or any other value gives false.
     */
    public boolean isExisTeacher(){
        return existTeacher == 1;
    }

    /**
     * True only for 1, so 0, an unset field or any other value hides that rating; isTeacherStar
     * below applies the same rule to teacherStarScoreType.
     */
    public boolean isCourseStar(){
        return courseStarScoreType == 1;
    }

    public boolean isTeacherStar(){
        return teacherStarScoreType == 1;
    }

    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public String getTeacherPhotoURL() {
        return teacherPhotoURL;
    }

    public void setTeacherPhotoURL(String teacherPhotoURL) {
        this.teacherPhotoURL = teacherPhotoURL;
    }

    /**
     * Rebuilds allFils on each call, textbooks first, then exercises. The same list object is
     * returned each time, so a list obtained earlier changes too. Each exercise bean gets "(练习题)"
     * appended to its docName in place, not on a copy, once: a later call leaves the suffix as it is.
     */
    public List<LessonInformationBean> getAllFils() {
        allFils.clear();
        // Textbooks go in first and unchanged; a null list is skipped, but the entries themselves
        // are not checked for null.
        if(textbooks != null){
            allFils.addAll(textbooks);
        }
        if(exercises != null && !exercises.isEmpty()){
            for (LessonInformationBean fileBean:exercises){
                // String.valueOf turns a null docName into "null", so the endsWith check runs, and
                // the concatenation then stores "null(练习题)".
                if (!String.valueOf(fileBean.getDocName()).endsWith("(练习题)"))
                    fileBean.setDocName(fileBean.getDocName()+"(练习题)");
            }
            // Exercises follow all textbooks, each list in its own order. A bean present in both
            // lists is added twice and, being the same object, shows the suffix in both places.
            allFils.addAll(exercises);
        }
        return allFils;
    }

    /**
     * Non-static inner class: each entry needs an enclosing CourseDetailBean, and Java
     * serialisation of a Teacher also writes that enclosing bean.
     */
    public class Teacher implements Serializable{

        private String teacherNo;
        private String teacherName;
        private String teacherPhotoURL;
        private String teacherSynopsis;

        public String getTeacherNo() {
            return teacherNo;
        }

        public void setTeacherNo(String teacherNo) {
            this.teacherNo = teacherNo;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getTeacherPhotoURL() {
            return teacherPhotoURL;
        }

        public void setTeacherPhotoURL(String teacherPhotoURL) {
            this.teacherPhotoURL = teacherPhotoURL;
        }

        public String getTeacherSynopsis() {
            return teacherSynopsis;
        }

        public void setTeacherSynopsis(String teacherSynopsis) {
            this.teacherSynopsis = teacherSynopsis;
        }
    }
}
