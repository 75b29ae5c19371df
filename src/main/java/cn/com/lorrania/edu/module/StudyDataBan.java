package cn.com.lorrania.edu.module;

/**
 * Study log id (studyDataLog/studyDataLogEnd).
 */
public class StudyDataBan {
    private String id;

    public String getId() {
        return id;
    }
}
