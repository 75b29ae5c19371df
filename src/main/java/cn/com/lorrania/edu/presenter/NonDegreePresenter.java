/*
 * Uploads attachments through two endpoints and loads message-center summary data for a logged-in
 * member. Both upload methods build the same multipart request: a file part named "file" plus a
 * form-data type part. Both pass newName as a separate argument. Both return the caller's type to
 * the view alongside the server's string result, so the view can tell which upload finished.
 * getNoticeList returns at once, without a request, when the member is not logged in.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.utils.MemberUtils;
import cn.com.lorrania.edu.view.NonDegreeView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;

public class NonDegreePresenter extends BasePresenter<NonDegreeView> {
    /**
     * Relies on the base class's no-argument constructor; no view is passed in.
     */
    public NonDegreePresenter() {

    }

    public NonDegreePresenter(NonDegreeView nonDegreeView) {
        super(nonDegreeView);
    }

    public void update(File file, final String type, String newName) {
        aView.showLoading();
        // 创建 RequestBody，用于封装构建RequestBody
        RequestBody photo = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // MultipartBody.Part  和后端约定好Key，这里的partName是用的file
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), photo);
        //额外参数 type
        RequestBody fileType = RequestBody.create(MediaType.parse("multipart/form-data"), type);
        // newName is passed as a plain argument rather than wrapped in a RequestBody, so how it is
        // sent depends on the uploadAttachment declaration.
        addSubscription(apiService.uploadAttachment(body, fileType, newName), new ApiCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // type is final so the anonymous callback can capture it; for type "photo" the
                // view receives (data, "photo").
                aView.getDataSuccess(data, type);
            }

            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    /**
     * Same request shape as update, but sent to the AppuploadAttachment endpoint. Results arrive
     * through the same getDataSuccess callback.
     */
    public void AppuploadAttachment(File file, final String type, String newName) {
        aView.showLoading();
        // 创建 RequestBody，用于封装构建RequestBody
        RequestBody photo = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // MultipartBody.Part  和后端约定好Key，这里的partName是用的file
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), photo);
        //额外参数 type
        RequestBody fileType = RequestBody.create(MediaType.parse("multipart/form-data"), type);
        addSubscription(apiService.AppuploadAttachment(body, fileType, newName), new ApiCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                aView.getDataSuccess(data, type);
            }

            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });

    }



    public void getNoticeList() {
        // Without a login, no request is made and the view gets no callback.
        if (!MemberUtils.isLogin()) {
            return;
        }
        addSubscription(apiService.getMessageCenterData(), new ApiCallBack<MessageCenterDataBean>() {
                    @Override
                    public void onSuccess(MessageCenterDataBean data) {
                        aView.getNoticeListSuccess(data);
                    }

                    @Override
                    public void onFail(String message) {
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    /**
     * Delegates unchanged to the base implementation; declared public here with raw Observable and
     * Subscriber types.
     */
    @Override
    public void addSubscription(Observable observable, Subscriber subscriber) {
        super.addSubscription(observable, subscriber);
    }

}
