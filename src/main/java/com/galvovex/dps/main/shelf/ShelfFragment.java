/*
 * Hosts the book shelf screen, switching between a local shelf and a cloud shelf and keeping
 * search, sort, list-mode and delete commands in step across them. onCreateView resets the shelf
 * flags in the shared "data" preferences and seeds the default book groups. It then builds the
 * view pagers and the top menu, and handles a book file that was opened from outside the app. The
 * top menu reports each user action through an ITopMenuOnClickCallBack, and the fragment routes it
 * to whichever shelf layout is currently visible. Static fields hold the group names and the last
 * search keyword, which are replayed on resume and when the fragment becomes visible again. Exit
 * runs through a double back press or a confirm dialog, which stop downloads, record usage
 * statistics and finish the activity.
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
import com.galvovex.dps.main.shelf.impl.ITopMenuOnClickCallBack;
import com.galvovex.dps.main.shelf.view.ShelfTopMenusView;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.DoubleClickExitHelper;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.download.downloadfile.DownloadFileManager;
import com.galvovex.dps.utils.statistic.DurationStatistisUtil;
import com.galvovex.dps.utils.statistic.StatisticDataUtil;
import com.galvovex.dps.utils.statistic.StatisticManager;
import com.galvovex.dps.view.eduactionrecord.sync.SynEpubEducationRecordManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Owns four pagers: two views of the local shelf (grid and list mode) and two cloud views. Layout
 * visibility decides which pagers receive search, order and sort commands.
 */
public class ShelfFragment extends Fragment {
    private final static String TAG = "ShelfActivity";
    /**
     * Grid and list-mode pagers are both bound to layout_shelf_local. LIST_MODE toggles between
     * them, and most refresh paths update both so that either one is current when shown.
     */
    private BookGroupViewPager mBookGroupViewPager;
    private BookGroupViewPagerListMode mBookGroupViewPagerListMode;

    private LinearLayout mLocalShelf;
    private LinearLayout mCloudShelf;

    private CloudGroupViewPager mCloudGroupViewPager;
    private OkCancelDialog mOkCancelDialog;
    /**
     * Container for the not-yet-downloaded cloud list, bound to mCloudViewPager.
     * CLOUD_SHELF_ALLORUNDOWNLOD swaps it with mCloudShelf.
     */
    LinearLayout mRllCloudUndownload;
    //云书城list
    private CloudViewPager mCloudViewPager;

    /**
     * Static, so the values outlive this fragment instance. Both exit paths set them to null,
     * after which SHELF_LOCAL no longer reapplies a group name.
     */
    private static String mCurrentGroupName = "全部";
    private static String mCurrentCloudGroupName = "全部";
    private DoubleClickExitHelper mExitHelper;

    private ShelfTopMenusView mTopMenuView;
    private Context mContext;
    private SharedPreferences mSp;
    SharedPreferences.Editor mEditor;
    private TextBookSQLiteDatabase textBookSQLiteDatabase;
    /**
     * Set to true by both exit paths just before the activity finishes.
     */
    public static boolean mUserLogout = false;
    private boolean mCloudPerformClick = false;
    private boolean isFirstTime = true;
    private boolean isUpLoad;
    /**
     * Opens the same "data" preferences file as mSp. It is assigned in insertDefaultBookGroup and
     * loadDefaultEpub during onCreateView, and LIST_MODE reads "cloudshelf_show" through it.
     */
    private SharedPreferences sp;
    private boolean isShow = false;
    private LinearLayout mRlTopLayout;
    private ProgressBar mProgressBar;
    /**
     * Gate for the shared progress bar: showProgressBar shows it, and SHELF_LOCAL hides it, only
     * while this is true. isShowProgressbar sets it.
     */
    private boolean isShowProgressBar = false;
    /**
     * True after SHELF_CLOUD and false after SHELF_LOCAL; setUserVisibleHint refreshes the cloud
     * shelf only while it is true.
     */
    private boolean isCloudClicked = false;
    /**
     * Set by search and cleared by doSearchListBackCommand. While it is true, onResume and
     * setUserVisibleHint rerun the stored keyword instead of doing a plain refresh.
     */
    private boolean isSearchState = false;
    /**
     * Static trimmed keyword from the last non-empty search, replayed by refreshAllView and
     * setUserVisibleHint.
     */
    private static String search = "";

