/*
 * Uploads a file attachment and fetches the current member number, showing loading around each
 * request. update posts the file together with a type string as a multipart request. type is then
 * passed back with the result so the view can tell uploads apart.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.MemberNoBean;
import cn.com.lorrania.edu.module.RecVoiceBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.presenter.base.BaseApplyPresenter;
import cn.com.lorrania.edu.view.CustomerServiceView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CustomerServicePresenter extends BaseApplyPresenter<CustomerServiceView> {

    public CustomerServicePresenter(CustomerServiceView aView) {
        super(aView);
    }

    public void update(File file, final String type) {
        aView.showLoading();
        // The file is streamed as raw octet-stream content. It is wrapped in the multipart part
        // named "file", which carries the file's own name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part fileBody = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // The type string goes as a separate request body next to the file part.
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), type);

        addSubscription(apiService.uploadAttachment(fileBody, description), new ApiCallBack<RecVoiceBean>() {
            @Override
            public void onSuccess(RecVoiceBean bean) {
                // type is final so this callback can hand it back with the parsed RecVoiceBean.
                aView.getDataSuccess(bean, type);
            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    // 获取会员号
    public void getMember() {
        aView.showLoading();
        addSubscription(apiService.getMember(), new ApiCallBack<MemberNoBean>() {
            @Override
            public void onSuccess(MemberNoBean memberNoBean) {
                // Only the member number string is passed on, not the whole bean.
                aView.getMemberSuccess(memberNoBean.getMemberNo());
            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }
}
