/*
 * Declares the Retrofit calls for group notices, files, complaints, points, replies and mute
 * checks. Each method posts to a path from ApiConstants and returns an rx Observable of the
 * HttpResult envelope. That Observable is meant for an ApiCallBack subscriber, which unwraps it by
 * its code, and nothing is sent until it is subscribed. Most methods send their arguments as form
 * fields from a map such as the one ParamUtil builds. Retrofit requires @FormUrlEncoded for
 * @FieldMap, so the two methods without it send no fields.
 */
package com.tencent.qcloud.tim.uikit.app.net;

import com.tencent.qcloud.tim.uikit.app.module.BanListBean;
import com.tencent.qcloud.tim.uikit.app.module.ComplaintTypeBean;
import com.tencent.qcloud.tim.uikit.app.module.GroupBanBean;
import com.tencent.qcloud.tim.uikit.app.module.GroupFileBean;
import com.tencent.qcloud.tim.uikit.app.module.GroupNoticeBean;
import com.tencent.qcloud.tim.uikit.app.module.IsBanBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * description：此文件用于接口存储
 */
public interface ApiService {

    //群公告列表
    @FormUrlEncoded
    @POST(ApiConstants.NOTICELIST)
    Observable<HttpResult<GroupNoticeBean>> noticeList(@FieldMap Map<String, Object> params);

    //群公告阅读
    @FormUrlEncoded
    @POST(ApiConstants.NOTICEREADING)
    Observable<HttpResult> noticeReading(@FieldMap Map<String, Object> params);

    //文件阅读
    @FormUrlEncoded
    @POST(ApiConstants.FILEREADING)
    Observable<HttpResult> fileRead(@FieldMap Map<String, Object> params);

    /**
     * Adds points for a member from the given fields; the raw HttpResult type leaves the data
     * untyped, as with the other calls that only report success or failure.
     */
    @FormUrlEncoded
    @POST(ApiConstants.ADDMEMBERINTEGRAL)
    Observable<HttpResult> addMemberIntegral(@FieldMap Map<String, Object> params);

    //获取投诉 原因
    @POST(ApiConstants.COMPLAINTTYPE)
    Observable<HttpResult<List<ComplaintTypeBean>>> getComplaintType();

    //群文件列表
    @FormUrlEncoded
    @POST(ApiConstants.GETFILELIST)
    Observable<HttpResult<GroupFileBean>> getFileList(@FieldMap Map<String, Object> params);

    //群投诉
    @FormUrlEncoded
    @POST(ApiConstants.COMPLAINTADD)
    Observable<HttpResult> complaintAdd(@FieldMap Map<String, Object> params);

    //学生回复
    @FormUrlEncoded
    @POST(ApiConstants.REPLYSTUDENT)
    Observable<HttpResult> replyStudent(@FieldMap Map<String, Object> params);

    //群聊显示未读公告
    @FormUrlEncoded
    @POST(ApiConstants.NEWNOTICE)
    Observable<HttpResult<Double>> newNotice(@FieldMap Map<String, Object> params);

    //群聊显示公告
    @FormUrlEncoded
    @POST(ApiConstants.GETNOTICE)
    Observable<HttpResult<GroupNoticeBean.TIMNotification>> getNotice(@FieldMap Map<String, Object> params);

    //判断是否禁言
    @FormUrlEncoded
    @POST(ApiConstants.GETTABOO)
    Observable<HttpResult<IsBanBean>> getTaboo(@FieldMap Map<String, Object> params);

    //群禁言
    @FormUrlEncoded
    @POST(ApiConstants.GETGROUPTABOO)
    Observable<HttpResult<GroupBanBean>> getGroupTaboo(@FieldMap Map<String, Object> params);

    //单聊是否禁言
    @POST(ApiConstants.GETTABOOBYPRIVATE)
    Observable<HttpResult<IsBanBean>> getTabooByPrivate();

    //禁言列表
    @FormUrlEncoded
    @POST(ApiConstants.GETGROUPTABOOUSERLIST)
    Observable<HttpResult<BanListBean>> getGroupTabooUserList(@FieldMap Map<String, Object> params);
}
