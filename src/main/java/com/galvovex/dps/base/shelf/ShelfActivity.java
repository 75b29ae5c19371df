/*
 * Runs the bookshelf screen, which has three bottom tabs: a local shelf with grid and list pagers,
 * a cloud shelf with two pagers under "全部" and a second sub-tab, and a store page in a WebView.
 * onCreate either imports a .dpub file it was opened with or builds the normal layout, then uses
 * the "data" preferences to decide whether to open on the cloud tab; the switch itself is done
 * later in onResume by clicking that tab. initViews ties the menus view, the four pagers and the
 * search box together through callbacks, and one click listener switches tabs by changing
 * visibility. Static fields keep the current local and cloud group names across instances and are
 * cleared on exit. Cloud sync runs in an AsyncTask that the isFinish flag keeps from overlapping,
 * and the app exits after a second back press.
 */
package com.galvovex.dps.base.shelf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.base.code.CaptureActivity;
import com.galvovex.dps.base.login.LoginActivity;
import com.galvovex.dps.base.pay.alipay.PayJsInterface;
import com.galvovex.dps.base.shelf.tool.EBookCommand;
import com.galvovex.dps.base.shelf.tool.impl.IBookGroupChangedListener;
import com.galvovex.dps.base.shelf.tool.impl.IBookShelfEditCallBack;
import com.galvovex.dps.base.shelf.tool.impl.IOnBooksSelectedChangedListener;
import com.galvovex.dps.base.shelf.tool.impl.IPlusShowCallBack;
import com.galvovex.dps.base.shelf.tool.impl.IReadProgressShowCallBack;
import com.galvovex.dps.base.shelf.view.BookGroupViewPager;
import com.galvovex.dps.base.shelf.view.BookGroupViewPagerListMode;
import com.galvovex.dps.base.shelf.view.GroupCategoryView;
import com.galvovex.dps.base.shelf.view.OkCancelDialog;
import com.galvovex.dps.base.shelf.view.ShelfMenusView;
import com.galvovex.dps.base.shelf.viewcloud.CloudGroupCategoryView;
import com.galvovex.dps.base.shelf.viewcloud.CloudGroupViewPager;
import com.galvovex.dps.base.shelf.viewcloud.CloudViewPager;
import com.galvovex.dps.db.cf.business.BookGroupSQLiteDatabase;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cloudplatforms.dao.DownLoadBook;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.DoubleClickExitHelper;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.utils.download.downloadfile.DownloadFileManager;
import com.galvovex.dps.utils.statistic.DurationStatistisUtil;
import com.galvovex.dps.utils.statistic.StatisticDataUtil;
import com.galvovex.dps.utils.statistic.StatisticManager;
import com.galvovex.dps.utils.update.UpdateManager;
import com.galvovex.dps.view.controlpanel.GeneralButton;
import com.galvovex.dps.view.eduactionrecord.sync.SynEpubEducationRecordManager;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class ShelfActivity extends Activity {

    /**
     * Log tag passed to LogTag when an external file is imported.
     */
    private static final String TAG = "ShelfActivity";

    private DoubleClickExitHelper mExitHelper;// 再次点击退出APP
    
    private Context mContext;
    
    /**
     * Last search text seen by the search box listener; static, so every instance of this activity
     * in the process shares it.
     */
    private static String search = "";

    /**
     * Public and static; this class only ever sets it to true, on both exit paths (double back
     * press and the OK button of showAlertDialog).
     */
    public static boolean mUserLogout = false;

    private TextBookSQLiteDatabase textBookSQLiteDatabase;
    
    private ShelfMenusView menusView;

    private BookGroupViewPager mBookGroupViewPager;
    private BookGroupViewPagerListMode mBookGroupViewPagerListMode;// listview显示

    private CloudGroupViewPager mCloudGroupViewPager;
    private CloudGroupCategoryView mCloudGroupCategoryView;// 云书架分组弹出列表
    private CloudViewPager mCloudViewPager;// cloud显示

    private OkCancelDialog mOkCancelDialog;

    /**
     * Static, so it outlives this activity instance: onResume fills it from the menus view when
     * null, onPause keeps it in step, and both exit paths reset it to null.
     */
    private static String mCurrentGroupName;// 维护一个基本信息：当前分组名称

    /**
     * Cloud counterpart of mCurrentGroupName: set when a group is picked in the cloud category
     * popup, defaulted to "全部" in onResume and cleared on exit.
     */
    private static String mCurrentCloudGroupName;

    private GeneralButton mGeneralButton;

    private EditText mSearchEditText;

    private PayJsInterface mPayJsInterface;

    private RelativeLayout layout_menu;// 本地书架菜单栏

    private RelativeLayout layout_menu_clouds;// 云书架菜单栏

    private RelativeLayout layout_shelf_cloud;// 云书架

    private RelativeLayout layout_shelf_cloud_s;

    private RelativeLayout relativelayout_viewpager_shelf;

    private RelativeLayout relativelayout_webview_shelf;

    private ImageView layout_shelf_bottom_native;

    private LinearLayout layoutlayout_shelf_bottom_native;

    private ImageView layout_shelf_bottom_clouds;

    private LinearLayout layoutlayout_shelf_bottom_clouds;

    private ImageView book_shelf_refush;

    private ImageView book_shelf_pic;

    private ImageView book_shelf_category;

    private ImageView layout_shelf_bottom_mall;

    private LinearLayout layoutlayout_shelf_bottom_mall;

    private WebView webView;

    private TextView book_shelf_all;// 云书架“全部”标签

    private TextView book_shelf_noipad;

    private LinearLayout linear_lay;

    private TextView textview_shelf_bottom_native;// 底部按钮

    private TextView textview_shelf_bottom_clouds;

    private TextView textview_shelf_bottom_mall;
    
    /**
     * Request to open the cloud tab, set in onCreate and used once in onResume, where the views
     * and their first refreshes already exist.
     */
    private boolean mCloudPerformClick = false;

    private ImageView image_shelf_native;

    private ImageView image_shelf_cloud;

    /**
     * Editor for mSp; every write in this class is followed by commit, so a tab choice is stored
     * at once.
     */
    SharedPreferences.Editor mEditor;


    /**
     * True while no cloud ReflashTask is running; refresh starts a new task only in that state, so
     * two syncs never overlap.
     */
    private boolean isFinish = true;

    /**
     * DownLoadBook singleton fetched in ReflashTask.onPreExecute and used in doInBackground.
     */
    DownLoadBook downloadbook;

    /**
     * Whether the next ReflashTask shows the progress bar; it starts true so the first sync shows
     * it, the refresh button sets it true again, and the task clears it.
     */
    private boolean showProgressBar = true;

    /**
     * The "data" preferences file, holding keys such as cloudshelf_show, app_current_version,
     * check_update and user_id.
     */
    private SharedPreferences mSp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        
        initDoubleClickExitHelper();

        Intent intent = getIntent();
        // Preferences are opened before the import branch because the tab choice below and the
        // exit listener read them.
        mSp = getSharedPreferences("data", MODE_PRIVATE);
        mEditor = mSp.edit();

	/* 从外部打开 dpub 文件 */
        if (intent != null && intent.getData() != null && Intent.ACTION_VIEW == intent.getAction()) {
            importExternalDpub(this.getIntent());
        } else {
            // Normal launch: the same set-up as the logged-in branch of importExternalDpub,
            // without the import.
            isPad();

            // Default groups are inserted before initViews, so the views find them when they first
            // read the groups.
            insertDefaultBookGroup();
            if (textBookSQLiteDatabase == null) {
                textBookSQLiteDatabase = new TextBookSQLiteDatabase(this);
            }

            // Keeps the soft keyboard hidden at start so the search field does not open it.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            initViews();
        }
        
        // Runs on both paths; when the import path sent the user to login, menusView is still null
        // and the default book is left for a later launch.
        loadDefaultEpub();

        String tab = intent.getStringExtra("tab");

	/* 请求跳转至云书架标签 */
        if (tab != null && tab.equals("cloud")) {
            // Only the message dialog is shown here; the actual tab switch waits for onResume.
            mCloudPerformClick = true;
            showMsgDialog(intent.getStringExtra("msg"));
            Log.i("", "oncreate showMsgDialog");
        } else {
            // 默认在云书架显示；版本变化时也切回云书架
            String app_current_version = "ver";
            // If the package lookup fails, the initial string assigned above is what gets stored
            // and compared.
            try {
                PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                app_current_version = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
            
            // With cloudshelf_show missing or true, the cloud tab opens and the current version is
            // stored; with it false and the same version stored, the local tab stays; with it
            // false but a different version stored, cloudshelf_show is turned back on and the
            // cloud tab opens.
            if(mSp.getBoolean("cloudshelf_show", true)){
                mEditor.putBoolean("cloudshelf_show", true);
                mEditor.putString("app_current_version", app_current_version);
                mEditor.commit();
                mCloudPerformClick = true;
            }else{
                if(!mSp.getString("app_current_version", "").equals(app_current_version)){
                    mEditor.putBoolean("cloudshelf_show", true);
                    mEditor.putString("app_current_version", app_current_version);
                    mEditor.commit();
                    mCloudPerformClick = true;
                }
            }
        }

        // The update check runs only when the check_update preference is on; it defaults to off.
        boolean isAuto = mSp.getBoolean("check_update", false);
        if (isAuto) {
            UpdateManager updateManager = new UpdateManager();
            updateManager.checkAppUpdate(this);
        }

        // 注册阅读报广播接收者
        registerReceiver(paperReceiver, new IntentFilter("com.galvovex.action.paper"));
    }

    
    /**
     * Exports the bundled default epub through the menus view once per install; the
     * has_export_default_book_epub flag is committed only after the call and only when menusView
     * exists, so a launch that never built the views leaves the export for later.
     */
    private void loadDefaultEpub(){
    	// Assigns the shared sp field, which points at the same "data" file as mSp.
    	sp = getSharedPreferences("data", MODE_PRIVATE);
    	if (menusView != null && !sp.getBoolean("has_export_default_book_epub", false)) {

			menusView.loadDefaultEpub();
			
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("has_export_default_book_epub", true);
			edit.commit();
    	}
    }
    
    /**
     * Shows a modal notice with a single OK button; a null message shows nothing.
     */
    private void showMsgDialog(String msg) {
        if(msg == null){
            return;
        }

        final Dialog msgDialog = new Dialog(mContext, R.style.update_dialog);
        final View view = LayoutInflater.from(mContext).inflate(R.layout.msg_show_notice_dialog, null);
        TextView tv_notice = (TextView)view.findViewById(R.id.notice_msg);
        tv_notice.setText(msg);
        Button btn_ok = (Button)view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               msgDialog.dismiss();
            }
        });
        // The width goes through AndroidUtils.transform: 500 on tablets and 300 on phones, while
        // the height wraps its content.
        if(DPSApplication.isPad){
            msgDialog.setContentView(view, new ViewGroup.LayoutParams(AndroidUtils.transform(500), ViewGroup.LayoutParams.WRAP_CONTENT));
        }else{
            msgDialog.setContentView(view, new ViewGroup.LayoutParams(AndroidUtils.transform(300), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The back key and taps outside cannot close it, so the OK button is the only way out.
        msgDialog.setCancelable(false);
        msgDialog.setCanceledOnTouchOutside(false);
        msgDialog.show();
    }

    /**
     * Sets the phone shelf layout as the content view, which must happen before initViews looks up
     * views; it always returns false.
     */
    private boolean isPad() {
    	setContentView(R.layout.shelf_phone);
        return false;
    }

    /**
     * 插入默认的分组名称
     */
    private void insertDefaultBookGroup() {
        sp = getSharedPreferences("data", MODE_PRIVATE);
        // The has_insert_default_book_group flag is committed only when inserting "全部" succeeds,
        // so if that insert fails the whole block, including the Constant.GROUPS inserts, runs
        // again on the next launch.
        if (!sp.getBoolean("has_insert_default_book_group", false)) {
            BookGroupSQLiteDatabase bookGroupSQLiteDatabase = new BookGroupSQLiteDatabase(this);

            boolean insertBookGroup = bookGroupSQLiteDatabase.insertBookGroup("全部");
            if (insertBookGroup) {
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("has_insert_default_book_group", true);
                edit.commit();
            }

            for (String group : Constant.GROUPS) {
                bookGroupSQLiteDatabase.insertBookGroup(group);
            }
            // The helper is opened and closed within this call.
            bookGroupSQLiteDatabase.close();
        }
    }

    /**
     * 接收切换到云书架标签的请求并显示附带的消息
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Unlike onCreate, this switches at once by clicking the cloud tab, because the views
        // already exist; nothing happens if the views were never built.
        super.onNewIntent(intent);

        String tab = intent.getStringExtra("tab");
        Log.i("", "onNewIntent showMsgDialog");
        if (tab != null && tab.equals("cloud")) {
            if(layoutlayout_shelf_bottom_clouds != null){
                layoutlayout_shelf_bottom_clouds.performClick();
                showMsgDialog(intent.getStringExtra("msg"));
            }
        }
    }

    /**
     * 导入外部文件
     * 
     * @param intent
     */
    private void importExternalDpub(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null && Intent.ACTION_VIEW == intent.getAction()) {
            String path = uri.getPath();
            // The path must end in ".dpub" exactly, case included: "books/a.dpub" matches, but
            // "books/a.DPUB" and "a.dpub.zip" do not.
            String reg = ".*(\\.dpub)$";
            boolean matches = Pattern.compile(reg).matcher(path).matches();
            if (matches) {
                LogTag.i(TAG, "URI = " + uri.toString() + "," + "Path=" + path + ", Authority=" + uri.getAuthority()
                        + ", Host=" + uri.getHost());
                // 301：未登录，302：已登录
                if (DPSApplication.mStatus == 301) {
                    // A user who is not logged in goes to LoginActivity with the path in the
                    // ExternalDpub extra, and this activity closes.
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    intent1.putExtra("ExternalDpub", path);
                    startActivity(intent1);
                    finish();
                } else if (DPSApplication.mStatus == 302) {
                    // The logged-in branch builds the whole screen first, because startDeCompress
                    // below needs menusView.
                    isPad();
                    insertDefaultBookGroup();
                    if (textBookSQLiteDatabase == null) {
                        textBookSQLiteDatabase = new TextBookSQLiteDatabase(this);
                    }

                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    initViews();

                    // startDeCompress takes a list, so the single path is wrapped in one.
                    ArrayList<String> filePaths = new ArrayList<String>();
                    filePaths.add(path);
                    menusView.startDeCompress(filePaths, false);
                }
            } else {
                // Any path that does not match gets a toast, and the activity closes.
                Toast.makeText(this, "该文件无法打开。", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }


    /**
     * Creates the helper views and binds each to its layout container, then wires callbacks so the
     * menus view, the four pagers and the search field stay in step; the content view must already
     * be set.
     */
    private void initViews() {
        menusView = new ShelfMenusView(this);
        menusView.bindViews(findViewById(R.id.layout_menu));

        mBookGroupViewPager = new BookGroupViewPager(this);
        mBookGroupViewPager.bindView(findViewById(R.id.viewpager_shelf));

        mBookGroupViewPagerListMode = new BookGroupViewPagerListMode(this);
        mBookGroupViewPagerListMode.bindView(findViewById(R.id.viewpager_shelf_listmode));

        mCloudGroupViewPager = new CloudGroupViewPager(this);
        mCloudGroupViewPager.bindView(findViewById(R.id.viewpager_shelf_cloud));

        mCloudViewPager = new CloudViewPager(this);
        mCloudViewPager.bindView(findViewById(R.id.viewpager_shelf_cloud_s));

        mSearchEditText = (EditText) findViewById(R.id.edt_search);
        mSearchEditText.bringToFront();

        // 按钮点击事件回调处理
        menusView.addPlusShowCallBack(new IPlusShowCallBack() {

            @Override
            public void doCommand(boolean isShow) {
                // mGeneralButton is assigned further down in this method; the callback reads it
                // only when it fires.
                mGeneralButton.showButton(isShow);
            }
        });
        menusView.addReadProgressShowCallBack(new IReadProgressShowCallBack() {

            @Override
            public void doCommand(boolean isShow) {
                // Toggling read progress refreshes all four pagers, cloud ones included.
                mBookGroupViewPager.reflashView();
                mBookGroupViewPagerListMode.reflashView();
                mCloudGroupViewPager.reflashView();
                mCloudViewPager.reflashView();
            }
        });
        menusView.addBookShelfEditCallBack(new IBookShelfEditCallBack() {

            @Override
            public void doCommand(EBookCommand command) {

                // IMPORT_TEXTBOOK and UPDATE_TEXTBOOK refresh both local pagers; SWITCH_SHELF_MODE
                // shows whichever of the grid and list pagers is hidden and hides the other.
                switch (command) {
                case IMPORT_TEXTBOOK:
                    mBookGroupViewPager.reflashView();
                    mBookGroupViewPagerListMode.reflashView();
                    break;
                case UPDATE_TEXTBOOK:
                    mBookGroupViewPager.reflashView();
                    mBookGroupViewPagerListMode.reflashView();
                    break;
                case SWITCH_SHELF_MODE:
                    if (mBookGroupViewPager.isShown()) {
                        mBookGroupViewPager.hideView();
                        mBookGroupViewPagerListMode.showView();
                    } else {
                        mBookGroupViewPager.showView();
                        mBookGroupViewPagerListMode.hideView();
                    }
                    break;
                default:
                    break;
                }

                // Every command, including those handled above, is also passed to both local
                // pagers after the switch.
                mBookGroupViewPager.doCommand(command);
                mBookGroupViewPagerListMode.doCommand(command);
            }
        });

        // 书籍分组变更操作监听器
        menusView.setOnIBookGroupChangedListener(new IBookGroupChangedListener() {

            @Override
            public void renameGroup(String newName, String oldName) {

                // The pagers are refreshed only when the database reports that the update
                // succeeded.
                boolean result = textBookSQLiteDatabase.updateTextBookGroup(newName, oldName);
                if (result) {
                    mBookGroupViewPager.reflashView();
                    mBookGroupViewPagerListMode.reflashView();
                }
            }

            @Override
            public void onClickGroupItem(String groupName) {
                // Both local pagers get the group, so switching between grid and list keeps the
                // same group on screen.
                mBookGroupViewPager.setShowGroupName(groupName);
                mBookGroupViewPagerListMode.setShowGroupName(groupName);
            }

            @Override
            public void deleteGroup(ArrayList<String> groupNames) {
                // The pagers are refreshed once after the loop rather than once per group.
                for (String groupName : groupNames) {
                    textBookSQLiteDatabase.updateTextBookGroup(groupName, "全部");
                }
                mBookGroupViewPager.reflashView();
                mBookGroupViewPagerListMode.reflashView();
            }

            @Override
            public void addGroup(String groupName) {
                mBookGroupViewPager.reflashView();
                mBookGroupViewPagerListMode.reflashView();
            }
        });

        // 书籍换页操作监听
        mBookGroupViewPager.setOnGroupNameSwitchedListener(new BookGroupViewPager.IGroupNameSwitchedListener() {

            @Override
            public void onSwitchGroupName(String groupName, int currentPosition) {
                // Paging to another group updates the menus view and the static
                // GroupCategoryView.groupClick; the list-mode pager below reports in the same way.
                menusView.onSwitchGroupName(groupName, currentPosition);
                GroupCategoryView.groupClick = groupName;
            }
        });
        mBookGroupViewPagerListMode.setOnGroupNameSwitchedListener(new BookGroupViewPagerListMode.IGroupNameSwitchedListenerListMode() {

            @Override
            public void onSwitchGroupName(String groupName, int currentPosition) {
                menusView.onSwitchGroupName(groupName, currentPosition);
                GroupCategoryView.groupClick = groupName;
            }
        });

        // 书籍选中变更事件监听
        mBookGroupViewPager.setOnBooksSelectedChangedListener(new IOnBooksSelectedChangedListener() {

            @Override
            public void selectedBooksChanged(ArrayList<String> selectedBooks) {
                // Selections from all four pagers go to the one menus view, which sees only the
                // latest list it was sent.
                menusView.selectedBooksChanged(selectedBooks);
            }
        });
        mBookGroupViewPagerListMode.setOnBooksSelectedChangedListener(new IOnBooksSelectedChangedListener() {

            @Override
            public void selectedBooksChanged(ArrayList<String> selectedBooks) {
                menusView.selectedBooksChanged(selectedBooks);
            }
        });

        mCloudGroupViewPager.setOnBooksSelectedChangedListener(new IOnBooksSelectedChangedListener() {

            @Override
            public void selectedBooksChanged(ArrayList<String> selectedBooks) {
                menusView.selectedBooksChanged(selectedBooks);
            }
        });
        mCloudViewPager.setOnBooksSelectedChangedListener(new IOnBooksSelectedChangedListener() {

            @Override
            public void selectedBooksChanged(ArrayList<String> selectedBooks) {
                menusView.selectedBooksChanged(selectedBooks);
            }
        });

        // 搜索信息明文控件事件实现
        mSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Leading and trailing spaces are dropped before the text is used as a search.
                String search_text = s.toString().trim();

                // 在当前显示的书架中搜索
                if (!s.equals(search)) {
                    // The text goes to the first visible container in this order: local shelf,
                    // cloud "全部" layout, then layout_shelf_cloud_s; for example, on the cloud tab
                    // with the second sub-tab chosen, only mCloudViewPager gets it, and on the
                    // store tab none do.
                    search = search_text;

                    // 当前本地书
                    if (relativelayout_viewpager_shelf.getVisibility() == View.VISIBLE) {
                        // Both local pagers get the text, so grid and list stay filtered alike.
                        mBookGroupViewPager.onSearchResult(search_text);
                        mBookGroupViewPagerListMode.onSearchResult(search_text);
                    } else if (layout_shelf_cloud.getVisibility() == View.VISIBLE) {
                        mCloudGroupViewPager.onSearchResult(search_text);
                    } else if (layout_shelf_cloud_s.getVisibility() == View.VISIBLE) {
                        mCloudViewPager.onSearchResult(search_text);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // 按钮网格列表显示
        mGeneralButton = new GeneralButton(this);

        layout_menu = (RelativeLayout) findViewById(R.id.layout_menu);
        layout_menu_clouds = (RelativeLayout) findViewById(R.id.layout_menu_clouds);
        relativelayout_viewpager_shelf = (RelativeLayout) findViewById(R.id.relativelayout_viewpager_shelf);
        relativelayout_webview_shelf = (RelativeLayout) findViewById(R.id.relativelayout_webview_shelf);

        layoutlayout_shelf_bottom_native = (LinearLayout) findViewById(R.id.layoutlayout_shelf_bottom_native);
        layout_shelf_bottom_native = (ImageView) findViewById(R.id.layout_shelf_bottom_native);
        // The bottom bar starts with the local tab marked (selected icon and #17aae6 text); the
        // cloud and store tabs keep their layout defaults until a click.
        layout_shelf_bottom_native.setImageResource(R.drawable.shelf_local_s);
        textview_shelf_bottom_native = (TextView) findViewById(R.id.textview_shelf_bottom_native);
        textview_shelf_bottom_native.setTextColor(Color.parseColor("#17aae6"));

        layoutlayout_shelf_bottom_clouds = (LinearLayout) findViewById(R.id.layoutlayout_shelf_bottom_clouds);
        layout_shelf_bottom_clouds = (ImageView) findViewById(R.id.layout_shelf_bottom_clouds);
        textview_shelf_bottom_clouds = (TextView) findViewById(R.id.textview_shelf_bottom_clouds);

        book_shelf_refush = (ImageView) findViewById(R.id.book_shelf_refush);
        book_shelf_pic = (ImageView) findViewById(R.id.book_shelf_pic);
        book_shelf_category = (ImageView) findViewById(R.id.book_shelf_category);
        // The cloud category button starts invisible.
        book_shelf_category.setVisibility(View.INVISIBLE);

        layoutlayout_shelf_bottom_mall = (LinearLayout) findViewById(R.id.layoutlayout_shelf_bottom_mall);
        layout_shelf_bottom_mall = (ImageView) findViewById(R.id.layout_shelf_bottom_mall);
        textview_shelf_bottom_mall = (TextView) findViewById(R.id.textview_shelf_bottom_mall);

        linear_lay = (LinearLayout) findViewById(R.id.linear_lay);
        book_shelf_all = (TextView) findViewById(R.id.book_shelf_all);
        book_shelf_noipad = (TextView) findViewById(R.id.book_shelf_noipad);

        webView = (WebView) findViewById(R.id.webview_shelf);
        // setWebView needs webView assigned first.
        setWebView();

        layout_shelf_cloud = (RelativeLayout) findViewById(R.id.layout_shelf_cloud);
        layout_shelf_cloud_s = (RelativeLayout) findViewById(R.id.layout_shelf_cloud_s);

        image_shelf_native = (ImageView) findViewById(R.id.image_shelf_native);
        image_shelf_cloud = (ImageView) findViewById(R.id.image_shelf_cloud);

        // All tabs and cloud buttons share mViewClickListener, which tells them apart by view id.
        layoutlayout_shelf_bottom_native.setOnClickListener(mViewClickListener);
        layoutlayout_shelf_bottom_clouds.setOnClickListener(mViewClickListener);
        layoutlayout_shelf_bottom_mall.setOnClickListener(mViewClickListener);
        book_shelf_all.setOnClickListener(mViewClickListener);
        book_shelf_noipad.setOnClickListener(mViewClickListener);
        book_shelf_refush.setOnClickListener(mViewClickListener);
        book_shelf_pic.setOnClickListener(mViewClickListener);
        book_shelf_category.setOnClickListener(mViewClickListener);
    }

    /**
     * Refreshes the two local pagers only; the cloud pagers are left alone.
     */
    public void refreshView() {

        mBookGroupViewPager.reflashView();
        mBookGroupViewPagerListMode.reflashView();
    }

    /**
     * Loads a page into the store WebView, which exists only after initViews.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Sets up the store WebView: zoom, JavaScript, no cache, the payment bridge, a link policy,
     * and input blocked while a page loads.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mPayJsInterface = new PayJsInterface(this);
        // The bridge is registered under the name that the interface object supplies itself.
        webView.addJavascriptInterface(mPayJsInterface, mPayJsInterface.getInterfaceName());

        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links to any other host go to an external app through ACTION_VIEW and are
                // dropped if no app can take them; links to the store host load in place. Both
                // branches return true, so the WebView never navigates on its own.
                if (!"bookstore.example".equals(Uri.parse(url).getHost())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                    }
                    return true;
                }
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Disabled when loading starts and enabled again in onPageFinished, so input
                // during a load is ignored.
                webView.setEnabled(false);

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                webView.setEnabled(true);
            }
        });
    }

    /**
     * Clears the search text if there is any, then shows the search field for true and hides it
     * for false. Callers run this before changing visibility, so the clear reaches
     * afterTextChanged while the old tab is still visible, and the shelf being left drops its
     * filter.
     */
    private void changeSearchWithTab(boolean flag) {
        // The check skips setText when the field is already empty, which avoids an extra
        // text-change callback.
        if (!TextUtils.isEmpty(mSearchEditText.getText().toString())) {
            mSearchEditText.setText("");
        }
        if (flag) {
            if (mSearchEditText.getVisibility() != View.VISIBLE) {
                mSearchEditText.setVisibility(View.VISIBLE);
            }
        } else {
            if (mSearchEditText.getVisibility() == View.VISIBLE) {
                mSearchEditText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 底部标签及云书架按钮点击处理
     */
    View.OnClickListener mViewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Each branch below handles one view id; ids not listed do nothing.
            int id = v.getId();

            if (id == R.id.layoutlayout_shelf_bottom_native) {
                // The tab choice is stored in cloudshelf_show so that onCreate can pick the tab on
                // the next launch.
                mEditor.putBoolean("cloudshelf_show", false);
                mEditor.commit();
                changeSearchWithTab(true);
                if (mBookGroupViewPager != null) {
                    mBookGroupViewPager.reflashView();
                }
                if (mBookGroupViewPagerListMode != null) {
                    mBookGroupViewPagerListMode.reflashView();
                }
                // Puts the remembered local group back into both pagers; the first time, it
                // records the group the menus view holds instead.
                if (mCurrentGroupName != null) {
                    mBookGroupViewPager.setShowGroupName(mCurrentGroupName);
                    mBookGroupViewPagerListMode.setShowGroupName(mCurrentGroupName);
                } else {
                    mCurrentGroupName = menusView.getmGroupName();
                }

                // Local tab: its menu and shelf are shown, and the cloud layouts and the store
                // page are hidden.
                layout_menu.setVisibility(View.VISIBLE);
                layout_menu_clouds.setVisibility(View.INVISIBLE);
                layout_shelf_cloud.setVisibility(View.INVISIBLE);
                layout_shelf_cloud_s.setVisibility(View.INVISIBLE);

                relativelayout_viewpager_shelf.setVisibility(View.VISIBLE);
                relativelayout_webview_shelf.setVisibility(View.INVISIBLE);

                layout_shelf_bottom_native.setImageResource(R.drawable.shelf_local_s);
                layout_shelf_bottom_clouds.setImageResource(R.drawable.shelf_cloud);
                layout_shelf_bottom_mall.setImageResource(R.drawable.shelf_mall);

                textview_shelf_bottom_native.setTextColor(Color.parseColor("#17aae6"));
                textview_shelf_bottom_clouds.setTextColor(Color.parseColor("#a6a6a6"));
                textview_shelf_bottom_mall.setTextColor(Color.parseColor("#a6a6a6"));

            } else if (id == R.id.layoutlayout_shelf_bottom_clouds) {
                mEditor.putBoolean("cloudshelf_show", true);
                mEditor.commit();
                changeSearchWithTab(true);
                // Starts a cloud sync unless one is already running; with false, a running sync
                // causes no extra progress bar.
                refresh(false);

                layout_menu_clouds.setVisibility(View.VISIBLE);
                linear_lay.setVisibility(View.VISIBLE);
                layout_shelf_cloud.setVisibility(View.VISIBLE);
                book_shelf_refush.setVisibility(View.VISIBLE);

                layout_menu.setVisibility(View.INVISIBLE);
                layout_shelf_cloud_s.setVisibility(View.INVISIBLE);
                relativelayout_webview_shelf.setVisibility(View.INVISIBLE);
                relativelayout_viewpager_shelf.setVisibility(View.INVISIBLE);

                // The cloud tab always opens on the "全部" sub-tab, so its highlight is reset here
                // to match layout_shelf_cloud being shown.
                book_shelf_all.setTextColor(Color.parseColor("#17aae6"));
                book_shelf_all.setBackgroundResource(R.drawable.background_login_inputs_a);
                book_shelf_noipad.setTextColor(Color.parseColor("#ffffff"));
                book_shelf_noipad.setBackgroundResource(R.drawable.background_login_input);

                layout_shelf_bottom_native.setImageResource(R.drawable.shelf_local);
                layout_shelf_bottom_clouds.setImageResource(R.drawable.shelf_cloud_s);
                layout_shelf_bottom_mall.setImageResource(R.drawable.shelf_mall);

                textview_shelf_bottom_native.setTextColor(Color.parseColor("#a6a6a6"));
                textview_shelf_bottom_clouds.setTextColor(Color.parseColor("#17aae6"));
                textview_shelf_bottom_mall.setTextColor(Color.parseColor("#a6a6a6"));

            } else if (id == R.id.layoutlayout_shelf_bottom_mall) {
                // The store tab hides the search field, which no shelf would receive on this tab.
                changeSearchWithTab(false);

                layout_menu.setVisibility(View.GONE);
                layout_shelf_cloud_s.setVisibility(View.INVISIBLE);
                relativelayout_viewpager_shelf.setVisibility(View.INVISIBLE);
                layout_menu_clouds.setVisibility(View.INVISIBLE);
                layout_shelf_cloud.setVisibility(View.INVISIBLE);
                book_shelf_refush.setVisibility(View.INVISIBLE);

                // layout_menu_clouds is hidden above and shown again here, so on the store tab the
                // cloud menu bar stays visible while linear_lay and the refresh button are hidden.
                layout_menu_clouds.setVisibility(View.VISIBLE);
                relativelayout_webview_shelf.setVisibility(View.VISIBLE);
                linear_lay.setVisibility(View.INVISIBLE);

                layout_shelf_bottom_native.setImageResource(R.drawable.shelf_local);
                layout_shelf_bottom_clouds.setImageResource(R.drawable.shelf_cloud);
                layout_shelf_bottom_mall.setImageResource(R.drawable.shelf_mall_s);

                textview_shelf_bottom_native.setTextColor(Color.parseColor("#a6a6a6"));
                textview_shelf_bottom_mall.setTextColor(Color.parseColor("#17aae6"));
                textview_shelf_bottom_clouds.setTextColor(Color.parseColor("#a6a6a6"));

                // The store page is reloaded each time this tab is chosen.
                viewMall();
            } else if(id == R.id.book_shelf_all){
                changeSearchWithTab(true);
                refresh(false);

                layout_shelf_cloud.setVisibility(View.VISIBLE);
                layout_shelf_cloud_s.setVisibility(View.INVISIBLE);
                book_shelf_all.setTextColor(Color.parseColor("#17aae6"));
                book_shelf_all.setBackgroundResource(R.drawable.background_login_inputs_a);
                book_shelf_noipad.setTextColor(Color.parseColor("#ffffff"));
                book_shelf_noipad.setBackgroundResource(R.drawable.background_login_input);
            } else if(id == R.id.book_shelf_noipad){
                changeSearchWithTab(true);
                refresh(false);

                // Second cloud sub-tab: its text color and background are swapped with those of
                // "全部".
                layout_shelf_cloud.setVisibility(View.INVISIBLE);
                layout_shelf_cloud_s.setVisibility(View.VISIBLE);
                book_shelf_all.setTextColor(Color.parseColor("#ffffff"));
                book_shelf_all.setBackgroundResource(R.drawable.background_login_inputs);
                book_shelf_noipad.setTextColor(Color.parseColor("#17aae6"));
                book_shelf_noipad.setBackgroundResource(R.drawable.background_login_input_a);
            } else if(id == R.id.book_shelf_refush){
                // Setting showProgressBar first makes a new task show the bar; if a task is
                // already running, refresh(true) shows the bar itself.
                showProgressBar = true;
                refresh(true);
            } else if(id == R.id.book_shelf_pic){
                // Scanning is allowed only when HttpUtils.checkWiFiActive passes; otherwise only a
                // toast appears.
                if (!HttpUtils.checkWiFiActive(mContext)) {
                    MyAlertMessage.showToast("网络未连接", mContext);
            	}
                else{
                    Intent intent = new Intent(mContext, CaptureActivity.class);
                    mContext.startActivity(intent);
                }

            } else if(id == R.id.book_shelf_category){

                // The popup is built on the first click and reused; later clicks call its onResume
                // before it is shown.
                if (mCloudGroupCategoryView == null) {
                    mCloudGroupCategoryView = new CloudGroupCategoryView(mContext, book_shelf_category);
                    mCloudGroupCategoryView.setBookGroupChangedListener(new IBookGroupChangedListener() {

                        @Override
                        public void renameGroup(String newName, String oldName) {
                        }

                        @Override
                        public void onClickGroupItem(String groupName) {
                            // Only item clicks do anything on the cloud shelf; the chosen name is
                            // kept in the static field so onResume can apply it again to both
                            // cloud pagers.
                            mCurrentCloudGroupName = groupName;
                            mCloudGroupViewPager.setShowGroupName(groupName);
                            mCloudViewPager.setShowGroupName(groupName);

                        }

                        @Override
                        public void deleteGroup(ArrayList<String> groupNames) {

                        }

                        @Override
                        public void addGroup(String groupName) {
                        }
                    });
                } else {
                    mCloudGroupCategoryView.onResume();
                }
                mCloudGroupCategoryView.showPopupWindow();
            }
        }
    };

    /**
     * Starts a ReflashTask when none is running; otherwise, if flag is true, it only shows the
     * progress bar again for the sync that is running.
     */
    private void refresh(boolean flag) {
        if (isFinish) {
            ReflashTask reflash = new ReflashTask();
            // doInBackground does not read the array passed in.
            reflash.execute(new String[3]);
        } else {
            if (flag) {
                MyAlertMessage.showCustomProgressBar("云端同步中...",mContext);
            }
        }
    }

    /**
     * Cloud sync: onPreExecute marks the task busy and may show progress, doInBackground calls
     * DownLoadBook.refresh, and onPostExecute closes the progress bar, shows any returned message,
     * refreshes both cloud pagers and clears the busy flag.
     */
    class ReflashTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            isFinish = false;
            downloadbook = DownLoadBook.getInstance();
            // Shown at most once for each time showProgressBar is set to true, because the flag is
            // cleared here.
            if (showProgressBar) {
                showProgressBar = false;
                MyAlertMessage.showCustomProgressBar("云端同步中...",mContext);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // The returned string is shown to the user as a message; null means there is nothing
            // to show.
            return downloadbook.refresh();
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("", "refresh dismiss");
            // The dismiss runs whether or not this task showed the bar.
            MyAlertMessage.dismissProgress();

            if (result != null) {
                MyAlertMessage.showToast(result, mContext);
            }

            mCloudViewPager.reflashView();
            mCloudGroupViewPager.reflashView();
            showProgressBar = false;
            isFinish = true;
        }
    }

    private void viewMall() {
        // The store page request carries DPSApplication.passport as a query value.
        webView.loadUrl("http://bookstore.example/cloudMall/mobile-bookshop.action?type=1&passport=" + DPSApplication.passport);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updates statistics, refreshes the pagers, applies or sets up the group names, updates
        // the button grid, and then performs any cloud tab switch that is still pending.
        DurationStatistisUtil.checkClientActiveTime();
        DurationStatistisUtil.check(this);
        StatisticDataUtil.initCommonData();

        if (mBookGroupViewPager != null) {
            mBookGroupViewPager.reflashView();
        }
        if (mBookGroupViewPagerListMode != null) {
            mBookGroupViewPagerListMode.reflashView();
        }

        if (mCloudGroupViewPager != null) {
            mCloudGroupViewPager.reflashView();
        }

        // When a local group is remembered, both cloud pagers also get mCurrentCloudGroupName.
        if (mCurrentGroupName != null) {
            mBookGroupViewPager.setShowGroupName(mCurrentGroupName);
            mBookGroupViewPagerListMode.setShowGroupName(mCurrentGroupName);

            mCloudGroupViewPager.setShowGroupName(mCurrentCloudGroupName);
            mCloudViewPager.setShowGroupName(mCurrentCloudGroupName);
        } else {
            // On the first resume, or after an exit cleared the names, the local group comes from
            // the menus view and the cloud group defaults to "全部".
            mCurrentGroupName = menusView.getmGroupName();
            mCurrentCloudGroupName = "全部";
        }

        mGeneralButton.getmGeneralButtonBar().getmGridview().update();

        // 需要时切换到云书架
        if(mCloudPerformClick && layoutlayout_shelf_bottom_clouds != null){
            // The flag is cleared before the click, so later resumes do not switch tabs again.
            mCloudPerformClick =false;
            layoutlayout_shelf_bottom_clouds.performClick();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        DurationStatistisUtil.check(this);
        // Updated only while non-null, so the null set on exit stays as it is.
        if (mCurrentGroupName != null) {
            mCurrentGroupName = menusView.getmGroupName();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Passes the new orientation to the four pagers and re-lays out the button panel and the
        // menus; initViews must have run.
        mGeneralButton.changeConfiguration();
        mBookGroupViewPager.onDirectionChanged(newConfig.orientation);
        mBookGroupViewPagerListMode.onDirectionChanged(newConfig.orientation);
        mCloudGroupViewPager.onDirectionChanged(newConfig.orientation);
        mCloudViewPager.onDirectionChanged(newConfig.orientation);
        menusView.reSetView();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the store tab with page history goes back one page; any other back press goes to
        // the exit helper. Other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (relativelayout_webview_shelf.getVisibility() == View.VISIBLE && webView.canGoBack()) {
                webView.goBack();
            } else {
            	return mExitHelper.onKeyDown(keyCode, event);
            }

        } else {
            return false;
        }
        // Reached only after webView.goBack(), so that back press counts as handled.
        return true;
    }
    
// ---------------------------本地书架再次点击退出系统控制----------------
    
    /**
     * 初始化本地书架再次点击退出控制
     * 
     */
    private void initDoubleClickExitHelper() {
    	// The first back press shows a toast. The second one stops downloads, clears the static
    	// group names, reports active time, sends statistics on a new thread, marks logout, may
    	// upload reading records, then closes the activity and sets the status to 301.
    	mExitHelper = new DoubleClickExitHelper();
    	mExitHelper.setOnDoubleClickedListener(new DoubleClickExitHelper.OnExitClickedListener() {
			
			@Override
			public void OnDoubleClicked() {
    			// 关闭下载线程
    	        DownloadFileManager.getInstance().closeDownloadTask();
    		
    	        mCurrentGroupName = null;
    	        mCurrentCloudGroupName = null;
    	        // The duration passed is the time since clientUpdateTime plus clientDureation: a
    	        // last update 5,000 ms ago with 20,000 ms stored gives 25,000.
    	        DurationStatistisUtil.clientActive(DurationStatistisUtil.clientActiveTime, System.currentTimeMillis(),
    	                System.currentTimeMillis() - DurationStatistisUtil.clientUpdateTime
    	                        + DurationStatistisUtil.clientDureation);
    	        StatisticManager sm = new StatisticManager(ShelfActivity.this);
    	        new Thread(sm).start();// 发送阅读时长

    	        mUserLogout = true;

                //退出登录，先判断是否需要同步上传阅读历史记录
                isUpLoad = mSp.getBoolean("auto_sync_when_into_or_out_textbook", false);
                // Reading records are uploaded only when auto_sync_when_into_or_out_textbook is
                // on; it defaults to off.
                if (isUpLoad) {
                    exitUpLoadProgress();
                }

    	        finish();
    	        // finish() only schedules the close, so the status set after it still applies.
    	        DPSApplication.mStatus = 301;
			}
			
			@Override
			public void OnClicked() {
			    Toast.makeText(mContext, "请再次点击退出应用", Toast.LENGTH_SHORT).show();
			}
		});
	}
    
    /**
     * Shows a reusable OK/Cancel dialog. OK runs the same exit steps as a double back press, apart
     * from the reading-record upload, and Cancel does nothing.
     */
    public void showAlertDialog(String strMsg) {
        // Created once and reused for later messages.
        if (mOkCancelDialog == null) {
            mOkCancelDialog = new OkCancelDialog(this);
        }
        mOkCancelDialog.show(strMsg, new OkCancelDialog.onOkCancelListener() {

            @Override
            public void onOkBtnClick() {
                // 关闭下载线程
                DownloadFileManager.getInstance().closeDownloadTask();

                mCurrentGroupName = null;
                mCurrentCloudGroupName = null;
                DurationStatistisUtil.clientActive(DurationStatistisUtil.clientActiveTime, System.currentTimeMillis(),
                        System.currentTimeMillis() - DurationStatistisUtil.clientUpdateTime
                                + DurationStatistisUtil.clientDureation);
                StatisticManager sm = new StatisticManager(ShelfActivity.this);
                new Thread(sm).start();// 发送阅读时长

                mUserLogout = true;

                finish();
                DPSApplication.mStatus = 301;
            }

            @Override
            public void onCancelBtnClick() {
            }
        });
    }





    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        // Releases the menus view and the text book database, then unregisters the receiver
        // registered in onCreate; each registration needs this matching unregister.
        super.onDestroy();
        if(menusView!=null){
            menusView.destroy();
            menusView = null;
        }
        if(textBookSQLiteDatabase!=null){
            textBookSQLiteDatabase.close();
            textBookSQLiteDatabase = null;
        }
        //注销阅读报广播接收者
        this.unregisterReceiver(paperReceiver);

    }

    /**
     * On the paper action it updates a statistic through DurationStatistisUtil with fixed
     * arguments and sends statistics on a new thread.
     */
    private BroadcastReceiver paperReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("", "paperreceiver");
            // The action is checked again even though the receiver was registered for this one
            // action only.
            if ("com.galvovex.action.paper".equals(intent.getAction())) {
                intent.getStringExtra("paperid");
                Log.i("", "paperreceiver 111");

                DurationStatistisUtil.updateStatData(6,100,null);
               
                StatisticManager sm = new StatisticManager(mContext);
                new Thread(sm).start();
            }
        }
    };

    /**
     * Read from preferences on the double-back exit path to decide whether records are uploaded.
     */
    private boolean isUpLoad;
    /**
     * Second handle to the "data" file, assigned by loadDefaultEpub and insertDefaultBookGroup.
     */
    private SharedPreferences sp;

    public void exitUpLoadProgress() {
        // The user id comes from preferences and is null if it was never stored.
        String userId = mSp.getString("user_id", null);
        //调用同步阅读记录接口
        SynEpubEducationRecordManager.SyncUpLoadEducationRecord(this,userId,"progressBookid");
    }
	
	/**
	 * Returns the menus view, which is null before initViews runs and after onDestroy.
	 */
	public ShelfMenusView getShelfMenuView(){
		return menusView;
	}
}
