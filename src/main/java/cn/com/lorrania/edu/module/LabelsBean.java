/*
 * Exam-list chip with an int code and a name; both are set once by the constructor and only read
 * after that, since there are no setters.
 */
package cn.com.lorrania.edu.module;

/**
 * Filter chip of the exam list.
 */
public class LabelsBean {
    private int code;
    private String name;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public LabelsBean(int code, String name) {
        this.code = code;
        this.name = name;
    }
}
