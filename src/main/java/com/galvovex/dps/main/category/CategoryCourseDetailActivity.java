/*
 * Shows one course's detail screen with two panels the user switches between: an introduction and
 * a list of course resources. On creation it reads the course id from the launching intent, builds
 * the views and requests the course info. Only after that request succeeds does it request the
 * resource list, and it fills the introduction from the first record returned. The header
 * background starts as a blurred default cover and is replaced by a blurred copy of the course
 * icon once that image loads. Resources go into a list that the inner adapter shares by reference;
 * pulling down reloads only the resources, and tapping an ebook or paper row opens its detail
 * screen.
 */
package com.galvovex.dps.main.category;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.bean.CategoryCourseSpecialty;
import com.galvovex.dps.main.bean.CourseDetailResource;
import com.galvovex.dps.main.home.GoodsDetailActivity;
import com.galvovex.dps.main.home.PaperDetailActivity;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshBase;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshListView;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情的activity，显示课程简介和课程资源
 *
 */
public class CategoryCourseDetailActivity extends FragmentActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	/**
	 * LOG标志
	 */
	public static final String tag = "CategoryCourseDetailActivity";
	/**
	 * 简介和资源两部分，切换标签时显示或隐藏
	 */
	private LinearLayout informationLayout;
	private LinearLayout resourceLayout;


	private ImageView mBackView;
	/**
	 * Tab labels for the two panels. The selected tab is disabled, so its enabled state marks the
	 * current panel and a second tap on it does nothing.
	 */
	private TextView mResource;
	private TextView mInformation;

	/**
	 * 顶部位置一个修饰块，背景为模糊化的课程图标
	 */
	private RelativeLayout titleIcon;
	/**
	 * 课程的名称
	 */
	private TextView courseName;
	/**
	 * 课程的代码
	 */
	private TextView courseCode;

	/**
	 * Shows the date range built by getTime, and only when the first record has both a start and
	 * an end time.
	 */
	private TextView startTime;
	/**
	 * 顶部显示框中的课程图标
	 */
	private ImageView resourceIcon;
	/**
	 * 如果有课程的简介或者说明，会出现在这个TextView中
	 */
	private TextView courseAbstract;
	/**
	 * 简介中的课程全称
	 */
	private TextView iCourseName;
	/**
	 * 简介中的课程编号
	 */
	private TextView iCourseCode;

	private TextView courseSubject;
	/**
	 * 简介中的课程所属机构
	 */
	private TextView courseOrganization;
	private TextView courseCategory;
	/**
	 * 简介中课程的简介
	 */
	private TextView courseDescription;
	/**
	 * Shows resourceList through mAdapter; only a pull from the top is enabled, and it reloads the
	 * resources without reloading the course info.
	 */
	private PullToRefreshListView courseListView;
	private CourseListViewAdapter mAdapter;
	private FragmentManager fragmentManager;
	private FragmentTransaction fgTransaction;
	private CategoryCourseDetailInformationFragment ccdiFragment;
	private CategoryCourseDetaiResourcelFragment ccdrfFragment;

	/**
	 * Read from the intent extra "id" and appended to both request URLs; it stays 0 when getIntent
	 * returns null.
	 */
	private int courseId;

	/**
	 * Filled by loadData; only element 0 is ever read, to fill the introduction and the header.
	 */
	private List<CategoryCourseSpecialty.Specialty> specialtyList = new ArrayList<CategoryCourseSpecialty.Specialty>();
	/**
	 * The same instance is handed to mAdapter, so loadDetailData must change its contents in place
	 * (clear and addAll) rather than assign a new list, or the adapter would keep showing the old
	 * one.
	 */
	private List<CourseDetailResource.Resource> resourceList = new ArrayList<CourseDetailResource.Resource>();
	/**
	 * 去除掉多余时间的时间字符串
	 */
	private String time;
	private String code;
	private String subject;
	private String organization;
	private String category;
	private String description;
	private String fullName;
	private String iconUrl;
	private String banner;
	private String from;
	/**
	 * Shared by the header icon load and every row image load in the adapter.
	 */
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any view exists because courseId must be set before loadData builds its URL
		// at the end of onCreate.
		getIntentData();
		// Android only accepts window features before content is set, so this call must stay ahead
		// of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_category_course_detail);
		StatusBarUtil.setColor(this, Color.parseColor("#ffffff"), 1);
		StatusBarUtil.StatusBarLightMode(CategoryCourseDetailActivity.this);
		initView();
		setViewListener();
		// Starts the chain: course info first, then the resource list from inside its success
		// callback.
		loadData(true);
	}

	/**
	 * 初始化View控件
	 */
	private void initView() {

		// Only looks up views and sets their initial state; the text from the server is filled in
		// later by initData.
		informationLayout = (LinearLayout) findViewById(R.id.informationLayout);
		resourceLayout = (LinearLayout) findViewById(R.id.resourceLayout);
		mBackView = (ImageView) findViewById(R.id.category_course_detail_back);
		mResource = (TextView) findViewById(R.id.category_course_detail_resource);
		mInformation = (TextView) findViewById(R.id.category_course_detail_information);
		fragmentManager = getSupportFragmentManager();
		fgTransaction = fragmentManager.beginTransaction();


		/**
		 * 简介的View
		 */
		iCourseName = (TextView) findViewById(R.id.course_full_name_content);
		iCourseCode = (TextView) findViewById(R.id.course_code_content);
		courseSubject = (TextView) findViewById(R.id.course_subject_content);
		courseOrganization = (TextView) findViewById(R.id.course_organization_content);
		courseCategory = (TextView) findViewById(R.id.course_category_content);
		startTime = (TextView) findViewById(R.id.course_time_content);
		courseDescription = (TextView) findViewById(R.id.course_abstract_content);


		/**
		 * 简介上面的View
		 */
		titleIcon = (RelativeLayout) findViewById(R.id.rv_title_icon);
		resourceIcon = (ImageView) findViewById(R.id.iv_icon);
		courseName = (TextView) findViewById(R.id.tv_title);
		courseCode = (TextView) findViewById(R.id.tv_course_code);
		courseAbstract = (TextView) findViewById(R.id.tv_course_abstract);

		courseListView = (PullToRefreshListView) findViewById(R.id.lv_course_detail);
		// Images are cached in memory and on disk, and decoded as RGB_565, which takes two bytes
		// per pixel instead of the four of ARGB_8888.
		options = new DisplayImageOptions.Builder() //
				.cacheInMemory(true) // 缓存到内存中
				.cacheOnDisk(true) // 缓存到磁盘中
				.bitmapConfig(Bitmap.Config.RGB_565) //
				.build(); // 创建配置过得DisplayImageOption对象

		// With only PULL_FROM_START enabled, onPullUpToRefresh is never triggered in practice.
		courseListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mAdapter = new CourseListViewAdapter(this, resourceList);
		courseListView.setAdapter(mAdapter);

		// The span is only clickable because LinkMovementMethod is set on the TextView; without
		// it, tapping the link would do nothing.
		courseAbstract.setClickable(true);
		courseAbstract.setMovementMethod(LinkMovementMethod.getInstance());
		ClickableSpan clickSpa = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				informationSelected();

			}
		};
		// This placeholder has 10 characters, and the span covers the last 5 (indexes 5 to 10),
		// which is exactly the trailing "...更多" link that opens the introduction panel.
		String s = "课程简介：...更多";
		SpannableString sp = new SpannableString(s);
		sp.setSpan(clickSpa, s.length() - 5, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new TextAppearanceSpan(this, R.style.categoryDetailMore), s.length() - 5, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		courseAbstract.setText(sp);

		//模糊化背景图
		Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.book_cover);
		bmp = BitmapUtils.blurBitmap(bmp, getApplicationContext());
		BitmapDrawable background = new BitmapDrawable(bmp);
		titleIcon.setBackgroundDrawable(background);
	}

	/**
	 * 设置事件监听
	 */
	private void setViewListener() {
		// The activity itself handles the clicks, the pull to refresh and the row taps, so these
		// three interfaces must stay implemented on the class.
		mBackView.setOnClickListener(this);
		mResource.setOnClickListener(this);
		mInformation.setOnClickListener(this);
		courseListView.setOnRefreshListener(this);
		courseListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the view id: back closes the screen, and the two tab labels switch the
		// visible panel.
		int i = v.getId();
		if (i == R.id.category_course_detail_back) {
			finish();

		} else if (i == R.id.category_course_detail_resource) {
			resourceSelected();

		} else if (i == R.id.category_course_detail_information) {
			informationSelected();
		}
	}

	/**
	 * 得到Intent含有的数据
	 */
	private void getIntentData() {
		if (getIntent() != null) {
			// getExtras is called without a check here, so the launching intent is expected to
			// carry the "id" extra.
			courseId = getIntent().getExtras().getInt("id");
		}

	}

	/**
	 * 得到网络数据后，初始化其余的数据
	 */
	private void initData() {
		// Runs only from the success callback of loadData, after specialtyList has been replaced.
		// Any field that is empty keeps whatever text the layout already had.
		if (specialtyList != null && specialtyList.size() > 0) {
			// The range is built only when both timestamps are present; otherwise time keeps its
			// earlier value, which starts out null, and the date view is left unchanged.
			if (specialtyList.get(0).starttime != null && !TextUtils.isEmpty(specialtyList.get(0).starttime)
					&& specialtyList.get(0).endtime != null && !TextUtils.isEmpty(specialtyList.get(0).endtime)) {
				time = getTime(specialtyList.get(0).starttime, specialtyList.get(0).endtime);
			}



			if (!TextUtils.isEmpty(specialtyList.get(0).courseFull)) {
				iCourseName.setText(specialtyList.get(0).courseFull);
			}
			if (!TextUtils.isEmpty(specialtyList.get(0).courseCode)) {
				iCourseCode.setText(specialtyList.get(0).courseCode);
			}
			if (!TextUtils.isEmpty(specialtyList.get(0).courseSubject)) {
				courseSubject.setText(specialtyList.get(0).courseSubject);
			}
			if (!TextUtils.isEmpty(specialtyList.get(0).organization)) {
				courseOrganization.setText(specialtyList.get(0).organization);
			}
			// With both values present, the category text becomes "catname > subclass". With only
			// one present, that one is shown; with neither, the view is not touched.
			if (!TextUtils.isEmpty(specialtyList.get(0).catname) && !TextUtils.isEmpty(specialtyList.get(0).subclass)) {

				courseCategory.setText(specialtyList.get(0).catname + " > " + specialtyList.get(0).subclass);
			} else {
				if (!TextUtils.isEmpty(specialtyList.get(0).catname)) {
					courseCategory.setText(specialtyList.get(0).catname);
				}
				if (!TextUtils.isEmpty(specialtyList.get(0).subclass)) {
					courseCategory.setText(specialtyList.get(0).subclass);
				}
			}
			if (!TextUtils.isEmpty(time)) {
				startTime.setText(time);
			}
			if (!TextUtils.isEmpty(specialtyList.get(0).courseDescription)) {
				courseDescription.setText(specialtyList.get(0).courseDescription);
			}


			if (!TextUtils.isEmpty(specialtyList.get(0).courseFull)) {
				courseName.setText(specialtyList.get(0).courseFull);
			}
			if (!TextUtils.isEmpty(specialtyList.get(0).courseCode)) {
				courseCode.setText("课程代码：" + specialtyList.get(0).courseCode);
			}
			// The icon path is passed through Formater.formatUrl before loading. If the image
			// fails or is cancelled, the default blurred background stays.
			if (!TextUtils.isEmpty(specialtyList.get(0).courseIcon)) {

				//显示课程图标，并将其模糊化后作为顶部背景
				ImageLoader.getInstance().displayImage(Formater.formatUrl("courses.example", specialtyList.get(0).courseIcon), resourceIcon, options, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String s, View view) {

					}

					@Override
					public void onLoadingFailed(String s, View view, FailReason failReason) {

					}

					@SuppressLint("NewApi")
					@Override
					public void onLoadingComplete(String s, View view, Bitmap bitmap) {
						if (bitmap == null) {
							return;
						}
						//背景模糊化
						bitmap = BitmapUtils.blurBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false), getApplicationContext());
						BitmapDrawable background = new BitmapDrawable(bitmap);
						titleIcon.setBackgroundDrawable(background);
					}

					@Override
					public void onLoadingCancelled(String s, View view) {
						Log.i(tag, "取消了加载图片的请求");

					}
				});
			}


			courseAbstract.setClickable(true);
			courseAbstract.setMovementMethod(LinkMovementMethod.getInstance());
			ClickableSpan clickSpa = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					informationSelected();

				}
			};
			String s;
			// The summary repeats the course description, cut short, followed by the same
			// five-character "...更多" link as in initView.
			description = specialtyList.get(0).courseDescription;

			if (!TextUtils.isEmpty(description)) {
				// For example, a 100-character description keeps its first 60 characters, giving 5
				// + 60 + 5 = 70 characters; the link span then covers indexes 65 to 70. A
				// description of 60 characters or fewer is kept whole.
				if (description.length() <= 60) {
					s = "课程简介：" + description + "...更多";
				} else {
					s = "课程简介：" + description.substring(0, 60) + "...更多";
				}
			} else {
				s = "课程简介：...更多";
			}

			SpannableString sp = new SpannableString(s);
			sp.setSpan(clickSpa, s.length() - 5, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new TextAppearanceSpan(this, R.style.categoryDetailMore), s.length() - 5, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			courseAbstract.setText(sp);


		} else {
			// With no course record, the summary falls back to the same placeholder link that
			// initView sets.
			courseAbstract.setClickable(true);
			courseAbstract.setMovementMethod(LinkMovementMethod.getInstance());
			ClickableSpan clickSpa = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					informationSelected();

				}
			};
			String s = "课程简介：...更多";
			SpannableString sp = new SpannableString(s);
			sp.setSpan(clickSpa, s.length() - 5, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new TextAppearanceSpan(this, R.style.categoryDetailMore), s.length() - 5, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			courseAbstract.setText(sp);
		}

	}

	/**
	 * 加载Json数据
	 */
	private void loadData(final boolean firstInit) {

		// Builds the course info request URL by appending courseId to the address returned by
		// Formater.formatUrl.
		StringBuilder url = new StringBuilder();
		url.append(Formater.formatUrl("courses.example", "clientInterface/tbCourseController/getCourseInfo.do?id="));
		url.append(String.valueOf(courseId));
		NetworkTask networkTask = new HttpClientNetworkTask(NetworkTask.GET);
		networkTask.execute(url.toString());

		networkTask.setResponceLintener(new NetworkTask.ResponceLintener() {
			@Override
			public void onSuccess(String result) {
				// The response is mapped onto CategoryCourseSpecialty; only status 1 with a
				// non-empty data list changes anything on screen.
				CategoryCourseSpecialty ccsp = JsonTool.toBean(result, CategoryCourseSpecialty.class);
				if (1 == ccsp.status) {
					if (ccsp.data != null && ccsp.data.size() > 0) {
						specialtyList.clear();
						specialtyList.addAll(ccsp.data);
						Log.i("text", "specialtyList=" + specialtyList.get(0).courseDescription);
						// The resource request is only sent from here, so if the course info
						// request fails, the resource list stays empty until the user pulls to
						// refresh.
						loadDetailData();
						initData();
					}
				}
			}

			@Override
			public void onError(String error) {
				Log.i("text", "执行到了错误的回调，错误信息：" + error);
				Log.e(tag, error);
			}


		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Re-requests only the resources for the same courseId; the introduction is not reloaded.
		loadDetailData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}



	/**
	 * Chooses one of three row layouts per resource and binds price, rating and cover for each. It
	 * reads resourceList directly, so changes appear only after notifyDataSetChanged.
	 */
	class CourseListViewAdapter extends BaseAdapter {

		final int TYPE_1 = 1;
		final int TYPE_2 = 2;
		final int TYPE_3 = 3;
		private Context mContext;
		private List<CourseDetailResource.Resource> mCourseResources;
		LayoutInflater inflater;

		public CourseListViewAdapter(Context context, List<CourseDetailResource.Resource> courseResources) {
			this.mContext = context;
			this.mCourseResources = courseResources;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return mCourseResources.size();
		}

		@Override
		public Object getItem(int position) {
			return mCourseResources.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position, since nothing else uses it.
			return position;
		}

		@Override
		public int getViewTypeCount() {

			// ListView requires every value returned by getItemViewType to be below this count;
			// the types used are 1 to 3, so the count has to be 4 rather than 3.
			return 4;
		}

		@Override
		public int getItemViewType(int position) {
			// resourceType "0" (ebook) maps to TYPE_2, "1" (paper) maps to TYPE_3, and any other
			// number maps to TYPE_1. A value that is not a number makes Integer.parseInt throw
			// NumberFormatException.
			switch (Integer.parseInt(mCourseResources.get(position).resourceType)) {
				case 0:
					return TYPE_2;
				case 1:
					return TYPE_3;
				default:
					return TYPE_1;
			}
		}

		/**
		 * Caches the child views of the generic resource row, so findViewById runs only once for
		 * each inflated row.
		 */
		class ViewHolder1 {
			ImageView ivIcon;
			TextView resourceName;
			TextView author;
			TextView publisher;
			TextView price;
			TextView pricePrefix;
			TextView evaluate;
			TextView discountPrice;
		}

		/**
		 * type=2时对应，电子书资源，图书类
		 */
		class ViewHolder2 {
			ImageView bookIcon;
			TextView bookName;
			TextView bookAuthor;
			TextView bookPublisher;
			TextView bookPrice;
			TextView bookPricePrefix;
			TextView bookType;
			TextView bookEvaluate;
			TextView bookDiscountPrice;
		}

		/**
		 * type=3 时对应试卷类
		 */
		class ViewHolder3 {
			ImageView paperIcon;
			TextView paperName;
			TextView paperPrice;
			TextView paperPricePrefix;
			TextView paperType;
			TextView discountPrice3;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only the holder that matches this row's type is non-null. ListView passes back a
			// convertView of the same type, which makes the cast in the reuse branch valid.
			int type = getItemViewType(position);
			ViewHolder1 holder1 = null;
			ViewHolder2 holder2 = null;
			ViewHolder3 holder3 = null;
			View view = convertView;

			// A new row is inflated with the layout for its type, and its holder is stored as the
			// view's tag for later reuse.
			if (null == view) {
				switch (type) {
					case TYPE_1:
						view = inflater.inflate(R.layout.item_course_resource, null);
						holder1 = new ViewHolder1();
						holder1.ivIcon = (ImageView) view.findViewById(R.id.iv_icon_item);
						holder1.resourceName = (TextView) view.findViewById(R.id.tv_course_resource_name);
						holder1.author = (TextView) view.findViewById(R.id.tv_course_resource_author);
						holder1.publisher = (TextView) view.findViewById(R.id.tv_course_resource_publisher);
						holder1.price = (TextView) view.findViewById(R.id.tv_course_resource_price);
						holder1.pricePrefix = (TextView) view.findViewById(R.id.tv_course_resource_price_symbol);
						holder1.evaluate = (TextView) view.findViewById(R.id.tv_course_resource_evaluate);
						holder1.discountPrice = (TextView) view.findViewById(R.id.tv_course_resource_discount_price);
						view.setTag(holder1);
						break;
					case TYPE_2:
						view = inflater.inflate(R.layout.item_course_detail_resource_ebook, null);
						holder2 = new ViewHolder2();
						holder2.bookIcon = (ImageView) view.findViewById(R.id.iv_resource_book_icon);
						holder2.bookName = (TextView) view.findViewById(R.id.tv_book_name);
						holder2.bookAuthor = (TextView) view.findViewById(R.id.tv_book_author);
						holder2.bookPublisher = (TextView) view.findViewById(R.id.tv_book_publisher);
						holder2.bookPrice = (TextView) view.findViewById(R.id.tv_book_price);
						holder2.bookPricePrefix = (TextView) view.findViewById(R.id.tv_book_price_symbol);
						holder2.bookType = (TextView) view.findViewById(R.id.tv_book_type);
						holder2.bookEvaluate = (TextView) view.findViewById(R.id.tv_book_evaluate);
						holder2.bookDiscountPrice = (TextView) view.findViewById(R.id.tv_book_discount_price);
						view.setTag(holder2);
						break;
					case TYPE_3:
						view = inflater.inflate(R.layout.item_course_detail_resource_papers, null);
						holder3 = new ViewHolder3();
						holder3.paperIcon = (ImageView) view.findViewById(R.id.iv_course_detail_paper_icon);
						holder3.paperName = (TextView) view.findViewById(R.id.tv_paper_name);
						holder3.paperPrice = (TextView) view.findViewById(R.id.tv_paper_price);
						holder3.paperPricePrefix = (TextView) view.findViewById(R.id.tv_paper_price_symbol);
						holder3.paperType = (TextView) view.findViewById(R.id.tv_paper_type);
						holder3.discountPrice3 = (TextView) view.findViewById(R.id.tv_paper_discount_price1);
						view.setTag(holder3);
						break;
				}
			} else {
				// A reused row gets its holder back from the tag; the data for this position is
				// bound below in both cases.
				switch (type) {
					case TYPE_1:
						holder1 = (ViewHolder1) view.getTag();
						break;
					case TYPE_2:
						holder2 = (ViewHolder2) view.getTag();
						break;
					case TYPE_3:
						holder3 = (ViewHolder3) view.getTag();
						break;
				}
			}
			switch (type) {
				case TYPE_1:
					// Always true when getView is called, since getCount is the list size; it only
					// guards TYPE_1 rows.
					if (mCourseResources.size() > 0) {
						// The placeholder cover is set first so that a reused row does not show
						// the previous row's image while the new one loads.
						holder1.ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.book_cover));
						if (!TextUtils.isEmpty(mCourseResources.get(position).resourceIcon)) {
							ImageLoader.getInstance().displayImage(Formater.formatUrl("courses.example", mCourseResources.get(position).resourceIcon), holder1.ivIcon, options);
						}
						if (!TextUtils.isEmpty(mCourseResources.get(position).resourceAuthor)) {
							holder1.author.setText(mCourseResources.get(position).resourceAuthor);
						} else {
							holder1.author.setText("");
						}
						// 好评不为0%且评论人数不为空时,才显示评论数
						if (!TextUtils.isEmpty(mCourseResources.get(position).gcommentCountRate) && !TextUtils.isEmpty(mCourseResources.get(position).commentCount)) {
							if (!mCourseResources.get(position).gcommentCountRate.equals("0%")) {
								holder1.evaluate.setVisibility(View.VISIBLE);
								holder1.evaluate.setText(mCourseResources.get(position).gcommentCountRate + "好评(" + mCourseResources.get(position).commentCount + "人)");
							} else {
								holder1.evaluate.setVisibility(View.INVISIBLE);
							}
						} else {
							holder1.evaluate.setVisibility(View.INVISIBLE);
						}
						// Both price views are made visible again first, because a reused row may
						// have hidden them in an earlier bind.
						holder1.pricePrefix.setVisibility(View.VISIBLE);
						holder1.price.setVisibility(View.VISIBLE);
						// A price of 0 shows "免费" with an empty prefix instead of a number.
						if (mCourseResources.get(position).resourcePrice == 0) {
							holder1.pricePrefix.setText("");
							holder1.price.setText("免费");
						} else {
							holder1.pricePrefix.setText("定价:¥");
							if (TextUtils.isEmpty(mCourseResources.get(position).resourceDiscountPrice) || mCourseResources.get(position).resourcePrice == 0) {
								// setFlags(0) replaces every paint flag with none, which also
								// removes a strike-through left by a recycled row. A non-empty
								// discount strikes through the list price.
								holder1.price.getPaint().setFlags(0);
							} else {
								holder1.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
							}
							holder1.price.setText(mCourseResources.get(position).resourcePrice + "");
						}
						// Example: price 30 with discount "20" shows a struck-through list price
						// next to "¥20". With price 0 and any discount, the discount view shows
						// "免费".
						if (mCourseResources.get(position).resourceDiscountPrice != null && !TextUtils.isEmpty(mCourseResources.get(position).resourceDiscountPrice)) {
							if (mCourseResources.get(position).resourcePrice != 0) {
								holder1.discountPrice.setText("¥" + mCourseResources.get(position).resourceDiscountPrice);
							} else {
								holder1.discountPrice.setText("免费");
							}
							// When the discount equals the list price, only the discount view is
							// kept, so the same amount is not shown twice. Float.parseFloat throws
							// if the discount text is not a number.
							if (mCourseResources.get(position).resourcePrice == Float.parseFloat(mCourseResources.get(position).resourceDiscountPrice)) {
								holder1.pricePrefix.setVisibility(View.GONE);
								holder1.price.setVisibility(View.GONE);
							} else {
								holder1.pricePrefix.setVisibility(View.VISIBLE);
								holder1.price.setVisibility(View.VISIBLE);
							}
						} else {
							// Without a discount, the list price moves into the discount view and
							// the separate price views are hidden.
							holder1.pricePrefix.setVisibility(View.GONE);
							holder1.price.setVisibility(View.GONE);
							if (mCourseResources.get(position).resourcePrice != 0) {
								holder1.discountPrice.setText("¥" + mCourseResources.get(position).resourcePrice);
							} else {
								holder1.discountPrice.setText("免费");
							}
						}
						if (!TextUtils.isEmpty(mCourseResources.get(position).resourcePublish)) {
							holder1.publisher.setText(mCourseResources.get(position).resourcePublish);
						} else {
							holder1.publisher.setText("");
						}
						if (!TextUtils.isEmpty(mCourseResources.get(position).resourceName)) {
							holder1.resourceName.setText(mCourseResources.get(position).resourceName);
						}
					}
					break;
				case TYPE_2:
					if (!TextUtils.isEmpty(mCourseResources.get(position).resourceName)) {
						holder2.bookName.setText(mCourseResources.get(position).resourceName);
					}
					if (!TextUtils.isEmpty(mCourseResources.get(position).resourceAuthor)) {
						holder2.bookAuthor.setText(mCourseResources.get(position).resourceAuthor);
					} else {
						holder2.bookAuthor.setText("");
					}

					holder2.bookPricePrefix.setVisibility(View.VISIBLE);
					holder2.bookPrice.setVisibility(View.VISIBLE);
					// Same price rules as TYPE_1, except that a free book keeps the "定价:" prefix,
					// without the ¥ sign, in front of "免费".
					if (0.00d == mCourseResources.get(position).resourcePrice) {
						holder2.bookPricePrefix.setText("定价:");
						holder2.bookPrice.setText("免费");
					} else {
						holder2.bookPricePrefix.setText("定价:¥");
						if (TextUtils.isEmpty(mCourseResources.get(position).resourceDiscountPrice) || mCourseResources.get(position).resourcePrice == 0) {
							holder2.bookPrice.getPaint().setFlags(0);
						} else {
							holder2.bookPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						}
						holder2.bookPrice.setText(mCourseResources.get(position).resourcePrice + "");
					}

					if (mCourseResources.get(position).resourceDiscountPrice != null && !TextUtils.isEmpty(mCourseResources.get(position).resourceDiscountPrice)) {
						if (0.00d != mCourseResources.get(position).resourcePrice) {
							holder2.bookDiscountPrice.setText("¥" + mCourseResources.get(position).resourceDiscountPrice);
						} else {
							holder2.bookDiscountPrice.setText("免费");
						}
						if (mCourseResources.get(position).resourcePrice == Float.parseFloat(mCourseResources.get(position).resourceDiscountPrice)) {
							holder2.bookPricePrefix.setVisibility(View.GONE);
							holder2.bookPrice.setVisibility(View.GONE);
						} else {
							holder2.bookPricePrefix.setVisibility(View.VISIBLE);
							holder2.bookPrice.setVisibility(View.VISIBLE);
						}
					} else {
						holder2.bookPricePrefix.setVisibility(View.GONE);
						holder2.bookPrice.setVisibility(View.GONE);
						if (mCourseResources.get(position).resourcePrice != 0) {
							holder2.bookDiscountPrice.setText("¥" + mCourseResources.get(position).resourcePrice);
						} else {
							holder2.bookDiscountPrice.setText("免费");
						}
					}
					if (!TextUtils.isEmpty(mCourseResources.get(position).resourcePublish)) {
						holder2.bookPublisher.setText(mCourseResources.get(position).resourcePublish);
					} else {
						holder2.bookPublisher.setText("");
					}
					if (!TextUtils.isEmpty(mCourseResources.get(position).gcommentCountRate) && !TextUtils.isEmpty(mCourseResources.get(position).commentCount)) {
						if (!mCourseResources.get(position).gcommentCountRate.equals("0%")) {
							holder2.bookEvaluate.setVisibility(View.VISIBLE);
							holder2.bookEvaluate.setText(mCourseResources.get(position).gcommentCountRate + "好评(" + mCourseResources.get(position).commentCount + "人)");
						} else {
							holder2.bookEvaluate.setVisibility(View.INVISIBLE);
						}
					} else {
						holder2.bookEvaluate.setVisibility(View.INVISIBLE);
					}
					// Shows the book's format label when one is present; otherwise the view is
					// hidden but still keeps its space.
					if (!TextUtils.isEmpty(mCourseResources.get(position).goods_form_alias)) {
						Log.i("", "mCourseResources.get(position).goods_form_alias: " + mCourseResources.get(position).goods_form_alias);
						holder2.bookType.setText(mCourseResources.get(position).goods_form_alias);
						holder2.bookType.setVisibility(View.VISIBLE);
					} else {
						holder2.bookType.setVisibility(View.INVISIBLE);
					}
					holder2.bookIcon.setImageDrawable(getResources().getDrawable(R.drawable.book_cover));
					// Unlike the other two row types, this icon path is passed to the image loader
					// as it is, without Formater.formatUrl, and only a null check is made.
					if (mCourseResources.get(position).resourceIcon != null) {
						ImageLoader.getInstance().displayImage(mCourseResources.get(position).resourceIcon, holder2.bookIcon, options);
					}
					break;
				case TYPE_3:
					if (!TextUtils.isEmpty(mCourseResources.get(position).resourceName)) {
						holder3.paperName.setText(mCourseResources.get(position).resourceName);
					}

					holder3.paperPricePrefix.setVisibility(View.VISIBLE);
					holder3.paperPrice.setVisibility(View.VISIBLE);
					// Same price rules as the ebook row; paper rows have no author, publisher or
					// rating.
					if (0.00d == mCourseResources.get(position).resourcePrice) {
						holder3.paperPricePrefix.setText("定价:");
						holder3.paperPrice.setText("免费");
					} else {
						holder3.paperPricePrefix.setText("定价:¥");
						if (TextUtils.isEmpty(mCourseResources.get(position).resourceDiscountPrice) || mCourseResources.get(position).resourcePrice == 0) {
							holder3.paperPrice.getPaint().setFlags(0);
						} else {
							holder3.paperPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						}
						holder3.paperPrice.setText(mCourseResources.get(position).resourcePrice + "");
					}

					if (mCourseResources.get(position).resourceDiscountPrice != null && !TextUtils.isEmpty(mCourseResources.get(position).resourceDiscountPrice)) {
						if (0.00d != mCourseResources.get(position).resourcePrice) {
							holder3.discountPrice3.setText("¥" + mCourseResources.get(position).resourceDiscountPrice);
						} else {
							holder3.discountPrice3.setText("免费");
						}
						if (mCourseResources.get(position).resourcePrice == Float.parseFloat(mCourseResources.get(position).resourceDiscountPrice)) {
							holder3.paperPrice.setVisibility(View.GONE);
							holder3.paperPricePrefix.setVisibility(View.GONE);
						} else {
							holder3.paperPrice.setVisibility(View.VISIBLE);
							holder3.paperPricePrefix.setVisibility(View.VISIBLE);
						}
					} else {
						holder3.paperPrice.setVisibility(View.GONE);
						holder3.paperPricePrefix.setVisibility(View.GONE);
						if (mCourseResources.get(position).resourcePrice != 0) {
							holder3.discountPrice3.setText("¥" + mCourseResources.get(position).resourcePrice);
						} else {
							holder3.discountPrice3.setText("免费");
						}
					}

					// Every paper row gets the fixed label "试卷" and is not read from the data.
					holder3.paperType.setText("试卷");
					holder3.paperIcon.setImageDrawable(getResources().getDrawable(R.drawable.book_cover));
					if (!TextUtils.isEmpty(mCourseResources.get(position).resourceIcon)) {
						ImageLoader.getInstance().displayImage(Formater.formatUrl("courses.example", mCourseResources.get(position).resourceIcon), holder3.paperIcon, options);
					}
					break;
			}
			return view;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored until the resource list has loaded.
		if (resourceList == null || resourceList.size() <= 0) {
			return;
		}
		// The code treats adapter row n as resourceList index n - 1, with position 0 being the
		// list's header row. Ebook rows (type "0") open GoodsDetailActivity.
		if (resourceList.get(position - 1).resourceType.equals("0")) {
			Intent intent = new Intent(this, GoodsDetailActivity.class);
			if (resourceList.get(position - 1).resourceId != null) {
				intent.putExtra("bookId", resourceList.get(position - 1).resourceId);
			}
			startActivity(intent);
		}
		// Paper rows (type "1") open PaperDetailActivity with the same "bookId" extra; rows of any
		// other type open nothing.
		if (resourceList.get(position - 1).resourceType.equals("1")) {
			Intent intent = new Intent(this, PaperDetailActivity.class);
			if (resourceList.get(position - 1).resourceId != null) {
				intent.putExtra("bookId", resourceList.get(position - 1).resourceId);
			}
			startActivity(intent);
		}
	}

	public void resourceSelected() {
		// Shows the resource panel; also the handler for the resource tab.
		mResource.setEnabled(false);
		mInformation.setEnabled(true);
		informationLayout.setVisibility(View.GONE);
		resourceLayout.setVisibility(View.VISIBLE);

	}

	public void informationSelected() {
		// Shows the introduction panel; reached from its tab and from every "...更多" link span.
		mInformation.setEnabled(false);
		mResource.setEnabled(true);
		informationLayout.setVisibility(View.VISIBLE);
		resourceLayout.setVisibility(View.GONE);
	}


	/**
	 * 加载详情
	 */
	private void loadDetailData() {

		// Requests this course's resources; it is called after the course info loads and on each
		// pull-down refresh.
		StringBuilder url = new StringBuilder();
		url.append(Formater.formatUrl("courses.example", "clientInterface/tbCourseClientController/getCourseResourceByCourseId.do?courseId="));
		url.append(String.valueOf(courseId));

		NetworkTask networkTask = new HttpClientNetworkTask(NetworkTask.GET);
		networkTask.execute(url.toString());
		networkTask.setResponceLintener(new NetworkTask.ResponceLintener() {
			@Override
			public void onSuccess(String result) {
				// Called first in both callbacks, so the refresh indicator stops whatever the
				// result is.
				courseListView.onRefreshComplete();
				CourseDetailResource courseDetailResource = JsonTool.toBean(result, CourseDetailResource.class);
				if (1 == courseDetailResource.status) {
					if (courseDetailResource.data != null && courseDetailResource.data.size() > 0) {
						// An empty or failed response keeps the old list; only a non-empty list
						// with status 1 replaces it.
						resourceList.clear();
						resourceList.addAll(courseDetailResource.data);
						mAdapter.notifyDataSetChanged();
					}
				}

			}

			@Override
			public void onError(String error) {
				// The list is left unchanged on error; only the spinner is stopped and the error
				// is logged.
				courseListView.onRefreshComplete();
				Log.e(tag, error);
			}
		});
	}

	/**
	 * 处理获取的时间字符串格式，去除开始时间和结束时间小时分钟秒数之后的字符串
	 *
	 * @param start 开始时间，请求到的时间
	 * @param end   结束时间，请求到的时间
	 * @return 返回的是去除了时分秒后的时间
	 */
	private String getTime(String start, String end) {
		// start and end are expected to be millisecond timestamps written as decimal strings.
		// Long.parseLong throws NumberFormatException for anything else.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		// Both timestamps are formatted as yyyy-MM-dd in the device's default time zone and joined
		// with "至", so the time of day is dropped from each end.
		return sf.format(Long.parseLong(start)) + "至" + sf.format(Long.parseLong(end));
	}
}
