/*
 * Shows a side dialog for managing a reader's education records (notes) for the current book. The
 * data comes from DataHelper, and the list comes from EducationRecordAdapter. Three selections
 * narrow the list together: the top buttons pick a record type, the bottom buttons pick the
 * current page or the whole book, and the left panel sets state to mine, all or shared. Most
 * changes go through onChangeData, which reloads the helper, and then justForSearch, which
 * re-filters the adapter list. Background work reports back through mHandler messages so that view
 * changes and adapter refreshes run on the handler's thread. Deleting, syncing and fetching shared
 * records are handed to separate manager and task classes.
 */
package com.galvovex.dps.view.eduactionrecord.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.eduactionrecord.adapter.EducationRecordAdapter;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.share.GetShareEducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.sync.SynEducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.util.DataHelper;
import com.galvovex.dps.view.eduactionrecord.util.DeleteRecordAsyncTask;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;

import java.util.ArrayList;
import java.util.List;

public class EducationRecordDialog {
	/** 同步完成后发送修改数据的通知 */
	public static final int REFRESH_ADAPTER = 1;
	/**
	 * Message codes handled by mHandler. REFRESH_ADAPTER and RELOAD_DATASOURCE reuse the values 1
	 * and 2, which also appear in the LOAD* state constants. They are compared only against
	 * message.what, so the overlap never mixes the two meanings.
	 */
	protected static final int NOTIFYDATASETCHANGED = 7;
	private static final int REFRESH_PROGRESSBAR = 3;
	private static final int SHOW_TOAST = 5;
	private static final int CHANGE_VIEW_STATE = 4;
	private static final int CHANGE_VIEW_DRAWABLE = 6;
	/**
	 * 用于分享数据一次性加载完毕之后展示给用户
	 */
	protected static final int GET_SHARE_DATA_FINISH = 8;
	/**
	 * Static, so AndroidUtils.transform runs once when the class loads. These sizes are used for
	 * the pad layout only; the phone layout replaces them with the full screen size.
	 */
	private static final int WIDTH = AndroidUtils.transform(400);
	private static final int HEIGHT = AndroidUtils.transform(700);
	
	
	private static final String TAG = "EducationRecordDialog";
	/** 标志全部加载，不过滤任何条目 */
	public static final int LOADALLRECORD = 0;
	/** 标志加载Share 过的笔记等信息 */
	public static final int LOADSHARERECORD = 1;
	/** 标志加载我的笔记 */
	public static final int LOADMYRECORD = 2;
	
	/** 同步完成后发送修改数据的通知 */
	public static final int RELOAD_DATASOURCE = 2;
	
	/** 当前按钮ID */
	private int mCurrentTopBtnId;
	/**
	 * The current top and bottom selections are stored as layout resource ids, not as indexes.
	 * Every filter method branches on these ids, so a new button needs a matching branch in each
	 * of those methods.
	 */
	private int mCurrentButtomBtnId;
	

	private Context       mContext;
	private int locationX;
	private int           locationY;
	private AlertDialog.Builder alert;

	/** 数据来源辅助类 */
	private DataHelper mDataHelper;
	private EducationRecordAdapter mAdapter;
	private Button            mAllRecordBtn;
	private Button            mEREdit;
	private Button mEFDelete;
	private Button            MEFinish;
	private Button            mSyncRecordBtn;
	private Button            mERNoteWidget;
	private Button            mERecordAllBtn;
	private Button            mERPageRecord;
	private Button            mERAllBookRecord;
	private Button            mERecordAnnotationBtn;
	private Button            mERRecordScreenBtn;
	private Button            mESelectAllBtn;
	private Button            mYRecordBtn;
	private Button            mShareRecordBtn;
	private Button            mERecordScreenCaptureBtn;
	private SearchView        mERSearchView;
	private ListView          mERListView;
	private Dialog            mDialog;
	private View              mLeftPanelLayout;
	private View              mEducationrecord_page_book_edit_sync_layout;      //锁定页、删除和取消
	private View              mEducationrecord_selectall_delete_finish_layout;  //全选、删除、完成

