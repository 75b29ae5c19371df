/*
 * Runs the bookshelf screen inside the main activity. It switches between a local shelf and two
 * cloud shelf views, a grouped one and a not-downloaded one, which share one progress bar and one
 * top menu. onCreateView resets the shelf-mode flags in the "data" preferences, seeds the default
 * book groups and bundled epub once, builds the pagers, imports an external book from a VIEW
 * intent, registers a broadcast receiver and starts the first refresh. Top-menu commands arrive
 * through one callback that toggles container visibility, and search, ordering and refresh then go
 * to whichever container is visible. Search state, sort mode and saved scroll positions carry
 * across onPause and onResume so refreshAllView can restore them.
 */
package com.galvovex.dps.main.shelf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.base.login.LoginActivity;
import com.galvovex.dps.base.shelf.tool.EBookCommand;
import com.galvovex.dps.base.shelf.tool.impl.IOnBooksSelectedChangedListener;
import com.galvovex.dps.base.shelf.view.BookGroupViewPager;
import com.galvovex.dps.base.shelf.view.BookGroupViewPagerListMode;
import com.galvovex.dps.base.shelf.view.OkCancelDialog;
import com.galvovex.dps.base.shelf.viewcloud.CloudGroupViewPager;
import com.galvovex.dps.base.shelf.viewcloud.CloudViewPager;
import com.galvovex.dps.db.cf.business.BookGroupSQLiteDatabase;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.main.shelf.impl.IRefreshOnClickCallBack;
import com.galvovex.dps.main.shelf.impl.ITopMenuOnClickCallBack;
import com.galvovex.dps.main.shelf.util.RefreshTask;
import com.galvovex.dps.main.shelf.view.ShelfTopMenusView;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.DoubleClickExitHelper;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.download.downloadfile.DownloadFileManager;
import com.galvovex.dps.utils.statistic.DurationStatistisUtil;
import com.galvovex.dps.utils.statistic.StatisticManager;
import com.galvovex.dps.view.eduactionrecord.sync.SynEpubEducationRecordManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Several callbacks cast getActivity() to MainActivity, so the fragment must be hosted by that
 * activity.
 */
public class ShelfFragmentNew extends Fragment {

    /**
     * Used as the log tag only by importExternalBook.
     */
    private final static String TAG = "ShelfActivity";
    
    /**
     * 标识云中、已归档、未归档状态
     */
    private boolean mCloudPerformClick = false;


    /**
     * Created in initDoubleClickExitHelper at the start of onCreateView; onKeyDown dereferences
     * it, so back keys must not be forwarded before the view is created.
     */
    private DoubleClickExitHelper mExitHelper; // 双击退出程序辅助类

    private Context mContext;
    /**
     * Static, so the value outlives any single fragment instance; both exit paths set this and
     * mCurrentCloudGroupName to null.
     */
    private static String mCurrentGroupName = "全部";// 目录名
    private static String mCurrentCloudGroupName = "全部";//目录名

    /**
     * The visibility of these two containers and of mRllCloudUndownload is the only state search
     * and showByOrder use to pick a target pager.
     */
    private LinearLayout mLocalShelf, mCloudShelf;
    private BookGroupViewPager mBookGroupViewPager;
    private BookGroupViewPagerListMode mBookGroupViewPagerListMode;
    private CloudGroupViewPager mCloudGroupViewPager;
    private CloudViewPager mCloudViewPager;
    private ShelfTopMenusView mTopMenuView;
    
    /**
     * 是否登录状态，禁止放与外面
     */
    public static boolean mUserLogout = false;

    private LinearLayout mRlTopLayout;
    private ProgressBar mProgressBar;

    private boolean isFirstTime = true;//用来判断是否是更改过,默认的位置

    private OkCancelDialog mOkCancelDialog;

    private boolean isShow = false;

    /**
     * Set from outside through isShowProgressbar; showProgressBar and the SHELF_LOCAL branch touch
     * the bar only while this is true.
     */
    private boolean isShowProgressBar = false;

    /**
     * Starts true, so the first time the fragment becomes visible setUserVisibleHint refreshes the
     * cloud shelf; SHELF_LOCAL clears it and SHELF_CLOUD sets it again.
     */
    private boolean isCloudClicked = true;

