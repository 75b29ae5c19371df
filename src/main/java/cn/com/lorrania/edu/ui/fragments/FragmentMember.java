/*
 * Drives the member tab. It reads the cached MemberBean stored in SPUtil under "member" and
 * switches the header between logged-in and logged-out layouts. It then asks
 * FragmentMemberPresenter for member details, terms, notices, study track and the server menu;
 * each request answers through one of the *Success callbacks, which update views or shared
 * MyApplication fields. A LoginEvent subscription, opened in initView and released in
 * onDestroyView, repeats that refresh whenever login state changes. Sign-out ends in clearStatus,
 * which wipes session state and broadcasts reset events, and the click handlers route to login,
 * messages, settings, terms, QR scanning, customer-service chat and account switching.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.MemberIconsAdapter;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.event.LoginEvent;
import cn.com.lorrania.edu.event.UpdateHomeEvent;
import cn.com.lorrania.edu.event.UpdateLessonEvent;
import cn.com.lorrania.edu.event.UpdateStudyEvent;
import cn.com.lorrania.edu.module.IconsListBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.MenuListBean;
import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.module.ParamConfBean;
import cn.com.lorrania.edu.module.StudyTrackBean;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.presenter.FragmentMemberPresenter;
import cn.com.lorrania.edu.presenter.SelectAccountNumberPresenter;
import cn.com.lorrania.edu.ui.activities.HomepageActivity;
import cn.com.lorrania.edu.ui.activities.LoginActivity;
import cn.com.lorrania.edu.ui.activities.MessageActivity;
import cn.com.lorrania.edu.ui.activities.NewTestActivity;
import cn.com.lorrania.edu.ui.activities.NonDegreeActivity;
import cn.com.lorrania.edu.ui.activities.PointShopActivity;
import cn.com.lorrania.edu.ui.activities.SelectAccountNumberActivity;
import cn.com.lorrania.edu.ui.activities.SettingActivity;
import cn.com.lorrania.edu.ui.activities.TermListActivity;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.utils.AESCipher;
import cn.com.lorrania.edu.utils.ButtonUtils;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.HonorUtil;
import cn.com.lorrania.edu.utils.MD5;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.SystemUtils;
import cn.com.lorrania.edu.utils.WXUtil;
import cn.com.lorrania.edu.view.FragmentMemberView;
import cn.com.lorrania.edu.view.SelectAccountNumberView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.mobile.auth.gatewayauth.utils.ReflectionUtils;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Implements FragmentMemberView so the presenter can deliver its results here, and
 * OnChartValueSelectedListener to react when a point on the line chart is selected.
 */
public class FragmentMember extends BaseFragment<FragmentMemberPresenter> implements FragmentMemberView, OnChartValueSelectedListener {
    @BindView(R.id.iv_icon)
    ImageView usr_icon;
    @BindView(R.id.tv_name)
    TextView usr_name;
    @BindView(R.id.tv_number)
    TextView usr_number;
    @BindView(R.id.iv_sao)
    ImageView ivSao;
    @BindView(R.id.rcv_menu_before)
    RecyclerView rcvMenuBefore;
    @BindView(R.id.rcv_menu_after)
    RecyclerView rcvMenuAfter;
    @BindView(R.id.rv)
    RecyclerView rcv;
    @BindView(R.id.ly_logout)
    LinearLayout ly_logout;
    @BindView(R.id.tv_gologin)
    TextView tvGologin;
    @BindView(R.id.iv_dot)
    TextView iv_dot;
    @BindView(R.id.rl_hint)
    RelativeLayout rl_hint;
    @BindView(R.id.tv_allstudytime)
    TextView tvAllStudyTime;
    @BindView(R.id.tv_daystudytime)
    TextView tvToDayStudyTime;
    @BindView(R.id.tv_continuitystudyday)
    TextView tvContinuityStudyDay;
    @BindView(R.id.linechart)
    LineChart chart;
    @BindView(R.id.rl_linechart)
    RelativeLayout rl_linechart;
    @BindView(R.id.tv_term)
    TextView tvTerm;
    @BindView(R.id.ll_term)
    LinearLayout llTerm;
    @BindView(R.id.tv_study_num)
    TextView tvStudyNum;

