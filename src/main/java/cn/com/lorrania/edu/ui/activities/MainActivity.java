/*
 * Hosts the main five-page tab screen and connects it to a background audio player, a media
 * notification, update checks, poster pop-ups and usage reporting. Most cross-screen work arrives
 * as RxBus events. Subscriptions made in initView and onStart respond by calling MainPresenter,
 * moving the pager, toggling the bottom bar or driving AudioPlayer. The presenter answers through
 * MainView callbacks such as checkSuccess and getPosterListSuccess. Audio flows from an AudioEvent
 * into AudioPlayer and two Timers, into the play bar attached once PlayService binds, and into a
 * RemoteViews notification whose buttons broadcast back to MyBroadCast. The member object cached
 * in SPUtil under "member" gates most flows, and each subscription created here is released in
 * onDestroy.
 */
package cn.com.lorrania.edu.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Build;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.MainFragmentAdapter;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.event.AudioEvent;
import cn.com.lorrania.edu.event.BannerEvent;
import cn.com.lorrania.edu.event.BlackAndWhiteEvent;
import cn.com.lorrania.edu.event.DownloadEvent;
import cn.com.lorrania.edu.event.HomeEvent;
import cn.com.lorrania.edu.event.LockScreenEvent;
import cn.com.lorrania.edu.event.LoginSaveEvent;
import cn.com.lorrania.edu.event.NotificationEvent;
import cn.com.lorrania.edu.event.ShowBottomNavigationEvent;
import cn.com.lorrania.edu.event.TimEvent;
import cn.com.lorrania.edu.event.TimeEvent;
import cn.com.lorrania.edu.event.UpdateReportEvent;
import cn.com.lorrania.edu.module.AudioBean;
import cn.com.lorrania.edu.module.BannerConfigurationBean;
import cn.com.lorrania.edu.module.BannerListDataBean;
import cn.com.lorrania.edu.module.CcWebLoginBean;
import cn.com.lorrania.edu.module.ConfigBean;
import cn.com.lorrania.edu.module.GuideBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.UpdateBean;
import cn.com.lorrania.edu.module.VideoBean;
import cn.com.lorrania.edu.presenter.GuidePresenter;
import cn.com.lorrania.edu.presenter.MainPresenter;
import cn.com.lorrania.edu.receiver.BroadcastReceiverListener;
import cn.com.lorrania.edu.service.AudioPlayer;
import cn.com.lorrania.edu.service.OnPlayerEventListener;
import cn.com.lorrania.edu.service.PlayService;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.FragmentHome;
import cn.com.lorrania.edu.ui.fragments.FragmentLearningTab;
import cn.com.lorrania.edu.ui.fragments.FragmentMember;
import cn.com.lorrania.edu.ui.fragments.FragmentSkills;
import cn.com.lorrania.edu.ui.fragments.FragmentVideo;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.update.ICheckAgent;
import cn.com.lorrania.edu.update.IUpdateChecker;
import cn.com.lorrania.edu.update.IUpdateParser;
import cn.com.lorrania.edu.update.UpdateInfo;
import cn.com.lorrania.edu.update.UpdateManager;
import cn.com.lorrania.edu.utils.BackgroundTasks;
import cn.com.lorrania.edu.utils.DataUtils;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.FileUtil;
import cn.com.lorrania.edu.utils.HomeIconsUtil;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.utils.Preferences;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.StatusBarUtils;
import cn.com.lorrania.edu.utils.StringUtils;
import cn.com.lorrania.edu.utils.SystemUtils;
import cn.com.lorrania.edu.view.GuideView;
import cn.com.lorrania.edu.view.MainView;
import cn.com.lorrania.edu.widget.BannerAlertDialog;
import cn.com.lorrania.edu.widget.CustomControlPanel;
import cn.com.lorrania.edu.widget.DragView;
import cn.com.lorrania.edu.widget.NoScrollViewPager;
import cn.com.lorrania.edu.widget.TabView;
import cn.com.lorrania.edu.widget.VideoDialog;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.ml.scan.HmsScan;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.signature.GenerateTestUserSig;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.utils.DemoLog;
import com.ycbjie.notificationlib.NotificationParams;
import com.ycbjie.notificationlib.NotificationUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Acts as the MainView for its presenter, an unread-count watcher for the chat kit, and a player
 * event listener so it can seek when playback starts.
 */
public class MainActivity extends BaseActivity<MainPresenter> implements MainView, ConversationManagerKit.MessageUnreadWatcher, OnPlayerEventListener {

    public static final boolean applyByH5 = true;
    /**
     * Pager positions; they match the order fragments are added in initViewPager and the order of
     * tabViews in initTabLayout, so index N selects both page N and tab N.
     */
    private static final int INDEX_EXCISE = 0;
    private static final int INDEX_VIDEO = 1;
    private static final int INDEX_STUDY = 2;
    private static final int INDEX_EXAM = 3;
    private static final int INDEX_MY = 4;

    @BindView(R.id.viewpager)
    NoScrollViewPager viewPager;
    @BindView(R.id.tab_excise)
    TabView tabExcise;
    @BindView(R.id.tab_video)
    TabView tabVideo;
    @BindView(R.id.tab_study)
    TabView tabStudy;
    @BindView(R.id.tab_exam)
    TabView tabExam;
    @BindView(R.id.tab_my)
    TabView tabMy;
    @BindView(R.id.rl_play_bar)
    RelativeLayout rlPlayBar;

    @BindView(R.id.ll_tab)
    LinearLayout llTab;

    /**
     * Built in initViewPager from fragments and tabTitles, which must be filled before the adapter
     * is created.
     */
    private MainFragmentAdapter fragmentAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Timestamp of the last back press, in milliseconds; onBackPressed compares against it to
     * require a second press within two seconds.
     */
    private long exitTime = 0;
    private BaseFragment fragmentHome;
    private BaseFragment fragmentChat;
    private BaseFragment fragmentLesson;
    private BaseFragment fragmentStudy;
    private BaseFragment fragmentMember;
    private BaseFragment fragmentKf;
    private BaseFragment fragmentVideo;
    private BaseFragment fragmentWebView;
    private MainView mainView;
    private int currentTabIndex;
    /**
     * Each Subscription field holds one RxBus listener and is unsubscribed in onDestroy so the bus
     * stops calling into a destroyed activity.
     */
    private Subscription subscribe;
    private Subscription subscribeAudio;
    /**
     * Holds the RemoteViews that getRemoteViews built most recently; the cover download in
     * getRemoteViews writes its bitmap into this shared field once it finishes.
     */
    RemoteViews remoteViews;

    private String TAG = MainActivity.class.getSimpleName();      //设置TAG

    private String mCheckUrl = "https://s.app.example/educ-mapi/checkForUpdate/checkForUpdate.do";

