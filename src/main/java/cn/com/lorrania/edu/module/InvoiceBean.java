/*
 * Holds one invoice record as strings: invoice type, payment year and term, file URL, creation
 * time and electronic invoice number. Each getter returns its field as last set, or null before
 * any set.
 */
package cn.com.lorrania.edu.module;

public class InvoiceBean {
    private String invoice; //发票类型
    private String payYear; //届次
    private String payTerm; //学期
    private String invoiceUrl; //发票路径
    /**
     * Times, years and terms are kept as raw strings, so setting them involves no parsing or
     * format check.
     */
    private String createTime;
    //电子发票号码
    private String electronicInvoiceNumber;

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getPayYear() {
        return payYear;
    }

    public void setPayYear(String payYear) {
        this.payYear = payYear;
    }

    public String getPayTerm() {
        return payTerm;
    }

    public void setPayTerm(String payTerm) {
        this.payTerm = payTerm;
    }

    public String getElectronicInvoiceNumber() {
        return electronicInvoiceNumber;
    }

    public void setElectronicInvoiceNumber(String electronicInvoiceNumber) {
        this.electronicInvoiceNumber = electronicInvoiceNumber;
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        this.invoiceUrl = invoiceUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
