/*
 * Loads a group's file list for display, showing the loading indicator until the request completes
 * and passing the parsed result to the view.
 */
package com.tencent.qcloud.tim.uikit.app.presenter;

import com.tencent.qcloud.tim.uikit.app.module.GroupFileBean;
import com.tencent.qcloud.tim.uikit.app.net.ApiCallBack;
import com.tencent.qcloud.tim.uikit.app.net.ParamUtil;
import com.tencent.qcloud.tim.uikit.app.view.GroupFileView;

import java.util.Map;

public class GroupFilePresenter extends BasePresenter<GroupFileView> {

    private String TAG = GroupFilePresenter.class.getSimpleName();

    public GroupFilePresenter(GroupFileView view) {
        super(view);
    }

    //群文件列表
    public void getFileList(String imGroupId) {
        aView.showLoading();
        // Asks for page 1 with 100 entries per page, and no later page is ever requested; with 150
        // files, only this one page of up to 100 is fetched.
        Map<String, Object> paramMap =
                new ParamUtil("imGroupId", "pageNo", "pageSize")
                        .setValues(imGroupId, 1, 100)
                        .getParamMap();
        addSubscription(apiService.getFileList(paramMap), new ApiCallBack<GroupFileBean>() {
            @Override
            public void onSuccess(GroupFileBean bean) {
                aView.getFileListSuccess(bean);
            }

            @Override
            public void onFail(String error) {
                // Errors only go to standard output; the view gets no failure call.
                System.out.print(error);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }
}
