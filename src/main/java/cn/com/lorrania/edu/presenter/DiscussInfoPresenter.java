/*
 * Loads and posts course discussion entries for a DiscussView. Three requests return a
 * DiscussBean: a page of discussion, a reply, and a justLook page. All three deliver it to the
 * same getDataSuccess, so the view redraws from whichever response arrives. Each shows the loading
 * indicator before its request and hides it in onComplete, and none passes failures to the view.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.DiscussBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.DiscussView;

import java.util.Map;

public class DiscussInfoPresenter extends BasePresenter<DiscussView> {
    public DiscussInfoPresenter(DiscussView mView) {
        super(mView);
    }

    /**
     * pageNo is an int, so the map mixes String and Integer values. It is sent with courseNo and
     * cltNo in the key order given.
     */
    public void getData(String courseNo, int pageNo, String cltNo) {
        aView.showLoading();
        Map<String, Object> paramMap = new ParamUtil("courseNo", "pageNo", "cltNo")
                .setValues(courseNo, pageNo, cltNo)
                .getParamMap();
        addSubscription(apiService.discussInfo(paramMap), new ApiCallBack<DiscussBean>() {

            @Override
            public void onSuccess(DiscussBean model) {
                aView.getDataSuccess(model);
            }

            @Override
            public void onFail(String msg) {
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    public void replyStudent(String courseNo, String cltNo, String content, String ipAddress) {
        aView.showLoading();
        // The key order (courseNo, content, ipAddress, cltNo) differs from the parameter order,
        // and setValues follows the key order. Edit the two lists together so every value stays
        // under the right key.
        Map<String, Object> paramMap = new ParamUtil("courseNo", "content", "ipAddress", "cltNo")
                .setValues(courseNo, content, ipAddress, cltNo)
                .getParamMap();
        addSubscription(apiService.replyStudent(paramMap), new ApiCallBack<DiscussBean>() {

            @Override
            public void onSuccess(DiscussBean model) {
                aView.getDataSuccess(model);
            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    /**
     * Takes the same parameters and callback as getData but calls the justLook endpoint. Its
     * response replaces the view's data in the same way.
     */
    public void justLook(String courseNo, int pageNo, String cltNo) {
        aView.showLoading();
        Map<String, Object> paramMap = new ParamUtil("courseNo", "pageNo", "cltNo")
                .setValues(courseNo, pageNo, cltNo)
                .getParamMap();
        addSubscription(apiService.justLook(paramMap), new ApiCallBack<DiscussBean>() {

            @Override
            public void onSuccess(DiscussBean model) {
                aView.getDataSuccess(model);
            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }
}
