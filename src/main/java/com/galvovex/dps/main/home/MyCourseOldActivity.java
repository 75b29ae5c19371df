/*
 * Loads a list of course modules in the background and shows each one as a ModuleView stacked in a
 * vertical layout. onCreate opens three SQLite helpers and binds the views, then loadData starts
 * GetModuleDataTask, whose doInBackground runs getModuleData. When WiFi is reported active, that
 * method fetches modules, their sub-modules and each sub-module's books from the cloud service,
 * storing each record through the helpers as it goes. Otherwise it rebuilds the same structure
 * from those databases, and if both paths yield nothing it uses a hard-coded sample set.
 * onPostExecute rebuilds the views and hides the progress overlay; pull-down refresh reruns the
 * same task, and onDestroy closes the helpers.
 */
package com.galvovex.dps.main.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import com.galvovex.dps.db.cloudplatforms.entity.BookResource;
import com.galvovex.dps.db.cloudplatforms.entity.CloudData;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.utils.image.ImageWorker;
import com.galvovex.dps.view.pullable.PullToRefreshLayout;
import com.galvovex.dps.view.pullable.PullableScrollView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements the refresh listener so a pull-down gesture reloads everything through loadData,
 * while a pull-up gesture only ends its animation after a delay.
 */
public class MyCourseOldActivity extends Activity implements PullToRefreshLayout.OnRefreshListener {

	private ImageWorker mImageWorker;
	private RelativeLayout mTopLayout;
	private ImageView mIvTopMenuLeft;
	private TextView mTvTopMenuTitle;
	private EditText mEtTopMenuSearch;
	
	private Context mContext;
	/**
	 * The fields below are shared between the UI thread and GetModuleDataTask's worker thread;
	 * mModuleDataList is written in doInBackground and read in onPostExecute, so AsyncTask's
	 * ordering is what makes the hand-off visible.
	 */
	private ContentView mContentView;
	private PullableScrollView mScrollview;
	private LinearLayout mModuleLayout;
	
