/*
 * Gathers what a student's graduation thesis page needs for one course. That covers course and
 * class identity, writing rules and notices, the advisor's contact details, pop-up and
 * pending-open settings, and several lists of progress entries, logs and reference material.
 * Yes/no settings are stored as ints, and each has a boolean view that is true only for the value
 * 1. PaperProgress groups logs per submission, and PaperOption is a chained-setter holder for a
 * paper's id, number and title.
 */
package cn.com.lorrania.edu.module;

import java.io.Serializable;
import java.util.List;

public class PaperInfoBean {

    private String courseNo;                    // 课程编号
    private String courseName;                  // 课程名称
    private String classNo;                     // 班次编号
    private String thesisRequest;               // 论文要求
    private String thesisMustRead;              // 毕业论文答辩必读
    private String imgUrl;            // 论文封面图片地址
    private String topicTitle;                  // 论文题目签订内容
    /**
     * An int field, so a bean whose topic source is never set reports 0.
     */
    private int topicSource = 0;       // 选题来源
    private String progressModule;              // 论文撰写进度模块标题
    private String thesisLatestTime;            // 提交论文时间内容
    private String thesisTopicTips;             // 选题建议
    /**
     * The comment count is kept as a string, not a number; callers must parse it before comparing
     * or adding.
     */
    private String thesisCommentTimes;              // 评语次数
    private String thesisTeacher;               // 论文指导老师
    /**
     * Credit is a float, so fractional credits such as 2.5 are held, with float rounding for
     * values that have no exact binary form.
     */
    private float credit;                       // 论文学分
    private String flowMemo;                    // 毕业论文须知

    private String thesisImportantMsg;          // 重要通知内容
    private String waitOpenContent;             // 弹出待开放内容
    private String waitOpenTitle;               // 弹出待开放标题
    /**
     * Starts at 2, so a freshly built bean is in the no-pending case, and waitOpenTitle and
     * waitOpenContent only come into play once another type is set.
     */
    private int waitOpenType = 2;        // 0表示选题操作流程待开放,1表示选题录入待开放,2表示无待开放专门处理
    /**
     * Stored as a raw string with no check against the listed codes, so any value, or null, can be
     * set.
     */
    private String denyType;                    // PROGRESS_DENY-阶段禁止提交 SUBMIT_DENY-阶段禁止提交

    private String teacherImg;                  // 指导老师-头像
    private String teacherWxId;                 // 指导老师-微信号
    private String teacherWxUrl;                // 指导老师-微信二维码图片地址
    private String teacherMobile;               // 指导老师-手机
    private String teacherEmail;                // 指导老师-邮箱

    private String thesisSubmitRead;     // 论文提交要求

    /**
     * Each int flag from here down starts at 0, so its boolean view reads false until the value 1
     * is set.
     */
    private int isNeedPopUp;              // 是否需要弹出窗, 1表示需要弹出，0表示不需要弹出
    private int isNeedPopUpNext;          // 是否需要弹出窗, 1表示需要弹出，0表示不需要弹出
    private int isHaveDraft;              // 是否存在草稿稿纸, 1表示存在，0表示不存在
    private int isCanUpload;              // 是否是手写稿，可以上传图片,1表示需要展示,0表示不需要
    private int isShowRequest;            // 是否显示[写作要求-学生], 1表示需要展示,0表示不需要
    private String requestName;                 // 论文要求徽章名称-学生
    private int isShowTopicTips;         // 是否显示[选题列表提示-学生], 1表示需要展示,0表示不需要
    private String topicTipsName;               // 选题列表提示徽章名称-学生
    /**
     * Each PaperProgress in this list carries its own log list, separate from the flat
     * thesisProgressNoticeLogList below.
     */
    private List<PaperProgress> progressTimesList;        // 各次论文提交列表
    private List<ScheduleBean> progressList;         // 进度查询
    private List<PaperLogBean> thesisProgressNoticeLogList;    // 进度查询（现修改为后台运行日志）
    /**
     * Every list setter stores the caller's reference as given, and a list that is never set stays
     * null.
     */
    private List<LessonInformationBean> textBookList;      // 论文参考资料列表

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getThesisLatestTime() {
        return thesisLatestTime;
    }

    public void setThesisLatestTime(String thesisLatestTime) {
        this.thesisLatestTime = thesisLatestTime;
    }

    public String getProgressModule() {
        return progressModule;
    }

    public void setProgressModule(String progressModule) {
        this.progressModule = progressModule;
    }

    public String getThesisRequest() {
        return thesisRequest;
    }

