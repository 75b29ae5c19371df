package cn.com.lorrania.edu.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.HomeIconsAdapter;
import cn.com.lorrania.edu.adapter.HomeMajorAdapter;
import cn.com.lorrania.edu.adapter.HomeTeacherAdapter;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.event.BlackAndWhiteEvent;
import cn.com.lorrania.edu.event.TimEvent;
import cn.com.lorrania.edu.event.UpdateHomeEvent;
import cn.com.lorrania.edu.module.ConfigBean;
import cn.com.lorrania.edu.module.HomePageBean;
import cn.com.lorrania.edu.module.HotspotAdDataBean;
import cn.com.lorrania.edu.module.IconsListBean;
import cn.com.lorrania.edu.module.LoginupdataBean;
import cn.com.lorrania.edu.module.MajorBean;
import cn.com.lorrania.edu.module.MajorListBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.module.NewNoticeBean;
import cn.com.lorrania.edu.module.PendantBean;
import cn.com.lorrania.edu.module.PoplNoticeBean;
import cn.com.lorrania.edu.module.RecommendBean;
import cn.com.lorrania.edu.module.ScrollNoticeBean;
import cn.com.lorrania.edu.module.SignInBean;
import cn.com.lorrania.edu.module.StudyExamingBean;
import cn.com.lorrania.edu.module.StudyLearningBean;
import cn.com.lorrania.edu.module.StudyOpenCourseBean;
import cn.com.lorrania.edu.module.StudyPointBean;
import cn.com.lorrania.edu.module.StudyProgressBean;
import cn.com.lorrania.edu.presenter.FragmentHomePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.FragmentHomeView;
import cn.com.lorrania.edu.view.HotsImageHolderView;
import cn.com.lorrania.edu.widget.verticalMarqueeView.MarqueeView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.blankj.utilcode.util.LogUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tim.uikit.app.module.GroupNoticeBean;
import com.tencent.qcloud.tim.uikit.app.widget.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Home screen as an activity. It requests each section from FragmentHomePresenter and fills the
 * bound views from the success callbacks.
 */
public class NewTestActivity extends BaseActivity<FragmentHomePresenter> implements FragmentHomeView {