    /**
     * Set by search only for a non-empty term and cleared by the search-back command; while true,
     * refreshAllView and setUserVisibleHint rerun the saved term instead of a plain reload.
     */
    private boolean isSearchState = false;

    /**
     * Static, so the last trimmed search term survives recreation of the fragment and can be
     * replayed by refreshAllView.
     */
    private static String search = "";

    /**
     * While true, refreshAllView returns at once, so onResume does not reload the pagers
     * underneath the edit screen.
     */
    private boolean isInSortShelfMode = false;//处于书籍排序删除界面

    /**
     * Captured from the grouped and not-downloaded cloud pagers in onPause and passed back to
     * setSelection in refreshAllView.
     */
    private int mFirstVisiblePos = 0, mFirstVisiblePos1 = 0;

    /**
     * An instance field, so refresh(true) runs once per fragment instance even if the view is
     * created again.
     */
    private boolean mInitData = true;//判断是否第一次进入页面

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The steps below depend on their order: preferences before initViews (which writes to
        // mSp), initViews before importExternalBook and loadDefaultEpub (both use mTopMenuView).
        Log.i("shelf","onCreateView被调用");
        //竖屏
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must be assigned before initDoubleClickExitHelper, whose toast uses mContext, and before
        // inflateShelfView, which inflates through mContext.
        mContext = getActivity();
        initDoubleClickExitHelper();

        // The activity's launch intent; it decides both the external-book import and the cloud-tab
        // message dialog below.
        Intent intent = getActivity().getIntent();

        //每次切换书架状态为云书架
        mSp = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        // mSp and mEditor are kept in fields; doListCommand, initViews and the exit handler all
        // read or write through mSp.
        mEditor = mSp.edit();
        // Each new view starts on the cloud shelf in grid mode with the not-downloaded filter off;
        // CLOUD_SHELF_ALLORUNDOWNLOD later reads FUNCTION_UNDOWNLOAD from here.
        mEditor.putBoolean("cloudshelf_show", true);//为云书架状态
        mEditor.putBoolean(Constant.MODE_LOCALLIST, false);//为非列表模式
        mEditor.putBoolean(Constant.MODE_CLOUDLIST, false);//为非列表模式
        mEditor.putBoolean(Constant.FUNCTION_UNDOWNLOAD, false);
        // commit writes synchronously, so the values are stored before the views below are built.
        mEditor.commit();
        View view = inflateShelfView(getActivity());//判断加载页面
        // Runs before initViews so the default groups are in the database before any pager is
        // bound.
        insertDefaultBookGroup();
        // Opened lazily once per instance and closed in onDestroy.
        if (this.textBookSQLiteDatabase == null) {
            this.textBookSQLiteDatabase = new TextBookSQLiteDatabase(getActivity());
        }
        //禁止虚拟键盘
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initViews(view);

        // Only a VIEW action carrying data triggers an import; importExternalBook repeats the same
        // check on the same intent.
        if (intent != null && intent.getData() != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            // 导入外部书籍
            importExternalBook(getActivity().getIntent());
        }
        loadDefaultEpub();


        // A "cloud" tab extra shows the "msg" extra in a dialog; with no message, showMsgDialog
        // returns without showing anything.
        String tab = intent.getStringExtra("tab");
        if (tab != null && tab.equals("cloud")) {
            mCloudPerformClick = true;
            String content = intent.getStringExtra("msg");
            showMsgDialog(content);
            Log.i("", "oncreate showMsgDialog");
        } else {
            PackageManager pm = mContext.getPackageManager();
            try {
                String newVersion = pm.getPackageInfo(mContext.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        // Paired with unregisterReceiver in onDestroy.
        getActivity().registerReceiver(paperreceiver, new IntentFilter("com.galvovex.action.paper"));
        mEditor.putBoolean("cloudshelf_show", true).commit();

        // The initial refresh goes through RefreshTask, whose callback ends in refreshAllView.
        if (mInitData) {
            mInitData = false;
            refresh(true);//首次进入刷新
        }


        return view;
    }

    private SharedPreferences sp;


    /**
     * 首次启动时加载默认的epub
     */
    private void loadDefaultEpub() {
        // The flag is written right after loadDefaultEpub is called, with no check of any result,
        // so the bundled epub load is attempted only once for this preference store.
        sp = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        boolean has_export_default_book_epub = sp.getBoolean("has_export_default_book_epub", false);
        if (!has_export_default_book_epub) {
            mTopMenuView.loadDefaultEpub();
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("has_export_default_book_epub", true);
            editor.commit();
        }
    }

    /**
     * Shows the text in a dialog that can be closed only by its OK button; a null content shows
     * nothing.
     */
    private void showMsgDialog(String content) {
        if (content == null)
            return;
        final Dialog mMsgDialog = new Dialog(mContext, R.style.update_dialog);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.msg_show_notice_dialog, null);

        TextView msg = (TextView) v.findViewById(R.id.notice_msg);

        msg.setText(content);
        final Button btnOk = (Button) v.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mMsgDialog.dismiss();
            }
        });
        // Width is AndroidUtils.transform(500) on a pad and transform(300) otherwise; height wraps
        // the content.
        if (DPSApplication.isPad) {
            mMsgDialog.setContentView(v, new ViewGroup.LayoutParams(AndroidUtils.transform(500), ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            mMsgDialog.setContentView(v, new ViewGroup.LayoutParams(AndroidUtils.transform(300), ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        mMsgDialog.setCancelable(false);//设置点击空白处不能dismiss对话框，点击确定后才可以。
        mMsgDialog.setCanceledOnTouchOutside(false);
        mMsgDialog.show();

    }

    /**
     * Returns the inflated shelf layout. The choice uses
     * DPSApplication.isPadTemp, not isPad.
     */
    public View inflateShelfView(Context context) {
        View view;
        if (DPSApplication.isPadTemp) {
            // Inflates through mContext and ignores the context argument, so mContext must already
            // be set. The root is inflated with no parent because it is returned as the fragment's
            // view.
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.fragment_shelf_phone_2_pad_new, null);
        } else {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.fragment_shelf_phone_2_new, null);
        }

        return view;
    }


    /**
     * Package-private; written in onCreateView and reused there for a second cloudshelf_show
     * write.
     */
    SharedPreferences.Editor mEditor;
    private SharedPreferences mSp;
    private TextBookSQLiteDatabase textBookSQLiteDatabase;
    /**
     * Read from the auto-sync preference on double-click exit to decide whether to upload reading
     * progress.
     */
    private boolean isUpLoad;

    /**
     * 插入默认分组
     */
    private void insertDefaultBookGroup() {
        // Reuses the sp field that loadDefaultEpub also assigns.
        sp = getActivity().getSharedPreferences("data",
                Context.MODE_PRIVATE);

        boolean has_insert_default_book_group = sp
                .getBoolean("has_insert_default_book_group", false);
        // The done flag is stored only when inserting the default group returns true. If it
        // returns false, the whole block, Constant.GROUPS included, runs again on the next launch;
        // once true, later launches skip it.
        if (!has_insert_default_book_group) {
            BookGroupSQLiteDatabase bookGroupSQLiteDatabase = new BookGroupSQLiteDatabase(
                    getActivity());
            boolean flag = bookGroupSQLiteDatabase.insertBookGroup("全部");
            if (flag) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("has_insert_default_book_group", true);
                editor.commit();
            }
            for (String str : Constant.GROUPS) {//新插入的
                bookGroupSQLiteDatabase.insertBookGroup(str);
            }
            // Closed here because this helper is local to the method.
            bookGroupSQLiteDatabase.close();
        }
    }

    /**
     * 导入外部书籍
     *
     * @param intent Intent
     */
    private void importExternalBook(Intent intent) {
        // Chooses the importer by path suffix. The patterns are case-sensitive and anchored at the
        // end, so "/sdcard/a.dpub" goes to the dpub branch while "/sdcard/a.PDF" gets the
        // cannot-open toast.
        Uri uri = intent.getData();

        if (uri != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            String path = uri.getPath();
            //判断是否为dpub
            Pattern pattern = Pattern.compile(".*(\\.dpub)$");
            Boolean flag = pattern.matcher(path).matches();

            // Looked up once and shared by all three branches.
            LogTag.i(TAG, "URI = " + uri.toString() + ",Path=" + path + ", Authority=" + uri.getAuthority() + ", Host=" + uri.getHost());
            //判断登录
            ActivateInfos activateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
            if (flag) {
                // With no activation record or an empty login name, the path goes to LoginActivity
                // under a type-specific extra and the hosting activity finishes.
                if (activateInfos == null || TextUtils.isEmpty(activateInfos.getLoginName())) {
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    i.putExtra("ExternalDpub", path);
                    getActivity().startActivity(i);
                    getActivity().finish();
                } else {
                    ArrayList<String> filepath = new ArrayList<String>();
                    filepath.add(path);
                    mTopMenuView.setHasDpubBook();
                    mTopMenuView.setIsExternalDpub();
                    // A dpub is handed over as a one-element list after the two flags on the menu
                    // are set.
                    mTopMenuView.startDeCompress(filepath, false);
                }
            } else {
                //判断是否为pdf

                Pattern pattern1 = Pattern.compile(".*(\\.pdf)$");
                Boolean flag1 = pattern1.matcher(path).matches();
                if (flag1) {
                    if (activateInfos == null || TextUtils.isEmpty(activateInfos.getLoginName())) {
                        Intent i = new Intent(getActivity(), LoginActivity.class);
                        i.putExtra("ExternalPdf", path);
                        getActivity().startActivity(i);
                        getActivity().finish();
                    } else {
                        // PDF and epub both open through gotoExternalBook and differ only in the
                        // type code, 1 here and 2 for epub.
                        mTopMenuView.gotoExternalBook(path, 1);
                    }
                } else {
                    //判断是否为epub
                    pattern1 = Pattern.compile(".*(\\.epub)$");
                    flag1 = pattern1.matcher(path).matches();
                    if (flag1) {
                        if (activateInfos == null || TextUtils.isEmpty(activateInfos.getLoginName())) {
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            i.putExtra("ExternalEpub", path);
                            getActivity().startActivity(i);
                            getActivity().finish();
                        } else {
                            mTopMenuView.gotoExternalBook(path, 2);
                        }
                    } else {
                        // Any other suffix closes the hosting activity after the toast.
                        Toast.makeText(getActivity(), "该文件无法打开。", Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
                }
            }
        }
    }

    LinearLayout mRllCloudUndownload;

    private void initViews(View view) {
        mRlTopLayout = (LinearLayout) view.findViewById(R.id.top_layout);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mProgressBar.setVisibility(View.GONE);
        // Falls back to 0 when the platform dimension is missing, which collapses the top spacer.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // The cast requires the top layout's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRlTopLayout.getLayoutParams();
        params.height = statusBarHeight;
        mRlTopLayout.setLayoutParams(params);

        mRllCloudUndownload = (LinearLayout) view.findViewById(R.id.layout_shelf_cloud_undownload);

        mCloudShelf = (LinearLayout) view.findViewById(R.id.layout_shelf_cloud);
        mLocalShelf = (LinearLayout) view.findViewById(R.id.layout_shelf_local);

        // All four pagers bind to the same shelf_layout root; their containers are shown and
        // hidden through the visibility of mLocalShelf, mCloudShelf and mRllCloudUndownload.
        mBookGroupViewPager = new BookGroupViewPager(getActivity());
        mBookGroupViewPager.bindView(view.findViewById(R.id.shelf_layout));

        // The listener reads mTopMenuView only when it fires, so it can be registered before the
        // menu view is created below.
        mBookGroupViewPager.setOnBooksSelectedChangedListener(new IOnBooksSelectedChangedListener() {
            @Override
            public void selectedBooksChanged(ArrayList<String> selectedBooks) {

                mTopMenuView.selectedBooksChanged(selectedBooks);
            }
        });
        mBookGroupViewPagerListMode = new BookGroupViewPagerListMode(getActivity());
        mBookGroupViewPagerListMode.bindView(view.findViewById(R.id.shelf_layout));
        mBookGroupViewPagerListMode.setOnBooksSelectedChangedListener(new IOnBooksSelectedChangedListener() {
            @Override
            public void selectedBooksChanged(ArrayList<String> selectedBooks) {
                mTopMenuView.selectedBooksChanged(selectedBooks);
            }
        });

        mCloudGroupViewPager = new CloudGroupViewPager(getActivity());
        // Both cloud pagers share the fragment's progress bar with the top menu.
        mCloudGroupViewPager.setProgressBarView(mProgressBar);
        mCloudGroupViewPager.bindView(view.findViewById(R.id.shelf_layout));
        mCloudGroupViewPager.setOnBooksSelectedChangedListener(new IOnBooksSelectedChangedListener() {
            @Override
            public void selectedBooksChanged(ArrayList<String> selectedBooks) {
                mTopMenuView.selectedBooksChanged(selectedBooks);
            }
        });

        mCloudViewPager = new CloudViewPager(getActivity());
        mCloudViewPager.setProgressBarView(mProgressBar);
        mCloudViewPager.bindView(view.findViewById(R.id.shelf_layout));

        //顶部菜单栏初始化
        mTopMenuView = new ShelfTopMenusView(getActivity(), getActivity(), mProgressBar);
        mTopMenuView.bindViews(view.findViewById(R.id.shelf_layout));
        mTopMenuView.setTopLayout(mRlTopLayout);
        mTopMenuView.addTopMenuOnClickCallBack(new ITopMenuOnClickCallBack() {

            @Override
            public void doCommand(EBookCommand command) {
                // Cloud shows the grouped shelf and hides the local one. isCloudClicked is
                // what lets setUserVisibleHint refresh the cloud shelf later.
                switch (command) {
                    // Shows the progress bar if enabled and switches to the grouped cloud
                    // container, refreshing both cloud pagers.
                    case SHELF_CLOUD://云书架
                        showProgressBar();
                        mLocalShelf.setVisibility(View.INVISIBLE);
                        mCloudShelf.setVisibility(View.VISIBLE);
                        mCloudGroupViewPager.reflashView();
                        isFirstTime = false;
                        mCloudViewPager.reflashView();
                        isCloudClicked = true;
                        break;
                    case SHELF_LOCAL://本地书架
                        // Hides the bar only when progress display was enabled through
                        // isShowProgressbar.
                        if (mProgressBar != null && isShowProgressBar) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                        mBookGroupViewPager.reflashView();//已下载: the books downloaded since the shelf loaded
                        mLocalShelf.setVisibility(View.VISIBLE);
                        mCloudShelf.setVisibility(View.INVISIBLE);
                        // The not-downloaded container is hidden too, so search and ordering fall
                        // through to the local shelf.
                        mRllCloudUndownload.setVisibility(View.INVISIBLE);
                        isCloudClicked = false;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void doSearchCommand(EBookCommand command, String searchString) {
                // Any loading indicator is hidden before results are shown.
                if (mProgressBar != null && mProgressBar.isShown()) {
                    mProgressBar.setVisibility(View.GONE);
                }
                ((MainActivity) getActivity()).hideMainTab(true);//图标和阅读隐藏
                search(searchString);
            }

            @Override
            public void doOrderShowCommand(EBookCommand command, String orderType) {
                showByOrder(orderType);

            }

            @Override
            //全部|已下载-->点击事件
            public void doListCommand(EBookCommand command) {
                // The local grid is always refreshed; of the two cloud pagers only the one that is
                // shown is reloaded, and isShown also checks the pager's ancestors.
                switch (command) {
                    case LIST_MODE:
                        if (mBookGroupViewPager != null)
                            mBookGroupViewPager.reflashView();
                        if (mCloudGroupViewPager.isShown()) {
                            mCloudGroupViewPager.reflashView();
                        } else if (mCloudViewPager.isShown()) {
                            mCloudViewPager.reflashView();
                        }
                        break;
                    case IMPORT_TEXTBOOK:
                        mBookGroupViewPager.reflashView();
                        mCloudGroupViewPager.reflashView();
                        break;
                    // Hides the local shelf with GONE, then picks a cloud view from the
                    // FUNCTION_UNDOWNLOAD preference. With the flag true, the not-downloaded
                    // container is shown and the grouped one hidden; with it false, the reverse.
                    case CLOUD_SHELF_ALLORUNDOWNLOD://云书架点击分组全部/未下载的处理
                        mLocalShelf.setVisibility(View.GONE);
                        if (mSp.getBoolean(Constant.FUNCTION_UNDOWNLOAD, false)) {
                            mCloudShelf.setVisibility(View.INVISIBLE);
                            mCloudViewPager.reflashView();
                            mRllCloudUndownload.setVisibility(View.VISIBLE);
                        } else {
                            mRllCloudUndownload.setVisibility(View.INVISIBLE);
                            mCloudGroupViewPager.reflashView();
                            mCloudShelf.setVisibility(View.VISIBLE);
                        }
                        break;

                    default:
                        break;
                }

            }

            @Override
            public void doSortShelfCommand(EBookCommand command) {
                // Entering edit mode shows the local shelf without its recent section, sets
                // isInSortShelfMode so onResume leaves it alone, and hides the main tab; finishing
                // undoes each step.
                if (command == EBookCommand.EDIT_BOOKS) {
                    mBookGroupViewPager.reflashView();//the books downloaded since the shelf loaded, to pick from
                    mLocalShelf.setVisibility(View.VISIBLE);
                    mCloudShelf.setVisibility(View.INVISIBLE);
                    mBookGroupViewPager.hideRecentLayout(true);
                    isInSortShelfMode = true;
                    ((MainActivity) getActivity()).hideMainTab1(true);
                } else if (command == EBookCommand.COMPLETE_EDIT_BOOKS) {
                    mLocalShelf.setVisibility(View.INVISIBLE);
                    mCloudShelf.setVisibility(View.VISIBLE);
                    mBookGroupViewPager.hideRecentLayout(false);
                    isInSortShelfMode = false;
                    ((MainActivity) getActivity()).hideMainTab1(false);
                }

                // Both edit commands are forwarded to the local pager, and the grouped cloud shelf
                // is rebuilt afterwards either way.
                mBookGroupViewPager.doCommand(command);
                //刷新云书架
                mCloudGroupViewPager.refreshShelfView();
            }

            @Override
            public void doSortShelfDeleteCommand(EBookCommand command, List<String> selectedfilepath) {
                // The paths to delete are passed in before the command runs, and the list-mode
                // pager receives the same command.
                if (mBookGroupViewPager != null) {
                    mBookGroupViewPager.updateDeleteBooks(selectedfilepath);
                    mBookGroupViewPager.doCommand(command);
                }
                if (mBookGroupViewPagerListMode != null) {
                    mBookGroupViewPagerListMode.doCommand(command);
                }
                //刷新云书架
                mCloudGroupViewPager.refreshShelfView();
            }


            @Override
            public void doSearchListBackCommand(EBookCommand command) {//返回
                // Both branches clear the search in both cloud pagers. They differ only in how the
                // grouped pager is redrawn: reflashView when it is shown, showView otherwise.
                showProgressBar();
                if (mCloudGroupViewPager.isShown()) {
                    mCloudGroupViewPager.cancelSearchState();
                    mCloudViewPager.cancelSearchState();
                    mCloudGroupViewPager.reflashView();
                    mCloudViewPager.reflashView();
                } else {
                    mCloudGroupViewPager.cancelSearchState();
                    mCloudViewPager.cancelSearchState();
                    mCloudGroupViewPager.showView();
                    mCloudViewPager.reflashView();
                }

                isSearchState = false;
                ((MainActivity) getActivity()).hideMainTab(false);//返回时展示阅读

            }
        });

        // Each build of the views resets the saved cloud sort choice to the default radio button
        // id.
        mSp.edit().putInt(Constant.ORDERTYPE_CLOUD, R.id.rb_order_default).commit();
    }

    /**
     * An empty term returns before any state changes. Otherwise the term is trimmed, for example "
     * abc " becomes "abc", and stored in the static field so refreshAllView can replay it.
     */
    private void search(String search) {

        if (StringUtil.isEmpty(search)) {
            return;
        }
        isSearchState = true;
        search = search.toString().trim();
        ShelfFragmentNew.search = search;
        // Checks the local, grouped cloud and not-downloaded containers in that order, comparing
        // only their own visibility flags. A local search updates both the grid and the list-mode
        // pager.
        if (mLocalShelf.getVisibility() == View.VISIBLE) {
            mBookGroupViewPager.onSearchResult(search);
            mBookGroupViewPagerListMode.onSearchResult(search);
            Log.i("search", "shelf");
        } else if (mCloudShelf.getVisibility() == View.VISIBLE) {
            mCloudGroupViewPager.onSearchResult(search);
            Log.i("search", "cloud");
        } else if (mRllCloudUndownload.getVisibility() == View.VISIBLE) {
            mCloudViewPager.onSearchResult(search);
        }
    }

    /**
     * A null order type is ignored. Unlike search, the not-downloaded container is checked before
     * the grouped cloud one.
     */
    private void showByOrder(String orderType) {
        if (null != orderType) {
            if (mLocalShelf.getVisibility() == View.VISIBLE) {
                mBookGroupViewPager.onSearchResultByOrder(orderType);
                Log.i("search", "shelf");
            } else if (mRllCloudUndownload.getVisibility() == View.VISIBLE) {
                mCloudViewPager.onSearchResultByOrder(orderType);
                Log.i("search", "cloud");
            } else if (mCloudShelf.getVisibility() == View.VISIBLE) {
                mCloudGroupViewPager.onSearchResultByOrder(orderType);
                Log.i("search", "cloud_s");
            }
        }
    }

    /**
     * Reloads the not-downloaded cloud pager and the local grid but not the grouped cloud pager.
     */
    public void refreshView() {
        mCloudViewPager.reflashView();
        mBookGroupViewPager.reflashView();
    }

    //显示当前书架--可视化
    @Override
    public void onResume() {
        super.onResume();
        refreshAllView();
    }

    /**
     * Also reached through mRefreshCallBack after a RefreshTask finishes. The null checks let it
     * run before initViews has built the pagers.
     */
    public void refreshAllView() {
        if (isInSortShelfMode == true)//处于书籍排序删除界面
        {
            return;
        }
        if (isSearchState) {
            search(search);
        } else {
            if (mBookGroupViewPager != null)
                mBookGroupViewPager.reflashView();
            if (mCloudGroupViewPager != null) {
                mCloudGroupViewPager.reflashView();
                // Restores the scroll position captured in onPause.
                mCloudGroupViewPager.setSelection(mFirstVisiblePos);//回到上次停留的位置,全部/已归档 处理
            }
            if (mCloudViewPager != null) {
                mCloudViewPager.reflashView();
                mCloudViewPager.setSelection(mFirstVisiblePos1);//回到上次停留的位置
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Reset first, so a pager that is still null restores to position 0.
        mFirstVisiblePos = 0;
        mFirstVisiblePos1 = 0;
        if (this.mCloudGroupViewPager != null) {
            mFirstVisiblePos = this.mCloudGroupViewPager.getFirstVisiblePos();
        }
        if (this.mCloudViewPager != null) {
            mFirstVisiblePos1 = this.mCloudViewPager.getFirstVisiblePos();
        }

    }

    /**
     * Not a Fragment override: the host activity has to forward key events. Back goes to the exit
     * helper; other keys return false so the activity handles them.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return mExitHelper.onKeyDown(keyCode, event);
        }
        return false;
    }


    /**
     * 双击退出初始化
     */
    private void initDoubleClickExitHelper() {
        // 双击退出程序帮助类
        mExitHelper = new DoubleClickExitHelper();
        // The first back press only shows a toast; the second one ends the session.
        mExitHelper.setOnDoubleClickedListener(new DoubleClickExitHelper.OnExitClickedListener() {
            @Override
            public void OnClicked() {
                Toast.makeText(mContext, "请再次点击退出应用", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnDoubleClicked() {
                // todo 关于下载任务可以考虑，把它关闭，或者利用读取进度的计数器，来判断是否可以退出
                DownloadFileManager.getInstance().closeDownloadTask();

                mCurrentGroupName = null;
                mCurrentCloudGroupName = null;
                //用户双击退出时上报活跃结束事件
                DurationStatistisUtil.clientActive(DurationStatistisUtil.clientActiveTime,
                        System.currentTimeMillis(),
                        System.currentTimeMillis() - DurationStatistisUtil.clientUpdateTime + DurationStatistisUtil.clientDureation);
                //客户端活跃事件
                StatisticManager t = new StatisticManager(getActivity());
                // The statistics upload runs on a new plain thread so the finish below is not held
                // up.
                new Thread(t).start();

                //登出
                mUserLogout = true;
                // Reading progress is uploaded only when the auto-sync preference is on; the
                // upload is started before the activity finishes.
                isUpLoad = mSp.getBoolean("auto_sync_when_into_or_out_textbook", false);
                if (isUpLoad) {
                    exitUpLoadProgress();
                }

                getActivity().finish();
                // Set after finish() has been requested.
                DPSApplication.mStatus = 301;
            }
        });
    }

    /**
     * The dialog is created once and reused. OK runs the same exit steps as a double back press
     * except the progress sync; Cancel does nothing.
     */
    public void showAlertDialog(String msg) {
        if (mOkCancelDialog == null) {
            mOkCancelDialog = new OkCancelDialog(getActivity());
        }
        mOkCancelDialog.show(msg, new OkCancelDialog.onOkCancelListener() {
            @Override
            public void onOkBtnClick() {
                // 退出程序
                // todo 关于下载任务可以考虑，把它关闭，或者利用读取进度的计数器，来判断是否可以退出
                DownloadFileManager.getInstance().closeDownloadTask();
                mCurrentGroupName = null;
                mCurrentCloudGroupName = null;
                //用户退出时上报活跃结束事件
                DurationStatistisUtil.clientActive(DurationStatistisUtil.clientActiveTime,
                        System.currentTimeMillis(),
                        System.currentTimeMillis() - DurationStatistisUtil.clientUpdateTime + DurationStatistisUtil.clientDureation);
                //客户端活跃事件上传
                StatisticManager t = new StatisticManager(getActivity());
                new Thread(t).start();

                //登出
                mUserLogout = true;
                getActivity().finish();
                DPSApplication.mStatus = 301;
            }

            @Override
            public void onCancelBtnClick() {

            }
        });
    }

    /**
     * For the paper action, records a statistics update and starts an upload thread; any other
     * action is ignored.
     */
    private BroadcastReceiver paperreceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("", "paperreceiver");
            if ("com.galvovex.action.paper".equals(intent.getAction())) {
                String paperId = intent.getStringExtra("paperid");
                Log.i("", "paperreceiver 111");
                DurationStatistisUtil.updateStatData(6, 100, null);
                StatisticManager tra = new StatisticManager(mContext);
                new Thread(tra).start();
            }
        }

    };
    /**
     * Set on every RefreshTask so a completed refresh redraws all pagers through refreshAllView.
     */
    IRefreshOnClickCallBack mRefreshCallBack = new IRefreshOnClickCallBack() {
        @Override
        public void onRefresh() {
            refreshAllView();
        }
    };

    /**
     * ifrefresh is forwarded to the task, which shares the fragment's progress bar. The string
     * array holds three null entries and is passed as the execute arguments.
     */
    public void refresh(boolean ifrefresh) {
        RefreshTask task = new RefreshTask(mContext, ifrefresh, mProgressBar, false);
        String[] params = new String[3];
        task.setOnRefreshListenr(mRefreshCallBack);
        task.execute(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes the database opened lazily in onCreateView and clears the field.
        if (this.textBookSQLiteDatabase != null) {
            this.textBookSQLiteDatabase.close();
            this.textBookSQLiteDatabase = null;
        }
        // Matches the registerReceiver call in onCreateView.
        getActivity().unregisterReceiver(paperreceiver);
    }

    // 配置文件退出上传
    public void exitUpLoadProgress() {
        // The user id is null when the preference is absent, and that null is passed on unchanged.
        String mLoginName = mSp.getString("user_id", null);
        SynEpubEducationRecordManager.SyncUpLoadEducationRecord(getActivity(), mLoginName, "progressBookid");
    }

    public void goToCloudShelf() {
    }


    /**
     * Controls whether showProgressBar and the SHELF_LOCAL branch change the bar's visibility.
     */
    public void isShowProgressbar(boolean show) {
        isShowProgressBar = show;
    }

    private void showProgressBar() {
        if (mProgressBar != null && isShowProgressBar) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    // 监听屏幕旋转
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new orientation goes to the grid and both cloud pagers; the list-mode pager and the
        // top menu are not notified.
        mBookGroupViewPager.onDirectionChanged(newConfig.orientation);
        mCloudGroupViewPager.onDirectionChanged(newConfig.orientation);
        mCloudViewPager.onDirectionChanged(newConfig.orientation);
    }


    // 常规用户登录后，从不同的/第一次进入书架页面时都重新加载
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i("shelf","setUserVisibleHint被调用"+isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // May be called before onCreateView, so the null check on mCloudShelf guards against
        // missing views. Nothing happens after the local shelf was chosen, and in search state the
        // saved term is replayed instead of a refresh.
        if (isVisibleToUser && mCloudShelf != null && isCloudClicked) {
            if (mCloudGroupViewPager != null) {
                if (!isSearchState) {
                    mCloudGroupViewPager.notifyRefresh();
                } else {
                    search(search);
                }
            }
        }
    }
}
