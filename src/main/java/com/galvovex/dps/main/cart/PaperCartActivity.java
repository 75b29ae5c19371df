/*
 * Shows the signed-in user's paper-book shopping cart, grouped by provider, and lets the user
 * select goods, see the total, delete goods, move them to favorites, change quantities, or go on
 * to order confirmation. Server calls run in AsyncTask doInBackground through thin
 * CloudPlatformsUtils wrappers. The results are written into the shared mCartItems list in
 * onPostExecute, and that list is then given to PaperCartAdapter. Selection flags live on the cart
 * beans themselves: the select-all button, the adapter callback and the delete or move tasks all
 * read or write those flags. updateCartView turns them into counts, a price and button labels.
 * mIsInEdit decides which bottom buttons are visible and which totals updateCartView computes.
 */
package com.galvovex.dps.main.cart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.cloudplatforms.entity.CloudData;
import com.galvovex.dps.db.cloudplatforms.entity.OrderInfo;
import com.galvovex.dps.db.cloudplatforms.entity.OrderItem;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.main.adapter.IPaperCartUpdateListener;
import com.galvovex.dps.main.adapter.PaperCartAdapter;
import com.galvovex.dps.main.bean.PaperCartData;
import com.galvovex.dps.main.bean.PaperCartGoodsBean;
import com.galvovex.dps.main.bean.PaperCartItem;
import com.galvovex.dps.main.bean.PaperExpress;
import com.galvovex.dps.main.bean.PaperOrderBean;
import com.galvovex.dps.main.bean.PaperProvider;
import com.galvovex.dps.main.bean.PaperReceiverAddress;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshBase;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshListView;
import com.galvovex.dps.utils.AlertTextDialog;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pull-to-refresh callbacks in both directions reload the cart and the addresses. The
 * item-click callback only logs.
 */
