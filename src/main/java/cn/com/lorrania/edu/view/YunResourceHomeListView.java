/*
 * Callbacks for a cloud resource home screen, receiving the home data or a failure message.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.YunResourceHomeBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface YunResourceHomeListView extends BaseView {
    void getDataSuccess(YunResourceHomeBean data);
    void getDataFail(String err);
}
