/*
 * Callbacks for a cloud resource child screen, with separate success and failure paths for the
 * child list and for a single item's detail.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.ResourceChildDetailBean;
import cn.com.lorrania.edu.module.YunResourceChildBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface YunResourceChildListView extends BaseView {

    void getDataSuccess(YunResourceChildBean data);
    void getDataFail(String err);
    void getDetailDataSuccess(ResourceChildDetailBean data);
    void getDetailDataFail(String err);
}
