/*
 * Drives the member application form through MemberApplyView. It loads student info, workflow
 * steps, data items, the saved application, city areas and terms, uploads attachments and submits
 * the form. Each method sends one apiService request via addSubscription and maps success to a
 * view callback. Failures go to the shared onError, except in studentInfo, which ignores them.
 * Some calls show the loading indicator before the request and hide it on completion. Values such
 * as myStatus, flag and isList are never sent; they are passed back to the view with the result.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.CityAreaBean;
import cn.com.lorrania.edu.module.DataItemBean;
import cn.com.lorrania.edu.module.MemberApplyBean;
import cn.com.lorrania.edu.module.StudentInfoBean;
import cn.com.lorrania.edu.module.SubmitApplyBean;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.module.WorkFlowBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.MemberApplyView;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 会员申请/报名Presenter
 */
public class MemberApplyPresenter extends BasePresenter<MemberApplyView> {

    public MemberApplyPresenter(MemberApplyView view) {
        super(view);
    }
    public void studentInfo(String applyNo) {
        Map<String, Object> map = new ParamUtil(
                "applyNo").
                setValues(applyNo).
                getParamMap();
        addSubscription(apiService.studentInfo(map), new ApiCallBack<StudentInfoBean>() {
            @Override
            public void onSuccess(StudentInfoBean bean) {
                aView.onStudentInfoSuccess(bean);
            }

            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
    /**
     * Only type is sent. myStatus stays on the client and is handed to the view together with the
     * workflow list.
     */
    public void workFlow(String type, int myStatus) {
        Map<String, Object> map = new ParamUtil(
                "type").
                setValues(type).
                getParamMap();
        addSubscription(apiService.workFlow(map), new ApiCallBack<List<WorkFlowBean>>() {
            @Override
            public void onSuccess(List<WorkFlowBean> list) {
                aView.onWorkFlowSuccess(list, myStatus);
            }

            @Override
            public void onFail(String message) {
                aView.onError(message);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The caller builds the whole parameter map. isLoading controls both showing and hiding, so
     * the indicator is hidden only when this call showed it, and a call with false leaves any
     * existing indicator alone.
     */
    public void submitApply(Map<String, Object> map, boolean isLoading) {
        if (isLoading) {
            aView.showLoading();
        }
        addSubscription(apiService.submitApply(map), new ApiCallBack<SubmitApplyBean>() {
            @Override
            public void onSuccess(SubmitApplyBean submitApplyBean) {
                aView.onSubmitApplySuccess(submitApplyBean);
            }

            @Override
            public void onFail(String message) {
                aView.onError(message);
            }

            @Override
            public void onComplete() {
                if (isLoading) {
                    aView.hideLoading();
                }
            }
        });
    }

    public void getDataItemPage(String itemId, final int flag) {
        aView.showLoading();
        // Requests page "1" with page size "1000", both as strings, so up to 1000 items come back
        // in one request. flag is returned with the result so the view knows which request it
        // answers.
        Map<String, Object> map = new ParamUtil(
                "itemId", "pageNo", "pageSize").
                setValues(itemId, "1", "1000").
                getParamMap();
        addSubscription(apiService.getDataItemPage(map), new ApiCallBack<DataItemBean>() {
            @Override
            public void onSuccess(DataItemBean dataItemBean) {
                aView.onGetDataItemPageSuccess(dataItemBean, flag);
            }

            @Override
            public void onFail(String message) {
                aView.onError(message);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    public void uploadFileNew(File file, final boolean isList) {
        aView.showLoading();
        // The file is wrapped as an application/octet-stream body, whose bytes OkHttp reads from
        // the file when the request is written.
        okhttp3.RequestBody fileBody = okhttp3.RequestBody.create(
                okhttp3.MediaType.parse("application/octet-stream"), file);
        // The form part is named qqfile and carries the file's own name as its filename.
        okhttp3.MultipartBody.Part qqfile = okhttp3.MultipartBody.Part.createFormData("qqfile", file.getName(), fileBody);
        // A second part holds the text "member_apply" with media type multipart/form-data. isList
        // is not sent; it only travels to onUploadFileNewSuccess with the returned string.
        addSubscription(apiService.uploadFileNew(qqfile, okhttp3.RequestBody.create(okhttp3.MediaType.parse(
                "multipart/form-data"), "member_apply")), new ApiCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                aView.onUploadFileNewSuccess(s, isList);
            }

            @Override
            public void onFail(String message) {
                aView.onError(message);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    /**
     * Loads a saved application by applyNo. Unlike submitApply and getDataItemPage, it neither
     * shows nor hides a loading indicator.
     */
    public void getMemberApply(String applyNo){
        Map<String, Object> map = new ParamUtil("applyNo" ).setValues(applyNo).getParamMap();
        addSubscription(apiService.getMemberApply(map), new ApiCallBack<MemberApplyBean>() {
            @Override
            public void onSuccess(MemberApplyBean memberApplyBean) {
                aView.onGetMemberApplySuccess(memberApplyBean);
            }

            @Override
            public void onFail(String message) {
                aView.onError(message);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Requests the city and area list with no parameters; a failure goes to onError.
     */
    public void getCityAreaList(){
        addSubscription(apiService.getCityArea(), new ApiCallBack<List<CityAreaBean>>() {
            @Override
            public void onSuccess(List<CityAreaBean> list) {
                aView.getCityAreaListSuccess(list);
            }

            @Override
            public void onFail(String message) {
                aView.onError(message);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Terms come back as TermBean.Term items, the same type MemberExamPresenter.getTerm loads
     * through a different endpoint.
     */
    public void getApplyTermList(){
        aView.showLoading();
        addSubscription(apiService.getApplyTermList(), new ApiCallBack<List<TermBean.Term>>() {
            @Override
            public void onSuccess(List<TermBean.Term> list) {
                aView.getTermListSuccess(list);
            }

            @Override
            public void onFail(String message) {
                aView.onError(message);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

}