    /**
     * The order of steps matters: initViews must run before importExternalBook and
     * loadDefaultEpub, because both call into mTopMenuView, which initViews creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i("shelf","onCreateView被调用");
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = getActivity();
        initDoubleClickExitHelper();
        Intent intent = getActivity().getIntent();
        // Each creation resets the cloud-shown, local and cloud list-mode, and undownload flags to
        // false. The shelf therefore starts in grid mode with the full cloud list, whatever the
        // last session left behind.
        mSp = getActivity().getSharedPreferences("data",
                mContext.MODE_PRIVATE);
        mEditor = mSp.edit();
        mEditor.putBoolean("cloudshelf_show", false);
        mEditor.putBoolean(Constant.MODE_LOCALLIST,false);
        mEditor.putBoolean(Constant.MODE_CLOUDLIST,false);
        mEditor.putBoolean(Constant.FUNCTION_UNDOWNLOAD, false);
        mEditor.commit();

        View javaSideView = isPad(getActivity());
        // Runs before initViews, and also assigns sp, which the LIST_MODE handler reads later.
        insertDefaultBookGroup();
        if (textBookSQLiteDatabase == null) {
            textBookSQLiteDatabase = new TextBookSQLiteDatabase(getActivity());
        }
        // Keeps the soft keyboard hidden when the shelf window takes focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initViews(javaSideView);
        // Only an intent carrying a data URI together with the view action is treated as an
        // external book to import.
        if (intent != null && intent.getData() != null && Intent.ACTION_VIEW == intent.getAction()) {
            importExternalBook(getActivity().getIntent());
        }
        // 拷贝默认epub，只拷贝第一次
        loadDefaultEpub();

        // A "tab" extra of "cloud" marks the cloud-shelf request and shows the "msg" extra in a
        // dialog. showMsgDialog does nothing when that extra is absent.
        String type = intent.getStringExtra("tab");
        if (type != null && type.equals("cloud")) {
            mCloudPerformClick = true;
            showMsgDialog(intent.getStringExtra("msg"));
            Log.i("", "oncreate showMsgDialog");
        } else {
            try {
                String versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        // Registered against the activity here and unregistered in onDestroy, so the two calls
        // must stay paired.
        getActivity().registerReceiver(paperReceiver, new IntentFilter(
                "com.galvovex.action.paper"));
        mEditor.putBoolean("cloudshelf_show", false).commit();
        return javaSideView;
    }

    /**
     * Exports the bundled epub once per installation. The flag is written as soon as
     * mTopMenuView.loadDefaultEpub returns, so later creations skip the export.
     */
    private void loadDefaultEpub() {
        sp = getActivity().getSharedPreferences("data",
                mContext.MODE_PRIVATE);
        boolean hasExported = sp.getBoolean("has_export_default_book_epub", false);
        if (!hasExported) {
            mTopMenuView.loadDefaultEpub();
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("has_export_default_book_epub", true);
            editor.commit();
        }

    }

