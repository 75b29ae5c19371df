/*
 * Holds a learner's study summary as a tree of plain data objects: the top level carries credit,
 * study-hour, rank and term fields plus a list of course packages, each package lists courses, and
 * each course holds three lists of exam entries beside its own settings. Nearly every member is a
 * getter/setter pair, so values are set from outside and read back unchanged. The few derived
 * getters turn numeric flags into booleans, map a -1 score to "--", and format millisecond
 * timestamps as text. CoursePackages, Courses and CourseModels are inner classes and need an
 * enclosing StudyBean, while ExercisesExams is static and is also listed by StudyExamingBean.
 */
package cn.com.lorrania.edu.module;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Serializable, like every nested type here; writing the tree out succeeds only if the List
 * objects assigned to its fields are serializable themselves.
 */
public class StudyBean implements Serializable {
    private String creditSum;           // 已获得学分
    private String studyScore;          // 学习学时
    private String rank;
    /**
     * Lists are kept by reference: the setter stores the caller's list and the getter returns that
     * same object, so edits through either side show on both; both list fields start as null until
     * set.
     */
    private List<CoursePackages> coursePackages;
    private List<TermsModel> terms;
    private String termNo;               // 学习专用
    private String termName;             // 学习专用


    /**
     * Codes are Strings, so a code received as text must be matched with equals, e.g.
     * "10005".equals(STYDY_VIDEO) is true while == may not be. They are static but not final, so
     * each is a single shared slot that any code can reassign for the whole program.
     */
    public static String STYDY_GUIDE_INFO = "10001";
    public static String STYDY_GUIDE = "10002";
    public static String STYDY_PAPER = "10003";
    public static String STYDY_YUN = "10004";
    public static String STYDY_AUDIO = "10006";
    public static String STYDY_VIDEO = "10005";
    public static String STYDY_PRACTISE = "10007";
    public static String STYDY_STAGE = "10008";
    public static String STYDY_FINAL = "10009";
    public static String STYDY_WRONG = "10010";
    public static String STYDY_DISCUSS = "10011";
    public static String STYDY_LIVE = "10012";
    public static String STYDY_YUNLIVE = "10013";
    public static String STYDY_GUIDE_LINE = "10027";

    public static String STYDY_HTML = "10028";
    public static String STYDY_FILE = "20000";


    public String getCreditSum() {
        return creditSum;
    }

    public void setCreditSum(String creditSum) {
        this.creditSum = creditSum;
    }

    public String getStudyScore() {
        return studyScore;
    }

