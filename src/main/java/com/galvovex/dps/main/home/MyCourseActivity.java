/*
 * Shows a list of the user's courses as a vertical stack of module views, with each course's
 * resources fetched over the network. onCreate looks up the views and starts a GetModuleDataTask.
 * Its worker step reads the user id from the stored activation info and asks CloudPlatformsUtils
 * for the courses. Each course becomes a Module with one SubModule keyed by the course id, and
 * that id's resources become SaleBook items. Its main-thread step rebuilds the layout from the
 * shared mModuleDataList, so the field is the only hand-off between the two threads.
 * Pull-to-refresh reruns the same task, mAutoLoad separates the first load from later ones, and
 * onDestroy closes the three SQLite helpers.
 */
package com.galvovex.dps.main.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.dps.db.cf.business.ModuleSQLiteDatabase;
import com.galvovex.dps.db.cf.business.NavTabSQLiteDatabase;
import com.galvovex.dps.db.cf.business.SaleBookSQLiteDatabase;
import com.galvovex.dps.db.cf.business.SubModuleSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.SaleBook;
import com.galvovex.dps.db.cf.entity.SubModule;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.cloudplatforms.entity.BookResource;
import com.galvovex.dps.db.cloudplatforms.entity.CloudData;
import com.galvovex.dps.db.cloudplatforms.entity.Course;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.utils.image.ImageWorker;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;
import com.galvovex.dps.view.pullable.PullToRefreshLayout;
import com.galvovex.dps.view.pullable.PullableScrollView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as its own pull-to-refresh listener. onRefresh reloads the course data, while onLoadMore
 * only closes the footer after a fixed delay.
 */
public class MyCourseActivity extends Activity implements PullToRefreshLayout.OnRefreshListener {

