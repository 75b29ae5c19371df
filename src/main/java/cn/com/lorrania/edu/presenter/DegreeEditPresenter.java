/*
 * Uploads one file for a DegreeEditView as a multipart request. The server's string result goes to
 * the view on success, and the error message goes to onError on failure.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.DegreeEditView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DegreeEditPresenter extends BasePresenter<DegreeEditView> {
    public DegreeEditPresenter(DegreeEditView mView) {
        super(mView);
    }

    /**
     * The file goes under form field "qqfile" together with a fixed "member_apply" biz part. The
     * hideLoading in onComplete is the only loading call here; showing the indicator is left to
     * the caller.
     */
    public void uploadFileNew(File file) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("qqfile", file.getName(), requestFile);
        RequestBody biz = RequestBody.create(MediaType.parse("multipart/form-data"), "member_apply");

        addSubscription(apiService.uploadFileNew(body, biz), new ApiCallBack<String>() {

            @Override
            public void onSuccess(String model) {
                aView.onUploadFileNewSuccess(model);
            }

            @Override
            public void onFail(String msg) {
                aView.onError(msg);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });

    }
}