    @BindView(R.id.iv_dot)
    TextView iv_dot;
    @BindView(R.id.rsv)
    NestedScrollView rsv;
    @BindView(R.id.rl_major_no_data)
    RelativeLayout rlMajorNoData;
    @BindView(R.id.fl_notice)
    FrameLayout flNotice;
    @BindView(R.id.newnotice)
    MarqueeView notice;
    @BindView(R.id.trl)
    SmartRefreshLayout trl;
    @BindView(R.id.tv_icon)
    TextView tvIcon;
    @BindView(R.id.rcv_icon)
    RecyclerView rcvIcon;
    @BindView(R.id.rcv_icon_extend)
    RecyclerView rcvIconExtend;
    @BindView(R.id.ll_major)
    LinearLayout llMajor;
    @BindView(R.id.rcv_major)
    RecyclerView rcvMajor;
    @BindView(R.id.tv_teach_more)
    TextView tvTeachMore;
    @BindView(R.id.rcv_teach)
    RecyclerView rcvTeach;
    @BindView(R.id.banner_hots)
    ConvenientBanner bannerHots;
    @BindView(R.id.layout)
    LinearLayout layout;
    private static final String TAG = "FragmentHome";
    private List<RecommendBean> teachList = new ArrayList<>();
    private List<HotspotAdDataBean.HotspotAdList> hotsList = new ArrayList<>();
    private List<String> imgHotsList = new ArrayList<>();
    private List<MajorBean> majorList = new ArrayList<>();
    private List<IconsListBean.IconList> iconLists = new ArrayList<>();
    private List<IconsListBean.IconList> iconExtendLists = new ArrayList<>();
    private HomeMajorAdapter majorAdapter;
    private HomeTeacherAdapter teachAdapter;
    private HomeIconsAdapter iconsAdapter;
    private HomeIconsAdapter iconsExtendAdapter;
    /**
     * True once getUpdata has been requested in the current foreground period; reset in onPause.
     */
    private boolean isGetData = false;
    private Subscription subscribe;
    private AlertDialog.Builder builder;
    private Unbinder unbinder;
    private Subscription graySubscribe;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        //灰色处理
        graySubscribe = RxBus.getInstance().toObserverable(BlackAndWhiteEvent.class).subscribe(new Action1<BlackAndWhiteEvent>() {
            @Override
            public void call(BlackAndWhiteEvent blackAndWhiteEvent) {
                // "2" grays the whole window through the decor view; "3" grays only the layout
                // container. Saturation 0 turns every color to its gray value. The hardware layer
                // applies the paint's filter to everything drawn in that view. Any other value
                // changes nothing and does not undo an earlier gray.
                if ("2".equals(blackAndWhiteEvent.getBlack())) {
                    Paint paint = new Paint();
                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(0);
                    paint.setColorFilter(new ColorMatrixColorFilter(cm));
                    NewTestActivity.this.getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
                } else if ("3".equals(blackAndWhiteEvent.getBlack())) {
                    Paint paint = new Paint();
                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(0);
                    paint.setColorFilter(new ColorMatrixColorFilter(cm));
                    layout.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
                }
            }
        });
    }

    @Override
    protected FragmentHomePresenter createPresenter() {
        return new FragmentHomePresenter(this);
    }

    @Override
    protected void initView() {
        initRefresh();
        initHots();
        initIcons(); //首页图标展示
        initTeacher();//老师推荐
        // Any UpdateHomeEvent repeats the same refresh as pull-to-refresh. This subscription is
        // released in onDestroy.
        subscribe = RxBus.getInstance().toObserverable(UpdateHomeEvent.class).subscribe(new Action1<UpdateHomeEvent>() {
            @Override
            public void call(UpdateHomeEvent updateHomeEvent) {
                setViewState();
                getData();
            }
        });
        setViewState();
        getData();
    }

    /**
     * A logged-out user never sees the notice bar. When logged in, getDataSuccess for notices may
     * still hide it if the list is empty.
     */
    private void setViewState() {
        if (getMemberBean() == null) {
            //未登录
            flNotice.setVisibility(View.GONE);
        } else {
            //已经登录
            flNotice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The notice and message requests need a stored member. The other requests run whether or not
     * the user is logged in.
     */
    private void getData() {
        if (getMemberBean() != null) {
            //未登录状态不调用接口
            getNewNotice();
        }
        getConfigData();
        getSingleIn();//获取签到信息
        getIcons();//获取图标
        getMajorData();//学习课程
        getHotspotAdData();//轮播图
        getTeacherData();//推荐老师
        getMessageData();
    }

    //初始化推荐老师
    private void initTeacher() {
        teachAdapter = new HomeTeacherAdapter(R.layout.item_home_teacher, teachList, this);
        // Two teacher cards per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rcvTeach.setLayoutManager(layoutManager);
        rcvTeach.addItemDecoration(new RecyclerView.ItemDecoration() {});
        rcvTeach.setAdapter(teachAdapter);
    }

    //初始化图标
    private void initIcons() {
        //默认主头部导航
        iconsAdapter = new HomeIconsAdapter(R.layout.item_home_icon, iconLists, this, new HomeIconsAdapter.OnClickListener() {
            @Override
            public void onClick(String url) {
                //跳转积分中心的界面
                basePresenter.getPointShop();
            }
        });
        // Three icons per row. The extended grid below uses the same column count.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rcvIcon.setLayoutManager(layoutManager);
        rcvIcon.addItemDecoration(new RecyclerView.ItemDecoration() {});
        rcvIcon.setAdapter(iconsAdapter);

        //拓展头部导航
        iconsExtendAdapter = new HomeIconsAdapter(R.layout.item_home_icon, iconExtendLists, this, new HomeIconsAdapter.OnClickListener() {
            @Override
            public void onClick(String url) {
                //跳转积分中心的界面
                basePresenter.getPointShop();
            }
        });
        GridLayoutManager layoutManagerextend = new GridLayoutManager(this, 3);
        rcvIconExtend.setLayoutManager(layoutManagerextend);
        rcvIconExtend.addItemDecoration(new RecyclerView.ItemDecoration() {});
        rcvIconExtend.setAdapter(iconsExtendAdapter);
    }

    //初始化专业
    private void initMajor() {
        majorAdapter = new HomeMajorAdapter(R.layout.item_home_major, majorList, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rcvMajor.setLayoutManager(layoutManager);
        rcvMajor.addItemDecoration(new RecyclerView.ItemDecoration() {});
        rcvMajor.setAdapter(majorAdapter);
    }

    private void initHots() {}

    private void initRefresh() {
        trl.setRefreshHeader(new ClassicsHeader(this));
        trl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                setViewState();
                getData();
            }
        });
    }

    private void getConfigData() {
        basePresenter.getConfigData();
    }

    private void getTeacherData() {
        basePresenter.getTeacherData();
    }

    private void getIcons() {
        // Two separate requests. getIconsListSuccess tells the results apart by this same position
        // value.
        basePresenter.getMainNavigation(3);
        basePresenter.getMainNavigation(4);//扩展主头部导航
    }

    private void getHotspotAdData() {
        basePresenter.getHotspotAdData();
    }

    private void getMajorData() {
        basePresenter.getMajorData();
    }

    private void getNewNotice() {
        basePresenter.newNotice(1, 1, MyApplication.token);
    }

    private void getMessageData() {
        if (getMemberBean() != null) {
            //未登录状态不调用接口
            basePresenter.getNoticeList();
        }
    }

    /**
     * 签到信息
     */
    private void getSingleIn() {
        MemberBean memberBean = getMemberBean();
        if (memberBean != null) {
            basePresenter.getsingleInDates(memberBean.getMemberNo());
        }
    }

    private void getUpdata() {
        MemberBean memberBean = getMemberBean();
        if (memberBean != null) {
            basePresenter.updatetime(memberBean.getMemberNo());
        }
    }

    /**
     * The stored "member" object is the only login check on this screen. null means logged out.
     */
    private MemberBean getMemberBean() {
        return SPUtil.getObject("member", MemberBean.class);
    }

    /**
     * Runs after each major-data response. isGetData limits getUpdata to one call until onPause
     * clears it. When isFrist is 0 it is set to 1 here, so onResume takes over the check from then
     * on. Once isAlter is 1 the check is skipped entirely.
     */
    private void updateData() {
        if (MyApplication.isNeedPay == 0) {
            if (!isGetData) {
                isGetData = true;
            }
        }
        if (MyApplication.isAlter == 0) {
            if (MyApplication.isFrist == 0) {
                //首次登录
                if (!isGetData) {
                    getUpdata();
                    isGetData = true;
                }
                MyApplication.isFrist = 1;
            } else if (MyApplication.isFrist == 1) {
                //非首次登录
                if (!isGetData) {
                    getUpdata();
                    isGetData = true;
                }
            }
        }
    }

    /**
     * After unbind() in onDestroy, ButterKnife sets bound views to null. A late presenter callback
     * would otherwise hit a null layout.
     */
    private void finishRefreshing() {
        if (trl != null) {
            trl.finishRefresh();
        }
    }

    @Override
    public void getDataSuccess(HomePageBean bean) {
    }

    private boolean firstH5 = true;

    @Override
    public void getIconsListSuccess(int iconPosition, IconsListBean bean) {
        // A null or empty response leaves the current icons as they are. The result is routed by
        // the same position number that getIcons requested, 3 or 4.
        if (bean != null && bean.getIconList() != null && bean.getIconList().size() > 0) {
            if (iconPosition == 3) {
                //默认导航栏
                iconLists.clear();
                iconLists.addAll(bean.getIconList());
                iconsAdapter.notifyDataSetChanged();
                // Stores this same list object, not a copy, so later clear/addAll calls here also
                // change MyApplication.homeIconLists.
                MyApplication.homeIconLists = iconLists;
            } else if (iconPosition == 4) {
                // homeLayout "1" hides the native extended grid. Any other value, including empty,
                // shows it and replaces its items.
                if (EmptyUtils.isEmpty(bean.getHomeLayout()) || !"1".equals(bean.getHomeLayout())) {
                    rcvIconExtend.setVisibility(View.VISIBLE);
                    //如果等于1，动态切换,否则是原生拓展
                    iconExtendLists.clear();
                    iconExtendLists.addAll(bean.getIconList());
                    iconsExtendAdapter.notifyDataSetChanged();
                } else {
                    rcvIconExtend.setVisibility(View.GONE);
                    //如果等于1，动态切换,否则是原生拓展
                    if (firstH5) {
                        firstH5 = false;
                    }
                }
                // In the homeLayout "1" branch iconExtendLists is not refreshed. h5HrefUrl then
                // comes from whatever the list held before, and is left unchanged if the list is
                // empty.
                if (iconExtendLists != null && iconExtendLists.size() > 0 && iconExtendLists.get(0) != null) {
                    MyApplication.h5HrefUrl = iconExtendLists.get(0).getIconHrefUrl();
                }
            }
        }
    }

    @Override
    public void getPointShopSuccess(String homeUrl) {
        // An empty url opens nothing.
        if (!TextUtils.isEmpty(homeUrl)) {
            Intent pointShopIntent = new Intent(NewTestActivity.this, PointShopActivity.class);
            pointShopIntent.putExtra("url", homeUrl);
            startActivity(pointShopIntent);
        }
    }

    @Override
    public void getHotspotAdDataSuccess(HotspotAdDataBean bean) {
        if (bean != null && bean.getHotspotAdList() != null) {
            hotsList.clear();
            hotsList.addAll(bean.getHotspotAdList());
            //是否可以轮播
            if (hotsList.size() <= 1) {
                mCanLoop = false;
            } else {
                mCanLoop = true;
            }

            bannerHots.setPages(new CBViewHolderCreator() {
                @Override
                public Holder createHolder(View itemView) {
                    return new HotsImageHolderView(itemView, NewTestActivity.this);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_net_image;
                }
            }, hotsList).setPageIndicator(new int[]{R.drawable.bg_hots_banner_off, R.drawable.bg_hots_banner_on}).setPointViewVisible(mCanLoop)
                    .setCanLoop(mCanLoop).startTurning(5000).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        } else {
            bannerHots.setVisibility(View.GONE);
        }
        // Several callbacks call this. The first response to arrive ends the pull-to-refresh
        // animation.
        finishRefreshing();
    }

    private boolean mCanLoop = true;

    @OnClick(R.id.tv_teach_more)
    void openTeachMore() {
        Intent intent = new Intent(this, ReCommendListActivity.class);
        intent.putExtra("advertPosition", 4);
        startActivity(intent);
    }

    @Override
    public void getTeacherDataSuccess(List<RecommendBean> list) {
        if (list != null && list.size() > 0) {
            teachList.clear();
            teachList.addAll(list);
            teachAdapter.notifyDataSetChanged();
        }
        finishRefreshing();
    }

    @Override
    public void getMajorDataSuccess(MajorListBean bean) {
        // Each non-empty result rebuilds the adapter over majorList through initMajor. An empty
        // result shows the no-data view and keeps the old items.
        if (bean != null && bean.getMajorList() != null && bean.getMajorList().size() > 0) {
            rlMajorNoData.setVisibility(View.GONE);
            majorList.clear();
            majorList.addAll(bean.getMajorList());
            initMajor();
        } else {
            rlMajorNoData.setVisibility(View.VISIBLE);
        }
        finishRefreshing();
        // The password-age check waits for the major list response, whether that response was
        // empty or not.
        updateData();
    }

    @OnClick(R.id.fl_message)
    void goMessage() {
        // The message center requires login, so logged-out users are sent to the login screen
        // instead.
        if (getMemberBean() != null) {
            startActivity(new Intent(NewTestActivity.this, MessageActivity.class));
        } else {
            startActivity(new Intent(NewTestActivity.this, LoginActivity.class));
        }
    }

    @Override
    public void getConfigSuccess(ConfigBean bean) {
        // The config is cached before TimEvent is posted, so listeners can already read
        // "cache_bean".
        SPUtil.setObject("cache_bean", bean);
        RxBus.getInstance().post(new TimEvent(bean.getTimOnoff()));
    }

    @Override
    public void getUpdataSuccess(LoginupdataBean bean) {
        // Only "1" opens the prompt. "暂不修改" sets isAlter to 1, which stops updateData and onResume
        // from calling getUpdata again while that value holds. "去修改" leaves isAlter at 0, so the
        // check can run again on a later resume.
        if ("1".equals(bean.getParamter())) {
            builder = new AlertDialog.Builder(this).setMessage("由于您的密码长时间未做修改，存在安全风险，是否修改密码？")
                    .setPositiveButton("去修改", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(NewTestActivity.this, UpdatePsdActivity.class);
                            startActivity(intent);
                        }
                    }).setNegativeButton("暂不修改", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MyApplication.isAlter = 1;
                            dialog.dismiss();
                        }
                    });
            android.app.AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void onNeedPay() {
        DialogUtil.getInstance().showFeeNotice(this);
    }

    @Override
    public void getPoplNoticeSuccess(List<PoplNoticeBean> poplNoticeList) {

    }

    @Override
    public void getScrollNoticeSuccess(List<ScrollNoticeBean> bean) {

    }

    @Override
    public void getStudyOpenCourseDataSuccess(StudyOpenCourseBean bean) {}

    @Override
    public void getStudyProgressDataSuccess(StudyProgressBean bean) {

    }

    @Override
    public void getsingleInDatesSuccess(SignInBean signInBean) {
    }

    @Override
    public void saveUserIntegralSuccess(SignInBean baseBean) {
    }

    @Override
    public void saveUserIntegralFail(String msg) {

    }

    @Override
    public void getPendantDataSuccess(PendantBean bean) {}

    @Override
    public void getNoticeListSuccess(MessageCenterDataBean bean) {
        if (bean != null) {
            // INVISIBLE keeps the dot's space, so the header layout does not shift.
            if (bean.getNotRead() > 0) {
                iv_dot.setVisibility(View.VISIBLE);
            } else {
                iv_dot.setVisibility(View.INVISIBLE);
            }
            // isPlay is cleared only when a sound or vibration actually plays, so the alert fires
            // once until isPlay is set again. With both settings off, isPlay stays true and
            // nothing plays.
            if (bean.getNotRead() > 0 && MyApplication.isPlay) {
                //消息播放声音
                if (SPUtil.getBoolean("isMessageInApp_Sound", false)) {
                    playRingTone(this);
                    MyApplication.isPlay = false;
                }
                if (SPUtil.getBoolean("isMessageInApp_Vibrate", false)) {
                    playVibrate(this);
                    MyApplication.isPlay = false;
                }
            }
        }

    }

    @Override
    public void getStudyPointDataSuccess(StudyPointBean base) {

    }

    @Override
    public void memberCenterSuccess(MemberBean member) {}

    @Override
    public void getStudyLearningDataSuccess(StudyLearningBean bean) {}

    @Override
    public void getStudyExamingDataSuccess(StudyExamingBean bean) {}

    @Override
    public void getDataSuccess(List<NewNoticeBean> model) {
        if (model != null && model.size() > 0) {
            flNotice.setVisibility(View.VISIBLE);
            // dataList keeps the same order as model, so the marquee position passed to
            // onItemClick indexes model directly.
            List<String> dataList = new ArrayList<>();
            for (int i = 0; i < model.size(); i++) {
                dataList.add(model.get(i).getContent());
            }
            final List<String> finalDataList = dataList;
            notice.startWithList(finalDataList);
            notice.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    MyAlertDialog myAlertDialog = new MyAlertDialog(NewTestActivity.this);
                    GroupNoticeBean.TIMNotification bean = new GroupNoticeBean.TIMNotification();
                    bean.setId(model.get(position).getId());
                    bean.setImGroupId(model.get(position).getImGroupId());
                    bean.setTitle(model.get(position).getTitle());
                    bean.setContent(model.get(position).getContent());
                    bean.setCreateTime(model.get(position).getCreateTime());
                    bean.setUpdateTime(model.get(position).getUpdateTime());
                    bean.setReadNumber(model.get(position).getReadNumber());
                    myAlertDialog.setOnClickListener(new MyAlertDialog.OnClickListener() {
                        @Override
                        public void onClick() {
                            //请求接口，消除通知
                            MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
                            // Marking the notice read needs schoolNumber, and adding integral
                            // needs memberNo. Each request is sent only when its own value is
                            // non-empty; neither depends on the other.
                            if (memberBean != null) {
                                if (!EmptyUtils.isEmpty(memberBean.getSchoolNumber())) {
                                    //更新新通知已读数量接口
                                    basePresenter.noticeReading(bean.getId(), bean.getImGroupId(), memberBean.getSchoolNumber());
                                }
                                if (!EmptyUtils.isEmpty(memberBean.getMemberNo())) {
                                    basePresenter.addMemberIntegral(memberBean.getMemberNo());
                                }
                            }
                        }
                    });
                    myAlertDialog.setDatas(bean);
                    myAlertDialog.show();
                }
            });
        } else {
            flNotice.setVisibility(View.GONE);
        }
        finishRefreshing();
    }

    @Override
    public void getDataFail(String msg) {
        finishRefreshing();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops RxBus events from reaching views of a destroyed activity.
        unbinder.unbind();
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        if (graySubscribe != null && !graySubscribe.isUnsubscribed()) {
            graySubscribe.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getMessageData();
        // The first-login path is handled in updateData after majors load. Here only a later login
        // (isFrist == 1) triggers getUpdata, at most once per resume because of isGetData.
        if (MyApplication.isFrist == 1) {
            //非首次登录
            if (MyApplication.isNeedPay == 0) {
                if (!isGetData) {
                    isGetData = true;
                }
            }
            if (MyApplication.isAlter == 0) {
                if (!isGetData) {
                    getUpdata();
                    isGetData = true;
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (notice != null) {
            // The marquee flips only while the activity is visible. onStart resumes it.
            notice.stopFlipping();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (notice != null) {
            notice.startFlipping();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on every pause so the next onResume or updateData may call getUpdata again.
        isGetData = false;
    }

    private BridgeHandler resetWebHeight = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.e(data);
            try {
                JSONObject jsonObject = new JSONObject(data);
                jsonObject.optInt("width");
                jsonObject.optInt("height");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    private BridgeHandler openSdp = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.e(data);
            // The bridge data is passed on unchanged as the page url. Without a stored member the
            // login screen opens instead.
            if (getMemberBean() != null) {
                Intent intent = new Intent(NewTestActivity.this, NonDegreeActivity.class);
                intent.putExtra("url", data);
                startActivity(intent);
            } else {
                startActivity(new Intent(NewTestActivity.this, LoginActivity.class));
            }
        }
    };
}
