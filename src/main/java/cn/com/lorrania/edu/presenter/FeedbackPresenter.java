/*
 * Backs a feedback screen through a FeedbackView: submitting feedback, uploading an attachment,
 * loading feedback types, paging past feedback and reading the unread count. Submit and upload
 * show a loading indicator, report failures through onError and hide the indicator in onComplete.
 * The three read calls show no indicator, and their onFail does nothing. Upload sends the file as
 * multipart form data, while the other calls send either a prepared map or no parameters.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.AddFeedbackBean;
import cn.com.lorrania.edu.module.FeedbackListBean;
import cn.com.lorrania.edu.module.FeedbackTypeBean;
import cn.com.lorrania.edu.module.NotReadCountBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.FeedbackView;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FeedbackPresenter extends BasePresenter<FeedbackView> {
    public FeedbackPresenter(FeedbackView view) {
        super(view);
    }


    /**
     * 提交反馈
     *
     * @param params
     */
    public void adMyProblemFeedback(Map<String, Object> params) {
        aView.showLoading();
        // The caller builds the map, and it is handed to the service as given, with no keys added
        // here.
        addSubscription(apiService.adMyProblemFeedback(params), new ApiCallBack<AddFeedbackBean>() {
            @Override
            public void onSuccess(AddFeedbackBean data) {
                aView.onFeedbackSuccess(data);
            }

            @Override
            public void onFail(String msg) {//失败
                aView.onError(msg);
            }

            @Override
            public void onComplete() { //请求完成
                aView.hideLoading();
            }
        });
    }

    /**
     * 上传附件
     *
     * @param file
     * @param isShowDialog
     */
    public void uploadFileNew(File file, boolean isShowDialog) {
        //创建 RequestBody，用于封装构建RequestBody
        aView.showLoading();
        // The file is sent as raw bytes under application/octet-stream, whatever kind of file it
        // is.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("application/octet-stream"), file);

        // The part goes under the form field qqfile and carries the name from File.getName, which
        // is the last segment of the file's path.
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("qqfile", file.getName(), requestFile);
        // A fixed description string is sent as a second part, so every upload carries the same
        // tag whichever file it holds.
        String descriptionString = "member_apply";
        RequestBody description =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"), descriptionString);
        // The reply is parsed as a String and passed unchanged to onUploadFileNewSuccess.
        addSubscription(apiService.uploadFileNew(body, description), new ApiCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                aView.onUploadFileNewSuccess(data);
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
     * 获取反馈问题类型
     */
    public void getMyProblemFeedbackTypeList() {
        // Takes no parameters; the list of FeedbackTypeBean is passed to the view whole.
        addSubscription(apiService.getMyProblemFeedbackTypeList(),
                new ApiCallBack<List<FeedbackTypeBean>>() {
                    @Override
                    public void onSuccess(List<FeedbackTypeBean> data) {
                        aView.onFeedbackTypeSuccess(data);
                    }

                    @Override
                    public void onFail(String msg) {//失败
                    }

                    @Override
                    public void onComplete() { //请求完成
                    }
                });
    }

    public void getMyProblemAnswerPagedList(int pageNo) {
        // Builds the same paging map as FeedbackListPresenter, with a fixed pageSize of 10, but
        // the inner list goes to this view's onFeedbackListSuccess.
        ParamUtil paramUtil = new ParamUtil("pageNo", "pageSize")
                .setValues(pageNo, 10);
        addSubscription(apiService.getMyProblemAnswerPagedList(paramUtil.getParamMap()),
                new ApiCallBack<FeedbackListBean>() {
                    @Override
                    public void onSuccess(FeedbackListBean data) {
                        aView.onFeedbackListSuccess(data.getData());
                    }

                    @Override
                    public void onFail(String msg) {//失败
                    }

                    @Override
                    public void onComplete() { //请求完成
                    }
                });
    }

    /**
     * 反馈中心消息数量
     */
    public void getMyProblemNotReadCount() {
        // Takes no parameters; the parsed NotReadCountBean is passed on whole.
        addSubscription(apiService.getMyProblemNotReadCount(), new ApiCallBack<NotReadCountBean>() {
            @Override
            public void onSuccess(NotReadCountBean data) {
                aView.onNotReadCountSuccess(data);
            }

            @Override
            public void onFail(String msg) {//失败
            }

            @Override
            public void onComplete() { //请求完成
            }
        });
    }

}
