/*
 * Holds a batch's number and name as read from the response; it has no setters.
 */
package cn.com.lorrania.edu.module;

/**
 * Admission batch (student/getAbList).
 */
public class AbListBean {
    private String abNo;
    private String abName;

    public String getAbNo() {
        return abNo;
    }

    public String getAbName() {
        return abName;
    }
}
