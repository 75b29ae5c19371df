/*
 * Uploads a file as a multipart request and updates the student's review draft with written and
 * memo text. uploadFileNew shows the loading indicator but hides it only on failure, so the
 * indicator stays up after a successful upload. updateReviewDraft hides the indicator in both its
 * success and failure callbacks. As a result, when the view calls the upload and then the update,
 * a single indicator spans both requests.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.PaperSignView;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PaperSignPresenter extends BasePresenter<PaperSignView> {

    public PaperSignPresenter(PaperSignView aView) {
        super(aView);
    }

    /**
     * The file is sent in form part "qqfile" as an octet stream under its own file name, and the
     * fixed text "studentWritten" is sent as the second part. The upload reply is passed as a
     * String to onUploadFileNewSuccess.
     */
    public void uploadFileNew(File file) {
        aView.showLoading();
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("qqfile", file.getName(), body);
        String value = "studentWritten";
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), value);
        addSubscription(apiService.uploadFileNew(part, description), new ApiCallBack<String>() {
            @Override
            public void onSuccess(String model) {
                aView.onUploadFileNewSuccess(model);
            }

            @Override
            public void onFail(String msg) {
                aView.hideLoading();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void updateReviewDraft(String courseNo, String studentWritten, String studentMemo) {
        Map<String, Object> paramMap = new ParamUtil("courseNo", "studentWritten", "studentMemo")
                .setValues(courseNo, studentWritten, studentMemo)
                .getParamMap();
        addSubscription(apiService.updateReviewDraft(paramMap), new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object model) {
                // Any exception thrown by hideLoading is swallowed, so onUpdateReviewDraftSuccess
                // below still runs.
                try {
                    aView.hideLoading();
                } catch (Exception e) {
                }
                aView.onUpdateReviewDraftSuccess();
            }

            @Override
            public void onFail(String msg) {
                // An exception from hideLoading is swallowed on the failure path as well, so it
                // never escapes the callback.
                try {
                    aView.hideLoading();
                } catch (Exception e) {
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