	private NavTabSQLiteDatabase mNavTabSql;
	/**
	 * Each entry pairs one module with its sub-modules and a map from sub-module id to that
	 * sub-module's books; one ModuleView is built per non-null entry.
	 */
	private ArrayList<ModuleData> mModuleDataList;
	private ModuleSQLiteDatabase mModuleSQLiteData;
	private SubModuleSQLiteDatabase mSubModuleSQLiteData;
	private SaleBookSQLiteDatabase mSaleBookSQLiteData;
	/**
	 * Holds the views built from mModuleDataList so orientation changes can be forwarded to each
	 * of them.
	 */
	private ArrayList<ModuleView> mModuleViews;
    private PullToRefreshLayout mPullToRefreshLayout;
    private RelativeLayout mProgressLayout;
    private ProgressBar mProgressBar;
    private ArrayList<SaleBook> mSaleBooks;
    private String moduleId;
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mycourse_layout);
	
		
		mContext = this;
		
		// The database helpers are created before loadData so the background task can read from or
		// write to them on its first run.
		mImageWorker = new ImageWorker(mContext);
		mModuleSQLiteData = new ModuleSQLiteDatabase(mContext);
		mSubModuleSQLiteData = new SubModuleSQLiteDatabase(mContext);
		mSaleBookSQLiteData = new SaleBookSQLiteDatabase(mContext);

		// Views must be bound before the task starts, because onPostExecute fills mModuleLayout
		// and hides the progress views found here.
		initView();
		
		loadData();
	}

	public void loadData(){
		Log.i("","loadData");
		// A new task object is created per call, since an AsyncTask instance may be executed only
		// once.
		new GetModuleDataTask().execute();
	}
	
	
	
	/**
	 * Binds the layout widgets and leaves the progress overlay visible, so it covers the screen
	 * until the first load finishes in onPostExecute.
	 */
	private void initView() {
        mProgressLayout=(RelativeLayout)findViewById(R.id.progress_layout);
        mProgressLayout.setVisibility(View.VISIBLE);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		// Routes both the pull-down and pull-up gestures to onRefresh and onLoadMore in this
		// activity.
		mPullToRefreshLayout.setOnRefreshListener(this);
		
		mTopLayout = (RelativeLayout)findViewById(R.id.top_layout);
		mModuleLayout = (LinearLayout)findViewById(R.id.module_layout);
		
		mIvTopMenuLeft = (ImageView)findViewById(R.id.iv_topmenu_left_image);
		mTvTopMenuTitle = (TextView)findViewById(R.id.tv_topmenu_title);
		mTvTopMenuTitle.setText("我的课程");
		// The title and the left image share one listener, but only the left image's id leads to
		// an action there.
		mIvTopMenuLeft.setOnClickListener(mItemClickListener);
		mTvTopMenuTitle.setOnClickListener(mItemClickListener);
		

		// Registers a listener whose callback ignores the visibility flag it receives.
		mPullToRefreshLayout.setOnReflushListener(new PullToRefreshLayout.OnReflushListener() {
			@Override
			public void isShow(boolean isShow) {
			}
		});
		
        // Bringing the overlay to the front keeps it above the refresh view; the null checks avoid
        // a crash if the layout lacks these ids.
        if(mProgressLayout!=null){
        mProgressLayout.setVisibility(View.VISIBLE);
        mProgressLayout.bringToFront();
        if(mProgressBar!=null){
        mProgressBar.setVisibility(View.VISIBLE);}}
	}

	
	
	
	@Override
	public void onResume(){
		super.onResume();	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Clearing the layout first means repeated refreshes replace the module views instead of
	 * stacking new copies under the old ones. Null entries in the list are skipped, and every view
	 * is built with the "course" mode string.
	 */
	private void initModuleView(){
		mModuleLayout.removeAllViews();
		if(mModuleDataList!=null && mModuleDataList.size()>0){
			mModuleViews = new ArrayList<ModuleView>();
			for(ModuleData moduleData : mModuleDataList){
				if(moduleData!=null){
					ModuleView moduleView = new ModuleView(mContext, moduleData, "course");
					mModuleViews.add(moduleView);
					mModuleLayout.addView(moduleView);
				}
			}
		}
	}
	
	/**
	 * Builds four sample modules with ids 1 to 4 and styles style1 to style4. Each one creates two
	 * sub-modules but adds only the first to its list. For example, module 1 ends up with the
	 * sub-module list [11] and the map {11: books 11 to 16}, while books 17 and 18 are put in
	 * booklist2, which never reaches the map.
	 */
	private ArrayList<ModuleData> getDefaultModuleData(){
		ArrayList<ModuleData> moduleDataList = new ArrayList<ModuleData>();
		
		com.galvovex.dps.db.cf.entity.Module module = new com.galvovex.dps.db.cf.entity.Module();
		module.setId("1");
		module.setModuleName("大学英语");
		module.setModuleDesc("推荐资源");
		module.setColumnCode("index");
		module.setModuleStyle("style1");
		module.setIsShowModuleName("1");
		module.setIsSingleKeyword("0");
		module.setIson("1");
		module.setOrderNo("1");
		module.setTbMobileModuleTagList("");
		ArrayList<SubModule> subModules = new ArrayList<SubModule>();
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
		subModules.add(subModule1);
		
		SaleBook saleBook11 = new SaleBook();
		saleBook11.setSaleBookId("11");
		saleBook11.setSaleBookName("图书11");
		saleBook11.setDescription("图书描述");
		saleBook11.setAuthor("作者");
		saleBook11.setPublish("出版社");
		saleBook11.setPrice("10元");
		saleBook11.setBookType(1);
		saleBook11.setSubModuleId("11");
		saleBook11.setOrderNo("1");
		
		SaleBook saleBook12 = new SaleBook();
		saleBook12.setSaleBookId("12");
		saleBook12.setSaleBookName("图书12");
		saleBook12.setDescription("图书描述");
		saleBook12.setAuthor("作者");
		saleBook12.setPublish("出版社");
		saleBook12.setPrice("10元");
		saleBook12.setBookType(1);
		saleBook12.setSubModuleId("11");
		saleBook12.setOrderNo("2");
		
		SaleBook saleBook13 = new SaleBook();
		saleBook13.setSaleBookId("13");
		saleBook13.setSaleBookName("图书13");
		saleBook13.setDescription("图书描述");
		saleBook13.setAuthor("作者");
		saleBook13.setPublish("出版社");
		saleBook13.setPrice("10元");
		saleBook13.setBookType(1);
		saleBook13.setSubModuleId("11");
		saleBook13.setOrderNo("3");
		
		SaleBook saleBook14 = new SaleBook();
		saleBook14.setSaleBookId("14");
		saleBook14.setSaleBookName("图书14");
		saleBook14.setDescription("图书描述");
		saleBook14.setAuthor("作者");
		saleBook14.setPublish("出版社");
		saleBook14.setPrice("10元");
		saleBook14.setBookType(1);
		saleBook14.setSubModuleId("11");
		saleBook14.setOrderNo("4");
		
		SaleBook saleBook15 = new SaleBook();
		saleBook15.setSaleBookId("15");
		saleBook15.setSaleBookName("图书15");
		saleBook15.setDescription("图书描述");
		saleBook15.setAuthor("作者");
		saleBook15.setPublish("出版社");
		saleBook15.setPrice("10元");
		saleBook15.setBookType(1);
		saleBook15.setSubModuleId("11");
		saleBook15.setOrderNo("5");
		
		SaleBook saleBook16 = new SaleBook();
		saleBook16.setSaleBookId("16");
		saleBook16.setSaleBookName("图书16");
		saleBook16.setDescription("图书描述");
		saleBook16.setAuthor("作者");
		saleBook16.setPublish("出版社");
		saleBook16.setPrice("10元");
		saleBook16.setBookType(1);
		saleBook16.setSubModuleId("11");
		saleBook16.setOrderNo("6");
		
		SaleBook saleBook17 = new SaleBook();
		saleBook17.setSaleBookId("17");
		saleBook17.setSaleBookName("图书17");
		saleBook17.setDescription("图书描述");
		saleBook17.setAuthor("作者");
		saleBook17.setPublish("出版社");
		saleBook17.setPrice("10元");
		saleBook17.setBookType(1);
		saleBook17.setSubModuleId("12");
		saleBook17.setOrderNo("1");
		
		SaleBook saleBook18 = new SaleBook();
		saleBook18.setSaleBookId("18");
		saleBook18.setSaleBookName("图书18");
		saleBook18.setDescription("图书描述");
		saleBook18.setAuthor("作者");
		saleBook18.setPublish("出版社");
		saleBook18.setPrice("10元");
		saleBook18.setBookType(1);
		saleBook18.setSubModuleId("12");
		saleBook18.setOrderNo("2");
		
		ArrayList<SaleBook> booklist1 = new ArrayList<SaleBook>();
		booklist1.add(saleBook11);
		booklist1.add(saleBook12);
		booklist1.add(saleBook13);
		booklist1.add(saleBook14);
		booklist1.add(saleBook15);
		booklist1.add(saleBook16);
		
		ArrayList<SaleBook> booklist2 = new ArrayList<SaleBook>();
		booklist2.add(saleBook17);
		booklist2.add(saleBook18);
		
		// Books are keyed by sub-module id, the same shape that the network and database paths
		// produce.
		HashMap<String, ArrayList<SaleBook>> saleBookMap = new HashMap<String, ArrayList<SaleBook>>();
		saleBookMap.put(subModule1.getId(), booklist1);
		
		ModuleData moduleData = new ModuleData();
		moduleData.setModule(module);
		moduleData.setSubModules(subModules);
		moduleData.setSaleBookMap(saleBookMap);
		
		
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
		ArrayList<SubModule> subModuleList = new ArrayList<SubModule>();
		SubModule subModuleA = new SubModule();
		subModuleA.setId("21");
		subModuleA.setModuleId("2");
		subModuleA.setTagName("");
		subModuleA.setModuleName(null);
		subModuleA.setColumnCode("index");
		subModuleA.setColumnName(null);
		subModuleA.setIson("1");
		subModuleA.setOrderNo("1");
		SubModule subModuleB = new SubModule();
		subModuleB.setId("22");
		subModuleB.setModuleId("2");
		subModuleB.setTagName("主题词2");
		subModuleB.setModuleName(null);
		subModuleB.setColumnCode("index");
		subModuleB.setColumnName(null);
		subModuleB.setIson("1");
		subModuleB.setOrderNo("2");
		subModuleList.add(subModuleA);


		SaleBook saleBook21 = new SaleBook();
		saleBook21.setSaleBookId("21");
		saleBook21.setSaleBookName("图书21");
		saleBook21.setDescription("图书描述");
		saleBook21.setAuthor("作者");
		saleBook21.setPublish("出版社");
		saleBook21.setPrice("10元");
		saleBook21.setBookType(1);
		saleBook21.setSubModuleId("21");
		saleBook21.setOrderNo("1");
		
		SaleBook saleBook22 = new SaleBook();
		saleBook22.setSaleBookId("22");
		saleBook22.setSaleBookName("图书22");
		saleBook22.setDescription("图书描述");
		saleBook22.setAuthor("作者");
		saleBook22.setPublish("出版社");
		saleBook22.setPrice("10元");
		saleBook22.setBookType(1);
		saleBook22.setSubModuleId("22");
		saleBook22.setOrderNo("2");
		
		SaleBook saleBook23 = new SaleBook();
		saleBook23.setSaleBookId("23");
		saleBook23.setSaleBookName("图书23");
		saleBook23.setDescription("图书描述");
		saleBook23.setAuthor("作者");
		saleBook23.setPublish("出版社");
		saleBook23.setPrice("10元");
		saleBook23.setBookType(1);
		saleBook23.setSubModuleId("22");
		saleBook23.setOrderNo("1");
		
		SaleBook saleBook24 = new SaleBook();
		saleBook24.setSaleBookId("24");
		saleBook24.setSaleBookName("图书2");
		saleBook24.setDescription("图书描述");
		saleBook24.setAuthor("作者");
		saleBook24.setPublish("出版社");
		saleBook24.setPrice("10元");
		saleBook24.setBookType(1);
		saleBook24.setSubModuleId("22");
		saleBook24.setOrderNo("2");
		
		ArrayList<SaleBook> booklistA = new ArrayList<SaleBook>();
		booklistA.add(saleBook21);
		booklistA.add(saleBook22);
		
		ArrayList<SaleBook> booklistB = new ArrayList<SaleBook>();
		booklistB.add(saleBook23);
		booklistB.add(saleBook24);
		
		HashMap<String, ArrayList<SaleBook>> saleBookMap2 = new HashMap<String, ArrayList<SaleBook>>();
		saleBookMap2.put(subModuleA.getId(), booklistA);

		ModuleData moduleData2 = new ModuleData();
		moduleData2.setModule(module2);
		moduleData2.setSubModules(subModuleList);
		moduleData2.setSaleBookMap(saleBookMap2);
		
		
		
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
		ArrayList<SubModule> subModuleList2 = new ArrayList<SubModule>();
		SubModule subModule1A = new SubModule();
		subModule1A.setId("31");
		subModule1A.setModuleId("3");
		subModule1A.setTagName("");
		subModule1A.setModuleName(null);
		subModule1A.setColumnCode("index");
		subModule1A.setColumnName(null);
		subModule1A.setIson("1");
		subModule1A.setOrderNo("1");
		SubModule subModule1B = new SubModule();
		subModule1B.setId("32");
		subModule1B.setModuleId("3");
		subModule1B.setTagName("主题词2");
		subModule1B.setModuleName(null);
		subModule1B.setColumnCode("index");
		subModule1B.setColumnName(null);
		subModule1B.setIson("1");
		subModule1B.setOrderNo("2");
		subModuleList2.add(subModule1A);
		
		SaleBook saleBook31 = new SaleBook();
		saleBook31.setSaleBookId("31");
		saleBook31.setSaleBookName("图书31");
		saleBook31.setDescription("图书描述");
		saleBook31.setAuthor("作者");
		saleBook31.setPublish("出版社");
		saleBook31.setPrice("10元");
		saleBook31.setBookType(1);
		saleBook31.setSubModuleId("31");
		saleBook31.setOrderNo("1");
		
		SaleBook saleBook32 = new SaleBook();
		saleBook32.setSaleBookId("32");
		saleBook32.setSaleBookName("图书32");
		saleBook32.setDescription("图书描述");
		saleBook32.setAuthor("作者");
		saleBook32.setPublish("出版社");
		saleBook32.setPrice("10元");
		saleBook32.setBookType(1);
		saleBook32.setSubModuleId("31");
		saleBook32.setOrderNo("2");
		
		SaleBook saleBook33 = new SaleBook();
		saleBook33.setSaleBookId("33");
		saleBook33.setSaleBookName("图书33");
		saleBook33.setDescription("图书描述");
		saleBook33.setAuthor("作者");
		saleBook33.setPublish("出版社");
		saleBook33.setPrice("10元");
		saleBook33.setBookType(1);
		saleBook33.setSubModuleId("32");
		saleBook33.setOrderNo("1");
		
		SaleBook saleBook34 = new SaleBook();
		saleBook34.setSaleBookId("34");
		saleBook34.setSaleBookName("图书34");
		saleBook34.setDescription("图书描述");
		saleBook34.setAuthor("作者");
		saleBook34.setPublish("出版社");
		saleBook34.setPrice("10元");
		saleBook34.setBookType(1);
		saleBook34.setSubModuleId("32");
		saleBook34.setOrderNo("2");
		
		ArrayList<SaleBook> booklist3 = new ArrayList<SaleBook>();
		booklist3.add(saleBook31);
		booklist3.add(saleBook32);
		booklist3.add(saleBook33);
		
		ArrayList<SaleBook> booklist4 = new ArrayList<SaleBook>();
		booklist4.add(saleBook33);
		booklist4.add(saleBook34);
		
		// As with modules 1 and 2, only the first sub-module's id is put in the map here.
		HashMap<String, ArrayList<SaleBook>> saleBookMap3 = new HashMap<String, ArrayList<SaleBook>>();
		saleBookMap3.put(subModule1A.getId(), booklist3);
		
		ModuleData moduleData3 = new ModuleData();
		moduleData3.setModule(module3);
		moduleData3.setSubModules(subModuleList2);
		moduleData3.setSaleBookMap(saleBookMap3);
		
		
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
		ArrayList<SubModule> subModuleList4 = new ArrayList<SubModule>();
		SubModule subModule4A = new SubModule();
		subModule4A.setId("41");
		subModule4A.setModuleId("4");
		subModule4A.setTagName("");
		subModule4A.setModuleName(null);
		subModule4A.setColumnCode("index");
		subModule4A.setColumnName(null);
		subModule4A.setIson("1");
		subModule4A.setOrderNo("1");
		SubModule subModule4B = new SubModule();
		subModule4B.setId("42");
		subModule4B.setModuleId("4");
		subModule4B.setTagName("主题词2");
		subModule4B.setModuleName(null);
		subModule4B.setColumnCode("index");
		subModule4B.setColumnName(null);
		subModule4B.setIson("1");
		subModule4B.setOrderNo("2");
		subModuleList4.add(subModule4A);
		
		SaleBook saleBook41 = new SaleBook();
		saleBook41.setSaleBookId("41");
		saleBook41.setSaleBookName("图书41");
		saleBook41.setDescription("图书描述");
		saleBook41.setAuthor("作者");
		saleBook41.setPublish("出版社");
		saleBook41.setPrice("10元");
		saleBook41.setBookType(1);
		saleBook41.setSubModuleId("41");
		saleBook41.setOrderNo("1");

		SaleBook saleBook42 = new SaleBook();
		saleBook42.setSaleBookId("42");
		saleBook42.setSaleBookName("图书42");
		saleBook42.setDescription("图书描述");
		saleBook42.setAuthor("作者");
		saleBook42.setPublish("出版社");
		saleBook42.setPrice("10元");
		saleBook42.setBookType(1);
		saleBook42.setSubModuleId("41");
		saleBook42.setOrderNo("2");
		
		SaleBook saleBook43 = new SaleBook();
		saleBook43.setSaleBookId("43");
		saleBook43.setSaleBookName("图书43");
		saleBook43.setDescription("图书描述");
		saleBook43.setAuthor("作者");
		saleBook43.setPublish("出版社");
		saleBook43.setPrice("10元");
		saleBook43.setBookType(1);
		saleBook43.setSubModuleId("42");
		saleBook43.setOrderNo("1");
		
		SaleBook saleBook44 = new SaleBook();
		saleBook44.setSaleBookId("44");
		saleBook44.setSaleBookName("图书44");
		saleBook44.setDescription("图书描述");
		saleBook44.setAuthor("作者");
		saleBook44.setPublish("出版社");
		saleBook44.setPrice("10元");
		saleBook44.setBookType(1);
		saleBook44.setSubModuleId("42");
		saleBook44.setOrderNo("2");
		
		ArrayList<SaleBook> booklist5 = new ArrayList<SaleBook>();
		booklist5.add(saleBook41);
		booklist5.add(saleBook42);
		
		ArrayList<SaleBook> booklist6 = new ArrayList<SaleBook>();
		booklist6.add(saleBook43);
		booklist6.add(saleBook44);
		
		// Module 4 is the only sample whose map has entries for both sub-modules (41 and 42), even
		// though its sub-module list holds only 41.
		HashMap<String, ArrayList<SaleBook>> saleBookMap4 = new HashMap<String, ArrayList<SaleBook>>();
		saleBookMap4.put(subModule4A.getId(), booklist5);
		saleBookMap4.put(subModule4B.getId(), booklist6);
		
		ModuleData moduleData4 = new ModuleData();
		moduleData4.setModule(module4);
		moduleData4.setSubModules(subModuleList4);
		moduleData4.setSaleBookMap(saleBookMap4);
		
		// Insertion order here becomes the top-to-bottom order of the module views.
		moduleDataList.add(moduleData);
		moduleDataList.add(moduleData2);
		moduleDataList.add(moduleData3);
		moduleDataList.add(moduleData4);
		
		return moduleDataList;
	}
	
	/**
	 * Shared by the back key and the top-left image: it drops the image worker and book list
	 * references, then finishes the activity.
	 */
	private void exit(){   
	    // 在界面退出时清理引用对象
		if(mImageWorker!=null){
			mImageWorker = null;
	  }
		if(mSaleBooks!=null){
			mSaleBooks.clear();
			mSaleBooks =null;
		}
	    finish(); 
		
	} 
	
	@Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
        // exit runs first, and the key event is still passed on to super afterwards.
        if( KeyEvent.KEYCODE_BACK == keyCode){ 
            exit();
        } 
        return super.onKeyDown(keyCode, event); 
    } 
		
	//加载数据，有网络就从网上得到数据，没有就从本地获取
		private void getModuleData(){
			// Runs on the task's worker thread, so the blocking network and database calls here
			// stay off the UI thread. Only the WiFi check decides between the cloud path and the
			// local database.
			if(HttpUtils.checkWiFiActive(mContext)){
				mModuleDataList =  getModuleDataFromNet();
			}else{
				// If the module helper is null, mModuleDataList keeps whatever value it had
				// before.
				if(mModuleSQLiteData!=null){
					ArrayList<ModuleData> moduleDatas = new ArrayList<ModuleData>();				
					ArrayList<com.galvovex.dps.db.cf.entity.Module> dbModules = (ArrayList<com.galvovex.dps.db.cf.entity.Module>) mModuleSQLiteData.getModules();
					if(dbModules!=null && dbModules.size()>0){
						for(com.galvovex.dps.db.cf.entity.Module dbModule : dbModules){
							if(mSubModuleSQLiteData!=null){
								// Modules that have no stored sub-modules are left out of the
								// rebuilt list.
								ArrayList<SubModule> dbSubModules = (ArrayList<SubModule>) mSubModuleSQLiteData.getSubModulesByModuleId(dbModule.getId());
								if(dbSubModules!=null && dbSubModules.size()>0){
									HashMap<String, ArrayList<SaleBook>> saleBookMap = new HashMap<String, ArrayList<SaleBook>>();
									for(SubModule dbsubModule : dbSubModules) {
										// The sub-module id is what gets passed here, so the books
										// come back grouped per sub-module. A null result is
										// stored in the map as is.
										ArrayList<SaleBook> dbSaleBooks = (ArrayList<SaleBook>) mSaleBookSQLiteData.getSaleBooksByModuleId(dbsubModule.getId());
										saleBookMap.put(dbsubModule.getId(), dbSaleBooks);
									}							
									ModuleData moduleData = new ModuleData();
									moduleData.setModule(dbModule);
									moduleData.setSubModules(dbSubModules);
									moduleData.setSaleBookMap(saleBookMap);
									moduleDatas.add(moduleData);
								}
							}
						}
					}
					mModuleDataList = moduleDatas;
				}	
			}
			// A null result (the cloud service returned a JSONObject) or an empty list falls back
			// to the four sample modules, so after this method the list always has entries.
			if(mModuleDataList==null || mModuleDataList.size()<=0){
				mModuleDataList = getDefaultModuleData();
			}
		}

		private Object getModuleFromNet() {
			// A new utility object is created for each request.
			CloudPlatformsUtils cloudPlatfromsUtils = new CloudPlatformsUtils(mContext);
			return cloudPlatfromsUtils.getHomeModule();
		}
		/**
		 * Returns null when the service answers with a JSONObject. Any other result is treated as
		 * CloudData and its data is parsed into modules. Each non-null module is stored, then its
		 * tag list is parsed into sub-modules, and each sub-module's books are fetched in turn.
		 * That makes one request for the module list plus one request per sub-module, all in
		 * sequence.
		 */
		private ArrayList<ModuleData> getModuleDataFromNet() {
			Log.i("","getDataFromNet");

			ArrayList<ModuleData> moduleDataList = new ArrayList<ModuleData>();
			Object result= getModuleFromNet();
			
			if (result instanceof JSONObject) {
				Log.i("","getDataFromNet 1111");
				return null;
			} else if (!(result instanceof JSONObject)) {
				Log.i("","getDataFromNet 222");
				ArrayList<com.galvovex.dps.db.cf.entity.Module> dataList = (ArrayList<com.galvovex.dps.db.cf.entity.Module>) CloudPlatformsUtils.getJSONArray(
						com.galvovex.dps.db.cf.entity.Module.class, ((CloudData) result).getData());
				if (dataList != null) {
					Log.i("","getDataFromNet 333, data size: " + dataList.size());
					for (int i = 0; i < dataList.size(); i++) {

						com.galvovex.dps.db.cf.entity.Module module = dataList
								.get(i);


						if (module != null) {
							ModuleData moduleData = new ModuleData();
							HashMap<String, ArrayList<SaleBook>> saleBookMap = new HashMap<String, ArrayList<SaleBook>>();
							Log.i("", "dataList " + i + " -id: " + module.getId());
							Log.i("", "dataList " + i + " -getModuleName: "
									+ module.getModuleName());
							Log.i("", "dataList " + i + " -getModuleDesc: "
									+ module.getModuleDesc());
							Log.i("", "dataList " + i + " -getColumnCode: "
									+ module.getColumnCode());
							Log.i("", "dataList " + i + " -getModuleStyle: "
									+ module.getModuleStyle());
							Log.i("", "dataList " + i + " -getIsShowModuleName: "
									+ module.getIsShowModuleName());
							Log.i("", "dataList " + i + " -getIsSingleKeyword: "
									+ module.getIsSingleKeyword());
							Log.i("", "dataList " + i + " -getIson: "
									+ module.getIson());
							Log.i("", "dataList " + i + " -getOrderno: "
									+ module.getOrderNo());
							Log.i("", "dataList " + i + " -getTbMobileModuleTagList: "
									+ module.getTbMobileModuleTagList()); 
				              // The module is stored before its tag list is checked, so it reaches
				              // the database even when it is left out of the returned list.
				              if(mModuleSQLiteData!=null){
									mModuleSQLiteData.insertOrUpdate(module); 
							  }
							              
				              // A module with a null tag list is not added to moduleDataList. A
				              // module whose tag list parses to null is still added, with null
				              // sub-modules and an empty book map.
				              if(module.getTbMobileModuleTagList()!=null){
				            	  
					              ArrayList<SubModule> subModules = (ArrayList<SubModule>) CloudPlatformsUtils.getJSONArray(
										SubModule.class, module.getTbMobileModuleTagList()); 
					              
					                if (subModules != null) {
										Log.i("","getDataFromNet 333, data size: " + dataList.size());
										for (int j = 0; j < subModules.size(); j++) {
											
											SubModule subModule = subModules.get(j);
											if (subModule != null) {
												Log.i("", "dataList " + j + " -id: " + subModule.getId());
												Log.i("", "dataList " + j + " -getModuleId: "
														+ subModule.getModuleId());
												Log.i("", "dataList " + j + " -getTagName: "
														+ subModule.getTagName());
												Log.i("", "dataList " + j + " -getModuleName: "
														+ subModule.getModuleName());
												Log.i("", "dataList " + j + " -getColumnCode: "
														+ subModule.getColumnCode());
												Log.i("", "dataList " + j + " -getColumnName: "
														+ subModule.getColumnName());
												Log.i("", "dataList " + j + " -getIson: "
														+ subModule.getIson());
												Log.i("", "dataList " + j + " -getOrderno: "
														+ subModule.getOrderNo());
												
												if(mSubModuleSQLiteData!=null){
													mSubModuleSQLiteData.insertOrUpdate(subModule);
												  }
												
												
												// 根据模块id，栏目id，数量取得栏目相应的图书
												ArrayList<SaleBook> saleBooks = getBooksFromNet(module.getId(), subModule.getId(), getModuleShowNum(module.getModuleStyle()));
												saleBookMap.put(subModule.getId(), saleBooks);
												
											}
										}

					                }
					                
									moduleData.setModule(module);
									moduleData.setSubModules(subModules);
									moduleData.setSaleBookMap(saleBookMap);
									moduleDataList.add(moduleData);
							              
								}
								
	
							}

						}
					}

				}

				return moduleDataList;
			}
		
		// 按模块样式取得要显示的图书数量，未知样式为0
		private int getModuleShowNum(String moduleStyle){
			int moduleShowNum = 0; 
			
			if(moduleStyle!=null){
				if(moduleStyle.equals("hr6")) {  //水平六标题排列
					moduleShowNum = 6;
				}else if(moduleStyle.equals("vr3withnum")) {  //垂直三排行标题
					moduleShowNum = 5;
				}else if(moduleStyle.equals("vr3withnum")) {  //垂直三书名排列
					moduleShowNum = 3;
				}else if(moduleStyle.equals("vr3")) {  //垂直三封面排列
					moduleShowNum = 6;
				}
			} 
			return moduleShowNum;
		} 
		
		private Object getModuleBooksFromNet( String subModuleId,int num) {
			CloudPlatformsUtils cloudPlatfromsUtils = new CloudPlatformsUtils(mContext);
			// num is passed on as the number of resources requested for that sub-module.
			return cloudPlatfromsUtils.getModuleResources(subModuleId,num);
		}

		/**
		 * Converts the server's BookResource entries into SaleBook objects, keeping the server's
		 * order. Each book is tagged with the given module and sub-module ids and stored through
		 * the book helper. A JSONObject answer returns null, and the caller puts that null into
		 * the book map.
		 */
		private ArrayList<SaleBook> getBooksFromNet(String moduleId,String subModuleId, int showNum) {
			Log.i("","getDataFromNet");

			ArrayList<SaleBook> saleBooks = new ArrayList<SaleBook>();
			Object result= getModuleBooksFromNet(subModuleId,showNum);
			
			if (result instanceof JSONObject) {
				Log.i("","getDataFromNet 1111");
				return null;
			} else if (!(result instanceof JSONObject)) {
				Log.i("","getDataFromNet 222");
				ArrayList<BookResource> dataList = (ArrayList<BookResource>) CloudPlatformsUtils.getJSONArray(
						BookResource.class, ((CloudData) result).getData());
				if (dataList != null) {
					Log.i("","getDataFromNet 333, data size: " + dataList.size());
					for (int i = 0; i < dataList.size(); i++) {

						BookResource resource = dataList
								.get(i);


						if (resource != null) {
							
							Log.i("", "dataList " + i + " -getResourceId: "
									+ resource.getResourceId());
							Log.i("", "dataList " + i + " -getResourceName: "
									+ resource.getResourceName());
							Log.i("", "dataList " + i + " -getResourcePublish: "
									+ resource.getResourcePublish());
							Log.i("", "dataList " + i + " -getResourcePublish: "
									+ resource.getResourcePrice()); 
							Log.i("", "dataList " + i + " -getResourceTypeCode: "
									+ resource.getResourceTypeCode());
							Log.i("", "dataList " + i + " -getResourceIcon: "
									+ resource.getResourceIcon());
							
							SaleBook saleBook = new SaleBook();
							saleBook.setSaleBookId(resource.getResourceId());
							saleBook.setSaleBookName(resource.getResourceName());
							saleBook.setPublish(resource.getResourcePublish()); 
							saleBook.setPrice(resource.getResourcePrice());
							// The type code must be numeric, since Integer.parseInt throws
							// NumberFormatException otherwise; when the code is null, the book
							// type is left unset.
							if(resource.getResourceTypeCode()!=null){
							saleBook.setBookType(Integer.parseInt(resource.getResourceTypeCode()));
							}
							saleBook.setCoverUrl(resource.getResourceIcon());
							saleBook.setModuleId(moduleId);
							saleBook.setSubModuleId(subModuleId);
							
							
							Log.i("", "dataList " + i + " -getSaleBookId: "
									+ saleBook.getSaleBookId());
							Log.i("", "dataList " + i + " -getSaleBookName: "
									+ saleBook.getSaleBookName());
							Log.i("", "dataList " + i + " -getModuleDesc: "
									+ saleBook.getPublish());
							Log.i("", "dataList " + i + " -getColumnCode: "
									+ saleBook.getPrice());
							Log.i("", "dataList " + i + " -getModuleStyle: "
									+ saleBook.getBookType());
							Log.i("", "dataList " + i + " -getIsShowModuleName: "
									+ saleBook.getCoverUrl());
							Log.i("", "dataList " + i + " -getIsSingleKeyword: "
									+ saleBook.getModuleId());
							Log.i("", "dataList " + i + " -getIson: "
									+ saleBook.getSubModuleId());
							
							saleBooks.add(saleBook);

                           // Storing happens after the book is added to the list, so the returned
                           // list does not depend on whether the helper is still open.
                           if(mSaleBookSQLiteData!=null){
                        	   mSaleBookSQLiteData.insertOrUpdate(saleBook);
								  }
							              
							  }
				
							}

						}
					}

				return saleBooks;
			}	
			
	@Override
	public void onConfigurationChanged(Configuration newConfig) {  // 屏幕转向的时候调用这个方法     
		super.onConfigurationChanged(newConfig);	
		
		if (mModuleViews != null && mModuleViews.size() > 0) {
			for (ModuleView moduleView : mModuleViews) {
				moduleView.onDirectionChanged(newConfig.orientation);
			}
		} 
	}
	
	 @Override
	    public void onDestroy() {
			if(mModuleDataList!=null){
				mModuleDataList.clear();
				mModuleDataList=null;
			}
			
			if(mModuleViews!=null){
				mModuleViews.clear();
				mModuleViews=null;
			}
			
			if(mModuleSQLiteData!=null){
				mModuleSQLiteData.close();
				mModuleSQLiteData=null;
			}
			
			if(mSubModuleSQLiteData!=null){
				mSubModuleSQLiteData.close();
				mSubModuleSQLiteData=null;
			}
			if(mSaleBookSQLiteData!=null){
				mSaleBookSQLiteData.close();  
				mSaleBookSQLiteData=null;
			}
			
		    super.onDestroy();
		}
	 
	 
	/**
	 * The String parameter and result are unused: doInBackground fills mModuleDataList through
	 * getModuleData, and onPostExecute, which runs on the UI thread, builds the views from it.
	 */
	class GetModuleDataTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected String doInBackground(String... params) {
			getModuleData();
			return "";
		}
		@Override
		protected void onPostExecute(String result) {
			// Dismisses MyAlertMessage's progress first, then rebuilds every module view from the
			// freshly loaded list.
			MyAlertMessage.dismissProgress();
			initModuleView();
			
			// Ends the refresh animation. This also runs on the first load, when no gesture
			// started one.
			if(mPullToRefreshLayout!=null)
			mPullToRefreshLayout.complete();
			// The overlay is hidden only while it is still visible, which in practice means after
			// the first load.
			if (mProgressLayout != null
					&& mProgressLayout.getVisibility() == View.VISIBLE) {
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.GONE);
				}
				mProgressLayout.setVisibility(View.GONE);
			}
	    }
	}

	/**
	 * A pull-down refresh repeats the full load, including the network or database choice and the
	 * sample-data fallback.
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		loadData();
		}
	
	/**
	 * Loads nothing; it just ends the load-more animation after 2000 ms. The Handler is created on
	 * the UI thread, so the Runnable also runs there.
	 */
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		mPullToRefreshLayout = pullToRefreshLayout;
				new Handler().postDelayed(new Runnable() {
		            @Override
		            public void run() {
		            	// 告诉控件加载完毕
		            	pullToRefreshLayout.complete();
		            }
		        }, 2000);
	}
	
	
	/*
	 * 
	 * 监听事件
	 */
	View.OnClickListener mItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Views are told apart by id; a click on the title does nothing.
			int id = v.getId();
			if(id == R.id.iv_topmenu_left_image){
				exit();
			}
	
		}
	};

	
	/**
	 * Opens SearchActivity with an intent that carries no extras.
	 */
	public void gotoSearchActivity() {
		Intent intent = new Intent(MyCourseOldActivity.this, SearchActivity.class);
		startActivity(intent);
	}
}
