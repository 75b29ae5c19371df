/*
 * Holds one exam as a tree of serializable beans: the header with times, counts and a continue
 * flag, one PaperVo, then lists of SectionVo, QuestionVo, QuestionBody and QuestionItemVo, each
 * level owning an ArrayList of the next. A separate tree, ExamTipBean to ErrorSection to
 * ErrorQuestion to ErrorQb, holds tip text, a score and order labels. Every nested class is a
 * non-static inner class. Instances are made through an ExamBean, as in exam.new SectionVo(), and
 * keep a hidden reference to it that Java serialization writes out with them. Besides getAnswer,
 * isExamCopy, isStar and converName, members only store what callers set.
 */
package cn.com.lorrania.edu.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 考试
 */
public class ExamBean implements Serializable {
    private String examNo;//考试编号
    private String courseNo;//课程编号
    private String termNo;//学期号
    /**
     * The score and the three time fields below are Strings. Nothing in this class parses them, so
     * checking formats and comparing times is left to callers.
     */
    private String examScore;//积分
    private String startTime;//考试开始时间
    private String endTime;//考试结束时间
    private String serverTime;//服务器时间
    private String examName;//考试名称
    private String examTitle;//考试名称


    /**
     * Created eagerly and bound to this ExamBean as its outer instance, so getPaperVo returns a
     * non-null paper unless setPaperVo(null) is called. The empty paper already has an empty
     * section list.
     */
    private PaperVo paperVo = new PaperVo();//试卷
    /**
     * These five counts default to 0 and are plain stored values. No code here counts them from
     * the paper's sections, questions or bodies, so whoever fills the exam must set each one.
     */
    private int allSum;//答题总数
    private int rightSum;//正确的总数
    private int errorSum;//错误的总数
    private int subjectSum;//主观题总数
    private int objectiveSum;//客观题总数
    /**
     * Defaults to "1", so a newly built exam reads as open for further answering until "0" is
     * stored. isExamCopy interprets this text and getExamCopy returns it raw.
     */
    private String examCopy = "1";//是否能继续答题 0：否，1是
    /**
     * limitNum is text with no default, so it stays null until set. Nothing here decrements it or
     * ties it to examCopy.
     */
    private String limitNum;//可以继续考试的次数

    public String getExamNo() {
        return examNo;
    }

    public void setExamNo(String examNo) {
        this.examNo = examNo;
    }

    public String getCourseNo() {
        return courseNo;
    }

    public void setCourseNo(String courseNo) {
        this.courseNo = courseNo;
    }

    public String getTermNo() {
        return termNo;
    }

    public void setTermNo(String termNo) {
        this.termNo = termNo;
    }

    public String getExamScore() {
        return examScore;
    }

