/*
 * Uploads thesis files as multipart requests and submits the final thesis record for a course.
 * Both upload methods post to the same uploadThesis endpoint under form part "thesisFile" and
 * differ only in which view callbacks they call, which lets the view tell a thesis upload from a
 * report upload. A successful upload leaves the loading indicator up. studentSubmitThesis never
 * shows the indicator but hides it in onComplete, so an indicator opened by an upload can be
 * closed by the submit that follows. The submit also carries the static MyApplication.termNo.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.view.PaperUpView;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PaperUpPresenter extends BasePresenter<PaperUpView> {

    public PaperUpPresenter(PaperUpView aView) {
        super(aView);
    }

    /**
     * The file is sent as an octet stream under its own name, and formValue is sent as a second
     * multipart text part. The returned String goes to onUploadFileSuccess.
     */
    public void uploadThesis(File file, String formValue) {
        aView.showLoading();
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("thesisFile", file.getName(), body);
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), formValue);
        addSubscription(apiService.uploadThesis(part, description), new ApiCallBack<String>() {
            @Override
            public void onSuccess(String model) {
                aView.onUploadFileSuccess(model);
            }

            @Override
            public void onFail(String msg) {
                // The indicator is hidden before onUploadFileFail is called, so the view's failure
                // handling starts with loading already gone.
                aView.hideLoading();
                aView.onUploadFileFail();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends exactly the same request as uploadThesis, including the "thesisFile" part name; only
     * the view callbacks differ. On failure the view is told before loading is hidden.
     */
    public void uploadReportThesis(File file, String formValue) {
        aView.showLoading();
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("thesisFile", file.getName(), body);
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), formValue);
        addSubscription(apiService.uploadThesis(part, description), new ApiCallBack<String>() {
            @Override
            public void onSuccess(String model) {
                aView.onUploadReportFileSuccess(model);
            }

            @Override
            public void onFail(String msg) {
                aView.onUploadReportFileFail();
                aView.hideLoading();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Eight parameters are sent, with termNo appended from MyApplication. ParamUtil takes names
     * and values as two separate lists, so when adding a field, both lists must be extended at the
     * same position.
     */
    public void studentSubmitThesis(String courseNo, String thesisDocName, String thesisDocUrl, String thesisMemo, int type, String finalFileUrl, String finalFileName) {
        Map<String, Object> paramMap = new ParamUtil("courseNo", "thesisDocName", "thesisDocUrl", "thesisMemo", "type", "finalFileUrl", "finalFileName", "termNo")
                .setValues(courseNo, thesisDocName, thesisDocUrl, thesisMemo, type, finalFileUrl, finalFileName, MyApplication.termNo)
                .getParamMap();
        addSubscription(apiService.studentSubmitThesis(paramMap), new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object model) {
                aView.onStudentSubmitThesisSuccess();
                // After the view is told, a short toast confirms the submission to the user.
                MyToastUtil.showShort("提交成功");
            }

            @Override
            public void onFail(String msg) {
                aView.onStudentSubmitThesisFail();
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

}
