/*
 * Gathers, as fixed strings, the network addresses the app calls. There are base host addresses
 * ending in a slash, many relative endpoint paths with no scheme or host, and some complete
 * addresses that already carry their host. A relative path is plain text and becomes a usable
 * address only once joined to a base; the class does no joining and holds no state, so the order
 * in which values are read does not matter. Most relative paths start with app/ and end in .do,
 * while others such as student/..., bare names or upload-image follow other shapes.
 */
package cn.com.lorrania.edu.net;

/**
 * Every member is a public static final String and there are no methods. Reading any value needs
 * no setup call, and no value can change at run time.
 */
public class ApiConstants {
    public static final String BASE_URL = "https://s.edu-portal.example/educ-mapi/";
 /**
  * Host root only, and a prefix of BASE_URL and BASE_PC_URL. Joining an app/... path to it skips
  * the educ-mapi/ segment, so it leads somewhere other than BASE_URL + the same path.
  */
 public static final String BASE_LINE ="https://s.edu-portal.example/";
    /**
     * Root of a separate host from the s.edu-portal ones. Relative paths defined in this class are
     * not shaped with this host's prefix in view, so pairing them with it gives unrelated
     * addresses.
     */
    public static final String H5_LINE ="https://bjs.learn-portal.example/";


    /*在线APP微服务地址*/
    public static final String ONLINE_BASE_LINE="https://kfn.edu-portal.example/service-server/";


    /**
     * Same host as the two non-degree upload addresses in the face-recognition block. Those
     * addresses spell the host out in full rather than building on this constant, so changing it
     * does not move them.
     */
    public static final String BASE_NON = "https://fxl.edu-portal.example/";


    /**
     * Management-side prefix on the same host as BASE_URL. MAILEJEFEN begins with exactly this
     * string followed by mailejifen/interface/jumpLogin.do.
     */
    public static final String BASE_PC_URL = "https://s.edu-portal.example/educ-mgt/";
    /**
     * Admission API prefix on the zs host, the same host that PAYMENT_BASE_LINE and the pay-server
     * addresses use. It ends with a slash, like the other bases.
     */
    public static final String BASE_APPLY_URL = "https://zs.edu-portal.example/admission/api/";
    // 支付服务地址
    public static final String PAYMENT_BASE_LINE = "https://zs.edu-portal.example/";
    /**
     * Shop host root with a trailing slash; no path in this class begins with a segment aimed at
     * it.
     */
    public static final String SHOP = "https://shop.edu-portal.example/";
    // 注册
    public static final String REGISTER = "app/member/register.do";
    // 登录
    public static final String LOGIN = "app/member/login.do";
    // 首页
    public static final String HOMEPAGE = "app/homepage/index.do";
    // 通知列表
    public static final String GETNOTICELIST = "app/mynotice/getNoticeList.do";
    //证书
    public static final String GETCERTIFICATELIST = "app/homepage/getCertificateList.do";
    /**
     * Review details and the PDF form of the same data sit side by side. The two paths differ only
     * by PDF inserted before .do, and the same pairing repeats for the thesis review draft below.
     */
    public static final String GETREVIEWDETAILS = "app/main/study/getReviewDetailsByReviewNo.do";
    public static final String GETREVIEWDETAILSPDF = "app/main/study/getReviewDetailsByReviewNoPDF.do";
    /**
     * Draft counterpart to the review-details pair above, again split into a plain and a PDF path.
     * UPDATEREVIEWDRAFT writes to the same app/main/study/ group.
     */
    public static final String GETSTUDENTTHESISREVIEWDRAFT = "app/main/study/getStudentThesisReviewDraft.do";
    public static final String GETSTUDENTTHESISREVIEWDRAFTPDF = "app/main/study/getStudentThesisReviewDraftPDF.do";
    //公共课程
    public static final String PUBLICCOURSE = "app/homepage/publicCourseAll.do";

    //消息中心数据
    public static final String GETMESSAGECENTERDATA = "https://s.edu-portal.example/educ-mapi//app/my/message/getMessageCenterData.do";

    //我的课程接口
    public static final String MYCOURSE = "app/mycourse/getCourseList.do";
    /**
     * Sits under app/mycourse/ with MYCOURSE, so both need the same base to resolve.
     */
    public static final String GETSIGNEXAMTERMLIST = "app/mycourse/getSignExamTermMap.do";
    /**
     * The value ends with a space before the semicolon; the space is outside the quotes, so the
     * path text itself is unaffected.
     */
    public static final String MYINDEX = "app/mystudy/myIndex.do" ;

