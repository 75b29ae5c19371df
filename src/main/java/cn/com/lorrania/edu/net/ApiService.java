/*
 * Declares the HTTP calls the app makes to its back ends as a Retrofit service interface, covering
 * login and account changes, study pages, exams and practice, graduation and degree applications,
 * thesis work, notices, file uploads and payments. Retrofit builds an implementation of this
 * interface at runtime, and each method returns an RxJava 1 Observable of HttpResult typed by the
 * expected payload bean. Most calls send a Map as form fields. The JSON calls take a prebuilt
 * RequestBody with fixed JSON headers, and file calls use multipart parts. Relative paths resolve
 * against the Retrofit base URL, while full URLs go straight to the host they name. The interface
 * holds no state, and no call depends on another having run first.
 */
package cn.com.lorrania.edu.net;

import cn.com.lorrania.edu.module.AbListBean;
import cn.com.lorrania.edu.module.AddFeedbackBean;
import cn.com.lorrania.edu.module.AdditionalDataBean;
import cn.com.lorrania.edu.module.AliPayOrderBean;
import cn.com.lorrania.edu.module.AliPayResultBean;
import cn.com.lorrania.edu.module.AndroidUpdateBean;
import cn.com.lorrania.edu.module.ApplyBasicsVoBean;
import cn.com.lorrania.edu.module.ApplyIconListBean;
import cn.com.lorrania.edu.module.ApplyInfoBean;
import cn.com.lorrania.edu.module.ApplyOffonBean;
import cn.com.lorrania.edu.module.ApplyOrgnazationBean;
import cn.com.lorrania.edu.module.ApplyProgressListBean;
import cn.com.lorrania.edu.module.ApplyResgisterInfoBean;
import cn.com.lorrania.edu.module.AudioListBean;
import cn.com.lorrania.edu.module.AverageBean;
import cn.com.lorrania.edu.module.BannerConfigurationBean;
import cn.com.lorrania.edu.module.BannerListDataBean;
import cn.com.lorrania.edu.module.CertificateBean;
import cn.com.lorrania.edu.module.ChapterBean;
import cn.com.lorrania.edu.module.ChapterTreeBean;
import cn.com.lorrania.edu.module.CityAreaBean;
import cn.com.lorrania.edu.module.ConfigBean;
import cn.com.lorrania.edu.module.CourseBean;
import cn.com.lorrania.edu.module.CourseByTermBean;
import cn.com.lorrania.edu.module.CourseDetailBean;
import cn.com.lorrania.edu.module.CourseDiscussDataBean;
import cn.com.lorrania.edu.module.CourseErrorQuestionBean;
import cn.com.lorrania.edu.module.CourseGuideBean;
import cn.com.lorrania.edu.module.CourseListBean;
import cn.com.lorrania.edu.module.CoursePackagesBean;
import cn.com.lorrania.edu.module.CourseVoBean;
import cn.com.lorrania.edu.module.CreditBean;
import cn.com.lorrania.edu.module.CreditMyBean;
import cn.com.lorrania.edu.module.DataItemBean;
import cn.com.lorrania.edu.module.DegreeInfoBean;
import cn.com.lorrania.edu.module.DiscussBean;
import cn.com.lorrania.edu.module.ExamBean;
import cn.com.lorrania.edu.module.ExamPaperBean;
import cn.com.lorrania.edu.module.FeedbackInfoBean;
import cn.com.lorrania.edu.module.FeedbackListBean;
import cn.com.lorrania.edu.module.FeedbackTypeBean;
import cn.com.lorrania.edu.module.GraduationInfoBean;
import cn.com.lorrania.edu.module.GraduationtypeBean;
import cn.com.lorrania.edu.module.GuideBean;
import cn.com.lorrania.edu.module.HelpBean;
import cn.com.lorrania.edu.module.HomePageBean;
import cn.com.lorrania.edu.module.HotspotAdDataBean;
import cn.com.lorrania.edu.module.HttpResult;
import cn.com.lorrania.edu.module.IconsListBean;
import cn.com.lorrania.edu.module.IdCardBean;
import cn.com.lorrania.edu.module.InvoiceBean;
import cn.com.lorrania.edu.module.LeaveSchoolBean;
import cn.com.lorrania.edu.module.LessonInformationBean;
import cn.com.lorrania.edu.module.LiveClassBean;
import cn.com.lorrania.edu.module.LiveQABean;
import cn.com.lorrania.edu.module.LoginConfiguration;
import cn.com.lorrania.edu.module.LoginupdataBean;
import cn.com.lorrania.edu.module.MajorBean;
import cn.com.lorrania.edu.module.MajorDetailBean;
import cn.com.lorrania.edu.module.MajorListBean;
import cn.com.lorrania.edu.module.MemberApplyBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.MemberNoBean;
import cn.com.lorrania.edu.module.MenuListBean;
import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.module.MessgerBean;
import cn.com.lorrania.edu.module.MsgSystemBean;
import cn.com.lorrania.edu.module.MyChartBean;
import cn.com.lorrania.edu.module.MyExamBean;
import cn.com.lorrania.edu.module.MyExamByCourseBean;
import cn.com.lorrania.edu.module.MyExamInfoBean;
import cn.com.lorrania.edu.module.NewNoticeBean;
import cn.com.lorrania.edu.module.NotReadCountBean;
import cn.com.lorrania.edu.module.NoticeBean;
import cn.com.lorrania.edu.module.NoticeInfoBean;
import cn.com.lorrania.edu.module.NoticeListBean;
import cn.com.lorrania.edu.module.NoticeMessageBean;
import cn.com.lorrania.edu.module.OnlinePaymentBean;
import cn.com.lorrania.edu.module.OpenCourseBean;
import cn.com.lorrania.edu.module.PaperDraftBean;
import cn.com.lorrania.edu.module.PaperInfoBean;
import cn.com.lorrania.edu.module.PaperLogBean;
import cn.com.lorrania.edu.module.PaperTopicListBean;
import cn.com.lorrania.edu.module.PaperTopicTagsBean;
import cn.com.lorrania.edu.module.ParamConfBean;
import cn.com.lorrania.edu.module.PayListBean;
import cn.com.lorrania.edu.module.PayOrderBean;
import cn.com.lorrania.edu.module.PayQueryBean;
import cn.com.lorrania.edu.module.PayRequestBean;
import cn.com.lorrania.edu.module.PayResultBean;
import cn.com.lorrania.edu.module.PendantBean;
import cn.com.lorrania.edu.module.PointsMyBean;
import cn.com.lorrania.edu.module.PointsRankingBean;
import cn.com.lorrania.edu.module.PoplNoticeBean;
import cn.com.lorrania.edu.module.PracticeBean;
import cn.com.lorrania.edu.module.QuestionBean;
import cn.com.lorrania.edu.module.QuestionRuleBean;
import cn.com.lorrania.edu.module.RecVoiceBean;
import cn.com.lorrania.edu.module.RecommendBean;
import cn.com.lorrania.edu.module.RecordBean;
import cn.com.lorrania.edu.module.RequestsBean;
import cn.com.lorrania.edu.module.ResourceChildDetailBean;
import cn.com.lorrania.edu.module.ScrollNoticeBean;
import cn.com.lorrania.edu.module.SelectMemberNoBean;
import cn.com.lorrania.edu.module.SignExamBean;
import cn.com.lorrania.edu.module.SignInBean;
import cn.com.lorrania.edu.module.StudentInfoBean;
import cn.com.lorrania.edu.module.StudentPayListBean;
import cn.com.lorrania.edu.module.StudyBean;
import cn.com.lorrania.edu.module.StudyDataBan;
import cn.com.lorrania.edu.module.StudyExamingBean;
import cn.com.lorrania.edu.module.StudyInfoBean;
import cn.com.lorrania.edu.module.StudyInfoDataBean;
import cn.com.lorrania.edu.module.StudyLearningBean;
import cn.com.lorrania.edu.module.StudyOpenCourseBean;
import cn.com.lorrania.edu.module.StudyPointBean;
import cn.com.lorrania.edu.module.StudyProgressBean;
import cn.com.lorrania.edu.module.StudyReportBean;
import cn.com.lorrania.edu.module.StudyTrackBean;
import cn.com.lorrania.edu.module.StudyTreeBean;
import cn.com.lorrania.edu.module.SubjectBean;
import cn.com.lorrania.edu.module.SubmitApplyBean;
import cn.com.lorrania.edu.module.TeachingDataBean;
import cn.com.lorrania.edu.module.TeachingPageBean;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.module.TextDataBean;
import cn.com.lorrania.edu.module.UnifiedLoginBean;
import cn.com.lorrania.edu.module.UpdateBean;
import cn.com.lorrania.edu.module.UploadImageBean;
import cn.com.lorrania.edu.module.UploadImageListBean;
import cn.com.lorrania.edu.module.VerificationAnnouncementBean;
import cn.com.lorrania.edu.module.VideoBean;
import cn.com.lorrania.edu.module.WorkFlowBean;
import cn.com.lorrania.edu.module.WxtypeListBean;
import cn.com.lorrania.edu.module.YunResourceChildBean;
import cn.com.lorrania.edu.module.YunResourceHomeBean;
import cn.com.lorrania.edu.module.gradeBean;
import cn.com.lorrania.edu.presenter.OrcBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {

    /**
     * 本地检查更新
     */
    @FormUrlEncoded
    @POST("checkForUpdate/appMyForUpdate.do")
    Observable<HttpResult<AndroidUpdateBean>> appMyForUpdate(@FieldMap Map<String, Object> type);

    /**
     * 检查更新
     */
    @FormUrlEncoded
    @POST("checkForUpdate/checkForUpdate.do")
    Observable<HttpResult<UpdateBean>> checkUpdate(@FieldMap Map<String, Object> map);

    /**
     * 初始化应用配置
     */
    @GET("app/appConfig/initAppConfig.do")
    Observable<HttpResult<ConfigBean>> appConfig();


    /**
     * 单点登录
     */
    @FormUrlEncoded
    @POST("app/member/oneLogin.do")
    Observable<HttpResult<MemberBean>> oneLogin(@FieldMap Map<String, Object> map);

    /**
     * 账号登录
     */
    @FormUrlEncoded
    @POST("app/member/login.do")
    Observable<HttpResult<MemberBean>> login(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("app/member/loginSave.do")
    Observable<HttpResult> loginSave(@FieldMap Map<String, Object> map);

    /**
     * 校验token
     */
    @FormUrlEncoded
    @POST("app/member/tokenCheck.do")
    Observable<HttpResult<MemberBean>> tokenCheck(@FieldMap Map<String, Object> map);


    /**
     * 绑定学号
     */
    @FormUrlEncoded
    @POST("app/member/bindSchoolNumber.do")
    Observable<HttpResult> bindSchoolNumber(@FieldMap Map<String, Object> map);


    @POST("https://s.edu-service.example/educ-mgt/mailejifen/interface/jumpLogin.do")
    Observable<HttpResult<String>> mailejifen();

    /**
     * The parameter is named memberId but is a whole map. Every entry is posted as its own field,
     * and the Java parameter name is never sent. The result type matches workFlow further down, so
     * both responses can feed the same list handling.
     */
    @FormUrlEncoded
    @POST("app/member/apply/workFlowIsFull.do")
    Observable<HttpResult<List<WorkFlowBean>>> workFlowIsFull(@FieldMap Map<String, Object> memberId);


    /**
     * 查询密码修改时间
     */
    @FormUrlEncoded
    @POST("app/member/selectPasswordUpdateTime.do")
    Observable<HttpResult<LoginupdataBean>> updatetime(@FieldMap Map<String, Object> momber);

    /**
     * 统一登录，url 为完整的登录地址
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("{url}")
    Observable<HttpResult<UnifiedLoginBean>> unifiedLogin(@Path(encoded = true, value = "url") String url, @Body RequestBody description);


    /**
     * 微信登录
     */
    @FormUrlEncoded
    @POST("app/member/wxLogin.do")
    Observable<HttpResult<MemberBean>> wxLogin(@FieldMap Map<String, Object> map);

    /**
     * 获取弹框公告
     */
    @FormUrlEncoded
    @POST("app/member/PoplNoticeList.do")
    Observable<HttpResult<List<PoplNoticeBean>>> poplNoticeList(@FieldMap Map<String, Object> map);

    /**
     * 获取课程导学视频
     */
    @FormUrlEncoded
    @POST("app/course/getCourseGuideVideo.do")
    Observable<HttpResult<CourseGuideBean>> getCourseGuideVideo(@FieldMap Map<String, Object> map);

    /**
     * 获取滚动公告
     */
    @FormUrlEncoded
    @POST("app/member/ScrollNoticeList.do")
    Observable<HttpResult<List<ScrollNoticeBean>>> scrollNoticeList(@FieldMap Map<String, Object> map);

    /**
     * 课程评分
     */
    @FormUrlEncoded
    @POST("app/course/courseStarScore.do")
    Observable<HttpResult<Integer>> courseStar(@FieldMap Map<String, Object> map);

    /**
     * 教师评分
     */
    @FormUrlEncoded
    @POST("app/course/teacherStarScore.do")
    Observable<HttpResult<Integer>> teacherStar(@FieldMap Map<String, Object> map);

    /**
     * 登陆配置
     */
    @FormUrlEncoded
    @POST("app/member/loginConfig.do")
    Observable<HttpResult<LoginConfiguration>> loginConfig(@FieldMap Map<String, Object> map);


    /**
     * Posts the given map and parses the reply into StudyDataBan.
     */
    @FormUrlEncoded
    @POST("app/member/studyDataLog.do")
    Observable<HttpResult<StudyDataBan>> studyDataLog(@FieldMap Map<String, Object> param);

    /**
     * Uses the same map style and result type as studyDataLog above, so one response handler can
     * serve both calls. Only the path differs between them.
     */
    @FormUrlEncoded
    @POST("app/member/studyDataLogEnd.do")
    Observable<HttpResult<StudyDataBan>> studyDataLogEnd(@FieldMap Map<String, Object> param);

    /**
     * 悬浮导航
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/my/course/getMainNavigation.do")
    Observable<HttpResult<IconsListBean>> getMainNavigation(@FieldMap Map<String, Object> map);

    /**
     * This method has no parameters and is not form-encoded, so the POST goes out with an empty
     * body and no user fields. The Integer comes back inside HttpResult and can be null if the
     * server omits it.
     */
    @POST("app/my/course/getClickFrequncySeconds.do")
    Observable<HttpResult<Integer>> getClickFrequncySeconds();

    /**
     * Form-posts the map and receives an Integer, the same result shape as getClickFrequncySeconds
     * above.
     */
    @FormUrlEncoded
    @POST("app/my/course/updateMemberClickIconFrequncy.do")
    Observable<HttpResult<Integer>> updateMemberClickIconFrequncy(@FieldMap Map<String, Object> map);

    /**
     * 获取错题各类型数量
     */
    @FormUrlEncoded
    @POST("app/practiceError/getRuleWqsSum.do")
    Observable<HttpResult<List<QuestionRuleBean>>> getRuleErrorSum(@FieldMap Map<String, Object> map);

    /**
     * 单题删除错题
     */
    @FormUrlEncoded
    @POST("app/practiceError/removeWqs.do")
    Observable<HttpResult<Object>> removeError(@FieldMap Map<String, Object> map);

    /**
     * 获取错题再生成练习
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("app/practiceError/getWqsPractice.do")
    Observable<HttpResult<ExamBean>> getErrorPractice(@Body RequestBody requestBody);

    /**
     * 添加错题
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("app/practiceError/addErrorQuestion.do")
    Observable<HttpResult> addErrorQuestion(@Body RequestBody requestBody);


    /**
     * 按学期获取课程列表
     */
    @FormUrlEncoded
    @POST("app/myexam/courseListByTerm.do")
    Observable<HttpResult<List<CourseByTermBean>>> getCourseList(@FieldMap Map<String, Object> map);

    /**
     * 获取课程教材
     */
    @FormUrlEncoded
    @POST("app/mystudy/getCourseTextbooks.do")
    Observable<HttpResult<List<LessonInformationBean>>> getCourseTextBooks(@FieldMap Map<String, Object> map);

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("app/member/sendVerificationCode.do")
    Observable<HttpResult> senVerifyCode(@FieldMap Map<String, Object> map);

    /**
     * 注册接口
     */
    @FormUrlEncoded
    @POST("app/member/register.do")
    Observable<HttpResult> register(@FieldMap Map<String, Object> map);

    /**
     * This goes to a full URL and so bypasses the base URL, unlike register just above it, which
     * uses a relative path. If the base URL changes, this call keeps its fixed host.
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/member/regMemberIdAuth.do")
    Observable<HttpResult> regMemberIdAuth(@FieldMap Map<String, Object> map);


    /**
     * 获取题库刷题数量
     */
    @FormUrlEncoded
    @POST("app/practice/getRuleQuestionSum.do")
    Observable<HttpResult<List<QuestionRuleBean>>> getRuleQuestionSum(@FieldMap Map<String, Object> map);

    /**
     * 开始练习生成试卷
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("app/practice/getPractice.do")
    Observable<HttpResult<ExamBean>> getPractice(@Body RequestBody requestBody);


    /**
     * 提交练习试卷
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("app/practice/submitPractice.do")
    Observable<HttpResult<ExamBean>> submitPractice(@Body RequestBody requestBody);

    /**
     * 获取字典数据
     */
    @FormUrlEncoded
    @POST("app/member/apply/getDataItemPage.do")
    Observable<HttpResult<DataItemBean>> getDataItemPage(@FieldMap Map<String, Object> map);

    /**
     * 获取城市-地区
     */
    @POST("app/member/apply/getCityAreaList.do")
    Observable<HttpResult<List<CityAreaBean>>> getCityArea();

    /**
     * No parameters and no encoding annotation, so Retrofit sends an empty POST body to this
     * absolute address and returns an untyped HttpResult.
     */
    @POST("https://s.edu-service.example/educ-mapi/app/member/ccConfirm.do")
    Observable<HttpResult> ccConfirm();

    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/member/ccWebLogin.do")
    Observable<HttpResult> ccWebLogin(@FieldMap() Map<String, Object> param);


    /**
     * 获取练习题列表
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/my/exam/getPracticeList.do")
    Observable<HttpResult<PracticeBean>> getPracticeList(@FieldMap Map<String, Object> map);

    /**
     * 获取公开课程详情
     */
    @FormUrlEncoded
    @POST("app/course/getPublicCourseDetail.do")
    Observable<HttpResult<CourseDetailBean>> openCourseDetail(@FieldMap() Map<String, Object> map);

    /**
     * 获取公开课程列表
     */
    @FormUrlEncoded
    @POST("app/homepage/publicCourseAll.do")
    Observable<HttpResult<List<OpenCourseBean>>> openCourselist(@FieldMap() Map<String, Object> map);


    /**
     * 获取推荐课程
     */
    @FormUrlEncoded
    @POST("app/homepage/advertAll.do")
    Observable<HttpResult<List<RecommendBean>>> openRecommendlist(@FieldMap() Map<String, Object> map);

    /**
     * 记录下载
     */
    @FormUrlEncoded
    @POST("app/main/study/addDownloadLog.do")
    Observable<HttpResult> addDownloadLog(@FieldMap Map<String, Object> map);


    /**
     * 完成论文必读
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/main/study/confirmThesisMustRead.do")
    Observable<HttpResult> confirmThesisMustRead(@FieldMap Map<String, Object> map);

    /**
     * 获取申请中心基本信息
     */
    @POST("student/getBasicsInfo")
    Observable<HttpResult<ApplyBasicsVoBean>> getBasicsInfo();

    @FormUrlEncoded
    @POST("student/getAbList")
    Observable<HttpResult<AbListBean>> getAbList(@FieldMap Map<String, Object> param);


    /**
     * An empty-body POST whose reply is parsed into WxtypeListBean.
     */
    @POST("app/member/getWxtypeList.do")
    Observable<HttpResult<WxtypeListBean>> getWxtypeList();


    /**
     * 报名信息保存
     */
    @FormUrlEncoded
    @POST("saveRegister")
    Observable<HttpResult<ApplyInfoBean>> saveRegister(@FieldMap Map<String, Object> params);

    /**
     * 本人备案信息提交
     */
    @FormUrlEncoded
    @POST("submitRegister")
    Observable<HttpResult<ApplyInfoBean>> submitRegister(@FieldMap Map<String, Object> params);

    /**
     * 获取报名信息
     */
    @FormUrlEncoded
    @POST("getRegisterInfo")
    Observable<HttpResult<ApplyResgisterInfoBean>> getRegisterInfo(@FieldMap Map<String, Object> loginId);

    /**
     * 获取申请进度
     */
    @FormUrlEncoded
    @POST("getActivity")
    Observable<HttpResult<ApplyProgressListBean>> getApplyProgressList(@FieldMap Map<String, Object> param);

    /**
     * 地市区县
     */
    @POST("student/getCityAreaList")
    Observable<HttpResult<List<CityAreaBean>>> getCityAreaList();

    /**
     * 隶属单位
     */
    @FormUrlEncoded
    @POST("subordinate/unit")
    Observable<HttpResult<List<ApplyOrgnazationBean>>> getSubordinateUnit(@FieldMap Map<String, Object> param);


    /**
     * Form-posts the map. The raw HttpResult means only the wrapper, with no typed payload,
     * reaches the caller.
     */
    @FormUrlEncoded
    @POST("app/my/idCardRealNameCheck.do")
    Observable<HttpResult> idCardRealNameCheck(@FieldMap Map<String, Object> param);

    /**
     * Form-posts the map and returns only the untyped wrapper.
     */
    @FormUrlEncoded
    @POST("app/my/submitUpPWD.do")
    Observable<HttpResult> submitUpPWD(@FieldMap Map<String, Object> map);

    /**
     * The reply is a list, so it may hold several SelectMemberNoBean entries or none. The caller
     * has to cope with either case.
     */
    @FormUrlEncoded
    @POST("app/my/securityCheckBeforeChangePass.do")
    Observable<HttpResult<List<SelectMemberNoBean>>> securityCheckBeforeChangePass(@FieldMap Map<String, Object> map);

    //旧手机的验证码发送
    @FormUrlEncoded
    @POST("app/my/oldPhoneNumberSendCode.do")
    Observable<HttpResult> oldPhoneNumberSendCode(@FieldMap Map<String, Object> map);

    //旧手机的验证码校验
    @FormUrlEncoded
    @POST("app/my/oldPhoneNumberCodeCheck.do")
    Observable<HttpResult> oldPhoneNumberCodeCheck(@FieldMap Map<String, Object> map);

    //修改信息
    @FormUrlEncoded
    @POST("app/member/updateMemberInfo.do")
    Observable<HttpResult> updateMemberInfo(@FieldMap Map<String, Object> map);

    /**
     * Returns the same LoginConfiguration type as loginConfig, but sends no fields at all, so the
     * reply cannot depend on anything the client passes.
     */
    @POST("app/member/loginBefore.do")
    Observable<HttpResult<LoginConfiguration>> loginBefore();

    /**
     * Takes no arguments, so the request carries an empty body and no member identifier of its
     * own.
     */
    @POST("app/member/removeMember.do")
    Observable<HttpResult> removeMember();

    /**
     * 常见问题
     */
    @GET("app/commonQa/pageCommonQa.do")
    Observable<HttpResult<QuestionBean>> getQuestion(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("question") String question, @Query("commonQaTypeId") String commonQaTypeId);

    /**
     * Form-posts the map and parses the reply as a MemberBean, the same type the login calls
     * return.
     */
    @FormUrlEncoded
    @POST("app/member/signOut.do")
    Observable<HttpResult<MemberBean>> signOut(@FieldMap Map<String, Object> map);

    /**
     * 文库 资源列表
     */
    @FormUrlEncoded
    @POST("app/cloudBook/getResourcePackageList.do")
    Observable<HttpResult<YunResourceHomeBean>> getResourcePackageList(@FieldMap Map<String, Object> map);

    /**
     * 文库 资源子层
     */
    @FormUrlEncoded
    @POST("app/cloudBook/getResourceChildList.do")
    Observable<HttpResult<YunResourceChildBean>> getResourceChildList(@FieldMap Map<String, Object> map);


    /**
     * 文库 资源详情
     */
    @FormUrlEncoded
    @POST("app/cloudBook/getResourceChildDetail.do")
    Observable<HttpResult<ResourceChildDetailBean>> getResourceChildDetail(@FieldMap Map<String, Object> map);


    /**
     * The file part carries its own form name and file name. The type part is sent under the name
     * "type", and token fills the Authorization header, which Retrofit omits when token is null. A
     * two-argument uploadAttachment further down posts to another host without this header and
     * returns RecVoiceBean. Java picks between the two by argument count.
     */
    @Multipart
    @POST("https://fxl.edu-service.example/cexc/course/chapter/upload/attachment")
    Observable<HttpResult<String>> uploadAttachment(@Part MultipartBody.Part file, @Part("type") RequestBody type, @Header("Authorization") String token);

    /**
     * 我的考试信息
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/my/eaxmInfo/getMyEaxmInfo.do")
    Observable<HttpResult<MyExamInfoBean>> getMyEaxmInfo(@FieldMap Map<String, Object> map);

    /**
     * 图片列表
     */
    @FormUrlEncoded
    @POST("get/picture/list")
    Observable<HttpResult<UploadImageListBean>> getPictureList(@FieldMap Map<String, Object> loginId);

    /**
     * 删除图片
     */
    @FormUrlEncoded
    @POST("student/deletePhoto")
    Observable<HttpResult> deletePicture(@FieldMap Map<String, Object> loginId);

    /**
     * 修改密码前的图片识别校验
     */
    @Multipart
    @POST("app/my/orcCheckBeforeUpdatePass.do")
    Observable<HttpResult<OrcBean>> orcCheckBeforeUpdatePass(@Part MultipartBody.Part requestBody, @Part("memberNo") RequestBody memberNo);


    /**
     * 我的积分
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/my/integral/getMyIntegral.do")
    Observable<HttpResult<CreditBean>> getMyIntegral(@FieldMap Map<String, Object> map);

    /**
     * 我的积分详情
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/my/integral/getMyIntegralInfo.do")
    Observable<HttpResult<CreditMyBean>> getMyIntegralInfo(@FieldMap Map<String, Object> map);

    /**
     * 问题反馈列表
     */
    @FormUrlEncoded
    @POST("app/my/problemfeedback/getMyProblemAnswerPagedList.do")
    Observable<HttpResult<FeedbackListBean>> getMyProblemAnswerPagedList(@FieldMap Map<String, Object> map);

    /**
     * 问题反馈详情
     */
    @FormUrlEncoded
    @POST("app/my/problemfeedback/getMyProblemAnswerDetail.do")
    Observable<HttpResult<FeedbackInfoBean>> getMyProblemAnswerDetail(@FieldMap Map<String, Object> map);

    /**
     * 问题反馈类型
     */
    @POST("app/my/problemfeedback/getMyProblemFeedbackTypeList.do")
    Observable<HttpResult<List<FeedbackTypeBean>>> getMyProblemFeedbackTypeList();

    /**
     * An empty-body POST. The count is parsed into NotReadCountBean.
     */
    @POST("app/my/problemfeedback/getMyProblemNotReadCount.do")
    Observable<HttpResult<NotReadCountBean>> getMyProblemNotReadCount();

    /**
     * Posts to an absolute address whose path ends in addMyProblemCheckSensitiveWord.do, not a
     * plain add path. The reply is parsed into AddFeedbackBean.
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/my/problemfeedback/addMyProblemCheckSensitiveWord.do")
    Observable<HttpResult<AddFeedbackBean>> adMyProblemFeedback(@FieldMap Map<String, Object> map);

    /**
     * 获取参数配置
     */
    @POST("app/my/related/getParamConf.do")
    Observable<HttpResult<ParamConfBean>> getParamConf();

    /**
     * 获取常见问题
     */
    @POST("https://s.edu-service.example/educ-mapi/app/my/related/getCommonQa.do")
    Observable<HttpResult<List<HelpBean>>> getCommonQa();

    /**
     * 获取菜单
     */
    @POST("app/my/related/getMenuList.do")
    Observable<HttpResult<MenuListBean>> getMenuList();

    /**
     * 课程详情
     */
    @FormUrlEncoded
    @POST("app/course/getCourseDetail.do")
    Observable<HttpResult<CourseDetailBean>> lessonDetail(@FieldMap Map<String, Object> map);

    /**
     * 课程指导
     */
    @POST("https://s.edu-service.example/educ-mapi/app/my/course/getGuideListData.do")
    Observable<HttpResult<GuideBean>> getGuideListData();

    /**
     * 导学章节树
     */
    @FormUrlEncoded
    @POST("app/mystudy/getCourseGuideChapterTrees.do")
    Observable<HttpResult<List<ChapterTreeBean>>> guideChapterTree(@FieldMap Map<String, Object> map);
    /**
     * 课程章节树
     */
    @FormUrlEncoded
    @POST("app/mystudy/getCourseChapterTrees.do")
    Observable<HttpResult<List<ChapterTreeBean>>> coursechaptertree(@FieldMap Map<String, Object> map);

    /**
     * 获取证件
     */
    @POST("app/homepage/getCertificateList.do")
    Observable<HttpResult<List<CertificateBean>>> getCertificateList();

    /**
     * Form-posts the map and parses the reply into VerificationAnnouncementBean.
     */
    @FormUrlEncoded
    @POST("app/member/verificationAnnouncement.do")
    Observable<HttpResult<VerificationAnnouncementBean>> verificationAnnouncement(@FieldMap Map<String, Object> map);

    /**
     * 试卷的所有答案
     */
    @FormUrlEncoded
    @POST("app/myexam/getRecords.do")
    Observable<HttpResult<List<RecordBean>>> queryRecord(@FieldMap Map<String, Object> map);

    /**
     * 获取试卷
     */
    @FormUrlEncoded
    @POST("app/myexam/getExamPaper.do")
    Observable<HttpResult<ExamBean>> getExamData(@FieldMap Map<String, Object> map);

    /**
     * Takes the same kind of form map as getExamData above but returns ExamPaperBean rather than
     * the full ExamBean.
     */
    @FormUrlEncoded
    @POST("app/myexam/getExamPaperSize.do")
    Observable<HttpResult<ExamPaperBean>> getExamPaperSize(@FieldMap Map<String, Object> map);

    /**
     * Sends an empty-body POST and reads the reply as MyChartBean.
     */
    @POST("app/mystudy/myIndex.do")
    Observable<HttpResult<MyChartBean>> getMyChart();

    /**
     * Returns a whole TermBean. The term-list calls further down instead return
     * List<TermBean.Term>, the nested type.
     */
    @POST("app/memberIntegral/getTermList.do")
    Observable<HttpResult<TermBean>> getTerm();

    /**
     * 获取累计积分排名
     */
    @FormUrlEncoded
    @POST("app/memberIntegral/pageMemberCreditBank.do")
    Observable<HttpResult<PointsRankingBean>> userCreditBank(@FieldMap Map<String, Object> param);

    /**
     * Form-posts the map and returns a PointsMyBean, a different type from the ranking bean of
     * userCreditBank above.
     */
    @FormUrlEncoded
    @POST("app/memberIntegral/getMemberIntegralList.do")
    Observable<HttpResult<PointsMyBean>> getUserIntegralList(@FieldMap Map<String, Object> param);

    /**
     * 加积分接口
     */
    @FormUrlEncoded
    @POST("app/memberIntegral/saveMemberIntegral.do")
    Observable<HttpResult<SignInBean>> saveUserIntegral(@FieldMap Map<String, Object> param);

    /**
     * 提交考试
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("app/myexam/submitExamPaper.do")
    Observable<HttpResult<ExamBean.ExamTipBean>> submitAnswer(@Body RequestBody body);

    /**
     * 保存答案
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("app/myexam/saveExamPaper.do")
    Observable<HttpResult<Object>> saveAnswer(@Body RequestBody body);


    /**
     * 修改考试记录状态
     */
    @FormUrlEncoded
    @POST("app/myexam/modifyRecordStatus.do")
    Observable<HttpResult> modifyRecordStatus(@FieldMap Map<String, Object> param);

    /**
     * Form-posts the map and returns only the untyped wrapper.
     */
    @FormUrlEncoded
    @POST("app/myexam/readExamStream.do")
    Observable<HttpResult> readExamStream(@FieldMap Map<String, Object> param);

    /**
     * 专业列表
     */
    @FormUrlEncoded
    @POST("app/major/getMore.do")
    Observable<HttpResult<List<MajorBean>>> majorlist(@FieldMap Map<String, Object> param);


    /**
     * 专业下的课程
     */
    @FormUrlEncoded
    @POST("app/homepage/majorInfoPage.do")
    Observable<HttpResult<MajorDetailBean>> getMajorDetail(@FieldMap Map<String, Object> param);

    /**
     * 专业搜索
     */
    @FormUrlEncoded
    @POST("app/homepage/search.do")
    Observable<HttpResult<List<MajorBean>>> searchList(@FieldMap Map<String, Object> param);


    /**
     * 直播提问
     */
    @FormUrlEncoded
    @POST("app/live/addLiveQA.do")
    Observable<HttpResult<LiveQABean>> addLive(@FieldMap Map<String, Object> param);


    /**
     * 直播问答列表
     */
    @FormUrlEncoded
    @POST("app/live/getLiveQAList.do")
    Observable<HttpResult<List<LiveQABean>>> getLive(@FieldMap Map<String, Object> param);


    /**
     * Form-posts the map and returns only the untyped wrapper, with no payload.
     */
    @FormUrlEncoded
    @POST("app/liveClass/liveMemberLogAdd.do")
    Observable<HttpResult> liveMemberLogAdd(@FieldMap Map<String, Object> param);


    /**
     * 直播课程
     */
    @FormUrlEncoded
    @POST("app/liveClass/getLiveList.do")
    Observable<HttpResult<List<LiveClassBean>>> getLiveClass(@FieldMap Map<String, Object> param);


    /**
     * Form-posts the map and parses the reply into RequestsBean.
     */
    @FormUrlEncoded
    @POST("app/member/apply/getMemberApplyPage.do")
    Observable<HttpResult<RequestsBean>> getMemberApplyPage(@FieldMap Map<String, Object> param);

    /**
     * Form-posts the map. The reply is a single NoticeMessageBean, not a list.
     */
    @FormUrlEncoded
    @POST("app/member/noticeMessagePage.do")
    Observable<HttpResult<NoticeMessageBean>> noticeMessagePage(@FieldMap Map<String, Object> param);

    /**
     * Form-posts the map and reads the reply as NoticeInfoBean.
     */
    @FormUrlEncoded
    @POST("app/member/getMemberNotice.do")
    Observable<HttpResult<NoticeInfoBean>> getMemberNotice(@FieldMap Map<String, Object> param);


    /**
     * Its path is under app/timManage, not app/member like the notice calls around it, but it
     * resolves against the same base URL. It returns only the untyped wrapper.
     */
    @FormUrlEncoded
    @POST("app/timManage/notification/reading.do")
    Observable<HttpResult> noticeReading(@FieldMap Map<String, Object> param);


    /**
     * 阅读信息
     */
    @FormUrlEncoded
    @POST("app/member/readMsgSystem.do")
    Observable<HttpResult<MsgSystemBean>> readMsgSystem(@FieldMap Map<String, Object> param);


    /**
     * 系统消息列表
     */
    @FormUrlEncoded
    @POST("app/member/getMsgSystemPage.do")
    Observable<HttpResult<MsgSystemBean>> getMsgSystemPage(@FieldMap Map<String, Object> param);

    /**
     * The reply is a list of MessgerBean and may be empty.
     */
    @FormUrlEncoded
    @POST("app/member/myMsgList.do")
    Observable<HttpResult<List<MessgerBean>>> getMsgList(@FieldMap Map<String, Object> param);

    /**
     * 消息中心
     */
    @POST("https://s.edu-service.example/educ-mapi//app/my/message/getMessageCenterData.do")
    Observable<HttpResult<MessageCenterDataBean>> getMessageCenterData();


    /**
     * Sends an empty-body POST and reads the reply as GraduationtypeBean.
     */
    @POST("app/member/apply/showGtypeResult.do")
    Observable<HttpResult<GraduationtypeBean>> showGtypeResult();


    /**
     * Form-posts the map and reads the reply as StudentInfoBean.
     */
    @FormUrlEncoded
    @POST("app/member/apply/studentInfo.do")
    Observable<HttpResult<StudentInfoBean>> studentInfo(@FieldMap Map<String, Object> param);


    /**
     * Returns a SubmitApplyBean. The degree and graduate submit calls further down instead return
     * a plain String.
     */
    @FormUrlEncoded
    @POST("app/member/apply/submitApply.do")
    Observable<HttpResult<SubmitApplyBean>> submitApply(@FieldMap Map<String, Object> params);

    /**
     * 根据证件编号获取用户信息
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/member/apply/getUserInfoInGraduateApply.do")
    Observable<HttpResult<GraduationInfoBean>> getUserInfoInGraduateApply(@FieldMap Map<String, Object> params);


    /**
     * 根据证件编号获取用户信息
     */
    @FormUrlEncoded
    @POST("app/member/apply/getUserInfoInDegreeApply.do")
    Observable<HttpResult<DegreeInfoBean>> getUserInfoInDegreeApply(@FieldMap Map<String, Object> params);

    /**
     * 各个模块填写的信息
     */
    @FormUrlEncoded
    @POST("app/member/apply/getMemberApply.do")
    Observable<HttpResult<MemberApplyBean>> getMemberApply(@FieldMap Map<String, Object> params);


    /**
     * Form-posts the map and returns only the untyped wrapper.
     */
    @FormUrlEncoded
    @POST("app/member/apply/reminder.do")
    Observable<HttpResult> reminder(@FieldMap Map<String, Object> params);

    /**
     * 根据类型重新填写信息
     */
    @FormUrlEncoded
    @POST("app/member/apply/removeMemberApply.do")
    Observable<HttpResult> removeMemberApply(@FieldMap Map<String, Object> params);

    /**
     * 申请的工作流
     */
    @FormUrlEncoded
    @POST("app/member/apply/workFlow.do")
    Observable<HttpResult<List<WorkFlowBean>>> workFlow(@FieldMap Map<String, Object> params);


    /**
     * 图片上传
     *
     * @param file     file
     * @param loginId  filename
     * @param docType  loginId
     * @param type     type
     * @return HttpResult
     */
    @Multipart
    @POST("upload-image/")
    Observable<HttpResult> applyUploadImg(@Part MultipartBody.Part file
            , @Part("filename") RequestBody loginId
            , @Part("loginId") RequestBody docType
            , @Part("type") RequestBody type);

    /**
     * The server sees the part names, not the Java names. In order, the four RequestBody arguments
     * become filename, resPath, storePath and suffix. It uses the same path as uploadFileNew below
     * but sends more parts and returns an untyped result.
     */
    @Multipart
    @POST("upload/uploadFileNew.do")
    Observable<HttpResult> uploadImg(@Part MultipartBody.Part file
            , @Part("filename") RequestBody loginId
            , @Part("resPath") RequestBody docType
            , @Part("storePath") RequestBody cardPhoto
            , @Part("suffix") RequestBody type);

    /**
     * 上传一个文件
     *
     * @param file 上传的文件
     * @return 文件地址
     */
    @Multipart
    @POST("upload/uploadFileNew.do")
    Observable<HttpResult<String>> uploadFileNew(@Part MultipartBody.Part file
            , @Part("resPath") RequestBody loginId);

    /**
     * 上传论文
     *
     * @param file 上传的文件
     * @return 文件地址
     */
    @Multipart
    @POST("https://s.edu-service.example/educ-mapi/upload/uploadThesis.do")
    Observable<HttpResult<String>> uploadThesis(@Part MultipartBody.Part file
            , @Part("type") RequestBody loginId);

    /**
     * 讨论详情
     */
    @FormUrlEncoded
    @POST("app/mystudy/discussInfo.do")
    Observable<HttpResult<DiscussBean>> discussInfo(@FieldMap() Map<String, Object> map);


    /**
     * Returns the same DiscussBean type as discussInfo above, so a reply can refresh the same
     * view.
     */
    @FormUrlEncoded
    @POST("app/mystudy/replyStudent.do")
    Observable<HttpResult<DiscussBean>> replyStudent(@FieldMap() Map<String, Object> map);

    /**
     * Same map style and DiscussBean result as replyStudent. Only the path differs.
     */
    @FormUrlEncoded
    @POST("app/mystudy/justLook.do")
    Observable<HttpResult<DiscussBean>> justLook(@FieldMap() Map<String, Object> map);

    /**
     * Posts to a fixed absolute host. Its path segment getStudyTwoAllData differs from the method
     * name, so search by path when tracing server logs.
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/main/study/getStudyTwoAllData.do")
    Observable<HttpResult<CourseListBean>> getStudyCourseListData(@FieldMap() Map<String, Object> map);

    /**
     * Posts to an absolute address and returns only the untyped wrapper.
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/main/study/readCourseList.do")
    Observable<HttpResult> readCourseList(@FieldMap Map<String, Object> map);

    /**
     * A relative path, so it follows the base URL, unlike the absolute study calls on either side
     * of it.
     */
    @FormUrlEncoded
    @POST("app/main/study/getAdditionalData.do")
    Observable<HttpResult<AdditionalDataBean>> getAdditionalData(@FieldMap Map<String, Object> map);

    /**
     * An empty-body POST to a fixed host, parsed into MajorListBean.
     */
    @POST("https://s.edu-service.example/educ-mapi/app/main/study/getMajorData.do")
    Observable<HttpResult<MajorListBean>> getMajorData();

    /**
     * An empty-body POST to a fixed host, parsed into PendantBean.
     */
    @POST("https://s.edu-service.example/educ-mapi/app/main/study/getPendantData.do")
    Observable<HttpResult<PendantBean>> getPendantData();

    /**
     * A no-argument POST to a fixed absolute address, so it keeps that host even if the base URL
     * changes.
     */
    @POST("https://s.edu-service.example/educ-mapi//app/main/study/getStudyFirstInfoData.do")
    Observable<HttpResult<StudyInfoDataBean>> getStudyFirstInfoData();

    /**
     * The path is getStudyFirstData, but the result type is StudyProgressBean. It is relative, so
     * it follows the base URL.
     */
    @FormUrlEncoded
    @POST("app/main/study/getStudyFirstData.do")
    Observable<HttpResult<StudyProgressBean>> getStudyProgressData(@FieldMap Map<String, Object> params);

    /**
     * Maps to getStudyTwoInfoData on a fixed host and parses the reply into StudyInfoBean.
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/main/study/getStudyTwoInfoData.do")
    Observable<HttpResult<StudyInfoBean>> getStudyInfoData(@FieldMap Map<String, Object> params);

    /**
     * Maps to the relative path getStudyTwoData and returns StudyLearningBean.
     */
    @FormUrlEncoded
    @POST("app/main/study/getStudyTwoData.do")
    Observable<HttpResult<StudyLearningBean>> getStudyLearningData(@FieldMap Map<String, Object> params);

    /**
     * Maps to getStudyThirdData, a relative path, and returns StudyExamingBean.
     */
    @FormUrlEncoded
    @POST("app/main/study/getStudyThirdData.do")
    Observable<HttpResult<StudyExamingBean>> getStudyExamingData(@FieldMap Map<String, Object> params);

    /**
     * Maps to getStudyFourData, a relative path, and returns StudyOpenCourseBean.
     */
    @FormUrlEncoded
    @POST("app/main/study/getStudyFourData.do")
    Observable<HttpResult<StudyOpenCourseBean>> getStudyOpenCourseData(@FieldMap Map<String, Object> params);

    /**
     * Maps to getStudyFiveData, a relative path, and returns StudyPointBean.
     */
    @FormUrlEncoded
    @POST("app/main/study/getStudyFiveData.do")
    Observable<HttpResult<StudyPointBean>> getStudyPointData(@FieldMap Map<String, Object> params);


    /**
     * Maps to getStudyTwoTreeData on the fixed host. The "Two" study calls are therefore split
     * between absolute and relative paths, and moving the base URL moves only some of them.
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/main/study/getStudyTwoTreeData.do")
    Observable<HttpResult<StudyTreeBean>> getStudyTreeData(@FieldMap Map<String, Object> params);


    /**
     * 我的主页
     */
    @POST("app/member/memberCenter.do")
    Observable<HttpResult<MemberBean>> getMemberInformation();


    /**
     * 记录听课时长
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/my/course/saveListenDuration.do")
    Observable<HttpResult> saveListenDuration(@FieldMap Map<String, Object> params);

    /**
     * 学情追踪
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/my/track/getMyStudyTrack.do")
    Observable<HttpResult<StudyTrackBean>> getMyStudyTrack(@FieldMap Map<String, Object> params);

    /**
     * 更新学习记录
     */
    @FormUrlEncoded
    @POST("app/mystudy/updateStudyRecord.do")
    Observable<HttpResult> studyrecord(@FieldMap Map<String, Object> params);



    /**
     * 宣传视频
     */
    @POST("https://s.edu-service.example/educ-mapi/app/homepage/getPosterVideoUrl.do")
    Observable<HttpResult<List<VideoBean>>> getPosterVideoUrl();

    /**
     * 宣传视频
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/homepage/addPosterVideoLog.do")
    Observable<HttpResult> addPosterVideoLog(@FieldMap Map<String, Object> params);


    /**
     * Form-posts to a fixed host and parses the reply into AudioListBean.
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/my/course/getListenAudioList.do")
    Observable<HttpResult<AudioListBean>> getListenAudioList(@FieldMap Map<String, Object> params);

    /**
     * 云书库
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/my/course/getCourseBookshelfData.do")
    Observable<HttpResult<CourseVoBean>> getCourseBookshelfData(@FieldMap Map<String, Object> params);

    /**
     * 课程错题
     */
    @FormUrlEncoded
    @POST("app/my/course/getCourseErrorQuestionData.do")
    Observable<HttpResult<CourseErrorQuestionBean>> getCourseErrorQuestionData(@FieldMap Map<String, Object> params);

    /**
     * 教学中心
     */
    @POST("https://s.edu-service.example/educ-mapi//app/my/course/getTeachingData.do")
    Observable<HttpResult<TeachingDataBean>> getTeachingData();

    /**
     * 教学中心分页
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/my/course/getTeachingPageData.do")
    Observable<HttpResult<TeachingPageBean>> getTeachingPageData(@FieldMap Map<String, Object> params);

    /**
     * 主页的轮播广告
     */
    @FormUrlEncoded
    @POST("app/homepage/getposterInfoList.do")
    Observable<HttpResult<List<BannerListDataBean>>> getPosterList(@FieldMap Map<String, Object> params);

    /**
     * 学习历史
     */
    @POST("app/mystudy/myStudyHistory.do")
    Observable<HttpResult<List<CourseBean>>> course();

    /**
     * Returns the same List<RecordBean> type as queryRecord above, so the same record handling
     * applies. The list can be empty.
     */
    @FormUrlEncoded
    @POST("app/myexam/getHistoryRecords.do")
    Observable<HttpResult<List<RecordBean>>> getHistoryRecords(@FieldMap Map<String, Object> params);

    /**
     * Form-posts the map and reads the reply as AverageBean.
     */
    @FormUrlEncoded
    @POST("app/myexam/getAverage.do")
    Observable<HttpResult<AverageBean>> getAverage(@FieldMap Map<String, Object> params);

    /**
     * 订单信息
     */
    @FormUrlEncoded
    @POST("app/trade/student/getOrderInfo.do")
    Observable<HttpResult<OnlinePaymentBean>> getOrderInfo(@FieldMap Map<String, Object> params);

    /**
     * Form-posts the map and reads the reply into AliPayResultBean. It has the same request shape
     * as the wxpay result call further down.
     */
    @FormUrlEncoded
    @POST("app/alipay/check/result.do")
    Observable<HttpResult<AliPayResultBean>> getAliPayResult(@FieldMap Map<String, Object> params);

    /**
     * Form-posts the map and reads the order into AliPayOrderBean.
     */
    @FormUrlEncoded
    @POST("app/alipay/get/order.do")
    Observable<HttpResult<AliPayOrderBean>> getAliPayOrder(@FieldMap Map<String, Object> params);

    /**
     * 发票
     */
    @FormUrlEncoded
    @POST("app/myinvoice/getBrowseInvoice.do")
    Observable<HttpResult<InvoiceBean>> invoice(@FieldMap Map<String, Object> params);

    /**
     * Takes no parameters and returns a list of the same InvoiceBean type that invoice returns
     * singly.
     */
    @POST("app/myinvoice/getInvoiceList.do")
    Observable<HttpResult<List<InvoiceBean>>> invoicelist();

    /**
     * 课程购买
     */
    @POST("app/mycourse/getCourseList.do")
    Observable<HttpResult<CoursePackagesBean>> lessonList();

    /**
     * An empty-body POST whose reply is parsed into SignExamBean.
     */
    @POST("app/mycourse/getSignExamTermMap.do")
    Observable<HttpResult<SignExamBean>> getSignExamTermList();


    /**
     * Posts to a fixed host, and the payload is a plain String inside HttpResult.
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/main/study/getBannerByMajor.do")
    Observable<HttpResult<String>> getBannerByMajor(@FieldMap Map<String, Object> params);


    /**
     * 验证码登录
     */
    @FormUrlEncoded
    @POST("app/member/smsLogin.do")
    Observable<HttpResult<MemberBean>> smsLogin(@FieldMap Map<String, Object> params);


    /**
     * 签到日期
     */
    @FormUrlEncoded
    @POST("app/userIntegral/getsingleInDates.do")
    Observable<HttpResult<SignInBean>> getsingleInDates(@FieldMap Map<String, Object> params);

    /**
     * 学员头像上传
     */
    @Multipart
    @POST("student/studentPhoto")
    Observable<HttpResult<UploadImageBean>> uploadStudentImage(@Part MultipartBody.Part file
            , @Part("credentialNo") RequestBody credentialNo, @Part("abNo") RequestBody abNo);

    /**
     * 图片上传
     */
    @Multipart
    @POST("upload-image")
    Observable<HttpResult<UploadImageBean>> uploadImage(@Part MultipartBody.Part file
            , @Part("credentialNo") RequestBody credentialNo, @Part("type") RequestBody type, @Part("abNo") RequestBody abNo);

    /**
     * Form-posts the map and returns only the untyped wrapper.
     */
    @FormUrlEncoded
    @POST("app/member/wxbindSendCode.do")
    Observable<HttpResult> wxbindSendCode(@FieldMap Map<String, Object> params);

    /**
     * 获取个人学习汇总
     */
    @POST("app/mystudy/studyReport.do")
    Observable<HttpResult<StudyReportBean>> studyReport();

    /**
     * Uses GET with no query parameters, unlike most calls here, so nothing the caller holds goes
     * into the request.
     */
    @GET("app/mystudy/posterPopupConfiguration.do")
    Observable<HttpResult<BannerConfigurationBean>> posterPopupConfiguration();

    /**
     * An empty-body POST to a fixed host, read as MemberNoBean.
     */
    @POST("https://s.edu-service.example/educ-mapi/app/member/getMember.do")
    Observable<HttpResult<MemberNoBean>> getMember();

    /**
     * Form-posts to a fixed host. The reply is a list of SubjectBean that may be empty.
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/subjectExercise/subjectExercisePageList.do")
    Observable<HttpResult<List<SubjectBean>>> subjectExercisePageList(@FieldMap Map<String, Object> params);

    /**
     * This and the two term calls below share the same List<TermBean.Term> result type but use
     * different paths. Only this one takes form fields.
     */
    @FormUrlEncoded
    @POST("app/myexam/termListByMember.do")
    Observable<HttpResult<List<TermBean.Term>>> getTermList(@FieldMap Map<String, Object> params);

    /**
     * A no-argument POST returning the same list type as getTermList.
     */
    @POST("app/myexam/termListByMemberExam.do")
    Observable<HttpResult<List<TermBean.Term>>> termListByMemberExam();

    /**
     * Form-posts the map and returns one NoticeListBean, not a list.
     */
    @FormUrlEncoded
    @POST("app/member/myNoticeList.do")
    Observable<HttpResult<NoticeListBean>> myNoticeList(@FieldMap Map<String, Object> params);

    /**
     * Takes no parameters and returns a list of NoticeBean.
     */
    @POST("app/mynotice/getNoticeList.do")
    Observable<HttpResult<List<NoticeBean>>> getNoticeList();

    /**
     * A third path with the List<TermBean.Term> result type, under app/member/apply.
     */
    @POST("app/member/apply/getTermList.do")
    Observable<HttpResult<List<TermBean.Term>>> getApplyTermList();

    /**
     * An empty-body POST whose reply is a list of ApplyIconListBean.
     */
    @POST("app/member/apply/getApplyIconList.do")
    Observable<HttpResult<List<ApplyIconListBean>>> getApplyIconList();

    /**
     * 民族字典
     */
    @POST("https://s.edu-service.example/educ-mapi/app/member/apply/getNationDictList.do")
    Observable<HttpResult<List<DataItemBean.Data>>> getNationDictList();


    /**
     * 首页数据
     */
    @FormUrlEncoded
    @POST("app/homepage/index.do")
    Observable<HttpResult<HomePageBean>> homeData(@FieldMap Map<String, Object> params);

    /**
     *  获取学位申请详情
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/member/apply/getDegreeApplyDetail.do")
    Observable<HttpResult<DegreeInfoBean>> getDegreeApplyDetail(@FieldMap Map<String, Object> params);
    /**
     *  获取毕业申请详情
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/member/apply/getGraduateApplyDetail.do")
    Observable<HttpResult<GraduationInfoBean>> getGraduateApplyDetail(@FieldMap Map<String, Object> params);

    /**
     * 申请类型是否开放
     */
    @FormUrlEncoded
    @POST("app/member/apply/getMemberApplyOffon.do")
    Observable<HttpResult<ApplyOffonBean>> checkApplyTypeAvailable(@FieldMap Map<String, Object> params);


    /**
     *  提交学位申请
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/member/apply/submitDegreeApply.do")
    Observable<HttpResult<String>> submitDegreeApply(@FieldMap Map<String, Object> params);

    /**
     *  提交毕业申请
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/member/apply/submitGraduateApply.do")
    Observable<HttpResult<String>> submitGraduateApply(@FieldMap Map<String, Object> params);

    /**
     * Posts to the same fixed host as submitGraduateApply but returns only the untyped wrapper.
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/member/apply/submitGraduateApplyPics.do")
    Observable<HttpResult> submitGraduateApplyPics(@FieldMap Map<String, Object> params);


    /**
     * An empty-body POST, read as LeaveSchoolBean.
     */
    @POST("app/member/apply/getLeaveSchool.do")
    Observable<HttpResult<LeaveSchoolBean>> getLeaveSchool();

    /**
     * 获取评论列表
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi//app/my/course/getCourseDiscussData.do")
    Observable<HttpResult<CourseDiscussDataBean>> getCourseDiscussData(@FieldMap Map<String, Object>param);


    /**
     * 配置广告
     */
    @POST("https://s.edu-service.example/educ-mapi//app/my/course/getHotspotAdData.do")
    Observable<HttpResult<HotspotAdDataBean>> getHotspotAdData();

    /**
     * 考试列表
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/myexam/mainExamList.do")
    Observable<HttpResult<MyExamBean>> examList(@FieldMap Map<String, Object> params);

    /**
     * 按课程的考试列表
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/myexam/mainExamListByCourse.do")
    Observable<HttpResult<MyExamByCourseBean>> mainExamListByCourse(@FieldMap Map<String, Object> params);

    /**
     * The result type is the nested StudyBean.ExercisesExams, not a top-level bean.
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi//app/myexam/getNextExam.do")
    Observable<HttpResult<StudyBean.ExercisesExams>> getNextExam(@FieldMap Map<String, Object> params);

    /**
     * 我的界面信息
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/my/related/getAppMyVariousTextData.do")
    Observable<HttpResult<List<TextDataBean>>> getAppMyVariousTextData(@FieldMap Map<String, Object> params);

    /**
     * 学习首页
     */
    @FormUrlEncoded
    @POST("app/mystudy/studyIndex.do")
    Observable<HttpResult<StudyBean>> homestudy(@FieldMap Map<String, Object> params);

    /**
     * Uses a different path from saveUserIntegral and returns only the untyped wrapper, not a
     * SignInBean.
     */
    @FormUrlEncoded
    @POST("app/memberIntegral/addMemberIntegral.do")
    Observable<HttpResult> addMemberIntegral(@FieldMap Map<String, Object> params);


    /**
     * 获取公告
     */
    @GET("app/member/user/newNotice.do")
    Observable<HttpResult<List<NewNoticeBean>>> newNotice(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("token")String token);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("app/my/upPWDchackCode.do")
    Observable<HttpResult<String>> upPWDchackCode(@FieldMap Map<String, Object> params);

    /**
     * Takes no parameters and returns a list of StudentPayListBean that may be empty.
     */
    @POST("app/trade/student/getStudentPayList.do")
    Observable<HttpResult<List<StudentPayListBean>>> getStudentPayList();


    /**
     * Returns the same OnlinePaymentBean as getOrderInfo, but posts to the bare path
     * student/getOrderInfo instead of the .do path under app/trade.
     */
    @FormUrlEncoded
    @POST("student/getOrderInfo")
    Observable<HttpResult<OnlinePaymentBean>> getPayInfo(@FieldMap Map<String, Object> params);
//-----------------------------论文模块---start------------------

    @FormUrlEncoded
    @POST("app/main/study/getStudentThesisReviewDraft.do")
    Observable<HttpResult<PaperDraftBean>> getStudentThesisReviewDraft(@FieldMap Map<String, Object> params);

    /**
     * Same map style and PaperDraftBean result as the non-PDF draft call above. Only the path,
     * ending in PDF.do, differs.
     */
    @FormUrlEncoded
    @POST("app/main/study/getStudentThesisReviewDraftPDF.do")
    Observable<HttpResult<PaperDraftBean>> getStudentThesisReviewDraftPdf(@FieldMap Map<String, Object> params);

    /**
     * 选题页面
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/main/study/getThesisTopicPagedList.do")
    Observable<HttpResult<PaperTopicListBean>> getThesisTopicPagedList(@FieldMap Map<String, Object> params);

    /**
     * 选题页面
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/main/study/getThesisTopicTagsList.do")
    Observable<HttpResult<List<PaperTopicTagsBean>>> getThesisTopicTagsList(@FieldMap Map<String, Object> params);

    /**
     * Form-posts the map and returns only the untyped wrapper.
     */
    @FormUrlEncoded
    @POST("app/main/study/updateReviewDraft.do")
    Observable<HttpResult> updateReviewDraft(@FieldMap Map<String, Object> params);

    /**
     * Form-posts the map and returns only the untyped wrapper, so no result data reaches the
     * caller.
     */
    @FormUrlEncoded
    @POST("app/main/study/studentSubmitReview.do")
    Observable<HttpResult> studentSubmitReview(@FieldMap Map<String, Object> params);


    /**
     * 查看学员指定的论文信息
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/main/study/getThesisCourseDetail.do")
    Observable<HttpResult<PaperInfoBean>> getThesisCourseDetail(@FieldMap Map<String, Object> params);
    /**
     * 学生选题
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/main/study/studentChooseTopic.do")
    Observable<HttpResult<String>> studentChooseTopic(@FieldMap Map<String, Object> param);
    /**
     * 论文进度记录
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/main/study/getThesisProgressLogList.do")
    Observable<HttpResult<List<PaperLogBean>>> getThesisProgressLogList(@FieldMap Map<String, Object> params);

    /**
     * 提交论文
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/main/study/studentSubmitThesis.do")
    Observable<HttpResult> studentSubmitThesis(@FieldMap Map<String, Object> param);

    /**
     * Form-posts the map and returns only the untyped wrapper.
     */
    @FormUrlEncoded
    @POST("app/mystudy/clickCount.do")
    Observable<HttpResult> clickCount(@FieldMap Map<String, Object> param);

    /**
     * 论文预览
     */
    @FormUrlEncoded
    @POST("app/main/study/getReviewDetailsByReviewNo.do")
    Observable<HttpResult<PaperDraftBean>> getReviewDetailsByReviewNo(@FieldMap Map<String, Object> params);

    /**
     * 论文预览
     */
    @FormUrlEncoded
    @POST("app/main/study/getReviewDetailsByReviewNoPDF.do")
    Observable<HttpResult<PaperDraftBean>> getReviewDetailsByReviewNoPdf(@FieldMap Map<String, Object> params);

    /**
     * 支付查询
     */
    @FormUrlEncoded
    @POST("https://zs.edu-service.example/pay-server/payment/query")
    Observable<HttpResult<PayQueryBean>> paymentQuery(@FieldMap Map<String, Object> params);

    /**
     * 支付请求
     */
    @FormUrlEncoded
    @POST("https://zs.edu-service.example/pay-server/payment/appPayRequest")
    Observable<HttpResult<PayRequestBean>> appPayRequest(@FieldMap Map<String, Object> params);

    /**
     * 支付查询
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/edu-pay-server/payment/query")
    Observable<HttpResult<PayQueryBean>> paymentQueryEdu(@FieldMap Map<String, Object> params);

    /**
     * 支付请求
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/edu-pay-server/payment/appPayRequest")
    Observable<HttpResult<PayRequestBean>> appPayRequestEdu(@FieldMap Map<String, Object> params);


    /**
     * Has the same parameters as the first uploadAttachment, including the Authorization header,
     * but posts to a different path on that host.
     */
    @Multipart
    @POST("https://fxl.edu-service.example/cexc/sys/face/AppuploadAttachment")
    Observable<HttpResult<String>> AppuploadAttachment(@Part MultipartBody.Part file, @Part("type") RequestBody type, @Header("Authorization") String token);

    /**
     * 上传录音
     */
    @Multipart
    @POST("https://kfn.edu-service.example/service-server/upload/attachment")
    Observable<HttpResult<RecVoiceBean>> uploadAttachment(@Part MultipartBody.Part file, @Part("type") RequestBody type);

    /**
     * 根据图片获取证件号
     */
    @Multipart
    @POST("parseIDCard")
    Observable<HttpResult<IdCardBean>> parseIDCard(@Part MultipartBody.Part file
            , @Part("type") RequestBody type);

    /**
     * Form-posts to a fixed host and returns only the untyped wrapper.
     */
    @FormUrlEncoded
    @POST("https://s.edu-service.example/educ-mapi/app/trade/student/removeOrderNo.do")
    Observable<HttpResult> removeOrderNo(@FieldMap Map<String, Object> params);

//---------------------------论文模块-----end-----------------------

    @FormUrlEncoded
    @POST("app/trade/getTradeProcess.do")
    Observable<HttpResult<List<PayListBean>>> paylist(@FieldMap Map<String, Object> params);

    /**
     * Form-posts the map and reads the order into PayOrderBean. It has the same request shape as
     * the alipay order call.
     */
    @FormUrlEncoded
    @POST("app/wxpay/get/order.do")
    Observable<HttpResult<PayOrderBean>> getPrePayOrder(@FieldMap Map<String, Object> params);

    /**
     * Form-posts the map and reads the outcome into PayResultBean.
     */
    @FormUrlEncoded
    @POST("app/wxpay/check/result.do")
    Observable<HttpResult<PayResultBean>> getPayResult(@FieldMap Map<String, Object> params);

    /**
     * 我的考试成绩
     */
    @FormUrlEncoded
    @POST("app/mystudy/myExamRecordInfo.do")
    Observable<HttpResult<List<gradeBean>>> grade(@FieldMap Map<String, Object> params);

    /**
     * 课程章节
     */
    @FormUrlEncoded
    @POST("app/mystudy/getCourseChapters.do")
    Observable<HttpResult<List<ChapterBean>>> coursechapter(@FieldMap Map<String, Object> params);

    /**
     * 视频播放进度
     */
    @FormUrlEncoded
    @POST("app/mystudy/updateVideoCurrentTime.do")
    Observable<HttpResult> updateVideoCurrentTime(@FieldMap Map<String, Object> params);

    /**
     * The method name says phone, but the path is updateContact.do, so match on the path when
     * tracing.
     */
    @FormUrlEncoded
    @POST("app/member/updateContact.do")
    Observable<HttpResult> updatePhone(@FieldMap Map<String, Object> params);

    /**
     * Shares its last path segment with updatePsdByPhone below but sits under app/member, not
     * app/my. The two are separate endpoints.
     */
    @FormUrlEncoded
    @POST("app/member/updatePassword.do")
    Observable<HttpResult> updatePsd(@FieldMap Map<String, Object> params);

    /**
     * Uses the app/my prefix, which separates it from updatePsd although the file name
     * updatePassword.do is the same.
     */
    @FormUrlEncoded
    @POST("app/my/updatePassword.do")
    Observable<HttpResult> updatePsdByPhone(@FieldMap Map<String, Object> params);

    /**
     * A separate password path that, like the others, form-posts a map and returns only the
     * untyped wrapper.
     */
    @FormUrlEncoded
    @POST("app/my/updatePassWithoutToken.do")
    Observable<HttpResult> updatePassWithoutToken(@FieldMap Map<String, Object> params);
}