    private Context mContext;
    private ImageWorker mImageWorker;
    private ImageView mIvTopMenuLeft;
    private TextView mTvTopMenuTitle;
    /**
     * Loading overlay that initView shows and raises above its siblings. The first
     * GetModuleDataTask result hides it, and nothing here shows it again.
     */
    private RelativeLayout mProgressLayout;
    private ProgressBar mProgressBar;
    private PullToRefreshLayout mPullToRefreshLayout;
    private RelativeLayout mTopLayout;
    private LinearLayout mModuleLayout;
    /**
     * The three SQLite helpers are each closed and nulled in onDestroy. The null checks there skip
     * any helper that holds no instance.
     */
    private ModuleSQLiteDatabase mModuleSQLiteData;
    private SubModuleSQLiteDatabase mSubModuleSQLiteData;
    private SaleBookSQLiteDatabase mSaleBookSQLiteData;
    private PullableScrollView mScrollview;
    /**
     * Holds one ModuleView per non-null ModuleData from the latest non-empty rebuild, kept so
     * onConfigurationChanged can forward the orientation. An empty result removes the views from
     * the layout but leaves this list as it was.
     */
    private ArrayList<ModuleView> mModuleViews;
    /**
     * Written on the AsyncTask worker thread by getModuleData and read on the main thread by
     * initModuleView. AsyncTask runs onPostExecute only after doInBackground returns, so the read
     * sees the new value. Null and an empty list both lead to the empty-state view.
     */
    private ArrayList<ModuleData> mModuleDataList;
    private ContentView mContentView;
    /**
     * Cleared and set to null by exit before the activity finishes.
     */
    private ArrayList<SaleBook> mSaleBooks;
    private EditText mEtTopMenuSearch;
    private NavTabSQLiteDatabase mNavTabSql;
    private RelativeLayout mRlEmpty;
    /**
     * Copied as the module id into every SaleBook that getBooksFromNet builds. It is the same
     * value for all courses, unlike the sub-module id, which differs per course.
     */
    private String moduleId;
    /**
     * True only until the first GetModuleDataTask finishes. While it is true, onPostExecute skips
     * complete(), because that load comes from onCreate rather than from a pull gesture.
     */
    private boolean mAutoLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android throws an
        // AndroidRuntimeException when a feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mycourse_layout);
        StatusBarUtil.setAllTransparent(this);
        mContext = this;
        mImageWorker = new ImageWorker(this);
        // initView must run before loadData, because the task's onPostExecute uses the layouts and
        // progress views that initView looks up.
        initView();
        loadData();
    }

    public void loadData() {
        Log.i("", "loadData");
        // A new task instance is made on every call, since an AsyncTask can be executed only once.
        // Both onCreate and onRefresh go through here.
        new GetModuleDataTask().execute();
    }

    private void initView() {

        mRlEmpty = (RelativeLayout) findViewById(R.id.rl_empty);
        mProgressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        mProgressLayout.setVisibility(View.VISIBLE);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // Registers the activity as the listener, so a pull reaches onRefresh and a load-more
        // reaches onLoadMore.
        mPullToRefreshLayout.setOnRefreshListener(this);
        mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
        mModuleLayout = (LinearLayout) findViewById(R.id.module_layout);
        mIvTopMenuLeft = (ImageView) findViewById(R.id.iv_topmenu_left_image);
        mTvTopMenuTitle = (TextView) findViewById(R.id.tv_topmenu_title);
        mTvTopMenuTitle.setText("我的课程");
        // The back image and the title share one listener, but the listener acts only on the back
        // image's id, so tapping the title does nothing.
        mIvTopMenuLeft.setOnClickListener(mItemClickListener);
        mTvTopMenuTitle.setOnClickListener(mItemClickListener);
        // The callback body is empty, so the show or hide flag the layout reports has no effect on
        // this screen.
        mPullToRefreshLayout.setOnReflushListener(new PullToRefreshLayout.OnReflushListener() {
            @Override
            public void isShow(boolean isShow) {

            }
        });
        if (mProgressLayout != null) {
            mProgressLayout.setVisibility(View.VISIBLE);
            // Raising the overlay above the pull-to-refresh content keeps it covering the page
            // until the first result arrives and onPostExecute hides it.
            mProgressLayout.bringToFront();
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Rebuilds the course stack on the main thread. removeAllViews comes first so that a refresh
     * replaces the previous modules instead of appending to them. With three loaded courses, the
     * layout ends with exactly three ModuleViews in list order, each built with the "course" mode
     * string.
     */
    private void initModuleView() {
        mModuleLayout.removeAllViews();
        if (mModuleDataList == null || mModuleDataList.size() <= 0) {
            // Reached both when the fetch returned null (for example, when the WiFi check failed)
            // and when it returned a list with no courses.
            mRlEmpty.setVisibility(View.VISIBLE);
        } else {
            mRlEmpty.setVisibility(View.GONE);
            mModuleViews = new ArrayList<ModuleView>();
            for (ModuleData moduleData : mModuleDataList) {
                // Null entries are skipped, so the number of views can be smaller than the size of
                // mModuleDataList.
                if (moduleData != null) {
                    ModuleView moduleView = new ModuleView(mContext, moduleData, "course");
                    mModuleViews.add(moduleView);
                    mModuleLayout.addView(moduleView);
                }
            }
        }

    }

    // 填充假数据
    private ArrayList<ModuleData> getDefaultModuleData() {
        // Builds four hard-coded modules with ids 1 to 4, styles style1 to style4 and orderNo 1 to
        // 4. Each holds a sub-module list and a HashMap from sub-module id to its books.
        ArrayList<ModuleData> moduleDataList = new ArrayList<ModuleData>();

        // Module Data 1
        com.galvovex.dps.db.cf.entity.Module module1 = new com.galvovex.dps.db.cf.entity.Module();
        module1.setId("1");
        module1.setModuleName("大学英语");
        module1.setModuleDesc("推荐资源");
        module1.setColumnCode("index");
        module1.setModuleStyle("style1");
        module1.setIsShowModuleName("1");
        module1.setIsSingleKeyword("0");
        module1.setIson("1");
        module1.setOrderNo("1");
        module1.setTbMobileModuleTagList("");

        ArrayList<SubModule> subModules1 = new ArrayList<SubModule>();
        SubModule subModule1 = new SubModule();
        subModule1.setId("11");
        subModule1.setModuleId("1");
        subModule1.setTagName("");
        subModule1.setModuleName(null);
        subModule1.setColumnCode("index");
        subModule1.setColumnName(null);
        subModule1.setIson("1");
        subModule1.setOrderNo("1");
        SubModule subModule2 = new SubModule();
        subModule2.setId("12");
        subModule2.setModuleId("1");
        subModule2.setTagName("主题词2");
        subModule2.setModuleName(null);
        subModule2.setColumnCode("index");
        subModule2.setColumnName(null);
        subModule2.setIson("1");
        subModule2.setOrderNo("2");

        // The list handed to module 1 holds subModule1 (id "11") alone.
        subModules1.add(subModule1);

        SaleBook saleBook = new SaleBook();
        saleBook.setSaleBookId("11");
        saleBook.setSaleBookName("图书11");
        saleBook.setDescription("图书描述");
        saleBook.setAuthor("作者");
        saleBook.setPublish("出版社");
        saleBook.setPrice("10元");
        saleBook.setBookType(1);
        saleBook.setSubModuleId("11");
        saleBook.setOrderNo("1");

        SaleBook saleBook2 = new SaleBook();
        saleBook2.setSaleBookId("12");
        saleBook2.setSaleBookName("图书12");
        saleBook2.setDescription("图书描述");
        saleBook2.setAuthor("作者");
        saleBook2.setPublish("出版社");
        saleBook2.setPrice("10元");
        saleBook2.setBookType(1);
        saleBook2.setSubModuleId("11");
        saleBook2.setOrderNo("2");

        SaleBook saleBook3 = new SaleBook();
        saleBook3.setSaleBookId("13");
        saleBook3.setSaleBookName("图书13");
        saleBook3.setDescription("图书描述");
        saleBook3.setAuthor("作者");
        saleBook3.setPublish("出版社");
        saleBook3.setPrice("10元");
        saleBook3.setBookType(1);
        saleBook3.setSubModuleId("11");
        saleBook3.setOrderNo("3");

        SaleBook saleBook4 = new SaleBook();
        saleBook4.setSaleBookId("14");
        saleBook4.setSaleBookName("图书14");
        saleBook4.setDescription("图书描述");
        saleBook4.setAuthor("作者");
        saleBook4.setPublish("出版社");
        saleBook4.setPrice("10元");
        saleBook4.setBookType(1);
        saleBook4.setSubModuleId("11");
        saleBook4.setOrderNo("4");

        SaleBook saleBook5 = new SaleBook();
        saleBook5.setSaleBookId("15");
        saleBook5.setSaleBookName("图书15");
        saleBook5.setDescription("图书描述");
        saleBook5.setAuthor("作者");
        saleBook5.setPublish("出版社");
        saleBook5.setPrice("10元");
        saleBook5.setBookType(1);
        saleBook5.setSubModuleId("11");
        saleBook5.setOrderNo("5");

        SaleBook saleBook6 = new SaleBook();
        saleBook6.setSaleBookId("16");
        saleBook6.setSaleBookName("图书16");
        saleBook6.setDescription("图书描述");
        saleBook6.setAuthor("作者");
        saleBook6.setPublish("出版社");
        saleBook6.setPrice("10元");
        saleBook6.setBookType(1);
        saleBook6.setSubModuleId("11");
        saleBook6.setOrderNo("6");

        SaleBook saleBook7 = new SaleBook();
        saleBook7.setSaleBookId("17");
        saleBook7.setSaleBookName("图书17");
        saleBook7.setDescription("图书描述");
        saleBook7.setAuthor("作者");
        saleBook7.setPublish("出版社");
        saleBook7.setPrice("10元");
        saleBook7.setBookType(1);
        saleBook7.setSubModuleId("12");
        saleBook7.setOrderNo("1");

        SaleBook saleBook8 = new SaleBook();
        saleBook8.setSaleBookId("18");
        saleBook8.setSaleBookName("图书18");
        saleBook8.setDescription("图书描述");
        saleBook8.setAuthor("作者");
        saleBook8.setPublish("出版社");
        saleBook8.setPrice("10元");
        saleBook8.setBookType(1);
        saleBook8.setSubModuleId("12");
        saleBook8.setOrderNo("2");

        ArrayList<SaleBook> saleBookList11 = new ArrayList<SaleBook>();
        saleBookList11.add(saleBook);
        saleBookList11.add(saleBook2);

        saleBookList11.add(saleBook3);
        saleBookList11.add(saleBook4);
        saleBookList11.add(saleBook5);
        saleBookList11.add(saleBook6);

        ArrayList<SaleBook> saleBookList12 = new ArrayList<SaleBook>();
        saleBookList12.add(saleBook7);
        saleBookList12.add(saleBook8);
        HashMap<String, ArrayList<SaleBook>> saleBookMap1 = new HashMap<String, ArrayList<SaleBook>>();
        // Module 1's map has the single key "11", pointing to the six books with ids 11 to 16 and
        // orderNo 1 to 6.
        saleBookMap1.put(subModule1.getId(), saleBookList11);

        ModuleData moduleData1 = new ModuleData();
        moduleData1.setModule(module1);
        moduleData1.setSubModules(subModules1);
        moduleData1.setSaleBookMap(saleBookMap1);

        // Module Data 2
        com.galvovex.dps.db.cf.entity.Module module2 = new com.galvovex.dps.db.cf.entity.Module();
        module2.setId("2");
        module2.setModuleName("管理学");
        module2.setModuleDesc("热销排行");
        module2.setColumnCode("index");
        module2.setModuleStyle("style2");
        module2.setIsShowModuleName("1");
        module2.setIsSingleKeyword("0");
        module2.setIson("1");
        module2.setOrderNo("2");
        module2.setTbMobileModuleTagList("");

        ArrayList<SubModule> subModules2 = new ArrayList<SubModule>();
        SubModule subModule3 = new SubModule();
        subModule3.setId("21");
        subModule3.setModuleId("2");
        subModule3.setTagName("");
        subModule3.setModuleName(null);
        subModule3.setColumnCode("index");
        subModule3.setColumnName(null);
        subModule3.setIson("1");
        subModule3.setOrderNo("1");
        SubModule subModule4 = new SubModule();
        subModule4.setId("22");
        subModule4.setModuleId("2");
        subModule4.setTagName("主题词2");
        subModule4.setModuleName(null);
        subModule4.setColumnCode("index");
        subModule4.setColumnName(null);
        subModule4.setIson("1");
        subModule4.setOrderNo("2");

        subModules2.add(subModule3);

        SaleBook saleBook9 = new SaleBook();
        saleBook9.setSaleBookId("21");
        saleBook9.setSaleBookName("图书21");
        saleBook9.setDescription("图书描述");
        saleBook9.setAuthor("作者");
        saleBook9.setPublish("出版社");
        saleBook9.setPrice("10元");
        saleBook9.setBookType(1);
        saleBook9.setSubModuleId("21");
        saleBook9.setOrderNo("1");

        SaleBook saleBook10 = new SaleBook();
        saleBook10.setSaleBookId("22");
        saleBook10.setSaleBookName("图书22");
        saleBook10.setDescription("图书描述");
        saleBook10.setAuthor("作者");
        saleBook10.setPublish("出版社");
        saleBook10.setPrice("10元");
        saleBook10.setBookType(1);
        saleBook10.setSubModuleId("22");
        saleBook10.setOrderNo("2");

        SaleBook saleBook11 = new SaleBook();
        saleBook11.setSaleBookId("23");
        saleBook11.setSaleBookName("图书23");
        saleBook11.setDescription("图书描述");
        saleBook11.setAuthor("作者");
        saleBook11.setPublish("出版社");
        saleBook11.setPrice("10元");
        saleBook11.setBookType(1);
        saleBook11.setSubModuleId("22");
        saleBook11.setOrderNo("1");

        SaleBook saleBook12 = new SaleBook();
        saleBook12.setSaleBookId("24");
        saleBook12.setSaleBookName("图书2");
        saleBook12.setDescription("图书描述");
        saleBook12.setAuthor("作者");
        saleBook12.setPublish("出版社");
        saleBook12.setPrice("10元");
        saleBook12.setBookType(1);
        saleBook12.setSubModuleId("22");
        saleBook12.setOrderNo("2");

        ArrayList<SaleBook> saleBookList21 = new ArrayList<SaleBook>();
        saleBookList21.add(saleBook9);
        saleBookList21.add(saleBook10);
        ArrayList<SaleBook> saleBookList22 = new ArrayList<SaleBook>();
        saleBookList22.add(saleBook11);
        saleBookList22.add(saleBook12);
        HashMap<String, ArrayList<SaleBook>> saleBookMap2 = new HashMap<String, ArrayList<SaleBook>>();
        // Module 2's map has the single key "21", pointing to the two books with ids 21 and 22.
        saleBookMap2.put(subModule3.getId(), saleBookList21);

        ModuleData moduleData2 = new ModuleData();
        moduleData2.setModule(module2);
        moduleData2.setSubModules(subModules2);
        moduleData2.setSaleBookMap(saleBookMap2);

        // Module Data 3
        com.galvovex.dps.db.cf.entity.Module module3 = new com.galvovex.dps.db.cf.entity.Module();
        module3.setId("3");
        module3.setModuleName("大学英语");
        module3.setModuleDesc("童书推荐");
        module3.setColumnCode("index");
        module3.setModuleStyle("style3");
        module3.setIsShowModuleName("1");
        module3.setIsSingleKeyword("0");
        module3.setIson("1");
        module3.setOrderNo("3");
        module3.setTbMobileModuleTagList("");

        ArrayList<SubModule> subModules3 = new ArrayList<SubModule>();
        SubModule subModule5 = new SubModule();
        subModule5.setId("31");
        subModule5.setModuleId("3");
        subModule5.setTagName("");
        subModule5.setModuleName(null);
        subModule5.setColumnCode("index");
        subModule5.setColumnName(null);
        subModule5.setIson("1");
        subModule5.setOrderNo("1");
        SubModule subModule6 = new SubModule();
        subModule6.setId("32");
        subModule6.setModuleId("3");
        subModule6.setTagName("主题词2");
        subModule6.setModuleName(null);
        subModule6.setColumnCode("index");
        subModule6.setColumnName(null);
        subModule6.setIson("1");
        subModule6.setOrderNo("2");

        subModules3.add(subModule5);

        SaleBook saleBook13 = new SaleBook();
        saleBook13.setSaleBookId("31");
        saleBook13.setSaleBookName("图书31");
        saleBook13.setDescription("图书描述");
        saleBook13.setAuthor("作者");
        saleBook13.setPublish("出版社");
        saleBook13.setPrice("10元");
        saleBook13.setBookType(1);
        saleBook13.setSubModuleId("31");
        saleBook13.setOrderNo("1");

        SaleBook saleBook14 = new SaleBook();
        saleBook14.setSaleBookId("32");
        saleBook14.setSaleBookName("图书32");
        saleBook14.setDescription("图书描述");
        saleBook14.setAuthor("作者");
        saleBook14.setPublish("出版社");
        saleBook14.setPrice("10元");
        saleBook14.setBookType(1);
        saleBook14.setSubModuleId("31");
        saleBook14.setOrderNo("2");

        SaleBook saleBook15 = new SaleBook();
        saleBook15.setSaleBookId("33");
        saleBook15.setSaleBookName("图书33");
        saleBook15.setDescription("图书描述");
        saleBook15.setAuthor("作者");
        saleBook15.setPublish("出版社");
        saleBook15.setPrice("10元");
        saleBook15.setBookType(1);
        saleBook15.setSubModuleId("32");
        saleBook15.setOrderNo("1");

        SaleBook saleBook16 = new SaleBook();
        saleBook16.setSaleBookId("34");
        saleBook16.setSaleBookName("图书34");
        saleBook16.setDescription("图书描述");
        saleBook16.setAuthor("作者");
        saleBook16.setPublish("出版社");
        saleBook16.setPrice("10元");
        saleBook16.setBookType(1);
        saleBook16.setSubModuleId("32");
        saleBook16.setOrderNo("2");

        ArrayList<SaleBook> saleBookList31 = new ArrayList<SaleBook>();
        saleBookList31.add(saleBook13);
        saleBookList31.add(saleBook14);
        saleBookList31.add(saleBook15);
        ArrayList<SaleBook> saleBookList32 = new ArrayList<SaleBook>();
        saleBookList32.add(saleBook15);
        saleBookList32.add(saleBook16);
        HashMap<String, ArrayList<SaleBook>> saleBookMap3 = new HashMap<String, ArrayList<SaleBook>>();
        // Module 3's map has the single key "31", pointing to the three books with ids 31, 32 and
        // 33.
        saleBookMap3.put(subModule5.getId(), saleBookList31);

        ModuleData moduleData3 = new ModuleData();
        moduleData3.setModule(module3);
        moduleData3.setSubModules(subModules3);
        moduleData3.setSaleBookMap(saleBookMap3);

        // Module Data 4
        com.galvovex.dps.db.cf.entity.Module module4 = new com.galvovex.dps.db.cf.entity.Module();
        module4.setId("4");
        module4.setModuleName("大学英语");
        module4.setModuleDesc("猜你喜欢");
        module4.setColumnCode("index");
        module4.setModuleStyle("style4");
        module4.setIsShowModuleName("1");
        module4.setIsSingleKeyword("0");
        module4.setIson("1");
        module4.setOrderNo("4");
        module4.setTbMobileModuleTagList("");

        ArrayList<SubModule> subModules4 = new ArrayList<SubModule>();
        SubModule subModule7 = new SubModule();
        subModule7.setId("41");
        subModule7.setModuleId("4");
        subModule7.setTagName("");
        subModule7.setModuleName(null);
        subModule7.setColumnCode("index");
        subModule7.setColumnName(null);
        subModule7.setIson("1");
        subModule7.setOrderNo("1");
        SubModule subModule8 = new SubModule();
        subModule8.setId("42");
        subModule8.setModuleId("4");
        subModule8.setTagName("主题词2");
        subModule8.setModuleName(null);
        subModule8.setColumnCode("index");
        subModule8.setColumnName(null);
        subModule8.setIson("1");
        subModule8.setOrderNo("2");

        subModules4.add(subModule7);

        SaleBook saleBook17 = new SaleBook();
        saleBook17.setSaleBookId("41");
        saleBook17.setSaleBookName("图书41");
        saleBook17.setDescription("图书描述");
        saleBook17.setAuthor("作者");
        saleBook17.setPublish("出版社");
        saleBook17.setPrice("10元");
        saleBook17.setBookType(1);
        saleBook17.setSubModuleId("41");
        saleBook17.setOrderNo("1");

        SaleBook saleBook18 = new SaleBook();
        saleBook18.setSaleBookId("42");
        saleBook18.setSaleBookName("图书42");
        saleBook18.setDescription("图书描述");
        saleBook18.setAuthor("作者");
        saleBook18.setPublish("出版社");
        saleBook18.setPrice("10元");
        saleBook18.setBookType(1);
        saleBook18.setSubModuleId("41");
        saleBook18.setOrderNo("2");

        SaleBook saleBook19 = new SaleBook();
        saleBook19.setSaleBookId("43");
        saleBook19.setSaleBookName("图书43");
        saleBook19.setDescription("图书描述");
        saleBook19.setAuthor("作者");
        saleBook19.setPublish("出版社");
        saleBook19.setPrice("10元");
        saleBook19.setBookType(1);
        saleBook19.setSubModuleId("42");
        saleBook19.setOrderNo("1");

        SaleBook saleBook20 = new SaleBook();
        saleBook20.setSaleBookId("44");
        saleBook20.setSaleBookName("图书44");
        saleBook20.setDescription("图书描述");
        saleBook20.setAuthor("作者");
        saleBook20.setPublish("出版社");
        saleBook20.setPrice("10元");
        saleBook20.setBookType(1);
        saleBook20.setSubModuleId("42");
        saleBook20.setOrderNo("2");

        ArrayList<SaleBook> saleBookList41 = new ArrayList<SaleBook>();
        saleBookList41.add(saleBook17);
        saleBookList41.add(saleBook18);
        ArrayList<SaleBook> saleBookList42 = new ArrayList<SaleBook>();
        saleBookList42.add(saleBook19);
        saleBookList42.add(saleBook20);
        HashMap<String, ArrayList<SaleBook>> saleBookMap4 = new HashMap<String, ArrayList<SaleBook>>();
        // Module 4 is the one map with two keys: "41" maps to books 41 and 42, and "42" maps to
        // books 43 and 44.
        saleBookMap4.put(subModule7.getId(), saleBookList41);
        saleBookMap4.put(subModule8.getId(), saleBookList42);

        ModuleData moduleData4 = new ModuleData();
        moduleData4.setModule(module4);
        moduleData4.setSubModules(subModules4);
        moduleData4.setSaleBookMap(saleBookMap4);

        // Insertion order becomes display order in initModuleView, matching orderNo 1 to 4.
        moduleDataList.add(moduleData1);
        moduleDataList.add(moduleData2);
        moduleDataList.add(moduleData3);
        moduleDataList.add(moduleData4);

        return moduleDataList;
    }

    /**
     * Drops the image worker reference and empties the sale-book list, then finishes the activity.
     * It runs on a tap of the back image and on the hardware back key.
     */
    private void exit() {

        if (mImageWorker != null) {
            mImageWorker = null;
        }
        if (mSaleBooks != null) {
            mSaleBooks.clear();
            mSaleBooks = null;
        }
        finish();
    }

    /**
     * 顶部菜单点击时触发，返回按钮退出页面
     */
    View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back image id leads to exit; other views sharing this listener fall through
            // without effect.
            if (v.getId() == R.id.iv_topmenu_left_image) {
                exit();
            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, exit finishes the activity, and the event is still passed on to
        // super.onKeyDown, whose result this method returns.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Runs on the worker thread from doInBackground. When HttpUtils.checkWiFiActive reports true,
     * the list comes from getCourseDataFromNet. Otherwise mModuleDataList becomes null, and
     * initModuleView then shows the empty state.
     */
    private void getModuleData() {
        if (HttpUtils.checkWiFiActive(mContext)) {
            mModuleDataList = getCourseDataFromNet();
        } else {
            ModuleSQLiteDatabase moduleSQLiteDatabase = mModuleSQLiteData;
            mModuleDataList = null;
        }
        if (mModuleDataList != null) {
            mModuleDataList.size();
        }

    }

    /**
     * Returns the raw result of CloudPlatformsUtils.getCourse for this user. The caller returns
     * null when it is a JSONObject and otherwise casts it to CloudData.
     */
    private Object getCourseFromNet(String userId) {
        CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
        return cloudPlatformsUtils.getCourse(userId);
    }

    /**
     * Returns null when there is no activation info, when the user id is empty, or when the course
     * call yields a JSONObject. Otherwise it returns a list that is empty when the parsed course
     * array is null or empty. For courses "A" and "B" it makes two ModuleData entries, with maps
     * {A: books of A} and {B: books of B}.
     */
    private ArrayList<ModuleData> getCourseDataFromNet() {
        Log.i("", "getDataFromNet");

        ArrayList<ModuleData> moduleDataList = new ArrayList<ModuleData>();

        // The user id comes from the stored activation info; without that record nothing is
        // fetched and null is returned.
        ActivateInfos currActit = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
        if(currActit != null) {
            String userid = currActit.getUserid();
            if(TextUtils.isEmpty(userid)) {
                return null;
            }else{
                Object object = getCourseFromNet(userid);
                if(object instanceof JSONObject) {
                    Log.i("", "getDataFromNet 1111");
                    return null;
                } else if (!(object instanceof JSONObject)) {
                    Log.i("", "getDataFromNet 222");
                    ModuleSQLiteDatabase moduleSQLiteDatabase = mModuleSQLiteData;
                    SubModuleSQLiteDatabase subModuleSQLiteDatabase = mSubModuleSQLiteData;
                    CloudData cloudData = (CloudData) object;
                    ArrayList<SubModule> subModuleList = null;
                    ArrayList<SaleBook> saleBookListList = null;
                    // CloudPlatformsUtils.getJSONArray turns the CloudData payload into Course
                    // objects.
                    ArrayList<Course> dataList = (ArrayList<Course>) CloudPlatformsUtils.getJSONArray(Course.class, cloudData.getData());
                    if (dataList != null && dataList.size() > 0) {
                        Log.i("", "getDataFromNet 333, data size: " + dataList.size());
                        ArrayList<com.galvovex.dps.db.cf.entity.Module> moduleList = new ArrayList<com.galvovex.dps.db.cf.entity.Module>();
                        for (int i = 0; i < dataList.size(); i++) {
                            Course dataTemp = dataList.get(i);
                            if (dataTemp == null) {
                                continue;
                            }
                            // A fresh sub-module list is made for each course, so each ModuleData
                            // holds exactly one SubModule.
                            subModuleList = new ArrayList<SubModule>();
                            com.galvovex.dps.db.cf.entity.Module module = new com.galvovex.dps.db.cf.entity.Module();

                            // Only the id, the display name and the two "1" flags carry values;
                            // every other module field is an empty string.
                            module.setId(dataTemp.getCourseId()); // ID
                            module.setModuleName(dataTemp.getCourseFull()); // 展示名称
                            module.setModuleDesc(""); // 模块描述
                            module.setColumnCode(""); // 栏目代码
                            module.setModuleStyle(""); // 栏目模板
                            module.setIsShowModuleName("1"); // 是否展示名称
                            module.setIsSingleKeyword(""); // 是否多标签展示
                            module.setIson("1"); // 是否展示模块
                            module.setOrderNo(""); // 排序号
                            module.setTbMobileModuleTagList(""); // 主题词组
                            moduleList.add(module);

                            Log.i("", "dataList " + i + " -id: " + module.getId());
                            Log.i("", "dataList " + i + " -getModuleName: " + module.getModuleName());
                            Log.i("", "dataList " + i + " -getModuleDesc: " + module.getModuleDesc());
                            Log.i("", "dataList " + i + " -getColumnCode: " + module.getColumnCode());
                            Log.i("", "dataList " + i + " -getModuleStyle: " + module.getModuleStyle());
                            Log.i("", "dataList " + i + " -getIsShowModuleName: " + module.getIsShowModuleName());
                            Log.i("", "dataList " + i + " -getIsSingleKeyword: " + module.getIsSingleKeyword());
                            Log.i("", "dataList " + i + " -getIson: " + module.getIson());
                            Log.i("", "dataList " + i + " -getOrderno: " + module.getOrderNo());
                            Log.i("", "dataList " + i + " -getTbMobileModuleTagList: " + module.getTbMobileModuleTagList());

                            SubModule subModule = new SubModule();
                            // The sub-module id equals the course id. That id is also the map key
                            // for the books and the id sent to getCourseResources. setModuleId is
                            // never called on it.
                            subModule.setId(dataTemp.getCourseId()); // id
                            subModule.setModuleName(""); // 模块名称
                            subModule.setTagName(""); // 主题词代码
                            subModule.setColumnCode(""); // 栏目代码
                            subModule.setColumnName("");
                            subModule.setIson("1");
                            subModule.setOrderNo(""); // 排序号
                            subModuleList.add(subModule);

                            Log.i("", "submodule dataList " + i + " -id: " + subModule.getId());
                            Log.i("", "submodule dataList " + i + " -getModuleId: " + subModule.getModuleId());
                            Log.i("", "submodule dataList " + i + " -getTagName: " + subModule.getTagName());
                            Log.i("", "submodule dataList " + i + " -getModuleName: " + subModule.getModuleName());
                            Log.i("", "submodule dataList " + i + " -getColumnCode: " + subModule.getColumnCode());
                            Log.i("", "submodule dataList " + i + " -getColumnName: " + subModule.getColumnName());
                            Log.i("", "submodule dataList " + i + " -getIson: " + subModule.getIson());
                            Log.i("", "submodule dataList " + i + " -getOrderno: " + subModule.getOrderNo());

                            ModuleData moduleData = new ModuleData();
                            HashMap<String, ArrayList<SaleBook>> saleBookListMap = new HashMap<String, ArrayList<SaleBook>>();

                            // Makes one blocking network call per course inside this loop. A null
                            // result from getBooksFromNet is stored under the key as it is.
                            saleBookListList = getBooksFromNet(subModule.getId());
                            saleBookListMap.put(subModule.getId(), saleBookListList);

                            moduleData.setModule(module);
                            moduleData.setSubModules(subModuleList);
                            moduleData.setSaleBookMap(saleBookListMap);
                            moduleDataList.add(moduleData);
                        }
                    }
                }
            }
        }else{
            return null;
        }

        // Reached with an empty list when the course array was null or empty; initModuleView shows
        // that the same way as null.
        return moduleDataList;
    }

    /**
     * Maps a style name to a count: "hr6" and "vr3" give 6, "vr3withnum" gives 5, and null or any
     * other name gives 0.
     */
    private int getModuleShowNum(String moduleStyle) {
        if (moduleStyle != null) {
            if (moduleStyle.equals("hr6")) {
                return 6;
            } else if (moduleStyle.equals("vr3withnum")) {
                return 5;
            } else if (moduleStyle.equals("vr3withnum")) {
                return 3;
            } else if (moduleStyle.equals("vr3")) {
                return 6;
            }
        }
        return 0;
    }

    /**
     * Fetches the resource list for one id through CloudPlatformsUtils.getCourseResources.
     * getBooksFromNet passes the sub-module id, which equals the course id.
     */
    private Object getModuleBooksFromNet(String moduleId) {
        CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
        return cloudPlatformsUtils.getCourseResources(moduleId);
    }

    /**
     * Returns null when the resource call yields a JSONObject. Otherwise it returns a list with
     * one SaleBook per non-null BookResource in response order, and that list is empty when
     * nothing parses.
     */
    private ArrayList<SaleBook> getBooksFromNet(String subModuleId) {
        Log.i("", "getDataFromNet");
        ArrayList<SaleBook> saleBookList = new ArrayList<SaleBook>();

        Object object = getModuleBooksFromNet(subModuleId);
        if (object instanceof JSONObject) {
            Log.i("", "getDataFromNet 1111");
            return null;
        } else if (!(object instanceof JSONObject)) {
            Log.i("", "getDataFromNet 222");
            CloudData cloudData = (CloudData) object;
            // A non-JSONObject result is cast to CloudData, and its data payload is parsed into
            // BookResource items.
            ArrayList<BookResource> bookResourceList = (ArrayList<BookResource>) CloudPlatformsUtils.getJSONArray(BookResource.class, cloudData.getData());
            if (bookResourceList != null) {
                Log.i("", "getDataFromNet 333, data size: " + bookResourceList.size());
                for (int i = 0; i < bookResourceList.size(); i++) {
                    BookResource bookResourceTemp = bookResourceList.get(i);
                    if(bookResourceTemp != null) {
                        Log.i("", "dataList " + i + " -getResourceId: " + bookResourceTemp.getResourceId());
                        Log.i("", "dataList " + i + " -getResourceName: " + bookResourceTemp.getResourceName());
                        Log.i("", "dataList " + i + " -getResourcePublish: " + bookResourceTemp.getResourcePublish());
                        Log.i("", "dataList " + i + " -getResourcePublish: " + bookResourceTemp.getResourcePrice());
                        Log.i("", "dataList " + i + " -getResourceTypeCode: " + bookResourceTemp.getResourceTypeCode());
                        Log.i("", "dataList " + i + " -getResourceIcon: " + bookResourceTemp.getResourceIcon());
                        Log.i("", "dataList " + i + " -getResourceAddress: " + bookResourceTemp.getResourceAddress());
                        Log.i("", "dataList " + i + " -getResourceAuthor: " + bookResourceTemp.getResourceAuthor());
                        Log.i("", "dataList " + i + " -getResourceDiscountPrice: " + bookResourceTemp.getResourceDiscountPrice());
                        Log.i("", "dataList " + i + " -getResourceRateText: " + bookResourceTemp.getResourceRateText());
                        Log.i("", "dataList " + i + " -getResourceForm: " + bookResourceTemp.getResourceForm());
                        Log.i("", "dataList " + i + " -getOrderNo: " + bookResourceTemp.getOrderNo());
                        Log.i("", "dataList " + i + " -getGoodsUuid: " + bookResourceTemp.getGoodsUuid());

                        SaleBook saleBook = new SaleBook();
                        saleBook.setSaleBookId(bookResourceTemp.getResourceId());
                        saleBook.setSaleBookName(bookResourceTemp.getResourceName());
                        saleBook.setPublish(bookResourceTemp.getResourcePublish());
                        saleBook.setPrice(bookResourceTemp.getResourcePrice());
                        // A null type code leaves bookType at SaleBook's own default. A non-null
                        // code must be a decimal integer string such as "1", since
                        // Integer.parseInt throws NumberFormatException for anything else.
                        if(bookResourceTemp.getResourceTypeCode() != null) {
                            saleBook.setBookType(Integer.parseInt(bookResourceTemp.getResourceTypeCode()));
                        }
                        saleBook.setResourceForm(bookResourceTemp.getResourceForm());
                        saleBook.setCoverUrl(bookResourceTemp.getResourceIcon());
                        saleBook.setGoodsFormAlias(bookResourceTemp.getGoods_form_alias());
                        // The module id comes from the activity's moduleId field, while the
                        // sub-module id is this method's argument, which is the course id.
                        saleBook.setModuleId(moduleId);
                        saleBook.setSubModuleId(subModuleId);
                        Log.i("", "dataList " + i + " -getSaleBookId: " + saleBook.getSaleBookId());
                        Log.i("", "dataList " + i + " -getSaleBookName: " + saleBook.getSaleBookName());
                        Log.i("", "dataList " + i + " -getModuleDesc: " + saleBook.getPublish());
                        Log.i("", "dataList " + i + " -getColumnCode: " + saleBook.getPrice());
                        Log.i("", "dataList " + i + " -getModuleStyle: " + saleBook.getBookType());
                        Log.i("", "dataList " + i + " -getIsShowModuleName: " + saleBook.getCoverUrl());
                        Log.i("", "dataList " + i + " -getIsSingleKeyword: " + saleBook.getModuleId());
                        Log.i("", "dataList " + i + " -getIson: " + saleBook.getSubModuleId());
                        saleBookList.add(saleBook);
                        SaleBookSQLiteDatabase saleBookSQLiteDatabase = mSaleBookSQLiteData;
                    }
                }
            }
        }
        return saleBookList;
    }

    // 手机在横竖屏之间旋转时触发
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this instead of recreating the activity only for configuration changes the
        // activity declares it handles. Each ModuleView from the last non-empty rebuild gets the
        // new orientation.
        super.onConfigurationChanged(newConfig);
        // newConfig.orientation获得当前屏幕状态是横向或者竖向
        if (mModuleViews != null && mModuleViews.size() > 0) {
            for (ModuleView moduleView : mModuleViews) {
                moduleView.onDirectionChanged(newConfig.orientation);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops the data and views and closes the SQLite helpers before super.onDestroy. Each
        // reference is nulled after use, so a later pass through these checks skips it.
        if (mModuleDataList != null) {
            mModuleDataList.clear();
            mModuleDataList = null;
        }
        if (mModuleViews != null) {
            mModuleViews.clear();
            mModuleViews = null;
        }
        if (mModuleSQLiteData != null) {
            mModuleSQLiteData.close();
            mModuleSQLiteData = null;
        }
        if (mSubModuleSQLiteData != null) {
            mSubModuleSQLiteData.close();
            mSubModuleSQLiteData = null;
        }
        if (mSaleBookSQLiteData != null) {
            mSaleBookSQLiteData.close();
            mSaleBookSQLiteData = null;
        }
        if(mPullToRefreshLayout != null) {
            // Releases whichever layout mPullToRefreshLayout holds at this point, which may be the
            // one onLoadMore last stored.
            mPullToRefreshLayout.release();
        }
        super.onDestroy();
    }

    /**
     * Reloads through a new GetModuleDataTask. mAutoLoad is false after the first load, so that
     * task's onPostExecute calls complete() to end this pull.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        loadData();
    }

    /**
     * Loads no data. It stores the given layout and calls complete() on it 2000 ms later. The
     * Handler posts to the looper of the thread that calls onLoadMore.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        mPullToRefreshLayout = pullToRefreshLayout;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshLayout.complete();
            }
        }, 2000);
    }

    /**
     * 跳转到搜索页
     */
    public void gotoSearchActivity() {
        // Opens SearchActivity on top of this screen, which stays in the back stack.
        Intent intent = new Intent(MyCourseActivity.this, SearchActivity.class);
        startActivity(intent);
    }

    /**
     * The worker step ignores its params and returns an empty string. The loaded data travels to
     * the main-thread step through mModuleDataList.
     */
    class GetModuleDataTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // All network and parsing work runs here on the worker thread, before any view is
            // touched.
            getModuleData();// 获取数据
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, so the module views can be rebuilt here
            // safely from the list the worker step left.
            initModuleView();

            // Skipped on the first load from onCreate, when no pull is in progress. Later loads
            // come from onRefresh and close the refresh header here.
            if (mPullToRefreshLayout != null && !mAutoLoad) {
                mPullToRefreshLayout.complete();
            }
            mAutoLoad = false;
            // Only the layout's own visibility is checked, not that of its ancestors. The
            // overlay is hidden after the first load and stays hidden, so later refreshes skip
            // this block.
            if (mProgressLayout != null && mProgressLayout.getVisibility() == View.VISIBLE) {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                mProgressLayout.setVisibility(View.GONE);
            }

        }

    }
}