    // 专业介绍
    public static final String MAJORDETAIL = "app/homepage/majorInfoPage.do";
    // 学习历史
    public static final String COURSE = "app/mystudy/myStudyHistory.do";
    // 课程章节列表
    public static final String COURSECHAPTER = "app/mystudy/getCourseChapters.do";
    //课程导学
    public static final String COURSEGUIDEVIDEO = "app/course/getCourseGuideVideo.do";
    // 课程单个详情
    public static final String COURSEDETAIL = "app/course/getCourseDetail.do";
    // 公开课详情
    public static final String PUBLICCOURSEDETAIL="app/course/getPublicCourseDetail.do";
    // 课程章节树结构
    public static final String COURSECHAPTERTREES = "app/mystudy/getCourseChapterTrees.do";
    //导学章节树结构
    public static final String GUIDECHAPTERTREES ="app/mystudy/getCourseGuideChapterTrees.do";
    // 专业数据
    public static final String GETMAJORDATA = "https://s.edu-portal.example/educ-mapi/app/main/study/getMajorData.do";
    // 课程教学资料查询
    public static final String COURSETEXTBOOK = "app/mystudy/getCourseTextbooks.do";
    // 课程平均成绩
    public static final String GETAVERAGE = "app/myexam/getAverage.do";
    //考试成绩查询
    public static final String QUERYRECORD = "app/myexam/getRecords.do";
    //历史考试所有记录
    public static final String GETHISTORYRECORDS = "app/myexam/getHistoryRecords.do";
    //修改记录状态
    public static final String MODIFYRECORDSTATUS = "app/myexam/modifyRecordStatus.do";
    //更新评阅稿
    public static final String UPDATEREVIEWDRAFT = "app/main/study/updateReviewDraft.do";
    //提交论文
    public static final String SUBMITTHESIS = "https://s.edu-portal.example/educ-mapi/app/main/study/studentSubmitThesis.do";
    //提交评阅
    public static final String STUDENTSUBMITREVIEW = "app/main/study/studentSubmitReview.do";
    //上传论文
    public static final String UPLOADTHESIS = "https://s.edu-portal.example/educ-mapi/upload/uploadThesis.do";
    //添加直播问答
    public static final String ADDLIVE = "app/live/addLiveQA.do";

    //直播问答列表
    public static final String GETLIVE =  "app/live/getLiveQAList.do";
    //考试列表
    public static final String MYEXAM ="https://s.edu-portal.example/educ-mapi/app/myexam/mainExamList.do";
    /**
     * Complete address, the by-course form of MYEXAM. Both share the educ-mapi/app/myexam/ prefix
     * that relative myexam paths such as GETEXAMDATA reach only after being joined to BASE_URL.
     */
    public static final String MAINEXAMLISTBYCOURSE = "https://s.edu-portal.example/educ-mapi/app/myexam/mainExamListByCourse.do";
    //获取会员信息
    public static final String GETMEMBER = "https://s.edu-portal.example/educ-mapi/app/member/getMember.do";
    //练习列表
    public static final String GETPRACTICELIST = "https://s.edu-portal.example/educ-mapi/app/my/exam/getPracticeList.do";
    //讨论区接口
    public static final String DISCUSSINFO = "app/mystudy/discussInfo.do";
    //学习首页
    public static final String HOMESTUDY = "app/mystudy/studyIndex.do";
    //考试成绩记录
    public static final String GRADE = "app/mystudy/myExamRecordInfo.do";
    //随便看看
    public static final String JUSTLOOK = "app/mystudy/justLook.do";
    //更新学习记录
    public static final String STUDYRECORD = "app/mystudy/updateStudyRecord.do";
    //学习报告
    public static final String STUDYREPORT = "app/mystudy/studyReport.do";
    //推荐广告
    public static final String RECOMMEND = "app/homepage/advertAll.do";

    // 考试  按学期获取考试列表
    public static final String TERMLISTBYMEMBEREXAM = "app/myexam/termListByMemberExam.do";

    // 考试  按会员获取学期列表
    public static final String TERMLISTBYMEMBER = "app/myexam/termListByMember.do";

    // 考试 获取试卷数量
    public static final String EXAMPAPERSIZE = "app/myexam/getExamPaperSize.do";

    //考试  获取试卷
    public static final String GETEXAMDATA = "app/myexam/getExamPaper.do";

    // 考试 提交答案
    public static final String SUBMITEXAMPAPER = "app/myexam/submitExamPaper.do";

    // 考试 下一场考试
    public static final String GETNEXTEXAM = "https://s.edu-portal.example/educ-mapi//app/myexam/getNextExam.do";

    // 考试 保存作答
    public static final String SAVEEXAMPAPER = "app/myexam/saveExamPaper.do";

    // 考试 获取考试内容
    public static final String GETPRACTISEDATA = "app/myexam/getExamContent.do";
    // 专业列表
    public static final String MAJORLIST = "app/major/getMore.do";
    // 考试 按学期获取课程列表
    public static final String COURSELISTBYTERM = "app/myexam/courseListByTerm.do";

    // 考试 阅读考试资料
    public static final String READEXAMSTREAM = "app/myexam/readExamStream.do";

    // 考试  练习
    public static final String SUBMITPRACTICE = "app/practice/submitPractice.do";
    /**
     * Practice endpoints under app/practice/, grouped with SUBMITPRACTICE above. The
     * error-question paths below use the separate app/practiceError/ prefix.
     */
    public static final String GETRULEQUESTIONSUM = "app/practice/getRuleQuestionSum.do";
    /**
     * Fetches practice content from the same app/practice/ group; GETPRACTISEDATA is a different
     * path, under app/myexam/.
     */
    public static final String GETPRACTICE = "app/practice/getPractice.do";

