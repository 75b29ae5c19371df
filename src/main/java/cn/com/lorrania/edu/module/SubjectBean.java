/*
 * Describes one subject exercise by id, name, picture address and time text, read through getters
 * only. Being Serializable, it can go through Java serialization as a whole.
 */
package cn.com.lorrania.edu.module;

import java.io.Serializable;

/**
 * Subject exercise (subjectExercisePageList).
 */
public class SubjectBean implements Serializable {
    private String id;
    private String exerciseName;
    private String exercisePic;
    private String time;

    public String getId() {
        return id;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    public String getExercisePic() {
        return exercisePic;
    }

    public String getTime() {
        return time;
    }
}
