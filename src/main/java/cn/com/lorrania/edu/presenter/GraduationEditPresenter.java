/*
 * Supports editing graduation details by loading the nation dictionary and uploading files. Each
 * result goes to the view, and each failure goes to onError.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.DataItemBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.GraduationEditView;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GraduationEditPresenter extends BasePresenter<GraduationEditView> {
    public GraduationEditPresenter(GraduationEditView view) {
        super(view);
    }

    /**
     * Shows loading before the dictionary request and hides it in onComplete. On success the view
     * receives the list of DataItemBean.Data entries.
     */
    public void getNationDictList() {
        aView.showLoading();
        addSubscription(apiService.getNationDictList(), new ApiCallBack<List<DataItemBean.Data>>() {
            @Override
            public void onSuccess(List<DataItemBean.Data> dataBeans) {
                aView.getNationDictListSuccess(dataBeans);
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

    /**
     * Builds the same multipart request as GraduationApplyPresenter.uploadFileNew: the file under
     * qqfile with its own name, plus a text part member_apply. Unlike that version, onComplete
     * here calls hideLoading.
     */
    public void uploadFileNew(File file) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("qqfile", file.getName(), requestBody);
        RequestBody apply = RequestBody.create(MediaType.parse("multipart/form-data"), "member_apply");
        addSubscription(apiService.uploadFileNew(part, apply), new ApiCallBack<String>() {
            @Override
            public void onSuccess(String obj) {
                aView.onUploadFileNewSuccess(obj);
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
