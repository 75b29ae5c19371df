/*
 * Uploads a file as a multipart request through BaseApplyPresenter's API service and reports the
 * server's string result or failure message to an UploadListener. A single lazily created instance
 * is shared through getInstance. The listener passed to the public uploadImg is kept in a field
 * that the response callback reads.
 */
package cn.com.lorrania.edu.utils;

import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.upload.FileRequestBody;
import cn.com.lorrania.edu.presenter.base.BaseApplyPresenter;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadApplyUtil extends BaseApplyPresenter {
    public static UploadApplyUtil uploadUtil;
    private UploadListener listener;
    public static UploadApplyUtil getInstance() {
        if (uploadUtil == null) {
            uploadUtil = new UploadApplyUtil();
        }
        return uploadUtil;
    }


    public interface UploadListener {
        void upLoadSuccess(String msg);

        void upLoadError(String msg);
    }

    public void uploadImg(File file, String type, String object_type, UploadListener listener) {
        // The callback reads this field only when the response arrives, so a second call made
        // before the first completes sends both results to the newer listener.
        this.listener = listener;
        uploadImg(file, type, object_type);
    }

    private void uploadImg(File file, String type, String object_type) {
        RequestBody fileRQ = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // Progress callbacks are received but ignored.
        FileRequestBody fileRequestBody = new FileRequestBody(fileRQ, new FileRequestBody.LoadingListener() {//进行包装，使其支持进度回调
            @Override
            public void onProgress(long progress, long total) {
            }
        });
        // The file goes in the "file" part, and its name, type and object_type follow as separate
        // text parts.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileRequestBody);//RequestBody转换成MultipartBody.Part
        addSubscription(apiService.applyUploadImg(part, RequestBody.create(MediaType.parse("multipart/form-data"), file.getName()),
                RequestBody.create(MediaType.parse("multipart/form-data"), type),
                RequestBody.create(MediaType.parse("multipart/form-data"), object_type)), new ApiCallBack<String>() {

            @Override
            public void onSuccess(String data) {
                listener.upLoadSuccess(data);
            }

            @Override
            public void onFail(String msg) {
                listener.upLoadError(msg);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