    public void setExamScore(String examScore) {
        this.examScore = examScore;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getExamTitle() {
        return examTitle;
    }

    public void setExamTitle(String examTitle) {
        this.examTitle = examTitle;
    }

    public PaperVo getPaperVo() {
        return paperVo;
    }

    /**
     * Replaces the whole paper. The new PaperVo keeps whichever ExamBean created it as its outer
     * instance, which need not be this one.
     */
    public void setPaperVo(PaperVo paperVo) {
        this.paperVo = paperVo;
    }

    public int getAllSum() {
        return allSum;
    }

    public void setAllSum(int allSum) {
        this.allSum = allSum;
    }

    public int getRightSum() {
        return rightSum;
    }

    public void setRightSum(int rightSum) {
        this.rightSum = rightSum;
    }

    public int getErrorSum() {
        return errorSum;
    }

    public void setErrorSum(int errorSum) {
        this.errorSum = errorSum;
    }

    public int getSubjectSum() {
        return subjectSum;
    }

    public void setSubjectSum(int subjectSum) {
        this.subjectSum = subjectSum;
    }

    public int getObjectiveSum() {
        return objectiveSum;
    }

    public void setObjectiveSum(int objectiveSum) {
        this.objectiveSum = objectiveSum;
    }

    public String getExamCopy() {
        return examCopy;
    }

    public void setExamCopy(String examCopy) {
        this.examCopy = examCopy;
    }

    /**
     * @return true:可以答题，false不可以答题
     */
    public boolean isExamCopy() {
        // The literal is on the left, so a null examCopy gives true rather than throwing. Only
        // exactly "0" yields false; "1", "2", "" and null all yield true.
        return !"0".equals(examCopy);
    }

    public String getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(String limitNum) {
        this.limitNum = limitNum;
    }

    /**
     * paper表
     */
    public class PaperVo implements Serializable {
        private String paperNo;//试卷编号
        private String paperName;//试卷名称
        /**
         * Both counts are stored numbers that nothing here checks against sectionVoList.size() or
         * against the questions inside the sections.
         */
        private int questionSum;//题目总数
        private int sectionSum;//标题数目
        /**
         * duration is free text; no code here turns it into a time limit or compares it with
         * startTime and endTime.
         */
        private String duration;//持续时间
        private String paperGuide;//考试要求
        /**
         * Starts as an empty ArrayList, so callers can add sections without a null check. The
         * setter stores the given list reference itself, so later changes to that list show here
         * too.
         */
        private List<SectionVo> sectionVoList = new ArrayList<>();


        public String getPaperNo() {
            return paperNo;
        }

        public void setPaperNo(String paperNo) {
            this.paperNo = paperNo;
        }

        public String getPaperName() {
            return paperName;
        }

        public void setPaperName(String paperName) {
            this.paperName = paperName;
        }

        public int getQuestionSum() {
            return questionSum;
        }

        public void setQuestionSum(int questionSum) {
            this.questionSum = questionSum;
        }

        public int getSectionSum() {
            return sectionSum;
        }

        public void setSectionSum(int sectionSum) {
            this.sectionSum = sectionSum;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getPaperGuide() {
            return paperGuide;
        }

        public void setPaperGuide(String paperGuide) {
            this.paperGuide = paperGuide;
        }

        public List<SectionVo> getSectionVoList() {
            return sectionVoList;
        }

        public void setSectionVoList(List<SectionVo> sectionVoList) {
            this.sectionVoList = sectionVoList;
        }
    }

    /**
     * 章节部分   section表
     */
    public class SectionVo implements Serializable {
        private String sectionNo;//大标题编号
        private String sectionTitle;//大标题名称
        private String sectionScore;//标题满分值
        /**
         * Stored as given; nothing here sorts sectionVoList by this value, so the list keeps
         * whatever order it was filled in.
         */
        private int sectionSeq;//标题顺序
        /**
         * Like the paper's counts, this is not tied to questionVoList.size().
         */
        private int questionSum;//标题对应题目的条数
        private List<QuestionVo> questionVoList = new ArrayList<>();

        public String getSectionNo() {
            return sectionNo;
        }

        public void setSectionNo(String sectionNo) {
            this.sectionNo = sectionNo;
        }

        public String getSectionTitle() {
            return sectionTitle;
        }

        public void setSectionTitle(String sectionTitle) {
            this.sectionTitle = sectionTitle;
        }

        public String getSectionScore() {
            return sectionScore;
        }

        public void setSectionScore(String sectionScore) {
            this.sectionScore = sectionScore;
        }

        public int getSectionSeq() {
            return sectionSeq;
        }

        public void setSectionSeq(int sectionSeq) {
            this.sectionSeq = sectionSeq;
        }

        public int getQuestionSum() {
            return questionSum;
        }

        public void setQuestionSum(int questionSum) {
            this.questionSum = questionSum;
        }

        public List<QuestionVo> getQuestionVoList() {
            return questionVoList;
        }

        public void setQuestionVoList(List<QuestionVo> questionVoList) {
            this.questionVoList = questionVoList;
        }
    }

    /**
     * question表
     */
    public class QuestionVo implements Serializable {
        private String questionNo;//大题编号
        private String questionTitle;//大题名称
        private String questionScore;//大题分数
        private String knowledge;
        private int questionType;//大题题型
        private int emptyCount;
        private int questionSeq;//大题的顺序
        /**
         * Not derived from questionBodyList; the count and the list can disagree if only one is
         * set.
         */
        private int questionBodySum;//一层级大题对应下的小题
        /**
         * subjectiveWords and manual also exist on each QuestionBody, and the two levels are
         * stored independently, with no copying between them.
         */
        private int subjectiveWords;//字数限制
        /**
         * Read by isStar, where only the value 1 counts; 0 and any other value are treated alike.
         */
        private int manual;//是否需要人工批改
        private String createTime;
        private List<QuestionBody> questionBodyList = new ArrayList<>();

        public String getQuestionNo() {
            return questionNo;
        }

        public void setQuestionNo(String questionNo) {
            this.questionNo = questionNo;
        }

        public String getQuestionTitle() {
            return questionTitle;
        }

        public void setQuestionTitle(String questionTitle) {
            this.questionTitle = questionTitle;
        }

        public String getQuestionScore() {
            return questionScore;
        }

        public void setQuestionScore(String questionScore) {
            this.questionScore = questionScore;
        }

        public String getKnowledge() {
            return knowledge;
        }

        public void setKnowledge(String knowledge) {
            this.knowledge = knowledge;
        }

        public int getQuestionType() {
            return questionType;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }

        public int getEmptyCount() {
            return emptyCount;
        }

        public void setEmptyCount(int emptyCount) {
            this.emptyCount = emptyCount;
        }

        public int getQuestionSeq() {
            return questionSeq;
        }

        public void setQuestionSeq(int questionSeq) {
            this.questionSeq = questionSeq;
        }

        public int getQuestionBodySum() {
            return questionBodySum;
        }

        public void setQuestionBodySum(int questionBodySum) {
            this.questionBodySum = questionBodySum;
        }

        public int getSubjectiveWords() {
            return subjectiveWords;
        }

        public void setSubjectiveWords(int subjectiveWords) {
            this.subjectiveWords = subjectiveWords;
        }

        public int getManual() {
            return manual;
        }

        public void setManual(int manual) {
            this.manual = manual;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public List<QuestionBody> getQuestionBodyList() {
            return questionBodyList;
        }

        public void setQuestionBodyList(List<QuestionBody> questionBodyList) {
            this.questionBodyList = questionBodyList;
        }

        public boolean isStar() {
            // True only when manual == 1, so a question built with the default manual of 0 returns
            // false.
            return 1 == manual;
        }
    }

    public class QuestionBody implements Serializable {
        private String questionBodyNo;
        private String questionBodyContent;
        /**
         * Stored as given; nothing here derives it from sectionSeq, questionSeq or
         * questionBodySeq.
         */
        private int allIndex;//第几题，总括下的
        private String questionContent;
        private String knowledge;
        /**
         * questionType and questionBodyType are two separate ints. converName takes its code as a
         * parameter instead of reading either field, so the caller decides which one to name.
         */
        private int questionType;
        /**
         * This is a String, while questionSeq on QuestionVo is an int. Compared as text, "10"
         * comes before "9".
         */
        private String questionBodySeq;
        private int subjectiveWords;//字数限制
        private int manual;//是否需要人工批改
        /**
         * Read through getAnswer, which turns null or the text "null" into an empty string.
         * userAnswer has no such step and can still be null.
         */
        private String answer;//正确的
        private String userAnswer;//用户的
        private int questionBodyType;
        private String createTime;
        /**
         * Starts empty. questionItemSum below is a separate number that is not kept equal to this
         * list's size.
         */
        private List<QuestionItemVo> questionItemVoList = new ArrayList<>();
        private String questionBodyScore;
        private int questionItemSum;

        private int viewType;
        private int sectionSeq;
        private String bodyFileUrl;//附件
        /**
         * These repeat QuestionVo's field names but are held separately. No code here fills them
         * from the parent question.
         */
        private String questionTitle;
        private String questionNo;
        /**
         * This boolean is independent of ExamBean's String examCopy and starts false, while the
         * exam's flag starts as "1". Nothing here copies one into the other.
         */
        private boolean examCopy;
        private int itemOType;


        /**
         * Starts false; the accessors are isShowAnswer and setShowAnswer.
         */
        private boolean isShowAnswer;//是否已经显示过答案

        public String getQuestionBodyNo() {
            return questionBodyNo;
        }

        public void setQuestionBodyNo(String questionBodyNo) {
            this.questionBodyNo = questionBodyNo;
        }

        public String getQuestionContent() {
            return questionContent;
        }

        public void setQuestionContent(String questionContent) {
            this.questionContent = questionContent;
        }

        public String getQuestionBodySeq() {
            return questionBodySeq;
        }

        public void setQuestionBodySeq(String questionBodySeq) {
            this.questionBodySeq = questionBodySeq;
        }

        public String getAnswer() {
            // Normalizes in place: a null or the literal text "null" is replaced by "" and written
            // back to the field. After the first call the stored value is "" as well, and this
            // getter never returns null.
            if (answer == null || "null".equals(answer)) {
                answer = "";
            }
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public int getQuestionBodyType() {
            return questionBodyType;
        }

        public void setQuestionBodyType(int questionBodyType) {
            this.questionBodyType = questionBodyType;
        }

        public int getQuestionItemSum() {
            return questionItemSum;
        }

        public void setQuestionItemSum(int questionItemSum) {
            this.questionItemSum = questionItemSum;
        }

        public String getQuestionBodyScore() {
            return questionBodyScore;
        }

        public void setQuestionBodyScore(String questionBodyScore) {
            this.questionBodyScore = questionBodyScore;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public String getBodyFileUrl() {
            return bodyFileUrl;
        }

        public void setBodyFileUrl(String bodyFileUrl) {
            this.bodyFileUrl = bodyFileUrl;
        }

        public List<QuestionItemVo> getQuestionItemVoList() {
            return questionItemVoList;
        }

        public void setQuestionItemVoList(List<QuestionItemVo> questionItemVoList) {
            this.questionItemVoList = questionItemVoList;
        }

        public String getQuestionTitle() {
            return questionTitle;
        }

        public void setQuestionTitle(String questionTitle) {
            this.questionTitle = questionTitle;
        }

        public String getQuestionBodyContent() {
            return questionBodyContent;
        }

        public void setQuestionBodyContent(String questionBodyContent) {
            this.questionBodyContent = questionBodyContent;
        }

        public int getAllIndex() {
            return allIndex;
        }

        public void setAllIndex(int allIndex) {
            this.allIndex = allIndex;
        }

        public String getQuestionNo() {
            return questionNo;
        }

        public void setQuestionNo(String questionNo) {
            this.questionNo = questionNo;
        }

        public int getQuestionType() {
            return questionType;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }

        public boolean isShowAnswer() {
            return isShowAnswer;
        }

        public void setShowAnswer(boolean showAnswer) {
            isShowAnswer = showAnswer;
        }

        public String getKnowledge() {
            return knowledge;
        }

        public void setKnowledge(String knowledge) {
            this.knowledge = knowledge;
        }

        public String getUserAnswer() {
            return userAnswer;
        }

        public void setUserAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
        }

        public boolean isExamCopy() {
            return examCopy;
        }

        public void setExamCopy(boolean examCopy) {
            this.examCopy = examCopy;
        }

        public int getItemOType() {
            return itemOType;
        }

        public void setItemOType(int itemOType) {
            this.itemOType = itemOType;
        }

        public int getSubjectiveWords() {
            return subjectiveWords;
        }

        public void setSubjectiveWords(int subjectiveWords) {
            this.subjectiveWords = subjectiveWords;
        }

        public int getManual() {
            return manual;
        }

        public void setManual(int manual) {
            this.manual = manual;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getSectionSeq() {
            return sectionSeq;
        }

        public void setSectionSeq(int sectionSeq) {
            this.sectionSeq = sectionSeq;
        }

        public boolean isStar() {
            // Same rule as QuestionVo.isStar, applied to this body's own manual value.
            return 1 == manual;
        }

        //1：单选题   2：多选题  3：判断题  4：填空题 5：阅读题 6：排序题 51：简答题 52：名词解释 53：小组讨论 54:调查报告 55:论文撰写 56:材料分析 57:应用题 58:案例分析 59:论述题
        public String converName(int questionBodyType) {
            // Starts empty and the switch has no default branch, so any code outside the fifteen
            // listed returns "". For example, converName(7) gives "" while converName(51) gives
            // the label for 51.
            String name = "";
            switch (questionBodyType) {
                case 1://1":单选题
                    name = "单选题";
                    break;
                case 2://2"：多选题
                    name = "多选题";
                    break;
                case 3://3：判断
                    name = "判断题";
                    break;
                case 4://4：填空题
                    name = "填空题";
                    break;
                case 5://5：阅读题
                    name = "阅读题";
                    break;
                case 6://6：排序题
                    name = "排序题";
                    break;
                case 51://51：简答题
                    name = "简答题";
                    break;
                case 52://52：名词解释
                    name = "名词解释";
                    break;
                case 53://53：小组讨论
                    name = "小组讨论";
                    break;
                case 54://54:调查报告
                    name = "调查报告";
                    break;
                case 55://55:论文撰写
                    name = "论文撰写";
                    break;
                case 56://56:材料分析
                    name = "材料分析";
                    break;
                case 57://57:应用题
                    name = "应用题";
                    break;
                case 58://58:案例分析
                    name = "案例分析";
                    break;
                case 59://59:论述题
                    name = "论述题";
                    break;
            }
            return name;
        }
    }

    public class QuestionItemVo implements Serializable {
        private String itemNo;
        private String itemContent;
        private int itemSeq;
        /**
         * An int rather than a boolean; no method here reads it.
         */
        private int isRight;
        private String itemFileUrl;
        private String itemScore;

        private int viewType;
        /**
         * Starts false; its setter is setSelect, matching the bean form for a boolean named
         * isSelect.
         */
        private boolean isSelect;
        private String questionNo;
        private String answer;

        public String getItemNo() {
            return itemNo;
        }

        public void setItemNo(String itemNo) {
            this.itemNo = itemNo;
        }

        public String getItemContent() {
            return itemContent;
        }

        public void setItemContent(String itemContent) {
            this.itemContent = itemContent;
        }

        public int getItemSeq() {
            return itemSeq;
        }

        public void setItemSeq(int itemSeq) {
            this.itemSeq = itemSeq;
        }

        public int getIsRight() {
            return isRight;
        }

        public void setIsRight(int isRight) {
            this.isRight = isRight;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public String getItemFileUrl() {
            return itemFileUrl;
        }

        public void setItemFileUrl(String itemFileUrl) {
            this.itemFileUrl = itemFileUrl;
        }

        public String getItemScore() {
            return itemScore;
        }

        public void setItemScore(String itemScore) {
            this.itemScore = itemScore;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getAnswer() {
            // Unlike QuestionBody.getAnswer, this returns the field as stored, so it may be null
            // or the text "null".
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getQuestionNo() {
            return questionNo;
        }

        public void setQuestionNo(String questionNo) {
            this.questionNo = questionNo;
        }
    }

    public class ExamTipBean implements Serializable {
        /**
         * msg, msg1 and score start as empty strings, so they read as "" rather than null until a
         * setter stores null. isShowScore and examTips are ints starting at 0. These fields have
         * package access, so same-package code can also bypass the setters.
         */
        String msg = "";
        String msg1 = "";
        int isShowScore;
        String score = "";
        int examTips;

        /**
         * Starts empty. Each ErrorSection holds its own list of ErrorQuestion, which in turn holds
         * ErrorQb entries.
         */
        List<ErrorSection> errorSectionVos = new ArrayList<>();

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getMsg1() {
            return msg1;
        }

        public void setMsg1(String msg1) {
            this.msg1 = msg1;
        }

        public int getIsShowScore() {
            return isShowScore;
        }

        public void setIsShowScore(int isShowScore) {
            this.isShowScore = isShowScore;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public int getExamTips() {
            return examTips;
        }

        public void setExamTips(int examTips) {
            this.examTips = examTips;
        }

        public List<ErrorSection> getErrorSectionVos() {
            return errorSectionVos;
        }

        public void setErrorSectionVos(List<ErrorSection> errorSectionVos) {
            this.errorSectionVos = errorSectionVos;
        }
    }

    public class ErrorSection implements Serializable {
        /**
         * Starts empty; its accessors use the same name, errorQuestioniVos.
         */
        List<ErrorQuestion> errorQuestioniVos = new ArrayList<>();

        public List<ErrorQuestion> getErrorQuestioniVos() {
            return errorQuestioniVos;
        }

        public void setErrorQuestioniVos(List<ErrorQuestion> errorQuestioniVos) {
            this.errorQuestioniVos = errorQuestioniVos;
        }
    }

    public class ErrorQuestion implements Serializable {
        /**
         * Starts as "" and is text. The lower-case q after get and set follows the bean pattern
         * for a property named qOrder.
         */
        String qOrder = "";
        List<ErrorQb> errorQbVos = new ArrayList<>();

        public String getqOrder() {
            return qOrder;
        }

        public void setqOrder(String qOrder) {
            this.qOrder = qOrder;
        }

        public List<ErrorQb> getErrorQbVos() {
            return errorQbVos;
        }

        public void setErrorQbVos(List<ErrorQb> errorQbVos) {
            this.errorQbVos = errorQbVos;
        }
    }

    public class ErrorQb implements Serializable {
        /**
         * Starts as ""; getqOrder and setqOrder below read and write this field.
         */
        String qQrder = "";

        public String getqOrder() {
            return qQrder;
        }

        public void setqOrder(String qOrder) {
            this.qQrder = qOrder;
        }
    }

}
