/*
 * Pairs a numeric status with the saved admission form as an ApplyInfoBean; the form can be
 * swapped through setResult, while the status is only ever read.
 */
package cn.com.lorrania.edu.module;

/**
 * Saved admission form and its status (getRegisterInfo).
 */
public class ApplyResgisterInfoBean {
    private int status;
    private ApplyInfoBean result;

    public int getStatus() {
        return status;
    }

    public ApplyInfoBean getResult() {
        return result;
    }

    public void setResult(ApplyInfoBean result) {
        this.result = result;
    }
}
