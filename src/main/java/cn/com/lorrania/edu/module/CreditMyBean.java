/*
 * Carries integral figures in todayIntegral, ysetedayIntegral and allIntegral, plus a grade number
 * and name. Each getter returns what its setter stored, with no arithmetic linking the fields, so
 * allIntegral is never recomputed from the others. Unset numbers read 0 and the name reads null.
 */
package cn.com.lorrania.edu.module;

public class CreditMyBean {
    private int todayIntegral;
    private int ysetedayIntegral;
    private int allIntegral;
    private int integralGrandeNo;
    private String integralGrandeName;

    public int getTodayIntegral() {
        return todayIntegral;
    }

    public void setTodayIntegral(int todayIntegral) {
        this.todayIntegral = todayIntegral;
    }

    public int getYsetedayIntegral() {
        return ysetedayIntegral;
    }

    public void setYsetedayIntegral(int ysetedayIntegral) {
        this.ysetedayIntegral = ysetedayIntegral;
    }

    public int getAllIntegral() {
        return allIntegral;
    }

    public void setAllIntegral(int allIntegral) {
        this.allIntegral = allIntegral;
    }

    public int getIntegralGrandeNo() {
        return integralGrandeNo;
    }

    public void setIntegralGrandeNo(int integralGrandeNo) {
        this.integralGrandeNo = integralGrandeNo;
    }

    public String getIntegralGrandeName() {
        return integralGrandeName;
    }

    public void setIntegralGrandeName(String integralGrandeName) {
        this.integralGrandeName = integralGrandeName;
    }
}
