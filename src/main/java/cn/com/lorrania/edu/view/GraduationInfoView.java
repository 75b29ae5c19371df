/*
 * A single callback that delivers an ApplyOffonBean when the check-type request succeeds.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.ApplyOffonBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface GraduationInfoView extends BaseView {
    void onCheckTypeSuccess(ApplyOffonBean bean);
}
