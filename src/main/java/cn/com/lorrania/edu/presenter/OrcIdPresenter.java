/*
 * Sends an ID card image for a check before a password update and reports the result to the view.
 * The file goes as an octet-stream part named "idCardFile", and updatePassSign goes as a separate
 * form-data body, in that order, to orcCheckBeforeUpdatePass. Success passes the returned data to
 * onUploadFileNewSuccess, and failure passes the message to onError. No loading indicator is shown
 * or hidden.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.OrcIdView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class OrcIdPresenter extends BasePresenter<OrcIdView> {
    public OrcIdPresenter(OrcIdView orcIdView) {
        super(orcIdView);
    }

    public void orcCheckBeforeUpdatePass(File file, String updatePassSign) {
        // 创建 RequestBody，用于封装构建RequestBody
        RequestBody photo = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // MultipartBody.Part  和后端约定好Key，这里的partName是用的idCardFile
        MultipartBody.Part body = MultipartBody.Part.createFormData("idCardFile", file.getName(), photo);
        //额外参数 updatePassSign
        RequestBody body1 = RequestBody.create(MediaType.parse("multipart/form-data"), updatePassSign);
        addSubscription(apiService.orcCheckBeforeUpdatePass(body, body1), new ApiCallBack<OrcBean>() {
            @Override
            public void onSuccess(OrcBean data) {
                aView.onUploadFileNewSuccess(data);
            }

            @Override
            public void onFail(String message) {
                aView.onError(message);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
