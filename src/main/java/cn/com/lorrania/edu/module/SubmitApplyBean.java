/*
 * Holds a single message string, outMsg, set and read through one plain setter and getter.
 */
package cn.com.lorrania.edu.module;

public class SubmitApplyBean {

    /**
     * outMsg : 申请报名成功
     */

    private String outMsg;

    public String getOutMsg() {
        return outMsg;
    }

    public void setOutMsg(String outMsg) {
        this.outMsg = outMsg;
    }
}
