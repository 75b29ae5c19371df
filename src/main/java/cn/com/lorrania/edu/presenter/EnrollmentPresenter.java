/*
 * Drives an enrollment screen for an EnrollmentView. It fetches the member's application list,
 * submits a name and ID-card number for identity checking, uploads photos, and sends an ID-card
 * picture to be parsed. Every method shows the loading indicator, subscribes an apiService call
 * through BaseApplyPresenter's addSubscription, and hides the indicator in onComplete. Only
 * getData passes failures to the view; the other methods leave onFail empty. Unlike
 * DataUploadPresenter, the uploads here send no credential number part.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.AbListBean;
import cn.com.lorrania.edu.module.IdCardBean;
import cn.com.lorrania.edu.module.UploadImageBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BaseApplyPresenter;
import cn.com.lorrania.edu.view.EnrollmentView;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EnrollmentPresenter extends BaseApplyPresenter<EnrollmentView> {
    public EnrollmentPresenter(EnrollmentView mView) {
        super(mView);
    }

    /**
     * memberNo is the only parameter. The AbListBean result goes to getDataSuccess, and the server
     * message goes to getDataFail.
     */
    public void getData(String memberNo) {
        aView.showLoading();
        Map<String, Object> paramMap = new ParamUtil("memberNo")
                .setValues(memberNo)
                .getParamMap();
        addSubscription(apiService.getAbList(paramMap), new ApiCallBack<AbListBean>() {

            @Override
            public void onSuccess(AbListBean model) {
                aView.getDataSuccess(model);
            }

            @Override
            public void onFail(String msg) {
                aView.getDataFail(msg);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });

    }

    /**
     * The map keys are "memberName" and "idCard", while the arguments are name and idCard. The
     * untyped Object response is passed to regMemberIdAuthSuccess as it is.
     */
    public void regMemberIdAuth(String name, String idCard) {
        aView.showLoading();
        Map<String, Object> paramMap = new ParamUtil("memberName", "idCard")
                .setValues(name, idCard)
                .getParamMap();
        addSubscription(apiService.regMemberIdAuth(paramMap), new ApiCallBack<Object>() {

            @Override
            public void onSuccess(Object model) {
                aView.regMemberIdAuthSuccess(model);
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
     * Sends the file under form field "picture", followed by abNo and type as text parts, in the
     * order uploadStudentImage takes them. The result goes to onHeadSuccess.
     */
    public void updateStudentPhoto(File file, String abNo, String type) {
        aView.showLoading();
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("picture", file.getName(), requestFile);
        RequestBody abNos = RequestBody.create(MediaType.parse("multipart/form-data"), abNo);
        RequestBody types = RequestBody.create(MediaType.parse("multipart/form-data"), type);
        addSubscription(apiService.uploadStudentImage(body, abNos, types), new ApiCallBack<UploadImageBean>() {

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

    /**
     * Builds the file part plus abNo, type and memberNo parts, and passes them to uploadImage in
     * that order. The result goes to onImgSuccess. OkHttp reads the file only when the body is
     * written, so the file must not be deleted before the upload is sent.
     */
    public void updatePhoto(File file, String abNo, String type, String memberNo) {
        aView.showLoading();
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("picture", file.getName(), requestFile);
        RequestBody abNos = RequestBody.create(MediaType.parse("multipart/form-data"), abNo);
        RequestBody types = RequestBody.create(MediaType.parse("multipart/form-data"), type);
        RequestBody memberNos = RequestBody.create(MediaType.parse("multipart/form-data"), memberNo);
        addSubscription(apiService.uploadImage(body, abNos, types, memberNos), new ApiCallBack<UploadImageBean>() {

            @Override
            public void onSuccess(UploadImageBean model) {
                aView.onImgSuccess(model);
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
     * Only the picture and its type are sent. The parsed ID-card fields come back as an IdCardBean
     * for onCardSuccess, and onFail does not notify the view.
     */
    public void parseIDCard(File file, String type) {
        aView.showLoading();
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("picture", file.getName(), requestFile);
        RequestBody types = RequestBody.create(MediaType.parse("multipart/form-data"), type);
        addSubscription(apiService.parseIDCard(body, types), new ApiCallBack<IdCardBean>() {

            @Override
            public void onSuccess(IdCardBean model) {
                aView.onCardSuccess(model);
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
