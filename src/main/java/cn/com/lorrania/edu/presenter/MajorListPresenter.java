/*
 * Loads one page of majors of a given type and passes either the list or the failure message to
 * MajorListView.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.MajorBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.MajorListView;

import java.util.List;
import java.util.Map;

/**
 * 专业列表Presenter
 *
 */
public class MajorListPresenter extends BasePresenter<MajorListView> {

    public MajorListPresenter(MajorListView view) {
        super(view);
    }
    public void getData(int majorType, int pageNo) {
        // Page size is fixed at 10 and pageNo comes from the caller, so paging means calling
        // getData again with the next number. For example, getData(2, 3) sends majorType=2,
        // pageNo=3 and pageSize=10.
        Map<String, Object> map = new ParamUtil("majorType", "pageNo", "pageSize")
                .setValues(majorType,pageNo,10)
                .getParamMap();
        addSubscription(apiService.majorlist(map), new ApiCallBack<List<MajorBean>>() {
            @Override
            public void onSuccess(List<MajorBean> list) {
                aView.getDataSuccess(list);
            }

            @Override
            public void onFail(String message) {
                aView.getDataFail(message);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
