/*
 * Fetches text data of a given numeric type and hands the view only the first item of the returned
 * list, or the failure message.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.TextDataBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.TextDataView;

import java.util.List;
import java.util.Map;

public class TextDataPresenter extends BasePresenter<TextDataView> {

    public TextDataPresenter(TextDataView view) {
        super(view);
    }

    /**
     * type is sent as the only request parameter, and unlike the term list, no login check is done
     * first.
     */
    public void getAppMyVariousTextData(int type) {

        Map<String, Object> map = new ParamUtil( "type")
                .setValues( type)
                .getParamMap();

        addSubscription(apiService.getAppMyVariousTextData(map), new ApiCallBack<List<TextDataBean>>() {
            @Override
            public void onSuccess(List<TextDataBean> dataBeans) {
                // Only element 0 is used, so an empty list would make get(0) throw inside the
                // success callback.
                aView.getDataSuccess(dataBeans.get(0));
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
