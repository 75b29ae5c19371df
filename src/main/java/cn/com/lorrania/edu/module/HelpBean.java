/*
 * Groups question-and-answer entries under one category. The outer object carries the category id,
 * name, creation time and remark, plus a list of Childes entries, each with a question, an answer,
 * its own category id and name, a creation time and two id strings. An extra boolean flag on the
 * outer object starts false and is read and flipped through isOpen and setOpen. Nothing here
 * checks that an entry's category id matches its container's.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

public class HelpBean {
    private String commonQaTypeId; //类型id
    
    private String commonQaTypeName;//类型名称
    
    private String createTime;//创建时间
    
    private String remark;//备注
    
    /**
     * Kept by reference and null until setChildes is called, so code that iterates it must handle
     * null.
     */
    private List<Childes> childes;//问答数据
    
    public void setCommonQaTypeId(String commonQaTypeId) {
        this.commonQaTypeId = commonQaTypeId;
    }

    public String getCommonQaTypeId() {
        return commonQaTypeId;
    }

    public void setCommonQaTypeName(String commonQaTypeName) {
        this.commonQaTypeName = commonQaTypeName;
    }

    public String getCommonQaTypeName() {
        return commonQaTypeName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setChildes(List<Childes> childes) {
        this.childes = childes;
    }

    public List<Childes> getChildes() {
        return childes;
    }

    /**
     * A non-static inner class, so every entry keeps a reference to its enclosing HelpBean and
     * needs one in order to be created with new.
     */
    public class Childes {
        /**
         * 问答模块
         */
        private String commonQaId; //非主键id

        private String question;//问题

        private String answer;//答案

        private String commonQaTypeId;//类型id

        private String commonQaType;//答案类型名称

        private String createTime;//创建时间

        private String pk;//主键id

        public void setCommonQaId(String commonQaId) {
            this.commonQaId = commonQaId;
        }

        public String getCommonQaId() {
            return commonQaId;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getQuestion() {
            return question;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getAnswer() {
            return answer;
        }

        public void setCommonQaTypeId(String commonQaTypeId) {
            this.commonQaTypeId = commonQaTypeId;
        }

        public String getCommonQaTypeId() {
            return commonQaTypeId;
        }

        public void setCommonQaType(String commonQaType) {
            this.commonQaType = commonQaType;
        }

        public String getCommonQaType() {
            return commonQaType;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setPk(String pk) {
            this.pk = pk;
        }

        public String getPk() {
            return pk;
        }
    }

    /**
     * Unlike the data fields, this flag has no counterpart in the entries. It begins false on each
     * HelpBean and only setOpen changes it, so each category object holds its own state.
     */
    private boolean open = false;
    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
