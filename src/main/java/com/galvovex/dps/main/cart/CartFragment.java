/*
 * Shows the signed-in user's shopping cart from the cloud platform and lets the user tick items,
 * see a running total, delete items, move them to favourites, or submit them as an order that
 * opens the payment screen. mCartItems holds the loaded cart. Two parallel lists, one of row
 * positions and one of uuids, record what is ticked, and updateCartView derives the count and
 * total price from them. The delete, move and submit tasks call the server and reload the cart in
 * doInBackground, then reset the bottom bar with initData and rebind the list with setData in
 * onPostExecute. GetDataTask only reloads and rebinds. Edit mode swaps the bottom bar between
 * settlement with price and the delete and move-to-favourites buttons.
 */
package com.galvovex.dps.main.cart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvovex.dps.db.cf.entity.CartItem;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.cloudplatforms.entity.CartGoods;
import com.galvovex.dps.db.cloudplatforms.entity.CloudData;
import com.galvovex.dps.db.cloudplatforms.entity.OrderInfo;
import com.galvovex.dps.db.cloudplatforms.entity.OrderItem;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.main.adapter.CartAdapter;
import com.galvovex.dps.main.adapter.ICartUpdateListener;
import com.galvovex.dps.main.adapter.handler.CartHandler;
import com.galvovex.dps.utils.AlertTextDialog;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.view.gradationscroll.MyListView;
import com.galvovex.dps.view.pullable.PullToRefreshLayout;
import com.galvovex.dps.view.pullable.PullableScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the pull-to-refresh listener: a pull down reloads the cart through onRefresh, and a pull
 * up only ends the gesture after a delay through onLoadMore.
 */
public class CartFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener {
	private ArrayList<String> listImg = new ArrayList<String>();

	private RelativeLayout mProgressLayout;
	private ProgressBar mProgressBar;

	private SharedPreferences mSp;
	private View mView;
	private Context mContext;
	private Activity mActivity;

	private int mOldIndex = 0;// 上一个页面的索引
	private int mCurIndex = 0;

	private CartHandler mHandler;
	private int mHeaderHeight;// 设置透明头部的高度

	private LayoutInflater mInflater;

	/**
	 * Current cart in display order; the positions in mSelectedCartItemIndexSet index into this
	 * list. The background tasks either clear and refill it in place or replace it with a new
	 * empty list.
	 */
	private ArrayList<CartItem> mCartItems = new ArrayList<CartItem>();

	private ArrayList<CartItem> mNewCartItems = new ArrayList<CartItem>();

	private RelativeLayout mTopLayout;
	private TextView mTvTopMenuRight;
	private ImageView mIvCartEmpty;
	private RelativeLayout mRlCartEmpty;

	private ImageView mIvSelect;
	private TextView mTvSelect;
	private TextView mTvDelete;
	private TextView mTvMovetoFavor;
	private TextView mTvSettlement;

	private TextView mTvTotalPrice;
	private TextView mTvTotalPriceInfo;
	
	/**
	 * True while the bottom bar shows delete and move-to-favourites. It also decides whether
	 * updateCartView shows the delete count or recomputes the price total.
	 */
	private boolean mIsInEdit = false;
	/**
	 * Toggled by the select-all icon. Entering or leaving edit mode and initData reset it to
	 * false.
	 */
	private boolean mIsAllSelect = false;

	private MyListView mCartListview;
	private PullableScrollView mScrollview;
	private PullToRefreshLayout mPullToRefreshLayout;

	/**
	 * True when a load was started automatically rather than by a pull. GetDataTask skips
	 * complete() on the refresh layout in that case and then clears the flag, so later pulls do
	 * get completed.
	 */
	private boolean mAutoLoad = true;

	private CartAdapter mCartAdapter;
	/**
	 * A single listener serves the top bar buttons and the bottom bar, dispatching on the clicked
	 * view's id.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_topmenu_right://编辑
				Log.i("", "topmen");
				// Outside edit mode, settlement and price are shown. Inside it, delete and move
				// replace them. INVISIBLE keeps the hidden views' space, so the bar layout does
				// not shift.
				mIsInEdit = !mIsInEdit;
				if (!mIsInEdit) {
					mTvTopMenuRight.setText("编辑");
					mTvSettlement.setVisibility(View.VISIBLE);
					mTvMovetoFavor.setVisibility(View.INVISIBLE);
					mTvDelete.setVisibility(View.INVISIBLE);
					mTvTotalPrice.setVisibility(View.VISIBLE);
					mTvTotalPriceInfo.setVisibility(View.VISIBLE);
				} else {
					mTvTopMenuRight.setText("完成");
					mTvSettlement.setVisibility(View.INVISIBLE);
					mTvMovetoFavor.setVisibility(View.VISIBLE);
					mTvDelete.setVisibility(View.VISIBLE);
					mTvTotalPrice.setVisibility(View.INVISIBLE);
					mTvTotalPriceInfo.setVisibility(View.INVISIBLE);
				}
				if (mCartAdapter != null) {
					mCartAdapter.setIsInEdit(mIsInEdit);
				}

				// 全选初始为否
				mIsAllSelect = false;
				// Passing false clears every ticked row whenever the cart has items, so switching
				// modes starts with nothing selected.
				updateSelectStatus(mIsAllSelect);
				break;
			case R.id.iv_select://全选
				// Select-all is ignored on an empty cart, so the flag cannot turn on when there is
				// nothing to select.
				if (mCartItems != null && mCartItems.size() > 0) {
					mIsAllSelect = !mIsAllSelect;
					updateSelectStatus(mIsAllSelect);
				}
				break;
			case R.id.tv_delete://删除
				// Deletion starts at once. Moving to favourites first asks for confirmation
				// through showConfirmDialog.
				if (mSelectedCartItemIdSet != null
						&& mSelectedCartItemIdSet.size() > 0) {
					deleteSelectedCartItems();
				}else{
					MyAlertMessage.showToast("请选择商品!", mContext);
				}
				break;
			case R.id.tv_moveto_favor://移入收藏
				if (mSelectedCartItemIdSet != null
						&& mSelectedCartItemIdSet.size() > 0) {
					showConfirmDialog();
				}else{
					MyAlertMessage.showToast("请选择商品!", mContext);
				}
				break;
			case R.id.tv_settlement://结算
				if (mSelectedCartItemIdSet != null
						&& mSelectedCartItemIdSet.size() > 0) {
					// A single background task submits the ticked uuids and then reloads the cart.
					// With nothing ticked, a toast asks for a selection instead.
					new SubmitOrderTask().execute();
				}else{
					MyAlertMessage.showToast("请选择商品!", mContext);
				}
				break;
			case R.id.tv_topmenu_left:
				Intent mIntent = new Intent(mContext, PaperCartActivity.class);				
				mContext.startActivity(mIntent);	
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Parallel selection lists: row positions into mCartItems and the matching uuids. They are
	 * added to and cleared together, and contains checks keep duplicates out.
	 */
	private ArrayList<Integer> mSelectedCartItemIndexSet = new ArrayList<Integer>();
	private ArrayList<String> mSelectedCartItemIdSet = new ArrayList<String>();

