package cn.com.lorrania.edu.module;

import java.io.Serializable;
import java.util.List;

/**
 * Thesis topics (getThesisTopicPagedList).
 */
public class PaperTopicListBean {
    private List<PaperTopic> data;

    public List<PaperTopic> getData() {
        return data;
    }

    public static class PaperTopic implements Serializable {
        private String topicNo;
        private String topicTitle;

        public String getTopicNo() {
            return topicNo;
        }

        public String getTopicTitle() {
            return topicTitle;
        }
    }
}
