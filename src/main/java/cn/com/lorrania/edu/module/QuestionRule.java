/*
 * Groups a course number, an exam number, two int values (highVer and sort) and a list of
 * QuestionRuleBean entries. Each value is stored and returned as given, with no logic.
 */
package cn.com.lorrania.edu.module;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also writes questionRule and each of its elements, so both the list
 * implementation and QuestionRuleBean must be serializable at runtime, or writeObject throws
 * NotSerializableException.
 */
public class QuestionRule implements Serializable{

    private String courseNo;
    private String examNo;
    /**
     * highVer and sort default to 0 when never set; this class does not compare or order anything
     * by them.
     */
    private int highVer;
    private int sort;
    /**
     * Null until set rather than an empty list; callers reading it must handle null.
     */
    private List<QuestionRuleBean> questionRule;

    public String getCourseNo() {
        return courseNo;
    }

    public void setCourseNo(String courseNo) {
        this.courseNo = courseNo;
    }

    public String getExamNo() {
        return examNo;
    }

    public void setExamNo(String examNo) {
        this.examNo = examNo;
    }

    public int getHighVer() {
        return highVer;
    }

    public void setHighVer(int highVer) {
        this.highVer = highVer;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<QuestionRuleBean> getQuestionRule() {
        return questionRule;
    }

    public void setQuestionRule(List<QuestionRuleBean> questionRule) {
        this.questionRule = questionRule;
    }


}