    //错题 规则错题数量
    public static final String GETRULEERRORSUM = "app/practiceError/getRuleWqsSum.do";
    // 考试 删除自己的错题
    public static final String REMOVEERROR = "app/practiceError/removeWqs.do";
    // 考试  列出自己的错题
    public static final String GETERRORPRACTICE = "app/practiceError/getWqsPractice.do";
    // 考试 添加自己的错题
    public static final String ADDERRORQUESTION = "app/practiceError/addErrorQuestion.do";
    // 添加会员积分
    public static final String ADDMEMBERINTEGRAL = "app/memberIntegral/addMemberIntegral.do";
    // 获取会员通知
    public static final String GETMEMBERNOTICE = "app/member/getMemberNotice.do";
    // 保存会员积分
    public static final String SAVEUSERINTEGRAL = "app/memberIntegral/saveMemberIntegral.do";
    // 积分学期列表
    public static final String getTerm = "app/memberIntegral/getTermList.do";
    /**
     * Common Q&A paging path under app/commonQa/; GETCOMMONQA further down is a complete address
     * under app/my/related/ instead.
     */
    public static final String QUESTION = "app/commonQa/pageCommonQa.do";
    /**
     * The lowercase name is kept as it stands. The path uses the app/userIntegral/ group, unlike
     * the other integral paths, which sit under app/memberIntegral/.
     */
    public static final String getsingleInDates = "app/userIntegral/getsingleInDates.do";
    /**
     * Member-center path under app/member/, the same group as LOGIN and REGISTER.
     */
    public static final String MEMBERCENTER = "app/member/memberCenter.do";
    // 微信类型列表
    public static final String GETWXTYPELIST = "app/member/getWxtypeList.do";
    /**
     * Direct file address on the image-server path, not a .do endpoint; it points at a .png, so
     * callers get a static image rather than an API response.
     */
    public static final String LEARNING_TOP = "https://s.edu-portal.example/image-server/course_photo/courseBanner.png";
    /**
     * Static .pdf file on the same image-server tree. It is complete, so joining it to a base
     * would double the host.
     */
    public static final String USE_INSTRUCTIONS = "https://s.edu-portal.example/image-server/zhinan/xxzn2.0.pdf";
    /**
     * Static .html page next to the PDF above, in the same folder.
     */
    public static final String USE_GUIDE = "https://s.edu-portal.example/image-server/zhinan/useguide2.0.html";
    // 搜索接口
    public static final String SEARCHLIST = "app/homepage/search.do";

    /**
     * 问题反馈
     */
    public static final String GETMYPROBLEMNOTREADCOUNT="app/my/problemfeedback/getMyProblemNotReadCount.do";
    //问题回复详情
    public static final String GETMYPROBLEMANSWERDETAIL="app/my/problemfeedback/getMyProblemAnswerDetail.do";
    //问题回复分页列表
    public static final String GETMYPROBLEMANSWERPAGEDLIST="app/my/problemfeedback/getMyProblemAnswerPagedList.do";
    //问题反馈类型列表
    public static final String GETMYPROBLEMFEEDBACKTYPELIST="app/my/problemfeedback/getMyProblemFeedbackTypeList.do";
    //提交问题
    public static final String ADMYPROBLEMFEEDBACK="https://s.edu-portal.example/educ-mapi/app/my/problemfeedback/addMyProblemCheckSensitiveWord.do";
    //修改密码前识别校验
    public static final String ORCCHECKBEFOREUPDATEPASS="app/my/orcCheckBeforeUpdatePass.do";
    //修改密码
    public static final String SUBMITUPPWD="app/my/submitUpPWD.do";
    //查询密码修改时间
    public static final String UPDATETIME="app/member/selectPasswordUpdateTime.do";
    // 旧手机号验证码校验
    public static final String OLDPHONENUMBERCODECHECK="app/my/oldPhoneNumberCodeCheck.do";
    //旧手机号发送验证码
    public static final String OLDPHONENUMBERSENDCODE="app/my/oldPhoneNumberSendCode.do";
    //修改密码前安全校验
    public static final String SECURITYCHECKBEFORECHANGEPASS="app/my/securityCheckBeforeChangePass.do";
    //修改密码验证码校验
    public static final String UPPWDCHACKCODE="app/my/upPWDchackCode.do";
    //无token修改密码
    public static final String UPDATEPASSWITHOUTTOKEN="app/my/updatePassWithoutToken.do";
    //修改密码
    public static final String UPDATEPSDBYPHONE="app/my/updatePassword.do";

    //兑换中心
    //积分兑换分页列表
    public static final String USERCREDITBANK="app/memberIntegral/pageMemberCreditBank.do";
    //会员积分列表
    public static final String USERINTEGRALLIST="app/memberIntegral/getMemberIntegralList.do";

