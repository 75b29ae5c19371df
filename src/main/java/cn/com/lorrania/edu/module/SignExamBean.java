/*
 * Pairs a message string with a list of TermsModel entries; both are stored and returned as given,
 * and the list stays null until setSsList is called.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

public class SignExamBean {
    private String msgInfo;
    private List<TermsModel> ssList;

    public List<TermsModel> getSsList() {
        return ssList;
    }

    public void setSsList(List<TermsModel> ssList) {
        this.ssList = ssList;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }
}