    public void setThesisRequest(String thesisRequest) {
        this.thesisRequest = thesisRequest;
    }

    public String getThesisMustRead() {
        return thesisMustRead;
    }

    public void setThesisMustRead(String thesisMustRead) {
        this.thesisMustRead = thesisMustRead;
    }

    public String getThesisTopicTips() {
        return thesisTopicTips;
    }

    public void setThesisTopicTips(String thesisTopicTips) {
        this.thesisTopicTips = thesisTopicTips;
    }

    public String getThesisCommentTimes() {
        return thesisCommentTimes;
    }

    public void setThesisCommentTimes(String thesisCommentTimes) {
        this.thesisCommentTimes = thesisCommentTimes;
    }

    public String getThesisTeacher() {
        return thesisTeacher;
    }

    public void setThesisTeacher(String thesisTeacher) {
        this.thesisTeacher = thesisTeacher;
    }

    public float getCredit() {
        return credit;
    }

    public void setCredit(float credit) {
        this.credit = credit;
    }

    public int getIsNeedPopUp() {
        return isNeedPopUp;
    }

    public void setIsNeedPopUp(int isNeedPopUp) {
        this.isNeedPopUp = isNeedPopUp;
    }

    /**
     * True only when isNeedPopUp is exactly 1; 0, 2 or -1 all give false, so an unexpected code
     * never counts as a pop-up.
     */
    public boolean isPop() {
        return 1 == isNeedPopUp;
    }

    public String getThesisImportantMsg() {
        return thesisImportantMsg;
    }

    public void setThesisImportantMsg(String thesisImportantMsg) {
        this.thesisImportantMsg = thesisImportantMsg;
    }