    /**
     * 会员身份认证
     */
    public static final String REGMEMBERIDAUTH="https://s.edu-portal.example/educ-mapi/app/member/regMemberIdAuth.do";

    /***
     * 我的课程
     */
    public static final String GETSTUDYCOURSEDATA="https://s.edu-portal.example/educ-mapi/app/main/study/getStudyTwoAllData.do";
    // 课程信息数据
    public static final String GETSTUDYINFODATA="https://s.edu-portal.example/educ-mapi/app/main/study/getStudyTwoInfoData.do";
    //学习首页信息数据
    public static final String GETSTUDYFIRSTINFODATA="https://s.edu-portal.example/educ-mapi//app/main/study/getStudyFirstInfoData.do";
    //阅读课程列表
    public static final String READCOURSELIST="https://s.edu-portal.example/educ-mapi/app/main/study/readCourseList.do";
    // 添加下载日志
    public static final String ADDDOWNLOADLOG="app/main/study/addDownloadLog.do";
    //获取附加数据
    public static final String GETADDITIONALDATA="app/main/study/getAdditionalData.do";
    //课程树数据
    public static final String GETSTUDYTREEDATA="https://s.edu-portal.example/educ-mapi/app/main/study/getStudyTwoTreeData.do";
    //学习数据日志
    public static final String STUDYDATA="app/member/studyDataLog.do";
    //学习数据日志结束
    public static final String STUDYDATAEND="app/member/studyDataLogEnd.do";
    //学习数据
    public static final String STUDYLEARNINGDATA="app/main/study/getStudyTwoData.do";
    /**
     * Part of a numbered series: First is STUDYPROGRESSDATA, Two is STUDYLEARNINGDATA, Third is
     * this one, Four is STUDYOPENCOURSEDATA and Five is STUDYPOINTDATA. The number in the path,
     * not the constant name, tells which screen's data is fetched.
     */
    public static final String STUDYEXAMINGDATA="app/main/study/getStudyThirdData.do";
    //开课指南
    public static final String STUDYOPENCOURSEDATA="app/main/study/getStudyFourData.do";
    //我的成绩
    public static final String STUDYPOINTDATA="app/main/study/getStudyFiveData.do";
    // 进度学习
    public static final String STUDYPROGRESSDATA="app/main/study/getStudyFirstData.do";
    //离校申请
    public static final String GETLEAVESCHOOL="app/member/apply/getLeaveSchool.do";

    /***
     * 云书资源
     */
    //资源包列表
    public static final String GETRESOURCEPACKAGELIST="app/cloudBook/getResourcePackageList.do";
    //资源包子节点列表
    public static final String GETRESOURCECHILDLIST="app/cloudBook/getResourceChildList.do";
    //子节点详情
    public static final String GETRESOURCCHILDEDETAIL="app/cloudBook/getResourceChildDetail.do";
    //图片列表
    public static final String GETPICTURELIST="get/picture/list";