    /**
     * Same order as the pager pages; updateCurrentTab uses the list position as the page index.
     */
    private List<TabView> tabViews = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Started by the AudioEvent handler and torn down by cancelTask; a null value is what lets the
     * next AudioEvent start fresh timers.
     */
    private Timer timer;
    private TimerSave timerTask;
    /**
     * Seconds of listening counted by TimerSave; updateRecord sends the count and resets it to 0,
     * and a new AudioEvent also resets it.
     */
    private int time = 0;
    private NotificationUtils notificationUtils;

    private ServiceConnection serviceConnection;
    private PlayService playService;
    private CustomControlPanel customControlPanel;
    /**
     * Holds the config's tim switch value as a string, with "0" used when the cached config is
     * missing or empty; TimEvent posts replace it.
     */
    private String TimOnoff;
    private Subscription subscribeLoginSave;
    private Subscription subscribeBanner;
    private Subscription subscribeDownload;
    private Subscription subscribeTime;
    private Subscription subscribeTimOnoff;
    private Subscription subscribeExam;
    private Context context;
    private VideoDialog videoDialog;
    private boolean isLoginIM;
    private Subscription subscribeNotification;
    private BroadcastReceiverListener screenListener;
    /**
     * serialNo and moduleName are the last values delivered by a TimeEvent; the repeating runnable
     * reports usage with them.
     */
    private String serialNo;
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private TokenResultListener mTokenResultListener;
    private String moduleName;
    private BannerAlertDialog dialog;
    private Subscription subscribeHome;
    private TimerSave1 timerTask1;
    private Subscription graySubscribe;

    /**
     * Bottom bar height captured in onStart while the bar is visible, so it can be restored after
     * the hide path shrinks the bar to 1 pixel.
     */
    private int tabHeight;

    private boolean isShowBottomNavigation = true;

    private Subscription showTabSubscribe;

    /**
     * Briefly true for 200 ms after hideLearningTab() is called, then reset by a delayed handler
     * post.
     */
    public boolean hideLearningTab = false;

    /**
     * Binds views before anything touches them, routes the volume keys to the music stream so they
     * control the audio player, and starts the screen-state listener whose receiver onDestroy
     * unregisters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        MyApplication.getInstance().initPrivate();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        notificationUtils = new NotificationUtils(this);
        context = this;
        setScreenListener();
    }

    /**
     * Runs on every return to the foreground, so each step here can repeat: course-selection
     * prompt, update check, one-shot web redirect, config fetch and the re-subscription of the
     * grayscale and bottom-bar listeners.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Height is read only while the bar is shown; if it were read while hidden it would
        // capture the 1-pixel placeholder height, and the bar could never be restored.
        if (isShowBottomNavigation) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llTab.getLayoutParams();
            tabHeight = layoutParams.height;
        }

        MemberBean member = SPUtil.getObject("member", MemberBean.class);
        if (member != null) {
            // An isChoiceCourse value of 1 triggers the prompt; the message reads the term name
            // from the first entry of getTermCourses(), so that list must not be empty when the
            // flag is set.
            if (member.getIsChoiceCourse() == 1) {
                DialogUtil.showTipDialog(this, "自主选课", member.getTermCourses().get(0).getTermName() + "学期即将正式开启，请根据教学计划进行选课，以便于学院进行分班并启动相关服务", "开始选课", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        startActivity(new Intent(MainActivity.this, SelectCourseActivity.class));
                    }
                });
            }
        }

        // Update checks are skipped when the "isPad" flag is set, but the check date below is
        // still recorded either way.
        if (!SPUtil.getBoolean("isPad", false)) {
            //检查更新
            basePresenter.checkUpdate();
        }

        SPUtil.put("last_check_update_time", DataUtils.getCurrDate("yyyy-MM-dd"));

        //如果跳转到HTML页面
        if (EmptyUtils.isNotEmpty(SPUtil.getString("htmlToAndroidUrl", ""))) {
            if (SPUtil.getObject("member", MemberBean.class) != null) {
                Intent intent = new Intent(this, NonDegreeActivity.class);
                intent.putExtra("url", SPUtil.getString("htmlToAndroidUrl", ""));
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
            SPUtil.put("htmlToAndroidUrl", "");
        }

        // Only the config callback does work: it caches the config as "cache_bean", which initView
        // reads on a later start, and broadcasts the tim switch and grayscale values through
        // RxBus.
        new GuidePresenter(new GuideView() {
            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void getSuccess(GuideBean guidePage) {

            }

            @Override
            public void getConfigSuccess(ConfigBean configBean) {
                SPUtil.setObject("cache_bean", configBean);
                RxBus.getInstance().post(new TimEvent(configBean.getTimOnoff()));
                RxBus.getInstance().post(new BlackAndWhiteEvent(configBean.getGrayscale()));
            }

            @Override
            public void getDataFail(String msg) {

            }

        }).getConfigData();

        //黑白化设置
        if (graySubscribe != null && !graySubscribe.isUnsubscribed()) {
            graySubscribe.unsubscribe();
        }
        graySubscribe = RxBus.getInstance().toObserverable(BlackAndWhiteEvent.class).subscribe(new Action1<BlackAndWhiteEvent>() {
            @Override
            public void call(BlackAndWhiteEvent blackAndWhiteEvent) {
                // A zero-saturation color matrix on a hardware layer renders content in grayscale.
                // Value "2" applies it to the whole window's decor view, and "3" applies it to the
                // first tab view only; any other value changes nothing and does not undo an
                // earlier filter.
                if ("2".equals(blackAndWhiteEvent.getBlack())) {
                    Paint paint = new Paint();
                    ColorMatrix colorMatrix = new ColorMatrix();
                    colorMatrix.setSaturation(0);
                    paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                    getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
                } else if ("3".equals(blackAndWhiteEvent.getBlack())) {
                    Paint paint = new Paint();
                    ColorMatrix colorMatrix = new ColorMatrix();
                    colorMatrix.setSaturation(0);
                    paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                    tabExcise.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
                }
            }
        });

        //显示底部
        if (showTabSubscribe != null && !showTabSubscribe.isUnsubscribed()) {
            showTabSubscribe.unsubscribe();
        }
        showTabSubscribe = RxBus.getInstance().toObserverable(ShowBottomNavigationEvent.class).subscribe(new Action1<ShowBottomNavigationEvent>() {
            @Override
            public void call(ShowBottomNavigationEvent showBottomNavigationEvent) {
                //刷新布局
                isShowBottomNavigation = showBottomNavigationEvent.isShowBottomNavigation();
                if (showBottomNavigationEvent.isShowBottomNavigation()) {
                    llTab.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llTab.getLayoutParams();
                    layoutParams.height = tabHeight;
                    llTab.setLayoutParams(layoutParams);
                } else {
                    llTab.setVisibility(View.INVISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llTab.getLayoutParams();
                    layoutParams.height = 1;
                    llTab.setLayoutParams(layoutParams);
                }
                llTab.requestLayout();
            }
        });
    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    /**
     * Listeners are detached from the shared AudioPlayer before playback stops, so the stop does
     * not call back into this activity or its control panel. The service is then unbound, the
     * RxBus subscriptions are released, and the usage-report loop is cancelled.
     */
    @Override
    protected void onDestroy() {
        AudioPlayer.get().removeOnPlayEventListener(customControlPanel);
        AudioPlayer.get().removeOnPlayEventListener(MainActivity.this);

        AudioPlayer.get().stopPlayer();
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        if (subscribeLoginSave != null && !subscribeLoginSave.isUnsubscribed()) {
            subscribeLoginSave.unsubscribe();
        }
        if (subscribeBanner != null && !subscribeBanner.isUnsubscribed()) {
            subscribeBanner.unsubscribe();
        }
        if (subscribeDownload != null && !subscribeDownload.isUnsubscribed()) {
            subscribeDownload.unsubscribe();
        }
        if (subscribeNotification != null && !subscribeNotification.isUnsubscribed()) {
            subscribeNotification.unsubscribe();
        }
        if (subscribeExam != null && !subscribeExam.isUnsubscribed()) {
            subscribeExam.unsubscribe();
        }
        if (showTabSubscribe != null && !showTabSubscribe.isUnsubscribed()) {
            showTabSubscribe.unsubscribe();
        }
        if (subscribeAudio != null && !subscribeAudio.isUnsubscribed()) {
            subscribeAudio.unsubscribe();
        }
        if (subscribeTime != null && !subscribeTime.isUnsubscribed()) {
            subscribeTime.unsubscribe();
        }
        if (subscribeTimOnoff != null && !subscribeTimOnoff.isUnsubscribed()) {
            subscribeTimOnoff.unsubscribe();
        }
        if (graySubscribe != null && !graySubscribe.isUnsubscribed()) {
            graySubscribe.unsubscribe();
        }

        // Removes the self-reposting usage runnable; without this, the handler would keep running
        // it after the activity is gone.
        timeHandler.removeCallbacks(runnable);
        screenListener.unregisterBroadcastReceiver();

        super.onDestroy();
    }

