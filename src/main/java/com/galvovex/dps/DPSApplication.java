/*
 * Application subclass that, when constructed, chooses a storage root, prefixes every Constant
 * path with it and creates the directories, retrying once with another root if creation reports
 * failure. onCreate then loads saved server addresses, builds the document engine from asset
 * configuration, registers screen broadcasts for duration statistics, runs a versioned one-time
 * database setup, copies static images, checks for a tablet-sized screen and starts crash
 * reporting and image loading. Results are published through public static fields read elsewhere;
 * mContext is set in the constructor, and buildCEBXEngine reads it later from onCreate.
 */
package com.galvovex.dps;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.galvovex.cebx.api.CebxEngine;
import com.galvovex.cebx.api.Configuration;
import com.galvovex.cebx.api.ExcutionService;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.SdcardUtils;
import com.galvovex.dps.utils.download.downloadfile.DownloadFileManager;
import com.galvovex.dps.utils.file.FileHelper;
import com.galvovex.dps.utils.image.ImageDownLoader;
import com.galvovex.dps.utils.statistic.DurationStatistisUtil;
import com.galvovex.mobile.study.data.xml.SysConfigParser;
import com.galvovex.mobile.study.util.Constants;
import com.galvovex.mobile.study.util.FileUtils;
import com.galvovex.mobile.study.util.IOUtils;
import com.galvovex.mobile.study.util.SDCard;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ebookdroid.EBookDroidApp;

/**
 * 阅读器
 */
public class DPSApplication extends EBookDroidApp {

    public static ArrayList<String> downloadingBooks = new ArrayList<String>();
    public static ArrayList<String> decryptBooks = new ArrayList<String>();//已下载的未解密的书

    /**
     * Set to the application object itself in the constructor, so it stays valid for the life of
     * the process.
     */
    public static Context mContext;
    //cebx配置文件
    public static int densityDpi;
    public static int height;
    public static int width;
    public static int statusBarHeight;
    /**
     * Built once in onCreate; excutionService is taken from it right after.
     */
    public static CebxEngine engine;
    public static ExcutionService excutionService;

    //区分用户类型(学生、老师)
    public static String mUserType = "student";
    public static IWXAPI api;
    public static boolean isPad = false;
    /**
     * Set to true only by isPadTemp() when the screen diagonal is at least 6 inches; nothing in
     * this class sets it back to false.
     */
    public static boolean isPadTemp = false;
    public static boolean hasWordList = false;

    public static boolean share = false;
    /**
     * Created lazily by getThreadPool and then reused.
     */
    private static ExecutorService mExecutorService;

    public static final int DPUB_FINISHED = 4132;

    //云平台云应用层 保存在内存里的ip地址
    public static String cloudPlatformIPAddress = "";
    //云平台云存储层 保存在内存里的ip地址
    public static String cloudStorageIPAddress = "";

    public static final int APP_STATUS_NOT_LANDED = 301;  //app状态为未登录
    public static final int APP_STATUS_LANDED = 302; //app状态为已登录
    /**
     * Starts as not logged in on every process start, since it is not read from preferences here.
     */
    public static int mStatus = APP_STATUS_NOT_LANDED;

    public static String passport = "";

    private static String BUGLY_APPID = "YOUR_BUGLY_APP_ID";


    /**
     * initDir picks a root and prefixes all paths, then makeDirs creates them; on reported failure
     * the prefixes are stripped, the first external path (or a fixed default path when that is
     * empty) becomes the root, paths are prefixed again and creation is retried, with the second
     * result ignored.
     */
    public DPSApplication() {
        initDir();
        boolean ret = makeDirs();
        if (!ret) {
            Log.i("", "make dirs fail  ");
            // resetDataDir strips using the current rootDir length, so it has to run before
            // rootDir is replaced.
            resetDataDir();
            String sdPath = SdcardUtils.getFirstExterPath();
            if (!"".equals(sdPath)) {
                Constant.rootDir = sdPath;
            } else {
                Constant.rootDir = "/mnt/sdcard/";
            }
            initDataDir();
            makeDirs();

        }
        mContext = this;

    }