    /***
     * -=====================apply线上报名=========================
     */
    public static final String GETMEMBERAPPLY="app/member/apply/getMemberApply.do";
    /**
     * Apply-flow term list under app/member/apply/. The integral term list getTerm uses the same
     * file name but a different folder, app/memberIntegral/.
     */
    public static final String GETTERMLIST="app/member/apply/getTermList.do";
    /**
     * Relative apply path; it has to be joined to the base that matches the app/member/apply/
     * shape before use.
     */
    public static final String GETDATAITEMPAGE="app/member/apply/getDataItemPage.do";
    /**
     * Another relative apply path, next to GETDATAITEMPAGE.
     */
    public static final String SHOWGTYPERESULT="app/member/apply/showGtypeResult.do";
    /**
     * Complete address, while nearby apply paths are relative. Code joining a base to every apply
     * constant would double the host for this one.
     */
    public static final String GETNATIONDICTLIST="https://s.edu-portal.example/educ-mapi/app/member/apply/getNationDictList.do";
    /**
     * Also complete; the degree submit and degree detail addresses can be used as they are.
     */
    public static final String SUBMITDEGREEAPPLY="https://s.edu-portal.example/educ-mapi/app/member/apply/submitDegreeApply.do";
    /**
     * Apply-flow city area list. GETCITYAREALIST below is a different path,
     * student/getCityAreaList, in another group.
     */
    public static final String GETCITYAREA="app/member/apply/getCityAreaList.do";
    /**
     * Relative, although the matching degree detail and graduate constants around it are complete
     * addresses.
     */
    public static final String GETUSERINFOINDEGREEAPPLY="app/member/apply/getUserInfoInDegreeApply.do";
    /**
     * Complete address for the degree-apply detail, the read-back of SUBMITDEGREEAPPLY.
     */
    public static final String GETDEGREEAPPLYDETAIL="https://s.edu-portal.example/educ-mapi/app/member/apply/getDegreeApplyDetail.do";
    /**
     * Complete graduate-apply user info, the graduate counterpart of the relative
     * GETUSERINFOINDEGREEAPPLY.
     */
    public static final String GETUSERINFOINGRADUATEAPPLY="https://s.edu-portal.example/educ-mapi/app/member/apply/getUserInfoInGraduateApply.do";
    /**
     * Complete graduate submit address; SUBMITGRADUATEAPPLYPICS is the separate complete address
     * for its pictures.
     */
    public static final String SUBMITGRADUATEAPPLY="https://s.edu-portal.example/educ-mapi/app/member/apply/submitGraduateApply.do";
    /**
     * Complete graduate detail address.
     */
    public static final String GETGRADUATEAPPLYDETAIL="https://s.edu-portal.example/educ-mapi/app/member/apply/getGraduateApplyDetail.do";
    /**
     * A bare name with no folder and no .do suffix. It does not fit the app/...do shape of the
     * apply group, so the base a caller pairs it with decides where it lands.
     */
    public static final String GETAPPLYPROGRESS="getActivity";
    /**
     * Workflow path; WORKFLOWISFULL below shares the same folder.
     */
    public static final String WORKFLOW="app/member/apply/workFlow.do";
    /**
     * Relative, in the same folder as WORKFLOW.
     */
    public static final String WORKFLOWISFULL="app/member/apply/workFlowIsFull.do";
    /**
     * The path ends in getMemberApplyOffon.do even though the constant is named
     * CHECKAPPLYTYPEAVAILABLE; requests follow the path string.
     */
    public static final String CHECKAPPLYTYPEAVAILABLE="app/member/apply/getMemberApplyOffon.do";
    /**
     * Complete address, unlike SUBMITAPPLY and the other relative submit paths in this group.
     */
    public static final String SUBMITGRADUATEAPPLYPICS="https://s.edu-portal.example/educ-mapi/app/member/apply/submitGraduateApplyPics.do";
    /**
     * Relative icon-list path for the apply screens.
     */
    public static final String GETAPPLYICONLIST="app/member/apply/getApplyIconList.do";
    /**
     * Ends in a slash, unlike UPLOADIMAGE further down. Appending x gives upload-image/x here but
     * upload-image + x gives upload-imagex there, so the two are not interchangeable.
     */
    public static final String APPLY_UPLOAD_IMG="upload-image/";
    /**
     * Relative student-info path in the apply folder.
     */
    public static final String STUDENTINFO="app/member/apply/studentInfo.do";
    /**
     * Paged member-apply list, the paged form of GETMEMBERAPPLY.
     */
    public static final String GETMEMBERAPPLYPAGE="app/member/apply/getMemberApplyPage.do";
    /**
     * Generic apply submit, separate from the degree and graduate submit addresses.
     */
    public static final String SUBMITAPPLY="app/member/apply/submitApply.do";
    /**
     * Removes a member application; relative like SUBMITAPPLY.
     */
    public static final String REMOVEMEMBERAPPLY="app/member/apply/removeMemberApply.do";
    /**
     * Reminder path in the apply folder.
     */
    public static final String REMINDER="app/member/apply/reminder.do";
    // 学生信息
    public static final String GETCITYAREALIST="student/getCityAreaList";
    /**
     * Uses the student/ prefix with no .do suffix. GETORDERINFO is a different path,
     * app/trade/student/getOrderInfo.do.
     */
    public static final String GETPAYINFO="student/getOrderInfo";
    /**
     * Same student/ shape as GETPAYINFO, with no .do suffix.
     */
    public static final String DELETEIMAGE="student/deletePhoto";
    /**
     * No trailing slash; see APPLY_UPLOAD_IMG for how the two differ when something is appended.
     */
    public static final String UPLOADIMAGE="upload-image";
    /**
     * Student photo upload path in the student/ shape.
     */
    public static final String UPLOADSTUDENTIMAGE="student/studentPhoto";


    //非学位申请
    public static final String PAY="app/trade/getTradeProcess.do";
    /**
     * Same student/ shape as the paths just above.
     */
    public static final String ABLIST="student/getAbList";
    /**
     * Bare names with no folder or suffix, like GETAPPLYPROGRESS; they resolve only against a base
     * that already ends in the right folder.
     */
    public static final String GETREGISTERINNFO="getRegisterInfo";
    /**
     * Save step for the registration data read by GETREGISTERINNFO.
     */
    public static final String SAVEREGISTER="saveRegister";
    /**
     * Submit step following SAVEREGISTER; the constant name is spelled SUBMITEGISTER and must be
     * referenced that way.
     */
    public static final String SUBMITEGISTER="submitRegister";
    /**
     * Basic-info path in the student/ shape.
     */
    public static final String BASICS_INFO="student/getBasicsInfo";
    //身份证解析
    public static final String PARSEIDCARD="parseIDCard";
    //所属单位
    public static final String SUBORDINATEUNI="subordinate/unit";