    public void setStudyScore(String studyScore) {
        this.studyScore = studyScore;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public List<CoursePackages> getCoursePackages() {
        return coursePackages;
    }

    public void setCoursePackages(List<CoursePackages> coursePackages) {
        this.coursePackages = coursePackages;
    }

    public List<TermsModel> getTerms() {
        return terms;
    }

    public void setTerms(List<TermsModel> terms) {
        this.terms = terms;
    }

    public String getTermNo() {
        return termNo;
    }

    public void setTermNo(String termNo) {
        this.termNo = termNo;
    }

    public String getTermName() {
        return termName;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    /**
     * Groups a list of courses under one courseType and courseTypeName pair; as a non-static inner
     * class it is created through an existing StudyBean, e.g. bean.new CoursePackages().
     */
    public   class CoursePackages implements Serializable {
        private String courseType;
        private String courseTypeName;
        private List<Courses> courses;

        public String getCourseType() {
            return courseType;
        }

        public void setCourseType(String courseType) {
            this.courseType = courseType;
        }

        public String getCourseTypeName() {
            return courseTypeName;
        }

        public void setCourseTypeName(String courseTypeName) {
            this.courseTypeName = courseTypeName;
        }

        public List<Courses> getCourses() {
            return courses;
        }

        public void setCourses(List<Courses> courses) {
            this.courses = courses;
        }
    }

    /**
     * Per-course record: identifiers, progress text, three exam slots (stage, final, exercises)
     * that each have a number, a status string and a list of ExercisesExams, plus several int
     * flags that have boolean views below.
     */
    public class Courses implements Serializable {
        private String courseNo;
        private String progress;                 // 课程进度
        private String started;                  // 开始时间
        private String arrangeCourseNo;
        private String courseName;
        private String teacherName;
        private String stageExamNo;
        private String finalExamNo;
        private String exercisesExamNo;
        /**
         * The three status strings default to "0" rather than null, so a status that is never set
         * can still be compared with equals without a null check.
         */
        private String stageExamStatus = "0";//1是开启状态
        private String finalExamStatus = "0";
        private String exercisesExamStatus = "0";
        /**
         * The three exam lists have no default and stay null until their setters are called.
         */
        private List<ExercisesExams> stageExams;
        private List<ExercisesExams> finalExams;
        private List<ExercisesExams> exercisesExams;
        private int behavior;                       // 学风分  0为置灰，1为有分
        private long gtermscore;                    // 学风分值，-1 时显示 --
        private String qq;
        private String counsellingTime;
        private float scoreRatio;
        private String cltNo;
        private int isPass;
        private int isAudio;

        public List<ExercisesExams> getFinalExams() {
            return finalExams;
        }

        public void setFinalExams(List<ExercisesExams> finalExams) {
            this.finalExams = finalExams;
        }

        public String getStarted() {
            return started;
        }

        public void setStarted(String started) {
            this.started = started;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getCourseNo() {
            return courseNo;
        }

        public void setCourseNo(String courseNo) {
            this.courseNo = courseNo;
        }

        public String getStageExamStatus() {
            return stageExamStatus;
        }

        public void setStageExamStatus(String stageExamStatus) {
            this.stageExamStatus = stageExamStatus;
        }

        public String getFinalExamStatus() {
            return finalExamStatus;
        }

        public void setFinalExamStatus(String finalExamStatus) {
            this.finalExamStatus = finalExamStatus;
        }

        public String getExercisesExamStatus() {
            return exercisesExamStatus;
        }

        public void setExercisesExamStatus(String exercisesExamStatus) {
            this.exercisesExamStatus = exercisesExamStatus;
        }

        public String getStageExamNo() {
            return stageExamNo;
        }

        public void setStageExamNo(String stageExamNo) {
            this.stageExamNo = stageExamNo;
        }

        public String getFinalExamNo() {
            return finalExamNo;
        }

        public void setFinalExamNo(String finalExamNo) {
            this.finalExamNo = finalExamNo;
        }

        public String getExercisesExamNo() {
            return exercisesExamNo;
        }

        public void setExercisesExamNo(String exercisesExamNo) {
            this.exercisesExamNo = exercisesExamNo;
        }

        public String getArrangeCourseNo() {
            return arrangeCourseNo;
        }

        public void setArrangeCourseNo(String arrangeCourseNo) {
            this.arrangeCourseNo = arrangeCourseNo;
        }

        public List<ExercisesExams> getExercisesExams() {
            return exercisesExams;
        }

        public void setExercisesExams(List<ExercisesExams> exercisesExams) {
            this.exercisesExams = exercisesExams;
        }

        public List<ExercisesExams> getStageExams() {
            return stageExams;
        }

        public void setStageExams(List<ExercisesExams> stageExams) {
            this.stageExams = stageExams;
        }

        public int getBehavior() {
            return behavior;
        }

        public void setBehavior(int behavior) {
            this.behavior = behavior;
        }

        public long getGtermscore() {
            return gtermscore;
        }

        public void setGtermscore(long gtermscore) {
            this.gtermscore = gtermscore;
        }

        /**
         * Turns the stored value into display text: -1 becomes "--", anything else is its decimal
         * form, e.g. 85 gives "85"; an unset field is 0, so it prints "0" rather than "--".
         */
        public String getBehaviorScore() {
            if (getGtermscore() == -1) {
                return "--";
            }
            return String.valueOf(getGtermscore());
        }

        /**
         * True only when behavior is exactly 1; 0, an unset field, or any other number such as 2
         * reads as false.
         */
        public boolean isBehavior() {
            return behavior == 1;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getCounsellingTime() {
            return counsellingTime;
        }

        public void setCounsellingTime(String counsellingTime) {
            this.counsellingTime = counsellingTime;
        }

        public float getScoreRatio() {
            return scoreRatio;
        }

        public void setScoreRatio(float scoreRatio) {
            this.scoreRatio = scoreRatio;
        }

        public String getCltNo() {
            return cltNo;
        }

        public void setCltNo(String cltNo) {
            this.cltNo = cltNo;
        }

        public int getIsPass() {
            return isPass;
        }

        public void setIsPass(int isPass) {
            this.isPass = isPass;
        }

        private String videoUrl;

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        private String guide;

        public String getGuide() {
            return guide;
        }

        public void setGuide(String guide) {
            this.guide = guide;
        }

        /**
         * Boolean view of the raw int that getIsPass returns; only 1 gives true, so 0, 2 or an
         * unset field all give false.
         */
        public boolean isPass() {

            return isPass == 1;//1加入学习
        }

        public int getIsAudio() {
            return isAudio;
        }

        public void setIsAudio(int isAudio) {
            this.isAudio = isAudio;
        }


        /**
         * Same rule as isPass: only exactly 1 gives true, and the raw value stays available
         * through getIsAudio.
         */
        public boolean isAudio() {
            return 1 == isAudio;//1为开放权限
        }

        private List<AudioBean> listenAudioList;

        public List<AudioBean> getListenAudioList() {
            return listenAudioList;
        }

        public void setListenAudioList(List<AudioBean> listenAudioList) {
            this.listenAudioList = listenAudioList;
        }

        private int limitType;//0 云课堂， 1启用	    限制类型 默认为0

        public int getLimitType() {
            return limitType;
        }

        public void setLimitType(int limitType) {
            this.limitType = limitType;
        }

        /**
         * Course-level value, stored apart from the scorePublish and courseScorePublish fields on
         * each ExercisesExams entry; nothing here copies one to the other.
         */
        private int scorePublish;

        public int getScorePublish() {
            return scorePublish;
        }

        public void setScorePublish(int scorePublish) {
            this.scorePublish = scorePublish;
        }


        private String lastChapterNo;

        public String getLastChapterNo() {
            return lastChapterNo;
        }

        public void setLastChapterNo(String lastChapterNo) {
            this.lastChapterNo = lastChapterNo;
        }

        /**
         * List of CourseModels entries, each a key, a title and a show flag; null until set.
         */
        private List<CourseModels> courseModels;

        public List<CourseModels> getCourseModels() {
            return courseModels;
        }

        public void setCourseModels(List<CourseModels> courseModels) {
            this.courseModels = courseModels;
        }

    }

    /**
     * show is a primitive boolean, so an entry whose flag is never set reads as false.
     */
    public class CourseModels implements Serializable {
        private String cmKey;
        private String cmTitle;
        private boolean show;


        public String getCmKey() {
            return cmKey;
        }

        public void setCmKey(String cmKey) {
            this.cmKey = cmKey;
        }

        public String getCmTitle() {
            return cmTitle;
        }

        public void setCmTitle(String cmTitle) {
            this.cmTitle = cmTitle;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }

    /**
     * One exam or exercise paper entry, the element type of a course's stage, final and exercises
     * lists. Being static, it can be created without a StudyBean. Most members only store values,
     * but getScore, getServerTime, isTimeGo, the two time-string getters and isMultiPaper compute
     * their results.
     */
    public static class ExercisesExams implements Serializable {

        private String examNo;
        private String status; // 状态值  1（达到次数不可重做） 2采用最好成绩 3 显示最后一次成绩 4显示平均成绩
        private int isMultiPaper;//0不开始分卷，1开启分卷
        private long lastSubmitTime;//最后提交时间

        private boolean haveSave;//是否保存过文件
        private String name;
        private String recordNo;          // 答题专用
        private String startDate;         // 答题专用
        private String endDate ;          // 答题专用
        private String courseNo;          // 答题专用
        private String prompting;          // 答题专用
        private int scorePublish;           // 云课堂专用
        private int courseScorePublish;     // 云课堂专用
        private String score;               // 云课堂专用
        private int limitNum;              // 云课堂专用
        private int surplusNum;            // 云课堂专用
        private int examType;              // 最初数据为0；点击记录后根据服务器返回的该字段进行值改变，0为在线答题，1为云课堂试卷
        private boolean stageflag;
        /**
         * Read as epoch milliseconds by the string getters below, where 0 means unset and gives an
         * empty string.
         */
        private long startTime;             // 云课堂专用
        private long endTime;               // 云课堂专用
        private boolean isCanGo;             // 云课堂专用，开始考试可以点击
        private boolean select;             // 云课堂专用,数组选中时,改变成选中样式
        private String examTitle;         // 答题、云课堂通用
        private int sort;                   // 当前第几次考试

        private int scoreType;// 计算方式	int	不为空	1：最高成绩，2：最近成绩，3：平均成绩

        private int isContinue = 0;//是否是续考 1续考 0为正常考试

        private int isReview;//是否启用复习功能；0：停用；1：启用

        /**
         * A value of 0 or below is treated as missing by getServerTime.
         */
        private long serverTime;//后台返回当前时间
        private long commitNum;//	这个试卷的提交次数	int

        public String getCourseNo() {
            return courseNo;
        }

        public void setCourseNo(String courseNo) {
            this.courseNo = courseNo;
        }


        public int getExamType() {
            return examType;
        }

        public void setExamType(int examType) {
            this.examType = examType;
        }

        public int getCourseScorePublish() {
            return courseScorePublish;
        }

        public void setCourseScorePublish(int courseScorePublish) {
            this.courseScorePublish = courseScorePublish;
        }

        public String getExamNo() {
            return examNo;
        }

        public void setExamNo(String examNo) {
            this.examNo = examNo;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        /**
         * Maps the stored value "-1" to "--" and writes that replacement back into the field, so
         * later calls and any serialized copy hold "--" instead of "-1". Null and any other
         * string, e.g. "0" or "88.5", come back unchanged.
         */
        public String getScore() {

            if(score!=null && "-1".equals(score)){
                this.score="--";
            }

            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public int getScorePublish() {
            return scorePublish;
        }

        public void setScorePublish(int scorePublish) {
            this.scorePublish = scorePublish;
        }

        /**
         * Falls back to the device clock: when no positive server time is set, it stores
         * System.currentTimeMillis() in the field and returns it, so that first reading stays
         * fixed instead of advancing. Example: the field is unset and the first call at t=1000
         * stores 1000; a later call at t=5000 still returns 1000.
         */
        public long getServerTime() {
            if (serverTime <= 0) {
                serverTime = System.currentTimeMillis();
            }
            return serverTime;
        }

        public void setServerTime(long serverTime) {
            this.serverTime = serverTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getSurplusNum() {
            return surplusNum;
        }

        public void setSurplusNum(int surplusNum) {
            this.surplusNum = surplusNum;
        }

        public String getExamTitle() {
            return examTitle;
        }

        public void setExamTitle(String examTitle) {
            this.examTitle = examTitle;
        }

        /**
         * Getter isCanGo and setter setCanGo form a JavaBeans property named canGo, although the
         * field itself is called isCanGo.
         */
        public boolean isCanGo() {
            return isCanGo;
        }

        public void setCanGo(boolean canGo) {
            isCanGo = canGo;
        }

        /**
         * True once the reference time has reached startTime. Goes through getServerTime, so
         * calling it may fill serverTime from the local clock. Example: serverTime 2000 with
         * startTime 1500 gives true, with startTime 2500 gives false; an unset startTime of 0
         * gives true for any positive time.
         */
        public boolean isTimeGo() {
            return getServerTime() >= getStartTime();
        }

        /**
         * Returns "" for an unset (0) startTime; otherwise formats the milliseconds as yyyy-MM-dd
         * HH:mm:ss on a 24-hour clock in the JVM default time zone. A new SimpleDateFormat is
         * built on each call, so callers share no formatter between calls.
         */
        public String getStartTimeStr() {
            if (getStartTime() == 0) {
                return "";
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            date.setTime(getStartTime());
            return sdf.format(date);
        }

        /**
         * Same steps as getStartTimeStr but for endTime; only exactly 0 counts as unset, so a
         * negative value is formatted as a date before 1970.
         */
        public String getEndTimeStr() {
            if (getEndTime() == 0) {
                return "";
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            date.setTime(getEndTime());
            return sdf.format(date);
        }

        public String getPrompting() {
            return prompting;
        }

        public void setPrompting(String prompting) {
            this.prompting = prompting;
        }

        public boolean isStageflag() {
            return stageflag;
        }

        public void setStageflag(boolean stageflag) {
            this.stageflag = stageflag;
        }

        public int getScoreType() {
            return scoreType;
        }

        public void setScoreType(int scoreType) {
            this.scoreType = scoreType;
        }

        public int getLimitNum() {
            return limitNum;
        }

        public void setLimitNum(int limitNum) {
            this.limitNum = limitNum;
        }

        public boolean isHaveSave() {
            return haveSave;
        }

        public void setHaveSave(boolean haveSave) {
            this.haveSave = haveSave;
        }

        public long getCommitNum() {
            return commitNum;
        }

        public void setCommitNum(long commitNum) {
            this.commitNum = commitNum;
        }

        public int getIsContinue() {
            return isContinue;
        }

        public void setIsContinue(int isContinue) {
            this.isContinue = isContinue;
        }

        public String getRecordNo() {
            return recordNo;
        }

        public void setRecordNo(String recordNo) {
            this.recordNo = recordNo;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }


        public int getIsReview() {
            return isReview;
        }

        public void setIsReview(int isReview) {
            this.isReview = isReview;
        }

        public int getIsMultiPaper() {
            return isMultiPaper;
        }

        public void setIsMultiPaper(int isMultiPaper) {
            this.isMultiPaper = isMultiPaper;
        }

        /**
         * Only 1 gives true; any other value, including an unset 0, gives false.
         */
        public boolean isMultiPaper() {
            return 1 == isMultiPaper;//0不开始分卷，1开启分卷
        }

        public long getLastSubmitTime() {
            return lastSubmitTime;
        }

        public void setLastSubmitTime(long lastSubmitTime) {
            this.lastSubmitTime = lastSubmitTime;
        }


    }
}
