/*
 * Holds guide-page data as a plain serializable container: a heading text plus a list of entries.
 * Each entry carries a number, two title texts, an image path and an integer sort value. Callers
 * fill it through setters and read it back through getters, and no method checks, copies or orders
 * anything.
 */
package cn.com.lorrania.edu.module;

import java.io.Serializable;
import java.util.List;

public class GuideBean implements Serializable{
    
    /**
     * 引导页单独一条数据
     */
    private String guideTitle; //引导语
    /**
     * The list is kept by reference and is null until setGuideList runs, so later changes to the
     * passed list show through getGuideList.
     */
    private List<GuideList> guideList; //引导页集合

    public void setGuideTitle(String guideTitle) {
        this.guideTitle = guideTitle;
    }

    public String getGuideTitle() {
        return guideTitle;
    }

    public void setGuideList(List<GuideList> guideList) {
        this.guideList = guideList;
    }

    public List<GuideList> getGuideList() {
        return guideList;
    }

    /**
     * As a non-static inner class, each entry holds a reference to an enclosing GuideBean, so code
     * outside the class needs an outer instance to create one.
     */
    public class GuideList implements Serializable{
        /**
         * 引导页Model
         */
        private String guideNo;     //序号
        private String guideTitle;  //标题
        private String guideTitle2; //标题2
        private String imgUrl;      //图片路径
        /**
         * Only stored here and reads 0 until set; nothing in this class orders entries by it.
         */
        private int sort;           //排序使用

        public void setGuideNo(String guideNo) {
            this.guideNo = guideNo;
        }

        public String getGuideNo() {
            return guideNo;
        }

        public void setGuideTitle(String guideTitle) {
            this.guideTitle = guideTitle;
        }

        public String getGuideTitle() {
            return guideTitle;
        }

        public void setGuideTitle2(String guideTitle2) {
            this.guideTitle2 = guideTitle2;
        }

        public String getGuideTitle2() {
            return guideTitle2;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getSort() {
            return sort;
        }
    }

}
