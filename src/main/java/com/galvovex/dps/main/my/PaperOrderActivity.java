/*
 * Shows the signed-in user's paper-book orders in four swipeable tabs, each a pull-to-refresh list
 * with its own adapter. One POST request fetches the whole order list, and the reply is sorted.
 * The full list goes to the first tab, and copies filtered by pay and evaluation status go to the
 * other three. Row buttons and item rows call back into the activity's onClick, which reads the
 * order from the view tag to pay, delete, confirm receipt, evaluate or open a book. currIndex is
 * shared by the tab cursor animation, the title colouring and refresh completion.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask.ResponceLintener;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.adapter.GKBaseAdapter;
import com.galvovex.dps.main.adapter.ViewHolder;
import com.galvovex.dps.main.bean.PaperOrderListBean;
import com.galvovex.dps.main.bean.PaperOrderListBean.PaperOrderInfoBean;
import com.galvovex.dps.main.bean.PaperOrderListBean.PaperOrderInfoBean.PaperOrderItem;
import com.galvovex.dps.main.bean.StatusBean;
import com.galvovex.dps.main.bean.StatusOrderBean;
import com.galvovex.dps.main.cart.CartPayActivity;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshBase;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshBase.Mode;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshBase.OnRefreshListener2;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshListView;
import com.galvovex.dps.utils.IntentUtil;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The activity is itself the refresh, click and item-click listener, so one instance serves all
 * four lists and every button in every row.
 */