    /**
     * Shows a modal notice that the back key and outside taps cannot close; only the OK button
     * dismisses it. Its width is 500 transformed units on a pad and 300 otherwise.
     */
    private void showMsgDialog(String msg) {
        if (null == msg) return;
        final Dialog msgDialog = new Dialog(mContext, R.style.update_dialog);
        View mainView = LayoutInflater.from(mContext).inflate(
                R.layout.msg_show_notice_dialog, null);
        TextView msgText = (TextView) mainView.findViewById(R.id.notice_msg);
        msgText.setText(msg);
        Button btnOK = (Button) mainView.findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgDialog.dismiss();
            }
        });

        //适应pad布局
        if (DPSApplication.isPad) {
            msgDialog.setContentView(mainView, new ViewGroup.LayoutParams(AndroidUtils.transform(500), ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            msgDialog.setContentView(mainView, new ViewGroup.LayoutParams(AndroidUtils.transform(300), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        msgDialog.setCancelable(false);
        msgDialog.setCanceledOnTouchOutside(false);

        msgDialog.show();
    }

    /**
     * Seeds the "全部" group and every entry of Constant.GROUPS on first run. The flag is set only
     * when inserting "全部" returns true. If that insert fails, the whole block, including GROUPS,
     * runs again on the next creation, and whether that repeats rows depends on insertBookGroup.
     */
    private void insertDefaultBookGroup() {
        sp = getActivity().getSharedPreferences("data",
                mContext.MODE_PRIVATE);
        boolean hasInserted = sp.getBoolean("has_insert_default_book_group",
                false);
        if (!hasInserted) {
            BookGroupSQLiteDatabase database = new BookGroupSQLiteDatabase(getActivity());
            if (database.insertBookGroup("全部")) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("has_insert_default_book_group", true);
                editor.commit();
            }
            for (String group : Constant.GROUPS) {
                database.insertBookGroup(group);
            }
            database.close();
        }
    }


    /**
     * The type is chosen by a case-sensitive regex on the end of the URI path. For example,
     * "/sdcard/a.dpub" is decompressed, "a.pdf" opens as type 1, "a.epub" opens as type 2, and
     * "a.PDF" matches none, so it shows a toast and finishes the activity.
     */
    private void importExternalBook(Intent intent) {
        Uri mUri = intent.getData();
        if (mUri != null && Intent.ACTION_VIEW == intent.getAction()) {
            String path = mUri.getPath();
            Boolean isDpub = Pattern.compile(".*(\\.dpub)$").matcher(path).matches();
            LogTag.i(TAG, "URI = " + mUri.toString() + ",Path=" + path + ", Authority=" + mUri.getAuthority() + ", Host=" + mUri.getHost());
            ActivateInfosDao activateInfosDao = ActivateInfosDao.getInstance();
            // A user counts as logged in when an ActivateInfos record exists and its login name is
            // non-empty. Otherwise each book type hands its path to LoginActivity under its own
            // extra key and closes this activity.
            ActivateInfos item = activateInfosDao.getMyActivateInfos(mContext);
            if (isDpub) {
                if (item != null && !TextUtils.isEmpty(item.getLoginName())) {
                    ArrayList<String> externalDpubList = new ArrayList<String>();
                    externalDpubList.add(path);
                    // Both flags are set on the top menu before decompression starts, and the
                    // single path is wrapped in a one-element list for startDeCompress.
                    mTopMenuView.setHasDpubBook();
                    mTopMenuView.setIsExternalDpub();
                    mTopMenuView.startDeCompress(externalDpubList, false);
                } else {
                    Intent intentF = new Intent(getActivity(), LoginActivity.class);
                    intentF.putExtra("ExternalDpub", path);
                    getActivity().startActivity(intentF);
                    getActivity().finish();
                }

            } else {
                Boolean isPdf = Pattern.compile(".*(\\.pdf)$").matcher(path).matches();
                if (isPdf) {

                    if (item != null && !TextUtils.isEmpty(item.getLoginName())) {
                        mTopMenuView.gotoExternalBook(path, 1);
                    } else {
                        Intent intentF = new Intent(getActivity(), LoginActivity.class);
                        intentF.putExtra("ExternalPdf", path);
                        getActivity().startActivity(intentF);
                        getActivity().finish();
                    }

                } else {
                    Boolean isEpub = Pattern.compile(".*(\\.epub)$").matcher(path).matches();
                    if (isEpub) {
                        if (item != null && !TextUtils.isEmpty(item.getLoginName())) {
                            mTopMenuView.gotoExternalBook(path, 2);
                        } else {
                            Intent intentF = new Intent(getActivity(), LoginActivity.class);
                            intentF.putExtra("ExternalEpub", path);
                            getActivity().startActivity(intentF);
                            getActivity().finish();
                        }
                    } else {
                        Toast.makeText(getActivity(), "该文件无法打开。", Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
                }
            }
        }
    }

    /**
     * Looks up the layouts and creates the pagers and the top menu. The progress bar starts hidden
     * and is shared by both cloud pagers and the menu.
     */
    private void initViews(View javaSideView) {
        mRlTopLayout = (LinearLayout) javaSideView.findViewById(R.id.top_layout);
        mProgressBar = (ProgressBar) javaSideView.findViewById(R.id.progress_bar);
        mProgressBar.setVisibility(View.GONE);

        mRllCloudUndownload = (LinearLayout) javaSideView.findViewById(R.id.layout_shelf_cloud_undownload);
        mLocalShelf = (LinearLayout) javaSideView.findViewById(R.id.layout_shelf_local);
        mCloudShelf = (LinearLayout) javaSideView.findViewById(R.id.layout_shelf_cloud);

        mBookGroupViewPager = new BookGroupViewPager(getActivity());
        mBookGroupViewPager.bindView(javaSideView.findViewById(R.id.layout_shelf_local));
        // Either local view forwards its selection changes to the top menu, so the menu tracks
        // selected books in grid or list mode alike.
        mBookGroupViewPager.setOnBooksSelectedChangedListener(new IOnBooksSelectedChangedListener() {

            @Override
            public void selectedBooksChanged(ArrayList<String> items) {
                mTopMenuView.selectedBooksChanged(items);
            }
        });

        mBookGroupViewPagerListMode = new BookGroupViewPagerListMode(getActivity());
        mBookGroupViewPagerListMode.bindView(javaSideView.findViewById(R.id.layout_shelf_local));

        mBookGroupViewPagerListMode.setOnBooksSelectedChangedListener(new IOnBooksSelectedChangedListener() {

            @Override
            public void selectedBooksChanged(ArrayList<String> items) {
                mTopMenuView.selectedBooksChanged(items);
            }
        });

        mCloudGroupViewPager = new CloudGroupViewPager(getActivity());
        mCloudGroupViewPager.setProgressBarView(mProgressBar);
        mCloudGroupViewPager.bindView(javaSideView.findViewById(R.id.layout_shelf_cloud));

        mCloudViewPager = new CloudViewPager(getActivity());
        mCloudViewPager.setProgressBarView(mProgressBar);
        mCloudViewPager.bindView(javaSideView.findViewById(R.id.layout_shelf_cloud_undownload));
        mTopMenuView = new ShelfTopMenusView(getActivity(), getActivity(), mProgressBar);
        mTopMenuView.bindViews(javaSideView.findViewById(R.id.shelf_layout));
        mTopMenuView.setTopLayout(mRlTopLayout);
        // Receives the commands from the top menu. Each callback changes which layout is visible
        // or forwards the command to the visible pagers.
        mTopMenuView.addTopMenuOnClickCallBack(new ITopMenuOnClickCallBack() {
            @Override
            public void doCommand(EBookCommand command) {
                switch (command) {
                    // Switches to the local shelf. Both local views are refreshed and given the
                    // remembered group name. The cloud layouts become INVISIBLE rather than GONE,
                    // and search only checks whether getVisibility() equals VISIBLE, so either
                    // value keeps them out of searches.
                    case SHELF_LOCAL:
                        if (mProgressBar != null && isShowProgressBar) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                        if (mBookGroupViewPager != null) {
                            mBookGroupViewPager.reflashView();
                        }
                        if (mBookGroupViewPagerListMode != null) {
                            mBookGroupViewPagerListMode.reflashView();
                        }
                        if (mCurrentGroupName != null) {
                            mBookGroupViewPager.setShowGroupName(mCurrentGroupName);
                            mBookGroupViewPagerListMode.setShowGroupName(mCurrentGroupName);
                        }

                        mLocalShelf.setVisibility(View.VISIBLE);
                        mCloudShelf.setVisibility(View.INVISIBLE);
                        mRllCloudUndownload.setVisibility(View.INVISIBLE);
                        isCloudClicked = false;
                        Log.i("dismiss",mSp.getBoolean(Constant.MODE_LOCALLIST, false)+"非list显示了吗?"+mBookGroupViewPager.isShown()+"list显示了吗？"+mBookGroupViewPagerListMode.isShown());
                        break;
                    // Shows the cloud shelf and refreshes both cloud pagers. The progress bar
                    // appears only if isShowProgressBar allows it, and the undownload layout's
                    // visibility is left unchanged here.
                    case SHELF_CLOUD:
                        showProgressBar();
                        mCloudShelf.setVisibility(View.VISIBLE);
                        mLocalShelf.setVisibility(View.GONE);
                        mCloudGroupViewPager.reflashView();
                        isFirstTime = false;
                        mCloudViewPager.reflashView();
                        isCloudClicked = true;
                        break;
                    case UPDATE_TEXTBOOK:
                        if (mBookGroupViewPager != null) {
                            mBookGroupViewPager.reflashView();
                        }
                        if (mBookGroupViewPagerListMode != null) {
                            mBookGroupViewPagerListMode.reflashView();
                        }
                        break;
                    default:
                        break;
                }
            }

            /**
             * search book with key word
             */
            @Override
            public void doSearchCommand(EBookCommand command, String KD) {
                // Hides a visible progress bar before the search runs.
                if (mProgressBar != null && mProgressBar.isShown()) {
                    mProgressBar.setVisibility(View.GONE);
                }
                search(KD);
            }

            @Override
            public void doOrderShowCommand(EBookCommand command, String info) {
                showByOrder(info);
            }

            @Override
            public void doListCommand(EBookCommand command) {
                switch (command) {
                    case LIST_MODE:
                        // onCreateView writes "cloudshelf_show" as false, so this toggles between
                        // the grid and list local views unless other code sets the flag. When the
                        // flag is true, the cloud views are refreshed instead of toggled.
                        if (!sp.getBoolean("cloudshelf_show", false)) {
                            if (mBookGroupViewPager.isShown()) {
                                mBookGroupViewPager.hideView();
                                mBookGroupViewPagerListMode.showView();
                            } else {
                                mBookGroupViewPager.showView();
                                mBookGroupViewPagerListMode.hideView();
                            }
                        } else {
                            if (mCloudGroupViewPager.isShown()) {
                                mCloudGroupViewPager.reflashView();
                                mCloudViewPager.reflashView();
                            } else {
                                mCloudGroupViewPager.showView();
                                mCloudViewPager.reflashView();
                                mBookGroupViewPagerListMode.hideView();
                            }
                        }
                        break;
                    case IMPORT_TEXTBOOK:
                        mBookGroupViewPager.reflashView();
                        mBookGroupViewPagerListMode.reflashView();
                        break;
                    case CLOUD_SHELF_ALLORUNDOWNLOD:
                        // The FUNCTION_UNDOWNLOAD preference decides whether the undownloaded list
                        // or the full cloud shelf is visible. The chosen side is refreshed before
                        // it is shown.
                        if (mSp.getBoolean(Constant.FUNCTION_UNDOWNLOAD, false)) {
                            mCloudShelf.setVisibility(View.GONE);
                            mCloudViewPager.reflashView();
                            mRllCloudUndownload.setVisibility(View.VISIBLE);
                        } else {
                            mRllCloudUndownload.setVisibility(View.GONE);
                            mCloudGroupViewPager.reflashView();
                            mCloudShelf.setVisibility(View.VISIBLE);
                        }

                    default:
                        break;
                }
            }

            // Only the local view that is currently shown receives the sort command.
            @Override
            public void doSortShelfCommand(EBookCommand command) {
                if (mBookGroupViewPager.isShown()) {
                    mBookGroupViewPager.doCommand(command);
                }
                if (mBookGroupViewPagerListMode.isShown()) {
                    mBookGroupViewPagerListMode.doCommand(command);
                }
            }

            // Leaves search mode for whichever shelf is showing. For the local shelf, only the
            // grid pager has its search state cleared before both views refresh. Clearing
            // isSearchState stops onResume from rerunning the old keyword.
            @Override
            public void doSearchListBackCommand(EBookCommand command) {
                if (mLocalShelf.isShown()) {
                    if (mBookGroupViewPager != null) {
                        mBookGroupViewPager.clearSearchState();
                        mBookGroupViewPager.reflashView();
                    }
                    if (mBookGroupViewPagerListMode != null) {
                        mBookGroupViewPagerListMode.reflashView();
                    }
                    if (mCurrentGroupName != null) {
                        mBookGroupViewPager.setShowGroupName(mCurrentGroupName);
                        mBookGroupViewPagerListMode.setShowGroupName(mCurrentGroupName);
                    }
                } else {
                    showProgressBar();
                    if (mCloudGroupViewPager.isShown()) {
                        mCloudGroupViewPager.reflashView();
                        mCloudViewPager.reflashView();
                        mCloudGroupViewPager.cancelSearchState();
                        mCloudViewPager.cancelSearchState();
                    } else {
                        mCloudGroupViewPager.showView();
                        mCloudViewPager.reflashView();
                        mBookGroupViewPagerListMode.hideView();
                        mCloudGroupViewPager.cancelSearchState();
                        mCloudViewPager.cancelSearchState();

                    }
                }
                isSearchState = false;
            }

            @Override
            public void doSortShelfDeleteCommand(EBookCommand command,
                                                 List<String> deleteTB) {
                // The grid pager is given the deleted book list before it runs the command; the
                // list-mode pager receives the command alone.
                if (mBookGroupViewPager != null) {
                    mBookGroupViewPager.updateDeleteBooks(deleteTB);
                    mBookGroupViewPager.doCommand(command);
                }
                if (mBookGroupViewPagerListMode != null) {
                    mBookGroupViewPagerListMode.doCommand(command);
                }
            }

        });

    }

    //search text
    private void search(String KD) {
        // An empty keyword returns at once, leaving the search state and the stored keyword
        // unchanged.
        if (StringUtil.isEmpty(KD)) {
            return;
        }
        // Entering search mode and saving the trimmed keyword happen before dispatch, so a later
        // resume replays the search even if neither shelf was visible to receive it. The local
        // shelf takes priority; otherwise both cloud pagers receive the keyword when either cloud
        // layout is visible.
        isSearchState = true;
        KD = KD.toString().trim();
        search = KD;
        if (mLocalShelf.getVisibility() == View.VISIBLE) {
            mBookGroupViewPager.onSearchResult(KD);
            mBookGroupViewPagerListMode.onSearchResult(KD);
            Log.i("search", "shelf");
        } else if (mCloudShelf.getVisibility() == View.VISIBLE || mRllCloudUndownload.getVisibility() == View.VISIBLE) {
            mCloudGroupViewPager.onSearchResult(KD);
            mCloudViewPager.onSearchResult(KD);


            Log.i("search", "cloud");
        }


    }

    /**
     * A null info is ignored. Unlike search, only one cloud pager is chosen: the undownloaded list
     * is checked before the full cloud shelf.
     */
    private void showByOrder(String info) {
        if (info != null) {

            if (mLocalShelf.getVisibility() == View.VISIBLE) {
                mBookGroupViewPager.onSearchResultByOrder(info);
                mBookGroupViewPagerListMode.onSearchResultByOrder(info);
                Log.i("search", "shelf");
            } else if (mRllCloudUndownload.getVisibility() == View.VISIBLE) {
                mCloudViewPager.onSearchResultByOrder(info);
                Log.i("search", "cloud");
            } else if (mCloudShelf.getVisibility() == View.VISIBLE) {
                mCloudGroupViewPager.onSearchResultByOrder(info);
                Log.i("search", "cloud_s");
            }
        }

    }

    /**
     * Refreshes both local views without null checks, so it must be called only after onCreateView
     * has built them.
     */
    public void refreshView() {
        mBookGroupViewPager.reflashView();
        mBookGroupViewPagerListMode.reflashView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Usage-duration checks run first, then the views are refreshed.
        DurationStatistisUtil.checkClientActiveTime();
        DurationStatistisUtil.check(getActivity());
        StatisticDataUtil.initCommonData();
        refreshAllView();
    }

    /**
     * Replays the saved keyword while in search mode, so results survive a pause; otherwise it
     * plainly refreshes both local views.
     */
    private void refreshAllView() {
        if (isSearchState) {
            search(search);
        } else {
            if (mBookGroupViewPager != null) {
                mBookGroupViewPager.reflashView();
            }
            if (mBookGroupViewPagerListMode != null) {
                mBookGroupViewPagerListMode.reflashView();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the duration check in onResume.
        DurationStatistisUtil.check(getActivity());
    }

    /**
     * Fragment defines no such callback, so this runs only when the host forwards key events.
     * Non-back keys return false so that the caller can handle them.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return mExitHelper.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * The first back press shows the "press again" toast; the second runs the exit sequence below.
     */
    private void initDoubleClickExitHelper() {
        mExitHelper = new DoubleClickExitHelper();
        mExitHelper.setOnDoubleClickedListener(new DoubleClickExitHelper.OnExitClickedListener() {

            @Override
            public void OnClicked() {
                Toast.makeText(mContext,
                        "请再次点击退出应用", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnDoubleClicked() {
                // Exit order: stop downloads, clear the static group names, and record the active
                // time. Then start a statistics upload on a new thread, mark the logout,
                // optionally sync reading progress, finish the activity, and set the application
                // status.
                DownloadFileManager.getInstance().closeDownloadTask();
                mCurrentGroupName = null;
                mCurrentCloudGroupName = null;
                // The duration passed is now minus clientUpdateTime plus clientDureation. For
                // example, an update 2000 ms ago with 5000 ms already accumulated gives 7000 ms.
                DurationStatistisUtil.clientActive(
                        DurationStatistisUtil.clientActiveTime,
                        System.currentTimeMillis(),
                        System.currentTimeMillis()
                                - DurationStatistisUtil.clientUpdateTime
                                + DurationStatistisUtil.clientDureation);
                //统计本地数据
                StatisticManager statisticManager = new StatisticManager(getActivity());
                new Thread(statisticManager).start();
                mUserLogout = true;
                // The reading-progress upload runs only when the
                // "auto_sync_when_into_or_out_textbook" preference is true.
                isUpLoad = mSp.getBoolean("auto_sync_when_into_or_out_textbook", false);
                if (isUpLoad) {
                    exitUpLoadProgress();
                }
                getActivity().finish();
                DPSApplication.mStatus = 301;
            }
        });
    }

    /**
     * The dialog is created lazily and then reused. OK repeats the double-press exit sequence
     * except for the optional progress upload, and Cancel does nothing.
     */
    public void showAlertDialog(String msg) {
        if (mOkCancelDialog == null) {
            mOkCancelDialog = new OkCancelDialog(getActivity());
        }
        mOkCancelDialog.show(msg, new OkCancelDialog.onOkCancelListener() {

            @Override
            public void onOkBtnClick() {
                DownloadFileManager.getInstance().closeDownloadTask();
                mCurrentGroupName = null;
                mCurrentCloudGroupName = null;
                DurationStatistisUtil.clientActive(
                        DurationStatistisUtil.clientActiveTime,
                        System.currentTimeMillis(),
                        System.currentTimeMillis()
                                - DurationStatistisUtil.clientUpdateTime
                                + DurationStatistisUtil.clientDureation);

                StatisticManager statisticManager = new StatisticManager(getActivity());
                new Thread(statisticManager).start();
                mUserLogout = true;
                getActivity().finish();
                DPSApplication.mStatus = 301;
            }

            @Override
            public void onCancelBtnClick() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes the database opened in onCreateView and drops the reference, then unregisters
     * paperReceiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (textBookSQLiteDatabase != null) {
            textBookSQLiteDatabase.close();
            textBookSQLiteDatabase = null;
        }
        getActivity().unregisterReceiver(paperReceiver);
    }

    /**
     * Uploads reading records for the stored "user_id", which is null if it was never saved, under
     * the fixed book id "progressBookid".
     */
    public void exitUpLoadProgress() {
        String userId = mSp.getString("user_id", null);
        String bookId = "progressBookid";
        SynEpubEducationRecordManager.SyncUpLoadEducationRecord(getActivity(), userId, bookId);
    }

    /**
     * On the matching action, it records a statistics entry and starts a StatisticManager upload
     * on a new thread.
     */
    private BroadcastReceiver paperReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("", "paperreceiver");
            String actionString = intent.getAction();
            if ("com.galvovex.action.paper".equals(actionString)) {
                intent.getStringExtra("paperid");
                Log.i("", "paperreceiver 111");
                DurationStatistisUtil.updateStatData(6, 100, null);

                StatisticManager statisticManager = new StatisticManager(mContext);
                new Thread(statisticManager).start();

            }
        }
    };

    /**
     * Does nothing until initViews has created the top menu.
     */
    public void goToCloudShelf() {
        if (mTopMenuView != null) {
            mTopMenuView.goToCloudShelf();
        }
    }

    /**
     * Sets the gate used by showProgressBar and by the SHELF_LOCAL branch.
     */
    public void isShowProgressbar(boolean isshow) {
        isShowProgressBar = isshow;
    }

    private void showProgressBar() {
        if (mProgressBar != null && isShowProgressBar) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public View isPad(Context mContext) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Forwards the new orientation to all four pagers so that each can relayout itself.
        mBookGroupViewPager.onDirectionChanged(newConfig.orientation);
        mBookGroupViewPagerListMode.onDirectionChanged(newConfig.orientation);
        mCloudGroupViewPager.onDirectionChanged(newConfig.orientation);
        mCloudViewPager.onDirectionChanged(newConfig.orientation);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i("shelf", "setUserVisibleHint被调用"+isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // 如果对用户可见
        if (isVisibleToUser) {
            if ((mCloudShelf != null) && isCloudClicked) {
                if (!isSearchState) {
                    if (mCloudGroupViewPager != null) {
                        mCloudGroupViewPager.notifyRefresh();
                    }
                } else {
                    search(search);
                }


            }
        }
    }
}
