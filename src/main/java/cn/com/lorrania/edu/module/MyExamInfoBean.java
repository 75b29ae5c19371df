/*
 * Holds thirteen exam counters as boxed Integers: isExam, five Xz counters, five Zz counters with
 * the same names (noJoin, read, pass, noPass, submitted), and the allXkExam and allZkExam totals.
 * Every field starts at 0, and each accessor only stores or returns its value.
 */
package cn.com.lorrania.edu.module;

public class MyExamInfoBean {

    /**
     * Starting each field at 0 means every getter on a new bean returns 0 rather than null.
     */
    private Integer isExam = 0;
    private Integer noJoinXzExam = 0;
    private Integer readXzExam = 0;
    private Integer passXzExam = 0;
    private Integer noPassXzExam = 0;
    private Integer submittedXz = 0;
    private Integer noJoinZzExam = 0;
    private Integer readZzExam = 0;
    private Integer passZzExam = 0;
    private Integer noPassZzExam = 0;
    private Integer submittedZz = 0;
    /**
     * allXkExam and allZkExam are stored apart from the per-state counters; nothing here sums the
     * Xz or Zz fields into them.
     */
    private Integer allXkExam = 0;
    private Integer allZkExam = 0;

    /**
     * Compare these values with equals or after unboxing. Using == between two Integer objects
     * compares identity, which matches equal values reliably only inside the small cached range.
     */
    public Integer getIsExam() {
        return isExam;
    }

    /**
     * Setters accept null, after which the getter returns null, and assigning that to an int
     * throws NullPointerException on unboxing.
     */
    public void setIsExam(Integer isExam) {
        this.isExam = isExam;
    }

    public Integer getNoJoinXzExam() {
        return noJoinXzExam;
    }

    public void setNoJoinXzExam(Integer noJoinXzExam) {
        this.noJoinXzExam = noJoinXzExam;
    }

    public Integer getReadXzExam() {
        return readXzExam;
    }

    public void setReadXzExam(Integer readXzExam) {
        this.readXzExam = readXzExam;
    }

    public Integer getPassXzExam() {
        return passXzExam;
    }

    public void setPassXzExam(Integer passXzExam) {
        this.passXzExam = passXzExam;
    }

    public Integer getNoPassXzExam() {
        return noPassXzExam;
    }

    public void setNoPassXzExam(Integer noPassXzExam) {
        this.noPassXzExam = noPassXzExam;
    }

    public Integer getSubmittedXz() {
        return submittedXz;
    }

    public void setSubmittedXz(Integer submittedXz) {
        this.submittedXz = submittedXz;
    }

    public Integer getNoJoinZzExam() {
        return noJoinZzExam;
    }

    public void setNoJoinZzExam(Integer noJoinZzExam) {
        this.noJoinZzExam = noJoinZzExam;
    }

    public Integer getReadZzExam() {
        return readZzExam;
    }

    public void setReadZzExam(Integer readZzExam) {
        this.readZzExam = readZzExam;
    }

    public Integer getPassZzExam() {
        return passZzExam;
    }

    public void setPassZzExam(Integer passZzExam) {
        this.passZzExam = passZzExam;
    }

    public Integer getNoPassZzExam() {
        return noPassZzExam;
    }

    public void setNoPassZzExam(Integer noPassZzExam) {
        this.noPassZzExam = noPassZzExam;
    }

    public Integer getSubmittedZz() {
        return submittedZz;
    }

    public void setSubmittedZz(Integer submittedZz) {
        this.submittedZz = submittedZz;
    }

    public Integer getAllXkExam() {
        return allXkExam;
    }

    public void setAllXkExam(Integer allXkExam) {
        this.allXkExam = allXkExam;
    }

    public Integer getAllZkExam() {
        return allZkExam;
    }

    public void setAllZkExam(Integer allZkExam) {
        this.allZkExam = allZkExam;
    }
}
