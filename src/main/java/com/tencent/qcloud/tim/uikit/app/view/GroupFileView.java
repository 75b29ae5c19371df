/*
 * Callback that receives a group's file list after a successful fetch.
 */
package com.tencent.qcloud.tim.uikit.app.view;

import com.tencent.qcloud.tim.uikit.app.module.GroupFileBean;

public interface GroupFileView extends BaseView {
    void getFileListSuccess(GroupFileBean bean);
}
