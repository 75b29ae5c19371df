/*
 * A serializable term holding only a number and a name, both with setters, so a caller can build
 * or change an entry locally.
 */
package cn.com.lorrania.edu.module;

import java.io.Serializable;

/**
 * Term (SignExamBean.ssList, StudyBean.terms).
 */
public class TermsModel implements Serializable {
    private String termNo;
    private String termName;

    public String getTermNo() {
        return termNo;
    }

    public void setTermNo(String termNo) {
        this.termNo = termNo;
    }

    public String getTermName() {
        return termName;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }
}