    //收到新公告数量
    public static final String NEWNOTICE= "app/member/user/newNotice.do";
    //我的消息列表
    public static final String MYMSGLIST= "app/member/myMsgList.do";
    //我的公告列表
    public static final String MYNOTICELIST= "app/member/myNoticeList.do";
    //公告消息分页
    public static final String NOTICEMESSAGEPAGE= "app/member/noticeMessagePage.do";
    //通知已读
    public static final String NOTICEREADING= "app/timManage/notification/reading.do";
    //阅读系统消息
    public static final String READMSGSYSTEM= "app/member/readMsgSystem.do";
    //更新联系方式
    public static final String UPDATECONTACT="app/member/updateContact.do";

    //发票
    public static final String INVOICE="app/myinvoice/getBrowseInvoice.do";
    //发票列表
    public static final String INVOICELIST="app/myinvoice/getInvoiceList.do";

    /************************ 非学位证 人脸识别 **********************************/
    //附件上传
    public static final String NONDEGREEATTACHMENT= "https://fxl.edu-portal.example/cexc/course/chapter/upload/attachment";
    //人脸识别照片上传
    public static final String NONDEGREEAPPUPLOADATTACHMENT= "https://fxl.edu-portal.example/cexc/sys/face/AppuploadAttachment";

    /******单账号登录****/
    public static final String ONELOGIN="app/member/oneLogin.do";


    /************************ 考试通知单报表 **********************************/
    public static final  String   EXAMREPORTURL= "https://s.edu-portal.example/webroot/decision/view/report?viewlet=prod/考试通知单统计表.cpt&format=pdf&schoolnumber=";
    /**
     * Same report address as EXAMREPORTURL but without format=pdf. Both end in schoolnumber= with
     * no value, so a school number must be appended; for example, appending 123 gives
     * ...&schoolnumber=123.
     */
    public static final  String   PADEXAMREPORTURL="https://s.edu-portal.example/webroot/decision/view/report?viewlet=prod/考试通知单统计表.cpt&schoolnumber=";
    /**
     * Viewer page whose file= query is left open. An appended file address containing & or # has
     * to be percent-encoded, or the viewer receives it split into separate parameters.
     */
    public static final  String   MATERIAL_URL="https://s.edu-portal.example/static/pdfjs/web/viewer.html?file=";
    //直播课列表
    public static final String LIVECLASS="app/liveClass/getLiveList.do";
    //直播观看日志
    public static final String LIVEMEMBERLOGADD="app/liveClass/liveMemberLogAdd.do";


    /***
     * 课程指南
     *
     */