    @BindView(R.id.ll_select_account_number)
    LinearLayout llSelectAccountNumber;

    /**
     * Last MemberBean read from SPUtil, reloaded by refreshView and getData; null means logged
     * out. logout and removeMemberSuccess take the member number for signOut from here, so it must
     * be loaded before those run.
     */
    private MemberBean member;
    private Long messageNum;
    private String PayUrl;

    private ArrayList<String> labels = new ArrayList<>();
    private List<Integer> icons = new ArrayList<>();
    private List<Integer> titles = new ArrayList<>();
    private List<IconsListBean.IconList> lists = new ArrayList<>();

    /**
     * When true, signOutSuccess opens LoginActivity after signing out; clearStatus always resets
     * it to false.
     */
    private boolean isSwitchAccout = false;

    /**
     * Replaced wholesale by getTermListSuccess, and only when the server returns a non-empty list.
     */
    private List<TermBean.Term> termList = new ArrayList<>();
    /**
     * Filled locally by initMenu with fixed entries, while menuAfterList below is filled only from
     * the server in getMenuListSuccess.
     */
    private List<MenuListBean.Menu> menuBeforeList = new ArrayList<>();
    private List<MenuListBean.Menu> menuAfterList = new ArrayList<>();
    private MemberIconsAdapter iconsAdapter;
    private MemberIconsAdapter menuBeforeAdapter;
    private MemberIconsAdapter menuAfterAdapter;
    private String tab1;
    private String tab2;
    /**
     * LoginEvent subscription; kept so onDestroyView can unsubscribe and stop callbacks from
     * touching views that no longer exist.
     */
    private Subscription subscribe;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout parameters are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fragment_member, null);
        return view;
    }

    @Override
    protected FragmentMemberPresenter createPresenter() {
        return new FragmentMemberPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        // refreshView runs first so the header matches the cached login before any request
        // returns. initMenu must run before any getMenuListSuccess callback, because that callback
        // calls notifyDataSetChanged on the adapter initMenu creates.
        refreshView();
        initMenu();
        // The scan icon is hidden on devices HonorUtil flags and shown everywhere else.
        if (HonorUtil.isHonorNewDevice()) {
            ivSao.setVisibility(View.GONE);
        } else {
            ivSao.setVisibility(View.VISIBLE);
        }

        // On every login change the whole start-up sequence runs again: header, data requests,
        // member profile and a rebuilt menu, so a new or removed member is reflected at once.
        subscribe = RxBus.getInstance().toObserverable(LoginEvent.class).subscribe(new Action1<LoginEvent>() {
            @Override
            public void call(LoginEvent event) {
                refreshView();
                getData();
                basePresenter.memberCenter();
                initMenu();
            }
        });

        // memberCenterSuccess stores the returned profile and calls refreshView again, so the
        // header updates twice: once from cache, once from the server.
        basePresenter.memberCenter();
        getData();
    }

    /**
     * Requests data only when a member is cached. If a presenter call throws, the inner catch
     * skips the calls after it; for example, a failing getTermList also skips the notice and
     * study-track requests.
     */
    void getData() {
        try {
            member = SPUtil.getObject("member", MemberBean.class);
            if (member != null) {
                try {
                    // Login type "0" is also the only type hasCourseMember lets into the term
                    // list, so other types never request terms.
                    if ("0".equals(member.getLoginType())) {
                        basePresenter.getTermList();
                    }
                    basePresenter.getNoticeList();//消息
                    // Asks for page 1 of the track for MyApplication.termNo, which is empty after
                    // logout until getTermListSuccess picks the current term.
                    basePresenter.getMyStudyTrack(MyApplication.termNo, 1);
                } catch (Exception e) {
                    String msg = e.getMessage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates fresh adapters for both vertical menus. menuBefore gets four fixed entries;
     * menuAfter is bound to menuAfterList, which keeps whatever the server last returned.
     */
    private void initMenu() {
        menuBeforeAdapter = new MemberIconsAdapter(R.layout.item_member_icon, menuBeforeList, getActivity(), null);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        rcvMenuBefore.setLayoutManager(linearLayoutManager1);
        // An ItemDecoration with no overrides adds no offsets and draws nothing.
        RecyclerView.ItemDecoration itemDecoration1 = new RecyclerView.ItemDecoration() {
        };
        rcvMenuBefore.addItemDecoration(itemDecoration1);
        rcvMenuBefore.setAdapter(menuBeforeAdapter);

        // Clearing first keeps entries from being duplicated when initMenu runs again after a
        // LoginEvent. Each entry holds a title, key, icon URL, target URL and a trailing flag, set
        // to 1 only on the first. The first and fourth URLs end with the device id from
        // SystemUtils.getUniqueId, the third carries {memberName}-style placeholders, and the
        // second has an empty URL.
        menuBeforeList.clear();

        // 兵教师
        menuBeforeList.add(new MenuListBean.Menu("兵教师", "BingJiaoShi", "https://static.academy.example/image-server/appIcons/myIcon/icon3.png", "https://learn.training.example/study/#/mySpaceBjs?templateId=48714529712791754&type=android&login_type=auto&from=tab&hideMenu=true&uniqueId=" + SystemUtils.getUniqueId(getContext()), 1));

        // 军士远程教育
        menuBeforeList.add(new MenuListBean.Menu("军士远程教育", "JunShiYuanChengJiaoYu", "https://static.academy.example/image-server/appIcons/myIcon/icon3.png", "", 0));

        // 积分商城
        menuBeforeList.add(new MenuListBean.Menu("积分商城", "JiFenShangCheng", "https://static.academy.example/image-server/appIcons/myIcon/icon3.png", "https://shop.academy.example/?userName={memberName}&openid={memberNo}&phone={mobilePhone}&professional=&teachingStation=&teachingSchool=&#/pages/tabbar/mine/mine-nav", 0));

        //终身学习
        menuBeforeList.add(new MenuListBean.Menu("终身学习", "ZhongShenXueXi", "https://static.academy.example/image-server/appIcons/myIcon/icon3.png", "https://learn.training.example//study/#/mySpaceZsxx?templateId=48714277335876931&type=android&login_type=auto&from=tab&hideMenu=true&uniqueId=" + SystemUtils.getUniqueId(getContext()), 0));

        // Same adapter type and layout as the menu above, but its data comes only from
        // getMenuListSuccess.
        menuAfterAdapter = new MemberIconsAdapter(R.layout.item_member_icon, menuAfterList, getActivity(), null);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        rcvMenuAfter.setLayoutManager(linearLayoutManager2);
        RecyclerView.ItemDecoration itemDecoration2 = new RecyclerView.ItemDecoration() {
        };
        rcvMenuAfter.addItemDecoration(itemDecoration2);
        rcvMenuAfter.setAdapter(menuAfterAdapter);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        getData();
    }

    /**
     * With a member cached, it shows name, number, a circle-cropped photo (default head on error)
     * and the current term name, and shows the account switcher only when "isMemberGroup" is set.
     * Without one, it shows the login prompt and default avatar and resets shared term and
     * home-icon state. The menu list is requested in both cases.
     */
    private void refreshView() {
        try {
            member = SPUtil.getObject("member", MemberBean.class);
            if (member != null) {
                messageNum = member.getNoticeMsgCount();
                tvGologin.setVisibility(View.GONE);
                usr_name.setVisibility(View.VISIBLE);
                usr_number.setVisibility(View.VISIBLE);
                // TextUtils.isEmpty treats null as empty, so a missing name or number becomes ""
                // instead of the text "null".
                usr_name.setText(!TextUtils.isEmpty(member.getMemberName()) ? member.getMemberName() : "");
                usr_number.setText(!TextUtils.isEmpty(member.getSchoolNumber()) ? member.getSchoolNumber() : "");
                Glide.with(getActivity()).load(member.getMemberPhotoUrl()).apply(new RequestOptions().error(R.drawable.head_default).circleCrop()).into(usr_icon);
                if ("1".equals(member.getLoginType())) {
                    rl_hint.setVisibility(View.GONE);
                } else {
                    rl_hint.setVisibility(View.GONE);
                }

                //切换学期返回数据
                tvTerm.setText(MyApplication.termName);
                // Only shows the credit line here; it is hidden by the logged-out branch or by
                // getMyStudyTrackSuccess when credits are turned off.
                if (EmptyUtils.isNotEmpty(member.getSchoolNumber())) {
                    tvStudyNum.setVisibility(View.VISIBLE);
                }

                if (SPUtil.getBoolean("isMemberGroup", false)){
                    llSelectAccountNumber.setVisibility(View.VISIBLE);
                }else {
                    llSelectAccountNumber.setVisibility(View.GONE);
                }
            } else {
                Glide.with(getActivity()).load(R.drawable.head_default).apply(new RequestOptions().error(R.drawable.head_default).circleCrop()).into(usr_icon);
                tvGologin.setVisibility(View.VISIBLE);
                usr_name.setVisibility(View.GONE);
                usr_number.setVisibility(View.GONE);
                ly_logout.setVisibility(View.GONE);
                rl_hint.setVisibility(View.GONE);
                tvTerm.setText("登录查看完整学期计划");

                // Emptying termNo makes getTermListSuccess pick the server's current term again at
                // the next login, because it only auto-selects when termNo or termName is empty.
                MyApplication.termNo = "";
                MyApplication.homeIconLists = null;

                tvStudyNum.setVisibility(View.INVISIBLE);
                llSelectAccountNumber.setVisibility(View.GONE);
            }
            basePresenter.getMenuList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ly_logout)
    void logout() {
        // Shows a confirm dialog; signOut is sent only if a member is cached, but the chart is
        // hidden either way. The result arrives in signOutSuccess or signOutFail, and both clear
        // local state.
        DialogUtil.getInstance().showLogout(getActivity(), new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (member != null) {
                    basePresenter.signOut(member.getMemberNo());
                }
                rl_linechart.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.tv_gologin)
    void gologin() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    @Override
    public void memberCenterSuccess(MemberBean memberBean) {
        if (memberBean != null) {
            // Stamps the profile with the current time in milliseconds before persisting it as the
            // new cached member.
            memberBean.setTokenTime(System.currentTimeMillis());
            SPUtil.setObject("member", memberBean);
            refreshView();
        }
    }

    @Override
    public void removeMemberSuccess(Object object) {
        if (member != null) {
            basePresenter.signOut(member.getMemberNo());
        }
        rl_linechart.setVisibility(View.GONE);
    }

    @Override
    public void removeMemberFail(String msg) {

    }

    @Override
    public void getPointShopSuccess(String result) {
        // An empty result is ignored; otherwise the returned string is passed as the "url" extra
        // to PointShopActivity.
        if (!EmptyUtils.isEmpty(result)) {
            Intent intent = new Intent(getContext(), PointShopActivity.class);
            intent.putExtra("url", result);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void getTermListSuccess(List<TermBean.Term> terms) {
        if (!EmptyUtils.isEmpty(terms)) {
            termList.clear();
            termList.addAll(terms);
            // A term is chosen only when none is selected yet. For example, with termNo "" and a
            // list whose second term has isNowTerm "1", the header shows that term's name and both
            // shared fields take its values. If no term is flagged "1", nothing changes and the
            // header keeps its earlier text.
            if (EmptyUtils.isEmpty(MyApplication.termNo) || EmptyUtils.isEmpty(MyApplication.termName)) {
                for (TermBean.Term term : terms) {
                    if ("1".equals(term.getIsNowTerm())) {//当前学期
                        tvTerm.setText(term.getTermName());
                        MyApplication.termNo = term.getTermNo();
                        MyApplication.termName = term.getTermName();
                        break;
                    }
                }
            } else {
                //切换学期返回数据
                tvTerm.setText(MyApplication.termName);
            }
        }
    }

    @Override
    public void getNoticeListSuccess(MessageCenterDataBean memberBean) {
        if (memberBean != null) {

            if (memberBean.getNotRead() > 0) {
                iv_dot.setVisibility(View.VISIBLE);
            } else {
                iv_dot.setVisibility(View.INVISIBLE);
            }

            // Sound and vibration fire only while MyApplication.isPlay is true. The flag is
            // cleared only when at least one of the two settings is on, so with both off it stays
            // true for later notices.
            if (memberBean.getNotRead() > 0 && MyApplication.isPlay) {
                boolean soundOpen = SPUtil.getBoolean("isMessageInApp_Sound", false);
                if (soundOpen) {
                    BaseActivity.playRingTone(getContext());
                    MyApplication.isPlay = false;
                }
                boolean vibrateOpen = SPUtil.getBoolean("isMessageInApp_Vibrate", false);
                if (vibrateOpen) {
                    BaseActivity.playVibrate(getContext());
                    MyApplication.isPlay = false;
                }
            }
        }
    }

    @Override
    public void getMyStudyTrackSuccess(StudyTrackBean bean) {
        if (bean != null) {
            if (bean.getCommonMap().getTitle().getIsShowCredit() == 0) {
                tvStudyNum.setVisibility(View.INVISIBLE);
            } else {
                if (-1 == bean.getCommonMap().getTitle().getCourseAllCredit()) {//总学分为-1 显示当前学分
                    tvStudyNum.setText("当前学分：" + EmptyUtils.toString(bean.getCommonMap().getTitle().getAllcredit()));
                } else {
                    tvStudyNum.setText("当前学分：" + EmptyUtils.toString(bean.getCommonMap().getTitle().getAllcredit()) + " | 总学分：" + EmptyUtils.toString(bean.getCommonMap().getTitle().getCourseAllCredit()));
                }
            }
        }
    }

    @Override
    public void getMenuListSuccess(MenuListBean menuBean) {
        if (menuBean != null && menuBean.getMenuAfter() != null) {
            menuAfterList.clear();
            menuAfterList.addAll(menuBean.getMenuAfter());
            menuAfterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getMyMenuHideSuccess(ParamConfBean paramConfBean) {
    }

    @Override
    public void signOutSuccess(MemberBean object) {
        if (isSwitchAccout) {
            this.getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
        }
        clearStatus();
    }

    @Override
    public void signOutFail(String msg) {
        clearStatus();
    }

    /**
     * Clears in-memory session fields, then the persisted member and "isLogin" flag, then
     * broadcasts events so other screens reset. refreshView runs last so it sees the null member
     * and shows the logged-out header.
     */
    private void clearStatus() {
        if (MyApplication.token != null) {
            MyApplication.token = null;
        }
        if (MyApplication.homeIconLists != null) {
            MyApplication.homeIconLists = null;
        }
        isSwitchAccout = false;
        SPUtil.setObject("member", null);
        SPUtil.put("isLogin", false);
        // This fragment's own LoginEvent subscriber also receives this event and reruns its
        // refresh sequence.
        RxBus.getInstance().post(new LoginEvent(false));
        RxBus.getInstance().post(new UpdateStudyEvent(false));
        RxBus.getInstance().post(new UpdateLessonEvent(true));
        RxBus.getInstance().post(new UpdateHomeEvent(false));
        refreshView();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Animates the viewport over 500 ms to center on the selected entry's x and y, measured on
        // the axis its data set depends on.
        chart.centerViewToAnimated(e.getX(), e.getY(), chart.getData()
                .getDataSetByIndex(h.getDataSetIndex()).getAxisDependency(), 500);
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Returns the indices of the given list and ignores its values; for example, a list of size 3
     * gives [0, 1, 2].
     */
    private List<Integer> getPositions(List<Integer> positionArray) {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < positionArray.size(); i++) {
            positions.add(i);
        }
        return positions;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribes only when a subscription exists and is still active.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @OnClick(R.id.ed_test)
    void clickNewTest(View view) {
        // The double-click guard is keyed by view id, so a rapid second tap on the same view is
        // ignored.
        if (ButtonUtils.isFastDoubleClick(view.getId()))
            return;
        startActivity(new Intent(getActivity(), NewTestActivity.class));
    }

    @OnClick(R.id.iv_sao)
    void clickSao(View view) {
        if (ButtonUtils.isFastDoubleClick(view.getId()))
            return;

        //检查外部存储权限
        if (!PermissionsUtil.hasPermission(ReflectionUtils.getApplication(), "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            //没有上述权限，提示用户需要这些权限
            showPermissionDialog(2);
        }
        //请求外部存储权限
        PermissionsUtil.requestPermission(getContext(), new PermissionListener() {
            @Override
            public void permissionGranted(String[] permission) {
                if (!PermissionsUtil.hasPermission(ReflectionUtils.getApplication(), "android.permission.CAMERA")) {
                    //没有上述权限，提示用户需要这些权限
                    showPermissionDialog(1);
                }
                //请求相机权限
                PermissionsUtil.requestPermission(getContext(), new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permission) {
                        hidePermissionDialog();
                        //调用扫码界面。
                        ScanUtil.startScan(FragmentMember.this.getActivity(), 12, new
                                HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE).create());
                    }

                    @Override
                    public void permissionDenied(String[] permission) {
                        hidePermissionDialog();
                    }
                }, "android.permission.CAMERA");
            }
            @Override
            public void permissionDenied(String[] permission) {
                hidePermissionDialog();
            }
        }, "android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @OnClick(R.id.ll_msg)
    void clickMsg(View view) {
        if (ButtonUtils.isFastDoubleClick(view.getId()))
            return;
        //判断是否是登录状态
        MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
        if (memberBean == null) {
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
        } else {
            getContext().startActivity(new Intent(getContext(), MessageActivity.class));
        }

    }

    @OnClick(R.id.ll_kf)
    void clickKf(View view) {
        if (ButtonUtils.isFastDoubleClick(view.getId()))
            return;
        MemberBean objectMem = SPUtil.getObject("member", MemberBean.class);
        if (objectMem != null) {
            String appId = "YOUR_WX_APP_ID";
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), appId);
            int wxSdkVersion = api.getWXAppSupportAPI();
            if (wxSdkVersion >= 671090490) {
                WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                req.corpId = objectMem.getAppId();//企业ID
                req.url = "https://work.weixin.qq.com/kfid/" + WXUtil.getKfid(objectMem);
                api.sendReq(req);
            }
        } else {
                startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    @OnClick(R.id.ll_setting)
    void clickSetting(View view) {
        if (ButtonUtils.isFastDoubleClick(view.getId()))
            return;
        startActivity(new Intent(getContext(), SettingActivity.class));
    }

    @OnClick(R.id.ll_user)
    void clickUser(View view) {
        if (ButtonUtils.isFastDoubleClick(view.getId()))
            return;
        //判断是否是登录状态
        MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
        if (memberBean == null) {
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
        } else {
            Intent intent = new Intent(getContext(), HomepageActivity.class);
            getContext().startActivity(intent);
        }
    }

    @OnClick(R.id.ll_select_account_number)
    void clickSelectAccountNumber(View view) {
        if (ButtonUtils.isFastDoubleClick(view.getId()))
            return;

        if (SPUtil.getBoolean("isOneKeyLogin", false)) {
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
        } else {
            String etPhoneString = SPUtil.getString("member_group_no", "");
            String etPsdString = SPUtil.getString("member_group_pwd", "");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The AES value is computed for every account but used only when the account
                    // has no "@"; an account containing "@" sends the 32-character MD5 of the
                    // password instead.
                    String encode = AESCipher.encodePsd(etPsdString);

                    // 邮箱账号用 MD5，其余用 AES 加密后的密码
                    String md5MemberPwd = etPsdString;
                    if (etPhoneString.contains("@")) {
                        md5MemberPwd = MD5.Md5_32(etPsdString);
                    } else {
                        md5MemberPwd = encode;
                    }

                    new SelectAccountNumberPresenter(new SelectAccountNumberView() {
                        @Override
                        public void showLoading() {

                        }

                        @Override
                        public void loginSuccess(MemberBean bean) {
                            Intent intent = new Intent(FragmentMember.this.getContext(), SelectAccountNumberActivity.class);
                            intent.putExtra("member", bean);
                            // Request code 3 is what onActivityResult checks before refreshing the
                            // header.
                            startActivityForResult(intent, 3);
                        }

                        @Override
                        public void hideLoading() {

                        }
                    }).login("", etPhoneString, md5MemberPwd, SystemUtils.getSystemModel(), SystemUtils.getVersionName(FragmentMember.this.getContext()),
                            SystemUtils.getSystemVersion(), SystemUtils.getIP(FragmentMember.this.getContext()), "", 0);
                }
            }).start();
        }
        // These run right after the thread starts, so both flags are reset before the background
        // login finishes, whichever branch was taken.
        SPUtil.setObject("isOneKeyLogin", false);
        SPUtil.put("auto_group_id", -1);

    }

    @OnClick(R.id.ll_term)
    void clickTerm(View view) {
        if (ButtonUtils.isFastDoubleClick(view.getId()))
            return;
        if (hasCourseMember(getActivity())) {
            Intent intent = new Intent(getContext(), TermListActivity.class);
            startActivity(intent);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the account-selection screen reloads the header from the newly
        // cached member.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            MyToastUtil.showShort("onActivityResult=" + requestCode);

            refreshView();
        }
    }

    @OnClick(R.id.tv_beian)
    void clickBeiAn(View view) {
        if (ButtonUtils.isFastDoubleClick(view.getId()))
            return;
        Intent intent = new Intent(getContext(), NonDegreeActivity.class);
        intent.putExtra("url", "http://beian.miit.gov.cn/");
        startActivity(intent);
    }

    /**
     * Returns true only for login type "0". No cached member opens login; types "1" and "2" show a
     * tip dialog whose confirm does nothing; any other type returns false silently.
     */
    private boolean hasCourseMember(Activity activity) {
        MemberBean member = SPUtil.getObject("member", MemberBean.class);
        if (member == null) {
            activity.startActivity(new Intent(getContext(), LoginActivity.class));
            return false;
        } else if ("1".equals(member.getLoginType())) {
            DialogUtil.showTipDialog(activity, "提示", "请留意招生信息，成为正式学员体验完整功能", "知道了", new DialogUtil.OnConfirmListener() {
                @Override
                public void onConfirm() {

                }
            });
            return false;
        } else if ("2".equals(member.getLoginType())) {
            DialogUtil.showTipDialog(activity, "提示", "专业课程准备中，暂无学习数据", "知道了", new DialogUtil.OnConfirmListener() {
                @Override
                public void onConfirm() {

                }
            });
            return false;
        } else if ("0".equals(member.getLoginType())) {
            return true;

        }
        return false;
    }

}
