/*
 * Callbacks for a video study screen: chapter data arrives as a flat list or a tree, and general
 * updates and video position updates each report success or failure separately.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.ChapterBean;
import cn.com.lorrania.edu.module.ChapterTreeBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface VideoStudyView extends BaseView {
    void updateSuccess(Object o);
    void updateFail(String err);
    void getDataSuccess(List<ChapterBean> datas);
    void getTreeDataSuccess(List<ChapterTreeBean> datas);
    void getDataFail(String err);
    /**
     * The position update failure carries an Object rather than a String message, unlike the other
     * failure callbacks.
     */
    void updateVideoCurrentSuccess(Object o);
    void updateVideoCurrentFail(Object o);
}
