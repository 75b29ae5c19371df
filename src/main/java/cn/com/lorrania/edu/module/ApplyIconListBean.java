/*
 * One entry of the icon list shown on an application page: form number, form name, icon image
 * path, sort number and a show sign, all strings with plain accessors.
 */
package cn.com.lorrania.edu.module;

/**
 * <pre>
 *     desc   : 申请页面上面内容列表
 * </pre>
 */

public class ApplyIconListBean {

    /**
     * 表单编号
     */
    private String wftpNo;

    /**
     * 表单名称
     */
    private String asWftpName;

    /**
     * 表单图标路径
     */
    private String iconImg;

    /**
     * 排序号
     */
    private String iconSort;

    /**
     * Stored as given; this class does not interpret its values.
     */
    private String showSign;

    public String getWftpNo() {
        return wftpNo;
    }

    public void setWftpNo(String wftpNo) {
        this.wftpNo = wftpNo;
    }

    public String getAsWftpName() {
        return asWftpName;
    }

    public void setAsWftpName(String asWftpName) {
        this.asWftpName = asWftpName;
    }

    public String getIconImg() {
        return iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    /**
     * The sort number is text, so ordering by the string puts "10" before "2". It must be parsed
     * for a numeric order.
     */
    public String getIconSort() {
        return iconSort;
    }

    public void setIconSort(String iconSort) {
        this.iconSort = iconSort;
    }

    public String getShowSign() {
        return showSign;
    }

    public void setShowSign(String showSign) {
        this.showSign = showSign;
    }
}
