/*
 * Single callback that delivers a PointsMyBean to the implementing view.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.PointsMyBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface PointsMyView extends BaseView {
    void getDataSuccess(PointsMyBean info);
}
