/*
 * Describes one entry in a thesis progress log. It records the notice and paper it belongs to, a
 * badge naming the kind of notice with a color code, the source and text, and an optional attached
 * comment file with its type. It also holds an optional final-grade file and the time of the
 * entry. Every field is set and read directly with no checks.
 */
package cn.com.lorrania.edu.module;

public class PaperLogBean {

    private String progressNoticeNo;     // 论文通知编号
    private String reviewNo;             // 论文编号
    /**
     * 1.论文进度(进度: 进度x阶段解读)
     * 2.学员留言通知(老师回复学生留言)
     * 3.最终成绩通知(论文提交最终成绩公布通知)
     * 4.评优/推优通知(论文推优评优通知)
     * 5.论文点评通知(论文提交评语)
     */
    private String noticeBadge;
    /**
     * The badge kinds listed above are numbered, but noticeBadge is a String, so a kind has to be
     * held as text. The color is a separate int, and nothing here maps it to a badge.
     */
    private int noticeBadgeColor;
    private String noticeSource;         // 来源
    private String noticeContent;        // 通知内容
    private String noticeDocName;        // 点评附件标题
    private String noticeDocUrl;         // 点评附件URL
    /**
     * An int starts at 0, so an entry whose file type is never set reads as the document type,
     * even when no file is attached.
     */
    private int noticeDocType;    // 文件类型(1-音频 2-视频 0-文档)
    private String finalFileName;        // 最终成绩文件名称
    private String finalFileUrl;         // 最终成绩文件Url
    /**
     * The notice time is kept as the string supplied with no parsing, so ordering entries by it
     * depends on its text format.
     */
    private String createTime;           // 通知时间

    public String getReviewNo() {
        return reviewNo;
    }

    public void setReviewNo(String reviewNo) {
        this.reviewNo = reviewNo;
    }

    public String getProgressNoticeNo() {
        return progressNoticeNo;
    }

    public void setProgressNoticeNo(String progressNoticeNo) {
        this.progressNoticeNo = progressNoticeNo;
    }

    public String getNoticeBadge() {
        return noticeBadge;
    }

    public void setNoticeBadge(String noticeBadge) {
        this.noticeBadge = noticeBadge;
    }

    public int getNoticeBadgeColor() {
        return noticeBadgeColor;
    }

    public void setNoticeBadgeColor(int noticeBadgeColor) {
        this.noticeBadgeColor = noticeBadgeColor;
    }

    public String getNoticeSource() {
        return noticeSource;
    }

    public void setNoticeSource(String noticeSource) {
        this.noticeSource = noticeSource;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getNoticeDocName() {
        return noticeDocName;
    }

    public void setNoticeDocName(String noticeDocName) {
        this.noticeDocName = noticeDocName;
    }

    public String getNoticeDocUrl() {
        return noticeDocUrl;
    }

    public void setNoticeDocUrl(String noticeDocUrl) {
        this.noticeDocUrl = noticeDocUrl;
    }

    public int getNoticeDocType() {
        return noticeDocType;
    }

    public void setNoticeDocType(int noticeDocType) {
        this.noticeDocType = noticeDocType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFinalFileName() {
        return finalFileName;
    }

    public void setFinalFileName(String finalFileName) {
        this.finalFileName = finalFileName;
    }

    public String getFinalFileUrl() {
        return finalFileUrl;
    }

    public void setFinalFileUrl(String finalFileUrl) {
        this.finalFileUrl = finalFileUrl;
    }
}
