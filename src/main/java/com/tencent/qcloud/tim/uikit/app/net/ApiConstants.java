/*
 * Holds the endpoint paths used in the Retrofit @POST annotations of ApiService. Relative entries
 * resolve against the base URL that the Retrofit instance is built with. The four taboo entries
 * are absolute URLs, which Retrofit uses as given, so those calls reach their own host whatever
 * base is configured.
 */
package com.tencent.qcloud.tim.uikit.app.net;

/**
 * description：此文件用于存储网络请求url
 */
public class ApiConstants {
    //服务器地址
    public static final String BASE_URL = "https://s.school.example/educ-mapi/";

    /**
     * Second base address; the absolute taboo URLs below begin with it as literal text, so a
     * change of host here must be copied into them by hand.
     */
    public static final String BASE_PC_URL = "https://t.school.example/educ-mgt/";
    //学生回复信息
    public static final String REPLYSTUDENT = "app/sensitive/replyStudent.do";
    //群获获取公告
    public static final String GETNOTICE = "app/timManage/get/notification.do";

    //群公告列表
    public static final String NOTICELIST = "app/timManage/notification/page.do";

    //群公告阅读
    public static final String NOTICEREADING = "app/timManage/notification/reading.do";

    //群获获取新公告
    public static final String NEWNOTICE = "app/timManage/newNotification/waitReading.do";

    //群获获取文件列表
    public static final String GETFILELIST = "app/timManage/attachment/page.do";

    //文件阅读
    public static final String FILEREADING = "app/timManage/attachment/reading.do";

    //投诉
    public static final String COMPLAINTADD = "app/timManage/complaint/add.do";

    //添加成员积分
    public static final String ADDMEMBERINTEGRAL = "app/memberIntegral/addMemberIntegral.do";

    //获取投诉原因
    public static final String COMPLAINTTYPE = "app/timManage/complaint/getType.do";

    //判断是否禁言
    public static final String GETTABOO = "https://t.school.example/educ-mgt/timManage/getTaboo.do";

    //私聊判断是否屏蔽
    public static final String GETTABOOBYPRIVATE = "https://t.school.example/educ-mgt/timManage/getTabooByPrivate.do";

    //群禁言
    public static final String GETGROUPTABOO = "https://t.school.example/educ-mgt/timManage/getGroupTaboo.do";

    //禁言列表
    public static final String GETGROUPTABOOUSERLIST = "https://t.school.example/educ-mgt/timManage/getGroupTabooUserList.do";

}
