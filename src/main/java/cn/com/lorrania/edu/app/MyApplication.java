package cn.com.lorrania.edu.app;

import android.app.Application;
import android.content.Context;

import cn.com.lorrania.edu.greendao.DaoMaster;
import cn.com.lorrania.edu.greendao.DaoSession;
import cn.com.lorrania.edu.module.AudioBean;
import cn.com.lorrania.edu.module.IconsListBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.widget.DownLoadAsyncTask;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The education app's Application: app-wide state shared by the screens, the greenDAO session,
 * and the SDK set-up that runs only after the user has agreed to the privacy terms (initPrivate).
 */
public class MyApplication extends Application {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private static MyApplication instance;
    public static Context appContext;

    /** Login token of the stored member; sent with every request. */
    public static String token;
    public static long tokenTime;

    public static String termNo = "";
    public static String termName = "";
    public static String courseNo;
    public static String kfUrl;
    public static String h5HrefUrl;
    public static String hideTab;
    public static String appId;

    /** Whether the background audio player is playing. */
    public static boolean isPlay;
    public static List<AudioBean> audioList;
    public static long videoCurrentTime;

    public static List<IconsListBean.IconList> homeIconLists;
    public static Map<String, DownLoadAsyncTask> downTasks = new HashMap<>();
    public static Map<String, String> h5SessionStorage = new HashMap<>();

    public static int isFrist;
    public static int isAlter;
    public static int isNeedPay;
    public static int isFirstClickQuitSchool;
    public static int mAppStatus = -1;
    public static int clickFrequncySeconds;

    private DaoSession daoSession;
    private boolean privateInited;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        MemberBean member = SPUtil.getObject("member", MemberBean.class);
        if (member != null) {
            token = member.getToken();
            tokenTime = member.getTokenTime();
        }
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "edu.db").getWritableDb()).newSession();
    }

    /** SDK set-up deferred until the privacy consent is given (called by MainActivity). */
    public void initPrivate() {
        if (privateInited) return;
        privateInited = true;
        WXAPIFactory.createWXAPI(this, WX_APP_ID, true).registerApp(WX_APP_ID);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
