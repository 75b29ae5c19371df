/*
 * Updates one member-info field whose parameter name and value are both supplied by the caller,
 * then reports the server's reply to the view.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.UpdateNickNameView;

import java.util.Map;

public class UpdateNicknamePresenter extends BasePresenter<UpdateNickNameView> {
    public UpdateNicknamePresenter(UpdateNickNameView view) {
        super(view);
    }

    /**
     * key becomes the parameter name and fieldName its value, so one method can update any single
     * field. For example, updateMember("a", "b") sends a map with the one entry a → b.
     */
    public void updateMember(String key, String fieldName) {
        aView.showLoading();
        Map<String, Object> map = new ParamUtil(key)
                .setValues(fieldName)
                .getParamMap();

        addSubscription(apiService.updateMemberInfo(map), new ApiCallBack() {
            @Override
            public void onSuccess(Object data) {
                aView.updateSuccess(data);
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
