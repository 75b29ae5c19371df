/*
 * Drives a message screen with four loads, paged or single-item, each against its own endpoint,
 * plus a points request. Each loading method shows the indicator first and forwards the typed
 * result to its own view callback on success. The indicator is hidden from onFail or onComplete.
 * The paged methods always ask for 10 items, so the caller supplies only the page number.
 * addMemberIntegral gives the view no feedback.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.MsgSystemBean;
import cn.com.lorrania.edu.module.NoticeListBean;
import cn.com.lorrania.edu.module.NoticeMessageBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.view.MessageView;

import java.util.Map;

public class MessagePresenter extends BasePresenter<MessageView> {

    public MessagePresenter(MessageView messageView) {
        super(messageView);
    }

    public void getNoticeList(int pageNo, int noticeType) {
        aView.showLoading();
        // pageSize is fixed at 10, so pageNo 2 with noticeType 3 gives {pageNo: 2, pageSize: 10,
        // noticeType: 3}. When EmptyUtils reports noticeType as empty, 1 is sent in its place.
        Map<String, Object> paramMap = new ParamUtil("pageNo", "pageSize", "noticeType").setValues(pageNo, 10
                ,EmptyUtils.isEmpty(noticeType) ? 1: noticeType).getParamMap();
        addSubscription(apiService.myNoticeList(paramMap), new ApiCallBack<NoticeListBean>() {
            @Override
            public void onSuccess(NoticeListBean data) {
                // This only hands the data over; the loading indicator is hidden through
                // onComplete, not here.
                aView.getNoticeListSuccess(data);
            }

            @Override
            public void onFail(String message) {
                aView.hideLoading();
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    public void getMsgList(int pageNo) {
        aView.showLoading();
        // Same paging shape as getNoticeList but without a notice type; page 1 gives {pageNo: 1,
        // pageSize: 10}.
        Map<String, Object> paramMap = new ParamUtil("pageNo", "pageSize").setValues(pageNo, 10).getParamMap();
        addSubscription(apiService.getMsgSystemPage(paramMap), new ApiCallBack<MsgSystemBean>() {
            @Override
            public void onSuccess(MsgSystemBean data) {
                aView.getMsgListSuccess(data);
            }

            @Override
            public void onFail(String message) {
                aView.hideLoading();
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    public void readMsgSystem(String msgNo) {
        aView.showLoading();
        // The message number is sent under the key "sMsgNo", not "msgNo".
        Map<String, Object> paramMap = new ParamUtil("sMsgNo").setValues(msgNo).getParamMap();
        addSubscription(apiService.readMsgSystem(paramMap), new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                // No payload is passed on; the view learns only that the read request succeeded.
                aView.getReadSuccess();
            }

            @Override
            public void onFail(String message) {
                aView.hideLoading();
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    public void addMemberIntegral(String memberNo){
        // Same request as in MessageInfoPresenter. signType is always 1 and every callback is
        // empty, so the caller receives neither a result nor an error.
        Map<String, Object> paramMap = new ParamUtil("memberNo","signType").setValues(memberNo,1).getParamMap();
        addSubscription(apiService.addMemberIntegral(paramMap), new ApiCallBack<Object>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(String message) {

            }

            @Override
            public void onSuccess(Object data) {

            }
        });
    }


    public void noticeMessagePage(int pageNum){
        aView.showLoading();
        // Paging for notice messages; pageNum 4 gives {pageNo: 4, pageSize: 10}.
        Map<String, Object> paramMap = new ParamUtil("pageNo","pageSize").setValues(pageNum,10).getParamMap();
        addSubscription(apiService.noticeMessagePage(paramMap), new ApiCallBack<NoticeMessageBean>() {
            @Override
            public void onSuccess(NoticeMessageBean data) {
                aView.getNoticeMessageSuccess(data);

            }

            @Override
            public void onFail(String message) {
                aView.hideLoading();
            }

            @Override
            public void onComplete() {
                aView.hideLoading();

            }
        });
    }




}
