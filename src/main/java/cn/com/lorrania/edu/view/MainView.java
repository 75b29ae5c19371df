/*
 * Callbacks for a main screen: banner configuration, an update check with success and failure,
 * poster videos and poster lists, video progress updates, and a web login that returns HTML.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.BannerConfigurationBean;
import cn.com.lorrania.edu.module.BannerListDataBean;
import cn.com.lorrania.edu.module.UpdateBean;
import cn.com.lorrania.edu.module.VideoBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface MainView extends BaseView {

    void getConfigurationSuccess(BannerConfigurationBean bean);

    void checkSuccess(UpdateBean bean);

    void checkFail(String bean);

    //获取各种视频url成功
    void getPosterVideoUrlSuccess(List<VideoBean> bean);

    //获取海报列表成功
    void getPosterListSuccess(String json, List<BannerListDataBean> bean);

    //更新视频进度失败
    void updateVideoCurrentFail(Object msg);

    //更新视频进度成功
    void updateVideoCurrentSuccess(Object bean);

    /**
     * The HTML arrives as a raw String for the implementer to use.
     */
    void ccWebLoginSuccess(String html);

}
