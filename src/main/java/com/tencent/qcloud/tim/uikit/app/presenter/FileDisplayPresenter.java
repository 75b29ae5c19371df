/*
 * Marks a group file attachment as read on the server for the file viewer. The request shows no
 * loading indicator, and only a success is passed on to the view.
 */
package com.tencent.qcloud.tim.uikit.app.presenter;

import com.tencent.qcloud.tim.uikit.app.net.ApiCallBack;
import com.tencent.qcloud.tim.uikit.app.net.ParamUtil;
import com.tencent.qcloud.tim.uikit.app.view.FileDisplayView;

import java.util.Map;

public class FileDisplayPresenter extends BasePresenter<FileDisplayView> {

    private String TAG = FileDisplayPresenter.class.getSimpleName();

    public FileDisplayPresenter(FileDisplayView view) {
        super(view);
    }

    //文件已读标记
    public void fileRead(String attachmentId, String imGroupId) {
        Map<String, Object> paramMap =
                new ParamUtil("attachmentId", "imGroupId")
                        .setValues(attachmentId, imGroupId)
                        .getParamMap();
        // The server response is handed to fileReadSuccess as a plain Object without conversion.
        addSubscription(apiService.fileRead(paramMap), new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object bean) {
                aView.fileReadSuccess(bean);
            }

            // A failure produces no view call at all.
            @Override
            public void onFail(String error) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
