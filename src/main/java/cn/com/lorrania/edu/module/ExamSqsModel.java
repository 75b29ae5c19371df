package cn.com.lorrania.edu.module;

/**
 * One answer field of a sorting question.
 */
public class ExamSqsModel {
    private String answer;
    private boolean isChoose;

    public String getAnswer() {
        return answer;
    }

    public boolean isChoose() {
        return isChoose;
    }
}
