/*
 * Shows the signed-in user's favourites in a pull-to-refresh list, and lets the user open, delete
 * or add an entry to the cart. loadData asks the server for the list and passes the sorted result
 * to FavoriteListAdapter. The adapter stores each FavoriteBean as the tag of its row's add-cart
 * ImageView, and the click, long-click and cart handlers all read the bean back from that tag.
 * Deleting goes through showDialog and delFav, then reloads the list. Adding to the cart runs on
 * DealCartTask's background thread, which posts the item and then broadcasts the new cart size.
 */
package com.galvovex.dps.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.db.cf.entity.CartItem;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.cloudplatforms.entity.CartGoods;
import com.galvovex.dps.db.cloudplatforms.entity.CloudData;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask.ResponceLintener;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.main.adapter.GKBaseAdapter;
import com.galvovex.dps.main.adapter.ViewHolder;
import com.galvovex.dps.main.bean.FavoriteListBean;
import com.galvovex.dps.main.bean.FavoriteListBean.FavoriteBean;
import com.galvovex.dps.main.bean.StatusBean;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshBase;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshBase.Mode;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshBase.OnRefreshListener2;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshListView;
import com.galvovex.dps.utils.IntentUtil;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for pull-to-refresh, the add-cart button, and row clicks and long
 * clicks.
 */