public class PaperOrderActivity extends Activity implements
		OnRefreshListener2<ListView>, OnClickListener, OnItemClickListener {
	ViewPager mViewPager;
	private PullToRefreshListView listview1;
	private PullToRefreshListView listview2;
	private PullToRefreshListView listview3;
	private PullToRefreshListView listview4;
	private OrderListAdapter mAdapter;
	private OrderListAdapter mAdapter2;
	private OrderListAdapter mAdapter3;
	private OrderListAdapter mAdapter4;
	private PaperOrderListBean orderList;
	private List<View> listViews; // Tab页面列表
	private ImageView imageView;// 动画图片
	private TextView textView1, textView2, textView3, textView4;// 页卡头标
	private View view1, view2, view3, view4;// 页卡视图
	private LinearLayout mOrderTab;
	/**
	 * Tab the cursor was last moved to; it is also the tab whose refresh indicator is stopped when
	 * a load finishes.
	 */
	private int currIndex = 0;// 当前页卡编号
	/**
	 * Cursor width in pixels, read from the cursor view on demand; it stays 0 until a changeTitle
	 * call finds the view measured.
	 */
	private int textViewW = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_activity);
		// The "type" extra picks the starting tab (0 when absent); the static startActivity below
		// writes it.
		int index = getIntent().getIntExtra("type", 0);
		// initControl must run first because initViewPager uses mViewPager and, through
		// setTextTitleSelectedColor, mOrderTab.
		initControl();
		initViewPager(index);// 页卡内容
		InitTextView();
		initTitle();
		StatusBarUtil.setColor(this, getResources().getColor(R.color.my_title_bg),1);
	}

	private void initTitle() {
		findViewById(R.id.return_icon).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.my_title)).setText("纸书订单");
		((RelativeLayout) findViewById(R.id.my_order_title)).setBackgroundColor(getResources().getColor(R.color.my_title_bg));
	}

	/**
	 * Runs on every return to the screen, for example after the pay or evaluate screens, so the
	 * lists are reloaded; changeTitle uses currIndex as both start and end, so the cursor is only
	 * re-placed.
	 */
	protected void onResume() {
		super.onResume();
		changeTitle(currIndex);
		loadData();
	}

	private void initControl() {
		imageView = (ImageView) findViewById(R.id.cursor);
		mOrderTab = (LinearLayout) findViewById(R.id.my_order_tab);
		mViewPager = (ViewPager) findViewById(R.id.my_order_viewpager);
		// With four pages, a limit of 2 keeps at least three pages attached; a page that is
		// detached is re-added later from the same stored view.
		mViewPager.setOffscreenPageLimit(2);
	}

	/**
	 * 描述:初始化滑动控件
	 * 
	 * @param index
	 *            所选tab标签
	 */
	private void initViewPager(int index) {
		// All four pages are inflated from one layout, and each holds its own list, found by the
		// same id inside each page.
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
		mViewPager.setAdapter(new MyPagerAdapter(listViews));
		// The page-change listener is set only after this call, so the initial selection does not
		// run changeTitle; colour and currIndex are set here directly instead.
		mViewPager.setCurrentItem(index);
		setTextTitleSelectedColor(index);
		currIndex = index;
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// initList needs view1 to view4, which are assigned above.
		initList();
	}

	private void initList() {
		listview1 = (PullToRefreshListView) view1
				.findViewById(R.id.my_order_list);
		listview2 = (PullToRefreshListView) view2
				.findViewById(R.id.my_order_list);
		listview3 = (PullToRefreshListView) view3
				.findViewById(R.id.my_order_list);
		listview4 = (PullToRefreshListView) view4
				.findViewById(R.id.my_order_list);
		// The adapters stay empty until loadData succeeds.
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
		// Every list only refreshes when pulled down from the start; each pull reloads all tabs
		// through loadData.
		listview1.setMode(Mode.PULL_FROM_START);
		listview2.setMode(Mode.PULL_FROM_START);
		listview3.setMode(Mode.PULL_FROM_START);
		listview4.setMode(Mode.PULL_FROM_START);
	}

	/**
	 * 初始化头标
	 */
	private void InitTextView() {
		textView1 = (TextView) findViewById(R.id.text1);
		textView2 = (TextView) findViewById(R.id.text2);
		textView3 = (TextView) findViewById(R.id.text3);
		textView4 = (TextView) findViewById(R.id.text4);
		// Each tab label carries the index of its page.
		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
		textView3.setOnClickListener(new MyOnClickListener(2));
		textView4.setOnClickListener(new MyOnClickListener(3));
	}

	/**
	 * 标题监听
	 */
	private class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Selecting the page fires onPageSelected, which animates the cursor and recolours the
			// labels.
			mViewPager.setCurrentItem(index);
		}
	};

	public class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			changeTitle(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * Pages are the four prebuilt views. instantiateItem adds the stored view and returns that
	 * same view as the key, so isViewFromObject can compare by identity. destroyItem only detaches
	 * the view, so a page that comes back keeps its list and scroll state.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means no pager state is saved across recreation.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	@Override
	public void onClick(View v) {
		// Buttons carry the order bean as their tag. For item rows the tag is read but not used;
		// the clicked item comes from the cover image's tag, which initItemView sets.
		PaperOrderInfoBean bean = (PaperOrderInfoBean) v.getTag();
		int id = v.getId();
		if (id == R.id.my_order_paid) {
			goToPayActivity(bean);
		} else if (id == R.id.my_order_del) {
			showDialog(bean);
		} else if (id == R.id.my_order_receive) {
			showOrderDialog(bean);
		} else if (id == R.id.my_order_evaluate) {
			PaperEvaluateActivity.startActivity(this, bean);
		} else if (id == R.id.my_order_item) {
			// The cover image inside the clicked row holds the PaperOrderItem; the book page opens
			// only when that item has a non-empty paperbookId.
			ImageView img = (ImageView) ViewHolder.get(v, R.id.order_img);
			if (img != null) {
				PaperOrderListBean.PaperOrderInfoBean.PaperOrderItem item = (PaperOrderInfoBean.PaperOrderItem) img
						.getTag();
				if (item != null && !StringUtil.isEmpty(item.paperbookId)) {
					IntentUtil.gotoBookDetailActivity(this, 3, item.paperbookId);
				}
			}
		}
	}

	/**
	 * Sends a GET with the order number and login name. The pay screen opens only when the reply
	 * has status "1" and code "0"; every other combination does nothing.
	 */
	private void checkPaid(final PaperOrderInfoBean bean) {
		ActivateInfos mActivateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(this);
		StringBuffer url = new StringBuffer(
				"http://books.example/ossFront/service/OrderClient/checkHasBuyFromOrders");
		NetworkTask networkTask = new HttpClientNetworkTask(NetworkTask.GET);
		networkTask.execute(url.toString(),
				"orderNo=" + bean.orderId,
				"loginName=" + mActivateInfos.getLoginName());

		networkTask.setResponceLintener(new ResponceLintener() {

			@Override
			public void onSuccess(String result) {
				StatusOrderBean statusBean = JsonTool.toBean(result,
						StatusOrderBean.class);
				// Status and code are mapped to ints; code stays -1 for any value other than "0"
				// or "1". Example: status "1" with code "1" takes neither path and nothing
				// happens.
				int status = 0;
				int code = -1;
				if ("1".equals(statusBean.status)) {
					status = 1;
				}
				if ("0".equals(statusBean.code)) {
					code = 0;
				} else if ("1".equals(statusBean.code)) {
					code = 1;
				}
				if (status == 1 && code == 0) {
					goToPayActivity(bean);
				} else {
					if (status == 1) {
						if (code == 1) {
						}
					}
				}
			}

			@Override
			public void onError(String error) {
				LogTag.i(error);
			}

		});
	}

	/**
	 * Receipt is confirmed only through the positive button; the negative button's handler is
	 * empty.
	 */
	private void showOrderDialog(final PaperOrderInfoBean bean) {
		new AlertDialog(this).builder().setTitle("提示")
				.setMsg("确认收货")
				.setTvGravity(Gravity.CENTER)
				.setPositiveButton("确认", new OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmOrder(bean.orderId);
					}
				})
				.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	/**
	 * The prompt includes the order id, and deletion runs only from the positive button.
	 */
	private void showDialog(final PaperOrderInfoBean bean) {
		new AlertDialog(this).builder().setTitle("提示")
				.setMsg("是否删除该订单:" + bean.orderId)
				.setTvGravity(Gravity.CENTER)
				.setPositiveButton("删除", new OnClickListener() {
					@Override
					public void onClick(View v) {
						delOrder(bean.orderId);
					}
				})
				.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	/**
	 * Sends a POST with the order id. When the reply status is "1" it shows a toast and reloads
	 * all tabs; otherwise it shows the server's msg. Network errors are only logged.
	 */
	private void delOrder(String oid) {
		ActivateInfosDao.getInstance().getMyActivateInfos(this);
		String urlStr = "http://books.example/clientInterface/tbPaperBookClientController/deletePaperbookOrder.do";
		NetworkTask networkTask = new HttpClientNetworkTask(NetworkTask.POST);
		networkTask.execute(urlStr, "paperbookOrderId=" + oid);
		networkTask.setResponceLintener(new ResponceLintener() {
			@Override
			public void onSuccess(String result) {
				StatusBean statusBean = JsonTool.toBean(result, StatusBean.class);
				int status = 0;
				if ("1".equals(statusBean.status)) {
					status = 1;
				}
				if (status == 1) {
					Toast.makeText(PaperOrderActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
					loadData();
				} else {
					// A duration of 0 is the value of Toast.LENGTH_SHORT.
					Toast.makeText(PaperOrderActivity.this, "删除失败!" + statusBean.msg,0).show();
				}
			}

			@Override
			public void onError(String error) {
				LogTag.i(error);
			}
		});
	}
	
	/**
	 * Sends a GET with the order id and login name. A status of "1" reloads all tabs so the order
	 * moves to its new state; other replies show the server's msg.
	 */
	private void confirmOrder(String oid) {
		ActivateInfos mActivateInfos = ActivateInfosDao.getInstance()
				.getMyActivateInfos(this);
		String urlStr = "http://books.example/clientInterface/tbPaperBookClientController/confirmReceiptPaperBook.do";
		NetworkTask networkTask = new HttpClientNetworkTask(NetworkTask.GET);
		networkTask.execute(urlStr, "orderId=" + oid, "loginName=" + mActivateInfos.getLoginName());
		networkTask.setResponceLintener(new ResponceLintener() {
			@Override
			public void onSuccess(String result) {
				StatusBean statusBean = JsonTool.toBean(result, StatusBean.class);
				int status = 0;
				if ("1".equals(statusBean.status)) {
					status = 1;
				}
				if (status == 1) {
					Toast.makeText(PaperOrderActivity.this, "收货成功", Toast.LENGTH_SHORT).show();
					loadData();
				} else {
					Toast.makeText(PaperOrderActivity.this, "收货失败!" + statusBean.msg,0).show();
				}
			}

			@Override
			public void onError(String error) {
				LogTag.i(error);
			}
		});
	}
	/**
	 * 
	 * 描述:	根据选择切换标题
	 * @param index
	 *            要切换的tab标签
	 */
	private void changeTitle(int index) {
		// The width is read lazily because the cursor has no size during onCreate. Once it is
		// non-zero it is cached for good.
		if (textViewW == 0) {
			textViewW = imageView.getWidth();
		}
		// Moves the cursor from the old tab's offset to the new one. Example: width 180, going
		// from tab 0 to tab 2 animates x from 0 to 360.
		Animation animation = new TranslateAnimation(textViewW * currIndex, textViewW
				* index, 0, 0);
		// currIndex must change only after the start offset is computed from its old value.
		currIndex = index;
		// true:图片停在动画结束位置
		animation.setFillAfter(true);
		// setFillAfter above keeps the cursor at its end position after these 300 ms; without it
		// the cursor would jump back.
		animation.setDuration(300);
		imageView.startAnimation(animation);
		setTextTitleSelectedColor(currIndex);
	}

	/**
	 * Colours the first listViews.size() children of mOrderTab, which are cast to TextView: the
	 * selected one blue, the rest black. It depends on listViews being built first.
	 */
	private void setTextTitleSelectedColor(int index) {
		int count = listViews.size();
		for (int i = 0; i < count; i++) {
			TextView v = (TextView) mOrderTab.getChildAt(i);
			if (index == i) {
				v.setTextColor(0xff53b5ef);
			} else {
				v.setTextColor(0xff000000);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void setImageViewWidth(int width) {
		// Layout params are set only when the width actually changes, which avoids a layout pass
		// that is not needed.
		if (width != imageView.getWidth()) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView
					.getLayoutParams();
			params.width = width;
			imageView.setLayoutParams(params);
		}
	}

	/**
	 * 初始化游标
	 */
	private void InitImageView() {
		// The cursor width is the first label's width minus twice its left padding. Example: 200 -
		// 2*20 = 160.
		int width = textView1.getWidth()
				- textView1.getTotalPaddingLeft() * 2;
		setImageViewWidth(width);
		Matrix matrix = new Matrix();
		matrix.postTranslate(0, 0);
		imageView.setImageMatrix(matrix);
	}

	/**
	 * Launcher for this screen; type becomes the starting tab index.
	 */
	public static void startActivity(Context mContext, Integer type) {
		Intent intent = new Intent(mContext, PaperOrderActivity.class);
		intent.putExtra("type", type);
		mContext.startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> viewPager, View view, int postion,
			long id) {
		// Only logs the position; row actions go through onClick instead.
		Log.i("aaa", "viewviewview==" + postion);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Builds the "last updated" label from the current date and time in abbreviated form,
		// prefixed by a string resource.
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		String text = this.getString(R.string.xlistview_header_last_time);
		label = text + label;
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Any pull reloads all four tabs, not just the one that was pulled.
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		String text = this.getString(R.string.xlistview_header_last_time);
		label = text + label;
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		loadData();
	}

	/**
	 * Returns quietly when there is no stored account. Otherwise it POSTs the login name. On
	 * success it re-places the cursor, stops the refresh indicator of the current tab, parses the
	 * reply and, only when status is "1" and data exists, fills all adapters.
	 */
	private void loadData() {
		// 用户id
		ActivateInfos mActivateInfos = ActivateInfosDao.getInstance()
				.getMyActivateInfos(this);
		if (mActivateInfos == null) {
			return;
		}
		String urlStr = "http://books.example/clientInterface/tbPaperBookClientController/getPaperBookOrdersList.do";
		NetworkTask networkTask = new HttpClientNetworkTask(NetworkTask.POST);
		networkTask.execute(urlStr, "username=" + mActivateInfos.getLoginName());
		networkTask.setResponceLintener(new ResponceLintener() {
			@Override
			public void onSuccess(String result) {
				changeTitle(currIndex);
				// A pull can only start on the visible page, and the visible page is currIndex, so
				// only that list's indicator is stopped.
				refreshComplete(currIndex);
				orderList = JsonTool.toBean(result, PaperOrderListBean.class);
				if ("1".equals(orderList.status) && orderList.data != null) {
					// Sorts the list in place using the bean's natural ordering, so the full list
					// and every filtered copy share the same order.
					Collections.sort(orderList.data);
					updateList(orderList.data);
				}
			}

			@Override
			public void onError(String error) {
				refreshComplete(currIndex);
				Toast.makeText(PaperOrderActivity.this, error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * A page outside 0 to 3 stops nothing.
	 */
	private void refreshComplete(int page) {
		switch (page) {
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

	/**
	 * The first adapter gets the full list itself; the other three get new filtered lists built by
	 * filterList.
	 */
	private void updateList(List<PaperOrderInfoBean> data) {
		mAdapter.setItemLists(orderList.data);
		mAdapter2.setItemLists(filterList(orderList.data, 2));
		mAdapter3.setItemLists(filterList(orderList.data, 3));
		mAdapter4.setItemLists(filterList(orderList.data, 4));
	}

	/**
	 * id 2 keeps payStatus "1", id 3 keeps payStatus "0", and id 4 keeps payStatus "1" with
	 * evaluationStatus "0"; any other id gives an empty list. Example: orders (pay 1, eval 0), (0,
	 * 0), (1, 1) give tab 2 the first and third, tab 3 the second, and tab 4 only the first.
	 */
	private LinkedList<PaperOrderInfoBean> filterList(
			List<PaperOrderInfoBean> data, int id) {
		LinkedList<PaperOrderInfoBean> list = new LinkedList<PaperOrderInfoBean>();
		for (PaperOrderInfoBean bean : data) {
			switch (id) {
			case 2:
				if ("1".equals(bean.payStatus)) {
					list.add(bean);
				}
				break;
			case 3:
				if ("0".equals(bean.payStatus)) {
					list.add(bean);
				}
				break;
			case 4:
				if ("0".equals(bean.evaluationStatus)
						&& "1".equals(bean.payStatus)) {
					list.add(bean);
				}
				break;
			}
		}
		return list;
	}

	/**
	 * Builds one row per order. Image options show a fallback cover on failure, cache in memory
	 * and on disk, and decode as RGB_565.
	 */
	private class OrderListAdapter extends
			GKBaseAdapter<PaperOrderListBean.PaperOrderInfoBean> {
		private DisplayImageOptions options;

		public OrderListAdapter(Context mContext) {
			super();
			this.mContext = mContext;
			options = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.book_cover).cacheInMemory(true)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// length is the number of items in the order, and count is the sum of their
			// quantities, where an unparsable quantity counts as 1. Example: quantities "2" and
			// "abc" give count 3 and length 2.
			PaperOrderListBean.PaperOrderInfoBean mItem = mItemLists
					.get(position);
			int length = 0;
			int count = 0;
			if (mItem.paperbookChildren != null) {
				length = mItem.paperbookChildren.size();
				for (PaperOrderListBean.PaperOrderInfoBean.PaperOrderItem item : mItem.paperbookChildren) {
					int num = 1;
					try {
						num = Integer.parseInt(item.paperbookNum);
					} catch (Exception e) {
					}
					count += num;
				}
			}
			// A fresh row is inflated when nothing is recycled, and also for an order with no
			// items, so such an order never keeps item views filled for another order.
			if (convertView == null || length == 0) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.my_paper_order_list_item, parent, false);
			}
			TextView no = (TextView) ViewHolder.get(convertView,
					R.id.my_order_no);
			TextView state = (TextView) ViewHolder.get(convertView,
					R.id.my_order_state);
			TextView totalPrice = (TextView) ViewHolder.get(convertView,
					R.id.my_order_total_price);
			TextView paid = (TextView) ViewHolder.get(convertView,
					R.id.my_order_paid);
			TextView delete = (TextView) ViewHolder.get(convertView,
					R.id.my_order_del);
			TextView evaluate = (TextView) ViewHolder.get(convertView,
					R.id.my_order_evaluate);
			TextView receive = (TextView) ViewHolder.get(convertView,
					R.id.my_order_receive);
			TextView exNo = (TextView) ViewHolder.get(convertView,
					R.id.my_order_express_no);
			TextView cpName = (TextView) ViewHolder.get(convertView,
					R.id.my_order_cpname);
			View express = ViewHolder.get(convertView, R.id.my_order_express);
			no.setText(mItem.orderId);
			// The total is shown with two decimals and falls back to "0.00" when it cannot be
			// parsed. Example: "12.5" becomes "12.50".
			String tPrice = "0.00";
			try {
				tPrice = String.format("%.2f",
						Double.valueOf(mItem.totalMoney));
			} catch (Exception e) {
				e.printStackTrace();
			}
			totalPrice.setText("共" + count + "件商品  合计:¥ " + tPrice);
			if (!TextUtils.isEmpty(mItem.cpShowName)) {
				cpName.setText(mItem.cpShowName);
			} else {
				cpName.setText("");
			}
			// payStatus "0" means awaiting payment, with pay and delete buttons. payStatus "1"
			// then branches on expressStatus: "0" awaiting shipment, "1" awaiting receipt with
			// tracking and receive button, "2" completed, with an evaluate button while
			// evaluationStatus is "0".
			if ("0".equals(mItem.payStatus)) {
				state.setText("等待买家付款");
				paid.setVisibility(View.VISIBLE);
				paid.setText("去付款");
				evaluate.setVisibility(View.GONE);
				receive.setVisibility(View.GONE);
				express.setVisibility(View.GONE);
				delete.setVisibility(View.VISIBLE);
				delete.setText("删除订单");
			} else if ("1".equals(mItem.payStatus)) {
				// Every button is hidden first so a recycled row does not keep buttons from the
				// order it showed before.
				receive.setVisibility(View.GONE);
				express.setVisibility(View.GONE);
				paid.setVisibility(View.GONE);
				delete.setVisibility(View.GONE);
				evaluate.setVisibility(View.GONE);
				if ("0".equals(mItem.expressStatus)) {
					state.setText("待发货");
				} else if ("1".equals(mItem.expressStatus)) {
					state.setText("待收货");
					express.setVisibility(View.VISIBLE);
					receive.setVisibility(View.VISIBLE);
					exNo.setText(mItem.expressNo);
				} else if ("2".equals(mItem.expressStatus)) {
					state.setText("交易成功");
					express.setVisibility(View.VISIBLE);
					receive.setVisibility(View.VISIBLE);
					exNo.setText(mItem.expressNo);
					if ("0".equals(mItem.evaluationStatus)) {
						evaluate.setVisibility(View.VISIBLE);
						evaluate.setText("去评价");
					}
				}
			}
			// The tags let onClick find the order behind each button.
			delete.setTag(mItem);
			paid.setTag(mItem);
			evaluate.setTag(mItem);
			receive.setTag(mItem);
			paid.setOnClickListener(PaperOrderActivity.this);
			delete.setOnClickListener(PaperOrderActivity.this);
			evaluate.setOnClickListener(PaperOrderActivity.this);
			receive.setOnClickListener(PaperOrderActivity.this);
			// Orders without items stop here, before any item view is filled.
			if (length == 0) {
				return convertView;
			}
			// The first item fills the item view built into the row layout itself.
			initItemView(convertView, mItem.paperbookChildren.get(0));
			if (length > 0) {
				LinearLayout items = (LinearLayout) ViewHolder.get(convertView,
						R.id.my_order_items);
				items.setVisibility(View.VISIBLE);
				// Children of the container from index 1 on are reused: those below length are
				// shown and filled, the rest are hidden. Missing ones are inflated and appended.
				// Example: 3 children and 5 items fill children 1 and 2, then inflate views for
				// items 3 and 4.
				int childCount = items.getChildCount();
				for (int i = 1; i < childCount; i++) {
					if (i < length) {
						items.getChildAt(i).setVisibility(View.VISIBLE);
						initItemView(items.getChildAt(i),
								mItem.paperbookChildren.get(i));
					} else {
						items.getChildAt(i).setVisibility(View.GONE);
					}
				}
				if (childCount < length) {
					for (int i = childCount; i < length; i++) {
						View item = LayoutInflater.from(mContext).inflate(
								R.layout.my_order_item, items, false);
						initItemView(item, mItem.paperbookChildren.get(i));
						items.addView(item);
					}
				}
			}
			return convertView;
		}

		/**
		 * Fills one item view. The item is tagged on its cover image for onClick, and the image
		 * URL is the server host followed by iconUrl.
		 */
		private void initItemView(View root, PaperOrderItem item) {
			LinearLayout itemroot = (LinearLayout) ViewHolder.get(root,
					R.id.my_order_item);
			ImageView img = (ImageView) ViewHolder.get(root,
					R.id.order_img);
			TextView name = (TextView) ViewHolder.get(root,
					R.id.my_order_name);
			TextView discount = (TextView) ViewHolder.get(root,
					R.id.my_order_dicount_price);
			TextView type = (TextView) ViewHolder.get(root,
					R.id.my_order_type);
			TextView price = (TextView) ViewHolder.get(root,
					R.id.my_order_price);
			TextView num = (TextView) ViewHolder.get(root,
					R.id.my_order_num);
			img.setTag(item);
			ImageLoader.getInstance().displayImage(
					"http://books.example" + item.iconUrl, img,
					options);
			name.setText(item.paperbookName);
			type.setText("纸书");
			type.setVisibility(View.VISIBLE);
			// tPrice comes from paperbookMoney and dPrice from paperbookPrice; each falls back to
			// "0.00" when it cannot be parsed.
			String tPrice = "0.00";
			try {
				tPrice = String.format("%.2f",
						Double.valueOf(item.paperbookMoney));
			} catch (Exception e) {
				e.printStackTrace();
			}
			num.setText("x " + item.paperbookNum);
			String dPrice = "0.00";
			try {
				dPrice = String.format("%.2f",
						Double.valueOf(item.paperbookPrice));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Prices are compared after two-decimal formatting, so "30" and "30.00" count as equal
			// and the struck-through price is hidden.
			if (tPrice.equals(dPrice)) {
				price.setVisibility(View.GONE);
			} else {
				price.setVisibility(View.VISIBLE);
			}
			price.setText(tPrice);
			// setFlags replaces all of the paint's flags with the strike-through flag alone.
			price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			discount.setText(dPrice);
			// A tap on an item row reaches onClick's my_order_item branch.
			itemroot.setOnClickListener(PaperOrderActivity.this);
		}
	}

	/**
	 * Opens the pay screen. It passes the order id and total when they are non-empty, an account
	 * amount of "0", the order's overtime, and orderType 1.
	 */
	private void goToPayActivity(PaperOrderInfoBean bean) {
		Intent intent = new Intent(this, CartPayActivity.class);
		if(bean != null) {
			if(!TextUtils.isEmpty(bean.orderId)) {
				intent.putExtra("orderId", bean.orderId);
			}
			if(!TextUtils.isEmpty(bean.totalMoney)) {
				intent.putExtra("totalMoney", bean.totalMoney);
			}
			intent.putExtra("accountMoney", "0");
		}
		intent.putExtra("overtime", bean.getOvertime());
		intent.putExtra("orderType", 1);
		startActivity(intent);
	}
}
