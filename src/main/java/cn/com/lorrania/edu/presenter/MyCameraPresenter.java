/*
 * Uploads a captured image as a multipart request for three purposes: a student photo, a photo
 * sent with a name, and an ID card image to be parsed. Each method wraps the file as an
 * octet-stream part named "picture" and wraps each extra string as its own form-data body. The
 * parts go to the API in a fixed order. Each method shows loading before the request and hides it
 * in onComplete. Photo uploads report to onHeadSuccess; card parsing reports to onCardSuccess or
 * onCardFail.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.IdCardBean;
import cn.com.lorrania.edu.module.UploadImageBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.presenter.base.BaseApplyPresenter;
import cn.com.lorrania.edu.view.MyCameraView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MyCameraPresenter extends BaseApplyPresenter<MyCameraView> {

    public MyCameraPresenter(MyCameraView myCameraView) {
        super(myCameraView);
    }
    /**
     * Sends the picture with userNo and then applySign. The order of body2 and body3 must match
     * the parameter order of uploadStudentImage. A failure is reported through onHeadFail, without
     * the message text.
     */
    public void updateStudentPhoto(File file,String userNo, String applySign)
    {
        aView.showLoading();
        // 创建 RequestBody，用于封装构建RequestBody
        RequestBody photo = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // MultipartBody.Part  和后端约定好Key，这里的partName是用的picture
        MultipartBody.Part body = MultipartBody.Part.createFormData("picture", file.getName(), photo);
        //额外参数 userNo
        RequestBody body2 = RequestBody.create(MediaType.parse("multipart/form-data"), userNo);
        // applySign goes in as its own text part after userNo.
        RequestBody body3 = RequestBody.create(MediaType.parse("multipart/form-data"), applySign);

        addSubscription(apiService.uploadStudentImage(body, body2,body3), new ApiCallBack<UploadImageBean>() {
            @Override
            public void onSuccess(UploadImageBean data) {
                aView.onHeadSuccess(data);
            }

            @Override
            public void onFail(String message) {
                aView.onHeadFail();
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    /**
     * The parameter order differs from updateStudentPhoto: applySign, name and userNo are sent as
     * body2, body3 and body4, matching the argument order of uploadImage. Success reuses
     * onHeadSuccess; onFail does nothing.
     */
    public void updatePhoto(File file,String applySign,String name, String userNo) {
        aView.showLoading();
        // 创建 RequestBody，用于封装构建RequestBody
        RequestBody photo = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // MultipartBody.Part  和后端约定好Key，这里的partName是用的picture
        MultipartBody.Part body = MultipartBody.Part.createFormData("picture", file.getName(), photo);
        //额外参数
        RequestBody body2 = RequestBody.create(MediaType.parse("multipart/form-data"), applySign);
        RequestBody body3 = RequestBody.create(MediaType.parse("multipart/form-data"), name);
        RequestBody body4 = RequestBody.create(MediaType.parse("multipart/form-data"), userNo);
        addSubscription(apiService.uploadImage(body, body2,body3,body4), new ApiCallBack<UploadImageBean>() {
            @Override
            public void onSuccess(UploadImageBean data) {
                aView.onHeadSuccess(data);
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
     * Sends the card image plus userNo. The parsed card data reaches the view through
     * onCardSuccess, and a failure through onCardFail without a message.
     */
    public void parseIDCard(File file,String userNo) {
        aView.showLoading();
        // 创建 RequestBody，用于封装构建RequestBody
        RequestBody photo = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // MultipartBody.Part  和后端约定好Key，这里的partName是用的picture
        MultipartBody.Part body = MultipartBody.Part.createFormData("picture", file.getName(), photo);
        //额外参数 userNo
        RequestBody body2 = RequestBody.create(MediaType.parse("multipart/form-data"), userNo);

        addSubscription(apiService.parseIDCard(body, body2), new ApiCallBack<IdCardBean>() {
            @Override
            public void onSuccess(IdCardBean data) {
                aView.onCardSuccess(data);
            }

            @Override
            public void onFail(String message) {
                aView.onCardFail();
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });

    }


}
