/*
 * Carries hotspot advertisement data: a heading string and a list of ad entries, each with a
 * number, a title, an integer jump type, a jump URL and an image URL. Values go in through setters
 * and come out through getters unchanged.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

public class HotspotAdDataBean {
    /**
     * 热点广告数据
     */
    private String hotspotTitle;
    private List<HotspotAdList> hotspotAdList; //热点广告集合

    public void setHotspotTitle(String hotspotTitle) {
        this.hotspotTitle = hotspotTitle;
    }

    public String getHotspotTitle() {
        return hotspotTitle;
    }

    public void setHotspotAdList(List<HotspotAdList> hotspotAdList) {
        this.hotspotAdList = hotspotAdList;
    }

    public List<HotspotAdList> getHotspotAdList() {
        return hotspotAdList;
    }

    /**
     * Non-static inner class: each entry refers to an enclosing HotspotAdDataBean, which must
     * exist before an entry can be constructed.
     */
    public class HotspotAdList {
        /**
         * 热点广告子list
         */
        private String hotspotAdNo; //序号
        private String hotspotAdTitle; //标题
        /**
         * Kept as a raw int that reads 0 until set; this class gives the values no meaning and
         * does not check them against jumpUrl.
         */
        private int jumpType; //跳转类型
        private String jumpUrl; //跳转路径
        private String imgUrl; //图片路径

        public void setHotspotAdNo(String hotspotAdNo) {
            this.hotspotAdNo = hotspotAdNo;
        }

        public String getHotspotAdNo() {
            return hotspotAdNo;
        }

        public void setHotspotAdTitle(String hotspotAdTitle) {
            this.hotspotAdTitle = hotspotAdTitle;
        }

        public String getHotspotAdTitle() {
            return hotspotAdTitle;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public int getJumpType() {
            return jumpType;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
