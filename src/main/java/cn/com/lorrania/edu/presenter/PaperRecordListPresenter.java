/*
 * Loads a paged list of thesis progress log entries for a course in the current term, and hands
 * either the list or the failure message to the PaperRecordListView.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.module.PaperLogBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.PaperRecordListView;

import java.util.List;
import java.util.Map;

public class PaperRecordListPresenter extends BasePresenter<PaperRecordListView> {

    public PaperRecordListPresenter(PaperRecordListView aView) {
        super(aView);
    }

    /**
     * The page size is fixed at 10, and termNo is read from the static MyApplication.termNo at
     * call time. The reply is typed as a List of PaperLogBean rather than a wrapper bean, so the
     * view receives the bare page.
     */
    public void getData(String courseNo, int pageNo) {
        Map<String, Object> paramMap = new ParamUtil("courseNo", "pageNo", "pageSize", "termNo")
                .setValues(courseNo, pageNo, 10, MyApplication.termNo)
                .getParamMap();
        addSubscription(apiService.getThesisProgressLogList(paramMap), new ApiCallBack<List<PaperLogBean>>() {
            @Override
            public void onSuccess(List<PaperLogBean> model) {
                aView.getDataSuccess(model);
            }

            @Override
            public void onFail(String msg) {
                aView.getDataFail(msg);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
