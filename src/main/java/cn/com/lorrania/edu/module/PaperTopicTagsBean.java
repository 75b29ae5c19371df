package cn.com.lorrania.edu.module;

/**
 * Thesis topic tag (getThesisTopicTagsList).
 */
public class PaperTopicTagsBean {
    private String tagNo;
    private String tagName;

    public String getTagNo() {
        return tagNo;
    }

    public String getTagName() {
        return tagName;
    }
}