    public static final String GETCOURSEBOOKSHELFDATA="https://s.edu-portal.example/educ-mapi/app/my/course/getCourseBookshelfData.do";
    /**
     * Complete course-guide addresses on the educ-mapi prefix, with relative and complete
     * constants mixed in this block. Check which form a constant has before joining it to a base.
     */
    public static final String GETTEACHINGDATA="https://s.edu-portal.example/educ-mapi//app/my/course/getTeachingData.do";
    /**
     * Complete address in the course-guide block.
     */
    public static final String GETCOURSEDISCUSSDATA="https://s.edu-portal.example/educ-mapi//app/my/course/getCourseDiscussData.do";
    /**
     * Complete; the paged form of GETTEACHINGDATA.
     */
    public static final String GETTEACHINGPAGEDATA="https://s.edu-portal.example/educ-mapi/app/my/course/getTeachingPageData.do";
    /**
     * Complete address in the course-guide block.
     */
    public static final String GETHOTSPOTADDATA="https://s.edu-portal.example/educ-mapi//app/my/course/getHotspotAdData.do";
    /**
     * Relative, under app/mystudy/ rather than app/my/course/ like its neighbours.
     */
    public static final String CLICKCOUNT="app/mystudy/clickCount.do";
    /**
     * The spelling Frequncy appears in both the path and the name, so any reference must match it
     * letter for letter.
     */
    public static final String GETCLICKFREQUNCYSECONDS="app/my/course/getClickFrequncySeconds.do";
    /**
     * Update counterpart of GETCLICKFREQUNCYSECONDS, with the same spelling.
     */
    public static final String UPDATEMEMBERCLICKICONFREQUNCY="app/my/course/updateMemberClickIconFrequncy.do";
    /**
     * Complete address; SAVELISTENDURATION writes listening time for the same audio list.
     */
    public static final String GETLISTENAUDIOLIST="https://s.edu-portal.example/educ-mapi/app/my/course/getListenAudioList.do";
    /**
     * Complete address.
     */
    public static final String SAVELISTENDURATION="https://s.edu-portal.example/educ-mapi/app/my/course/saveListenDuration.do";
    /**
     * Relative, although its neighbours are complete.
     */
    public static final String GETCOURSEERRORQUESTIONDATA="app/my/course/getCourseErrorQuestionData.do";
    /**
     * The path uses eaxmInfo, spelled that way, in both the folder and the file name.
     */
    public static final String GETMYEAXMINFO="https://s.edu-portal.example/educ-mapi/app/my/eaxmInfo/getMyEaxmInfo.do";
    /**
     * Complete address in the app/my/related/ group; GETPARAMCONF and GETMENULIST share the folder
     * but are relative.
     */
    public static final String GETCOMMONQA="https://s.edu-portal.example/educ-mapi/app/my/related/getCommonQa.do";
    /**
     * Complete address.
     */
    public static final String GETMAINNAVIGATION="https://s.edu-portal.example/educ-mapi/app/my/course/getMainNavigation.do";
    /**
     * Relative path in the same related folder as GETCOMMONQA.
     */
    public static final String GETPARAMCONF="app/my/related/getParamConf.do";
    /**
     * Relative path in the same related folder.
     */
    public static final String GETMENULIST="app/my/related/getMenuList.do";
    /**
     * Complete address in the related folder.
     */
    public static final String GETAPPMYVARIOUSTEXTDATA="https://s.edu-portal.example/educ-mapi/app/my/related/getAppMyVariousTextData.do";
    /**
     * Complete address.
     */
    public static final String GETGUIDELISTDATA="https://s.edu-portal.example/educ-mapi/app/my/course/getGuideListData.do";
    /**
     * Equals ONLINE_BASE_LINE followed by upload/attachment, spelled out in full rather than built
     * from that constant.
     */
    public static final String ATTACHMENT= "https://kfn.edu-portal.example/service-server/upload/attachment";
    /**
     * Complete thesis-topic addresses follow, all on the educ-mapi/app/main/study/ prefix.
     */
    public static final String GETTHESISTOPICTAGSLIST="https://s.edu-portal.example/educ-mapi/app/main/study/getThesisTopicTagsList.do";
    /**
     * Paged topic list, paired with the tag list above.
     */
    public static final String GETTHESISTOPICPAGEDLIST="https://s.edu-portal.example/educ-mapi/app/main/study/getThesisTopicPagedList.do";
    /**
     * Complete address.
     */
    public static final String GETTHESISCOURSEDETAIL="https://s.edu-portal.example/educ-mapi/app/main/study/getThesisCourseDetail.do";
    /**
     * Complete address.
     */
    public static final String GETTHESISPROGRESSLOGLIST="https://s.edu-portal.example/educ-mapi/app/main/study/getThesisProgressLogList.do";
    /**
     * Complete address.
     */
    public static final String STUDENTCHOOSETOPIC="https://s.edu-portal.example/educ-mapi/app/main/study/studentChooseTopic.do";
    /**
     * Same value as UPLOAD_IMG, and outside the app/ folder tree, so it still needs a base.
     */
    public static final String UPLOADFILENEW="upload/uploadFileNew.do";
    /**
     * Complete address.
     */
    public static final String CONFIRMTHESISMUSTREAD="https://s.edu-portal.example/educ-mapi/app/main/study/confirmThesisMustRead.do";
    /**
     * Complete address.
     */
    public static final String GETPENDANTDATA="https://s.edu-portal.example/educ-mapi/app/main/study/getPendantData.do";
    /**
     * Relative member-update path.
     */
    public static final String UPDATEMEMBERINFO="app/member/updateMemberInfo.do";
    /**
     * Trade order info; different from GETPAYINFO's student/getOrderInfo.
     */
    public static final String GETORDERINFO="app/trade/student/getOrderInfo.do";
    /**
     * Relative, in the same app/trade/student/ folder.
     */
    public static final String GETSTUDENTPAYLIST="app/trade/student/getStudentPayList.do";
    /**
     * Complete address in the same trade folder as the two relative paths above.
     */
    public static final String REMOVEORDERNO="https://s.edu-portal.example/educ-mapi/app/trade/student/removeOrderNo.do";
    //公开课评分
    public static final String COURSESTAR="app/course/courseStarScore.do";
    /**
     * Teacher rating path, the sibling of COURSESTAR in app/course/.
     */
    public static final String TEACHERSTAR="app/course/teacherStarScore.do";
    //检查更新
    public static final String CHECKUPDATE="checkForUpdate/checkForUpdate.do";
    /**
     * Complete subject-exercise address.
     */
    public static final String SUBJECTEXERCISEPAGELIST="https://s.edu-portal.example/educ-mapi/app/subjectExercise/subjectExercisePageList.do";
    //应用配置
    public static final String APPCONFIG="app/appConfig/initAppConfig.do";
    //检查更新
    public static final String APPMYFORUPDATE="checkForUpdate/appMyForUpdate.do";
    //我的积分
    public static final String GETMYINTEGRAL="https://s.edu-portal.example/educ-mapi/app/my/integral/getMyIntegral.do";
    //我的积分详情
    public static final String GETMYINTEGRALINFO="https://s.edu-portal.example/educ-mapi/app/my/integral/getMyIntegralInfo.do";
    /**
     * Complete study-track address.
     */
    public static final String GETMYSTUDYTRACK="https://s.edu-portal.example/educ-mapi/app/my/track/getMyStudyTrack.do";
    //CC视频登录
    public static final String CCWEBLOGIN="https://s.edu-portal.example/educ-mapi/app/member/ccWebLogin.do";
    /**
     * Confirm step paired with the login address above, on the same member folder.
     */
    public static final String CCCONFIRM="https://s.edu-portal.example/educ-mapi/app/member/ccConfirm.do";

