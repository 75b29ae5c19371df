/*
 * Handles a graduation application: it loads workflow steps, submits the application form, reads
 * an application's details, attaches pictures and uploads a file. Each method builds its request,
 * subscribes through addSubscription and relays the result to aView. Every failure in this class
 * goes to the view's onError. The loading indicator is shown and hidden as a pair in
 * submitGraduateApply (only when isLoading is true) and in submitGraduateApplyPics. workFlow,
 * getGraduateApplyDetail and uploadFileNew do not touch the indicator.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.GraduationInfoBean;
import cn.com.lorrania.edu.module.WorkFlowBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.GraduationApplyView;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GraduationApplyPresenter extends BasePresenter<GraduationApplyView> {
    public GraduationApplyPresenter(GraduationApplyView view) {
        super(view);
    }

    /**
     * myStatus is not sent. The callback captures it and hands it back together with the workflow
     * list in onWorkFlowSuccess.
     */
    public void workFlow(String isFull, int myStatus) {
        Map<String, Object> paramMap = new ParamUtil("isFull")
                .setValues(isFull)
                .getParamMap();
        addSubscription(apiService.workFlowIsFull(paramMap), new ApiCallBack<List<WorkFlowBean>>() {
            @Override
            public void onSuccess(List<WorkFlowBean> workFlowBean) {
                aView.onWorkFlowSuccess(workFlowBean, myStatus);
            }

            @Override
            public void onFail(String msg) {
                aView.onError(msg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void submitGraduateApply(String isChange, String graduateType,
                                    String studentName, String writtenConfirm, String picUrl,
                                    String credentialFront, String credentialBack, String oneInchPhoto,
                                    String orglvl1id, String orglvl2id, String nation, String nationName,
                                    String credentialNo, String mobilePhone, String phoneNumber,
                                    String stationFiles, boolean isDemobilized, String demobilized, boolean isLoading) {
        // When isLoading is false, neither showLoading nor hideLoading is called, so a caller can
        // submit without the indicator.
        if (isLoading) {
            aView.showLoading();
        }

        Map<String, Object> map;
        // The demobilized key is added only when isDemobilized is true. The map then has 17
        // entries instead of 16, and in the other branch the demobilized argument is not used.
        if (isDemobilized) {
            map = new ParamUtil("isChange", "graduateType", "studentName", "writtenConfirm", "picUrl",
                    "credentialFront", "credentialBack", "oneInchPhoto", "orglvl1id", "orglvl2id",
                    "nation", "nationName", "credentialNo", "mobilePhone", "phoneNumber", "stationFiles","demobilized")
                    .setValues(isChange, graduateType, studentName, writtenConfirm, picUrl, credentialFront, credentialBack, oneInchPhoto, orglvl1id, orglvl2id
                            , nation, nationName, credentialNo, mobilePhone, phoneNumber, stationFiles ,demobilized)
                    .getParamMap();
        } else {
            // Keys and values are listed in the same order in both branches, so a field added to
            // either list belongs at the same position in its matching list.
            map = new ParamUtil("isChange", "graduateType", "studentName", "writtenConfirm", "picUrl",
                    "credentialFront", "credentialBack", "oneInchPhoto", "orglvl1id", "orglvl2id",
                    "nation", "nationName", "credentialNo", "mobilePhone", "phoneNumber", "stationFiles")
                    .setValues(isChange, graduateType, studentName, writtenConfirm, picUrl, credentialFront, credentialBack, oneInchPhoto, orglvl1id, orglvl2id
                            , nation, nationName, credentialNo, mobilePhone, phoneNumber, stationFiles)
                    .getParamMap();
        }

        addSubscription(apiService.submitGraduateApply(map), new ApiCallBack<String>() {
            @Override
            public void onSuccess(String obj) {
                aView.submitGraduateApplySuccess(obj);
            }

            @Override
            public void onFail(String msg) {
                aView.onError(msg);
            }

            @Override
            public void onComplete() {
                // Repeats the guard used before the request, so hideLoading runs only when
                // showLoading did.
                if (isLoading) {
                    aView.hideLoading();
                }
            }
        });

    }

    /**
     * Sends applyNo without a login check or loading indicator and passes the bean to
     * getGraduateApplyDetailSuccess.
     */
    public void getGraduateApplyDetail(String applyNo) {
        Map<String, Object> param = new ParamUtil("applyNo").setValues(applyNo).getParamMap();
        addSubscription(apiService.getGraduateApplyDetail(param), new ApiCallBack<GraduationInfoBean>() {
            @Override
            public void onSuccess(GraduationInfoBean bean) {
                aView.getGraduateApplyDetailSuccess(bean);
            }

            @Override
            public void onFail(String msg) {
                aView.onError(msg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends picUrl and applyNo together. The success payload is discarded, and the view only gets
     * the no-argument submitGraduateApplyPicsSuccess.
     */
    public void submitGraduateApplyPics(String picUrl, String applyNo) {
        aView.showLoading();
        Map<String, Object> param = new ParamUtil("picUrl", "applyNo").setValues(picUrl, applyNo).getParamMap();
        addSubscription(apiService.submitGraduateApplyPics(param), new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object obj) {
                aView.submitGraduateApplyPicsSuccess();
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

    public void uploadFileNew(File file) {
        // An OkHttp body built from a File reads the file when the request is written, so the file
        // must still exist when the upload actually goes out.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // The file goes under form field qqfile with its own name. A second text part carries the
        // fixed string member_apply. The String result is passed to onUploadFileNewSuccess
        // unparsed.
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

            }
        });
    }

}