	/**
	 * Sum of price × quantity over the ticked rows. It is rebuilt from zero on each updateCartView
	 * call outside edit mode.
	 */
	private float mTotalPrice;
	private int mTotalSelectedCount;

	private OrderItem mOrderItem;

	/**
	 * Given to the adapter in setData. Each select or unselect updates both selection lists and
	 * then refreshes the totals and the select-all icon.
	 */
	ICartUpdateListener mCartUpdateListener = new ICartUpdateListener() {
		public void select(int position, String id) {
			// A position that is already ticked is ignored, so a repeated select call cannot count
			// a row twice in the total.
			if (!mSelectedCartItemIndexSet.contains(position)) {
				mSelectedCartItemIndexSet.add(position);
				mSelectedCartItemIdSet.add(id);
			}

			updateCartView();
		}

		public void unSelect(int position, String id) {
			if (mSelectedCartItemIndexSet.contains(position)) {
				// indexOf is needed because ArrayList<Integer>.remove(int) removes by index.
				// Passing the int position directly would drop whatever element sits at that
				// index. The uuid list is a String list, so remove(Object) works for it.
				int delIndex=mSelectedCartItemIndexSet.indexOf(position);
				mSelectedCartItemIndexSet.remove(delIndex);
				mSelectedCartItemIdSet.remove(id);
			}
			 
			
			updateCartView();
		}

		@Override
		public void delete(String id) {
			// A single-row delete runs on the thread pool executor, so it can overlap other tasks.
			// The tasks started with execute() run one at a time on the default serial executor.
			new DelCartTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR,id);
		}

	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so setData can cast it to MainActivity and update the cart badge count.
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 加载的同时，加载其对应的xml布局
		Log.v("onCreateView", "onCreateView:");
		// Passing false for attach leaves adding the view to the container to the fragment
		// machinery.
		mView = inflater.inflate(R.layout.fragment_cart, container, false);
		Log.v("onViewCreated", "onViewCreated:");
		mContext = getActivity();
		mSp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		mInflater = LayoutInflater.from(getActivity());
		// initView wires the views and also starts the first load.
		initView();
		if (getUserVisibleHint()) setUserVisibleHint(true); // shown before its view was made (a pager's new page): load now
		return mView;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.i("", "setUserVisibleHint: ");
		// A pager can call this before onCreateView. With no views yet nothing happens, and the
		// call at the end of onCreateView runs this branch later.
		if (isVisibleToUser && mView != null) {
			Log.i("", "setUserVisibleHint: 3333");
			// Marks the load as automatic and resets edit mode and selections before reloading.
			// During creation this starts a second GetDataTask, in addition to the one started by
			// initView.
			mAutoLoad = true;
			initData();
			loadData();
		}
	}

	private void initView() {
		mProgressLayout = (RelativeLayout) mView
				.findViewById(R.id.progress_layout);
		// The overlay is made visible here and set to GONE at the end of the block below.
		// GetDataTask's later isShown check therefore finds it hidden unless something else shows
		// it again.
		mProgressLayout.setVisibility(View.VISIBLE);
		mProgressBar = (ProgressBar) mView.findViewById(R.id.progress_bar);

		mPullToRefreshLayout = ((PullToRefreshLayout) mView
				.findViewById(R.id.refresh_view));
		mPullToRefreshLayout.setOnRefreshListener(this);
		// Resets the refresh layout's own scroll offset so the cart starts at the top.
		mPullToRefreshLayout.scrollTo(0, 0);

		mTopLayout = (RelativeLayout) mView.findViewById(R.id.top_layout);
		mTvTopMenuRight = (TextView) mView
				.findViewById(R.id.tv_topmenu_right);

		View paperCartBtn = (View) mView
				.findViewById(R.id.tv_topmenu_left);
		paperCartBtn.setVisibility(View.VISIBLE);
		paperCartBtn.setOnClickListener(mClickListener);

		mIvCartEmpty = (ImageView) mView.findViewById(R.id.iv_empty_icon);
		mRlCartEmpty = (RelativeLayout) mView.findViewById(R.id.rl_empty);

		mIvSelect = (ImageView) mView.findViewById(R.id.iv_select);
		mTvSelect = (TextView) mView.findViewById(R.id.tv_select);
		mTvDelete = (TextView) mView.findViewById(R.id.tv_delete);
		mTvMovetoFavor = (TextView) mView.findViewById(R.id.tv_moveto_favor);
		mTvSettlement = (TextView) mView.findViewById(R.id.tv_settlement);

		mTvTotalPrice = (TextView) mView.findViewById(R.id.tv_total_price);
		mTvTotalPriceInfo = (TextView) mView
				.findViewById(R.id.tv_total_price_info);

		mCartListview = (MyListView) mView.findViewById(R.id.cart_listview);
		mScrollview = (PullableScrollView) mView
				.findViewById(R.id.listview_placemore);

		// All of these buttons share mClickListener and are told apart by view id.
		mTvTopMenuRight.setOnClickListener(mClickListener);
		mIvSelect.setOnClickListener(mClickListener);
		mTvDelete.setOnClickListener(mClickListener);
		mTvMovetoFavor.setOnClickListener(mClickListener);
		mTvSettlement.setOnClickListener(mClickListener);

		mPullToRefreshLayout.setOnReflushListener(new PullToRefreshLayout.OnReflushListener() {

			@Override
			public void isShow(boolean show) {
			}

		});

		if (mProgressLayout != null) {
			mProgressLayout.setVisibility(View.VISIBLE);
			mProgressLayout.bringToFront();
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
			mProgressLayout.setVisibility(View.GONE);

		}

		loadData();
	}

	/**
	 * Each call starts a new GetDataTask with execute(), so overlapping calls queue on the serial
	 * executor instead of running together.
	 */
	public void loadData() {
		Log.i("", "loadData");
		new GetDataTask().execute();
	}

	/**
	 * Resets the bottom bar to its non-edit state: labels without counts, price ¥0.00, select-all
	 * off and both selection lists empty. It does not touch mCartItems, so callers reload or
	 * rebind afterwards.
	 */
	private void initData() {
		if (mTvSettlement != null) {
			mTvSettlement.setText("结算");
		}

		if (mTvTotalPrice != null) {
			mTvTotalPrice.setText("¥0.00");
		}

		if (mTvDelete != null) {
			mTvDelete.setText("删除");
		}

		mIsAllSelect = false;
		// Runs before the lists are cleared below, so deselect messages can still go out for the
		// rows that are ticked.
		updateSelectStatus(mIsAllSelect);

		if (mSelectedCartItemIndexSet != null){
			mSelectedCartItemIndexSet.clear();
		}
		
		if (mSelectedCartItemIdSet != null){
			mSelectedCartItemIdSet.clear();
		}

		mIsInEdit = false;

		if (mTvTopMenuRight != null) {
			mTvTopMenuRight.setText("编辑");
		}

		if (mTvSettlement != null) {
			mTvSettlement.setVisibility(View.VISIBLE);
		}
		if (mTvMovetoFavor != null) {
			mTvMovetoFavor.setVisibility(View.INVISIBLE);
		}
		if (mTvDelete != null) {
			mTvDelete.setVisibility(View.INVISIBLE);
		}

		if (mTvTotalPrice != null) {
			mTvTotalPrice.setVisibility(View.VISIBLE);
		}

		if (mTvTotalPrice != null) {
			mTvTotalPriceInfo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Binds a list to the adapter, creating the handler and the adapter on first use, then updates
	 * the cart badge and the empty-state view. The badge and the empty view read mCartItems rather
	 * than the argument; every call shown passes mCartItems.
	 */
	public void setData(ArrayList<CartItem> cartItems) {
		Log.i("", "setData cartItems " + cartItems.size());

		if (mHandler == null) {
			// selectAllCartItems posts its per-row messages to this handler.
			mHandler = new CartHandler(mCartListview);
		}

		if (mCartAdapter == null) {

			mCartAdapter = new CartAdapter(mContext, cartItems);
			mCartAdapter.setCartUpdateListener(mCartUpdateListener);
			mCartListview.setAdapter(mCartAdapter);
			mCartAdapter.setSelectedCartItemIDs(mSelectedCartItemIdSet);
			mCartAdapter.setData(cartItems);
		} else {
			mCartAdapter.setSelectedCartItemIDs(mSelectedCartItemIdSet);
			mCartAdapter.setData(cartItems);
		}
	
		if (mActivity != null && mCartItems != null) {
			((MainActivity) mActivity).setCartNoticeView(mCartItems.size());
		}
		
		// The empty-state view shows when the cart is null or has no items.
		if (mCartItems != null && mCartItems.size() > 0) {
			mRlCartEmpty.setVisibility(View.GONE);
		} else {
			mRlCartEmpty.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Empties the selections, drops the cart list, the click listener, the adapter and the
	 * handler, and removes pending handler messages so none are delivered afterwards.
	 */
	public void destory() {
		mSelectedCartItemIndexSet.clear();
		mSelectedCartItemIdSet.clear();
		
		if (mCartItems != null) {
			mCartItems.clear();
			mCartItems = null;
		}
		mClickListener = null;
		if (mCartAdapter != null) {
			mCartAdapter = null;
		}
		if (mHandler != null) {
			// Passing null removes every pending callback and message on this handler.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}

	private void setOnClickListener(View.OnClickListener onClickListener) {
	}

	/*
	 * 弹出确认对话框
	 */
	private void showConfirmDialog() {
		// Only the positive button acts: it starts the move through moveSelectedCartItems. Cancel
		// and the info line just dismiss the dialog.
		new AlertTextDialog(mContext)
				.builder()
				.setTitle("确定将选中的商品移入收藏?")
				.setItem1("您可在[我的-商品收藏]中查看",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						})
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				})
				.setPositiveButton("收藏", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						moveSelectedCartItems();
					}
				}).show();
	}

	/*
	 * 更改选择状态
	 */
	private void updateSelectStatus(boolean isSelect) {
		// 更改列表中对单个的选择状态
		selectAllCartItems(isSelect);
		// 更改全选的选择状态
		{
			// selectAllCartItems may already have set this icon through updateCartView from the
			// counts, but this choice runs last and wins. Example: select-all on three rows where
			// one is off sale ticks two rows. updateCartView then sees 2 ≠ 3 and shows unselected,
			// but this line sets it back to selected.
			int resID = R.drawable.cart_unselect;
			if (isSelect) {
				resID = R.drawable.cart_selected;
			}
			if (mIvSelect != null) {
				mIvSelect.setImageResource(resID);
			}
		}

	}

	/*
	 * 删除选中的商品
	 */
	public void deleteSelectedCartItems() {
		// Starts DealCartTask with "del" only when at least one uuid is ticked.
		if (mSelectedCartItemIndexSet != null
				&& mSelectedCartItemIdSet.size() > 0) {
			new DealCartTask().execute("del");
		}
	}

	/*
	 * 移入收藏
	 */
	public void moveSelectedCartItems() {
		// Called from the dialog's positive button. It starts DealCartTask with "move" only when
		// uuids are ticked.
		if (mSelectedCartItemIdSet != null && mSelectedCartItemIdSet.size() > 0) {
			new DealCartTask().execute("move");
		}
	}

	/*
	 * 选择或取消所有商品
	 */
	private void selectAllCartItems(boolean isSelect) {
		// With an empty or null cart nothing happens: not even updateCartView runs, and the
		// selection lists are left as they are.
		if (mCartItems == null || mCartItems.size() == 0) {
			return;
		}
		Log.i("", "selectAllCartItems");
		int size = mCartItems.size();
		if (isSelect) {
			Log.i("", "selectAllCartItems 111");
			for (int i = 0; i < size; i++) {
				CartItem cartItem = mCartItems.get(i);
				String id = cartItem.getUuid();
				// Rows whose salesStatus is set and not "1" are skipped with a toast naming them;
				// an empty status counts as selectable. Example: statuses "1", "" and "0" tick
				// rows 0 and 1 and show a toast for row 2.
				if (!StringUtil.isEmpty(cartItem.getSalesStatus()) && !cartItem.getSalesStatus().equals("1")) {
					MyAlertMessage.showToast(
							"请删除已下架资源" + cartItem.getName() + "!",
							mContext);
				}else{
					Log.i("", "selectAllCartItems 111 id: " + id);
					Log.i("", "selectAllCartItems 111 i:" + i);
					// Already-ticked uuids are skipped, so a second select-all adds nothing and
					// sends no duplicate messages.
					if (!mSelectedCartItemIdSet.contains(id)) {
						Log.i("", "selectAllCartItems");
						mSelectedCartItemIdSet.add(id);
						mSelectedCartItemIndexSet.add(i);

						// 通知列表选中该项
						Message msg = new Message();
						msg.what = 9;
						msg.arg1 = i;
						msg.obj = id;
						mHandler.sendMessage(msg);
					}	
				}
				
			}
		} else {
			Log.i("", "selectAllCartItems 555 ");
			// Walks only the ticked positions, not the whole cart. Positions past the end, which
			// are stale after a shorter cart was loaded, are skipped instead of throwing.
			for (Integer index : mSelectedCartItemIndexSet) {
				if(index>=mCartItems.size())continue;
				String id = mCartItems.get(index).getUuid();

				// 通知列表取消选中该项
				Message msg = new Message();
				msg.what = 10;
				msg.arg1 = index;
				msg.obj = id;
				mHandler.sendMessage(msg);
			}
			// Cleared after the loop, because removing items during the for-each would throw
			// ConcurrentModificationException.
			mSelectedCartItemIndexSet.clear();
			mSelectedCartItemIdSet.clear();
		}
		updateCartView();
	}

	/*
	 * 刷新购物车显示
	 */
	private void updateCartView() {
		//编辑状态
		if (mIsInEdit) {
			// In edit mode only the count is refreshed for the delete label, and mTotalPrice keeps
			// its previous value.
			mTotalSelectedCount = 0;
			if (mSelectedCartItemIdSet != null) {
				mTotalSelectedCount = mSelectedCartItemIdSet.size();
			}
			if (mTvDelete != null) {
				mTvDelete.setText("删除(" + mTotalSelectedCount + ")");
			}
			//非编辑状态
		} else {
			// The total is the sum of price × quantity over ticked positions still inside the
			// list. Example: rows priced 10.22 with quantity 1 and 124 with quantity 3 give 10.22
			// + 372 = 382.22, shown as ¥382.22 by the 0.00 pattern.
			mTotalPrice = 0;
			mTotalSelectedCount = 0;
			if (mSelectedCartItemIndexSet != null) {
				for (Integer index : mSelectedCartItemIndexSet) {
					if(index<mCartItems.size()){
						CartItem cartItem = (CartItem) mCartItems.get(index);
						float itemTotalPrice = cartItem.getPrice()
								* cartItem.getQuantity();
						mTotalPrice += itemTotalPrice;
					}
				}
				// The count is the size of the position list, so it includes any out-of-range
				// positions that the sum skipped.
				mTotalSelectedCount = mSelectedCartItemIndexSet.size();
			}

			if (mTvSettlement != null) {

				mTvSettlement.setText("结算(" + mTotalSelectedCount + ")");
			}
			DecimalFormat df = new DecimalFormat("0.00");
			String priceText = df.format(mTotalPrice);
			if (mTvTotalPrice != null) {
				mTvTotalPrice.setText("¥" + priceText);
			}
		}

		// The icon shows selected only when the count equals the cart size. For example, an empty
		// cart with nothing ticked (0 equals 0) also shows it as selected.
		if (mCartItems != null && mTotalSelectedCount == mCartItems.size()) {
			mIvSelect.setImageResource(R.drawable.cart_selected);
		} else {
			mIvSelect.setImageResource(R.drawable.cart_unselect);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * A pull down resets the bar and reloads. By then mAutoLoad is normally false, so GetDataTask
	 * completes the gesture.
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		initData();
		loadData();

	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// No further page is loaded. The gesture is only completed after 2000 ms on a Handler
		// bound to the calling thread's looper.
		mPullToRefreshLayout = pullToRefreshLayout;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// 千万别忘了告诉控件加载完毕了哦！
				pullToRefreshLayout.complete();
			}
		}, 2000);
	}

	private ArrayList<CartItem> getDefaultData() {
		// Builds ten fixed sample items with ids "1" to "10" and prices of 10.22 or 124. No uuid
		// or sales status is set on any of them.
		ArrayList<CartItem> nipData = new ArrayList<CartItem>();

		CartItem cartItem1 = new CartItem();
		cartItem1.setId("1");
		cartItem1.setCover("");
		cartItem1.setName("购物车1");
		cartItem1.setQuantity(1);
		cartItem1.setType("epub");
		cartItem1.setPrice(10.22f);
		cartItem1.setInfo("折扣");
		cartItem1.setUpdateTime(1111111);

		CartItem cartItem2 = new CartItem();
		cartItem2.setId("2");
		cartItem2.setCover("");
		cartItem2.setName("购物车2");
		cartItem2.setQuantity(1);
		cartItem2.setType("pdf");
		cartItem2.setPrice(10.22f);
		cartItem2.setInfo("折扣");
		cartItem2.setUpdateTime(1111111);

		CartItem cartItem3 = new CartItem();
		cartItem3.setId("3");
		cartItem3.setCover("");
		cartItem3.setName("购物车3");
		cartItem3.setQuantity(1);
		cartItem3.setType("dpub");
		cartItem3.setPrice(124);
		cartItem3.setInfo("折扣");
		cartItem3.setUpdateTime(1111111);

		CartItem cartItem4 = new CartItem();
		cartItem4.setId("4");
		cartItem4.setCover("");
		cartItem4.setName("购物车4");
		cartItem4.setQuantity(1);
		cartItem4.setType("dpub");
		cartItem4.setPrice(124);
		cartItem4.setUpdateTime(1111111);

		CartItem cartItem5 = new CartItem();
		cartItem5.setId("5");
		cartItem5.setCover("");
		cartItem5.setName("购物车5");
		cartItem5.setQuantity(1);
		cartItem5.setType("dpub");
		cartItem5.setPrice(124);
		cartItem5.setInfo("折扣");
		cartItem5.setUpdateTime(1111111);

		CartItem cartItem6 = new CartItem();
		cartItem6.setId("6");
		cartItem6.setCover("");
		cartItem6.setName("购物车6");
		cartItem6.setQuantity(1);
		cartItem6.setType("dpub");
		cartItem6.setPrice(124);
		cartItem6.setInfo("折扣");
		cartItem6.setUpdateTime(1111111);

		CartItem cartItem7 = new CartItem();
		cartItem7.setId("7");
		cartItem7.setCover("");
		cartItem7.setName("购物车7");
		cartItem7.setQuantity(1);
		cartItem7.setType("dpub");
		cartItem7.setPrice(124);
		cartItem7.setInfo("折扣");
		cartItem7.setUpdateTime(1111111);

		CartItem cartItem8 = new CartItem();
		cartItem8.setId("8");
		cartItem8.setCover("");
		cartItem8.setName("购物车8");
		cartItem8.setQuantity(1);
		cartItem8.setType("dpub");
		cartItem8.setPrice(124);
		cartItem8.setInfo("折扣");
		cartItem8.setUpdateTime(1111111);

		CartItem cartItem9 = new CartItem();
		cartItem9.setId("9");
		cartItem9.setCover("");
		cartItem9.setName("购物车9");
		cartItem9.setQuantity(10);
		cartItem9.setType("dpub");
		cartItem9.setPrice(124);
		cartItem9.setInfo("");
		cartItem9.setUpdateTime(1111111);

		CartItem cartItem10 = new CartItem();
		cartItem10.setId("10");
		cartItem10.setCover("");
		cartItem10.setName("购物车10");
		cartItem10.setQuantity(3);
		cartItem10.setType("dpub");
		cartItem10.setPrice(124);
		cartItem10.setInfo("折扣");
		cartItem10.setUpdateTime(1111111);

		nipData.add(cartItem1);
		nipData.add(cartItem2);
		nipData.add(cartItem3);
		nipData.add(cartItem4);
		nipData.add(cartItem5);
		nipData.add(cartItem6);
		nipData.add(cartItem7);
		nipData.add(cartItem8);
		nipData.add(cartItem9);
		nipData.add(cartItem10);
		return nipData;
	}
	//-----提交订单Task-----//
	private OrderInfo mOrderInfo;

	class SubmitOrderTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			MyAlertMessage.showCustomProgressBar("生成订单中...",mContext);
			mOrderInfo = null;
		}

		@Override
		protected String doInBackground(String... params) {
			String msg = "";
			// When checkWiFiActive is false nothing is sent, and the returned text becomes the
			// toast.
			if (HttpUtils.checkWiFiActive(mContext)) {
				msg = submitCartGoods(mSelectedCartItemIdSet);
				// The cart is cleared only after submitCartGoods has run, because that method
				// builds the order from mCartItems.
				if(mCartItems!=null)mCartItems.clear();
				ArrayList<CartItem> cartItems = getCartData();
				if (cartItems != null)
					mCartItems.addAll(cartItems);
			} else {
				msg = "网络未连接";
			}
			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			MyAlertMessage.dismissProgress();
			// Clearing the selection before rebinding matters because the stored positions refer
			// to the cart before it was reloaded.
			initData();
			setData(mCartItems);
			// An order goes first to the payment screen. Otherwise any non-empty message is shown,
			// such as the server's errorcode. A null result from submitCartGoods falls through to
			// the generic failure toast.
			if (mOrderInfo != null) {
				gotoCartPayActivity(mOrderInfo);
			} else if (!TextUtils.isEmpty(result)) {
				MyAlertMessage.showToast(result,
						mContext);
			}else{
				MyAlertMessage.showToast("生成订单失败!",
						mContext);
			}
		}
	}
	//-----删除购物车Task-----//
	class DelCartTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			MyAlertMessage.showCustomProgressBar("处理中...",mContext);
		}

		@Override
		protected String doInBackground(String... params) {
			String msg = "";
			if (HttpUtils.checkWiFiActive(mContext)) {
				// An empty uuid skips both the delete and the reload, but onPostExecute still
				// clears the selection and rebinds.
				if (!TextUtils.isEmpty(params[0])) {
					ArrayList<String> uuids = new ArrayList<String>();
					uuids.add(params[0]);
					delCartGoods(uuids);
					ArrayList<CartItem> cartItems = getCartData();
					if(mCartItems!=null)mCartItems.clear();
					// A failed or empty reload leaves an empty list, so setData shows the
					// empty-state view.
					if (cartItems != null&&cartItems.size()>0){
						mCartItems.addAll(cartItems);
					}
					else {
						mCartItems=new ArrayList<CartItem>();
					}
						
				}
			} else {
				msg = "网络未连接";
			}
			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			MyAlertMessage.dismissProgress();
			if (!TextUtils.isEmpty(result)) {
				MyAlertMessage.showToast(result,
						mContext);
			}
			// The selection is dropped because its positions referred to the cart before the
			// delete.
			mSelectedCartItemIndexSet.clear();
			mSelectedCartItemIdSet.clear();
			initData();
			setData(mCartItems);
		}
	}
	//-----处理购物车Task-----//
	class DealCartTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			MyAlertMessage.showCustomProgressBar("处理中...",mContext);
		}

		@Override
		protected String doInBackground(String... params) {
			String msg = "";
			// The action is "del" or "move" and acts on the current uuid selection. Any other
			// non-empty action just reloads the cart.
			if (HttpUtils.checkWiFiActive(mContext)) {
				if (!TextUtils.isEmpty(params[0])) {
					if (params[0].equals("del")) {
						delCartGoods(mSelectedCartItemIdSet);
					} else if (params[0].equals("move")) {
						moveCartGoodsToFavor(mSelectedCartItemIdSet);
					}

					// Reloading after the change keeps the list in line with what the server now
					// holds.
					ArrayList<CartItem> cartItems = getCartData();
					if(mCartItems!=null)mCartItems.clear();
					if (cartItems != null&&cartItems.size()>0)
						mCartItems.addAll(cartItems);
					else {
						mCartItems=new ArrayList<CartItem>();
					}
				}
			} else {
				msg = "网络未连接";
			}
			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			MyAlertMessage.dismissProgress();
			if (!TextUtils.isEmpty(result)) {
				MyAlertMessage.showToast(result,
						mContext);
			}
			mSelectedCartItemIndexSet.clear();
			mSelectedCartItemIdSet.clear();
			initData();
			setData(mCartItems);
		}
	}
	//-----主界面Task-----//
	class GetDataTask extends AsyncTask<String, Integer, String> {
		/**
		 * Set in doInBackground and applied in onPostExecute, so mCartItems is changed on the UI
		 * thread on this path. It stays null when offline, which leaves the old cart as it was.
		 */
		private ArrayList<CartItem> mLoadedItems;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			String msg = "";
			if (HttpUtils.checkWiFiActive(mContext)) {
				ArrayList<CartItem> cartItems = getCartData();
				// A null from getCartData, meaning no activation info or an error reply, becomes
				// an empty list, so the empty state shows.
				mLoadedItems = (cartItems != null) ? cartItems : new ArrayList<CartItem>();
			} else {
				msg = "网络未连接";
			}
			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			// When offline, mCartItems is untouched, but the list is still rebound and the gesture
			// still completes.
			if (mLoadedItems != null) {
				if(mCartItems!=null)mCartItems.clear();
				if (mLoadedItems.size()>0)
					mCartItems.addAll(mLoadedItems);
				else {
					mCartItems=new ArrayList<CartItem>();
				}
			}
			setData(mCartItems);

			// Only loads started by a pull end the refresh gesture here.
			if (mPullToRefreshLayout != null && !mAutoLoad) {
				mPullToRefreshLayout.complete();
			}
			mAutoLoad = false;

			if (mProgressLayout != null && mProgressLayout.isShown()) {
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.GONE);
				}
				mProgressLayout.setVisibility(View.GONE);
			}
		}
	}
	
	//----生成订单----//
	private Object createOrder(String userName,String json,String userType,String userid){
		// Returns submitOrder's raw reply. submitCartGoods treats a JSONObject as an error and
		// anything else as CloudData.
		CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
		return cloudPlatformsUtils.submitOrder(userName, json, userType, userid, 1);
	}

	/*
	 * 提交订单
	 */
	private String submitCartGoods(ArrayList<String> ids) {
		// Returns null for an empty cart or selection. Otherwise it returns the server's errorcode
		// on an error reply, a success text when an OrderInfo was parsed, and the default failure
		// text in every other case.
		if (mCartItems == null || mCartItems.size() == 0 || ids == null
				|| ids.size() == 0) {
			return null;
		}
		String result = "生成订单失败";
		ArrayList<CartItem> submitCartItems = new ArrayList<CartItem>();
		// The order follows the cart's display order, not the order in which rows were ticked.
		for (int i = 0; i < mCartItems.size(); i++) {
			CartItem cartItem = (CartItem) mCartItems.get(i);
			if (ids.contains(cartItem.getUuid())) {
				submitCartItems.add(cartItem);
			}
		}
		ActivateInfosDao activateInfosDao = ActivateInfosDao.getInstance();
		ActivateInfos activateInfos = activateInfosDao
				.getMyActivateInfos(mContext);
		Log.i("", "submitCartGoods");
		OrderInfo orderInfo = null;
		// Without activation info or a matching item, the default failure text is returned and
		// mOrderInfo becomes null.
		if (activateInfos != null && submitCartItems.size() > 0) {
			String userName = activateInfos.getLoginName();
			String userType = activateInfos.getUserType();
			String userid = activateInfos.getUserid();
			// Both the login name and the user id are required; userType is sent even when empty.
			if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userid)) {
				
				JSONArray ja = new JSONArray();
				// 格式uuid(商品),resourceType(资源类型),count(数量)
				Log.i("", "userName: " + userName);
				// Example: two ticked items give a two-element array. Each object holds the item's
				// uuid, its resourceType and count 1; the cart quantity is not sent.
				for (CartItem cartItem : submitCartItems) {
					JSONObject jo = new JSONObject();
					try {
						jo.put("uuid", cartItem.getUuid());
						jo.put("resourceType",cartItem.getResourceType());
						jo.put("count", 1);
						ja.put(jo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Log.i("", "json: " + ja.toString());

				// request
				Object response = createOrder(userName,ja.toString(), userType,
						userid);
				// If the error reply has no errorcode key, getString throws, the catch swallows
				// it, and the default failure text stays.
				if (response instanceof JSONObject) {
					// 错误消息
					Log.i("", "生成订单失败");
					JSONObject jo = (JSONObject) response;
					try {
						result = jo.getString("errorcode");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Log.i("", "生成订单成功");
					// 订单信息
					String data = ((CloudData) response).getData();
					orderInfo = (OrderInfo) CloudPlatformsUtils
							.getJsonItem(OrderInfo.class, data);
					// If parsing yields null, the result keeps the failure text and mOrderInfo is
					// set to null below.
					if (orderInfo != null){
						Log.i("", "orderInfo -getOrderNo: " + orderInfo.getOrderNo());
						Log.i("", "orderInfo  -getIsfree: " + orderInfo.getIsfree());
						Log.i("", "orderInfo  -getTotalMoney: " + orderInfo.getTotalMoney());
						Log.i("", "orderInfo  -getAccountMoney: " + orderInfo.getAccountMoney());
						Log.i("", "orderInfo  -getIosMoney: " + orderInfo.getIosMoney());
						result="生成订单成功";
					}
				}
			}
		}

		mOrderInfo = orderInfo;
		return result;
	}

	/*
	 * 跳转到购物车支付页面
	 */
	private void gotoCartPayActivity(OrderInfo orderInfo) {
		// An order without an order number opens nothing, and onPostExecute has already rebound
		// the cart by then.
		if (orderInfo == null || StringUtil.isEmpty(orderInfo.getOrderNo())) {
			return;
		}
		Intent it = new Intent(mContext, CartPayActivity.class);
		it.putExtra("orderId", orderInfo.getOrderNo());
		it.putExtra("totalMoney", orderInfo.getTotalMoney());
		it.putExtra("accountMoney", orderInfo.getAccountMoney());
		it.putExtra("orderType", 0);
		it.putExtra("overtime", orderInfo.getOvertime());
		this.startActivity(it);
	}
	
	/**
	 * Each of these wrappers builds a new CloudPlatformsUtils on the fragment's context and
	 * returns its raw reply. Callers treat a JSONObject reply as an error.
	 */
	private Object getCartListFromNet(String userName) {
		CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
		return cloudPlatformsUtils.getCartList(userName);
	}
	
	private Object delCartGoodsFromNet(String userName,String uuid) {
		CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
		return cloudPlatformsUtils.delCartGoods(userName,uuid);
	}
	
	private Object addCartGoodsToFavor(String userUuid,String id,String resourceType) {
		CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
		return cloudPlatformsUtils.addFavorGoods(userUuid,id,resourceType);
	}

	private Object addOrder(String json,String url) {
		CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
		return cloudPlatformsUtils.addOrder(json,url);
	}

	/*
	 * 获取当前用户的购物车数据
	 */
	private ArrayList<CartItem> getCartData() {
		// Returns null when there is no activation info. Otherwise it returns the list parsed from
		// the server for that login name.
		ActivateInfosDao activateInfosDao = ActivateInfosDao.getInstance();
		ActivateInfos activateInfos = activateInfosDao
				.getMyActivateInfos(mContext);
		if (activateInfos != null) {
			String userName = activateInfos.getLoginName();
			return getCartList(userName);
		}
		return null;
	}

	/*
	 * 从后台获取购物车列表
	 */
	private ArrayList<CartItem> getCartList(String userName) {
		Log.i("", "getCartList");
		Object response = null;
		ArrayList<CartItem> cartItems = new ArrayList<CartItem>();
		CartItem cartItem = null;
		response = getCartListFromNet(userName);
		// 错误消息
		if (response instanceof JSONObject) {
			Log.i("", "getCartList 1111");
			return null;
		}
		Log.i("", "getCartList 222");
		String data = ((CloudData) response).getData();
		// The reply's data string is parsed into CartGoods entries. A null result leaves the
		// returned list empty.
		ArrayList<CartGoods> dataList = (ArrayList<CartGoods>) CloudPlatformsUtils.getJSONArray(
				CartGoods.class, data);
		if (dataList != null) {
			Log.i("", "getCartListFromNet 333, data size: " + dataList.size());
			for (int i = 0; i < dataList.size(); i++) {
				CartGoods cartGoods = (CartGoods) dataList.get(i);
				if (cartGoods != null) {
					Log.i("", "dataList " + i + " -getId: "
							+ cartGoods.getId());
					Log.i("", "dataList " + i + " -getCreatedate: "
							+ cartGoods.getCreatedate());
					Log.i("", "dataList " + i + " -getModifydate: "
							+ cartGoods.getModifydate());
					Log.i("", "dataList " + i + " -getQuantity: "
							+ cartGoods.getQuantity());
					Log.i("", "dataList " + i + " -getGoodsorpackage: "
							+ cartGoods.getGoodsorpackage());
					Log.i("", "dataList " + i + " -getSumYear: "
							+ cartGoods.getSumYear());
					Log.i("", "dataList " + i + " -getUserNumBeginYear: "
							+ cartGoods.getUserNumBeginYear());
					Log.i("", "dataList " + i + " -getGoodsname: "
							+ cartGoods.getGoodsname());
					Log.i("", "dataList " + i + " -getGoodsuuid: "
							+ cartGoods.getGoodsuuid());
					Log.i("", "dataList " + i + " -getGoodIcon: "
							+ cartGoods.getGoodsIcon());
					Log.i("", "dataList " + i + " -getUsername: "
							+ cartGoods.getUsername());
					Log.i("", "dataList " + i + " -getType: "
							+ cartGoods.getType());
					Log.i("", "dataList " + i + " -getPrice: "
							+ cartGoods.getPrice());
					Log.i("", "dataList " + i + " -getStartDate: "
							+ cartGoods.getStartDate());
					Log.i("", "dataList " + i + " -getEndDate: "
							+ cartGoods.getEndDate());
					Log.i("", "dataList " + i + " -getEndDate: "
							+ cartGoods.getGoods_form_alias());
					Log.i("", "dataList " + i + " -getEndDate: "
							+ cartGoods.getBookType());
					Log.i("", "dataList " + i + " -getEndDate: "
							+ cartGoods.getResourceType());

					cartItem = new CartItem();
					cartItem.setId(cartGoods.getId());// 购物车商品
					cartItem.setUuid(cartGoods.getGoodsuuid());
					cartItem.setCover(cartGoods.getGoodsIcon());// 封面
					cartItem.setName(cartGoods.getGoodsname());// 书名
					// Server fields arrive as strings and may hold the text "null"; such fields
					// become 0 here. Example: discountPrice "12.50" gives 12.5f and quantity
					// "null" gives 0. A non-numeric string throws NumberFormatException, and
					// nothing here catches it.
					if(cartGoods.getDiscountPrice() != null&&!cartGoods.getDiscountPrice().equals("null")){
						Log.i("wuqs", "cartGoods.getDiscountPrice()"+cartGoods.getDiscountPrice());
						// The displayed and summed price is the discount price, not the value of
						// getPrice.
						cartItem.setPrice(Float.parseFloat(cartGoods.getDiscountPrice()));
					}else{
						cartItem.setPrice(0);
					}
					if(cartGoods.getQuantity()!=null&&!cartGoods.getQuantity().equalsIgnoreCase("null")){
						cartItem.setQuantity(Integer.parseInt(cartGoods.getQuantity()));
					}else{
						cartItem.setQuantity(0);// 数量
					}
					
					cartItem.setType(cartGoods.getType());
					cartItem.setInfo(null);
					if(cartGoods.getModifydate()!=null&&!cartGoods.getModifydate().equalsIgnoreCase("null")){
						cartItem.setUpdateTime(Long.parseLong(cartGoods.getModifydate()));// 修改时间
					}else{
						cartItem.setUpdateTime(0);// 修改时间
					}
					cartItem.setGoods_form_alias(cartGoods.getGoods_form_alias());
					cartItem.setBookType(cartGoods.getBookType());
					cartItem.setResourceType(cartGoods.getResourceType());
					cartItem.setResourceId(cartGoods.getResourceId());
					// Copied so selectAllCartItems can skip rows whose status is set and not "1".
					cartItem.setSalesStatus(cartGoods.getSalesStatus());

					Log.i("", "dataList " + i + " -getId: "
							+ cartItem.getId());// 购物车商品
					Log.i("", "dataList " + i + " -getUuid: "
							+ cartItem.getUuid());
					Log.i("", "dataList " + i + " -getCover: "
							+ cartItem.getCover());// 封面
					Log.i("", "dataList " + i + " -getPrice: "
							+ cartItem.getPrice());
					Log.i("", "dataList " + i + " -getName: "
							+ cartItem.getName());// 书名
					Log.i("", "dataList " + i + " -getQuantity: "
							+ cartItem.getQuantity());// 数量
					Log.i("", "dataList " + i + " -getType: "
							+ cartItem.getType());// 类型
					Log.i("", "dataList " + i + " -getInfo: "
							+ cartItem.getInfo());// 规格
					Log.i("", "dataList " + i + " -getUpdateTime: "
							+ cartItem.getUpdateTime());// 修改时间
					Log.i("", "dataList " + i + " -getGoods_form_alias: "
							+ cartItem.getGoods_form_alias());// 商品形态别名"
					Log.i("", "dataList " + i + " -getBook_type: "
							+ cartItem.getBookType());// 书籍系列"

					Log.i("", "dataList " + i + " -getResourceType: "
							+ cartItem.getResourceType());// 类型
					// Null entries are skipped, so the result can be shorter than dataList.
					cartItems.add(cartItem);
				}
			}
		}
		return cartItems;
	}
	
	private void delCartGoods(ArrayList<String> ids) {
		// Sends one delete request per uuid and ignores each result. An empty login name means no
		// request is sent.
		ActivateInfosDao activateInfosDao = ActivateInfosDao.getInstance();
		ActivateInfos activateInfos = activateInfosDao
				.getMyActivateInfos(mContext);
		if (activateInfos != null) {
			String userName = activateInfos.getLoginName();
			if (!TextUtils.isEmpty(userName)) {
				for (String id : ids) {
					delCartGoodsByUuid(userName, id);
				}
			}
		}
	}

	/*
	 * 从后台删除购物车对应id商品
	 */
	private boolean delCartGoodsByUuid(String userName, String id) {
		// Returns true for any reply that is not a JSONObject, and false for an error reply or an
		// empty name or id.
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(id)) {
			Object response = null;
			response = delCartGoodsFromNet(userName,id);
			// 错误消息
			if (response instanceof JSONObject) {
				Log.i("", "delCartGoodsByUuid 1111");
				return false;
			}
			Log.i("", "delCartGoodsByUuid 222");
			return true;
		}
		return false;
	}

	private void moveCartGoodsToFavor(ArrayList<String> ids) {
		// For each uuid, the item is first added to favourites and then removed from the cart only
		// if that succeeded. A failed move leaves the item in the cart.
		ActivateInfosDao activateInfosDao = ActivateInfosDao.getInstance();
		ActivateInfos activateInfos = activateInfosDao
				.getMyActivateInfos(mContext);
		if (activateInfos != null) {
			String userName = activateInfos.getLoginName();
			String userUuid = activateInfos.getUserid();
			if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userUuid)) {
				for (String id : ids) {
					String resourceType="0";//收藏图书并获得图书类型
					// Scans the whole cart for each uuid. The last matching row's resourceType
					// wins, and "0" is used if none matches.
					for (int i = 0; i < mCartItems.size(); i++) {
						CartItem cartItem = (CartItem) mCartItems.get(i);
						if(id.equals(cartItem.getUuid())){
							resourceType=cartItem.getResourceType();
						}
					}
					boolean isMoveSuc = moveCartGoodsByUuid(userUuid, id,resourceType);
					// 刪除购物车商品
					if (isMoveSuc) {
						delCartGoodsByUuid(userName, id);
					}
				}
			}
		}
	}

	private boolean moveCartGoodsByUuid(String userUuid, String id,String bookType) {
		// The bookType parameter receives the cart item's resourceType. Success means the reply is
		// not a JSONObject.
		if (!TextUtils.isEmpty(userUuid) && !TextUtils.isEmpty(id)) {
			Object response = null;
			response = addCartGoodsToFavor(userUuid, id,bookType);
			// 错误消息
			if (response instanceof JSONObject) {
				Log.i("", "moveCartGoodsByUuid 1111");
				return false;
			}
			Log.i("", "moveCartGoodsByUuid 222");
			return true;
		}
		return false;
	}
}
