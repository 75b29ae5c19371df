/*
 * A single callback that delivers the chapter tree as a list of ChapterTreeBean. No failure
 * callback is declared.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.ChapterTreeBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface GuideVideoTreeView extends BaseView {

    void getDataSuccess(List<ChapterTreeBean> bean);


}
