/*
 * Lists the current user's recordings for one page and plugin in a ListView, loading
 * EducationRecord rows through RecorderSQLiteDatabase. The user and book ids come from the "data"
 * shared preferences. Each row's label is built from the record's creation time. A tap reports a
 * behaviour and passes the record to IOnItemClickListener. A long press asks for confirmation,
 * then deletes the row, notifies IOnItemLongClickListener, reloads and reports the new count.
 * onDestory closes the database and onRender reopens it.
 */
package com.galvovex.dps.view.plugins.recoder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.dps.db.cf.business.RecorderSQLiteDatabase;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.plugins.common.ItemOnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class RecordListView {
	private final String TAG = "RecordListView";
	private Context mContext;
	private int mPageNum;
	private List<EducationRecord> mFilePaths = null;
	private RecorderSQLiteDatabase mSqLiteDatabase = null;// 数据库封装类的调用
	private RecorderListAdapter mAdapter = null;// 列表适配器
	private ListView mListview = null;
	private int mPluginID;
	private IOnItemClickListener iListener;// 列表项单击事件
	private IOnItemLongClickListener iLongListener;// 列表项长按单击事件
	private String mUserID;
	private String mBookID;
	private ItemOnItemClickListener mOnItemClickListener = new ItemOnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			HashMap<String, Object> ext = new HashMap<String, Object>();
			ext.put("behaviorFun", 11);
			readPluginInfo(22, ext, mPluginID);

			// position indexes mFilePaths directly, so it must match what the adapter is showing;
			// iListener must be set before the first tap.
			EducationRecord record = mFilePaths.get(position);
			iListener.onItemClick(record, position);

		}
	};
	private AdapterView.OnItemLongClickListener mOnItmeItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			showDeleteDialog(position);
			// Returning true consumes the long press.
			return true;
		}
	};

	public RecordListView(Context context, int page, int pluginId) {
		mContext = context;
		mPageNum = page;
		mPluginID = pluginId;
		mListview = (ListView) LayoutInflater.from(mContext).inflate(R.layout.recorder_file_list, null);
		mSqLiteDatabase = new RecorderSQLiteDatabase(mContext);
		SharedPreferences sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);

		// These fallback ids apply when the preferences lack the keys, and the database query then
		// uses them as given.
		mUserID = sp.getString("user_id", "unknowUser");
		mBookID = sp.getString("bookID", "unknowBook");
		mFilePaths = mSqLiteDatabase.getRecorderFilesPath(mUserID, mBookID, mPageNum, mPluginID);// 连接数据库进行查询
		// A null result becomes an empty list, so the adapter and click lookups have a list to
		// read.
		if (mFilePaths == null) {
			mFilePaths = new ArrayList<EducationRecord>();
		}
		mAdapter = new RecorderListAdapter();
		mListview.setAdapter(mAdapter);

		mListview.setOnItemClickListener(mOnItemClickListener);
		mListview.setOnItemLongClickListener(mOnItmeItemLongClickListener);
	}

	public View getViews() {
		LogTag.i(TAG, "mlistView.getAdapter()=" + (mListview.getAdapter() == null));
		return mListview;
	}

	/**
	 * getTimeCreated is read as milliseconds since the epoch, and the time part uses hyphens
	 * instead of colons.
	 */
	public static String getStringDate(EducationRecord record) {
		Date current = new Date(record.getTimeCreated());
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.CHINA);
		return df.format(current);
	}

	private String getFileName(EducationRecord record) {
		// The timestamp and "record.amr" are joined with no separator.
		return getStringDate(record) + "record.amr";
	}

	public void setOnCustomItemListener(IOnItemClickListener listener) {
		iListener = listener;
	}

	public void setOnCustomItemLongClickListener(IOnItemLongClickListener listener) {
		iLongListener = listener;
	}

	class ViewHolder {
		TextView txtRecordFileName;
	}

	class RecorderListAdapter extends BaseAdapter {

		LayoutInflater inflater = LayoutInflater.from(mContext);

		@Override
		public int getCount() {
			// Null-checked because releaseResource and refreshRecordList can both leave mFilePaths
			// null.
			return mFilePaths == null ? 0 : mFilePaths.size();
		}

		@Override
		public Object getItem(int position) {
			return mFilePaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			final View view;
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.recorder_list_item, null);
				holder.txtRecordFileName = (TextView) view.findViewById(R.id.txt_recorder_list_item);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			}
			LogTag.i(TAG, "position=" + position);
			holder.txtRecordFileName.setText(getFileName(mFilePaths.get(position)));
			return view;
		}
	}

	public interface IOnItemLongClickListener {
		public void onItemLongClick(EducationRecord path, int position);
	}

	public void showDeleteDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("确定要删除该录音文件吗？");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The row is deleted first, and the listener then gets the same record and
				// position before the reload shifts the list; iLongListener must already be set.
				mSqLiteDatabase.deleteRecordFileByPath(mFilePaths.get(position));// 通过path将数据库里的录音文件信息删除
				iLongListener.onItemLongClick(mFilePaths.get(position), position);
				refreshRecordList();
			}
		});
		builder.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}

	public void refreshRecordList() {
		// The list is replaced with a fresh query, and a null result is reported as a count of 0;
		// iListener must be set.
		mFilePaths = mSqLiteDatabase.getRecorderFilesPath(mUserID, mBookID, mPageNum, mPluginID);
		mAdapter.notifyDataSetChanged();
		if (mFilePaths == null) {
			iListener.getRecordCount(0);
		} else {
			iListener.getRecordCount(mFilePaths.size());
		}

	}

	public interface IOnItemClickListener {
		public void onItemClick(EducationRecord path, int position);

		public void getRecordCount(int count);
	}

	/** 数据库已关闭时重新打开 */
	public void onRender() {
		// 非空判断，以Java的开销换取安全
		if (mSqLiteDatabase == null) {
			mSqLiteDatabase = new RecorderSQLiteDatabase(mContext);
		}

	}

	public void onDestory() {
		if (mSqLiteDatabase != null) {
			mSqLiteDatabase.close();
			mSqLiteDatabase = null;
		}
	}

	/**
	 * After this, getCount reports 0 because mFilePaths is null.
	 */
	public void releaseResource() {
		if (mFilePaths != null) {
			mFilePaths.clear();
		}
		mFilePaths = null;
		if (mAdapter != null) {
			mAdapter = null;
		}
	}

}
