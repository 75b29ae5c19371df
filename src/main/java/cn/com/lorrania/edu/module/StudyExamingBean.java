/*
 * Groups a list of StudyBean.ExercisesExams entries with two title strings and a separate count.
 * examCount is set on its own, so nothing here keeps it equal to the list's size.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

public class StudyExamingBean {
    private String bottonTitle;
    private String thirdTitle;
    private int examCount;
    /**
     * Uses the static nested type, so entries need no StudyBean instance.
     */
    private List<StudyBean.ExercisesExams> examList;

    public String getThirdTitle() {
        return thirdTitle;
    }

    public void setThirdTitle(String thirdTitle) {
        this.thirdTitle = thirdTitle;
    }

    public String getBottonTitle() {
        return bottonTitle;
    }

    public void setBottonTitle(String bottonTitle) {
        this.bottonTitle = bottonTitle;
    }

    public int getExamCount() {
        return examCount;
    }

    public void setExamCount(int examCount) {
        this.examCount = examCount;
    }

    public List<StudyBean.ExercisesExams> getExamList() {
        return examList;
    }

    public void setExamList(List<StudyBean.ExercisesExams> examList) {
        this.examList = examList;
    }
}
