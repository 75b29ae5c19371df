/*
 * Two success/failure pairs: one loads a PaperInfoBean, the other chooses a topic, and both
 * outcomes of choosing carry a message string.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.PaperInfoBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface PaperInfoView extends BaseView{

    void getDataSuccess(PaperInfoBean paperInfoList);
    void getDataFail(String msg);

    void chooseTopicSuccess(String message);
    void chooseTopicFail(String message);

}
