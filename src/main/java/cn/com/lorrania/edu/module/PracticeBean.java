/*
 * Wraps one list of StudyBean.ExercisesExams behind a getter and setter; the list reference is
 * stored as passed, is null until set, and the class is not Serializable.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

public class PracticeBean {

    private List<StudyBean.ExercisesExams> exercisesExams;

    public List<StudyBean.ExercisesExams> getExercisesExams() {
        return exercisesExams;
    }

    public void setExercisesExams(List<StudyBean.ExercisesExams> exercisesExams) {
        this.exercisesExams = exercisesExams;
    }

}
