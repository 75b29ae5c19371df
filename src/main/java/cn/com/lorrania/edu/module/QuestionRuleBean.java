package cn.com.lorrania.edu.module;

import java.io.Serializable;

/**
 * Number of questions of one type (getRuleQuestionSum/getRuleWqsSum; element of QuestionRule).
 */
public class QuestionRuleBean implements Serializable {
    private int questionType;
    private int questionSum;

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public int getQuestionSum() {
        return questionSum;
    }

    public void setQuestionSum(int questionSum) {
        this.questionSum = questionSum;
    }
}
