/*
 * Shows the user's browsing history in a pull-to-refresh list and acts on it. Tapping a row opens
 * its detail page, the row icon toggles favourite status, a long press offers deleting one record,
 * and the title action clears all history after confirmation. loadData fetches the history for the
 * activated account's login name, sorts it, marks the first entry of each day with its date and
 * replaces the adapter's items. getView stores each row's bean as the tag of its favourite icon,
 * and the click, long-click and favourite handlers all read the bean back from that tag.
 */
package com.galvovex.dps.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.adapter.GKBaseAdapter;
import com.galvovex.dps.main.adapter.ViewHolder;
import com.galvovex.dps.main.bean.FavoriteListBean;
import com.galvovex.dps.main.bean.HistoryListBean;
import com.galvovex.dps.main.bean.StatusBean;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshBase;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshListView;
import com.galvovex.dps.utils.AlertTextDialog;
import com.galvovex.dps.utils.IntentUtil;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 历史浏览
 * 
 * 
 */
public class HistoryActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>,
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private PullToRefreshListView mPullToRefreshListView;
	private HistoryListAdapter mAdapter;
	private ProgressBar mProgressBar;
	private TextView optView;

	/**
	 * Filled by loadFavData with resourceId values from the favourites response; being a set, a
	 * repeated id is kept once.
	 */
	private Set<Integer> favIds = new HashSet<Integer>();
	/**
	 * Reset to 1 on refresh and incremented on pull-up; the history request itself does not send
	 * it.
	 */
	private int currentPage = 1;
	/**
	 * A response with fewer items than this is treated as the last page, and pull-up is switched
	 * off.
	 */
	private int pageSize = 100;

	public static void startActivity(Context mContext) {
		mContext.startActivity(new Intent(mContext, HistoryActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_history_activity);
		initTitle();
		mProgressBar = (ProgressBar) this.findViewById(R.id.his_progress_bar);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.my_history_list);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnItemClickListener(this);
		mAdapter = new HistoryListAdapter(this);
		mPullToRefreshListView.setAdapter(mAdapter);
		mPullToRefreshListView.getRefreshableView().setOnItemLongClickListener(this);
	
		// The first load counts as a refresh, so it starts at page 1 and replaces the adapter's
		// items.
		loadData(true);
	}

	private void initTitle() {
		findViewById(R.id.return_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.my_title);
		title.setText("我的浏览");
		optView = (TextView)findViewById(R.id.my_opt);
		optView.setText("清空");
		// The title's option text serves as the clear-all action; its clicks reach onClick under
		// R.id.my_opt.
		optView.setVisibility(View.VISIBLE);
		optView.setOnClickListener(this);
	}

	/**
	 * @explanation 状态栏设置
	 **/
	@Override
	protected void onResume() {
		super.onResume();
		// Set again on each resume, so the status bar keeps the title colour after another screen
		// was shown.
		StatusBarUtil.setColor(this, getResources().getColor(R.color.my_title_bg), 1);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Log.i("fff", "add add cart cart");
		// The favourite icon is looked up because it carries the row bean as its tag, which
		// delHistory later reads.
		View itemView = ViewHolder.get(view, R.id.history_add_fav);
		showDialog(itemView);
		// Returning true consumes the long press, so the normal item click does not also fire.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.i("fff", "add add cart cart");
		ImageView itemView = (ImageView) ViewHolder.get(view, R.id.history_add_fav);
		HistoryListBean.HistoryBean bean = (HistoryListBean.HistoryBean) itemView.getTag();
		String resourceId = "";
		// Types 0, 3 and 4 are identified by merchandiseId and type 1 by goods_uuid; any other
		// type passes an empty id.
		if (bean.resourceType == 0 || bean.resourceType == 3 || bean.resourceType == 4) {
			resourceId = "" + bean.merchandiseId;
		} else if (bean.resourceType == 1) {
			resourceId = "" + bean.goods_uuid;
		}
		IntentUtil.gotoBookDetailActivity(this, bean.resourceType, resourceId);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Favourite icon clicks arrive here because getView registers this activity as each icon's
		// listener.
		case R.id.history_add_fav:
			Log.i("fff", "add add cart cart");
			addFav(v);
			break;
		case R.id.my_opt:
			Log.i("fff", "my_optmy_optmy_optmy_opt");
			// 确认清空浏览记录
			showConfirmDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示确认对话框
	 */
	private void showConfirmDialog() {
		AlertTextDialog addDialog = new AlertTextDialog(HistoryActivity.this);
		// Only the positive button acts; the item and cancel listeners do nothing, so the dialog
		// simply closes.
		addDialog.builder().setTitle("").setItem1("确认清空浏览记录?", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}).setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}).setPositiveButton("确认", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delAll();
			}
		}).show();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Stamps the header with the current time, then reloads from page 1.
		String label = DateUtils.formatDateTime(HistoryActivity.this, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		String pullDown = getString(R.string.xlistview_header_last_time) + label;
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(pullDown);
		this.loadData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(HistoryActivity.this, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		String pullUp = getString(R.string.xlistview_header_last_time) + label;
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(pullUp);
		// Passes false, which only advances currentPage; the response still replaces the adapter's
		// items.
		this.loadData(false);
	}

	private void loadData(final boolean isRefresh) {
		this.showProgressBar(true);
		if (isRefresh){
			currentPage = 1;
		} else {
			currentPage++;
		}
		// The stored activation record supplies the login name that selects whose history is
		// fetched.
		ActivateInfos ai = ActivateInfosDao.getInstance().getMyActivateInfos(HistoryActivity.this);
		
		NetworkTask task = new HttpClientNetworkTask(NetworkTask.POST);
		task.execute("http://reader.example/clientInterface/TbMerchandiseLogClientController/getUserMerchandiseLog.do",
				"loginName="+ai.getLoginName());
	
		task.setResponceLintener(new NetworkTask.ResponceLintener() {

			@Override
			public void onSuccess(String result) {
				// The refresh and progress indicators are closed before parsing, so they end
				// whether or not data comes back.
				mPullToRefreshListView.onRefreshComplete();
				showProgressBar(false);
				final HistoryListBean readerEntity = JsonTool.toBean(result, HistoryListBean.class);
				// Only status "1" with a non-empty list counts as data; anything else shows a
				// toast and clears the list.
				if (readerEntity != null && "1".equals(readerEntity.status) && readerEntity.data != null && readerEntity.data.size() > 0) {
					// Sorting uses HistoryBean's own ordering, which must place entries of the
					// same day next to each other for initDate's grouping to hold.
					Collections.sort(readerEntity.data);
					initDate(readerEntity.data);
					if (isRefresh) {
						// For example, 40 items keep PULL_FROM_START, so no further page is
						// requested; 100 or more keep BOTH. The refresh and pull-up branches set
						// the mode the same way.
						if (readerEntity.data.size() < pageSize) {
							mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						}
						
						mAdapter.setItemLists(readerEntity.data);
					} else {
						if (readerEntity.data.size() < pageSize) {
							mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						}
						mAdapter.setItemLists(readerEntity.data);
					}
				} else {
					Toast.makeText(HistoryActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
					mAdapter.setItemLists(null);
				}
			}

			@Override
			public void onError(String error) {
				LogTag.i(error);
				mPullToRefreshListView.onRefreshComplete();
				showProgressBar(false);
			}

		});
	}

	/**
	 * Sets bean.date only on the first entry of each calendar day, so getView shows a date label
	 * once per day; entries dated A, A, B end with date A, null, B. Only the yyyy-MM-dd part of
	 * dateStr is compared.
	 */
	protected void initDate(List<HistoryListBean.HistoryBean> datas) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
		String lastDate = "";
		for (HistoryListBean.HistoryBean bean : datas){
			try {
				Date date = sdf.parse(bean.dateStr);
				String currentDate = sdfDate.format(date);
				if (!currentDate.equals(lastDate)){
					lastDate = currentDate;
					bean.date = currentDate;
				}
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Collects favourite resource ids into favIds, then reloads history in every outcome once a
	 * request has been made; it returns without any request when no activation record exists.
	 */
	private void loadFavData() {
		this.showProgressBar(true);
		ActivateInfos ai = ActivateInfosDao.getInstance().getMyActivateInfos(HistoryActivity.this);
		if (ai == null) {
			return;
		}
		NetworkTask task = new HttpClientNetworkTask(NetworkTask.POST);
		task.execute(new String[] {
				"http://reader.example/clientInterface/tbCollectionController/getMyCollectionList.do",
				"userId=" + ai.getUserid() });
		task.setResponceLintener(new NetworkTask.ResponceLintener() {
			@Override
			public void onSuccess(String result) {
				mPullToRefreshListView.onRefreshComplete();
				final FavoriteListBean readerEntity = JsonTool.toBean(result, FavoriteListBean.class);
				if ("1".equals(readerEntity.status) && readerEntity.data != null && readerEntity.data.size() > 0) {
					for (FavoriteListBean.FavoriteBean fb : readerEntity.data) {
						favIds.add(fb.resourceId);
					}
					loadData(true);
				} else {
					loadData(true);
				}
			}

			@Override
			public void onError(String error) {
				LogTag.i(error);
				loadData(true);
			}
		});
	}

	private void showProgressBar(boolean visible) {
		if (mProgressBar != null) {
			if (visible) {
				mProgressBar.setVisibility(View.VISIBLE);
			} else {
				mProgressBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Binds each HistoryBean to a row and sets the favourite icon and bean.add from the server's
	 * favorite_status.
	 */
	private class HistoryListAdapter extends GKBaseAdapter<HistoryListBean.HistoryBean> {
		private DisplayImageOptions options;

		/**
		 * Covers are cached in memory and on disk and decoded as RGB_565, and the default cover is
		 * shown when a load fails.
		 */
		public HistoryListAdapter(Context context) {
			this.mContext = context;
			// 图片加载配置
			options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.book_cover).cacheInMemory(true)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();// 设置下载的图片是否缓存在内存中
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled one is offered, so every field below is set
			// on each bind to overwrite old values.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.my_history_list_item, parent, false);
			}

			ImageView imgView = ViewHolder.get(convertView, R.id.history_img);
			ImageView favView = ViewHolder.get(convertView, R.id.history_add_fav);
			TextView nameView = ViewHolder.get(convertView, R.id.my_history_name);
			TextView authorView = ViewHolder.get(convertView, R.id.my_history_author);
			TextView priceView = ViewHolder.get(convertView, R.id.my_history_price);
			TextView dateView = ViewHolder.get(convertView, R.id.my_history_date);

			HistoryListBean.HistoryBean bean = mItemLists.get(position);
			// iconUrl is a path appended to the server host.
			String imgURI = "http://reader.example" + bean.iconUrl;
			ImageLoader.getInstance().displayImage(imgURI, imgView, options);
			nameView.setText(bean.merchandiseName);
			if (bean.resourceAuthor != null && !"".equals(bean.resourceAuthor)) {
				authorView.setText(bean.resourceAuthor);
			} else {
				authorView.setText("");
			}

			// date is non-null only for the first item of a day, as set by initDate, so later
			// items of that day hide their date label.
			if (bean.date == null){
				dateView.setVisibility(View.GONE);
			} else {
				dateView.setVisibility(View.VISIBLE);
				dateView.setText(bean.date);
			}
			String price = "0.00";
			// A missing or non-numeric discountPrice makes the parse throw and leaves "0.00", so
			// the item shows as free; "12.5" becomes "12.50" with the currency sign, and "0"
			// becomes "0.00" and the free label.
			try {
				price = String.format("%.2f", Double.valueOf(bean.discountPrice));
			} catch (Exception e) {
				e.printStackTrace();
			}

			if ("0.00".equals(price)) {
				priceView.setText("免费");
			} else {
				priceView.setText("¥ " + price);

			}
			// favorite_status is read on every bind, so bean.add is set from the server value each
			// time the row is drawn, replacing any toggle made in addFav.
			if (bean.favorite_status == 1) {
				favView.setBackgroundResource(R.drawable.goods_favored);
				bean.add = true;
			} else {
				favView.setBackgroundResource(R.drawable.goods_favor);
				bean.add = false;
			}
			// The onClick, onItemClick and onItemLongClick handlers rely on this tag and listener
			// to find the row's bean.
			favView.setTag(bean);
			favView.setOnClickListener(HistoryActivity.this);
			return convertView;
		}
	}

	/**
	 * 我的收藏==============另外去掉收藏========
	 * 
	 * @param v
	 */
	private void addFav(final View v) {
		// bean.add decides the direction: true removes by resourceUuid, and false adds with
		// resourceUuid and resourceType.
		HistoryListBean.HistoryBean bean = (HistoryListBean.HistoryBean) v.getTag();
		final boolean add = bean.add;
		ActivateInfos ai = ActivateInfosDao.getInstance().getMyActivateInfos(HistoryActivity.this);
		NetworkTask task = new HttpClientNetworkTask(NetworkTask.POST);
		if (add) {
			task.execute(new String[] { "http://reader.example/clientInterface/tbCollectionController/getRemoveCollectionList.do", "userId="+ai.getUserid(), "ids="+bean.resourceUuid });
		} else {
			task.execute(new String[] { "http://reader.example/clientInterface/tbCollectionController/getAddCollectionList.do", "userId="+ai.getUserid(), "merchandiseUuid="+bean.resourceUuid, "resourceType=" + bean.resourceType });
		}
		task.setResponceLintener(new NetworkTask.ResponceLintener() {
			@Override
			public void onSuccess(String result) {
				final StatusBean readerEntity = JsonTool.toBean(result, StatusBean.class);
				// Any parsed response counts as success, whatever its status; the icon and
				// bean.add flip to the opposite state and the server message is shown.
				if (readerEntity != null) {
					Toast.makeText(HistoryActivity.this, readerEntity.msg, Toast.LENGTH_SHORT).show();
					if (add) {
						v.setBackgroundResource(R.drawable.goods_favor);
						bean.add = false;
					} else {
						v.setBackgroundResource(R.drawable.goods_favored);
						bean.add = true;
					}
				} else {
					Toast.makeText(HistoryActivity.this, "操作失败！", Toast.LENGTH_SHORT).show();
				}
			}
			
            @Override
            public void onError(String error) {   
                Toast.makeText(HistoryActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }
		});
	}

	/**
	 * 清空浏览记录
	 */
	private void delAll() {
		ActivateInfos ai = ActivateInfosDao.getInstance().getMyActivateInfos(HistoryActivity.this);
		NetworkTask task = new HttpClientNetworkTask(NetworkTask.POST);
		task.execute(new String[] {
				"http://reader.example/clientInterface/TbMerchandiseLogClientController/deleteUserMerchandiseLog.do",
				"loginName="+ai.getLoginName() });
		task.setResponceLintener(new NetworkTask.ResponceLintener() {
			@Override
			public void onSuccess(String result) {
				final StatusBean readerEntity = JsonTool.toBean(result, StatusBean.class);
				if (readerEntity != null) {
					Toast.makeText(HistoryActivity.this, readerEntity.msg, Toast.LENGTH_SHORT).show();
					// The adapter's own list is cleared and handed back, so the view redraws empty
					// without a reload from the server.
					mAdapter.getItemLists().clear();
					mAdapter.setItemLists(mAdapter.getItemLists());
				} else {
					Toast.makeText(HistoryActivity.this, "操作失败！", Toast.LENGTH_SHORT).show();
				}
			}
			
            @Override
            public void onError(String error) {   
                Toast.makeText(HistoryActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }
		});
	}
	
	/**
	 * 删除某个浏览记录
	 */
	private void delHistory(final View v) {
		// The bean comes from the favourite icon tag passed on by onItemLongClick; any parsed
		// response reloads the history from page 1.
		final HistoryListBean.HistoryBean bean = (HistoryListBean.HistoryBean) v.getTag();
		NetworkTask task = new HttpClientNetworkTask(NetworkTask.POST);
		task.execute(new String[] {
				"http://reader.example/clientInterface/TbMerchandiseLogClientController/deleteMerchandiseLog.do",
				"merchandiseLogId="+bean.id });
		task.setResponceLintener(new NetworkTask.ResponceLintener() {
			@Override
			public void onSuccess(String result) {
				final StatusBean readerEntity = JsonTool.toBean(result, StatusBean.class);
				if (readerEntity != null) {
					Toast.makeText(HistoryActivity.this, readerEntity.msg, Toast.LENGTH_SHORT).show();
					loadData(true);
				} else {
					Toast.makeText(HistoryActivity.this, "操作失败！", Toast.LENGTH_SHORT).show();
				}
			}
			
            @Override
            public void onError(String error) {   
                Toast.makeText(HistoryActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }
		});
	}

	/**
	 * 显示对话框
	 */
	private void showDialog(final View v) {
		// v is the row's favourite icon; the delete listener names its own argument v1 so that the
		// outer v reaches delHistory.
		AlertDialog addDialog = new AlertDialog(HistoryActivity.this);
		addDialog.builder().setTitle("浏览操作").setTvGravity(Gravity.CENTER).setItem1("删除", new View.OnClickListener() {
			@Override
			public void onClick(View v1) {
				delHistory(v);
			}
		}).setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}).show();
	}
}
