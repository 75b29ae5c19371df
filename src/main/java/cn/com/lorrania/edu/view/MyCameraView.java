/*
 * Callbacks for a head upload and a card result, each with a bean on success and a failure that
 * takes no arguments.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.IdCardBean;
import cn.com.lorrania.edu.module.UploadImageBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface MyCameraView extends BaseView {

    void onHeadSuccess(UploadImageBean bean);

    void onHeadFail();

    void onCardSuccess(IdCardBean bean);

    void onCardFail();
}
