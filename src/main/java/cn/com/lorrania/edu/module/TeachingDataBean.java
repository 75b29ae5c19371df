/*
 * Holds a teaching-resource list payload: two display texts plus a list of TeachingList entries,
 * each with a code, title, date text and image path. All members are plain accessors with no
 * checks, so the list and strings may be null until set.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

public class TeachingDataBean {

    private String teachingTitle; //	教学资源文描
    private String buttonTitle; //	底部按钮文描
    private List<TeachingList> teachingList;

    public void setTeachingTitle(String teachingTitle) {
        this.teachingTitle = teachingTitle;
    }

    public String getTeachingTitle() {
        return teachingTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setTeachingList(List<TeachingList> teachingList) {
        this.teachingList = teachingList;
    }

    public List<TeachingList> getTeachingList() {
        return teachingList;
    }

    /**
     * Non-static inner class, so each entry needs an enclosing TeachingDataBean; its teachingTitle
     * is a separate field from the outer class's field of the same name, and createTime stays
     * unparsed text.
     */
    public class TeachingList {
        private String teachingNo; //资源code
        private String teachingTitle; //	资源标签
        private String createTime; //	日期
        private String imgUrl; //	图片路径

        public void setTeachingNo(String teachingNo) {
            this.teachingNo = teachingNo;
        }

        public String getTeachingNo() {
            return teachingNo;
        }

        public void setTeachingTitle(String teachingTitle) {
            this.teachingTitle = teachingTitle;
        }

        public String getTeachingTitle() {
            return teachingTitle;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }

}
