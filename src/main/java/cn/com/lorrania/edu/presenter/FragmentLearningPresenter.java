/*
 * Loads the learning screen's data: study content and progress for a term, message-center notices
 * and a banner for a major. Each public method builds a parameter map where it needs one and
 * passes the api call with a callback to addSubscription. The callback then forwards the result to
 * the view held in the inherited aView. The methods share no state beyond the inherited apiService
 * and aView, so the view may call them in any order.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.module.StudyLearningBean;
import cn.com.lorrania.edu.module.StudyProgressBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.utils.MemberUtils;
import cn.com.lorrania.edu.view.FragmentLearningView;

import java.util.Map;

public class FragmentLearningPresenter extends BasePresenter<FragmentLearningView> {

    public FragmentLearningPresenter(FragmentLearningView view) {
        super(view);
    }

    /**
     * Sends termNo as the single request parameter. Unlike the other loaders in this class, a
     * failure is passed to the view through getStudyLearningDataFail along with its message.
     */
    public void getStudyLearningData(String termNo){
        Map<String, Object> paramMap = new ParamUtil("termNo")
                .setValues(termNo)
                .getParamMap();

        addSubscription(apiService.getStudyLearningData(paramMap), new ApiCallBack<StudyLearningBean>() {
            @Override
            public void onSuccess(StudyLearningBean studyLearningBean) {
                aView.getStudyLearningDataSuccess(studyLearningBean);
            }

            @Override
            public void onFail(String msg) {
                aView.getStudyLearningDataFail(msg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Builds the same termNo request as getStudyLearningData, but against the progress endpoint.
     * Only a success reaches the view; on failure the view gets no call.
     */
    public void getStudyProgressData(String termNo){
        Map<String, Object> paramMap = new ParamUtil("termNo")
                .setValues(termNo)
                .getParamMap();

        addSubscription(apiService.getStudyProgressData(paramMap), new ApiCallBack<StudyProgressBean>() {
            @Override
            public void onSuccess(StudyProgressBean studyProgressBean) {
                aView.getStudyProgressDataSuccess(studyProgressBean);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(String msg) {

            }
        });

    }

    /**
     * Returns before any request when no member is logged in, so a guest's view never receives
     * getNoticeListSuccess.
     */
    public void getNoticeList() {

        if (!MemberUtils.isLogin()) {
            return;
        }

        addSubscription(apiService.getMessageCenterData(), new ApiCallBack<MessageCenterDataBean>() {

            @Override
            public void onSuccess(MessageCenterDataBean messageCenterDataBean) {
                aView.getNoticeListSuccess(messageCenterDataBean);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(String msg) {

            }
        });

    }

    /**
     * The banner result arrives as a raw String and is handed to the view unparsed. Only a success
     * is forwarded.
     */
    public void getBannerByMajor(String majorNo){

        Map<String, Object> paramMap = new ParamUtil("majorNo")
                .setValues(majorNo)
                .getParamMap();

        addSubscription(apiService.getBannerByMajor(paramMap), new ApiCallBack<String>() {
            @Override
            public void onSuccess(String s) {

                aView.getBannerByMajorSuccess(s);

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(String msg) {

            }
        });

    }
}
