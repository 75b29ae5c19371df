/*
 * Submits a degree application and loads the detail of an earlier one for a DegreeApplyView. Both
 * requests are built as form-parameter maps and subscribed through BasePresenter's apiService and
 * addSubscription, and both report failures through the view's onError.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.DegreeInfoBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.DegreeApplyView;

import java.util.Map;

public class DegreeApplyPresenter extends BasePresenter<DegreeApplyView> {
    public DegreeApplyPresenter(DegreeApplyView mView) {
        super(mView);
    }

    /**
     * Sends all sixteen string fields as one parameter map. Unlike the upload presenters,
     * credentialNo here comes from the caller, not from Constants. isLoading decides whether a
     * loading indicator is shown for this call.
     */
    public void submitDegreeApply(String isChange, String graduateType, String studentName, String writtenConfirm, String picUrl, String credentialFront, String credentialBack, String oneInchPhoto, String orglvl1id, String orglvl2id, String nation, String nationName, String credentialNo, String mobilePhone, String phoneNumber, String stationFiles, boolean isLoading) {
        if (isLoading) {
            aView.showLoading();
        }
        // The key list and the setValues list must keep the same order and length. For example,
        // the 13th key "credentialNo" pairs with the 13th value, credentialNo.
        Map<String, Object> paramMap = new ParamUtil("isChange", "graduateType", "studentName", "writtenConfirm", "picUrl", "credentialFront", "credentialBack", "oneInchPhoto", "orglvl1id", "orglvl2id", "nation", "nationName", "credentialNo", "mobilePhone", "phoneNumber", "stationFiles")
                .setValues(isChange, graduateType, studentName, writtenConfirm, picUrl, credentialFront, credentialBack, oneInchPhoto, orglvl1id, orglvl2id, nation, nationName, credentialNo, mobilePhone, phoneNumber, stationFiles)
                .getParamMap();
        addSubscription(apiService.submitDegreeApply(paramMap), new ApiCallBack<String>() {

            @Override
            public void onSuccess(String model) {
                aView.submitDegreeApplySuccess(model);
            }

            @Override
            public void onFail(String msg) {
                aView.onError(msg);
            }

            @Override
            public void onComplete() {
                // isLoading is tested again so that hideLoading runs only when this call opened
                // the indicator. A call with isLoading false neither shows nor hides it.
                if (isLoading) {
                    aView.hideLoading();
                }
            }
        });
    }

    /**
     * No loading indicator is shown and onComplete does nothing. The view hears from this lookup
     * only through getDegreeApplyDetailSuccess or onError.
     */
    public void getDegreeApplyDetail(String applyNo) {
        Map<String, Object> paramMap = new ParamUtil("applyNo")
                .setValues(applyNo)
                .getParamMap();
        addSubscription(apiService.getDegreeApplyDetail(paramMap), new ApiCallBack<DegreeInfoBean>() {

            @Override
            public void onSuccess(DegreeInfoBean model) {
                aView.getDegreeApplyDetailSuccess(model);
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