	/**
	 * Handler() with no Looper binds to the thread that constructs the dialog. The dialog must
	 * therefore be created on the UI thread, or the view updates below would run on the wrong
	 * thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message message) {
			// Each public post* style method below builds one of these codes; obj and arg1 carry
			// the target view, text, progress or resource id, depending on the code.
			switch (message.what) {
			case REFRESH_ADAPTER:
				// Guarantees a non-null source before re-filtering. This re-filters the existing
				// data without reloading it, which differs from RELOAD_DATASOURCE.
				if (mDataHelper.getDataSource() == null) {
					mDataHelper.setDataSource(new ArrayList<EducationRecord>());
				}
				justForSearch("", state);
				mAdapter.notifyDataSetChanged();
				break;
			case RELOAD_DATASOURCE:
				onChangeData();
				mAdapter.notifyDataSetChanged();
				break;
			// Expects obj to be a HorizontalProgressBarView and arg1 to be a percentage. Reaching
			// exactly 100 hides the bar, so a caller that jumps past 100 leaves the bar visible.
			case REFRESH_PROGRESSBAR:{
				 HorizontalProgressBarView progressBar = (HorizontalProgressBarView) message.obj;
				 if (progressBar != null) {
					int pro = message.arg1;
					 progressBar.setProgress(pro);
					 progressBar.postInvalidate();
					if (pro == 100) {
						 progressBar.setVisibility(View.GONE);
					}
				}
				 break;
			    }
			// arg1 must be a View visibility constant, as passed to changeViewState.
			case CHANGE_VIEW_STATE:
				((View)message.obj).setVisibility(message.arg1);
				break;
			case SHOW_TOAST:
				String string=(String)message.obj;
				Toast.makeText(mContext,string, Toast.LENGTH_SHORT).show();
				break;
			case CHANGE_VIEW_DRAWABLE:
				((View)message.obj).setBackgroundResource(message.arg1);
				break;
			case NOTIFYDATASETCHANGED:
				mAdapter.notifyDataSetChanged();
				break;
			case GET_SHARE_DATA_FINISH:
				// arg1 is the flag stored through setFlag. It is -1 for a whole-book request and
				// the page number for a page request, so a page number of 0 still gets the
				// per-page message.
				if (message.arg1 >= 0) {
					Toast.makeText(mContext, "请求本页分享数据完成", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(mContext, "请求全书分享数据完成", Toast.LENGTH_SHORT).show();
				}
				// A share fetch may have replaced or cleared the source, so the null guard is
				// repeated before the list is re-filtered with the current state and an empty
				// search.
				if (mDataHelper.getDataSource() == null)
					mDataHelper.setDataSource(new ArrayList<EducationRecord>());
				justForSearch("", state);
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Lets other classes post the public REFRESH_ADAPTER or RELOAD_DATASOURCE codes when their
	 * data changes.
	 */
	public Handler getmHandler() {
		return mHandler;
	}
	/**
	 * Goes through the handler so it can be called from a non-UI thread. Creating the Toast
	 * directly there could fail.
	 */
	public void showToast(String content){
		Message msg=new Message();
		msg.obj=content;
		msg.what=SHOW_TOAST;
		mHandler.sendMessage(msg);
	}
	/**
	 * 请求分享数据的回调，只在点击分享数据时
	 */
	private OnFinishGetShareData onFinishGetShareData = new OnFinishGetShareData() {
		// Remembers which request is running so the finish message can tell a page fetch from a
		// whole-book fetch. It starts at -1, the whole-book value.
		private int page_num = -1;
		@Override
		public void onFinishGetData() {
			// Posts rather than touching views directly, because the completion may arrive off the
			// UI thread.
			Message message = new Message();
			message.what = GET_SHARE_DATA_FINISH;
			message.arg1 = page_num;
			mHandler.sendMessage(message);
			LogTag.i(TAG, "已经获取全部缩略图");
		}

		@Override
		public void onFailedGetData(String reason) {
			// The failure reason becomes the toast text through the SHOW_TOAST case.
			Message message = new Message();
			message.what = SHOW_TOAST;
			message.obj=reason;
			mHandler.sendMessage(message);
		}

		@Override
		public void setFlag(int pageNum) {
			this.page_num = pageNum;
		}
	};
	
	// 表示是否选中全部
	private boolean isSelectAll = false;
	/** 当前笔记的状态用于控制 */
	public int      state = 2;                  
	
	private String mUserId;
	private String mBookId;
	private int pageNum;// 当前页编号
	private SharedPreferences sp = null;
	
	public EducationRecordAdapter getRecordAdapter() {
		return mAdapter;
	}



	/**
	 * @param context
	 * @param locationX
	 * @param locationY
	 */
	public EducationRecordDialog(Context context, int locationX, int locationY) {

		// Reads the ids from the "data" preferences once. If a key is missing, the id stays null
		// and is passed on as null to every helper and manager call.
		this.mContext = context;
		sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		mUserId = sp.getString("user_id",null);
		mBookId=sp.getString("bookID",null);

		mDataHelper = new DataHelper(mContext,mUserId);
	
		mAdapter = new EducationRecordAdapter(mContext, this);
		this.locationX = locationX;
		this.locationY = locationY;
		// Order matters: initliaze must create the views and the Dialog before bindEvent attaches
		// listeners to them.
		initliaze();
		bindEvent();
		// Set after bindEvent, which writes its own defaults to these two fields. These values
		// win, so the dialog opens on all types, current page, my records.
		mCurrentButtomBtnId= R.id.educationrecord_pagerecord;
		mCurrentTopBtnId=R.id.educationrecord_all;
		state=LOADMYRECORD;
		// pageNum is still 0 here. The first real page load happens in show(pageNum), which calls
		// initData again.
		initData();
		mAdapter.notifyDataSetChanged();
	}


	/**
	 * Posts the update so a download thread can report progress. pro is applied on the handler
	 * thread, and 100 hides the bar.
	 */
	public void refreshProgressBar(HorizontalProgressBarView view,int pro){
		
		Message msg=new Message();
		msg.what=REFRESH_PROGRESSBAR;
		msg.arg1=pro;
		msg.obj=view;
		mHandler.sendMessage(msg);
	}

	
	/**
	 * 改变视图的状态，让UI界面控件动态的变化，不用当作了解
	 * @param view 被改变状态的视图
	 * @param state 新状态
	 */
	public void changeViewState(View view, int state) {
		// Posted rather than applied directly so background code can change visibility safely.
		Message msg=new Message();
		msg.what=CHANGE_VIEW_STATE;
		msg.obj=view;
		msg.arg1=state;
		mHandler.sendMessage(msg);
	}