    public String getClassNo() {
        return classNo;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public int getTopicSource() {
        return topicSource;
    }

    public void setTopicSource(int topicSource) {
        this.topicSource = topicSource;
    }

    public List<LessonInformationBean> getTextBookList() {
        return textBookList;
    }

    public void setTextBookList(List<LessonInformationBean> textBookList) {
        this.textBookList = textBookList;
    }

    public List<ScheduleBean> getProgressList() {
        return progressList;
    }

    public void setProgressList(List<ScheduleBean> progressList) {
        this.progressList = progressList;
    }

    public List<PaperLogBean> getThesisProgressNoticeLogList() {
        return thesisProgressNoticeLogList;
    }

    public void setThesisProgressNoticeLogList(List<PaperLogBean> thesisProgressNoticeLogList) {
        this.thesisProgressNoticeLogList = thesisProgressNoticeLogList;
    }

    public int getWaitOpenType() {
        return waitOpenType;
    }

    public void setWaitOpenType(int waitOpenType) {
        this.waitOpenType = waitOpenType;
    }

    public String getWaitOpenTitle() {
        return waitOpenTitle;
    }

    public void setWaitOpenTitle(String waitOpenTitle) {
        this.waitOpenTitle = waitOpenTitle;
    }

    public String getWaitOpenContent() {
        return waitOpenContent;
    }

    public void setWaitOpenContent(String waitOpenContent) {
        this.waitOpenContent = waitOpenContent;
    }

    public String getFlowMemo() {
        return flowMemo;
    }

    public void setFlowMemo(String flowMemo) {
        this.flowMemo = flowMemo;
    }

    public int getIsNeedPopUpNext() {
        return isNeedPopUpNext;
    }

    public void setIsNeedPopUpNext(int isNeedPopUpNext) {
        this.isNeedPopUpNext = isNeedPopUpNext;
    }

    /**
     * Same rule as isPop, applied to the second pop-up flag: only 1 gives true.
     */
    public boolean isPopUpNext() {
        return 1 == isNeedPopUpNext;
    }

    public String getThesisSubmitRead() {
        return thesisSubmitRead;
    }

    public void setThesisSubmitRead(String thesisSubmitRead) {
        this.thesisSubmitRead = thesisSubmitRead;
    }

    public int getIsHaveDraft() {
        return isHaveDraft;
    }

    public void setIsHaveDraft(int isHaveDraft) {
        this.isHaveDraft = isHaveDraft;
    }

    /**
     * Boolean view of the draft flag: 1 gives true, and any other value, including an unset 0,
     * gives false. It sits beside getIsHaveDraft, which returns the raw int.
     */
    public boolean isHaveDraft() {
        return 1 == isHaveDraft;
    }

    public String getDenyType() {
        return denyType;
    }

    public void setDenyType(String denyType) {
        this.denyType = denyType;
    }

    public List<PaperProgress> getProgressTimesList() {
        return progressTimesList;
    }

    public void setProgressTimesList(List<PaperProgress> progressTimesList) {
        this.progressTimesList = progressTimesList;
    }

    public int getIsCanUpload() {
        return isCanUpload;
    }

    public void setIsCanUpload(int isCanUpload) {
        this.isCanUpload = isCanUpload;
    }

    /**
     * Only 1 turns on the upload option; a value such as 2 reads as false, not as a second kind of
     * upload.
     */
    public boolean isCanUpload() {
        return 1 == isCanUpload;
    }

    public String getTeacherImg() {
        return teacherImg;
    }

    public void setTeacherImg(String teacherImg) {
        this.teacherImg = teacherImg;
    }

    public String getTeacherWxId() {
        return teacherWxId;
    }

    public void setTeacherWxId(String teacherWxId) {
        this.teacherWxId = teacherWxId;
    }

    public String getTeacherWxUrl() {
        return teacherWxUrl;
    }

    public void setTeacherWxUrl(String teacherWxUrl) {
        this.teacherWxUrl = teacherWxUrl;
    }

    public String getTeacherMobile() {
        return teacherMobile;
    }

    public void setTeacherMobile(String teacherMobile) {
        this.teacherMobile = teacherMobile;
    }

    public String getTeacherEmail() {
        return teacherEmail;
    }

    public void setTeacherEmail(String teacherEmail) {
        this.teacherEmail = teacherEmail;
    }

    public int getIsShowRequest() {
        return isShowRequest;
    }

    public void setIsShowRequest(int isShowRequest) {
        this.isShowRequest = isShowRequest;
    }

    /**
     * True only for 1. The badge label from getRequestName is stored on its own and may be set
     * even when this is false.
     */
    public boolean isShowRequest() {
        return 1 == isShowRequest;
    }

    public int getIsShowTopicTips() {
        return isShowTopicTips;
    }

    public void setIsShowTopicTips(int isShowTopicTips) {
        this.isShowTopicTips = isShowTopicTips;
    }

    /**
     * The same 1-only rule for the topic-tips flag; topicTipsName is kept separately and is not
     * cleared when this is false.
     */
    public boolean isShowTopicTips() {
        return 1 == isShowTopicTips;
    }

    public String getRequestName() {
        return requestName;
    }

    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    public String getTopicTipsName() {
        return topicTipsName;
    }

    public void setTopicTipsName(String topicTipsName) {
        this.topicTipsName = topicTipsName;
    }

    /**
     * A non-static inner class, so an instance needs an enclosing PaperInfoBean, as in
     * paperInfo.new PaperOption(). Its setters return this, so calls such as
     * option.setPaperId(id).setPaperNum(n).setPaperTitle(t) fit in one expression. No field of
     * PaperInfoBean holds a PaperOption.
     */
    public class PaperOption implements Serializable {

        private String paperId;
        private String paperNum;
        private String paperTitle;

        public String getPaperId() {
            return paperId;
        }

        public PaperOption setPaperId(String paperId) {
            this.paperId = paperId;
            return this;
        }

        public String getPaperNum() {
            return paperNum;
        }

        public PaperOption setPaperNum(String paperNum) {
            this.paperNum = paperNum;
            return this;
        }

        public String getPaperTitle() {
            return paperTitle;
        }

        public PaperOption setPaperTitle(String paperTitle) {
            this.paperTitle = paperTitle;
            return this;
        }
    }

    /**
     * Groups the logs of one submission round: submitCount marks the round and the list holds its
     * entries. It is also a non-static inner class, built as paperInfo.new PaperProgress().
     */
    public class PaperProgress implements Serializable {
        /**
         * Starts at -1, below any real count, so a PaperProgress whose count was never set can be
         * told apart from a count of 0.
         */
        private int submitCount = -1;
        /**
         * This list belongs to the one submission; it is a separate field from the outer bean's
         * list of the same name.
         */
        private List<PaperLogBean> thesisProgressNoticeLogList;    // 进度查询（现修改为后台运行日志）

        public List<PaperLogBean> getThesisProgressNoticeLogList() {
            return thesisProgressNoticeLogList;
        }

        public void setThesisProgressNoticeLogList(List<PaperLogBean> thesisProgressNoticeLogList) {
            this.thesisProgressNoticeLogList = thesisProgressNoticeLogList;
        }

        public int getSubmitCount() {
            return submitCount;
        }

        public void setSubmitCount(int submitCount) {
            this.submitCount = submitCount;
        }
    }
}
