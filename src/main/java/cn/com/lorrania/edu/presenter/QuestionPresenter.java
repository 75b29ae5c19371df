/*
 * Loads the Q&A list one page at a time through getQuestion. The QuestionBean goes to
 * getDataSuccess, with the loading indicator shown before the call and hidden in onComplete.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.QuestionBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.QuestionView;

public class QuestionPresenter extends BasePresenter<QuestionView> {

    public QuestionPresenter(QuestionView aView) {
        super(aView);
    }

    //答疑列表
    public void getData(int pageNo, String realName) {
        aView.showLoading();
        // Arguments go by position: pageNo, a fixed page size of 20, realName, then a constant
        // fourth value.
        addSubscription(apiService.getQuestion(pageNo, 20, realName, ""), new ApiCallBack<QuestionBean>() {

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull QuestionBean bean) {
                aView.getDataSuccess(bean);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }

            @Override
            public void onFail(@org.jetbrains.annotations.NotNull String msg) {
            }
        });
    }
}
