package cn.com.lorrania.edu.module;

import java.io.Serializable;
import java.util.List;

/**
 * Common questions (getQuestion).
 */
public class QuestionBean {
    private List<QuestionInfo> data;

    public List<QuestionInfo> getData() {
        return data;
    }

    public static class QuestionInfo implements Serializable {
        private String question;
        private String answer;
        private CommonQaType commonQaType;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }

        public CommonQaType getCommonQaType() {
            return commonQaType;
        }
    }

    public static class CommonQaType implements Serializable {
        private String commonQaTypeName;

        public String getCommonQaTypeName() {
            return commonQaTypeName;
        }
    }
}
