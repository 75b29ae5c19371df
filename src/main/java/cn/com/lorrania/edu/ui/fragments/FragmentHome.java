/*
 * Home screen fragment that binds its views, sets up lists, pull-to-refresh and JS bridge
 * handlers, and then fires a batch of presenter requests through getData. Each reply comes back
 * through a FragmentHomeView callback that refills a shared list, notifies or rebuilds its
 * adapter, toggles visibility and ends the refresh spinner. The same getData batch runs when the
 * view is first set up, on pull-to-refresh and on each UpdateHomeEvent. The member cached in
 * SPUtil under "member" gates the notice, message and sign-in requests and the password-change
 * prompt, and isGetData together with MyApplication's isFrist, isAlter and isNeedPay limits how
 * often that prompt is requested. The three RxBus subscriptions are released in onDestroyView.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cn.com.lorrania.edu.event.LearningShowEvent;
import cn.com.lorrania.edu.event.TimEvent;
import cn.com.lorrania.edu.event.UpdateHomeEvent;
import cn.com.lorrania.edu.event.UpdateStudyEvent;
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
import cn.com.lorrania.edu.ui.activities.LoginActivity;
import cn.com.lorrania.edu.ui.activities.MessageActivity;
import cn.com.lorrania.edu.ui.activities.NonDegreeActivity;
import cn.com.lorrania.edu.ui.activities.PointShopActivity;
import cn.com.lorrania.edu.ui.activities.ReCommendListActivity;
import cn.com.lorrania.edu.ui.activities.UpdatePsdActivity;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.utils.DensityUtil;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.SystemUtils;
import cn.com.lorrania.edu.view.FragmentHomeView;
import cn.com.lorrania.edu.view.HotsImageHolderView;
import cn.com.lorrania.edu.widget.mywebview.MyWebView;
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

public class FragmentHome extends BaseFragment<FragmentHomePresenter> implements FragmentHomeView {

    private static final String TAG = "FragmentHome";
    @BindView(R.id.rcv_teach)
    RecyclerView rcvTeach;
    private Unbinder unbinder;
    @BindView(R.id.banner_hots)
    ConvenientBanner bannerHots;

    @BindView(R.id.newnotice)
    MarqueeView notice;
    @BindView(R.id.iv_dot)
    TextView iv_dot;
    @BindView(R.id.rcv_icon)
    RecyclerView rcvIcon;
    @BindView(R.id.rcv_icon_extend)
    RecyclerView rcvIconExtend;
    @BindView(R.id.tv_icon)
    TextView tvIcon;
    @BindView(R.id.tv_icon_extend)
    TextView tvIconExtend;
    @BindView(R.id.rcv_major)
    RecyclerView rcvMajor;
    @BindView(R.id.ll_major)
    LinearLayout llMajor;
    @BindView(R.id.rl_major_no_data)
    RelativeLayout rlMajorNoData;
    @BindView(R.id.fragment_learning)
    FrameLayout fragmentLearning;
    @BindView(R.id.fl_notice)
    FrameLayout flNotice;
    @BindView(R.id.fragment_web)
    FrameLayout fragmentWeb;
    @BindView(R.id.trl)
    SmartRefreshLayout trl;
    @BindView(R.id.rsv)
    NestedScrollView rsv;
    @BindView(R.id.tv_teach_more)
    TextView tvTeachMore;
    @BindView(R.id.web_extend)
    MyWebView webExtend;
    @BindView(R.id.layout)
    LinearLayout layout;

    /**
     * The adapters are built once over these list objects, so the success callbacks clear and
     * refill the lists in place and then notify, rather than handing over new lists.
     */
    private HomeTeacherAdapter teachAdapter;
    private List<RecommendBean> teachList = new ArrayList<>();
    private List<HotspotAdDataBean.HotspotAdList> hotsList = new ArrayList<>();
    private List<String> imgHotsList = new ArrayList<>();
    /**
     * Refilled in place like the others, but getMajorDataSuccess builds a fresh HomeMajorAdapter
     * over it on each non-empty response instead of notifying.
     */
    private List<MajorBean> majorList = new ArrayList<>();

    /**
     * iconLists holds navigation position 3 (main grid) and iconExtendLists holds position 4
     * (extended grid); getIconsListSuccess picks the list by the position it is given.
     */
    private List<IconsListBean.IconList> iconLists = new ArrayList<>();
    private List<IconsListBean.IconList> iconExtendLists = new ArrayList<>();
    private HomeIconsAdapter iconsAdapter;
    private HomeIconsAdapter iconsExtendAdapter;
    private HomeMajorAdapter majorAdapter;

    /**
     * True once the password-change check has been handled while the fragment is visible, either
     * by requesting it or by skipping it when isNeedPay is 0; onPause resets it so the next resume
     * can ask again.
     */
    private boolean isGetData = false;
    private AlertDialog.Builder builder;
    /**
     * The subscriptions are kept so onDestroyView can unsubscribe them and stop events from
     * reaching views that have been unbound.
     */
    private Subscription subscribe;
    private Subscription learningSubscribe;
    private Subscription graySubscribe;
    /**
     * Banner looping and indicator dots are turned on only when there is more than one hotspot ad.
     */
    private boolean mCanLoop = true;
    /**
     * Lets resetWebParams run only for the first H5-layout response, not on every refresh.
     */
    private boolean firstH5 = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout attributes are not resolved against
        // container here; the fragment machinery attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_home, null);
        unbinder = ButterKnife.bind(this, view);
        // A colour matrix with saturation 0 drawn through a hardware layer renders its target in
        // grayscale; "2" applies it to the whole window's decor view, "3" only to the bound
        // layout, and any other value leaves the display unchanged, with no branch clearing a
        // filter already applied.
        graySubscribe = RxBus.getInstance().toObserverable(BlackAndWhiteEvent.class)
                .subscribe(new Action1<BlackAndWhiteEvent>() {
                    @Override
                    public void call(BlackAndWhiteEvent blackAndWhiteEvent) {
                        if("2".equals(blackAndWhiteEvent.getBlack())){
                            Paint paint = new Paint();
                            ColorMatrix cm = new ColorMatrix();
                            cm.setSaturation(0);
                            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
                            paint.setColorFilter(f);
                            getActivity().getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
                        }else if("3".equals(blackAndWhiteEvent.getBlack())){
                            Paint paint = new Paint();
                            ColorMatrix cm = new ColorMatrix();
                            cm.setSaturation(0);
                            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
                            paint.setColorFilter(f);
                            layout.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
                        }
                    }
                });

        return view;
    }

    @Override
    protected FragmentHomePresenter createPresenter() {
        return new FragmentHomePresenter(this);
    }

    /**
     * Adapters, the refresh listener and the bridge handlers are created before getData fires its
     * requests, because the success callbacks notify those adapters and end that refresh.
     */
    @Override
    protected void initView() {

        initRefresh();
        initHots();
        initIcons();
        initTeacher();
        initWeb();
        // An UpdateHomeEvent re-checks login for the notice strip, re-requests every section and
        // hides the learning overlay.
        subscribe = RxBus.getInstance().toObserverable(UpdateHomeEvent.class)
                .subscribe(new Action1<UpdateHomeEvent>() {
                    @Override
                    public void call(UpdateHomeEvent updateHomeEvent) {

                        setViewState();
                        getData();
                        fragmentLearning.setVisibility(View.GONE);
                    }
                });

        // When the page asks to show the learning overlay, study data is told to refresh through
        // UpdateStudyEvent and the overlay fills the parent, pushed down by a top margin that
        // DensityUtil.getHeightByH5 derives from the event's H5 width and top margin.
        learningSubscribe = RxBus.getInstance().toObserverable(LearningShowEvent.class)
                .subscribe(new Action1<LearningShowEvent>() {
                    @Override
                    public void call(LearningShowEvent learningShowEvent) {

                        if (learningShowEvent.isShow()) {

                            RxBus.getInstance().post(new UpdateStudyEvent(true));

                            fragmentLearning.setVisibility(View.VISIBLE);
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT);
                            fragmentLearning.setLayoutParams(layoutParams);

                            //按照屏幕分辨率动态计算H5页面显示比例和本地view定位
                            int topMargin = DensityUtil.getHeightByH5(getActivity(), learningShowEvent.getWidth(),
                                    learningShowEvent.getTopMargin());
                            layoutParams.topMargin = topMargin;

                        } else {
                            fragmentLearning.setVisibility(View.GONE);
                        }
                    }
                });

        setViewState();
        getData();

        // The learning tab fragment is placed into the overlay container through the activity's
        // fragment manager; commitAllowingStateLoss avoids an exception if the activity state is
        // already saved, at the cost that the transaction may not survive a state restore.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_learning, new FragmentLearningTab(false, false))
                .commitAllowingStateLoss();
    }

    /**
     * The notice strip is shown only when a member is cached; getDataSuccess can still hide it
     * again when no notices come back.
     */
    private void setViewState() {
        if (getMemberBean() == null) {
            flNotice.setVisibility(View.GONE);
        } else {
            flNotice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The requests are independent and their replies can arrive in any order. Config, sign-in,
     * icons, majors, hotspot ads, teachers and messages are always asked for (sign-in and messages
     * check login inside their own helpers), and the notice request is made only when logged in.
     */
    private void getData() {
        if (getMemberBean() != null) {
            getNewNotice();
        }
        getConfigData();
        getSingleIn();
        getIcons();
        getMajorData();
        getHotspotAdData();
        getTeacherData();
        getMessageData();
    }

    /**
     * Recommended teachers are shown in a two-column grid backed by teachList.
     */
    private void initTeacher() {

        teachAdapter = new HomeTeacherAdapter(R.layout.item_home_teacher, teachList, getActivity());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rcvTeach.setLayoutManager(gridLayoutManager);
        rcvTeach.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        rcvTeach.setAdapter(teachAdapter);
    }

    /**
     * Two three-column grids over separate lists share one layout; a click on either asks the
     * presenter for the point-shop URL, which comes back in getPointShopSuccess.
     */
    private void initIcons() {
        iconsAdapter = new HomeIconsAdapter(R.layout.item_home_icon, iconLists, getActivity(), new HomeIconsAdapter.OnClickListener() {
            @Override
            public void onClick(String from) {
                basePresenter.getPointShop();
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rcvIcon.setLayoutManager(gridLayoutManager);
        rcvIcon.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        rcvIcon.setAdapter(iconsAdapter);

        iconsExtendAdapter = new HomeIconsAdapter(R.layout.item_home_icon, iconExtendLists, getActivity(), new HomeIconsAdapter.OnClickListener() {
            @Override
            public void onClick(String from) {
                basePresenter.getPointShop();
            }
        });
        GridLayoutManager gridLayoutManagerExtend = new GridLayoutManager(getActivity(), 3);
        rcvIconExtend.setLayoutManager(gridLayoutManagerExtend);
        rcvIconExtend.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        rcvIconExtend.setAdapter(iconsExtendAdapter);
    }

    /**
     * The page in webExtend can call these two handlers by name through the JS bridge; both are
     * field initialisers, so they already exist when initView runs.
     */
    private void initWeb() {
        webExtend.registerHandler("openSdp", openSdp);
        webExtend.registerHandler("resetWebHeight", resetWebHeight);
    }

    /**
     * Passes the page's data string as the "url" extra to NonDegreeActivity when a member is
     * cached, otherwise sends the user to login first.
     */
    private BridgeHandler openSdp = new BridgeHandler () {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.e (data);

            if (getMemberBean () != null) {
                Intent intent = new Intent (getContext (), NonDegreeActivity.class);
                intent.putExtra ("url",data);
                startActivity (intent);
            } else {
                startActivity (new Intent (getContext (), LoginActivity.class));
            }
        }
    };

    /**
     * Expects JSON such as {"width":750,"height":300}; optInt yields 0 for a missing key, and
     * malformed JSON is only printed, leaving the web view's height unchanged.
     */
    private BridgeHandler resetWebHeight = new BridgeHandler () {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.e (data);
            try {
                JSONObject json = new JSONObject (data);
                int width = json.optInt ("width");
                int height = json.optInt ("height");

                resetWebParamsHeight (width, height);
            } catch (JSONException e) {
                e.printStackTrace ();
            }
        }
    };

    /**
     * Gives callers outside this fragment access to the bridged web view, for example to call into
     * the page.
     */
    public MyWebView getWebView() {
        return webExtend;
    }

    /**
     * Horizontal single-row list of majors; it is rebuilt each time a non-empty major list
     * arrives.
     */
    private void initMajor() {
        majorAdapter = new HomeMajorAdapter(R.layout.item_home_major, majorList, getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rcvMajor.setLayoutManager(linearLayoutManager);
        rcvMajor.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        rcvMajor.setAdapter(majorAdapter);
    }

    /**
     * Pulling down repeats the startup fetch; the spinner stops when the first of the major,
     * hotspot, teacher or notice callbacks calls finishRefreshing.
     */
    private void initRefresh() {

        trl.setRefreshHeader(new ClassicsHeader(getContext()));
        trl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                setViewState();
                getData();
            }
        });
    }

    private void initHots() {
    }

    private void getConfigData() {
        basePresenter.getConfigData();
    }

    private void getTeacherData() {
        basePresenter.getTeacherData();
    }

    /**
     * Positions 3 and 4 are requested separately, and getIconsListSuccess routes each reply by the
     * position it receives.
     */
    private void getIcons() {
        basePresenter.getMainNavigation(3);
        basePresenter.getMainNavigation(4);
    }

    private void getHotspotAdData() {
        basePresenter.getHotspotAdData();
    }

    private void getMajorData() {
        basePresenter.getMajorData();
    }

    /**
     * Passes the application-wide login token held in MyApplication.
     */
    private void getNewNotice() {
        basePresenter.newNotice(1, 1, MyApplication.token);
    }

    private void getMessageData() {
        // The message-count request needs a logged-in member, so it is skipped otherwise.
        if (getMemberBean() != null)
            basePresenter.getNoticeList();
    }

    private void getSingleIn() {
        MemberBean cache = getMemberBean();
        if (cache != null) {
            basePresenter.getsingleInDates(cache.getMemberNo());
        }
    }

    /**
     * Requests the password-change check for the cached member; only updateData and onResume call
     * it, behind the isGetData flag.
     */
    private void getUpdata() {
        MemberBean cache = getMemberBean();
        if (cache != null) {
            basePresenter.updatetime(cache.getMemberNo());
        }
    }

    /**
     * Reads the cached member from SPUtil on each call, so login state is checked fresh every
     * time; null means nobody is logged in.
     */
    private MemberBean getMemberBean() {
        return SPUtil.getObject("member", MemberBean.class);
    }

    /**
     * Caches the config under "cache_bean" and broadcasts its on/off flag in a TimEvent so the
     * messaging module can react.
     */
    @Override
    public void getConfigSuccess(ConfigBean configBean) {
        SPUtil.setObject("cache_bean", configBean);
        //告知消息模块
        RxBus.getInstance().post(new TimEvent(configBean.getTimOnoff()));
    }

    /**
     * Only paramter "1" raises the dialog; "去修改" opens UpdatePsdActivity, while "暂不修改" sets
     * MyApplication.isAlter to 1, which stops both updateData and onResume from requesting the
     * check again.
     */
    @Override
    public void getUpdataSuccess(LoginupdataBean loginupdataBean) {
        String paramter = loginupdataBean.getParamter();
        if ("1".equals(paramter)) {
            builder = new AlertDialog.Builder(getActivity())
                    .setMessage("由于您的密码长时间未做修改，存在安全风险，是否修改密码？")
                    .setPositiveButton("去修改", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getActivity(), UpdatePsdActivity.class);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("暂不修改", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MyApplication.isAlter = 1;
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }

    }

    @Override
    public void onNeedPay() {
        DialogUtil.getInstance().showFeeNotice(getActivity());
    }

    /**
     * A null or empty major list shows the no-data view and keeps the previous items; a non-empty
     * one hides it, refills majorList and rebuilds the adapter. Either way the spinner stops and
     * updateData runs, so the password check is tied to the arrival of major data.
     */
    @Override
    public void getMajorDataSuccess(MajorListBean majorListBean) {
        if (majorListBean != null && majorListBean.getMajorList() != null && majorListBean.getMajorList().size() > 0) {
            rlMajorNoData.setVisibility(View.GONE);
            majorList.clear();
            majorList.addAll(majorListBean.getMajorList());
            initMajor();
        } else {
            rlMajorNoData.setVisibility(View.VISIBLE);
        }
        finishRefreshing();
        updateData();
    }

    /**
     * Trace with isNeedPay 1, isAlter 0, isFrist 0 and isGetData false: getUpdata is called,
     * isGetData becomes true and isFrist becomes 1, so later calls in this visible period skip it.
     * With isNeedPay 0, isGetData is set first, so getUpdata is not called from here at all,
     * though isFrist still moves to 1.
     */
    private void updateData() {
        if (MyApplication.isNeedPay == 0) {
            if (!isGetData)
                isGetData = true;
        }
        if (MyApplication.isAlter == 0) {
            if (MyApplication.isFrist == 0) {
                if (!isGetData) {
                    getUpdata();
                    isGetData = true;
                }
                MyApplication.isFrist = 1;
            } else if (MyApplication.isFrist == 1) {
                if (!isGetData) {
                    getUpdata();
                    isGetData = true;
                }
            }
        }
    }

    /**
     * With one ad mCanLoop is false, so the banner neither loops nor shows dots; with three it
     * loops, turns every 5000 ms and shows right-aligned indicator dots. A null bean or list hides
     * the banner, while an empty non-null list still goes to setPages with looping off.
     */
    @Override
    public void getHotspotAdDataSuccess(HotspotAdDataBean hotspotAdDataBean) {
        if (hotspotAdDataBean != null && hotspotAdDataBean.getHotspotAdList() != null) {
            hotsList.clear();
            hotsList.addAll(hotspotAdDataBean.getHotspotAdList());
            if (hotsList.size() <= 1) {
                mCanLoop = false;
            } else {
                mCanLoop = true;
            }
            bannerHots.setPages(new CBViewHolderCreator() {
                @Override
                public Holder createHolder(View itemView) {
                    return new HotsImageHolderView(itemView, getContext());
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_net_image;
                }
            }, hotsList).setPageIndicator(new int[]{R.drawable.bg_hots_banner_off, R.drawable.bg_hots_banner_on})
                    .setPointViewVisible(mCanLoop)
                    .setCanLoop(mCanLoop).
                    startTurning(5000).
                    setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        } else {
            bannerHots.setVisibility(View.GONE);
        }
        finishRefreshing();
    }

    /**
     * A null or empty reply keeps the previous teachers on screen.
     */
    @Override
    public void getTeacherDataSuccess(List<RecommendBean> beans) {
        if (beans != null && beans.size() > 0) {
            teachList.clear();
            teachList.addAll(beans);
            teachAdapter.notifyDataSetChanged();
        }
        finishRefreshing();
    }

    /**
     * ButterKnife's unbind sets bound fields to null, so this check keeps a reply that arrives
     * after onDestroyView from dereferencing the refresh layout.
     */
    private void finishRefreshing() {
        if (trl != null) {
            trl.finishRefresh();
        }
    }

    /**
     * Only a non-empty icon list is handled. Position 3 refills the main grid and publishes the
     * same list object as MyApplication.homeIconLists, so later refills are visible there too.
     * Position 4 either loads the H5 URL in webExtend (homeLayout "1") or refills the extended
     * grid.
     */
    @Override
    public void getIconsListSuccess(int advertPosition, IconsListBean iconsListBean) {
        if (iconsListBean != null && iconsListBean.getIconList() != null && iconsListBean.getIconList().size() > 0) {
            if (advertPosition == 3) {
                iconLists.clear();
                iconLists.addAll(iconsListBean.getIconList());
                iconsAdapter.notifyDataSetChanged();
                MyApplication.homeIconLists = iconLists;
            } else if (advertPosition == 4) {
                if (!EmptyUtils.isEmpty(iconsListBean.getHomeLayout()) && "1".equals(iconsListBean.getHomeLayout())) {
                    rcvIconExtend.setVisibility(View.GONE);
                    webExtend.setVisibility(View.VISIBLE);
                    webExtend.loadUrl(iconsListBean.getH5webUrl());
                    if (firstH5) {
                        resetWebParams();
                        firstH5 = false;
                    }
                } else {
                    rcvIconExtend.setVisibility(View.VISIBLE);
                    webExtend.setVisibility(View.GONE);

                    iconExtendLists.clear();
                    iconExtendLists.addAll(iconsListBean.getIconList());
                    iconsExtendAdapter.notifyDataSetChanged();
                }

                // In the H5 branch iconExtendLists is not refilled, so h5HrefUrl comes from
                // whatever grid items an earlier response left, if any.
                if (iconExtendLists != null && iconExtendLists.size() > 0 && iconExtendLists.get(0) != null) {
                    MyApplication.h5HrefUrl = iconExtendLists.get(0).getIconHrefUrl();
                }
            }

            // The device's unique id from SystemUtils is appended as the uniqueId query parameter.
            String url = "https://study-portal.example/study#/nav?type=android&login_type=auto&template_topic=3976293037079329&from=tab&hideMenu=true" + "&uniqueId=" + SystemUtils.getUniqueId(getContext());

            // Runs for every non-empty icon reply, so a single getData with both positions filled
            // replaces the web fragment twice.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_web, new FragmentLearningOccupation(this.getClass().getName(), url))
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Sets the web view to full screen width and to its current height minus the scroll view's
     * height, e.g. 2400 − 1800 = 600 px; both heights are read at call time, so the result depends
     * on the layout pass that has already run.
     */
    public void  resetWebParams() {
        //计算网页内容高度
        ViewGroup.LayoutParams params = webExtend.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = webExtend.getHeight () - rsv.getHeight();
        webExtend.setLayoutParams(params);
    }

    /**
     * Same full-width setting, but the height comes from the page's reported width and height,
     * converted by DensityUtil.getHeightByH5.
     */
    public void resetWebParamsHeight (int width, int height) {
        //计算网页内容高度
        int screenHeight = DensityUtil.getHeightByH5(getActivity(), width, height);

        ViewGroup.LayoutParams params = webExtend.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = screenHeight;
        webExtend.setLayoutParams(params);
    }

    /**
     * A null or empty URL is ignored; otherwise the point shop opens with that URL as its "url"
     * extra.
     */
    @Override
    public void getPointShopSuccess(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(getContext(), PointShopActivity.class);
            intent.putExtra("url", url);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void getDataSuccess(HomePageBean model) {

    }

    /**
     * Notice contents are fed to the marquee in list order, and a tap rebuilds a TIMNotification
     * from the item at that position in this same response, because the listener captures model.
     * Confirming the dialog re-reads the member, reports the read when the school number is
     * non-empty and asks for points when the member number is non-empty. An empty or null reply
     * hides the strip.
     */
    @Override
    public void getDataSuccess(List<NewNoticeBean> model) {
        if (model != null && model.size() > 0) {
            flNotice.setVisibility(View.VISIBLE);
            List<String> msg = new ArrayList<>();
            for (int i = 0; i < model.size(); i++) {
                msg.add(model.get(i).getContent());
            }
            notice.startWithList(msg);//循环滚动的文字列表
            notice.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    MyAlertDialog dialog = new MyAlertDialog(getActivity());
                    GroupNoticeBean.TIMNotification timNotification = new GroupNoticeBean.TIMNotification();
                    timNotification.setId(model.get(position).getId());
                    timNotification.setImGroupId(model.get(position).getImGroupId());
                    timNotification.setTitle(model.get(position).getTitle());
                    timNotification.setContent(model.get(position).getContent());
                    timNotification.setCreateTime(model.get(position).getCreateTime());
                    timNotification.setUpdateTime(model.get(position).getUpdateTime());
                    timNotification.setReadNumber(model.get(position).getReadNumber());
                    dialog.setOnClickListener(new MyAlertDialog.OnClickListener() {
                        @Override
                        public void onClick() {
                            MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
                            if (memberBean != null) {
                                //上报阅读
                                if (!EmptyUtils.isEmpty(memberBean.getSchoolNumber())) {
                                    basePresenter.noticeReading(timNotification.getId(), timNotification.getImGroupId(), memberBean.getSchoolNumber());
                                }
                                //阅读赠送积分
                                if (!EmptyUtils.isEmpty(memberBean.getMemberNo())) {
                                    basePresenter.addMemberIntegral(memberBean.getMemberNo());
                                }
                            }
                        }
                    });
                    dialog.setDatas(timNotification);
                    dialog.show();
                }
            });
        } else {
            flNotice.setVisibility(View.GONE);
        }
        finishRefreshing();
    }

    @Override
    public void getDataFail(String msg) {

    }

    /**
     * INVISIBLE keeps the dot's space in the layout, so the header does not shift when the unread
     * count drops to 0.
     */
    @Override
    public void getNoticeListSuccess(MessageCenterDataBean messageListBean) {
        if (messageListBean != null) {
            if (messageListBean.getNotRead() > 0) {
                iv_dot.setVisibility(View.VISIBLE);
            } else {
                iv_dot.setVisibility(View.INVISIBLE);
            }
            // The alert plays once per raised MyApplication.isPlay, and only if sound or vibration
            // is enabled in SPUtil; isPlay is cleared only by a setting that actually fired, so
            // with both off it stays true.
            if (messageListBean.getNotRead() > 0 && MyApplication.isPlay) {
                if (SPUtil.getBoolean("isMessageInApp_Sound", false)) {
                    BaseActivity.playRingTone(getContext());
                    MyApplication.isPlay = false;
                }
                if (SPUtil.getBoolean("isMessageInApp_Vibrate", false)) {
                    BaseActivity.playVibrate(getContext());
                    MyApplication.isPlay = false;
                }
            }
        }
    }

    @Override
    public void memberCenterSuccess(MemberBean bean) {

    }

    /**
     * Views are unbound first, then the three RxBus subscriptions are cut so later events cannot
     * touch the now-null view fields.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        if (learningSubscribe != null && !learningSubscribe.isUnsubscribed()) {
            learningSubscribe.unsubscribe();
        }
        if (graySubscribe != null && !graySubscribe.isUnsubscribed()) {
            graySubscribe.unsubscribe();
        }
    }

    /**
     * Each resume refreshes the unread dot. The password check is repeated here only after
     * updateData has set isFrist to 1, under the same isNeedPay and isAlter rules, and onPause has
     * cleared isGetData so this can fire once per resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        getMessageData();
        if (MyApplication.isFrist == 1) {
            if (MyApplication.isNeedPay == 0) {
                if (!isGetData)
                    isGetData = true;
            }
            if (MyApplication.isAlter == 0) {
                if (!isGetData) {
                    getUpdata();
                    isGetData = true;
                }
            }
        }
    }

    /**
     * Marquee flipping stops while the fragment is not visible and restarts in onStart; the null
     * check covers a view that has already been unbound.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (notice != null)
            notice.stopFlipping();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (notice != null)
            notice.startFlipping();
    }

    @Override
    public void saveUserIntegralSuccess(SignInBean model) {

    }

    @Override
    public void saveUserIntegralFail(String msg) {

    }

    @Override
    public void getsingleInDatesSuccess(SignInBean bean) {

    }

    @Override
    public void getPendantDataSuccess(PendantBean model) {

    }

    @Override
    public void getPoplNoticeSuccess(List<PoplNoticeBean> model) {

    }

    @Override
    public void getScrollNoticeSuccess(List<ScrollNoticeBean> model) {
    }

    @Override
    public void getStudyExamingDataSuccess(StudyExamingBean model) {
    }

    @Override
    public void getStudyLearningDataSuccess(StudyLearningBean model) {
    }

    @Override
    public void getStudyOpenCourseDataSuccess(StudyOpenCourseBean model) {
    }

    @Override
    public void getStudyPointDataSuccess(StudyPointBean model) {
    }

    @Override
    public void getStudyProgressDataSuccess(StudyProgressBean model) {
    }

    /**
     * Clearing the flag lets the next onResume or updateData request the password check again.
     */
    @Override
    public void onPause() {
        super.onPause();
        isGetData = false;
    }

    /**
     * Opening the message center needs a cached member; otherwise the login screen opens instead.
     */
    @OnClick(R.id.img_msg)
    void goMessage() {
        if (getMemberBean() != null) {
            Intent intentMsg = new Intent(getContext(), MessageActivity.class);
            startActivity(intentMsg);
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    /**
     * Opens the full recommendation list, passing advertPosition 4 to it.
     */
    @OnClick(R.id.tv_teach_more)
    void openTeachMore() {
        Intent intentReCommend = new Intent(getContext(), ReCommendListActivity.class);
        intentReCommend.putExtra("advertPosition", 4);
        startActivity(intentReCommend);
    }


}
