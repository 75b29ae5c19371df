/*
 * Pairs a title string with a list of MajorBean entries.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

/**
 * 专业列表
 */
public class MajorListBean {
    private String majorTitle;
    private List<MajorBean> majorList;

    public String getMajorTitle() {
        return majorTitle;
    }

    public void setMajorTitle(String majorTitle) {
        this.majorTitle = majorTitle;
    }

    public List<MajorBean> getMajorList() {
        return majorList;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getMajorList.
     */
    public void setMajorList(List<MajorBean> majorList) {
        this.majorList = majorList;
    }
}
