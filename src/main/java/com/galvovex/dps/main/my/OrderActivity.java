/*
 * Shows the user's shop orders on four swipeable pages: all orders, paid, unpaid, and paid orders
 * still waiting for a rating. From each row the user can pay, delete, rate or open an order.
 * onResume and every pull-to-refresh call loadData, which posts the stored login name, sorts the
 * reply and hands it to updateList; updateList gives the full list to the first adapter and
 * filtered copies to the other three. Header clicks and page swipes both go through changeTitle,
 * which moves the cursor image, recolors the headers and keeps currIndex in step. Row buttons
 * carry their order as a view tag and all route to this activity's onClick.
 */
package com.galvovex.dps.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.main.adapter.GKBaseAdapter;
import com.galvovex.dps.main.adapter.ViewHolder;
import com.galvovex.dps.main.bean.OrderListBean;
import com.galvovex.dps.main.bean.OrderListBean.OrderInfoBean;
import com.galvovex.dps.main.bean.OrderListBean.OrderInfoBean.OrderItem;
import com.galvovex.dps.main.bean.StatusBean;
import com.galvovex.dps.main.bean.StatusOrderBean;
import com.galvovex.dps.main.cart.CartPayActivity;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshBase;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshListView;
import com.galvovex.dps.utils.IntentUtil;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 我的订单列表
 */
