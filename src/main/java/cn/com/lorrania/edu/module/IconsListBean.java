/*
 * Holds the bottom icons of the home page: a layout name, an H5 web address and a list of IconList
 * entries. Each entry carries display fields (image, name, module name, corner badge text and URL)
 * and ints for visibility, sort order, deletion and availability. It also carries audit fields for
 * creation and update times with start and end bounds, an operator type and id, two link URLs and
 * a key. Every accessor is a plain field read or write, so callers must interpret the values
 * themselves, such as choosing between the two link fields.
 */
package cn.com.lorrania.edu.module;

import java.io.Serializable;
import java.util.List;

public class IconsListBean implements Serializable {

    /**
     * 接口返回的数据
     * 首页底部图标数据
     */
    private String homeLayout;//首页模板
    /**
     * Kept by reference and null until setIconList runs, and no ordering by iconSort is applied
     * here.
     */
    private List<IconList> iconList;//底部数据
    private String h5webUrl;//课堂H5地址
    public String getHomeLayout() {
        return homeLayout;
    }

    public void setHomeLayout(String homeLayout) {
        this.homeLayout = homeLayout;
    }

    public String getH5webUrl() {
        return h5webUrl;
    }

    public void setH5webUrl(String h5webUrl) {
        this.h5webUrl = h5webUrl;
    }

    public void setIconList(List<IconList> iconList) {
        this.iconList = iconList;
    }

    public List<IconList> getIconList() {
        return iconList;
    }

    /**
     * Being a non-static inner class, each entry holds a reference to an enclosing IconsListBean
     * and cannot be created without one.
     */
    public class IconList implements Serializable {

        private String iconNo; //序号

        private String iconImg; //图片地址

        private String iconName;//图标名称

        private String iconModuleName;  //模块名称

        /**
         * This and the other int fields below (iconSort, isDeleted, isavailable) read 0 until set,
         * so an entry never given a value looks the same as one given 0 on purpose.
         */
        private int iconSituation; //图标显示状态

        private String angleSign;//角标标识

        private String angleSignUrl;//角标标识地址

        private int iconSort; //图标排序

        private int isDeleted; //是否已删除

        private int isavailable; //是否可用

        private String createTime; //创建时间

        /**
         * These start and end strings, like the two for updateTime, are stored apart from the time
         * itself; no method compares them or checks that start comes before end.
         */
        private String createTimeStart;

        private String createTimeEnd;

        private String updateTime; //更新时间

        private String updateTimeStart;

        private String updateTimeEnd;

        private String operatorType; //操作人类型

        private String operatorId; //操作人id

        /**
         * The two link fields stand side by side and neither getter falls back to the other, so a
         * caller that wants one when the other is null must make that choice itself.
         */
        private String iconHrefUrl; //h5模板图标跳转

        private String iconLinkUrl; //非h5模板链接地址

        /**
         * Separate from iconNo; both are plain strings and nothing here ties one to the other.
         */
        private String pk; //主键

        public void setIconNo(String iconNo) {
            this.iconNo = iconNo;
        }

        public String getIconNo() {
            return iconNo;
        }

        public void setIconImg(String iconImg) {
            this.iconImg = iconImg;
        }

        public String getIconImg() {
            return iconImg;
        }

        public void setIconName(String iconName) {
            this.iconName = iconName;
        }

        public String getIconName() {
            return iconName;
        }

        public void setIconModuleName(String iconModuleName) {
            this.iconModuleName = iconModuleName;
        }

        public String getIconModuleName() {
            return iconModuleName;
        }

        public void setIconSituation(int iconSituation) {
            this.iconSituation = iconSituation;
        }

        public int getIconSituation() {
            return iconSituation;
        }

        public void setIconSort(int iconSort) {
            this.iconSort = iconSort;
        }

        public int getIconSort() {
            return iconSort;
        }

        public void setIsDeleted(int isDeleted) {
            this.isDeleted = isDeleted;
        }

        public int getIsDeleted() {
            return isDeleted;
        }

        public void setIsavailable(int isavailable) {
            this.isavailable = isavailable;
        }

        public int getIsavailable() {
            return isavailable;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTimeStart(String createTimeStart) {
            this.createTimeStart = createTimeStart;
        }

        public String getCreateTimeStart() {
            return createTimeStart;
        }

        public void setCreateTimeEnd(String createTimeEnd) {
            this.createTimeEnd = createTimeEnd;
        }

        public String getCreateTimeEnd() {
            return createTimeEnd;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTimeStart(String updateTimeStart) {
            this.updateTimeStart = updateTimeStart;
        }

        public String getUpdateTimeStart() {
            return updateTimeStart;
        }

        public void setUpdateTimeEnd(String updateTimeEnd) {
            this.updateTimeEnd = updateTimeEnd;
        }

        public String getUpdateTimeEnd() {
            return updateTimeEnd;
        }

        public void setOperatorType(String operatorType) {
            this.operatorType = operatorType;
        }

        public String getOperatorType() {
            return operatorType;
        }

        public void setOperatorId(String operatorId) {
            this.operatorId = operatorId;
        }

        public String getOperatorId() {
            return operatorId;
        }

        public void setIconHrefUrl(String iconHrefUrl) {
            this.iconHrefUrl = iconHrefUrl;
        }

        public String getIconHrefUrl() {
            return iconHrefUrl;
        }

        public String getIconLinkUrl() {
            return iconLinkUrl;
        }

        public void setIconLinkUrl(String iconLinkUrl) {
            this.iconLinkUrl = iconLinkUrl;
        }

        public void setPk(String pk) {
            this.pk = pk;
        }

        public String getPk() {
            return pk;
        }

        /**
         * The badge accessors come last but still map one-to-one onto angleSign and angleSignUrl,
         * which are declared near the top.
         */
        public String getAngleSign() {
            return angleSign;
        }

        public void setAngleSign(String angleSign) {
            this.angleSign = angleSign;
        }

        public String getAngleSignUrl() {
            return angleSignUrl;
        }

        public void setAngleSignUrl(String angleSignUrl) {
            this.angleSignUrl = angleSignUrl;
        }
    }

}