    /***
     * 海报
     */
    public static final String GETPOSTERLIST="app/homepage/getposterInfoList.do";

    /**
     * Complete poster-video log address; GETPOSTERLIST just above is relative.
     */
    public static final String ADDPOSTERVIDEOLOG="https://s.edu-portal.example/educ-mapi/app/homepage/addPosterVideoLog.do";

    /**
     * Complete address, like the poster-video log one above.
     */
    public static final String GETPOSTERVIDEOURL="https://s.edu-portal.example/educ-mapi/app/homepage/getPosterVideoUrl.do";

    /**
     * Relative, under app/mystudy/ rather than app/homepage/.
     */
    public static final String POPUPCONFIGURATION="app/mystudy/posterPopupConfiguration.do";

    //支付宝支付
    public static final String ALIPAYORDER="app/alipay/get/order.do";
    /**
     * Result check for the order path above; the pattern get/order then check/result also repeats
     * in the wxpay pair below.
     */
    public static final String ALIPAYRESULT="app/alipay/check/result.do";
    /**  微信支付 */
    public static final String PREPAYORDER="app/wxpay/get/order.do";  //获取微信支付订单
    /**
     * Result check matching PREPAYORDER.
     */
    public static final String WXPAYRESULT="app/wxpay/check/result.do"; //查询微信支付结果
     //验证公告
    public static final String VERIFICATIONANNOUNCEMENT="app/member/verificationAnnouncement.do";
    //发送验证码
    public static final String SENDVERIFCODE="app/member/sendVerificationCode.do";
    //登录前校验
    public static final String LOGINBEFORE="app/member/loginBefore.do";
    /** 退出登录*/
    public static final String SIGNOUT="app/member/signOut.do";
    //登录配置
    public static final String LOGINCONFIG="app/member/loginConfig.do";
    /**
     * Save path next to LOGINCONFIG.
     */
    public static final String LOGINSAVE="app/member/loginSave.do";
    //token校验
    public static final String TOKENCHECK="app/member/tokenCheck.do";
    //移除会员
    public static final String REMOVEMEMBER="app/member/removeMember.do";
    /**
     * SMS login path in the member folder.
     */
    public static final String SMSLOGIN="app/member/smsLogin.do";
    /**
     * app/member/updatePassword.do differs from UPDATEPSDBYPHONE, which is
     * app/my/updatePassword.do; only the folder tells them apart.
     */
    public static final String UPDATEPSD="app/member/updatePassword.do";
    /**
     * Paged system-message path.
     */
    public static final String GETMSGSYSTEMPAGE="app/member/getMsgSystemPage.do";
    //支付请求
    public static final String APPPAYREQUEST="https://zs.edu-portal.example/pay-server/payment/appPayRequest";
    /**
     * Equals PAYMENT_BASE_LINE followed by pay-server/payment/query, the query half of
     * APPPAYREQUEST.
     */
    public static final String PAYMENTQUERY="https://zs.edu-portal.example/pay-server/payment/query";
    /**
     * The same request and query pair, but on the s host under edu-pay-server. Swapping it with
     * the zs pair changes which server handles the payment.
     */
    public static final String EDUAPPPAYREQUEST="https://s.edu-portal.example/edu-pay-server/payment/appPayRequest";
    /**
     * Query half of EDUAPPPAYREQUEST.
     */
    public static final String EDUPAYMENTQUERY="https://s.edu-portal.example/edu-pay-server/payment/query";

    // 积分商城跳转登录
    public static final String MAILEJEFEN="https://s.edu-portal.example/educ-mgt/mailejifen/interface/jumpLogin.do";

    //弹窗公告列表
    public static final String POPLNOTICELIST="app/member/PoplNoticeList.do";
    //滚动公告列表
    public static final String SCROLLNOTICELIST="app/member/ScrollNoticeList.do";
    //微信绑定用户发送短信
    public static final String WXBINDSENDCODE="app/member/wxbindSendCode.do";
    //微信登录
    public static final String WXLOGIN="app/member/wxLogin.do";
    /**
     * Reply path under app/mystudy/, alongside DISCUSSINFO.
     */
    public static final String REPLYSTUDENT="app/mystudy/replyStudent.do";
    //更新视频播放进度
    public static final String UPDATEVIDEOCURRENTTIME="app/mystudy/updateVideoCurrentTime.do";
    //绑定学号
    public static final String BINDSCHOOLNUMBER="app/member/bindSchoolNumber.do";



    /*课程上面的banner跳转地址*/
    public static final String GETBANNERBYMAJOR="https://s.edu-portal.example/educ-mapi/app/main/study/getBannerByMajor.do";

    /**
     * Relative real-name check path under app/my/.
     */
    public static final String IDCARDREALNAMECHECK="app/my/idCardRealNameCheck.do";

    /**
     * Holds the same string as UPLOADFILENEW, so the two constants resolve to the same address.
     */
    public static final String UPLOAD_IMG = "upload/uploadFileNew.do";//图片上传
}