public class OrderActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>, OnClickListener,
		AdapterView.OnItemClickListener{
	
	/**
	 * ViewPager 控件
	 */
	ViewPager mViewPager;
	/**
	 * One pull-to-refresh list per page, in pager order: page index i uses listview(i+1),
	 * view(i+1) and the matching adapter, and refreshComplete relies on that mapping.
	 */
	private PullToRefreshListView listview1;
	private PullToRefreshListView listview2;
	private PullToRefreshListView listview3;
	private PullToRefreshListView listview4;

	/**
	 * Header tabs; MyOnClickListener makes textViewN select page N-1.
	 */
	private TextView textView1;

	private TextView textView2;

	private TextView textView3;

	private TextView textView4;

	/**
	 * 顶部区域的游标
	 */
	private ImageView imageView;
	/**
	 * 各页卡列表的适配器
	 */
	private OrderListAdapter mAdapter;
	/**
	 * mAdapter holds every order, mAdapter2 paid ones (status "1"), mAdapter3 unpaid ones (status
	 * "0"), mAdapter4 paid orders with evaluate_status "0" and isEvaluate "1".
	 */
	private OrderListAdapter mAdapter2;
	private OrderListAdapter mAdapter3;
	private OrderListAdapter mAdapter4;

	/**
	 * ViewPager 数据源
	 */
	private List<View> listViews;
	// 动画图片偏移量
	private int textViewW = 0;
	/**
	 * Pages inflated in initViewPager from one shared layout; initList looks up the list inside
	 * each of them.
	 */
	private View view1;
	private View view2;
	private View view3;
	private View view4;
	// 当前页卡编号
	private int currIndex = 0;
	/**
	 * Last parsed server reply; updateList reads orderList.data from here rather than from its own
	 * parameter.
	 */
	private OrderListBean orderList;
	private LinearLayout mOrderTab;
	/**
	 * Entry to the newspaper subscription screen, routed through onClick.
	 */
	private View mBookOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_activity);

		// The starting page, expected in 0..3; startActivity stores it as an Integer extra, and it
		// falls back to page 0 when absent.
		int type = getIntent().getIntExtra("type", 0);
		initControl();
		// Must follow initControl, because setTextTitleSelectedColor inside it uses mViewPager and
		// mOrderTab set there.
		initViewPager(type);
		InitTextView();

		initTitle();
		StatusBarUtil.setColor(OrderActivity.this, getResources().getColor(R.color.my_title_bg), 1);
	}

	
	private void initTitle() {
		findViewById(R.id.return_icon).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title =(TextView) findViewById(R.id.my_title);
		title.setText("全部订单");
		RelativeLayout layout =(RelativeLayout) findViewById(R.id.my_order_title);
		layout.setBackgroundColor(getResources().getColor(R.color.my_title_bg));
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first show and on every return, so orders reload after paying, rating or
		// deleting elsewhere. Calling changeTitle with the current index re-places the cursor
		// without moving it.
		changeTitle(currIndex);
		loadData();
	}

	
	/**
	 * 初始化控件
	 */
	private void initControl() {
		imageView = (ImageView) this.findViewById(R.id.cursor);
		mOrderTab =(LinearLayout) findViewById(R.id.my_order_tab);
		mViewPager = (ViewPager) this.findViewById(R.id.my_order_viewpager);
		mBookOrder =  findViewById(R.id.book_order);
		mBookOrder.setVisibility(View.VISIBLE);
		mBookOrder.setOnClickListener(this);
		// With four pages and a limit of 2, at most two pages on each side of the current one stay
		// attached; pages further away go through MyPagerAdapter.destroyItem.
		mViewPager.setOffscreenPageLimit(2);
	}

	/**
	 * 初始化 View Pager
	 */
	private void initViewPager(int type) {
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		view1 = mInflater.inflate(R.layout.my_order_list, null);
		view2 = mInflater.inflate(R.layout.my_order_list, null);
		view3 = mInflater.inflate(R.layout.my_order_list, null);
		view4 = mInflater.inflate(R.layout.my_order_list, null);
		listViews.add(view1);
		listViews.add(view2);
		listViews.add(view3);
		listViews.add(view4);

		// The page is chosen before the change listener is attached, so onPageSelected does not
		// fire for it. That is why the header color and currIndex are set directly below.
		mViewPager.setAdapter(new MyPagerAdapter(listViews));
		mViewPager.setCurrentItem(type);
		setTextTitleSelectedColor(type);
	    currIndex = type;
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Needs view1..view4, which are inflated above.
		initList();
	}

	private void initList() {
		listview1 = (PullToRefreshListView) view1.findViewById(R.id.my_order_list);
		listview2 = (PullToRefreshListView) view2.findViewById(R.id.my_order_list);
		listview3 = (PullToRefreshListView) view3.findViewById(R.id.my_order_list);
		listview4 = (PullToRefreshListView) view4.findViewById(R.id.my_order_list);
		
		mAdapter = new OrderListAdapter(this);
		mAdapter2 = new OrderListAdapter(this);
		mAdapter3 = new OrderListAdapter(this);
		mAdapter4 = new OrderListAdapter(this);
		
		
		listview1.setAdapter(mAdapter);
		listview2.setAdapter(mAdapter2);
		listview3.setAdapter(mAdapter3);
		listview4.setAdapter(mAdapter4);
		
		listview1.setOnRefreshListener(this);
		listview2.setOnRefreshListener(this);
		listview3.setOnRefreshListener(this);
		listview4.setOnRefreshListener(this);
		
		listview1.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listview2.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listview3.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listview4.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	/**
	 * 初始化标题
	 */
	private void InitTextView() {
		textView1 = (TextView) findViewById(R.id.text1);
		textView2 = (TextView) findViewById(R.id.text2);
		textView3 = (TextView) findViewById(R.id.text3);
		textView4 = (TextView) findViewById(R.id.text4);
		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
		textView3.setOnClickListener(new MyOnClickListener(2));
		textView4.setOnClickListener(new MyOnClickListener(3));
	}

	/**
	 * Swipes reach changeTitle here, which animates the cursor and also updates currIndex, the
	 * index that loadData and refreshComplete use.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			changeTitle(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
	
	@Override
	public void onClick(View v) {
		// Pay, delete and rate buttons carry their OrderInfoBean as a tag, set in getView. A goods
		// row instead carries its OrderItem on the order_img child, set in initItemView.
		int id = v.getId();
		if (id == R.id.my_order_paid) {
			OrderInfoBean order1 =(OrderInfoBean) v.getTag();
			checkPaid(order1);
		} else if (id == R.id.my_order_del) {
			OrderInfoBean order2 =(OrderInfoBean) v.getTag();
			showDialog(order2);
		} else if (id == R.id.my_order_evaluate) {
			OrderInfoBean order3 =(OrderInfoBean) v.getTag();
			EvaluateActivity.startActivity(this,order3);
		} else if (id == R.id.my_order_item) {
			ImageView icon = (ImageView) ViewHolder.get(v, R.id.order_img);
			OrderItem tag =(OrderItem) icon.getTag();
			// A resourceType that fails to parse, such as null or "abc", leaves the value at 0
			// before the detail screen opens.
			int resourceType = 0;
			try {
				resourceType =Integer.parseInt(tag.resourceType);
			} catch (Exception e) {
			}
			IntentUtil.gotoBookDetailActivity(this, resourceType, tag.resourceId);
		} else if (id == R.id.book_order) {//报纸订阅
			startActivity(new Intent(this,PaperOrderActivity.class));
		}
		
	}
	
	/**
	 * Asks the server whether the order repeats resources already bought. Status "1" with code "0"
	 * opens payment, and status "1" with code "1" offers to delete the repeats. Any other reply
	 * does nothing visible.
	 */
	private void checkPaid(final OrderInfoBean orderInfo) {
		ActivateInfos activiteInfo = ActivateInfosDao.getInstance().getMyActivateInfos(this);
		NetworkTask networkTask = new HttpClientNetworkTask(NetworkTask.GET );
		networkTask.execute(
				"http://shop.example/ossFront/service/OrderClient/checkHasBuyFromOrders?orderNo="
				+orderInfo.orderId+
				"&loginName=" + activiteInfo.getLoginName()
				);
		networkTask.setResponceLintener(new NetworkTask.ResponceLintener() {
			@Override
			public void onSuccess(String responce) {
				StatusOrderBean result = JsonTool.toBean(responce, StatusOrderBean.class);
				if ("1".equals(result.status) && "0".equals(result.code)) {
					goToPayActivity(orderInfo);
				}else if ("1".equals(result.status) && "1".equals(result.code)) {//订单含重复资源，提示删除
					showOrderDialog(orderInfo,result.showMsg);
				}
			}

			@Override
			public void onError(String errorMsg) {
				LogTag.i(errorMsg);
			}
		});
	}
	/**
	 * The positive button removes the repeated resources through delOrderRes, which reloads the
	 * list on success; the negative handler does nothing itself.
	 */
	private void showOrderDialog(final OrderInfoBean orderInfo,String msg) {
		
		new AlertDialog(this).builder()
		.setTitle("提示")
		.setMsg(msg)
		.setTvGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
		.setPositiveButton("删除重复资源", new OnClickListener() {
			@Override
			public void onClick(View v) {
				delOrderRes(orderInfo.orderId);
			}
		})
		.setNegativeButton("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}).show();
	}
	
	/**
	 * Confirmation that shows the order id; only the positive button reaches delOrder.
	 */
	private void showDialog(final OrderInfoBean orderInfo) {
		new AlertDialog(this).builder()
		.setTitle("提示")
		.setMsg( "是否删除该订单:" + orderInfo.orderId)
		.setTvGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
		.setPositiveButton("删除", new OnClickListener() {
			@Override
			public void onClick(View v) {
				delOrder(orderInfo.orderId);
			}
		})
		.setNegativeButton("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}).show();
	}
	
	/**
	 * Removes the repeated resources through a GET with the order number and login name; a status
	 * of "1" reloads all pages.
	 */
	private void delOrderRes(String orderNo) {
		ActivateInfos activiteInfo = ActivateInfosDao.getInstance().getMyActivateInfos(this);
		NetworkTask networkTask = new HttpClientNetworkTask(NetworkTask.GET );
		networkTask.execute(
				"http://shop.example/ossFront/service/OrderClient/delBuyResFromOrders?orderNo="
				+orderNo+
				"&loginName=" + activiteInfo.getLoginName()
				);
		networkTask.setResponceLintener(new NetworkTask.ResponceLintener() {
			@Override
			public void onSuccess(String responce) {
				StatusBean result = JsonTool.toBean(responce, StatusBean.class);
				if ("1".equals(result.status)) {
					Toast.makeText(OrderActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
					loadData();
				}else {
					Toast.makeText(OrderActivity.this, "删除失败!"+result.msg, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(String errorMsg) {
				LogTag.i(errorMsg);
			}
		});
	}
	/**
	 * Deletes an order through a POST with a form body of orderId; on status "1" every page is
	 * reloaded, otherwise the server's msg is shown.
	 */
	private void delOrder(String orderId){
		ActivateInfosDao.getInstance().getMyActivateInfos(this);
		NetworkTask networkTask = new HttpClientNetworkTask(NetworkTask.POST);
		networkTask.execute(
				"http://shop.example/clientInterface/orderList/deleteOrderList.do",
				"orderId=" + orderId
				);
		networkTask.setResponceLintener(new NetworkTask.ResponceLintener() {
			@Override
			public void onSuccess(String responce) {
				StatusBean result = JsonTool.toBean(responce, StatusBean.class);
				if ("1".equals(result.status)) {
					Toast.makeText(OrderActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
					loadData();
				}else {
					Toast.makeText(OrderActivity.this, "删除失败!"+result.msg, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onError(String errorMsg) {
				LogTag.i(errorMsg);
			}
		});
	}
	
	/**
	 * 切换标题
	 * 
	 * @param index
	 */
	private void changeTitle(int index) {
		// The cursor width is cached the first time it is nonzero. Before layout it reads 0, so
		// offsets stay 0 and the next call tries again.
		if(textViewW == 0)
		textViewW = imageView.getWidth();
		// Offsets are page index times cursor width: with a width of 200, going from page 1 to
		// page 3 slides from 200 to 600 px. currIndex is overwritten only after the start offset
		// has read the old value.
		Animation animation = new TranslateAnimation(textViewW * currIndex,
				textViewW * index, 0, 0);
		currIndex = index;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		imageView.startAnimation(animation);
		setTextTitleSelectedColor(index);
	}

	
	/**
	 * Launches this screen on the given page; a null type would fail when the extra is read back
	 * as an int.
	 */
	public static void startActivity(Context context,Integer type){
		Intent intent = new Intent(context, OrderActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
	/**
	 * 设置选中标题的颜色
	 * 
	 * @param temp
	 */
	private void setTextTitleSelectedColor(int temp) {
		// Assumes the first four children of mOrderTab are TextViews in page order. The selected
		// one turns opaque blue and the rest opaque black.
		int count = listViews.size();
		for (int i = 0; i < count; i++) {
			TextView child =(TextView) mOrderTab.getChildAt(i);
			if (temp == i) {
				child.setTextColor(0xFF53B5EF);
			} else {
				child.setTextColor(0xFF000000);
			}
		}
	}

	/**
	 * Uses the View-based PagerAdapter overloads and returns each page view itself as its key, so
	 * isViewFromObject is a plain identity check.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是我们的页卡，这样比较方便。
		}

		/**
		 * The same view object is re-added later by instantiateItem, so a page keeps its list and
		 * adapter across removal.
		 */
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));// 删除页卡
		}

		public void finishUpdate(View container) {
		}

		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		public Parcelable saveState() {
			// Returns no saved state, so the pager keeps nothing of its own across recreation.
			return null;
		}

		public void startUpdate(View container) {
		}
	}

	/**
	 * 头标点击监听
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// The page change reaches changeTitle through the pager's listener, not directly from
			// here.
			mViewPager.setCurrentItem(index);
		}
	}

	
	/**
	 * Skips the layout change when the width already matches. The cast requires the cursor to sit
	 * in a LinearLayout.
	 */
	private void setImageViewWidth(int width){
		int imageViewWidth = imageView.getWidth();
		if (width == imageViewWidth) {
			return;
		}
		LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams) imageView.getLayoutParams();
		layoutParams.width = width;
		imageView.setLayoutParams(layoutParams);
	}
	
	/**
	 * 初始化图片的位移像素
	 */
	private void InitImageView() {
		// The cursor width is the first tab's width minus its left padding counted twice: a 200 px
		// tab with 20 px padding gives 160 px.
		setImageViewWidth(textView1.getWidth() - textView1.getTotalPaddingLeft() * 2);
		Matrix matrix = new Matrix();
		matrix.postTranslate(0, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only logs the position; row actions are handled in onClick.
		Log.i("aaa", "viewviewview=="+position);
	}
	
	
	/**
	 * 下拉刷新接口
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The label holds the current date and time in abbreviated form, shown in the pull header.
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.xlistview_header_last_time) + label);
		// A pull on any page reloads the whole order set, so all four pages are updated, not just
		// the visible one.
		loadData();
	}
	/**
	 * 上拉加载接口
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
			| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.xlistview_header_last_time) + label);
			// Does the same work as the pull-down handler, but the lists are set to
			// PULL_FROM_START in initList.
			loadData();
	}
	private void loadData() {
		// When the network check fails, it shows a toast and returns before any request is made.
		if (!HttpUtils.checkWiFiActive(this)) {
			Toast.makeText(this, "请检查网络设置!", Toast.LENGTH_SHORT).show();
			return;
		}
		
		ActivateInfos activiteInfo = ActivateInfosDao.getInstance().getMyActivateInfos(this);
		// Without a stored activation record there is no login name, so nothing is requested.
		if (activiteInfo == null) {
			return;
		}
		
		NetworkTask networkTask = new HttpClientNetworkTask(NetworkTask.POST);
		networkTask.execute(
				"http://shop.example/clientInterface/orderList/getOrderList.do",
				"loginName=" + activiteInfo.getLoginName()
				);
		networkTask.setResponceLintener(new NetworkTask.ResponceLintener() {
			@Override
			public void onSuccess(String responce) {
				// Re-places the cursor, whose width may still have been 0 at onResume. It then
				// stops the spinner only on the current page's list.
				changeTitle(currIndex);
				refreshComplete(currIndex);
				orderList = JsonTool.toBean(responce, OrderListBean.class);
				// On a status other than "1" or missing data, the adapters keep showing their
				// previous lists.
				if (!"1".equals(orderList.status)||orderList.data == null) {
						return;
				}
				// Sorted in place, by the order bean's own ordering, before the split so every
				// page shares the same order.
				Collections.sort(orderList.data);
				updateList(orderList.data);
			}

			@Override
			public void onError(String errorMsg) {
				refreshComplete(currIndex);
				Toast.makeText(OrderActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Index values outside 0..3 stop no spinner.
	 */
	private void refreshComplete(int currIndex) {
		switch (currIndex) {
		case 0:
			listview1.onRefreshComplete();
			break;
			
		case 1:
			listview2.onRefreshComplete();
			break;
			
		case 2:
			listview3.onRefreshComplete();
			break;
			
		case 3:
			listview4.onRefreshComplete();
			break;
		}
	}
	
	private void updateList(List<OrderInfoBean> data){
		// The first adapter gets the same list object that is held in orderList; the other three
		// get new LinkedLists.
		mAdapter.setItemLists(orderList.data);
		mAdapter2.setItemLists(filterList(orderList.data, 2));
		mAdapter3.setItemLists(filterList(orderList.data, 3));
		mAdapter4.setItemLists(filterList(orderList.data, 4));
	}
	
	
	/**
	 * Builds a new list for one page. For example, orders with status "1", "0", "1" give page 2
	 * the first and third order and page 3 the second. Type 4 uses the same test that makes
	 * getView show the rate button. Types outside 2..4 give an empty list.
	 */
	private LinkedList<OrderInfoBean> filterList(List<OrderInfoBean> data,int type2) {
		LinkedList<OrderInfoBean> tmp = new LinkedList<OrderListBean.OrderInfoBean>();
		for (OrderInfoBean info : data) {
			switch (type2) {
			case 2://已付款
				if ("1".equals(info.status)) {
					tmp.add(info);
				}
				break;
			case 3://待付款
				if ("0".equals(info.status)) {
					tmp.add(info);
				}
				break;
			case 4:
					if ("0".equals(info.evaluate_status)&&"1".equals(info.status)&&"1".equals(info.isEvaluate)) {
						tmp.add(info);
					}
				break;

			default:
				break;
			}
			
		}
		return tmp;
	}
	
	/**
	 * Uses mContext and mItemLists from GKBaseAdapter; each row shows one order plus one line per
	 * goods item.
	 */
	private class OrderListAdapter extends GKBaseAdapter<OrderInfoBean>{

		private DisplayImageOptions options;
		public OrderListAdapter(Context mContext) {
			this.mContext = mContext;
			// RGB_565 stores 2 bytes per pixel with no alpha, and a failed load shows the default
			// cover.
			options = new DisplayImageOptions.Builder()
			// 没下载到图片时显示的图片
				.showImageOnFail(R.drawable.book_cover)
			// 设置图片缓存在内存和磁盘中
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// size is the goods count, and 0 when goodsList is null; it drives both the "N items"
			// text and the goods rows.
			OrderInfoBean item = mItemLists.get(position);
			int size = 0;
			if (item.goodsList!=null) {
				 size = item.goodsList.size();
			}
			
			// A row for an order without goods is always freshly inflated, so goods lines from a
			// recycled row cannot show up under it.
			if (convertView == null || (size == 0)) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.my_order_list_item, parent, false);
			}
			
			TextView orderNo =  (TextView) ViewHolder.get(convertView, R.id.my_order_no);
			TextView orderState =  (TextView) ViewHolder.get(convertView, R.id.my_order_state);
			TextView orderPrice =  (TextView) ViewHolder.get(convertView, R.id.my_order_total_price);
			TextView paid =  (TextView) ViewHolder.get(convertView, R.id.my_order_paid);
			TextView del =  (TextView) ViewHolder.get(convertView, R.id.my_order_del);
			TextView evaluate =  (TextView) ViewHolder.get(convertView, R.id.my_order_evaluate);
			
			orderNo.setText(item.orderId);
			
			String orderMoney = "0.00";
			try {
				// For example, "12.5" becomes "12.50"; a null or unparsable price keeps "0.00".
				orderMoney = String.format("%.2f", Double.valueOf(item.orderListPrice));
			} catch (Exception e) {
				e.printStackTrace();
			}
			orderPrice.setText("共" + size + "件商品  合计:¥ " + orderMoney);
			
			// Unpaid orders show pay and delete. Paid orders hide both and show rate only when
			// evaluate_status is "0" and isEvaluate is "1".
			if ("0".equals(item.status)) {
				orderState.setText("等待买家付款");
				paid.setVisibility(View.VISIBLE);
				paid.setText("去付款");
				evaluate.setVisibility(View.GONE);
				del.setVisibility(View.VISIBLE);
				del.setText("删除订单");
			}else if ("1".equals(item.status)) {
				orderState.setText("交易成功");
				paid.setVisibility(View.GONE);
				del.setVisibility(View.GONE);
				if ("0".equals(item.evaluate_status)&&"1".equals(item.isEvaluate)) {//0未评价
					evaluate.setVisibility(View.VISIBLE);
					evaluate.setText("去评价");
				}else {
					evaluate.setVisibility(View.GONE);
				}
			}
			
			// The tags let onClick find the order without knowing the row position.
			del.setTag(item);
			paid.setTag(item);
			evaluate.setTag(item);
			paid.setOnClickListener(OrderActivity.this);
			del.setOnClickListener(OrderActivity.this);
			evaluate.setOnClickListener(OrderActivity.this);
			
			// Orders without goods stop here, after the header, price and buttons are set.
			if(size == 0) return convertView;
			
			// Goods item 0 goes into the first goods views found in the row. The loop below starts
			// at child 1 so that child i of my_order_items matches goods item i.
			initItemView(convertView, item.goodsList.get(0));
			if (size<=0) {
				return convertView;
			}
			LinearLayout itemsLayout = (LinearLayout) ViewHolder.get(convertView, R.id.my_order_items);
			itemsLayout.setVisibility(View.VISIBLE);
			int childCount = itemsLayout.getChildCount();
			
			// For example, with 3 children and 2 goods, child 1 shows goods item 1 and child 2 is
			// hidden. Children are never removed, only hidden, so a recycled row keeps its largest
			// set.
			for (int i = 1; i < childCount; i++) {
				if (i < size) {
					itemsLayout.getChildAt(i).setVisibility(View.VISIBLE);
					initItemView(itemsLayout.getChildAt(i), item.goodsList.get(i));
				}else {
					itemsLayout.getChildAt(i).setVisibility(View.GONE);
				}
			}
			
			// For example, with 2 children and 5 goods, three lines are inflated and appended, for
			// goods items 2, 3 and 4.
			if (childCount < size) {
				for (int i = childCount; i < size; i++) {
					View childView = LayoutInflater.from(mContext).inflate(R.layout.my_order_item, itemsLayout, false);
					initItemView(childView, item.goodsList.get(i));
					itemsLayout.addView(childView);
				}
			}
			
			return convertView;
		}
		
		/**
		 * Fills one goods line. The image URL is the shop host plus iconUrl, and the item is
		 * tagged on order_img for the my_order_item branch of onClick.
		 */
		private void initItemView(View convertView, OrderItem item) {
			LinearLayout my_order_item =  (LinearLayout) ViewHolder.get(convertView, R.id.my_order_item);
			ImageView order_img =  (ImageView) ViewHolder.get(convertView, R.id.order_img);
			TextView my_order_name =  (TextView) ViewHolder.get(convertView, R.id.my_order_name);
			TextView my_order_dicount_price =  (TextView) ViewHolder.get(convertView, R.id.my_order_dicount_price);
			TextView my_order_type =  (TextView) ViewHolder.get(convertView, R.id.my_order_type);
			TextView my_order_price =  (TextView) ViewHolder.get(convertView, R.id.my_order_price);
			TextView my_order_num =  (TextView) ViewHolder.get(convertView, R.id.my_order_num);
			order_img.setTag(item);
			ImageLoader.getInstance().displayImage("http://shop.example" + item.iconUrl, order_img, options);
			my_order_name.setText(item.goodsName);
			// An empty alias hides the label but keeps its space. A null alias takes the else
			// branch and sets null text.
			if ("".equals(item.goods_form_alias)) {
				my_order_type.setVisibility(View.INVISIBLE);
			} else {
				my_order_type.setText(item.goods_form_alias);
				my_order_type.setVisibility(View.VISIBLE);
			}

			String goodsPrice = "0.00";
			try {
				goodsPrice = String.format("%.2f", Double.valueOf(item.goodsPrice));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			my_order_num.setText("x " + item.goodsQuantity);

			String goodsDiscount = "0.00";
			try {
				goodsDiscount = String.format("%.2f", Double.valueOf(item.goodsDiscount));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Compares the two-decimal strings, so prices of 10 and 10.001 both read "10.00" and
			// the struck-through original is hidden. When they differ, it is shown beside the
			// discounted price.
			if (goodsPrice.equals(goodsDiscount)) {
				my_order_price.setVisibility(View.GONE);
			} else {
				my_order_price.setVisibility(View.VISIBLE);
			}
			
			my_order_price.setText(goodsPrice);
			// setFlags replaces all of the paint's flags with strike-through alone.
			my_order_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			my_order_dicount_price.setText(goodsDiscount);
			// A tap anywhere on the goods line opens that item's detail screen through onClick.
			my_order_item.setOnClickListener(OrderActivity.this);
		}

		
	}
	
	/**
	 * An empty order id or price is left out of the extras, while accountMoney "0" and orderType 0
	 * are always sent. A null bean still opens the pay screen, with no extras.
	 */
	private void goToPayActivity(OrderInfoBean bean) {
		Intent intentPay = new Intent(this, CartPayActivity.class);
		if (bean != null) {
			if (!TextUtils.isEmpty(bean.orderId)) {
				intentPay.putExtra("orderId", bean.orderId);
			}

			if (!TextUtils.isEmpty(bean.orderListPrice)) {
				intentPay.putExtra("totalMoney", bean.orderListPrice);
			}

			intentPay.putExtra("accountMoney", "0");
			intentPay.putExtra("orderType", 0);
			intentPay.putExtra("overtime", bean.getOvertime());
		}
		startActivity(intentPay);
	}
	
}
