/*
 * Sends a user's application photos to the server and reports the results back to a
 * DataUploadView. Two methods upload a picture as a multipart form, one fetches the photos stored
 * for an application number, and one deletes a photo by type. Each method shows the view's loading
 * indicator first, passes an apiService call and a callback to addSubscription inherited from
 * BaseApplyPresenter, and dismisses the indicator from the callback's onComplete. The credential
 * number is read at call time from the static Constants.credentialNo rather than passed in.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.module.UploadImageBean;
import cn.com.lorrania.edu.module.UploadImageListBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BaseApplyPresenter;
import cn.com.lorrania.edu.view.DataUploadView;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DataUploadPresenter extends BaseApplyPresenter<DataUploadView> {
    public DataUploadPresenter(DataUploadView mView) {
        super(mView);
    }

    /**
     * Builds four parts in the order uploadImage takes them: the file under form field "picture"
     * with its own name as filename, then credential number, abNo and type as text parts. OkHttp
     * reads the file when the request body is written, not here, so the file must still exist
     * until the upload is sent. Success goes to onUpdateSuccess, and onFail leaves the view
     * untouched.
     */
    public void updatePhoto(File file, String abNo, final String type) {
        aView.showLoading();
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("picture", file.getName(), requestFile);
        RequestBody credentialNo = RequestBody.create(MediaType.parse("multipart/form-data"), Constants.credentialNo);
        RequestBody abNos = RequestBody.create(MediaType.parse("multipart/form-data"), abNo);
        RequestBody types = RequestBody.create(MediaType.parse("multipart/form-data"), type);
        addSubscription(apiService.uploadImage(body, credentialNo, abNos, types), new ApiCallBack<UploadImageBean>() {

            @Override
            public void onSuccess(UploadImageBean model) {
                aView.onUpdateSuccess(model);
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

    /**
     * Works like updatePhoto but sends no type part and calls uploadStudentImage. The result goes
     * to onHeadSuccess instead of onUpdateSuccess.
     */
    public void updateStudentPhoto(File file, String abNo) {
        aView.showLoading();
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("picture", file.getName(), requestFile);
        RequestBody credentialNo = RequestBody.create(MediaType.parse("multipart/form-data"), Constants.credentialNo);
        RequestBody abNos = RequestBody.create(MediaType.parse("multipart/form-data"), abNo);
        addSubscription(apiService.uploadStudentImage(body, credentialNo, abNos), new ApiCallBack<UploadImageBean>() {

            @Override
            public void onSuccess(UploadImageBean model) {
                aView.onHeadSuccess(model);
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

    public void getPictureList(String abNo) {
        aView.showLoading();
        // Keys and values are paired by position: "credentialNo" goes with Constants.credentialNo
        // and "abNo" with abNo. A new field must sit at the same index in both lists.
        Map<String, Object> paramMap = new ParamUtil("credentialNo", "abNo")
                .setValues(Constants.credentialNo, abNo)
                .getParamMap();
        addSubscription(apiService.getPictureList(paramMap), new ApiCallBack<UploadImageListBean>() {

            @Override
            public void onSuccess(UploadImageListBean model) {
                aView.onListSuccess(model);
            }

            @Override
            public void onFail(String msg) {
                // Unlike the upload and delete methods, a failure here reaches the view, as the
                // server message passed to onNoInfo.
                aView.onNoInfo(msg);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    /**
     * type is final because the anonymous callback reads it. onDeleteSuccess receives the same
     * type that was sent, so the view can tell which photo was removed without reading the
     * response, which is typed Object and ignored.
     */
    public void deletePhoto(final String abNo, final String type) {
        aView.showLoading();
        Map<String, Object> paramMap = new ParamUtil("credentialNo", "abNo", "type")
                .setValues(Constants.credentialNo, abNo, type)
                .getParamMap();
        addSubscription(apiService.deletePicture(paramMap), new ApiCallBack<Object>() {

            @Override
            public void onSuccess(Object model) {
                aView.onDeleteSuccess(type);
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