	/**
	 * Only refreshes the adapter; unlike REFRESH_ADAPTER, it does not re-filter the list.
	 */
	public void NotifyDataSetChanged() {
		Message msg=new Message();
		msg.what=NOTIFYDATASETCHANGED;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * resId travels in arg1 and is applied with setBackgroundResource on the handler thread.
	 */
	public void changeViewDrawable(View view,int resId){
		Message msg=new Message();
		msg.what=CHANGE_VIEW_DRAWABLE;
		msg.obj=view;
		msg.arg1=resId;
		mHandler.sendMessage(msg);
	}
	/**
	 * Loading data and filtering it are the same step at present; see onChangeData.
	 */
	private void initData() {
		onChangeData();
	}

	/**
	 * Edit mode swaps the two bottom button rows and tells the adapter to show selection state.
	 * INVISIBLE keeps each row's space in the layout.
	 */
	private void changeBottomViews(boolean isSelect){
		if(isSelect){
			mAdapter.setEdit(true);
			mEducationrecord_page_book_edit_sync_layout.setVisibility(View.INVISIBLE);
			mEducationrecord_selectall_delete_finish_layout.setVisibility(View.VISIBLE);
			
		}else {
			mAdapter.setEdit(false);
			mEducationrecord_page_book_edit_sync_layout.setVisibility(View.VISIBLE);
			mEducationrecord_selectall_delete_finish_layout.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 点击同步笔记按钮
	 */
	protected void onClickSyncRecordBtn() {
	 // Passes the user and book ids read in the constructor, together with this dialog instance.
	 SynEducationRecordManager.SyncEducationRecord(mContext, mUserId,mBookId, this);
		
	}

	

	/**
	 * 点击后改变字体大小来标注当前按钮
	 * @param id 
	 * @param view
	 */
	protected void onChangeTopBG(int id, View view) {
		// The float sizes go to setTextSize(float), which uses scaled pixels. The selected type
		// gets the bigger size, and the rest get the smaller one.
		float smallSize,bigSize;
		if (!DPSApplication.isPad) {
			smallSize=15;
			bigSize=17;
		}else {
			smallSize=20;
			bigSize=25;
		}
		// Only the clicked view's id decides the styling; the id argument is not read here.
		int viewId = view.getId();
		if (viewId == R.id.educationrecord_all) {
			mERecordAllBtn.setTextSize(bigSize);
			mERecordAnnotationBtn.setTextSize(smallSize);
			mERecordScreenCaptureBtn.setTextSize(smallSize);
			mERRecordScreenBtn.setTextSize(smallSize);
			mERNoteWidget.setTextSize(smallSize);
		} else if (viewId == R.id.educationrecord_annotation) {
			mERecordAllBtn.setTextSize(smallSize);
			mERecordAnnotationBtn.setTextSize(bigSize);
			mERecordScreenCaptureBtn.setTextSize(smallSize);
			mERRecordScreenBtn.setTextSize(smallSize);
			mERNoteWidget.setTextSize(smallSize);
		} else if (viewId == R.id.educationrecord_screencapture) {
			mERecordAllBtn.setTextSize(smallSize);
			mERecordAnnotationBtn.setTextSize(smallSize);
			mERecordScreenCaptureBtn.setTextSize(bigSize);
			mERRecordScreenBtn.setTextSize(smallSize);
			mERNoteWidget.setTextSize(smallSize);
		} else if (viewId == R.id.educationrecord_recordscreen) {
			mERecordAllBtn.setTextSize(smallSize);
			mERecordAnnotationBtn.setTextSize(smallSize);
			mERecordScreenCaptureBtn.setTextSize(smallSize);
			mERRecordScreenBtn.setTextSize(bigSize);
			mERNoteWidget.setTextSize(smallSize);
		} else if (viewId == R.id.educationrecord_notewidget) {
			mERecordAllBtn.setTextSize(smallSize);
			mERecordAnnotationBtn.setTextSize(smallSize);
			mERecordScreenCaptureBtn.setTextSize(smallSize);
			mERRecordScreenBtn.setTextSize(smallSize);
			mERNoteWidget.setTextSize(bigSize);
		}
		
		// Recording the selection here is what makes justForSearch filter by the newly chosen
		// type.
		mCurrentTopBtnId = view.getId();
	}
	
	/**
	 * 点击页注按钮
	 */
	protected void onClickPageRecordBtn() {
		// Only restyles; the caller decides whether to reload data for the page.
		mERAllBookRecord
				.setBackgroundResource(R.drawable.edu_share_btn_style);
		mERPageRecord
				.setBackgroundResource(R.drawable.edu_all_btn_style_selected);
		mERAllBookRecord.setTextColor(Color.rgb(0x00, 0x99, 0xff));
		mERPageRecord.setTextColor(Color.rgb(0xff, 0xff, 0xff));

	}

	/**
	 * 点击全书笔记按钮
	 */
	protected void onClickAllBookRecordBtn() {
		mERAllBookRecord
				.setBackgroundResource(R.drawable.edu_share_btn_style_selected);
		mERPageRecord.setBackgroundResource(R.drawable.edu_all_btn_style);
		mERAllBookRecord.setTextColor(Color.rgb(0xff, 0xff, 0xff));
		mERPageRecord.setTextColor(Color.rgb(0x00, 0x99, 0xff));
	}
	/**
	 * 点击分享笔记按钮
	 */
	protected void onClickShareRecordBtn() {
		// Marks the shared button as selected with white text, and gives the other two the
		// unselected style.
		mYRecordBtn.setBackgroundResource(R.drawable.edu_own_btn_style);
		mAllRecordBtn.setBackgroundResource(R.drawable.edu_all_btn_style);
		mShareRecordBtn
				.setBackgroundResource(R.drawable.edu_share_btn_style_selected);

		mYRecordBtn.setTextColor(Color.rgb(0x00, 0x99, 0xff));
		mAllRecordBtn.setTextColor(Color.rgb(0x00, 0x99, 0xff));
		mShareRecordBtn.setTextColor(Color.rgb(0xff, 0xff, 0xff));
		// Filters and shows the records already loaded first, so the list updates before the
		// remote fetch finishes.
		justForSearch("", state);
		mAdapter.notifyDataSetChanged();
		// Must come before the fetch below, which receives this list to fill.
		if (mDataHelper.getDataSource() == null)
			mDataHelper.setDataSource(new ArrayList<EducationRecord>());

		// 上一次请求结束后才发起新的请求
		if (mCurrentButtomBtnId == R.id.educationrecord_allBookrecord) {
			// The manager's state is static, so a fetch still running from any caller blocks a new
			// one. Instead of a second request, a wait toast is shown.
			if (GetShareEducationRecordManager.state == GetShareEducationRecordManager.FINISHED) {
				// For the whole book, both the flag and the page argument are -1.
				onFinishGetShareData.setFlag(-1);
				GetShareEducationRecordManager.getShareRecord(mContext, mDataHelper.getDataSource(), 
						mUserId, mBookId,-1, onFinishGetShareData);
			} else {
				Toast.makeText(mContext, "请等待，正在请求数据...", Toast.LENGTH_SHORT).show();
			}
		}else if (mCurrentButtomBtnId == R.id.educationrecord_pagerecord) {
			if (GetShareEducationRecordManager.state == GetShareEducationRecordManager.FINISHED) {
				// The flag keeps pageNum itself for the finish toast, but the manager receives
				// pageNum - 1. For example, page 5 sends 4.
				onFinishGetShareData.setFlag(pageNum);
				GetShareEducationRecordManager.getShareRecord(mContext, mDataHelper.getDataSource(), 
						mUserId, mBookId, pageNum - 1, onFinishGetShareData);
			} else {
				Toast.makeText(mContext, "请等待，正在请求数据...", Toast.LENGTH_SHORT).show();
			}
		}

	}
	/**
	 * 点击全部笔记按钮
	 */
	protected void onClickAllRecordBtn() {
		mYRecordBtn.setBackgroundResource(R.drawable.edu_own_btn_style);
		mAllRecordBtn
				.setBackgroundResource(R.drawable.edu_all_btn_style_selected);
		mShareRecordBtn.setBackgroundResource(R.drawable.edu_share_btn_style);
		mYRecordBtn.setTextColor(Color.rgb(0x00, 0x99, 0xff));
		mAllRecordBtn.setTextColor(Color.rgb(0xff, 0xff, 0xff));
		mShareRecordBtn.setTextColor(Color.rgb(0x00, 0x99, 0xff));
		justForSearch("", state);
		mAdapter.notifyDataSetChanged();
		// The null guard runs after filtering here, so filtering relies on the helper tolerating a
		// null source.
		if (mDataHelper.getDataSource() == null)
			mDataHelper.setDataSource(new ArrayList<EducationRecord>());

	}
	/**
	 * 点击本人笔记按钮
	 */
	protected void onClickMyRecordBtn() {
		// Unlike the other two panel handlers, this one neither fetches data nor checks the data
		// source for null.
		mYRecordBtn.setBackgroundResource(R.drawable.edu_own_btn_style_selected);
		mAllRecordBtn.setBackgroundResource(R.drawable.edu_all_btn_style);
		mShareRecordBtn.setBackgroundResource(R.drawable.edu_share_btn_style);
		mYRecordBtn.setTextColor(Color.rgb(0xff, 0xff, 0xff));
		mAllRecordBtn.setTextColor(Color.rgb(0x00, 0x99, 0xff));
		mShareRecordBtn.setTextColor(Color.rgb(0x00, 0x99, 0xff));
		justForSearch("", state);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Delete is offered only if at least one entry in the adapter's selection array is true.
	 */
	private void onDelete() {
		SparseBooleanArray checkItem = mAdapter.getSelectedArray();
		if (checkItem != null && checkItem.size() > 0) {
			int len = checkItem.size();
			// Stops at the first true entry, so doDelete runs at most once. The "select something"
			// toast fires only when the last entry is also false. For example, with {0:false,
			// 3:true}, the second entry triggers the delete.
			for (int i = 0; i < len; i++) {
				if (checkItem.get(checkItem.keyAt(i))) {
					doDelete();
					break;
				} else if (i == len - 1) {
					Toast.makeText(mContext, "请选择要删除的内容",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(mContext, "您没有内容要删除", Toast.LENGTH_SHORT).show();
		}
	};
	
	
	protected void onSelectAll() {
		// An empty or null list leaves the selection unchanged.
		List<EducationRecord> itemList=mAdapter.getList();
		if(itemList==null||itemList.size()==0)return;
		
		SparseBooleanArray checkArray = mAdapter.getSelectedArray();
	
		int i = 0;
		int len = checkArray.size();
		// Only keys already in the selection array are updated, and each key is used as an index
		// into the adapter list, so every key must be below the list size. Records with a null or
		// empty id stay unselected.
		for (i = 0; i < len; i++) {
			if(itemList.get(checkArray.keyAt(i)).getId()!=null
					&&!itemList.get(checkArray.keyAt(i)).getId().equals("")){
				checkArray.put(checkArray.keyAt(i), true);
			}
		}
		// Drives the toggle in the select-all click handler: the next click deselects.
		isSelectAll = true;
	}

	protected void onDeselectAll() {
		List<EducationRecord> itemList=mAdapter.getList();
		if(itemList==null)return;
		
		SparseBooleanArray checkArray = mAdapter.getSelectedArray();
		int i = 0;
		int len = checkArray.size();
		// Mirrors onSelectAll: only existing keys whose record has a non-empty id are cleared.
		for (i = 0; i < len; i++) {
			if(itemList.get(checkArray.keyAt(i)).getId()!=null
					&&!itemList.get(checkArray.keyAt(i)).getId().equals("")){
				checkArray.put(checkArray.keyAt(i), false);
			}
		}
		isSelectAll = false;
	}

	/**
	 * 当前页改变时重新过滤菜单条目
	 */
	public void onChangeData() {
		// Any exception from loading or filtering is printed and swallowed, which leaves the
		// adapter showing its previous list.
		try {
			// Reloads the helper's data for the whole book or for pageNum. If the bottom id
			// matches neither, the old data stays.
			if (mCurrentButtomBtnId == R.id.educationrecord_allBookrecord) {
				mDataHelper.initAllInTextBook(mUserId,mBookId);
			} else if (mCurrentButtomBtnId== R.id.educationrecord_pagerecord) {
				mDataHelper.initAllInPage(mUserId,mBookId,pageNum);
			}

			// Re-runs the panel handler for the current state. In the shared state, this starts a
			// new share fetch on every page change or mode change.
			switch (state) {
			case LOADALLRECORD:
				onClickAllRecordBtn();
				break;
			case LOADSHARERECORD:
				onClickShareRecordBtn();
				break;
			case LOADMYRECORD:
				onClickMyRecordBtn();
				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 按照类型重新过滤列表
	 * @param type
	 * @param searchText 搜索关键字
	 */
	private void onClickBtnByType(int type, String searchText ,int state) {
		try {
			// A null search text and an empty one are treated the same and fall through to the
			// unfiltered type query.
			if (searchText != null && !searchText.equals("")) {
				// The whole-book queries take pageNum, but the page queries do not; they work on
				// what initAllInPage loaded for the page.
				if (mCurrentButtomBtnId == R.id.educationrecord_allBookrecord) {
					mAdapter.setList(mDataHelper.getEducationRecordBySearchByTypeInTextBook
							(pageNum,
									type, searchText,state));
				} else if (mCurrentButtomBtnId == R.id.educationrecord_pagerecord) {
					mAdapter.setList(mDataHelper.getEducationRecordBySearchByTypeInPage(
							type, searchText, state));
				}
			} else {
				if (mCurrentButtomBtnId == R.id.educationrecord_allBookrecord) {
					mAdapter.setList(mDataHelper.getAllInTextBookByType
							(pageNum, type,state));
				} else if (mCurrentButtomBtnId == R.id.educationrecord_pagerecord) {
					mAdapter.setList( mDataHelper.getAllInPageByType(type, state));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 过滤全部类型的列表
	 * @param searchText
	 */
	private void onClickAllBtn(String searchText, int state) {
		try {
			// Same four-way split as onClickBtnByType, but without a type filter.
			if (searchText != null && !searchText.equals("")) {
				if (mCurrentButtomBtnId == R.id.educationrecord_allBookrecord) {
					mAdapter.setList(mDataHelper.getEducationRecordBySearchInAllTextbook(
							pageNum, searchText, state));
				} else if (mCurrentButtomBtnId == R.id.educationrecord_pagerecord) {
					mAdapter.setList( mDataHelper.getEducationRecordBySearchInPage(
							searchText, state));
				}
			} else {
				if (mCurrentButtomBtnId == R.id.educationrecord_allBookrecord) {
					mAdapter.setList(mDataHelper.getAllInTextBook(pageNum,
							state));
				} else if (mCurrentButtomBtnId == R.id.educationrecord_pagerecord) {
					mAdapter.setList(mDataHelper.getAllInPage(state));

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 显示笔记管理侧拉
	 */
	public void show(int pageNum) {

		// A call while the dialog is already open is ignored, including its pageNum.
		if (!mDialog.isShowing()) {
			// Phones get a full-screen window with the status bar hidden.
			if (!DPSApplication.isPad) {
				AndroidUtils.getScreenWidthAndHeight(mContext);
				Window dailogWindow = mDialog.getWindow();
				WindowManager.LayoutParams windowParams = dailogWindow
						.getAttributes();
				windowParams.x = 0;
				windowParams.y = 0;
				windowParams.width = WindowManager.LayoutParams.FILL_PARENT;
				windowParams.height = WindowManager.LayoutParams.FILL_PARENT;
				mDialog.onWindowAttributesChanged(windowParams);

				Window window = mDialog.getWindow();
				window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}else if (Build.MODEL.equals("U808 Quad") 
					&& mContext.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {//横屏
				
				// For one device model in landscape, the panel is anchored top-right and stretched
				// to the bottom of the screen.
				Window window1=mDialog.getWindow();
				window1.setGravity(Gravity.TOP|Gravity.RIGHT);
				WindowManager.LayoutParams lp = window1.getAttributes();
				int[] point=AndroidUtils.getScreenWidthAndHeight(mContext);
				lp.x=AndroidUtils.transform(15);
				lp.y=locationY+AndroidUtils.transform(40);
				lp.width=WIDTH;
				// The height is the screen height minus the top offset, so the panel ends at the
				// screen's bottom edge.
				lp.height=point[1]-lp.y;
				
			}
			// pageNum is stored before initData so the reload uses the page the dialog was opened
			// for.
			mDialog.show();
			this.pageNum = pageNum;
			initData();
		}
	}
	/**
	 * 关闭对话框
	 */
	public void dismiss() {
		// Any listener set through registOnDismissListener fires from this.
		mDialog.dismiss();
	}
	/**
	 * Dispatches on the selected top button. If the id matches none of them, the adapter list is
	 * left unchanged.
	 */
	private void justForSearch(String searchText, int state) {
		try {
			if (mCurrentTopBtnId == R.id.educationrecord_all) {
				onClickAllBtn(searchText, state);
			} else if (mCurrentTopBtnId == R.id.educationrecord_annotation) {
				onClickBtnByType(EducationRecordUtil.ANNOTATION_TYPE, searchText, state);
			} else if (mCurrentTopBtnId == R.id.educationrecord_screencapture) {
				onClickBtnByType(EducationRecordUtil.SCREEN_CAPTURE_TYPE, searchText, state);
			} else if (mCurrentTopBtnId == R.id.educationrecord_notewidget) {
				onClickBtnByType(EducationRecordUtil.NOTE_WIDGET_TYPE, searchText, state);
			} else if (mCurrentTopBtnId == R.id.educationrecord_recordscreen) {
				onClickBtnByType(EducationRecordUtil.RECORD_SCREEN_TYPE,searchText, state);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Every button shares one listener that branches on the view id, so a new button also needs a
	 * branch in onClickListener.
	 */
	private void bindEvent() {
		mERecordAllBtn.setOnClickListener(onClickListener);
		mERecordAnnotationBtn.setOnClickListener(onClickListener);
		mERecordScreenCaptureBtn.setOnClickListener(onClickListener);
		mERNoteWidget.setOnClickListener(onClickListener);
		mERAllBookRecord.setOnClickListener(onClickListener);
		mERPageRecord.setOnClickListener(onClickListener);
		mEREdit.setOnClickListener(onClickListener);
		mSyncRecordBtn.setOnClickListener(onClickListener);
		MEFinish.setOnClickListener(onClickListener);
		mEFDelete.setOnClickListener(onClickListener);
		mERRecordScreenBtn.setOnClickListener(onClickListener);
		mESelectAllBtn.setOnClickListener(onClickListener);
		mShareRecordBtn.setOnClickListener(onClickListener);
		mAllRecordBtn.setOnClickListener(onClickListener);
		mYRecordBtn.setOnClickListener(onClickListener);

		// Both callbacks trim the text and re-filter with the current state, so the list follows
		// every keystroke and submitting adds nothing new.
		mERSearchView
				.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

					// 搜索框点击搜索的时候
					@Override
					public boolean onQueryTextSubmit(String query) {
						String searchQuery = query.trim();
						justForSearch(searchQuery,state);
						mAdapter.notifyDataSetChanged();
						// Returning false leaves the SearchView's default handling in place.
						return false;
					}
 //用户输入字符时候的监听事件
					@Override
					public boolean onQueryTextChange(String newText) {
						String searchQuery = newText.trim();
						
						justForSearch(searchQuery,state);
						mAdapter.notifyDataSetChanged();
						return false;
					}
				});
		// These defaults are overwritten by the constructor right after this method returns.
		mCurrentTopBtnId = R.id.educationrecord_annotation;
		mCurrentButtomBtnId = R.id.educationrecord_pagerecord;
	}
	/**
	 * Each branch updates the selection fields or the edit mode first. The adapter notification at
	 * the end then redraws the list.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.educationrecord_all) {
				// Picking a type filters with an empty search text, so the list shows every record
				// of that type under the current state.
				onChangeTopBG(mCurrentTopBtnId, v);
				onClickAllBtn("", state);
			} else if (id == R.id.educationrecord_annotation) {
				onChangeTopBG(mCurrentTopBtnId, v);
				onClickBtnByType(EducationRecordUtil.ANNOTATION_TYPE, "", state);
			} else if (id == R.id.educationrecord_screencapture) {
				onChangeTopBG(mCurrentTopBtnId, v);
				onClickBtnByType(EducationRecordUtil.SCREEN_CAPTURE_TYPE, "", state);
			} else if (id == R.id.educationrecord_recordscreen) {
				onChangeTopBG(mCurrentTopBtnId, v);
				onClickBtnByType(EducationRecordUtil.RECORD_SCREEN_TYPE, "", state);
			} else if (id == R.id.educationrecord_notewidget) {
				onChangeTopBG(mCurrentTopBtnId, v);
				onClickBtnByType(EducationRecordUtil.NOTE_WIDGET_TYPE, "", state);
			} else if (id == R.id.educationrecord_allBookrecord) {
				// The button is restyled on every click, but data is reloaded only when the
				// page/book mode actually changes.
				onClickAllBookRecordBtn();
				if (mCurrentButtomBtnId != R.id.educationrecord_allBookrecord) {
					mCurrentButtomBtnId = v.getId();
					onChangeData();
				}
			} else if (id == R.id.educationrecord_pagerecord) {
				onClickPageRecordBtn();
				if (mCurrentButtomBtnId != R.id.educationrecord_pagerecord) {
					mCurrentButtomBtnId = v.getId();
					onChangeData();
				}
			}else if (id == R.id.educationrecord_edit) {
				// Enters edit mode; the finish branch leaves it.
				changeBottomViews(true);
			}else if (id == R.id.educationrecord_sync_btn) {
				onClickSyncRecordBtn();
			}else if (id == R.id.educationrecord_finish) {
				changeBottomViews(false);
			}else if (id == R.id.educationrecord_delete) {
				onDelete();
			}else if (id == R.id.educationrecord_selectall) {
				// Does nothing when the list is empty. Otherwise it alternates between selecting
				// and deselecting, based on isSelectAll.
				if(mAdapter.getList()!=null&&mAdapter.getList().size()>0){
					if(isSelectAll){
						onDeselectAll();
					}else {
						onSelectAll();
					}
				}
				
			}else if (id == R.id.educationrecord_left_panel_own) {//本人笔记被点击
				// The state is set before the panel handler runs, because that handler filters by
				// state.
				state=LOADMYRECORD;
				mEREdit.setVisibility(View.VISIBLE);
				onClickMyRecordBtn();
			}else if (id == R.id.educationrecord_left_panel_all) {//全部笔记被点击
				state=LOADALLRECORD;
				mEREdit.setVisibility(View.VISIBLE);
				onClickAllRecordBtn();
			}else if (id == R.id.educationrecord_left_panel_share) {//shar过的笔记
				// Shared records are not editable here, so edit mode is closed and the edit button
				// hidden before the share fetch starts.
				state=LOADSHARERECORD;
				if(mAdapter.isEdit()){
					changeBottomViews(false);
				}
				mEREdit.setVisibility(View.INVISIBLE);
				onClickShareRecordBtn();
			}
			mAdapter.notifyDataSetChanged();
		}

	};

	/**
	 * 初始化布局
	 */
	public void initliaze() {
		// Builds the whole view tree and the Dialog. Every view field is assigned here, so it must
		// run before any other method touches them.
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View educationrecordview=null;
		// Both pad branches inflate the same layout; only phones use a separate one.
		if(DPSApplication.isPad){
			if (Build.MODEL.equals("U808 Quad")) {
				educationrecordview=inflater.inflate(R.layout.educationrecord_new, null);
			}else {//款平板
				educationrecordview=inflater.inflate(R.layout.educationrecord_new, null);
			}
		}else {//手机
			educationrecordview=inflater.inflate(R.layout.educationrecord_phone, null);	
		}

		// Phones add a title bar to this layout further down.
		RelativeLayout educationRecordLayout = (RelativeLayout) educationrecordview.findViewById(R.id.rl_educationrecord);
		mERecordAllBtn = (Button) educationrecordview
				.findViewById(R.id.educationrecord_all);
		mERecordAnnotationBtn = (Button) educationrecordview
				.findViewById(R.id.educationrecord_annotation);
		mERecordScreenCaptureBtn = (Button) educationrecordview
				.findViewById(R.id.educationrecord_screencapture);
		mERNoteWidget = (Button) educationrecordview
		.findViewById(R.id.educationrecord_notewidget);
		mERRecordScreenBtn = (Button) educationrecordview
				.findViewById(R.id.educationrecord_recordscreen);
		mERAllBookRecord = (Button) educationrecordview
				.findViewById(R.id.educationrecord_allBookrecord);
		mERPageRecord = (Button) educationrecordview
				.findViewById(R.id.educationrecord_pagerecord);
		// Runs after both bottom buttons are found, so the dialog starts with the current-page
		// button styled as selected.
		onClickPageRecordBtn();
		mEREdit = (Button) educationrecordview
				.findViewById(R.id.educationrecord_edit);
		mSyncRecordBtn = (Button) educationrecordview
				.findViewById(R.id.educationrecord_sync_btn);
		mSyncRecordBtn.setVisibility(View.VISIBLE);
		// The search field's text size is set by walking the SearchView's internal children by
		// position. The casts there depend on that exact hierarchy.
		mERSearchView = (SearchView) educationrecordview
				.findViewById(R.id.educationRecord_searchView);
		
		// 搜索框内部的输入框
		AutoCompleteTextView searchTextView=(AutoCompleteTextView)((LinearLayout)((LinearLayout)((LinearLayout)mERSearchView.getChildAt(0)).getChildAt(2)).getChildAt(1)).getChildAt(0);
		searchTextView.setTextSize(13.0f);

		mERListView = (ListView) educationrecordview
				.findViewById(R.id.educationrecord_listView);
		MEFinish = (Button) educationrecordview
				.findViewById(R.id.educationrecord_finish);
		mEFDelete = (Button) educationrecordview
				.findViewById(R.id.educationrecord_delete);
		/**锁定页、删除、完成按钮的布局*/
		mEducationrecord_page_book_edit_sync_layout = (View) educationrecordview
		.findViewById(R.id.educationrecord_page_book_edit_sync_layout);
		/**全选、删除、完成按钮的布局*/
		mEducationrecord_selectall_delete_finish_layout = (View) educationrecordview
				.findViewById(R.id.educationrecord_selectall_delete_finish_layout);
		mESelectAllBtn = (Button) educationrecordview
				.findViewById(R.id.educationrecord_selectall);
		
		
		mLeftPanelLayout = (View) educationrecordview
		.findViewById(R.id.educationrecord_top_panel_layout);
		mYRecordBtn = (Button) educationrecordview
				.findViewById( R.id.educationrecord_left_panel_own);
		mAllRecordBtn = (Button) educationrecordview
		.findViewById( R.id.educationrecord_left_panel_all);
		mShareRecordBtn = (Button) educationrecordview
		.findViewById(R.id.educationrecord_left_panel_share);
		mLeftPanelLayout.setVisibility(View.VISIBLE);
		mYRecordBtn.setVisibility(View.VISIBLE);
		mAllRecordBtn.setVisibility(View.VISIBLE);
		mShareRecordBtn.setVisibility(View.VISIBLE);
		// The adapter was created in the constructor before this call, so the list is bound to it
		// right away.
		mERListView.setAdapter(mAdapter);
		mDialog = new Dialog(mContext, R.style.educationrecord);
		mDialog.setContentView(educationrecordview);
		Window window = mDialog.getWindow();

		// Pad placement: top-right, shifted down from locationY by a scaled margin, with size
		// WIDTH by HEIGHT.
		window.setGravity(Gravity.TOP|Gravity.RIGHT);
		WindowManager.LayoutParams lp = window.getAttributes();  
		lp.x = AndroidUtils.transform(15);
		lp.y = locationY+AndroidUtils.transform(40);
		lp.width = WIDTH;
		lp.height = HEIGHT;
		
		
		// Phones override the pad placement with the full screen size and build a title bar in
		// code.
		if (!DPSApplication.isPad) {//手机
			lp.x = 0;
			lp.y = 0;
			int[] screenWidthAndHeight = AndroidUtils
					.getScreenWidthAndHeight(mContext);
			lp.width=screenWidthAndHeight[0];
			lp.height=screenWidthAndHeight[1];
			// An opaque background so the full-screen window does not show what is behind it.
			educationRecordLayout.setBackgroundDrawable(new ColorDrawable(Color.WHITE));//设置背景颜色用于无动画的出现弹窗
			
			RelativeLayout.LayoutParams title_lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,AndroidUtils.transform(40));
			
			
			
			RelativeLayout rl_titlebg=new RelativeLayout(mContext);
			rl_titlebg.setLayoutParams(title_lp);
			Drawable title_bg=mContext.getResources().getDrawable(R.drawable.kernel_bar_bg_h_new);
			rl_titlebg.setBackgroundDrawable(title_bg);
			
			ImageView iv_return=new ImageView(mContext);
			Drawable drawable=mContext.getResources().getDrawable(R.drawable.topmenu_returnshelf_selector);
			iv_return.setBackgroundDrawable(drawable);
			rl_titlebg.addView(iv_return);
			RelativeLayout.LayoutParams iv_lp=new RelativeLayout.LayoutParams(AndroidUtils.transform(40),AndroidUtils.transform(40));
			iv_lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			iv_return.setLayoutParams(iv_lp);
			// The return icon only dismisses the dialog; see mImageClickListener.
			iv_return.setOnClickListener(mImageClickListener);
			
			
			TextView tv_title=new TextView(mContext);
			tv_title.setText("笔记管理");
			tv_title.setTextColor(Color.WHITE);
			tv_title.setTextSize(20);
			tv_title.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams tv_lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			tv_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			tv_lp.topMargin=10;
			tv_title.setLayoutParams(tv_lp);
			rl_titlebg.addView(tv_title);
			
			educationRecordLayout.addView(rl_titlebg);
			
		}
		// Applies whichever placement was chosen above.
		window.setAttributes(lp);
		mDialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 255);
		// 设置点击外围可取消
		mDialog.setCanceledOnTouchOutside(true);
	}
	/**
	 * 删除按钮被点击
	 */
	private void doDelete() {
		// The builder is created once and reused, so later deletes show a dialog with the same
		// buttons and callbacks.
		if (alert == null) {
			alert = new AlertDialog.Builder(mContext).setTitle("提示");
			alert.setMessage("是否要删除？");
			alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Deletion runs in a task that receives the adapter and this dialog; the
					// dialog itself does not remove items from the list.
					new DeleteRecordAsyncTask(mContext,mAdapter,EducationRecordDialog.this).execute();
				}
			});
			alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			alert.show();
		} else {
			alert.show();
		}
	}
	/**
	 * Lets an owner react when the dialog closes by any route: back, an outside touch, the return
	 * icon or dismiss().
	 */
	public interface onDialogDismissListener{
		void onDialogDismiss();
	} 
	private onDialogDismissListener onDialogDismissListener;
	/**
	 * Each call replaces the previous listener. The Dialog's own dismiss listener is installed
	 * again each time.
	 */
	public void registOnDismissListener(onDialogDismissListener onDialogDismissListener) {
		this.onDialogDismissListener=onDialogDismissListener;
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Reads the field at dismiss time, so the listener that was registered last is the
				// one notified.
				if (EducationRecordDialog.this.onDialogDismissListener != null)
					EducationRecordDialog.this.onDialogDismissListener.onDialogDismiss();
			}
		});
	}
	
	/**
	 * 监听分享数据是否获取完毕的回调接口，
	 * 获取完成时执行onFinishGetData()
	 */
	public interface OnFinishGetShareData{
		/**
		 * The share fetch reports completion or failure through these callbacks. setFlag is called
		 * before each request so the completion can tell a page fetch from a whole-book fetch.
		 */
		public void onFinishGetData();
		public void onFailedGetData(String reason);
		public void setFlag(int pageNum);
	}
	
	
	/**
	 * Used only by the phone title bar's return icon.
	 */
	View.OnClickListener mImageClickListener=new	View.OnClickListener(){
		@Override
		public void onClick(View v) {
			mDialog.dismiss();
		}
	};
}
