/*
 * Carries one student's exam answer sheet: exam, paper and course numbers, remaining time, an
 * auto-submit flag, a start time and a list of per-question ExamAnswerVos. getSubjectCheckInfo
 * calls getTips, which walks that list alongside a parallel list of minimum lengths. For each
 * subjective answer that is too short, getTips records the 1-based question number and a tip. A
 * tip already seen is stored with an empty value. getSubjectCheckInfo then folds these into one
 * numbered message that lists the question numbers under each distinct tip. converName and
 * isSubject must recognise the same type codes.
 */
package cn.com.lorrania.edu.module;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AnswerBean implements Serializable{

    /**
     * 考试计划表考号
     */
    private String examNo;
    private String examPaperNo;


    private int surplusTime;//剩余时间
    /**
     * The flag is text defaulting to "false", not a boolean, so readers compare strings.
     */
    private String autoSubmit="false";//是否自动提交
    private long startTime;

    private List<ExamAnswerVos> examAnswerVos;
    private String courseNo;

    /**
     * 默认调用
     */
    public AnswerBean() {
    }
    /**
     * examCourseNo is stored as courseNo. startTime stays 0 and examAnswerVos stays null until
     * their setters run.
     */
    public AnswerBean(String examNo, String examPaperNo, String examCourseNo,int surplusTime) {
        this.examNo = examNo;
        this.examPaperNo = examPaperNo;
        this.courseNo = examCourseNo;
        this.surplusTime = surplusTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getExamNo() {
        return examNo;
    }

    public void setExamNo(String examNo) {
        this.examNo = examNo;
    }

    public String getExamPaperNo() {
        return examPaperNo;
    }

    public void setExamPaperNo(String examPaperNo) {
        this.examPaperNo = examPaperNo;
    }

    public List<ExamAnswerVos> getExamAnswerVos() {
        return examAnswerVos;
    }

    public void setExamAnswerVos(List<ExamAnswerVos> examAnswerVos) {
        this.examAnswerVos = examAnswerVos;
    }

    public int getSurplusTime() {
        return surplusTime;
    }

    public void setSurplusTime(int surplusTime) {
        this.surplusTime = surplusTime;
    }

    public String getAutoSubmit() {
        return autoSubmit;
    }

    public void setAutoSubmit(String autoSubmit) {
        this.autoSubmit = autoSubmit;
    }
    /**
     * Non-static inner class: each instance holds its enclosing AnswerBean, so serialising an
     * ExamAnswerVos also serialises that outer bean.
     */
    public class ExamAnswerVos implements Serializable{

        /**
         * 题目类型
         */
        private int questionType;

        /**
         * 题目编号
         */
        private String questionNo;

        /**
         * 题目答案
         */
        private String answer;

        /*
        显示题目分数  不是实际分数
         */
        private double questionScore;

        /**
         * 是否阅读题目
         */
        private int isReadQuestion=0;
        /**
         * 节点编号
         */
        private String sectionNo;

        private String sNo="1";

        /**
         * 习题编号
         */
        private String qNo;

        private String rightAnswer;

        /**
         * 小题编号
         */
        private String pQuestionNo;

        /**
         * 构造方法
         * @param questionType 题目类型
         * @param questionNo 题目编号
         * @param answer 题目答案
         */
        public ExamAnswerVos(int questionType, String questionNo, String answer) {
            this.questionType = questionType;
            this.questionNo = questionNo;
            this.answer = answer;
        }

        public ExamAnswerVos(int questionType, String questionNo, String answer, double questionScore, int isReadQuestion, String sectionNo) {
            this.questionType = questionType;
            this.questionNo = questionNo;
            this.answer = answer;
            this.questionScore = questionScore;
            this.isReadQuestion = isReadQuestion;
            this.sectionNo = sectionNo;
        }

        public ExamAnswerVos(int questionType, String questionNo, String answer, double questionScore, int isReadQuestion, String sectionNo, String qNo) {
            this.questionType = questionType;
            this.questionNo = questionNo;
            this.answer = answer;
            this.questionScore = questionScore;
            this.isReadQuestion = isReadQuestion;
            this.sectionNo = sectionNo;
            this.qNo = qNo;
        }

        /**
         * Unlike the seven-argument form, this one sets rightAnswer and pQuestionNo but leaves qNo
         * null.
         */
        public ExamAnswerVos(int questionType, String questionNo, String answer, double questionScore, int isReadQuestion, String sectionNo, String rightAnswer, String pQuestionNo) {
            this.questionType = questionType;
            this.questionNo = questionNo;
            this.answer = answer;
            this.questionScore = questionScore;
            this.isReadQuestion = isReadQuestion;
            this.sectionNo = sectionNo;
            this.rightAnswer = rightAnswer;
            this.pQuestionNo = pQuestionNo;
        }

        /**
         * 默认调用
         */
        public ExamAnswerVos() {
        }

        public int getQuestionType() {
            return questionType;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }

        public String getQuestionNo() {
            return questionNo;
        }

        public void setQuestionNo(String questionNo) {
            this.questionNo = questionNo;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public double getQuestionScore() {
            return questionScore;
        }

        public void setQuestionScore(double questionScore) {
            this.questionScore = questionScore;
        }

        public int getIsReadQuestion() {
            return isReadQuestion;
        }

        public void setIsReadQuestion(int isReadQuestion) {
            this.isReadQuestion = isReadQuestion;
        }

        public String getSectionNo() {
            return sectionNo;
        }

        public void setSectionNo(String sectionNo) {
            this.sectionNo = sectionNo;
        }
    }
    /**
     * Returns null for a null or empty answer list and "" when no answer is too short. wts is read
     * by the same index as examAnswerVos, so it must be at least as long, or getTips throws.
     * Example: questions 1 and 3 are type 51 with minimum 50, and question 2 is type 52 with
     * minimum 20, all too short. The result is
     * "1.简答题答题字数不得低于50字。（请检查1,3题）\n2.名词解释答题字数不得低于20字。（请检查2题）".
     */
    public String getSubjectCheckInfo(List<Integer> wts) {// List 承载每题最低字数值。
        if (examAnswerVos==null|| examAnswerVos.size() == 0){
            return null;
        }
        String message = "";
        int i = 1;
        LinkedHashMap<Integer, String> tips = getTips(wts);
        for (Map.Entry<Integer, String> entry : tips.entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue()))
            {
                // The first tip opens the message. Each later tip first closes the previous item
                // with "题）\n", so exactly one item is left open for the final close.
                if (i == 1){
                    message = i + "." +  entry.getValue()+ "（请检查"+ entry.getKey();
                } else{
                    message = message + "题）\n" + i + "." +  entry.getValue() + "（请检查"+ entry.getKey();
                }
                i++;
            }else{
                // An empty value marks a repeat of an earlier tip. Only its question number is
                // appended, to the list of that earlier tip.
                int k = entry.getKey() - 1;
                // The tip text includes the leading "." so it matches an item's text after its
                // number, not a stray substring elsewhere.
                String tip = "." + converName(examAnswerVos.get(k).getQuestionType()) + "答题字数不得低于" + wts.get(k) + "字。（请检查";
                int end = message.indexOf("题）", message.indexOf(tip));
                // When the matching tip is the still-open last item, no "题）" follows it yet, so
                // the number is appended at the end.
                if (end < 0) end = message.length();
                message = message.substring(0, end) + "," + entry.getKey() + message.substring(end);
            }
        }
        // Closes the last open item. It is skipped when nothing was added, so the no-tip case
        // stays "".
        if (!TextUtils.isEmpty(message)){
            message = message + "题）";
        }
        return message;
    }

    /**
     * Keys are 1-based question positions in ascending order, kept by LinkedHashMap. Only
     * subjective types are checked, and a minimum of 0 or less means no check. A null answer
     * counts as too short. Length is String.length(), so spaces and punctuation count.
     * examAnswerVos must be non-null when this is called directly.
     */
    public LinkedHashMap<Integer, String> getTips( List<Integer> wts) {
        LinkedHashMap<Integer, String> hashMap = new LinkedHashMap<>();
        for (int i = 0; i < examAnswerVos.size(); i++) {// 排除其它题型
            ExamAnswerVos ex = examAnswerVos.get(i);
            if (!isSubject( ex.getQuestionType())) continue;
            String str = examAnswerVos.get(i).getAnswer(); // 学生答题内容
            int wt = wts.get(i);// 题的最低字数值

            if (wt > 0 && (str == null || str.length() < wt)) {
                String s = converName(ex.getQuestionType()) + "答题字数不得低于" + wt + "字。";
                if (hashMap.containsValue(s)){
                    hashMap.put(i + 1, "");
                }else{
                    hashMap.put(i + 1, s);
                }
            }
        }
        return hashMap;
    }

    /**
     * Maps a question type code to its display name, with "" for unknown codes. The arithmetic
     * labels are compile-time constants equal to 57, 58, 59 and 4.
     */
    private String converName( int ques) {
        switch (ques) {
            case 51:
                return "简答题";
            case 52:
                return "名词解释";
            case 53:
                return "小组讨论";
            case 54:
                return "调查报告";
            case 55:
                return "论文撰写";
            case 56:
                return "材料分析";
            case 51 + 6:
                return "应用题" ;
            case 51 + 7:
                return "案例分析" ;
            case 51 + 8:
                return "论述题" ;
            case 51 - 47:
                return "填空题" ;
            default:
                return "";
        }
    }

    /**
     * 判断题目是否主观题
     */
    private boolean isSubject(int t) {
        // Must list the same codes as converName; a code present in only one of them either goes
        // unchecked or yields a tip with an empty name.
        switch (t) {
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 51 + 6:
            case 51 + 7:
            case 51 + 8:
            case 51 - 47:
                return true;
            default:
                return false;
        }
    }

}
