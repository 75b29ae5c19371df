package cn.com.lorrania.edu.module;

import java.util.List;

/**
 * Message centre (getMessageCenterData): unread count and one row per message type.
 */
public class MessageCenterDataBean {
    private int notRead;
    private List<MainList> mainList;

    public int getNotRead() {
        return notRead;
    }

    public List<MainList> getMainList() {
        return mainList;
    }

    public static class MainList {
        private int type;
        private String name;
        private String content;
        private String time;
        private int notRead;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public int getNotRead() {
            return notRead;
        }
    }
}
