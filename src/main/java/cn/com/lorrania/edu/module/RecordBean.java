/*
 * Holds one course's record: name and nature, three scores kept as text, an explanation string,
 * and the int fields scoreResult, onlyFinal, isFinish, isPass, passTag and courseType. Each setter
 * stores its argument unchanged and each getter returns it. No field is derived from another:
 * finalScore is not computed from usualScore and finishScore, and isPass is not inferred from any
 * score.
 */
package cn.com.lorrania.edu.module;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the field set changes the derived one, and
 * instances serialized before that change can no longer be read.
 */
public class RecordBean implements Serializable{

    private String courseName;
    /**
     * Scores are Strings, so comparison or arithmetic needs parsing by the caller; text order
     * differs from numeric order, e.g. "9".compareTo("85") is positive although 9 < 85.
     */
    private String usualScore;
    private String finishScore;
    private String finalScore;
    /**
     * These int fields default to 0 when never set, so an absent value reads the same as an
     * explicit 0; this class does not fix which numbers are valid.
     */
    private int scoreResult;
    private int onlyFinal;
    private int isFinish;
    private int isPass;
    private int passTag;
    /**
     * Not tied to any int field: setting it changes neither isPass nor scoreResult, and it stays
     * null until set.
     */
    private String invalidExplain;
    /**
     * courseType is an int while courseNature is text; they are set separately and nothing keeps
     * them consistent.
     */
    private int courseType;
    private String courseNature;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getUsualScore() {
        return usualScore;
    }

    public void setUsualScore(String usualScore) {
        this.usualScore = usualScore;
    }

    public String getFinishScore() {
        return finishScore;
    }

    public void setFinishScore(String finishScore) {
        this.finishScore = finishScore;
    }

    public String getFinalScore() {
        return finalScore;
    }

    public void setFinalScore(String finalScore) {
        this.finalScore = finalScore;
    }

    public int getScoreResult() {
        return scoreResult;
    }

    public void setScoreResult(int scoreResult) {
        this.scoreResult = scoreResult;
    }

    public int getOnlyFinal() {
        return onlyFinal;
    }

    public void setOnlyFinal(int onlyFinal) {
        this.onlyFinal = onlyFinal;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public int getIsPass() {
        return isPass;
    }

    public void setIsPass(int isPass) {
        this.isPass = isPass;
    }

    public int getPassTag() {
        return passTag;
    }

    public void setPassTag(int passTag) {
        this.passTag = passTag;
    }

    public String getInvalidExplain() {
        return invalidExplain;
    }

    public void setInvalidExplain(String invalidExplain) {
        this.invalidExplain = invalidExplain;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getCourseNature() {
        return courseNature;
    }

    public void setCourseNature(String courseNature) {
        this.courseNature = courseNature;
    }
}