    /**
     * Posts a LockScreenEvent when the screen turns off. When the "isPad" flag is set, a Home
     * press ends the whole process.
     */
    private void setScreenListener() {
        screenListener = new BroadcastReceiverListener(this);
        screenListener.start(new BroadcastReceiverListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
            }

            @Override
            public void onScreenOff() {
                RxBus.getInstance().post(new LockScreenEvent(true));
            }

            @Override
            public void onUserPresent() {

            }

            @Override
            public void onHome() {
                if (SPUtil.getBoolean("isPad", false)) {
                    LogUtils.e("表示按了home键,程序到了后台");
                    System.exit(0);
                }
            }
        });// 启动监听
    }

    /**
     * The runnable below reports module usage every MyApplication.clickFrequncySeconds seconds and
     * re-posts itself on this handler; the TimeEvent subscription starts and stops it.
     */
    Handler timeHandler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            KeyguardManager km = (KeyguardManager) getBaseContext().getSystemService(getBaseContext().KEYGUARD_SERVICE);
            boolean flag = km.inKeyguardRestrictedInputMode();
            boolean flag2 = isAppOnForeground(getBaseContext());
            // Reports only when the keyguard is not blocking input and this app's package owns the
            // top task, but reschedules itself in every case, so the loop continues while the
            // screen is locked.
            if (!flag && flag2) {
                basePresenter.updateMemberClickIconFrequncy(serialNo, moduleName);
            }
            timeHandler.postDelayed(this, MyApplication.clickFrequncySeconds * 1000);
        }
    };

    /**
     * Reads the "reason" extra of a close-system-dialogs broadcast: "homekey" means the Home
     * button and exits the process when the "isPad" flag is set, and "recentapps" is recognised
     * but does nothing.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    if (SPUtil.getBoolean("isPad", false)) {
                        LogUtils.e("表示按了home键,程序到了后台");
                        System.exit(0);
                    }
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    //最近任务键
                }
            }
        }
    };

    /**
     * Asks ActivityManager for the single top running task and compares that task's top activity
     * package with this app's; an empty task list counts as not in the foreground.
     */
    public boolean isAppOnForeground(Context context) {
        String packageName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appProcesses = activityManager
                .getRunningTasks(1);
        if (appProcesses.size() > 0
                && packageName.equals(appProcesses.get(0).topActivity.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * Also stores this activity as mainView, which loginIM uses to show and hide loading.
     */
    @Override
    protected MainPresenter createPresenter() {
        mainView = this;
        return new MainPresenter(this);
    }

    /**
     * Order matters: tabs are registered before the pager because initViewPager calls
     * updateCurrentTab, which walks tabViews, and the service is bound last so the play bar exists
     * when onServiceBound wraps it.
     */
    @Override
    protected void initView() {
        super.initView();

        // A missing config, an empty value or "0" all leave TimOnoff as "0"; any other cached
        // value is kept as is.
        ConfigBean configBean = SPUtil.getObject("cache_bean", ConfigBean.class);
        if (configBean != null && !EmptyUtils.isEmpty(configBean.getTimOnoff()) && !"0".equals(configBean.getTimOnoff())) {
            TimOnoff = configBean.getTimOnoff();
        } else {
            TimOnoff = "0";
        }

        initTabLayout();
        initViewPager();
        bindService();

        subscribe = RxBus.getInstance().toObserverable(UpdateReportEvent.class).subscribe(new Action1<UpdateReportEvent>() {
            @Override
            public void call(UpdateReportEvent updateViewModel) {
                DialogUtil.getInstance().showReport(MainActivity.this);
            }
        });

        subscribeExam = RxBus.getInstance().toObserverable(HomeEvent.class).subscribe(new Action1<HomeEvent>() {
            @Override
            public void call(HomeEvent homeEvent) {
                gotoHome();
            }
        });

        // The login record is sent from a fresh thread. The member is read once, when the event
        // arrives, and captured by the thread.
        subscribeLoginSave = RxBus.getInstance().toObserverable(LoginSaveEvent.class).subscribe(new Action1<LoginSaveEvent>() {
            @Override
            public void call(LoginSaveEvent loginSaveEvent) {
                MemberBean member = SPUtil.getObject("member", MemberBean.class);
                if (member != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            basePresenter.loginSave(member.getMemberNo(), member.getMobilePhone(), SystemUtils.getSystemModel(), SystemUtils.getVersionName(MainActivity.this),
                                    SystemUtils.getSystemVersion(), SystemUtils.getIP(MainActivity.this));
                        }
                    }).start();
                }
            }
        });

        // Members with a school number start with the poster videos, which fall through to the
        // poster list when none remain; members without one go straight to the poster list with an
        // empty school number.
        subscribeBanner = RxBus.getInstance().toObserverable(BannerEvent.class).subscribe(new Action1<BannerEvent>() {
            @Override
            public void call(BannerEvent bannerEvent) {
                MemberBean mb = SPUtil.getObject("member", MemberBean.class);
                if (mb != null) {
                    if (!TextUtils.isEmpty(mb.getSchoolNumber())) {
                        basePresenter.getPosterVideoUrl();
                    } else if (TextUtils.isEmpty(mb.getSchoolNumber())) {
                        basePresenter.getPosterList(mb.getMemberNo(), "");
                    }
                }
            }
        });

        // Counts a click of type "1"; with no signed-in member the member number is sent as an
        // empty string.
        subscribeDownload = RxBus.getInstance().toObserverable(DownloadEvent.class).subscribe(new Action1<DownloadEvent>() {
            @Override
            public void call(DownloadEvent downloadEvent) {
                MemberBean member = SPUtil.getObject("member", MemberBean.class);
                String memberNo = "";
                if (member != null) {
                    memberNo = member.getMemberNo();
                }
                basePresenter.clickCount("1", memberNo);
            }
        });

        subscribeTime = RxBus.getInstance().toObserverable(TimeEvent.class).subscribe(new Action1<TimeEvent>() {
            @Override
            public void call(TimeEvent timeEvent) {
                // A show event records the module and serial number, reports once right away, then
                // restarts the repeating report; with clickFrequncySeconds at 0 or below only the
                // immediate report happens. An empty number keeps the previous serialNo.
                if (timeEvent.isShow()) {
                    if (!EmptyUtils.isEmpty(timeEvent.getNumber())) {
                        serialNo = timeEvent.getNumber();
                    }
                    moduleName = timeEvent.getKey();
                    basePresenter.updateMemberClickIconFrequncy(serialNo, moduleName);
                    timeHandler.removeCallbacks(runnable);
                    if (MyApplication.clickFrequncySeconds > 0) {
                        timeHandler.postDelayed(runnable, MyApplication.clickFrequncySeconds * 1000);
                    }
                } else {
                    // A hide event stops the loop unless it names "MAIN4" while a different module
                    // is being tracked. For example, hide("MAIN4") while moduleName is "MAIN1"
                    // keeps reporting, whereas a hide with a null key, as the tab clicks post,
                    // always stops it.
                    if (!"MAIN4".equals(timeEvent.getKey()) || "MAIN4".equals(moduleName)) {
                        timeHandler.removeCallbacks(runnable);
                    }
                }
            }
        });

        subscribeTimOnoff = RxBus.getInstance().toObserverable(TimEvent.class).subscribe(new Action1<TimEvent>() {
            @Override
            public void call(TimEvent timeEvent) {
                TimOnoff = timeEvent.isShow();
            }
        });

        subscribeAudio = RxBus.getInstance().toObserverable(AudioEvent.class).subscribe(new Action1<AudioEvent>() {
            @Override
            public void call(AudioEvent audioEvent) {
                // A non-empty shared audio list starts or resumes playback; an empty or null list
                // hides the play bar and stops the player.
                if (MyApplication.audioList != null && MyApplication.audioList.size() > 0) {
                    time = 0;
                    // The timers are created only when none are running. One counts seconds into
                    // time from 0 ms, and the other saves the playback position every 60 s, first
                    // after 60 s. A repeat AudioEvent while they run only resets the count.
                    if (timer == null) {
                        timer = new Timer();
                        timerTask = new TimerSave();
                        timer.schedule(timerTask, 0, 1000);

                        timer = new Timer();
                        timerTask1 = new TimerSave1();
                        timer.schedule(timerTask1, 60 * 1000, 60 * 1000);
                    }
                    AudioPlayer.get().setAudioList(MyApplication.courseNo, MyApplication.audioList, null);
                    AudioPlayer.get().setOnPlayListener(new AudioPlayer.OnPlayListener() {
                        @Override
                        public void onPlay(AudioBean audioBean) {}

                        @Override
                        public void onComplete(AudioBean audioBean) {
                            // 播放完成，清除上次保存时间
                            MyApplication.videoCurrentTime = 0;
                        }

                        @Override
                        public void onSave(AudioBean audioBean) {

                        }

                        // Closing from the player saves the position, stops the timers, hides the
                        // bar and stops playback; it is posted to the UI thread because the bar is
                        // a view.
                        @Override
                        public void onClose() {
                            BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    saveVideoCurrentTime(MyApplication.audioList);//回到界面保存时间
                                    cancelTask();
                                    rlPlayBar.setVisibility(View.GONE);
                                    AudioPlayer.get().stopPlayer();
                                }
                            });
                        }
                    });

                    Preferences.init(MainActivity.this);
                    // Playback restarts at the player's current position only when a track is
                    // loaded, which setAudioList is expected to provide.
                    if (AudioPlayer.get().getPlayMusic() != null) {
                        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rlPlayBar.setVisibility(View.VISIBLE);
                                // 每次添加开始播放
                                AudioPlayer.get().play(AudioPlayer.get().getPlayPosition());
                            }
                        });
                    }
                } else {
                    BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rlPlayBar.setVisibility(View.GONE);
                        }
                    });
                    AudioPlayer.get().stopPlayer();
                }

                // The notification shows the player's track; a stop with no track loaded has none to show.
                if (AudioPlayer.get().getPlayMusic() != null) initNotification(true);
            }
        });

        // Codes 13 and 12 rebuild the notification with the pause or play layout after clearing
        // the old one, and 14 only clears it. Rebuilding goes through getRemoteViews, which reads
        // the current track, so a track must be loaded.
        subscribeNotification = RxBus.getInstance().toObserverable(NotificationEvent.class).subscribe(new Action1<NotificationEvent>() {
            @Override
            public void call(NotificationEvent notificationEvent) {
                if (notificationUtils != null) {
                    if (notificationEvent.isShow() == 13) {
                        notificationUtils.clearNotification();
                        initNotification(true);
                    } else if (notificationEvent.isShow() == 12) {
                        notificationUtils.clearNotification();
                        initNotification(false);
                    } else if (notificationEvent.isShow() == 14) {
                        notificationUtils.clearNotification();
                    }
                }
            }
        });

        MemberBean mb = SPUtil.getObject("member", MemberBean.class);
        if (mb != null) {
            if (!TextUtils.isEmpty(mb.getSchoolNumber())) {
                basePresenter.getPosterVideoUrl();
            } else if (TextUtils.isEmpty(mb.getSchoolNumber())) {
                basePresenter.getPosterList(mb.getMemberNo(), "");
            }
        }

        basePresenter.getClickFrequncySeconds();

        // On API 33 and up, the receivers are registered as not exported. Their actions are sent
        // by the notification's PendingIntents, which getRemoteViews builds with this app's
        // package set, so they still reach these receivers. Each action gets its own MyBroadCast
        // instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(new MyBroadCast(), new IntentFilter("13"), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(new MyBroadCast(), new IntentFilter("14"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(new MyBroadCast(), new IntentFilter("13"));
            registerReceiver(new MyBroadCast(), new IntentFilter("14"));
        }
    }

    /**
     * Handles the notification buttons: "13" flips play and pause using the player's current
     * state, and "14" saves the position, stops timers and playback, hides the bar and removes the
     * notification, on the UI thread because it touches views.
     */
    class MyBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("13".equals(intent.getAction())) {
                setNotificationType(AudioPlayer.get().isPlaying());
            } else if ("14".equals(intent.getAction())) {
                BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveVideoCurrentTime(MyApplication.audioList);//回到界面保存时间
                        cancelTask();
                        rlPlayBar.setVisibility(View.GONE);
                        AudioPlayer.get().stopPlayer();
                        notificationUtils.clearNotification();
                    }
                });
            } else if ("11".equals(intent.getAction())) {
                saveVideoCurrentTime(MyApplication.audioList);//回到界面保存时间
                AudioPlayer.get().pausePlayer();
                cancelTask();
                Intent intent1 = new Intent(MainActivity.this, StudyTreeActivity.class);
                intent1.putExtra("courseNo", MyApplication.courseNo);
                intent1.putExtra("isPlay", true);
                startActivity(intent1);
                overridePendingTransition(R.anim.anim_activity_open_bottom, android.R.anim.fade_out);
            }
        }
    }

    /**
     * Pages are created in the INDEX_ constant order. The offscreen limit of size minus one (4
     * here) keeps all five fragments alive, so switching tabs never recreates a page.
     */
    private void initViewPager() {
        int index = 0;

        fragmentHome = new FragmentHome();
        LogUtils.e("getName::" + getClass().getName());
        fragmentVideo = new FragmentVideo("Video", "");
        fragmentStudy = new FragmentLearningTab();
        fragmentLesson = new FragmentSkills();
        fragmentMember = new FragmentMember();

        fragments.add(fragmentHome);
        fragments.add(fragmentVideo);
        fragments.add(fragmentStudy);
        fragments.add(fragmentLesson);
        fragments.add(fragmentMember);

        fragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(fragmentAdapter);

        // 默认加载首页
        index = 0;

        // 设置面板显示
        viewPager.setCurrentItem(index, false);
        updateCurrentTab(0);
    }

    /**
     * Clearing both lists first keeps them at exactly five entries if this runs again. The video
     * tab is hidden but its page still exists at INDEX_VIDEO.
     */
    private void initTabLayout() {
        tabViews.clear();
        tabTitles.clear();

        tabViews.add(tabExcise);
        tabViews.add(tabVideo);
        tabViews.add(tabStudy);
        tabViews.add(tabExam);
        tabViews.add(tabMy);

        tabTitles.add(getResources().getString(R.string.tab3));
        tabTitles.add(getResources().getString(R.string.tab6));
        tabTitles.add(getResources().getString(R.string.tab0));
        tabTitles.add(getResources().getString(R.string.tab1));
        tabTitles.add(getResources().getString(R.string.tab4));

        tabVideo.setVisibility(View.GONE);
        tabStudy.setVisibility(View.VISIBLE);
        tabExam.setVisibility(View.VISIBLE);
        tabExcise.setVisibility(View.VISIBLE);
        tabMy.setVisibility(View.VISIBLE);
    }

    /**
     * Each tab jumps to its page without animation and highlights itself. Only the study tab
     * starts the usage-report loop, as module "MAIN1" with a new serial number. The exam tab posts
     * no TimeEvent, so a running loop keeps going, and the other tabs post a hide that stops it.
     */
    @OnClick({R.id.tab_excise, R.id.tab_video, R.id.tab_study, R.id.tab_exam, R.id.tab_my, R.id.rl_play_bar})
    public void onClickTab(View view) {
        MemberBean member = SPUtil.getObject("member", MemberBean.class);
        switch (view.getId()) {
            case R.id.tab_excise:
                viewPager.setCurrentItem(INDEX_EXCISE, false);
                updateCurrentTab(0);
                RxBus.getInstance().post(new TimeEvent(false, null, null));
                break;
            case R.id.tab_video:
                viewPager.setCurrentItem(INDEX_VIDEO, false);
                updateCurrentTab(1);
                RxBus.getInstance().post(new TimeEvent(false, null, null));
                break;
            case R.id.tab_study:
                viewPager.setCurrentItem(INDEX_STUDY, false);
                updateCurrentTab(2);
                RxBus.getInstance().post(new TimeEvent(true, "MAIN1", StringUtils.getSerialNo()));
                break;
            case R.id.tab_exam:
                viewPager.setCurrentItem(INDEX_EXAM, false);
                updateCurrentTab(3);
                break;
            case R.id.tab_my:
                viewPager.setCurrentItem(INDEX_MY, false);
                updateCurrentTab(4);
                RxBus.getInstance().post(new TimeEvent(false, null, null));
                break;
            // Tapping the play bar saves the position, pauses and stops the timers before opening
            // the course tree with isPlay set, so no seconds are counted while the other screen
            // plays.
            case R.id.rl_play_bar:
                saveVideoCurrentTime(MyApplication.audioList);//回到界面保存时间
                AudioPlayer.get().pausePlayer();
                cancelTask();
                Intent intent = new Intent(this, StudyTreeActivity.class);
                intent.putExtra("courseNo", MyApplication.courseNo);
                intent.putExtra("isPlay", true);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_activity_open_bottom, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }


    /**
     * Opens the link of the first home icon whose module name matches; an empty or null icon list,
     * or no match, does nothing.
     */
    private void goToHtml(String moduleName) {
        if (MyApplication.homeIconLists != null && MyApplication.homeIconLists.size() > 0) {
            for (int i = 0; i < MyApplication.homeIconLists.size(); i++) {
                if (moduleName.equals(MyApplication.homeIconLists.get(i).getIconModuleName())) {
                    Intent intent = new Intent(this, HomeHtmlActivity.class);//这里跳转到URL页面
                    intent.putExtra("url", MyApplication.homeIconLists.get(i).getIconLinkUrl());
                    startActivity(intent);
                    break;
                }
            }
        }
    }

    /**
     * 关闭计时
     */
    private void cancelTask() {
        // Each task is cancelled and nulled so the AudioEvent handler sees null and can schedule
        // fresh tasks later.
        if (timerTask != null) {
            timerTask.cancel();//将原任务从队列中移除
            timerTask = null;
        }
        if (timerTask1 != null) {
            timerTask1.cancel();//将原任务从队列中移除
            timerTask1 = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Adds a draggable floating icon at (30, 30) that is 260 in size. A signed-in member gets the
     * storage permission request and then the exam notice list; anyone else is sent to login.
     */
    private void initDragView() {
        ImageView view = new ImageView(this);
        view.setImageResource(R.drawable.icon_exam_notice);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberBean mb = SPUtil.getObject("member", MemberBean.class);
                if (mb != null) {
                    String schoolNumber = mb.getSchoolNumber();
                    // The explanation dialog appears only if neither the activity nor the
                    // application context reports both storage permissions; the request itself is
                    // made every time and hides the dialog on either outcome.
                    if (!PermissionsUtil.hasPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            && !PermissionsUtil.hasPermission(MainActivity.this.getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissionDialog(2);
                    }
                    PermissionsUtil.requestPermission(MainActivity.this, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            hidePermissionDialog();
                            startActivity(new Intent(MainActivity.this, ExamNoticeListActivity.class));
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            hidePermissionDialog();
                        }
                    }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        new DragView.Builder()
                .setActivity(MainActivity.this)
                .setDefaultLeft(30)
                .setDefaultTop(30)
                .setNeedNearEdge(false)
                .setSize(260)
                .setView(view)
                .build();
    }

    /**
     * Shows the poster pop-up for the given list. Closing a poster removes it and re-runs this
     * method with the rest, so posters appear one after another; once the list is empty the
     * graduation dialog is tried. The list is changed in place.
     */
    private void initApplyBanner(String memberNo, List<BannerListDataBean> list) {
        dialog = new BannerAlertDialog(this);
        dialog.setItemListener(new BannerAlertDialog.OnItemListener() {
            @Override
            public void onClick(int index) {

                // The file type is the text after the last dot of the link, compared without case;
                // for example ".../guide.PDF" gives "PDF" and takes the document branch, while a
                // null link or one with no dot gives "".
                String fileName = "";
                if (list.get(index).getLinkUrl() != null && list.get(index).getLinkUrl().lastIndexOf(".") != -1)
                    fileName = list.get(index).getLinkUrl().substring(list.get(index).getLinkUrl().lastIndexOf(".") + 1);
                if (fileName.equalsIgnoreCase("pdf") || fileName.equalsIgnoreCase("doc") || fileName.equalsIgnoreCase("docx")
                        || fileName.equalsIgnoreCase("ppt") || fileName.equalsIgnoreCase("pptx") || fileName.equalsIgnoreCase("xls")
                        || fileName.equalsIgnoreCase("xlsx") || fileName.equalsIgnoreCase("txt")) {
                    if (!PermissionsUtil.hasPermission(MainActivity.this.getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissionDialog(2);
                    }
                    PermissionsUtil.requestPermission(MainActivity.this, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            hidePermissionDialog();
                            // Any earlier downloaded copy is deleted first, so the viewer fetches
                            // the current file.
                            FileUtil.deleteFile(Constants.FILE_PATH_DOWNLOAD + FileUtil.parseName(list.get(index).getLinkUrl()));
                            FileDisplayActivity.actionStart(MainActivity.this, list.get(index).getLinkUrl(), list.get(index).getPosterTitle(), -1, "");
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            hidePermissionDialog();
                        }
                    }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                } else {
                    String linkUrl = list.get(index).getLinkUrl();
                    // Links starting with "informal" carry fields separated by "##". For example,
                    // "informal##A##B" calls clickHomeIcons(this, "A", "B", "", ""), with missing
                    // fields filled by "", and nothing is called when there is no second field.
                    if (linkUrl.startsWith("informal")) {
                        // 点击跳转
                        if (dialog != null) {
                            dialog.dismissWithAnimation();
                            dialog.dismiss();
                        }
                        String[] split = linkUrl.split("##");
                        if (split.length > 1) {
                            HomeIconsUtil.clickHomeIcons(MainActivity.this, split[1],
                                    split.length > 2 ? split[2] : "", split.length > 3 ? split[3] : "",
                                    split.length > 4 ? split[4] : "");
                        }
                    } else {
                        // Other links open a notice page with request code 2; onActivityResult
                        // dismisses this pop-up when that page returns result 2.
                        Intent intent = new Intent(MainActivity.this, ApplyNoticeActivity.class);
                        intent.putExtra("id", list.get(index).getPosterNo() + "");
                        intent.putExtra("name", list.get(index).getPosterTitle() + "");
                        MemberBean member = SPUtil.getObject("member", MemberBean.class);
                        if (member != null) {
                            intent.putExtra("url", HomeIconsUtil.getRealUrl(list.get(index).getLinkUrl(), member));
                        } else {
                            intent.putExtra("url", list.get(index).getLinkUrl());
                        }
                        intent.putExtra("isDownloadImg", list.get(index).getIsDownloadImg() + "");
                        startActivityForResult(intent, 2);
                    }
                }
            }

            @Override
            public void onClose(int index) {
                list.remove(index);
                if (list.size() > 0) {
                    initApplyBanner(memberNo, list);
                } else {
                    initFinishSchoolDialog();
                }
            }
        });

        dialog.setDatas(list);
        dialog.show();
    }

    private void posterPopupConfiguration() {
        basePresenter.posterPopupConfiguration();
    }

    // 再按一次退出程序
    @Override
    public void onBackPressed() {
        // Exit needs two presses within 2000 ms. A press at 10000 records the time and shows a
        // toast; a press at 11500 (1500 later) exits, while one at 12500 (2500 later) only shows
        // the toast again.
        if (System.currentTimeMillis() - exitTime > 2000) {
            showToast("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            // finish() runs before the process exits, so the override below still issues the
            // playback-position save.
            finish();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * The chosen tab gets an x percentage of 1.0 and every other tab 0.0; for example, index 2
     * fully highlights the third tab and clears the rest.
     */
    private void updateCurrentTab(int index) {
        for (int i = 0; i < tabViews.size(); i++) {
            if (index == i) {
                tabViews.get(i).setXPercentage(1.0f);
            } else {
                tabViews.get(i).setXPercentage(0.0f);
            }
        }
    }

    /**
     * The version data has already arrived in model. The checker supplies empty text, and the
     * parser ignores its input and copies fields from model, so UpdateManager only handles
     * prompting and downloading.
     */
    @Override
    public void checkSuccess(UpdateBean model) {
        UpdateManager.create(this)
                .setChecker(new IUpdateChecker() {
                    @Override
                    public void check(ICheckAgent agent, String url) {
                        agent.setInfo("");
                    }
                })
                .setWifiOnly(false)
                .setUrl(mCheckUrl)
                .setManual(false)
                .setNotifyId(998)
                .setParser(new IUpdateParser() {
                    @Override
                    public UpdateInfo parse(String check) throws Exception {
                        UpdateInfo info = new UpdateInfo();
                        // An update is offered only when the server build number is greater than
                        // 134.
                        info.hasUpdate = model.getBuild() > 134; //有更新
                        info.updateContent = model.getChangelog(); //显示更新的内容
                        info.versionCode = model.getBuild();
                        info.versionName = model.getVersion();
                        info.url = model.getUpdate_url();
                        info.md5 = model.getMd5();
                        // The size is multiplied by 1024 twice in long arithmetic, so 12 becomes
                        // 12,582,912 without int overflow.
                        info.size = model.getAdFileSize() * 1024L * 1024L;
                        info.isForce = model.isForce();
                        info.isIgnorable = false;
                        info.isSilent = false;
                        return info;
                    }
                })
                .check();
    }

    /**
     * The failure dialog cannot be cancelled, and confirming it closes the main screen.
     */
    @Override
    public void checkFail(String err) {
        new AlertDialog.Builder(this)
                .setTitle("更新提醒")
                .setMessage("网络异常，请稍后再试！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void getConfigurationSuccess(BannerConfigurationBean bannerConfigurationBean) {
        // Poster pop-ups are requested only when the configuration reports them as open.
        if (bannerConfigurationBean.isOpen()) {
            getPosterList();
        }
    }

    @Override
    public void getPosterListSuccess(String memberNo, List<BannerListDataBean> list) {
        if (list != null && list.size() > 0) {
            initApplyBanner(memberNo, list);
        } else {
            initFinishSchoolDialog();
        }
    }

    /**
     * Shows the graduation dialog at most once per application number: the shown applyNo is stored
     * as "finishSchoolId", and a later call with the same number does nothing.
     */
    void initFinishSchoolDialog() {
        MemberBean member = SPUtil.getObject("member", MemberBean.class);
        if (member != null) {
            if (member.getBiyeInfo() != null) {
                if (!SPUtil.getString("finishSchoolId", "").equals(member.getBiyeInfo().getApplyNo())) {
                    DialogUtil.showFinishSchoolDialog(this, member.getBiyeInfo().getBiyeStatus(), member.getBiyeInfo().getBiyeContent(), Integer.parseInt("10"));
                    SPUtil.put("finishSchoolId", member.getBiyeInfo().getApplyNo());
                }
            }
        }
    }

    /**
     * Success and failure both send the counted listening time, so seconds are reported even when
     * the position save fails.
     */
    @Override
    public void updateVideoCurrentSuccess(Object result) {
        updateRecord();
    }

    @Override
    public void updateVideoCurrentFail(Object result) {
        updateRecord();
    }

    /**
     * Sends the seconds counted since the last report, then starts counting from zero again.
     */
    private void updateRecord() {
        basePresenter.updateTime(MyApplication.courseNo, String.valueOf(time));
        time = 0;
    }

    /**
     * 定时器任务，用于记录播放时间
     */
    class TimerSave extends TimerTask {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    time = time + 1;
                }
            }).start();
        }
    }

    /**
     * Fires every 60 s, first after 60 s, and saves the playback position on a new thread.
     */
    class TimerSave1 extends TimerTask {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    saveVideoCurrentTime(MyApplication.audioList);
                }
            }).start();
        }
    }

    /**
     * 保存播放时间
     */
    private void saveVideoCurrentTime(List<AudioBean> audioList) {
        // Only the first entry's audio number is sent. The player position in milliseconds is
        // converted to whole seconds, so 125400 becomes "125", and any exception while reading it
        // sends "0".
        if (audioList != null) {
            if (audioList.size() > 0) {
                String position = "0";
                try {
                    position = String.valueOf((AudioPlayer.get().getAudioPosition()) / 1000);
                } catch (Exception e) {
                }
                basePresenter.updateVideoCurrentTime("", audioList.get(0).getListenAudioNo(), "", position);//更新视频观看时间
            }
        }
    }

    @Override
    public void updateUnread(int count) {

    }

    /**
     * Signs in to the chat kit with a signature generated for the account. A manual login shows
     * loading, while an auto-login does not.
     */
    private void loginIM(boolean isAutoLogin, String account, String memberNo, int deadline) {
        if (!isAutoLogin) {
            mainView.showLoading();
        }
        String mUserSig = GenerateTestUserSig.genTestUserSig(account);
        TUIKit.login(account, mUserSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // On success, the account and member number are saved with auto_login in the
                // "userInfo" preferences, this activity starts watching unread counts, and the
                // unread counts of all conversations are summed.
                isLoginIM = false;
                SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("auto_login", true);
                editor.putString("account", account);
                editor.putString("member_no", memberNo);
                editor.commit();
                ConversationManagerKit.getInstance().addUnreadWatcher(MainActivity.this);
                if (!isAutoLogin) {
                    mainView.hideLoading();
                }

                List<TIMConversation> conversationList = TIMManager.getInstance().getConversationList();
                int num = 0;
                for (int i = 0; i < conversationList.size(); i++) {
                    String unreadString = String.valueOf(conversationList.get(i).getUnreadMessageNum());
                    int unreadNum = Integer.parseInt(unreadString);
                    num += unreadNum;
                }
                updateUnread(num);
            }

            @Override
            public void onError(String module, final int errCode, final String errMsg) {
                isLoginIM = false;
                if (!isAutoLogin) {
                    mainView.hideLoading();
                }
                DemoLog.i(TAG, "imLogin errorCode = " + errCode + ", errorInfo = " + errMsg);
            }
        });
    }

    /**
     * Unlike the tab click, this scrolls to the home page with animation.
     */
    private void gotoHome() {
        viewPager.setCurrentItem(INDEX_EXCISE, true);
        updateCurrentTab(0);
    }

    public void hideLearningTab() {
        hideLearningTab = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLearningTab = false;
            }
        }, 200L);
    }

    public void goToLearning() {
        viewPager.setCurrentItem(INDEX_STUDY, false);
        updateCurrentTab(2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * 绑定服务
     */
    private void bindService() {
        // BIND_AUTO_CREATE creates the service if needed; the connection is kept so onDestroy can
        // unbind it.
        Intent intent = new Intent();
        intent.setClass(this, PlayService.class);
        serviceConnection = new PlayServiceConnection();
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onPublish(int progress) {

    }

    @Override
    public void onChange(AudioBean music) {

    }

    /**
     * When a course list is active, each start seeks to the saved position, which is cast to int.
     * onComplete resets that position to 0 so the next start begins at the top.
     */
    @Override
    public void onPlayerStart() {
        if (MyApplication.audioList != null && MyApplication.audioList.size() > 0) {
            AudioPlayer.get().seekTo((int) MyApplication.videoCurrentTime);
        }
    }

    @Override
    public void onPlayerPause() {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    /**
     * Runs only after the service connects, when the play bar can be wrapped. Both listeners added
     * here are removed in onDestroy.
     */
    private void onServiceBound() {
        customControlPanel = new CustomControlPanel(rlPlayBar, this);
        AudioPlayer.get().addOnPlayEventListener(customControlPanel);
        AudioPlayer.get().addOnPlayEventListener(MainActivity.this);
        parseIntent();
    }

    /**
     * Replaces a launch intent carrying "music.notification" with an empty one, so later
     * getIntent() calls no longer see that extra.
     */
    private void parseIntent() {
        if (getIntent().hasExtra("music.notification")) {
            setIntent(new Intent());
        }
    }

    private class PlayServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            playService = ((PlayService.PlayBinder) service).getService();
            onServiceBound();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e(getClass().getSimpleName(), "service disconnected");
        }
    }

    /**
     * Saves the playback position whenever the activity finishes with a non-empty audio list,
     * including the exit path in onBackPressed.
     */
    @Override
    public void finish() {
        if (MyApplication.audioList != null && MyApplication.audioList.size() > 0) {
            saveVideoCurrentTime(MyApplication.audioList);//回到界面保存时间
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 2 from the notice page opened by initApplyBanner closes the poster pop-up.
        if (requestCode == 2 && resultCode == 2) {
            if (dialog != null) {
                dialog.dismissWithAnimation();
                dialog.dismiss();
            }
        }

        // Request 12 carries a scan result. Its raw text is parsed as JSON, and only a result
        // whose type is "webLogin" starts the PC login, with step 0. Text that fails to parse
        // shows a toast and leaves ccWebLoginBean null.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) { //处理扫描结果

            Object obj = data.getParcelableExtra("SCAN_RESULT");

            if (obj instanceof HmsScan) {
                LogUtils.e(((HmsScan) obj).getOriginalValue());
                CcWebLoginBean ccWebLoginBean = null;
                Gson gson = new Gson();
                try {
                    ccWebLoginBean = gson.fromJson(((HmsScan) obj).getOriginalValue(), new TypeToken<CcWebLoginBean>() {
                    }.getType());
                } catch (Exception e) {
                    MyToastUtil.showShort("无法识别的二维码");
                }
                if (ccWebLoginBean != null && "webLogin".equals(ccWebLoginBean.getcType())) {
                    basePresenter.ccWebLogin(ccWebLoginBean.getlToken(), 0);
                }
            }
        }
    }

    /**
     * Called after the first login step; confirming sends the same token again with step 1, and
     * cancelling does nothing.
     */
    @Override
    public void ccWebLoginSuccess(String lToken) {
        DialogUtil.showTip2Dialog(this, "温馨提示", "确认登录到PC端吗？此设备将会离线", "取消", "确认", new DialogUtil.OnListener() {
            @Override
            public void onConfirm() {
                basePresenter.ccWebLogin(lToken, 1);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Plays the poster videos one at a time. Closing one logs it for the member, removes it and
     * recurses with the rest; an empty or null list moves on to the poster list. The list is
     * changed in place.
     */
    @Override
    public void getPosterVideoUrlSuccess(List<VideoBean> list) {
        if (list != null && list.size() > 0) {
            videoDialog = new VideoDialog(this);
            videoDialog.setCloseClickListener(new VideoDialog.OnCloseClickListener() {
                @Override
                public void onClick() {
                    MemberBean mb = SPUtil.getObject("member", MemberBean.class);
                    if (mb != null) {
                        basePresenter.addPosterVideoLog(mb.getMemberNo(), list.get(0).getPosterNo());
                    }

                    list.remove(0);
                    getPosterVideoUrlSuccess(list);
                }
            });

            videoDialog.startVideo(list.get(0).getVideoUrl(), list.get(0).getPosterCountDown());
            videoDialog.show();
        } else {
            getPosterList();
        }
    }

    /**
     * Unlike the startup request, this passes the member's school number when one exists.
     */
    private void getPosterList() {
        MemberBean mb = SPUtil.getObject("member", MemberBean.class);
        if (mb != null) {
            if (!TextUtils.isEmpty(mb.getSchoolNumber())) {
                basePresenter.getPosterList(mb.getMemberNo(), mb.getSchoolNumber());
            } else if (TextUtils.isEmpty(mb.getSchoolNumber())) {
                basePresenter.getPosterList(mb.getMemberNo(), "");
            }
        }
    }

    /**
     * Notification id 9 is reused, so each call replaces the previous player notification rather
     * than adding another. The content comes from getRemoteViews.
     */
    private void initNotification(boolean flag) {
        NotificationParams notificationParams = new NotificationParams()
                .setOngoing(true)//不能删除
                .setContent(getRemoteViews(flag))
                .setOnlyAlertOnce(true)//通知声音、震动及hanUp(config)属性是仅第一次提示（如果通知栏拥有相同contentText的通知，则不第二次提示），还是每次都提示（即设置Notification的flag为FLAG_ONLY_ALERT_ONCE）
                .setTicker("有新消息哈9") //状态栏一闪而过的文字提示
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)//设置该通知优先级
                .setWhen(1)//设置创建时间
                .setFlags(Notification.FLAG_NO_CLEAR);

        notificationUtils.setNotificationParams(notificationParams)
                .sendNotification(9, "新消息", "标题", R.mipmap.ic_launcher);
    }

    /**
     * A true flag chooses the pause layout and false the play layout. The button and root clicks
     * are wired to intents, and the title, duration and label texts are filled right away. The
     * cover image is downloaded afterwards and resent under the same id once it arrives. The
     * current track must be non-null.
     */
    private RemoteViews getRemoteViews(boolean flag) {
        if (flag) {
            remoteViews = new RemoteViews(getPackageName(), R.layout.notification_mobile_pause);
        } else {
            remoteViews = new RemoteViews(getPackageName(), R.layout.notification_mobile_play);
        }
        Intent broad = new Intent("13");
        broad.setPackage(getPackageName());
        Intent broad5 = new Intent("14");
        broad5.setPackage(getPackageName());

        // Distinct request codes (13, 14, 11) keep each PendingIntent separate, and
        // FLAG_UPDATE_CURRENT refreshes extras such as courseNo on reuse.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 13, broad, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent5 = PendingIntent.getBroadcast(this, 14, broad5, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.btn_start, pendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.btn_close, pendingIntent5);


        Intent flashIntent = new Intent(this, StudyTreeActivity.class);
        flashIntent.putExtra("courseNo", MyApplication.courseNo);
        flashIntent.putExtra("isPlay", true);
        PendingIntent flashPendingIntent = PendingIntent.getActivity(this, 11, flashIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ll_root, flashPendingIntent);

        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... strings) {
                URL url = null;
                Bitmap bitmap = null;
                try {
                    url = new URL(strings[0]);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setConnectTimeout(6000);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.connect();
                    int responseCode = httpURLConnection.getResponseCode();
                    // Only an HTTP 200 response is decoded into a bitmap; any other response or
                    // any I/O error returns null, and the notification then keeps its image
                    // without a cover.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        return bitmap;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if (bitmap != null) {
                    remoteViews.setImageViewBitmap(R.id.iv_play_bar_cover, bitmap);
                    notificationUtils.sendNotification(9, "新消息", "标题", R.mipmap.ic_launcher);
                }
            }
        }.execute(new String[]{AudioPlayer.get().getPlayMusic().getCoverPath()});


        remoteViews.setTextViewText(R.id.tv_play_bar_title, AudioPlayer.get().getPlayMusic().getListenAudioTitle());
        remoteViews.setTextViewText(R.id.tv_play_bar_duration, AudioPlayer.get().getPlayMusic().getDurationStr());
        remoteViews.setTextViewText(R.id.tv_play_bar_label, AudioPlayer.get().getPlayMusic().getSynopsis());
        return remoteViews;
    }

    /**
     * Called with isPlaying(): a playing player pauses and a stopped one starts. The notification
     * is then rebuilt with the opposite layout, so after pausing it shows the play layout.
     */
    private void setNotificationType(boolean pause) {
        if (pause) {
            AudioPlayer.get().playPause();
        } else {
            AudioPlayer.get().startPlayer();
        }
        initNotification(!pause);
    }

    /**
     * When the navigation bar is shown, the bottom bar's margin is set, not added, to the bar
     * height, so repeated focus changes do not stack margins.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (StatusBarUtils.navigationBarIsDisplayed(this, llTab)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llTab.getLayoutParams();
            layoutParams.bottomMargin = BarUtils.getNavBarHeight();
            llTab.setLayoutParams(layoutParams);
        }
    }

}