public class PaperCartActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	/**
	 * A single list instance shared by the UI and the background tasks. GetDataTask and
	 * DealCartTask fetch in doInBackground and clear and refill it in onPostExecute, and the same
	 * object is handed to setData afterwards.
	 */
	private ArrayList<PaperCartItem> mCartItems = new ArrayList<PaperCartItem>();
	
	/**
	 * Filled by GetPaperAddressDataTask on a background thread. It stays null until that task
	 * finishes, when no login info exists, or when the server answers with a JSONObject. It is
	 * handed as is to PaperOrderBean at settlement.
	 */
	private ArrayList<PaperReceiverAddress> mCartAddressList;
	private Context mContext;
	private LayoutInflater mInflater;

	private RelativeLayout mProgressLayout;
	private ProgressBar mProgressBar;
	
	private TextView mTvTopMenuRight;
	private ImageView mIvReturn;

	private ImageView mIvSelect;
	private TextView mTvSelect;
	
	private TextView mTvDelete;
	private TextView mTvMovetoFavor;
	private TextView mTvSettlement;

	private TextView mTvTotalPrice;
	private TextView mTvTotalPriceInfo;
	private PullToRefreshListView mCartListview;
	private PaperCartAdapter mCartAdapter;
	
	private RelativeLayout mTopLayout;

	private RelativeLayout mRlCartEmpty;
	
	
	private TextView mTvMsg;
	private View mView;
	
	private SharedPreferences mSp;
	private ArrayList<String> listImg=new ArrayList<String>();
	private int mOldIndex = 0;
	private int mCurIndex = 0;
	private int mHeaderHeight;
	/**
	 * Sum of unit price times quantity over the selected goods. It is rebuilt from zero by
	 * updateCartView, but only outside edit mode.
	 */
	private float mTotalPrice;
	/**
	 * Total quantity of the selected goods, not the number of lines.
	 */
	private int mTotalSelectedCount;
	/**
	 * Number of selected goods lines. getSelectedGoodsCount and updateCartView reset and recount
	 * it. It feeds the button labels and the count sent to ConfirmOrderActivity.
	 */
	private int mTotalSelectedGoodsItemCount;
	/**
	 * Toggled by the top-right button. True shows delete and favorite; false shows settlement and
	 * the price.
	 */
	private boolean mIsInEdit = false;
	/**
	 * Desired state of the select-all icon. It is flipped by the icon and forced false whenever
	 * edit mode toggles or initData runs.
	 */
	private boolean mIsAllSelect = false;

	
	private OrderInfo mOrderInfo;
	private OrderItem mOrderItem;
	
	/**
	 * Not read or written by the shown methods.
	 */
	private HashMap<String, String> mGoodsQuantityChangeMap = new HashMap<String, String>();
	
	// 点击事件
	View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_topmenu_return:
				finish();
				break;
			case R.id.tv_topmenu_right:
				Log.i("", "topmen");
				// The unused buttons are made INVISIBLE rather than GONE, so the bottom bar keeps
				// its layout when the modes switch.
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
				// Each mode switch clears every selection, so goods picked for settlement are not
				// carried into a delete, and the other way round.
				mIsAllSelect = false;
				updateSelectStatus(mIsAllSelect);
				break;
			case R.id.iv_select:
				mIsAllSelect = !mIsAllSelect;
				updateSelectStatus(mIsAllSelect);
				break;
			case R.id.tv_delete:
				// getSelectedGoodsCount sums quantities, so a selected line whose quantity is "0"
				// still counts as nothing selected and gets the toast.
				if (getSelectedGoodsCount() > 0) {
					deleteSelectedCartItems();
				} else {
					MyAlertMessage.showToast("请选择商品!", mContext);
				}
				break;
			case R.id.tv_moveto_favor:
				if (getSelectedGoodsCount() > 0) {
					// Moving to favorites asks for confirmation first, while delete starts at
					// once.
					showConfirmDialog();
				} else {
					MyAlertMessage.showToast("请选择商品!", mContext);
				}
				break;
			case R.id.tv_settlement:
				if (getSelectedGoodsCount() > 0) {
					// The count passed to the order screen comes from
					// mTotalSelectedGoodsItemCount, which the getSelectedGoodsCount call just
					// above has refreshed.
					gotoConfirmOrderActivity();
				} else {
					MyAlertMessage.showToast("请选择商品!", mContext);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * changeQuantity only checks that this map is non-null before sending the update.
	 */
	private HashMap<String, String> goodsNumChangeMap = new HashMap<String, String>();
	/**
	 * Callbacks from PaperCartAdapter after the user changes a check box or a quantity on a row.
	 */
	IPaperCartUpdateListener mCartUpdateListener = new IPaperCartUpdateListener() {
		
		@Override
		public void change() {
			mCartAdapter.notifyDataSetChanged();
			updateCartView();
		}

		@Override
		public void changeQuantity(PaperCartGoodsBean goodsBean) {
			mCartAdapter.notifyDataSetChanged();
			updateCartView();
			
			// 更新数量
			if (goodsBean != null && !StringUtil.isEmpty(goodsBean.getPaperbookId()) && !StringUtil.isEmpty(goodsBean.getQuantity())) {
				if (goodsNumChangeMap != null) {
					String[] params = new String[]{goodsBean.getPaperbookId(),goodsBean.getQuantity()};
					new ChangeCartTask().execute(params);
				}
			}
			
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.paper_cart_layout);
		StatusBarUtil.setColor(PaperCartActivity.this,getResources().getColor(R.color.text_blue),1);
		mContext = this;

		initView();
		loadData();
	}



	/**
	 * Looks up the views, attaches mClickListener to the six clickable views and configures
	 * pull-to-refresh. It ends by starting a load.
	 */
	private void initView() {
		mProgressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
		mProgressLayout.setVisibility(View.VISIBLE);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		
		mRlCartEmpty = (RelativeLayout) findViewById(R.id.rl_empty);
		
		mTopLayout = (RelativeLayout)findViewById(R.id.top_layout);
		mTopLayout.setBackgroundColor(getResources().getColor(R.color.text_blue));
		mTvTopMenuRight = (TextView)findViewById(R.id.tv_topmenu_right);
		mIvReturn = (ImageView) findViewById(R.id.iv_topmenu_return);
		
		mIvSelect = (ImageView)findViewById(R.id.iv_select);
		mTvSelect = (TextView)findViewById(R.id.tv_select);
		mTvDelete = (TextView)findViewById(R.id.tv_delete);
		mTvMovetoFavor = (TextView)findViewById(R.id.tv_moveto_favor);
		mTvSettlement = (TextView)findViewById(R.id.tv_settlement);
		mTvTotalPrice = (TextView)findViewById(R.id.tv_total_price);
		mTvTotalPriceInfo = (TextView)findViewById(R.id.tv_total_price_info);
		mCartListview = (PullToRefreshListView) findViewById(R.id.cart_listview);

		mIvReturn.setOnClickListener(mClickListener);
		mTvTopMenuRight.setOnClickListener(mClickListener);
		mIvSelect.setOnClickListener(mClickListener);
		mTvDelete.setOnClickListener(mClickListener);
		mTvMovetoFavor.setOnClickListener(mClickListener);
		mTvSettlement.setOnClickListener(mClickListener);

		// 设置pull to refresh
		mCartListview.setOnRefreshListener(this);
		// With PULL_FROM_START only the pull-down gesture is enabled on the list.
		mCartListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		// progress bar
		if(mProgressLayout != null) {
			mProgressLayout.setVisibility(View.VISIBLE);
			mProgressLayout.bringToFront();
			if(mProgressBar != null) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
			mProgressLayout.setVisibility(View.GONE);
		}
		loadData();
	}


	/**
	 * Starts the cart and address fetches as two independent tasks. Either may finish first, so
	 * the address list can still be null when the cart appears.
	 */
	public void loadData() {
		Log.i("", "loadData");
		new GetDataTask().execute();
		new GetPaperAddressDataTask().execute();
	}

	/**
	 * Resets the bottom labels to their plain texts and the total to ¥0.00, then clears every
	 * selection flag. DealCartTask calls it so that a freshly loaded list starts unselected.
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
		updateSelectStatus(mIsAllSelect);
	}

	/**
	 * The first call creates the adapter and registers mCartUpdateListener. Later calls only pass
	 * the list on, which keeps the adapter and its scroll state. The empty placeholder is shown
	 * for a null or empty list.
	 */
	public void setData(ArrayList<PaperCartItem> listData) {

		if (mCartAdapter == null) {
			mCartAdapter = new PaperCartAdapter(mContext, listData);
			
			mCartAdapter.setCartUpdateListener(mCartUpdateListener);
			mCartListview.setAdapter(mCartAdapter);
		} else {
			mCartAdapter.setData(listData);
		}
		
		if (listData != null && listData.size() > 0) {
			mRlCartEmpty.setVisibility(View.GONE);
		} else {
			mRlCartEmpty.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Called from onDestroy. It clears and nulls the lists and drops the listener and adapter
	 * references. If a task finishes later, replaceCartItems creates a new list instead of failing
	 * on null.
	 */
	public void destory() {
		if (mCartItems != null) {
			mCartItems.clear();
			mCartItems = null;
		}
		
		if (mCartAddressList != null) {
			mCartAddressList.clear();
			mCartAddressList = null;
		}
		
		if (mClickListener != null) {
			mClickListener = null;
		}
		
		if (mCartAdapter != null) {
			mCartAdapter = null;
		}
		
	}
	


	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {

		Log.i("aaa", "viewviewview==" + position);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Builds a label such as the localized last-time prefix followed by an abbreviated date
		// and time, shown in the pull header before the reload.
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// 显示上次刷新时间
		label = getString(R.string.xlistview_header_last_time) + label;
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		// 显示上次刷新时间
		label = getString(R.string.xlistview_header_last_time) + label;
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		loadData();
		
	}
	
	/**
	 * Confirmation for moving goods to favorites. Only the positive button does any work, and the
	 * item and negative callbacks are empty.
	 */
	private void showConfirmDialog() {
		new AlertTextDialog(mContext).builder()
				.setTitle("确定将选中的商品移入收藏?")
				.setItem1("您可在[我的-商品收藏]中查看",
						new View.OnClickListener() {

							@Override
							public void onClick(View view) {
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
	
	/**
	 * updateSelectStatus: 更新全选或全不选状态图标状态
	 *
	 * @param isSelect
	 *
	 */
	private void updateSelectStatus(boolean isSelect) {
		// Flags are set first, so the updateCartView call inside selectAllCartItems repaints the
		// totals. The icon is then set explicitly, which also covers the empty-list case where
		// selectAllCartItems returns early.
		selectAllCartItems(isSelect);
		int idSelect;
		if (isSelect) {
			idSelect = R.drawable.cart_selected;
		} else {
			idSelect = R.drawable.cart_unselect;
		}
		
		if (mIvSelect != null) {
			mIvSelect.setImageResource(idSelect);
		}
	}
	
	
	
	/**
	 * deleteSelectedCartItems: 删除选中购物车商品
	 *
	 */
	public void deleteSelectedCartItems() {
		// Delete and move both go through DealCartTask. The action string chooses the server call,
		// and both paths refetch the cart afterwards.
		new DealCartTask().execute("del");
	}
	
	/**
	 * moveSelectedCartItems: 收藏选中购物车商品
	 *
	 */
	public void moveSelectedCartItems() {
		new DealCartTask().execute("move");
	}
	
	/**
	 * selectAllCartItems: 全选或全不选购物车商品
	 *
	 */
	private void selectAllCartItems(boolean isSelect) {
		// On an empty or null list this returns before updateCartView, so the labels keep their
		// previous text.
		if (mCartItems == null || mCartItems.size() == 0) {
			return;
		}
		Log.i("", "selectAllCartItems");
		
		int len1 = mCartItems.size();
		Log.i("", "selectAllCartItems 111");
		
		for (int i = 0; i < len1; i++) {
			PaperCartItem item = mCartItems.get(i);
			// Sets the provider-level flag and every goods flag under it, keeping the two levels
			// consistent for updateCartView's all-selected check.
			item.setSelect(isSelect);
			
			ArrayList<PaperCartGoodsBean> goodsList = item.getGoods();
			if (goodsList != null && goodsList.size() > 0) {
				for (int j = 0; j < goodsList.size(); j++) {
					goodsList.get(j).setSelect(isSelect);
				}
			}
		}
		
		if (mCartAdapter != null) {
			mCartAdapter.notifyDataSetChanged();
		}
		
		updateCartView();

	}

	/**
	 * getSelectedGoodsCount: 获取选中商品总数量
	 *
	 * @return
	 *
	 */
	private int getSelectedGoodsCount() {

		// Sums quantities of selected goods and, as a side effect, recounts
		// mTotalSelectedGoodsItemCount. For example, selected quantities "2" and "3" return 5 and
		// set the line count to 2. An empty or non-numeric quantity makes Integer.parseInt throw
		// NumberFormatException.
		int total = 0;
		mTotalSelectedGoodsItemCount = 0;
		if (mCartItems != null && mCartItems.size() > 0) {
			for (int i = 0; i < mCartItems.size(); i++) {
				ArrayList<PaperCartGoodsBean> goodsList = mCartItems.get(i).getGoods();
				if (goodsList != null && goodsList.size() > 0) {
					for (int j = 0; j < goodsList.size(); j++) {
						PaperCartGoodsBean goods = goodsList.get(j);
						if (goods != null && goods.isSelect()) {
							total += Integer.parseInt(goods.getQuantity());
							mTotalSelectedGoodsItemCount++;
						}
						
					}
				}
			}
		}		
		return total;
	}

	/**
	 * updateCartView: 更新购物车view
	 *
	 */
	private void updateCartView() {
		
		// In edit mode only the counts and the select-all icon matter, so the price is left
		// untouched.
		if (mIsInEdit) {
			mTotalSelectedCount = getSelectedGoodsCount();
			
			if (mTvDelete != null) {
				mTvDelete.setText("删除("+ mTotalSelectedGoodsItemCount +")");
			}
			
			int total = 0;
			if (mCartItems != null && mCartItems.size() > 0) {
				for (int i = 0; i < mCartItems.size(); i++) {
					PaperCartItem item = mCartItems.get(i);
					if (item != null && item.isSelect()) {
						total++;
					}
				}
			}
			
			// The icon counts as all-selected only when every provider flag is set. For example, 2
			// of 3 flagged providers keeps it unselected. With an empty list both numbers are 0,
			// so the selected icon shows.
			int idSelect = R.drawable.cart_unselect;	
			if (total == mCartItems.size()) {
				idSelect = R.drawable.cart_selected;
			}
			
			if (mIvSelect != null) {
				mIvSelect.setImageResource(idSelect);
			}
			
		} else {
			// Every total is rebuilt from zero on each call, so they always reflect the current
			// flags and never accumulate across calls.
			mTotalPrice = 0;
			mTotalSelectedCount = 0;
			mTotalSelectedGoodsItemCount = 0;
			int total = 0;
			if (mCartItems != null && mCartItems.size() > 0) {
				for (int i = 0; i < mCartItems.size(); i++) {
					PaperCartItem item = mCartItems.get(i);
					if (item != null && item.isSelect()) {
						total++;
					}
					ArrayList<PaperCartGoodsBean> goodsList = item.getGoods();
					if (goodsList != null && goodsList.size() > 0) {
						for (int j = 0; j < goodsList.size(); j++) {
							PaperCartGoodsBean goods = goodsList.get(j);
							// Goods with an empty price or quantity are skipped entirely and add
							// to neither the count nor the total.
							if (goods != null && goods.isSelect()
									&& !StringUtil.isEmpty(goods.getPaperbookPrice())
									&& !StringUtil.isEmpty(goods.getQuantity())) {
								float priceUnit;
								// A non-empty discount price wins over the list price. For
								// example, price "12", discount "10" and quantity "3" add 30 to
								// the total.
								if (goods.getDiscountPrice() != null && !"".equals(goods.getDiscountPrice())) {
									priceUnit = Float.parseFloat(goods.getDiscountPrice());
								} else {
									priceUnit = Float.parseFloat(goods.getPaperbookPrice());
								}
								float itemPrice = priceUnit*Integer.parseInt(goods.getQuantity());
								mTotalPrice = mTotalPrice + itemPrice;
								mTotalSelectedCount += Integer.parseInt(goods.getQuantity());
								mTotalSelectedGoodsItemCount++;
							}
						}
					}
					
					
				}
				
				int idSelect = R.drawable.cart_unselect;	
				if (total == mCartItems.size()) {
					idSelect = R.drawable.cart_selected;
				}
				
				if (mIvSelect != null) {
					mIvSelect.setImageResource(idSelect);
				}
			}
			
			if (mTvSettlement != null) {
				mTvSettlement.setText("结算("+ mTotalSelectedGoodsItemCount +")");
			}
			// Formats to two decimals, for example 36.0 becomes "36.00" and 0 becomes "0.00".
			// DecimalFormat rounds half-even by default.
			DecimalFormat format = new DecimalFormat("0.00");
			String price = format.format(mTotalPrice);
			
			if (mTvTotalPrice != null) {
				mTvTotalPrice.setText("¥"+price);
			}
			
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
		// Runs after super.onDestroy and releases the lists and references held by the activity.
		destory();
	}

	/**
	 * Builds three in-memory sample providers with goods and express options, without any network
	 * call. The first two have two goods each and the third has one.
	 */
	private ArrayList<PaperCartItem> getDefaultData() {
		ArrayList<PaperCartItem> cartItems = new ArrayList<PaperCartItem>();
		PaperCartItem item = new PaperCartItem();
		item.setCpLoginName("1111");
		item.setCpShowName("name1");
		item.setCpFreePostageMoney("200");
		
		PaperCartGoodsBean bean = new PaperCartGoodsBean();
		bean.setPaperbookId("111");
		bean.setPaperbookName("pname");
		bean.setPaperbookPrice("1");
		bean.setQuantity("1");
		
		PaperCartGoodsBean bean2 = new PaperCartGoodsBean();
		bean2.setPaperbookId("11122");
		bean2.setPaperbookName("pname22");
		bean2.setPaperbookPrice("12");
		bean2.setQuantity("12");
		
		ArrayList<PaperCartGoodsBean> goods = new ArrayList<PaperCartGoodsBean>();
		goods.add(bean);
		goods.add(bean2);
		item.setGoods(goods);
		
		PaperExpress express1 = new PaperExpress();
		express1.setCpPhone("1370122");
		express1.setExpressName("快递1");
		express1.setFirstPostageMoney("10");
		express1.setIncreasePostageMoney("5");
		
		PaperExpress express2 = new PaperExpress();
		express2.setCpPhone("1370122333");
		express2.setExpressName("快递2");
		express2.setFirstPostageMoney("20");
		express2.setIncreasePostageMoney("5");
		ArrayList<PaperExpress> expresses = new ArrayList<PaperExpress>();
		expresses.add(express1);
		expresses.add(express2);
		item.setExpresses(expresses);
		
		PaperCartItem item1 = new PaperCartItem();
		item1.setCpLoginName("11ddd11");
		item1.setCpShowName("name13");
		item1.setCpFreePostageMoney("120");
		
		PaperCartGoodsBean bean3 = new PaperCartGoodsBean();
		bean3.setPaperbookId("111");
		bean3.setPaperbookName("pnam33e");
		bean3.setPaperbookPrice("1");
		bean3.setQuantity("1");
		
		PaperCartGoodsBean bean4 = new PaperCartGoodsBean();
		bean4.setPaperbookId("111223");
		bean4.setPaperbookName("pname2234");
		bean4.setPaperbookPrice("124");
		bean4.setQuantity("122");
		
		ArrayList<PaperCartGoodsBean> goods1 = new ArrayList<PaperCartGoodsBean>();
		goods1.add(bean3);
		goods1.add(bean4);
		item1.setGoods(goods1);
		
		PaperExpress express3 = new PaperExpress();
		express3.setCpPhone("1370122");
		express3.setExpressName("快递3");
		express3.setFirstPostageMoney("10");
		express3.setIncreasePostageMoney("5");
		
		PaperExpress express4 = new PaperExpress();
		express4.setCpPhone("1370122333");
		express4.setExpressName("快递4");
		express4.setFirstPostageMoney("20");
		express4.setIncreasePostageMoney("5");
		ArrayList<PaperExpress> expresses1 = new ArrayList<PaperExpress>();
		expresses1.add(express3);
		expresses1.add(express4);
		item1.setExpresses(expresses1);
		
		PaperCartItem item2 = new PaperCartItem();
		item2.setCpLoginName("11ddd11333");
		item2.setCpShowName("cpname33");
		item2.setCpFreePostageMoney("20");
		
		PaperCartGoodsBean bean5 = new PaperCartGoodsBean();
		bean5.setPaperbookId("111223333");
		bean5.setPaperbookName("2dddd");
		bean5.setPaperbookPrice("21");
		bean5.setQuantity("11");
		
		ArrayList<PaperCartGoodsBean> goods2 = new ArrayList<PaperCartGoodsBean>();
		goods2.add(bean5);
		item2.setGoods(goods2);
		
		PaperExpress express5 = new PaperExpress();
		express5.setCpPhone("1370122");
		express5.setExpressName("快递5");
		express5.setFirstPostageMoney("100");
		express5.setFirstPostageMoney("10");
		express5.setIncreasePostageMoney("5");
		
		ArrayList<PaperExpress> expresses2 = new ArrayList<PaperExpress>();
		expresses2.add(express5);
		item2.setExpresses(expresses2);
		
		
		
		
		cartItems.add(item);
		cartItems.add(item1);
		cartItems.add(item2);
		
		
		
		
		
		return cartItems;
	}
	
	private void gotoConfirmOrderActivity() {
		// The whole cart list is passed, including providers and goods that are not selected,
		// together with the possibly null address list and the selected line count as a string.
		PaperOrderBean orderBean = new PaperOrderBean(mCartAddressList, "" + mTotalSelectedGoodsItemCount, mCartItems);
		Bundle bundle = new Bundle();
		// putSerializable means PaperOrderBean and everything it holds are serialized into the
		// Intent extras.
		bundle.putSerializable("paperOrder", orderBean);
		
		Intent orderIntent = new Intent(mContext, ConfirmOrderActivity.class);
		orderIntent.putExtras(bundle);
		
		startActivity(orderIntent);
	}
	
	/**
	 * 获取购物车商品列表
	 *
	 * @param userName
	 * @return
	 *
	 */
	private Object getCartListFromNet(String userName) {
		// Like the other CloudPlatformsUtils wrappers below, this creates a fresh helper per call.
		// Callers treat a JSONObject return as an error and anything else as CloudData.
		CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
		return cloudPlatformsUtils.getPaperCartList(userName);
	}
	
	/**
	 * 删除购物车商品
	 *
	 * @param userName
	 * @param goodsId
	 * @return
	 *
	 */
	private Object delCartGoodsFromNet(String userName, String goodsId) {
		CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
		return cloudPlatformsUtils.delPaperCartGoods(userName, goodsId);
	}
	
	/**
	 * 收藏商品
	 *
	 * @param userid
	 * @param paperbookId
	 * @param type
	 * @return
	 *
	 */
	private Object addCartGoodsToFavor(String userid, String paperbookId, String type) {
		CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
		return cloudPlatformsUtils.addFavorGoods(userid, paperbookId, type);
	}
	
	/**
	 * 生成订单
	 *
	 * @param userName
	 * @param orderItems
	 *
	 */
	private Object addOrder(String userName, String orderItems) {
		CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
		return cloudPlatformsUtils.addOrder(userName, orderItems);
	}
	
	/**
	 * 获取快递地址列表
	 *
	 * @param userName
	 * @return
	 *
	 */
	private Object getPaperBookExpressAddressList(String userName) {
		CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
		return cloudPlatformsUtils.getPaperBookExpressAddressList(userName);
	}
	
	/**
	 * 更新纸书购物车商品数量
	 *
	 * @param userName
	 * @param paperBookId
	 * @param count
	 * @return
	 *
	 */
	private Object updatePaperBookCartNum(String userName, String paperBookId, String count) {
		CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
		return cloudPlatformsUtils.updatePaperBookCartNum(userName, paperBookId, count);
	}
	
	/**
	 * 获取收货地址列表
	 *
	 * @return
	 *
	 */
	private ArrayList<PaperReceiverAddress> getPaperAddressData() {
		// 取登陆用户信息
		ActivateInfosDao mActivateInfoDao = ActivateInfosDao.getInstance();
		// Returns null when no activation record exists, which leaves mCartAddressList null.
		ActivateInfos mAllInfo = mActivateInfoDao.getMyActivateInfos(mContext);
		if (mAllInfo != null) {
			return getPaperAddressList(mAllInfo.getLoginName());
		}
		return null;
	}
	
	
	/**
	 * An error JSONObject gives null. Otherwise the response is cast to CloudData and its data
	 * parsed as an array, so a null response passes the instanceof test and fails at getData.
	 */
	private ArrayList<PaperReceiverAddress> getPaperAddressList(String userName) {
		Log.i("", "getCartList");
		ArrayList<PaperReceiverAddress> dataList = new ArrayList<PaperReceiverAddress>();
		Object dataResponse = getPaperBookExpressAddressList(userName);
		
		if (dataResponse instanceof JSONObject) {
			Log.i("", "getPaperAddressList 1111");

			return null;
		}
		
		Log.i("", "getPaperAddressList 222");

		CloudData cloudData = (CloudData) dataResponse;
		// 解析json
		ArrayList<PaperReceiverAddress> paperDataList = (ArrayList<PaperReceiverAddress>)CloudPlatformsUtils.getJSONArray(PaperReceiverAddress.class, cloudData.getData());
		// The empty list created above is replaced by the parse result, so a null parse also
		// returns null.
		dataList = paperDataList;
		if (paperDataList != null) {
			Log.i("", "getPaperAddressList 333, getPaperAddressList size: " + paperDataList.size());
			for (int i = 0; i < paperDataList.size(); i++) {
				Log.i("", "dataList " + i + " -getId: " + paperDataList.get(i).getId());
				Log.i("", "dataList " + i + " -getReceiverAddress: " + paperDataList.get(i).getReceiverAddress());
				Log.i("", "dataList " + i + " -getReceiverName: " + paperDataList.get(i).getReceiverName());
				Log.i("", "dataList " + i + " -getReceiverPhone: " + paperDataList.get(i).getReceiverPhone());
				Log.i("", "dataList " + i + " -getReceiverArea: " + paperDataList.get(i).getReceiverArea());
				Log.i("", "dataList " + i + " -getAddressDefault: " + paperDataList.get(i).getAddressDefault());
			}
		}
		
		return dataList;
	}
	
	
	
	/**
	 * getCartData: 获取购物车列表
	 *
	 * @return
	 *
	 */
	private ArrayList<PaperCartItem> getCartData() {
		// 取登陆用户信息
		ActivateInfosDao mActivateInfoDao = ActivateInfosDao.getInstance();
		ActivateInfos mAllInfo = mActivateInfoDao.getMyActivateInfos(mContext);
		if (mAllInfo != null) {
			return getCartList(mAllInfo.getLoginName());
		}
		return null;
	}
	
	
	/**
	 * Converts each server entry into a PaperCartItem: provider fields from the provider object,
	 * goods from its books array and expresses from the provider's expresses. Entries with no
	 * parsable provider are dropped, and the server order is kept. An error response returns null,
	 * which GetDataTask turns into an empty cart.
	 */
	private ArrayList<PaperCartItem> getCartList(String userName) {
		Log.i("", "getCartList");
		ArrayList<PaperCartItem> dataList = new ArrayList<PaperCartItem>();
		Object dataResponse = getCartListFromNet(userName);
		
		if (dataResponse instanceof JSONObject) {
			Log.i("", "getCartList 1111");

			return null;
		}
		
		Log.i("", "getCartList 222");

		CloudData cloudData = (CloudData) dataResponse;
		// 解析json
		ArrayList<PaperCartData> paperDataList = (ArrayList<PaperCartData>)CloudPlatformsUtils.getJSONArray(PaperCartData.class, cloudData.getData());
		if (paperDataList != null) {
			Log.i("", "getCartListFromNet 333, paperDataList size: " + paperDataList.size());
			for (int i = 0; i < paperDataList.size(); i++) {
				PaperProvider provider = CloudPlatformsUtils.getJsonItem (PaperProvider.class, paperDataList.get(i).getProvider());
				ArrayList<PaperCartGoodsBean> goodsItems = (ArrayList<PaperCartGoodsBean>)CloudPlatformsUtils.getJSONArray(PaperCartGoodsBean.class, paperDataList.get(i).getBooks());
				if (provider != null) {
					Log.i("", "dataList " + i + " -getCpLoginName: " + provider.getCpLoginName());
					Log.i("", "dataList " + i + " -getCpShowName: " + provider.getCpShowName());
					Log.i("", "dataList " + i + " -getCpFreePostageMoney: " + provider.getCpFreePostageMoney());
					Log.i("", "dataList " + i + " -getBooks: " + paperDataList.get(i).getBooks());
					ArrayList<PaperExpress> expresses = (ArrayList<PaperExpress>)CloudPlatformsUtils.getJSONArray(PaperExpress.class, provider.getExpresses());
					PaperCartItem item = new PaperCartItem();
					item.setCpLoginName(provider.getCpLoginName());
					item.setCpShowName(provider.getCpShowName());
					item.setCpFreePostageMoney(provider.getCpFreePostageMoney());
					item.setCpLoginName(provider.getCpLoginName());
					item.setGoods(goodsItems);
					item.setExpresses(expresses);
					item.setStandardMoney(provider.getStandardMoney());
					item.setDiscountMoney(provider.getDiscountMoney());
					item.setCpQq(provider.getCpQq());
					
					dataList.add(item);
				}
				
			}
		}
		
		return dataList;
	}
	
	
	/**
	 * delCartGoods: 删除选中的商品
	 *
	 */
	private void delCartGoods() {
		// 取登陆用户信息
		ActivateInfosDao mActivateInfoDao = ActivateInfosDao.getInstance();
		ActivateInfos mAllInfo = mActivateInfoDao.getMyActivateInfos(mContext);
		if (mAllInfo != null) {
			String userName = mAllInfo.getLoginName();
			if (!TextUtils.isEmpty(userName)) {
				if (mCartItems != null && mCartItems.size() > 0) {
					for (int i = 0; i < mCartItems.size(); i++) {
						ArrayList<PaperCartGoodsBean> goodsList = mCartItems.get(i).getGoods();
						if (goodsList != null && goodsList.size() > 0) {
							for (int j = 0; j < goodsList.size(); j++) {
								PaperCartGoodsBean goods = goodsList.get(j);
								if (goods != null && goods.isSelect()) {
									if (!StringUtil.isEmpty(goods.getPaperbookId())) {
										delCartGoodsByUuid(userName, goods.getPaperbookId());
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * delCartGoodsByUuid: 删除指定商品
	 *
	 * @param userName
	 * @param paperbookId
	 *
	 */
	private boolean delCartGoodsByUuid(String userName, String paperbookId) {
		// Empty inputs or an error JSONObject return false, and any other response counts as
		// success.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(paperbookId)) {
			return false;
		}
		
		Object dataResponse = delCartGoodsFromNet(userName, paperbookId);
		
		if (dataResponse instanceof JSONObject) {
			Log.i("", "delCartGoodsByUuid 1111");
			return false;
		}
		
		Log.i("", "delCartGoodsByUuid 222");
		return true;
	}
	
	/**
	 * 添加购物车商品
	 *
	 * @param userName
	 * @param carts
	 * @return
	 *
	 */
	private Object addCartGoodsFromNet(String userName, String carts) {
		CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
		return cloudPlatformsUtils.addPaperCartGoods(userName, carts);
		
	}
	
	/**
	 * Sends a one-element JSON array, for example id "111" and count "2" become
	 * [{"paperBookId":"111","count":"2"}]. It returns the server errorcode on an error object, a
	 * success text otherwise, and the default failure text when there is no login or no id.
	 */
	private String addCartGoods(String paperBookId, String count) {
		// 取登陆用户信息
		ActivateInfosDao mActivateInfoDao = ActivateInfosDao.getInstance();
		ActivateInfos mAllInfo = mActivateInfoDao.getMyActivateInfos(mContext);
		String message = "添加购物车失败";
		Log.i("", "addCartGoods");
		if (mAllInfo != null) {
			String userName = mAllInfo.getLoginName();
			if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(paperBookId)) {
				JSONArray jsonArray = new JSONArray();
				JSONObject jsonItem = new JSONObject();
				try {
					jsonItem.put("paperBookId", paperBookId);
					jsonItem.put("count", count);
					jsonArray.put(jsonItem);
					Log.i("", "userName: " + userName);
					Log.i("", "json: " + jsonArray.toString());
					Object dataResponse = addCartGoodsFromNet(userName, jsonArray.toString());
					if (dataResponse instanceof JSONObject) {
						JSONObject jsonObject = (JSONObject)dataResponse;
						message = jsonObject.getString("errorcode");
					} else {
						Log.i("", "添加购物车");
						message = "添加购物车成功";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
		
		return message;
		
	}
	
	
	/**
	 * Returns the errorcode text on an error object, the success text otherwise, or the default
	 * failure text when login or id is missing. If errorcode cannot be read, the failure text
	 * stays.
	 */
	private String updateCartGoodsNum(String paperBookId, String count) {
		// 取登陆用户信息
		ActivateInfosDao mActivateInfoDao = ActivateInfosDao.getInstance();
		ActivateInfos mAllInfo = mActivateInfoDao.getMyActivateInfos(mContext);
		String message = "更新购物车商品数量失败";
		Log.i("", "updateCartGoodsNum");
		if (mAllInfo != null) {
			String userName = mAllInfo.getLoginName();
			if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(paperBookId)) {
				
				Object dataResponse = updatePaperBookCartNum(userName, paperBookId, count);
				if (dataResponse instanceof JSONObject) {
					JSONObject jsonObject = (JSONObject)dataResponse;
					try {
						message = jsonObject.getString("errorcode");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Log.i("", "更新购物车商品数量");
					message = "更新购物车商品数量成功";
				}
			}
		}
		
		return message;
		
	}
	
	
	/**
	 * moveCartGoodsToFavor: 收藏选中商品
	 *
	 */
	private void moveCartGoodsToFavor() {
		// 取登陆用户信息
		ActivateInfosDao mActivateInfoDao = ActivateInfosDao.getInstance();
		ActivateInfos mAllInfo = mActivateInfoDao.getMyActivateInfos(mContext);
		if (mAllInfo != null) {
			String userName = mAllInfo.getLoginName();
			String userid = mAllInfo.getUserid();
			if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userid)) {
				if (mCartItems != null && mCartItems.size() > 0) {
					for (int i = 0; i < mCartItems.size(); i++) {
						ArrayList<PaperCartGoodsBean> goodsList = mCartItems.get(i).getGoods();
						if (goodsList != null && goodsList.size() > 0) {
							for (int j = 0; j < goodsList.size(); j++) {
								PaperCartGoodsBean goods = goodsList.get(j);
								if (goods != null && goods.isSelect()) {
									if (!StringUtil.isEmpty(goods.getPaperbookId())) {
										boolean moveResult = moveCartGoodsByUuid(userid, goods.getPaperbookId(), "3");
										if (moveResult) {
											delCartGoodsByUuid(userName, goods.getPaperbookId());
										}
									}
									
								}
								
							}
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * moveCartGoodsByUuid: 收藏指定商品
	 *
	 * @param userid
	 * @param paperbookId
	 * @param type
	 *
	 */
	private boolean moveCartGoodsByUuid(String userid, String paperbookId, String type) {
		if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(paperbookId)) {
			return false;
		}
		
		Object dataResponse = addCartGoodsToFavor(userid, paperbookId, type);
		
		if (dataResponse instanceof JSONObject) {
			Log.i("", "moveCartGoodsByUuid 1111");
			return false;
		}
		
		Log.i("", "moveCartGoodsByUuid 222");
		return true;
	}
	
	/**
	 * Fetches the receiver addresses in the background and stores them straight into
	 * mCartAddressList. Nothing is shown, and the no-network message is discarded.
	 */
	class GetPaperAddressDataTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			String msg = "";
			if (!HttpUtils.checkWiFiActive(mContext)) {
				msg = "网络未连接";
			} else {
				mCartAddressList = getPaperAddressData();
			}
			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			
		}
	}
	
	
	/**
	 * Refills the existing list object instead of replacing it, so an adapter already holding the
	 * reference sees the new content. A null or empty input leaves the list empty.
	 */
	private void replaceCartItems(ArrayList<PaperCartItem> cartItems) {
		if (mCartItems != null) {
			mCartItems.clear();
		} else {
			mCartItems = new ArrayList<PaperCartItem>();
		}
		if (cartItems != null && cartItems.size() > 0) {
			mCartItems.addAll(cartItems);
		}
	}
	
	/**
	 * mHasResult separates "not fetched because there is no network", which keeps and redisplays
	 * the old list, from "fetched and got null", which empties the cart.
	 */
	class GetDataTask extends AsyncTask<String, Integer, String> {

		private ArrayList<PaperCartItem> mCartItemsResult;
		private boolean mHasResult = false;

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected String doInBackground(String... params) {
			String msg = "";
			if (!HttpUtils.checkWiFiActive(mContext)) {
				msg = "网络未连接";
			} else {
				mCartItemsResult = getCartData();
				
				mHasResult = true;
			}
			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			if (mHasResult) {
				replaceCartItems(mCartItemsResult);
			}
			setData(mCartItems);
			
			// Ends the pull-to-refresh spinner on every outcome, including no network.
			mCartListview.onRefreshComplete();
			if (null != mProgressLayout && mProgressLayout.isShown()) {
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.GONE);
				}
				mProgressLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * params[0] is the paperbookId and params[1] the new quantity. The result message is returned
	 * but onPostExecute does nothing with it.
	 */
	class ChangeCartTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			String msg = "";
			if (!HttpUtils.checkWiFiActive(mContext)) {
				msg = "网络未连接,请检查网络!";
			} else {
				
				/*
				 * 更新商品数量
				 */
				String message = updateCartGoodsNum(params[0], params[1]);
				msg = message;

			}
			
			
			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			
		}
	}
	
	/**
	 * params[0] is "del" or "move". Any other non-empty value only refetches the cart, and an
	 * empty value skips the fetch so the list stays as it is. The progress dialog opened in
	 * onPreExecute is always dismissed in onPostExecute.
	 */
	class DealCartTask extends AsyncTask<String, Integer, String> {

		private ArrayList<PaperCartItem> mCartItemsResult;
		private boolean mHasResult = false;

		@Override
		protected void onPreExecute() {
			MyAlertMessage.showCustomProgressBar("处理中...", mContext);
		}

		@Override
		protected String doInBackground(String... params) {
			String msg = "";
			if (!HttpUtils.checkWiFiActive(mContext)) {
				msg = "网络未连接";
			} else {
				
				/*
				 * del cart goods or move cart goods to favor, both delete good from cart.
				 */
				if (!TextUtils.isEmpty(params[0])) {
					if (params[0].equals("del")) {
						delCartGoods();
					} else if (params[0].equals("move")) {
						moveCartGoodsToFavor();
					} 
					
					
					
					/*
					 * get cart data
					 */
					mCartItemsResult = getCartData();
					mHasResult = true;
				}
				
				
				
			}
			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			MyAlertMessage.dismissProgress();
			// Only the no-network message is non-empty here, so per-item server failures produce
			// no toast.
			if (!TextUtils.isEmpty(result)) {
				MyAlertMessage.showToast(result, mContext);
			}
			
			if (mHasResult) {
				replaceCartItems(mCartItemsResult);
			}
			// initData runs after the list is replaced and before setData. Its select-all reset
			// therefore clears the flags on the freshly loaded list and repaints the totals from
			// it.
			initData();
			setData(mCartItems);
			
		}
	}

}
