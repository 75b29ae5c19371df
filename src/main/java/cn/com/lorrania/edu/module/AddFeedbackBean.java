/*
 * Plain data holder for the reply to a submitted feedback: a problem description, a message and a
 * limit flag, each read and written through an unchecked getter and setter pair.
 */
package cn.com.lorrania.edu.module;

/**
 * <pre>
 *     desc   : 反馈提交成功后返回的字段
 * </pre>
 */

public class AddFeedbackBean {

    /**
     * 问题描述
     */
    private String problemDescribe;
    /**
     * 描述
     */
    private String msg;
    /**
     * 是否限制 0不限制，1限制
     */
    private int isLimit;

    public String getProblemDescribe() {
        return problemDescribe;
    }

    public void setProblemDescribe(String problemDescribe) {
        this.problemDescribe = problemDescribe;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * isLimit is a plain int, so values other than 0 and 1 are kept as given, and a bean whose
     * flag was never set reads 0, the not-limited case.
     */
    public int getIsLimit() {
        return isLimit;
    }

    public void setIsLimit(int isLimit) {
        this.isLimit = isLimit;
    }
}