public class FavoriteActivity extends Activity implements OnRefreshListener2<ListView>,
		OnClickListener,OnItemClickListener,OnItemLongClickListener {

	private PullToRefreshListView mPullToRefreshListView;
	private FavoriteListAdapter mAdapter;
	/**
	 * Last cart contents fetched by updateCartCountView; only its size is used, for the broadcast.
	 */
	private ArrayList<CartItem> mCartItems = null;
	/**
	 * Reset to 1 by a refresh and raised by 1 on each pull-up; it is not sent with the request.
	 */
	private int currentPage = 1;// 当前页
	/**
	 * Page-size threshold: a response shorter than this turns off pull-up loading in loadData.
	 */
	private int pageSize = 100;
	private TextView optView;

	/**
	 * 跳转到 FavoriteActivity
	 */
	public static void startActivity(Context fragment) {
		Intent intent = new Intent(fragment, FavoriteActivity.class);
		fragment.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.my_favorite_activity);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.my_favorite_list);
		mPullToRefreshListView.setOnRefreshListener(FavoriteActivity.this);
		mPullToRefreshListView.setOnItemClickListener(this);
		mAdapter = new FavoriteListAdapter(this);

		mPullToRefreshListView.setAdapter(mAdapter);
		// The long-click listener goes on the inner ListView from getRefreshableView, because only
		// the item click is set on the pull-to-refresh wrapper.
		mPullToRefreshListView.getRefreshableView().setOnItemLongClickListener(this);

		// 初始化标题
		initTitle();

		// Tints the status bar to the same colour as the title bar.
		StatusBarUtil.setColor(this, this.getResources().getColor(R.color.my_title_bg), 1);
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		findViewById(R.id.return_icon).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						FavoriteActivity.this.finish();
					}
				});

		TextView titleView = ((TextView) findViewById(R.id.my_title));
		titleView.setText("商品收藏");

		optView = (TextView) findViewById(R.id.my_opt);
		optView.setText("删除");
		// Starts the first load while the views are being set up; onResume then loads again, so a
		// fresh launch sends the request twice.
		loadData(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1 each time the screen returns, so favourites changed elsewhere show
		// up.
		loadData(true);
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int location, long id) {

		// The row's FavoriteBean is kept as the tag of its add-cart ImageView, set in getView, so
		// the click handler reads the bean from there.
		ImageView imageView = (ImageView) ViewHolder.get(view,R.id.my_fav_add_cart);
		FavoriteBean favoriteBean = (FavoriteBean) imageView.getTag();
		// Only salesStatus 1 or 8 opens the detail screen; resourceType is a numeric string and is
		// parsed to pick the detail type. Any other status shows an "off shelf" toast.
		if(favoriteBean.salesStatus==1||favoriteBean.salesStatus==8){
			IntentUtil.gotoBookDetailActivity(this,Integer.parseInt(favoriteBean.resourceType),""+favoriteBean.resourceId);
		}else{
			Toast.makeText(this, "资源已下架！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> listView, View view, int location,long id) {

		ImageView imageView = (ImageView) ViewHolder.get(view,R.id.my_fav_add_cart);
		// Passes the tagged ImageView so delFav can read the same bean from it; returning true
		// stops a plain item click from also firing.
		showDialog(imageView);
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.my_fav_add_cart) {
			// 加入购物车
			Log.i("fff", "add add cart cart");
			// params[0] is the merchandise uuid and params[1] is the resource type; DealCartTask
			// passes them to addCartGoods in that order.
			FavoriteListBean.FavoriteBean bean = (FavoriteListBean.FavoriteBean) v.getTag();
			new DealCartTask().execute(new String[] { bean.merchandiseUuid, bean.resourceType });
		} else if (id == R.id.my_opt) {
			Log.i("fff", "my_optmy_optmy_optmy_opt");
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 列表下拉刷新监听
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// Sets the header's "last updated" label to the current date and time, with abbreviated
		// names.
		String valueText = getString(R.string.xlistview_header_last_time) + label;
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(valueText);

		loadData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 列表上拉刷新监听
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		String valueText = getString(R.string.xlistview_header_last_time) + label;
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(valueText);
		// Pull-up moves to the next page number through loadData(false).
		loadData(false);
	}

	/**
	 * Posts the user id to the collection list endpoint and fills the list in the response
	 * callback. isRefresh chooses whether currentPage restarts at 1 or goes up by one.
	 */
	private void loadData(final boolean isRefresh) {
		if (isRefresh) {
			currentPage = 1;
		} else {
			currentPage += 1;
		}

        // Reads the saved activation info for the current user; its user id is the only form field
        // sent.
        ActivateInfos strInfos = ActivateInfosDao.getInstance().getMyActivateInfos(this);

        NetworkTask bookTask = new HttpClientNetworkTask(NetworkTask.POST);
        bookTask.execute("http://portal.example/clientInterface/tbCollectionController/getMyCollectionList.do",
                "userId="+strInfos.getUserid());
        bookTask.setResponceLintener(new ResponceLintener() {
            @Override
            public void onSuccess(String result) {
                // Stops the pull animation first, whatever the response holds.
                mPullToRefreshListView.onRefreshComplete();
                FavoriteListBean favBean = JsonTool.toBean(result, FavoriteListBean.class);
                // Treats the response as data only when it parses, status is "1" and the list is
                // non-empty; any other case falls to the "no data" branch.
                if (favBean != null && "1".equals(favBean.status) && favBean.data != null && favBean.data.size() > 0) {
                    // Sorts the entries in the natural order defined by FavoriteBean.
                    Collections.sort(favBean.data);
                    if (isRefresh) {
                        // For example, 40 items with pageSize 100 allows only pull-down, while 100
                        // items also allows pull-up.
                        if (favBean.data.size() < pageSize) {
                            mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
                        } else {
                            mPullToRefreshListView.setMode(Mode.BOTH);
                        }
                        mAdapter.setItemLists(favBean.data);
                    } else {
                        // On pull-up a short page turns pull-up off, but a full page keeps the
                        // current mode; in both cases the adapter gets this page through
                        // setItemLists.
                        if (favBean.data.size() < pageSize) {
                            mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
                        }
                        mAdapter.setItemLists(favBean.data);
                    }
                } else {
                    Toast.makeText(FavoriteActivity.this, "暂无数据！", Toast.LENGTH_SHORT)
                            .show();
                    // Passes null to the adapter so the old rows are dropped from the display.
                    mAdapter.setItemLists(null);
                }
            }
    
            @Override
            public void onError(String error) {
                LogTag.i(error);
                // On network error only the animation is stopped, and the current rows stay.
                mPullToRefreshListView.onRefreshComplete();
            }
        });

	}
	
	// 删除收藏
	private void delFav(View view){
		
		// The tag holds the FavoriteBean set in getView, because showDialog receives the add-cart
		// ImageView.
		FavoriteBean bean = (FavoriteBean) view.getTag();
		ActivateInfos strInfos = ActivateInfosDao.getInstance().getMyActivateInfos(this);
		
		NetworkTask bookTask = new HttpClientNetworkTask(NetworkTask.POST);
        // Removes the favourite by its merchandise uuid as the ids field, with the user id.
        bookTask.execute("http://portal.example/clientInterface/tbCollectionController/getRemoveCollectionList.do",
                "userId="+strInfos.getUserid(),"ids="+bean.merchandiseUuid);
        bookTask.setResponceLintener(new ResponceLintener() {
            @Override
            public void onSuccess(String result) {
                StatusBean statusBean = JsonTool.toBean(result, StatusBean.class);
                // Any parsable reply shows the server's msg and reloads from page 1, whatever its
                // status value is.
                if (statusBean != null) {
                	Toast.makeText(FavoriteActivity.this, statusBean.msg, Toast.LENGTH_SHORT).show();
                	loadData(true);
                } else {
                	Toast.makeText(FavoriteActivity.this, "操作失败！", Toast.LENGTH_SHORT).show();
                }
            }
    
            @Override
            public void onError(String error) {
            	Toast.makeText(FavoriteActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }
        });
	}
	
	private void showDialog(final View view) {
        // Offers a single delete entry; the cancel button's empty handler only closes the dialog.
        new AlertDialog(this).builder().setTitle("浏览操作").setTvGravity(Gravity.CENTER)
                .setItem1("删除", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delFav(view);
                    }
                }).setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

	/**
	 * Binds each FavoriteBean to a row with cover, name, author, price and an add-cart button.
	 */
	private class FavoriteListAdapter extends GKBaseAdapter<FavoriteListBean.FavoriteBean> {
		private DisplayImageOptions options;

		public FavoriteListAdapter(Context mContext) {
			this.mContext = mContext;
			// Covers are cached in memory and on disk and decoded as RGB_565; a failed load shows
			// the default book cover.
			options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.book_cover)
					.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Reuses a recycled row when one is given; ViewHolder.get looks up the child views
			// inside it.
			convertView = (convertView == null) ? LayoutInflater.from(mContext).inflate(
					R.layout.my_favorite_list_item, parent, false) : convertView;

			ImageView image = ViewHolder.get(convertView, R.id.my_fav_img);
			ImageView addCart = ViewHolder.get(convertView, R.id.my_fav_add_cart);
			TextView title = ViewHolder.get(convertView, R.id.my_fav_name);
			TextView author = ViewHolder.get(convertView, R.id.my_fav_author);
			TextView price = ViewHolder.get(convertView, R.id.my_fav_price);

			final FavoriteBean bean = mItemLists.get(position);

			// iconUrl is relative, so it is appended to the portal host.
			ImageLoader.getInstance().displayImage("http://portal.example" + bean.iconUrl, image,options);
			title.setText(bean.merchandiseName);
			
			if(bean.author!=null && !"".equals(bean.author)){
				author.setText(bean.author);
			}else{
				author.setText("");
			}
			// Stays "0.00" if discountPrice cannot be parsed, so a bad price is shown as free.
			String priceStr="0.00";
			try {
				// Formats to two decimals, for example "12.5" becomes "12.50", which is shown as
				// "¥ 12.50"; "0" becomes "0.00", which is shown as "免费".
				priceStr = String.format("%.2f", Double.valueOf(bean.discountPrice));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if("0.00".equals(priceStr)){
				price.setText("免费");
			}else{
				price.setText("¥ "+priceStr);
			}
			
			// The add-cart button shows only for salesStatus 1; INVISIBLE keeps its space, so the
			// rows stay aligned.
			if(bean.salesStatus==1){
				addCart.setVisibility(View.VISIBLE);
			}else{
				addCart.setVisibility(View.INVISIBLE);
			}
			
			// The tag is set on every bind, so a recycled row always carries its current bean for
			// the click handlers.
			addCart.setTag(bean);
			addCart.setOnClickListener(FavoriteActivity.this);

			return convertView;
		}

	}

	/**
	 * Creates a new CloudPlatformsUtils on each call and returns its result unchanged, either a
	 * JSONObject or another object.
	 */
	private Object addCartGoodsFromNet(String userName, String json) {
		final CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(this);
		return cloudPlatformsUtils.addCartGoods(userName, json);
	}

	/**
	 * Runs on DealCartTask's background thread. It posts one item with count 1 as a JSON array and
	 * turns the reply into a message for a toast.
	 */
	private String addCartGoods(String uuid, String resoureTypeId) {
		// Default failure message, returned when no user, login name or uuid is found, when the
		// reply is not a JSONObject, or when JSON handling fails.
		String retStr = "添加购物车失败";
		ActivateInfosDao dao = ActivateInfosDao.getInstance();
		final ActivateInfos infos = dao.getMyActivateInfos(FavoriteActivity.this);
		Log.i("", "addCartGoods");
		if (null != infos) {
			final String userName = infos.getLoginName();
			if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(uuid)) {

				JSONArray jsonArray = new JSONArray();
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("id", uuid);
					jsonObject.put("resourceType", resoureTypeId);
					jsonObject.put("count", 1);
					jsonArray.put(jsonObject);
					Log.i("", "userName: " + userName);
					Log.i("", "json: " + jsonArray.toString());
					Object object = addCartGoodsFromNet(userName, jsonArray.toString());
					if (object instanceof JSONObject) {
						JSONObject retObj = (JSONObject) object;
						Log.i("", "添加购物车");
						if (retObj.has("status")) {
							// Status "0" means failure: the errorcode is returned first, then msg.
							// If neither is present, the default failure text is returned.
							if (retObj.getString("status").equals("0")) {
								if (retObj.has("errorcode")) {
									retStr = retObj.getString("errorcode");
									return retStr;
								} else if (retObj.has("msg")) {
									retStr = retObj.getString("msg");
									return retStr;
								}
							} else {
								// Any status other than "0" counts as success.
								retStr = "添加购物车成功";
								return retStr;
							}
						} else if (retObj.has("errorcode")) {
							retStr = retObj.getString("errorcode");
							return retStr;
						} else if (retObj.has("msg")) {
							retStr = retObj.getString("msg");
							return retStr;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return retStr;
	}

	/**
	 * Runs on the background thread after an add. It fetches the cart and, only when it is
	 * non-empty, broadcasts its size under the cartCount extra.
	 */
	private void updateCartCountView() {
		mCartItems = getCartData();
		if (mCartItems != null && mCartItems.size() > 0) {
			Intent intent = new Intent();
			intent.putExtra("cartCount", mCartItems.size());
			intent.setAction("com.galvovex.action.cartcount");
			FavoriteActivity.this.sendBroadcast(intent);
		}
	}

	/**
	 * Returns null when no activation info is stored; otherwise returns the cart for that login
	 * name.
	 */
	private ArrayList<CartItem> getCartData() {
		ActivateInfosDao dao = ActivateInfosDao.getInstance();
		final ActivateInfos infos = dao.getMyActivateInfos(FavoriteActivity.this);
		if (null != infos) {
			String userName = infos.getLoginName();
			return getCartList(userName);
		}
		return null;
	}

	private Object getCartListFromNet(String userName) {

		final CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(this);

		return cloudPlatformsUtils.getCartList(userName);
	}

	/**
	 * A JSONObject reply means an error and returns null. Any other reply is cast to CloudData,
	 * and its data array is mapped to CartItem objects.
	 */
	private ArrayList<CartItem> getCartList(String userName) {
		Log.i("", "getCartList");
		ArrayList<CartItem> cartList = new ArrayList<CartItem>();
		Object object = getCartListFromNet(userName);
		if (object instanceof JSONObject) {
			Log.i("", "getCartList 1111");
			return null;
		} else {
			Log.i("", "getCartList 222");
			CloudData data = (CloudData) object;
			ArrayList<CartGoods> dataList = (ArrayList<CartGoods>) CloudPlatformsUtils.getJSONArray(
					CartGoods.class, data.getData());
			if (dataList != null) {
				Log.i("", "getCartListFromNet 333, data size: " + dataList.size());
				for (int i = 0; i < dataList.size(); i++) {
					CartGoods cartGoods = dataList.get(i);
					if (cartGoods != null) {
						Log.i("", "dataList " + i + " -getId: " + cartGoods.getId());
						Log.i("", "dataList " + i + " -getCreatedate: " + cartGoods.getCreatedate());
						Log.i("", "dataList " + i + " -getModifydate: " + cartGoods.getModifydate());
						Log.i("", "dataList " + i + " -getQuantity: " + cartGoods.getQuantity());
						Log.i("", "dataList " + i + " -getGoodsorpackage: " + cartGoods.getGoodsorpackage());
						Log.i("", "dataList " + i + " -getSumYear: " + cartGoods.getSumYear());
						Log.i("", "dataList " + i + " -getUserNumBeginYear: " + cartGoods.getUserNumBeginYear());
						Log.i("", "dataList " + i + " -getGoodsname: " + cartGoods.getGoodsname());
						Log.i("", "dataList " + i + " -getGoodsuuid: " + cartGoods.getGoodsuuid());
						Log.i("", "dataList " + i + " -getGoodIcon: " + cartGoods.getGoodsIcon());
						Log.i("", "dataList " + i + " -getUsername: " + cartGoods.getUsername());
						Log.i("", "dataList " + i + " -getType: " + cartGoods.getType());
						Log.i("", "dataList " + i + " -getPrice: " + cartGoods.getPrice());
						Log.i("", "dataList " + i + " -getStartDate: " + cartGoods.getStartDate());
						Log.i("", "dataList " + i + " -getEndDate: " + cartGoods.getEndDate());

						// Copies CartGoods into CartItem. Price, quantity and modify date arrive
						// as strings and are parsed, and 0 is used when one is null.
						CartItem cartItem = new CartItem();
						cartItem.setId(cartGoods.getId());
						cartItem.setUuid(cartGoods.getGoodsuuid());
						cartItem.setCover(cartGoods.getGoodsIcon());
						cartItem.setName(cartGoods.getGoodsname());
						if (cartGoods.getPrice() != null) {
							cartItem.setPrice(Float.parseFloat(cartGoods.getPrice()));
						} else {
							cartItem.setPrice(0);
						}
						if (cartGoods.getQuantity() != null) {
							cartItem.setQuantity(Integer.parseInt(cartGoods.getQuantity()));
						} else {
							cartItem.setQuantity(0);
						}
						cartItem.setType(cartGoods.getType());
						cartItem.setInfo(null);
						if (cartGoods.getModifydate() != null) {
							cartItem.setUpdateTime(Long.parseLong(cartGoods.getModifydate()));
						} else {
							cartItem.setUpdateTime(0);
						}
						Log.i("", "dataList " + i + " -getId: " + cartItem.getId());
						Log.i("", "dataList " + i + " -getUuid: " + cartItem.getUuid());
						Log.i("", "dataList " + i + " -getCover: " + cartItem.getCover());
						Log.i("", "dataList " + i + " -getPrice: " + cartItem.getPrice());
						Log.i("", "dataList " + i + " -getName: " + cartItem.getName());
						Log.i("", "dataList " + i + " -getQuantity: " + cartItem.getQuantity());
						Log.i("", "dataList " + i + " -getType: " + cartItem.getType());
						Log.i("", "dataList " + i + " -getInfo: " + cartItem.getInfo());
						Log.i("", "dataList " + i + " -getUpdateTime: " + cartItem.getUpdateTime());

						cartList.add(cartItem);
					}
				}
			}
		}
		return cartList;
	}

	/**
	 * Adds a favourite to the cart off the UI thread, then shows the result message on it.
	 */
	class DealCartTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			String retString = "";
			// When this check fails, the not-connected message is returned without calling the
			// server.
			if (HttpUtils.checkWiFiActive(FavoriteActivity.this)) {
				retString = addCartGoods(params[0], params[1]);
				// Refreshes the cart-count broadcast after the add, on the same background thread.
				updateCartCountView();
			} else {
				retString = "网络未连接,请检查网络!";
			}
			return retString;
		}

		@Override
		protected void onPostExecute(String result) {
			// Shows whatever string doInBackground returned: success text, a server message, or
			// the not-connected text.
			MyAlertMessage.showToast(result, FavoriteActivity.this);
		
		}
	}
}