    @Override
    public void onCreate() {
        // Runs before super.onCreate and before any other setup; each of its two reflective steps
        // catches its own exception.
        closeAndroidPDialog();
        // Only onActivityCreated does anything, logging each activity as it is created.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity,
                                                    Bundle outState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.i("activityName", "打开页面：" + activity);
            }
        });
        super.onCreate();

        // The defaults apply only when nothing was saved; updateSetting changes these fields but
        // not the stored preferences.
        SharedPreferences settings = getSharedPreferences("data", Activity.MODE_PRIVATE);
        cloudPlatformIPAddress = settings.getString("cloud_platform_ip_address", "platform.example");
        cloudStorageIPAddress = settings.getString("cloud_storage_ip_address", "203.0.113.10");

        DownloadFileManager.getInstance();
        DownloadFileManager.setContext(this);
        //初始化Cebx引擎
        buildCEBXEngine();
        // 注册监听屏幕点亮、关闭和解锁
        registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));

        // Runs on the main thread, including the 1.2 second pause when the card is not mounted.
        initApplication();
        // The return value is discarded; callers rely on the static isPadTemp field it sets.
        isPadTemp();

        //Bugly 初始化SDK
        CrashReport.initCrashReport(getApplicationContext(), BUGLY_APPID, false);

        //初始化图片加载
        ImageDownLoader.initImageLoader(this);
        ImageDownLoader.clearResCache("/ossFront/images/common/goodsDefault.jpg");

    }

    /**
     * 通过反射关闭Android P上的隐藏API警告弹窗
     */
    private void closeAndroidPDialog() {

        // Only loads the class and makes its String constructor accessible; a failure here is
        // logged and does not stop the second block.
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // currentActivityThread is static, hence invoke(null); setting the field to true on
            // that instance marks the hidden API warning as already shown.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The thread policy logs and flashes the screen on slow calls, disk or network access; the VM
     * policy logs and then kills the process on any detected violation.
     */
    private void myStrictMode() {

        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectCustomSlowCalls()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .penaltyFlashScreen()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .detectActivityLeaks()
                .detectAll()
                .penaltyLog()
                .penaltyDeath()
                .build());
    }

    /**
     * Synchronized so concurrent first calls create only one pool of three threads.
     */
    public static synchronized ExecutorService getThreadPool() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newFixedThreadPool(3);
        }
        return mExecutorService;
    }


    /**
     * ret is overwritten by every mkdirs call that runs, so the result reflects only the last
     * directory that needed creating, and it is true when all already exist.
     */
    private boolean makeDirs() {
        boolean ret = true;

        File base = new File(Constant.BASEPATH);
        if (!base.exists()) {
            ret = base.mkdirs();
        }

        File downloads = new File(Constant.DOWNLOADSPATH);
        if (!downloads.exists()) {
            ret = downloads.mkdirs();
        }
        try {
            // Attempted even if the downloads directory could not be created; an IOException is
            // only logged.
            FileHelper.createNomediaFile(downloads);//创建.nomedia文件
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        File data = new File(Constant.CACHEPATH);
        if (!data.exists()) {
            ret = data.mkdirs();
        }
        data = new File(Constant.DATAPATH);
        if (!data.exists()) {
            ret = data.mkdirs();
        }
        data = new File(Constant.TEXTBOOK_DPUBPATH);
        if (!data.exists()) {
            ret = data.mkdirs();
        }
        data = new File(Constant.TEXTBOOK_COVER);
        if (!data.exists()) {
            ret = data.mkdirs();
        }
        data = new File(Constant.TEXTBOOK_DOWNLAOD_DPUBS);
        if (!data.exists()) {
            ret = data.mkdirs();
        }
        data = new File(Constant.TEXTBOOK_PDFPATH);
        if (!data.exists()) {
            ret = data.mkdirs();
        }
        data = new File(Constant.TEXTBOOK_EPUBPATH);
        if (!data.exists()) {
            ret = data.mkdirs();
        }
        data = new File(Constant.TEXTBOOK_AR);
        if (!data.exists()) {
            ret = data.mkdirs();
        }
        data = new File(Constants.PAPER_BASE_PATH);//试卷存放的文件夹
        if (!data.exists()) {
            ret = data.mkdirs();
        }
        data = new File(Constant.TEXTBOOK_AUDIOPATH);
        if (!data.exists()) {
            ret = data.mkdirs();
        }
        data = new File(Constant.TEXTBOOK_VIDEOPATH);
        if (!data.exists()) {
            ret = data.mkdirs();
        }
        data = new File(Constant.TEXTBOOK_IMAGEPATH);
        if (!data.exists()) {
            ret = data.mkdirs();
        }
        data = new File(Constant.TEXTBOOK_PPTPATH);
        if (!data.exists()) {
            ret = data.mkdirs();
        }
        data = new File(Constant.TEXTBOOK_EXAM);
        if (!data.exists()) {
            ret = data.mkdirs();
        }
        data = new File(Constant.TEXTBOOK_ZIP);
        if (!data.exists()) {
            ret = data.mkdirs();
        }
        // Built directly from BASEPATH rather than a Constant entry, so initDataDir and
        // resetDataDir do not adjust it.
        data = new File(Constant.BASEPATH + "/Update/");
        if (!data.exists()) {
            ret = data.mkdirs();
        }
        return ret;
    }

    /**
     * 生成cebx引擎
     */
    private void buildCEBXEngine() {
        // Each value is unboxed from the map, so a missing key throws NullPointerException here.
        HashMap<String, Integer> screenmap = AndroidUtils.getAndroidScreenInfos(this
                , (WindowManager) getSystemService(Context.WINDOW_SERVICE));
        densityDpi = screenmap.get("densityDpi");
        width = screenmap.get("width");
        height = screenmap.get("height");
        statusBarHeight = screenmap.get("statusBarHeight");

        Configuration configuration = null;
        //获取配置文件的InputStream
        InputStream cfgInputStream = null;
        try {
            // The configuration takes the XML stream plus the screen metrics read above; any
            // IOException is only logged, and the method carries on to the close and to reading
            // the execution service.
            cfgInputStream = mContext.getAssets().open("cebx.cfg.xml");
            //将InputStream传入config中
            configuration = new Configuration().setResource(
                    cfgInputStream,
                    densityDpi,
                    width,
                    height,
                    statusBarHeight);
            //初始化midi音乐资源
            InputStream midiDlsIns = mContext.getAssets().open("gm.dls");
            // The MIDI sound bank stream must be attached before buildCebxEngine is called.
            configuration.buildAudioMIDIConfig(midiDlsIns);
            //通过配置生成引擎
            engine = configuration.buildCebxEngine();
        } catch (IOException e) {
            LogTag.e("创建CEBXEngine失败", e.getMessage());
        }
        try {
            // Closed outside the first try so the close is attempted after a failed build as well.
            cfgInputStream.close();
        } catch (IOException e) {
            LogTag.e("关闭cfgInputStream失败", e.getMessage());
        }
        excutionService = engine.getExcutionService();
    }


    private void regToWx() {
    }

    /**
     * Changes only the in-memory addresses; the next onCreate reloads the stored or default
     * values.
     */
    public static void updateSetting(String cloudPlatformIPAddress,
                                     String cloudStorageIPAddress) {
        DPSApplication.cloudPlatformIPAddress = cloudPlatformIPAddress;
        DPSApplication.cloudStorageIPAddress = cloudStorageIPAddress;
    }

    /**
     * 初始化应用程序
     */
    private void initApplication() {
        //先获得已经初始化的状态
        SharedPreferences settings = getSharedPreferences("founder.mobilestudy", Activity.MODE_PRIVATE);
        // Data version 5 is the current one: a stored version of 3 with isInit true still forces a
        // full re-initialization.
        boolean isInit = settings.getBoolean("isInit", false);
        //获取目前数据版本号
        int currentVersion = settings.getInt("dataVersion", 0);//数据版本
        Log.v("mobile study", "currentVersion:" + currentVersion + ";dataVersion:" + 5);
        if (currentVersion < 5) {//数据版本过旧时重新初始化
            isInit = false;
        }
        FileUtils fu = new FileUtils();
        if (!isInit) {//如果没有进行初始化的话，那么进行系统初始化
            Log.v("mobile study", "进行系统初始化");
            // With no card mounted it only warns and waits 1.2 seconds, then goes on to create the
            // directories anyway.
            if (!SDCard.IS_MOUNTED) {
                Toast.makeText(this, R.string.sdcard_not_mounted, Toast.LENGTH_LONG).show();
                try {
                    Thread.sleep(1200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            fu.creatSDDir(Constants.SDCardDiretory);
            fu.creatSDDir(Constants.PAPER_BASE_PATH);

            try {//加载所有数据
                //初始化数据库
                String[] dbInitClasses = Constants.DATABASE_BUILDERS;
                Class<?> clazz;
                Method method;
                // Each class needs a public no-argument constructor and a public buildDb().
                // getMethod throws rather than returning null, so one failure skips the remaining
                // builders, and the version and the isInit flag are then not committed.
                for (String dbInitClass : dbInitClasses) {
                    //解析创建数据库
                    clazz = Class.forName(dbInitClass);
                    method = clazz.getMethod("buildDb");
                    if (method != null) {//如果存在该方法就执行
                        // A fresh instance is created for each builder class and buildDb is called
                        // on it.
                        method.invoke(clazz.newInstance());
                    }
                }
                //记录初始化完成状态
                SharedPreferences.Editor editor = settings.edit();
                // The version and flag are written only after every builder succeeded, and commit
                // writes them synchronously.
                editor.putInt("dataVersion", 5);
                editor.putBoolean("isInit", true);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //导入资源
        try {
            // Runs on every launch, whether or not initialization ran; one failed copy skips the
            // rest and SysConfigParser.initSysConfig.
            AssetManager assetManager = this.getAssets();
            InputStream isTemp;
            for (String tempHtml : Constants.STATIC_FILES_IMG) {//拷贝静态文件到SD卡对应的目录下
                isTemp = assetManager.open("image/" + tempHtml, AssetManager.ACCESS_STREAMING);
                fu.write2SDFromInput(Constants.SDCardDiretory + "/image", tempHtml, isTemp);
                IOUtils.closeQuilty(isTemp);
            }
            SysConfigParser.initSysConfig(this);
        } catch (Exception e) {
            Log.e("mobile study", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * Diagonal inches are pixel diagonal over 160 times density: 1080x1920 at density 3.0 gives
     * 2202.9 / 480 ≈ 4.59 (false), while 1600x2560 at density 2.0 gives 3018.9 / 320 ≈ 9.43
     * (true).
     */
    private boolean isPadTemp() {
        WindowManager mWm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        Display display = mWm.getDefaultDisplay();

        int width = display.getWidth();

        int height = display.getHeight();

        DisplayMetrics metrics = new DisplayMetrics();

        display.getMetrics(metrics);

        double x = Math.pow(metrics.widthPixels, 2);

        double y = Math.pow(metrics.heightPixels, 2);

        double diagonal = Math.sqrt(x + y);            //对角线像素数

        double screenInches = diagonal / (160 * metrics.density);

        if (screenInches >= 6.0d) {

            isPadTemp = true;
            return true;

        } else {
            return false;
        }
    }


    /**
     * @param name    原来的文件名
     * @param maxLeng 显示的文件长度
     */
    public static String getDisplayName(String name, int maxLeng) {
        // Keeps maxLeng characters including the dots: "abcdefghij" with maxLeng 8 becomes
        // "abcde...". A maxLeng of 3 or less returns the name unchanged, and a null name throws.
        String nameTemp;
        if (name.length() > maxLeng && maxLeng > 3) {
            nameTemp = name.substring(0, maxLeng - 3) + "...";
        } else {
            nameTemp = name;
        }
        return nameTemp;
    }

    /**
     * Screen-off reports check with false and unlock (user present) with true; screen-on does
     * nothing.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                DurationStatistisUtil.check(mContext, false);
            }
            // A separate if rather than else-if, checked independently of the first chain.
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                DurationStatistisUtil.check(mContext, true);
            }
        }
    };

    /**
     * The second card is used only with more than 500 MB free (524,288,000 bytes, which fits in
     * int); otherwise the first path is used if it is non-empty, and if both are unusable rootDir
     * keeps its previous value.
     */
    private void initDir() {

        String defaultSdPath = SdcardUtils.getFirstExterPath();
        String secondSdPath = SdcardUtils.getSecondExterPath();
        if (!"".equals(secondSdPath)) {//存在外置sd卡
            long size = SdcardUtils.getSDFreeSize(secondSdPath);
            Log.i("", "secondSdPath  size: " + size);
            if (size > 500 * 1024 * 1024) {
                Constant.rootDir = secondSdPath;
            } else {
                if (!"".equals(defaultSdPath)) {
                    Constant.rootDir = defaultSdPath;
                }
            }
            Log.i("", "secondSdPath  " + Constant.rootDir);
        } else {//不存在外置sd卡
            if (!"".equals(defaultSdPath)) {
                Constant.rootDir = defaultSdPath;
                Log.i("", "defaultSdPath  " + Constant.rootDir);
            }
        }
        initDataDir();
    }


    /**
     * BASEPATH is prefixed first because every other path is built from it: with root R, base B
     * and cache C the results are R+B and R+B+C. It must run once per set of relative paths, since
     * a second call would prefix again.
     */
    private void initDataDir() {
        Constant.BASEPATH = Constant.rootDir + Constant.BASEPATH;
        Constant.CACHEPATH = Constant.BASEPATH + Constant.CACHEPATH;
        Constant.DATAPATH = Constant.BASEPATH + Constant.DATAPATH; //apk应用文件

        Constant.DOWNLOADSPATH = Constant.BASEPATH + Constant.DOWNLOADSPATH; //下载文件
        Constant.TMPZIPPATH = Constant.BASEPATH + Constant.TMPZIPPATH;
        Constant.STATISTICPATH = Constant.BASEPATH + Constant.STATISTICPATH;
        Constant.BOOKMARKPATH = Constant.BASEPATH + Constant.BOOKMARKPATH;
        Constant.TEXTBOOK_COVER = Constant.BASEPATH + Constant.TEXTBOOK_COVER;
        Constant.TEXTBOOK_DPUBPATH = Constant.BASEPATH + Constant.TEXTBOOK_DPUBPATH;
        Constant.TEXTBOOK_PDFPATH = Constant.BASEPATH + Constant.TEXTBOOK_PDFPATH;
        Constant.TEXTBOOK_AR = Constant.BASEPATH + Constant.TEXTBOOK_AR;
        Constant.TEXTBOOK_EPUBPATH = Constant.BASEPATH + Constant.TEXTBOOK_EPUBPATH;
        Constant.TEXTBOOK_AUDIOPATH = Constant.BASEPATH + Constant.TEXTBOOK_AUDIOPATH;
        Constant.TEXTBOOK_VIDEOPATH = Constant.BASEPATH + Constant.TEXTBOOK_VIDEOPATH;
        Constant.TEXTBOOK_IMAGEPATH = Constant.BASEPATH + Constant.TEXTBOOK_IMAGEPATH;
        Constant.TEXTBOOK_PPTPATH = Constant.BASEPATH + Constant.TEXTBOOK_PPTPATH;
        Constant.TEXTBOOK_DOWNLAOD_DPUBS = Constant.BASEPATH + Constant.TEXTBOOK_DOWNLAOD_DPUBS;
        Constant.TEXTBOOK_EXAM = Constant.BASEPATH + Constant.TEXTBOOK_EXAM;
        Constant.TEXTBOOK_ZIP = Constant.BASEPATH + Constant.TEXTBOOK_ZIP;
        Constant.COURSE_PATH = Constant.BASEPATH + Constant.COURSE_PATH;
        Constant.USER_DATA = Constant.BASEPATH + Constant.USER_DATA;
        Constant.STUDENT_CENTER_BASE_PATH = Constant.BASEPATH + Constant.STUDENT_CENTER_BASE_PATH;
        Constant.STUDENT_CHART = Constant.BASEPATH + Constant.STUDENT_CHART;
        Constant.AUDIO_CONGIG_PATH = Constant.BASEPATH + Constant.AUDIO_CONGIG_PATH;
        Constant.AirPlay_ROOT = Constant.BASEPATH + Constant.AirPlay_ROOT;
        Constant.CLICK_PLAY_RECORD_DIR = Constant.BASEPATH + Constant.CLICK_PLAY_RECORD_DIR;
    }


    /**
     * Reverses initDataDir: each derived path drops the full BASEPATH length, then BASEPATH drops
     * the rootDir length. With root "/r", BASEPATH "/r/b" and CACHEPATH "/r/b/c", CACHEPATH
     * becomes "/c" and BASEPATH "/b".
     */
    private void resetDataDir() {
        Log.i("", "resetDataDir");
        int rootLen = Constant.BASEPATH.length();
        Constant.CACHEPATH = Constant.CACHEPATH.substring(rootLen);
        Constant.DATAPATH = Constant.DATAPATH.substring(rootLen);
        Constant.DOWNLOADSPATH = Constant.DOWNLOADSPATH.substring(rootLen);
        Constant.TMPZIPPATH = Constant.TMPZIPPATH.substring(rootLen);
        Constant.STATISTICPATH = Constant.STATISTICPATH.substring(rootLen);
        Constant.BOOKMARKPATH = Constant.BOOKMARKPATH.substring(rootLen);
        Constant.TEXTBOOK_COVER = Constant.TEXTBOOK_COVER.substring(rootLen);
        Constant.TEXTBOOK_DPUBPATH = Constant.TEXTBOOK_DPUBPATH.substring(rootLen);
        Constant.TEXTBOOK_PDFPATH = Constant.TEXTBOOK_PDFPATH.substring(rootLen);
        Constant.TEXTBOOK_AR = Constant.TEXTBOOK_AR.substring(rootLen);
        Constant.TEXTBOOK_EPUBPATH = Constant.TEXTBOOK_EPUBPATH.substring(rootLen);
        Constant.TEXTBOOK_AUDIOPATH = Constant.TEXTBOOK_AUDIOPATH.substring(rootLen);
        Constant.TEXTBOOK_VIDEOPATH = Constant.TEXTBOOK_VIDEOPATH.substring(rootLen);
        Constant.TEXTBOOK_IMAGEPATH = Constant.TEXTBOOK_IMAGEPATH.substring(rootLen);
        Constant.TEXTBOOK_PPTPATH = Constant.TEXTBOOK_PPTPATH.substring(rootLen);
        Constant.TEXTBOOK_DOWNLAOD_DPUBS = Constant.TEXTBOOK_DOWNLAOD_DPUBS.substring(rootLen);
        Constant.TEXTBOOK_EXAM = Constant.TEXTBOOK_EXAM.substring(rootLen);
        Constant.TEXTBOOK_ZIP = Constant.TEXTBOOK_ZIP.substring(rootLen);
        Constant.COURSE_PATH = Constant.COURSE_PATH.substring(rootLen);
        Constant.USER_DATA = Constant.USER_DATA.substring(rootLen);
        Constant.STUDENT_CENTER_BASE_PATH = Constant.STUDENT_CENTER_BASE_PATH.substring(rootLen);
        Constant.STUDENT_CHART = Constant.STUDENT_CHART.substring(rootLen);
        Constant.AUDIO_CONGIG_PATH = Constant.AUDIO_CONGIG_PATH.substring(rootLen);
        Constant.AirPlay_ROOT = Constant.AirPlay_ROOT.substring(rootLen);
        Constant.CLICK_PLAY_RECORD_DIR = Constant.CLICK_PLAY_RECORD_DIR.substring(rootLen);

        // BASEPATH is shortened last because the lines above need its full length, and rootDir
        // must still be the root used when prefixing.
        rootLen = Constant.rootDir.length();
        Constant.BASEPATH = Constant.BASEPATH.substring(rootLen);
    }

}
