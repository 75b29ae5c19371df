/*
 * View callbacks for showing uploaded documents. Head image, image list and update results arrive
 * as beans, while deletion success and the no-info case arrive as strings.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.UploadImageBean;
import cn.com.lorrania.edu.module.UploadImageListBean;
import cn.com.lorrania.edu.view.base.BaseView;

/**
 * 证件显示
 */
public interface DataUploadView extends BaseView {
    void onNoInfo(String error);

    void onHeadSuccess(UploadImageBean bean);

    void onListSuccess(UploadImageListBean bean);

    void onUpdateSuccess(UploadImageBean bean);

    void onDeleteSuccess(String msg);

}
