/*
 * Backs the education-record list. getView builds one of two row kinds: a header bar for records
 * whose id is null or empty, or a full item row filled from the record and its JSON meta. Row
 * click listeners depend on edit mode, share state and whether the meta still carries a zipurl.
 * The list, the position-to-checked map and the edit flag are shared state that callers set
 * through setList, setIsSelected and setEdit. getCount reports zero until setList supplies a list.
 * Clicking a row can toggle its checkbox, open a picture preview, or dismiss the owning dialog and
 * move the hosting ReaderActivity or ViewerActivity to the record's page before showing it.
 * Downloads and shares run through DownloadFileManager and ShareEducationRecordManager, and
 * DownloadListenerImpl and OnClickShareBtn update the record and the dialog when they end.
 */
package com.galvovex.dps.view.eduactionrecord.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.core.ViewerActivity;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.core.readerpage.view.ReaderPageView;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.download.DownloadListener;
import com.galvovex.dps.utils.download.downloadfile.DownloadFileManager;
import com.galvovex.dps.utils.image.ImageWorker;
import com.galvovex.dps.utils.statistic.StatisticDataUtil;
import com.galvovex.dps.view.controlpanel.IGeneralButtonListener;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.dao.IEducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.share.ShareEducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.share.UploadShareManager;
import com.galvovex.dps.view.eduactionrecord.sync.DownloadEducationManager;
import com.galvovex.dps.view.eduactionrecord.ui.EducationRecordDialog;
import com.galvovex.dps.view.eduactionrecord.ui.HorizontalProgressBarView;
import com.galvovex.dps.view.eduactionrecord.ui.ShowPictureDialog;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EducationRecordAdapter extends BaseAdapter {

	/**
	 * Tag for the LogTag messages written on rename and on meta JSON parse failures.
	 */
	private static final String TAG = "EducationRecordAdapter";
	private final LayoutInflater mInflater; // Stores the layout inflater
	/** 上下文对象 */
	private Context mContext;
	
	/** 显示图片的Dialog */
	private ShowPictureDialog mDialog;
	// 键值对：
	// <位置,状态>
	private SparseBooleanArray mSelectedMap;
	/**
	 * 获取选中的map
	 * 
	 * @return
	 */
	public SparseBooleanArray getSelectedArray() {
		// Returns the live map, so changes a caller makes here are what getView and
		// OnClickCheckBoxListener read next.
		return mSelectedMap;
	}
	/**
	 * 获取list
	 * 
	 * @return
	 */
	public synchronized List<EducationRecord> getList() {
		// Returns the adapter's own list reference, so removing entries through it changes what
		// getCount and getView report.
		return mDataList;
	}
	// 当前的编辑状态
	private boolean isEdit = false;

	/**
	 * Thumbnail bounds of 90 by 70, passed to every ImageWorker.loadImage call in this adapter.
	 */
	private static final int IMG_WIDTH = 90;
	private static final int IMG_HEIGHT = 70;

	/** 属性配置 */
	private SharedPreferences mSharedPreferences = null;
	/** 教育记录数据 */
	private List<EducationRecord> mDataList;
	private ImageWorker mImageWork;
	/**
	 * The dialog hosting this list. The adapter calls back into it for toasts, progress-bar
	 * refresh, share-button drawable changes, dismissal before page navigation, and a dataset
	 * refresh after a download.
	 */
	private EducationRecordDialog mEducationRecordDialog;
	/**
	 * 加载
	 * 
	 * @param context
	 * @param eduactionRecordDialog
	 */
	public EducationRecordAdapter(Context context, EducationRecordDialog eduactionRecordDialog) {
		mSharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mImageWork = new ImageWorker(mContext, 1);
		mSelectedMap = new SparseBooleanArray();
		mEducationRecordDialog = eduactionRecordDialog;
	}

	/**
	 * Lets the rename dialog's positive button refresh the rows so the new name shows at once.
	 */
	private void dataChanged() {
		notifyDataSetChanged();
	}

	/**
	 * 设置选中的map
	 * 
	 * @param selectedMap
	 */
	public void setIsSelected(SparseBooleanArray selectedMap) {
		// Replaces the current map. A later setList or reFreshCheckBoxs clears whichever map is
		// current, including one passed in here.
		this.mSelectedMap = selectedMap;
	}

	/**
	 * 获取是否编辑
	 * 
	 * @return
	 */
	public boolean isEdit() {
		return isEdit;
	}

	/**
	 * 设置是否编辑
	 * 
	 * @param isEdit
	 */
	public void setEdit(boolean isEdit) {
		// Does not refresh the list. getView reads isEdit only while binding, so rows show or hide
		// their edit controls only after the next notifyDataSetChanged.
		this.isEdit = isEdit;
	}

	/**
	 * 移除缓存图片
	 * 
	 * @param imagePath
	 */
	public void removeImageCacheByPath(String imagePath) {
		// Delegates to ImageWorker.removeImage with the same kind of path that loadImage receives
		// here: the record's recordIcon.png path or its filePath.
		mImageWork.removeImage(imagePath);
	}

	@Override
	public int getCount() {
		// Reporting zero while no list is set keeps the ListView from calling getItem or getView,
		// both of which read mDataList without a null check.
		return mDataList != null ? mDataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Valid only for 0 <= position < getCount().
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever setList removes entries.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Two row layouts share one recycling pool, because the adapter reports a single view
		// type. A recycled convertView may therefore belong to the other kind, which is why each
		// branch checks the tag's class and inflates again on a mismatch.
		final EducationRecord record = mDataList.get(position);

		// 时间栏
		if (record.getId() == null || record.getId().equals("")) {
			ViewBar viewBar;
			if (convertView == null) {
				viewBar = new ViewBar();
				convertView = mInflater.inflate(R.layout.educationrecord_list_item_bar, null);
				viewBar.textView = (TextView) convertView.findViewById(R.id.educationrecord_bar);
				convertView.setTag(viewBar);
			} else {
				// A convertView tagged with a ViewHolder came from an item row, so it is replaced
				// with a freshly inflated bar.
				Object o = convertView.getTag();
				if (o instanceof ViewBar) {
					viewBar = (ViewBar) convertView.getTag();
				} else {
					viewBar = new ViewBar();
					convertView = mInflater.inflate(R.layout.educationrecord_list_item_bar, null);
					viewBar.textView = (TextView) convertView.findViewById(R.id.educationrecord_bar);
					convertView.setTag(viewBar);
				}
			}

			viewBar.textView.setText(record.getName());
			return convertView;
		}
		ViewHolder holder;
		if (convertView == null) {
			// DPSApplication.isPad selects the tablet or phone layout. Both layouts must contain
			// every id read in getNewViewHolder, since the binders call those views without null
			// checks.
			if(DPSApplication.isPad)
				convertView = mInflater.inflate(R.layout.educationrecord_listview_item, null);
			else
				convertView = mInflater.inflate(R.layout.educationrecord_listview_item_phone, null);
			holder = getNewViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			if (!(convertView.getTag() instanceof ViewHolder)) {
				if(DPSApplication.isPad)
					convertView = mInflater.inflate(R.layout.educationrecord_listview_item, null);
				else
					convertView = mInflater.inflate(R.layout.educationrecord_listview_item_phone, null);
				holder = getNewViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		}
		View result = convertView;
		// getMetaObject returns an empty object for null or empty meta and null for malformed
		// meta. zipUrl therefore stays null only for malformed meta; otherwise optString gives ""
		// when the key is absent.
		JSONObject metaObject = this.getMetaObject(record.getMeta());
		this.loadTitleAndCreateTimeAndOwner(record, holder, metaObject);
		String zipUrl = null;
		if (metaObject != null)
			zipUrl = metaObject.optString("zipurl");
		this.loadShareStateAndContent(record, holder, zipUrl);
		// The meta still carries a zipurl (so isDownload would report false) and the share state
		// is 1. Selection, rename and email are hidden, and the row itself gets no click listener.
		// The download button bound in loadShareStateAndContent stays the only action.
		if (zipUrl != null && !zipUrl.equals("") && record.getShareState() == 1) {
			holder.selectBtn.setVisibility(View.GONE);
			holder.rename.setVisibility(View.GONE);
			holder.email_send.setVisibility(View.GONE);
			result.setOnClickListener(null);
		} else {
			// In edit mode a row tap toggles its checkbox; otherwise it opens the record's
			// content.
			this.registOnClickContentViewListener(isEdit, position, holder, record, result);
			if (isEdit) {
				holder.rename.setVisibility(View.VISIBLE);
				holder.email_send.setVisibility(View.VISIBLE);
				holder.selectBtn.setVisibility(View.VISIBLE);
				this.registerRenameClickListener(holder.rename, record);
				this.registerEmailSendClickListener(holder.email_send, record);
				// SparseBooleanArray.get returns false for keys never put, such as header
				// positions, so those rows draw as unchecked.
				if (mSelectedMap.get(position) == true) {
					holder.selectBtn.setBackgroundResource(R.drawable.educationrecord_checkbox_checked);
				} else {
					holder.selectBtn.setBackgroundResource(R.drawable.educationrecord_checkbox_unchecked);
				}
			} else {
				holder.rename.setVisibility(View.GONE);
				holder.email_send.setVisibility(View.GONE);
				holder.selectBtn.setVisibility(View.GONE);
			}
		}
		return result;
	}
	// 点击整个区域响应的时间判断条件
	private void registOnClickContentViewListener(boolean isEdit, int position,ViewHolder holder,EducationRecord record,View ret){
		// Rebound on every getView because the listener captures the position and the holder, and
		// a recycled row may now show a different record.
		if (isEdit)
			ret.setOnClickListener(new OnClickCheckBoxListener(position, holder));
		else
			ret.setOnClickListener(new OnClickContentListener(record));
	}
	// 分享状态
	private void loadShareStateAndContent(EducationRecord record,ViewHolder holder,String metaUrl){
		// isMapUrl becomes true when the meta has a zip URL, meaning the record's files are not
		// local yet. The load* methods then use record.getFilePath or an empty note instead of
		// reading files from the record's folder.
		boolean isMapUrl = false;
		if (metaUrl != null && !metaUrl.equals("")) {
			holder.progressBar.setVisibility(View.VISIBLE);
			// holder.url is the URL of the download last started from this holder. If the holder
			// now shows another record, that download's listener is deactivated so its progress
			// stops painting into this reused bar. If it is the same URL, the listener is
			// reactivated.
			if (DownloadFileManager.getInstance().isInTaskQueue(metaUrl)) {
				if (holder.url != null && !holder.url.equals("")) {
					if (holder.url != null && !holder.url.equals(metaUrl)) {
						DownloadListenerImpl downloadListenerImpl = (DownloadListenerImpl) DownloadFileManager.getListenerMap().get(
								holder.url);
						if (downloadListenerImpl != null)
							downloadListenerImpl.setActive(false);
					} else if (holder.url != null && holder.url.equals(metaUrl)) {
						DownloadListenerImpl downloadListenerImpl = (DownloadListenerImpl) DownloadFileManager.getListenerMap().get(
								holder.url);
						if (downloadListenerImpl != null)
							downloadListenerImpl.setActive(true);
					}
					holder.progressBar.setProgress(0);
				}

				String buyerId = record.getUserId();
				String fileDownloadManager = EducationRecordUtil.getFileDownloadManager(buyerId, record.getBookId());
				// Same zip path formula as downloadFileFromMeta: the folder from
				// getFileDownloadManager(userId, bookId), a separator, then the record id plus
				// ".zip". For example, id r7 gives "<folder>/r7.zip".
				String filePath = fileDownloadManager + File.separatorChar + record.getId() + ".zip";
				// Attaches a new listener bound to this holder to the queued download, and hides
				// the download button while it runs.
				DownloadFileManager.getInstance().refreshListener(metaUrl, filePath, new DownloadListenerImpl(record, buyerId, holder));
				holder.download.setVisibility(View.GONE);
			} else {
				// No download is queued for this URL. The previous listener is still deactivated
				// or reactivated, and holder.url is cleared when it matches, since nothing is in
				// progress for it. The button is then shown with progress reset to 0.
				if (holder.url != null && !holder.url.equals("")) {
					if (holder.url != null && !holder.url.equals(metaUrl)) {
						DownloadListenerImpl downloadListenerImpl = (DownloadListenerImpl) DownloadFileManager.getListenerMap().get(
								holder.url);
						if (downloadListenerImpl != null)
							downloadListenerImpl.setActive(false);
					} else if (holder.url != null && holder.url.equals(metaUrl)) {
						DownloadListenerImpl downloadListenerImpl = (DownloadListenerImpl) DownloadFileManager.getListenerMap().get(
								holder.url);
						if (downloadListenerImpl != null)
							downloadListenerImpl.setActive(true);
						holder.url = null;
					}
				}
				holder.progressBar.setProgress(0);
				holder.download.setVisibility(View.VISIBLE);
			}
			// Rebound every time so the click targets the record and holder currently on screen.
			holder.download.setOnClickListener(new OnClickDownloadListener(holder, record));
			isMapUrl = true;
		} else {
			// Without a zip URL the download button and progress bar are hidden, and progress is
			// reset for the next reuse of this row.
			holder.download.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			holder.progressBar.setProgress(0);
		}
		// Types are 3 for annotation, 2 for screen capture, 4 for screen recording and 99 for note
		// widget. Any other value leaves imageView, content and type_icon as they were bound
		// before.
		switch (record.getRecordType()) {
		case 3:
			this.loadAnnoView(record, holder,isMapUrl);
			break;
		case 2:
			this.loadScreenCaptureView(record, holder,isMapUrl);
			break;
		case 4:
			this.loadRecordScreenView(record, holder,isMapUrl);
			break;
		case 99:
			this.loadNoteWidgetView(record, holder,isMapUrl);
			break;
		}
	}
	// 加载
	private void loadTitleAndCreateTimeAndOwner(EducationRecord record,ViewHolder holder,JSONObject meta){
		// Formats the creation time with style 1 of EducationRecordUtil.formatTime.
		String dateStr = EducationRecordUtil.formatTime(record.getTimeCreated(), 1);
		holder.createTime.setText(dateStr);
		holder.recordName.setText(record.getName());
		// Missing or unparseable meta shows an empty user name.
		String userName = meta != null ? meta.optString("userName", "") : "";
		holder.userName.setText(userName);
		
		// State 0 shows a working share button only in edit mode. State 1 shows no share controls.
		// State -1, which onFinishShare sets, shows an inert shared-style button in edit mode and
		// the small share icon otherwise. Any other value leaves these views as they were last
		// bound.
		switch (record.getShareState()) {
		case 0:
			holder.icon.setBackgroundResource(R.drawable.educationrecord_myrecord_icon_unse);
			if (isEdit) {
				holder.share.setVisibility(View.VISIBLE);
				holder.share.setBackgroundResource(R.drawable.educationrecord_share_selector);
				holder.share.setOnClickListener(new OnClickShareBtn(record));
			} else
				holder.share.setVisibility(View.GONE);
			holder.shareIcon.setVisibility(View.GONE);
			break;
		case 1:
			holder.icon.setBackgroundResource(R.drawable.educationrecord_sharerecord_icon_unse);
			holder.share.setVisibility(View.GONE);
			holder.shareIcon.setVisibility(View.GONE);
			break;
		case -1:
			holder.icon.setBackgroundResource(R.drawable.educationrecord_myrecord_icon_unse);
			if (isEdit) {
				holder.share.setVisibility(View.VISIBLE);
				holder.share.setBackgroundResource(R.drawable.educationrecord_share_btn_shared);
				holder.share.setOnClickListener(null);
				holder.shareIcon.setVisibility(View.GONE);
			} else {
				holder.share.setVisibility(View.GONE);
				holder.shareIcon.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
	// 解析Meta
	private JSONObject getMetaObject(String meta){
		// Never throws. Empty input yields an empty object, and a parse failure yields null, which
		// callers must check.
		JSONObject metaObject = null;
		if (meta != null && !meta.equals("")) {
			try {
				metaObject = new JSONObject(meta);
			} catch (JSONException e) {
				// 解析失败时返回null
			}
		} else {
			metaObject = new JSONObject();
		}
		return metaObject;
	}
	// 笔记
	private void loadNoteWidgetView(EducationRecord record,ViewHolder holder,boolean isMapUrl){
		// The text is always set, to the file's contents or to "", so no text from a recycled row
		// is left behind.
		holder.content.setVisibility(View.VISIBLE);
		holder.imageView.setVisibility(View.INVISIBLE);
		holder.type_icon.setBackgroundResource(R.drawable.educationrecord_notewidget_icon);
		holder.content.setBackgroundResource(R.drawable.note_bg);
		if (!isMapUrl) {
			// Reads notetext.txt from the record's folder, which exists only for local records.
			String filePath = EducationRecordUtil.getFileName(record.getUserId(), record.getId(), "notetext.txt");
			String autoread = FileHandlerUtil.readFile(filePath);
			holder.content.setText(autoread);
		} else {
			holder.content.setText("");
		}
	}
	// 截屏
	private void loadScreenCaptureView(EducationRecord record,ViewHolder holder,boolean isMapUrl){
		// Local records show recordIcon.png from their folder. Remote ones load record.getFilePath
		// into the same 90 by 70 slot.
		holder.imageView.setVisibility(View.VISIBLE);
		holder.content.setVisibility(View.INVISIBLE);
		holder.type_icon.setBackgroundResource(R.drawable.educationrecord_screencapture_icon);

		if (!isMapUrl) {
			String imagePathName = EducationRecordUtil.getFileName(record.getUserId(), record.getId(), "recordIcon.png");
			mImageWork.loadImage(imagePathName, holder.imageView, IMG_WIDTH, IMG_HEIGHT, null);
		} else {
			mImageWork.loadImage(record.getFilePath(), holder.imageView, IMG_WIDTH, IMG_HEIGHT, null);
		}
	}
	// 录屏
	private void loadRecordScreenView(EducationRecord record,ViewHolder holder,boolean isMapUrl){
		// Same loading rule as screen captures; only the type icon differs.
		holder.imageView.setVisibility(View.VISIBLE);
		holder.content.setVisibility(View.INVISIBLE);
		holder.type_icon.setBackgroundResource(R.drawable.educationrecord_recordscreen_icon);

		if (!isMapUrl) {
			String imagePathName = EducationRecordUtil.getFileName(record.getUserId(), record.getId(), "recordIcon.png");
			mImageWork.loadImage(imagePathName, holder.imageView, IMG_WIDTH, IMG_HEIGHT, null);
		} else {
			mImageWork.loadImage(record.getFilePath(), holder.imageView, IMG_WIDTH, IMG_HEIGHT, null);
		}
	}
	// 注释
	private void loadAnnoView(EducationRecord record,ViewHolder holder,boolean isMapUrl){
		// Same loading rule as screen captures, with the annotation type icon.
		holder.imageView.setVisibility(View.VISIBLE);
		holder.content.setVisibility(View.INVISIBLE);
		holder.type_icon.setBackgroundResource(R.drawable.educationrecord_annotation_icon);
		if (!isMapUrl) {
			String imagePathName = EducationRecordUtil.getFileName(record.getUserId(), record.getId(), "recordIcon.png");
			mImageWork.loadImage(imagePathName, holder.imageView, IMG_WIDTH, IMG_HEIGHT, null);
		} else {
			mImageWork.loadImage(record.getFilePath(), holder.imageView, IMG_WIDTH, IMG_HEIGHT, null);
		}
	}

	/**
	 * Types 3, 2 and 4 attach the record folder's preview.png as an EXTRA_STREAM. Type 99 sends
	 * the contents of notetext.txt as the body text. Any other type leaves filePath null and only
	 * shows the "暂不支持" toast.
	 */
	private void registerEmailSendClickListener(View view, final EducationRecord currentRecord) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String filePath = null;
				switch (currentRecord.getRecordType()) {
				case 3:
					filePath = EducationRecordUtil.getFileName(currentRecord.getUserId(), currentRecord.getId(), "preview.png");
					break;
				case 2:
					filePath = EducationRecordUtil.getFileName(currentRecord.getUserId(), currentRecord.getId(), "preview.png");
					break;
				case 4:
					filePath = EducationRecordUtil.getFileName(currentRecord.getUserId(), currentRecord.getId(), "preview.png");
					break;
				case 99:
					String text = FileHandlerUtil.readFile(EducationRecordUtil.getFileName(currentRecord.getUserId(), currentRecord.getId(), "notetext.txt"));
					Intent intent2 = new Intent(Intent.ACTION_SENDTO);

					// ACTION_SENDTO with a bare mailto: data URI limits the handlers to mail apps.
					intent2.setData(Uri.parse("mailto:"));
					intent2.putExtra(Intent.EXTRA_SUBJECT, "分享");
					intent2.putExtra(Intent.EXTRA_TEXT, text);
					sendIntent(intent2);
					return;
				}
				if (filePath == null || filePath.equals("")) {
					Toast.makeText(mContext, "暂不支持", Toast.LENGTH_SHORT).show();
					return;
				}
				File file = new File(filePath);

				Intent intent = new Intent(Intent.ACTION_SENDTO);

				intent.setData(Uri.parse("mailto:"));
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "分享");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				sendIntent(intent);
			}

		});
	}

	// 重命名
	private void registerRenameClickListener(View view, final EducationRecord currentRecord) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty name keeps the dialog open and shows an error in the dialog's own title
				// view. A valid name is stored on the record, saved through
				// EducationRecordManager.renameRecord, and the list is refreshed.
				final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext).setTitle("提示");
				alertDialog.setMessage("请输入新的名称？");
				final View renameDialogView = mInflater.inflate(R.layout.rename_dialog, null);
				final TextView title = (TextView) renameDialogView.findViewById(R.id.rename_title);
				final EditText editText = (EditText) renameDialogView.findViewById(R.id.rename_name);
				alertDialog.setView(renameDialogView);
				alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialogInterface, int which) {
						// The name is trimmed, so input made only of spaces counts as empty.
						String newTitle = editText.getText().toString().trim();

						LogTag.i(TAG, "得到重命名" + newTitle);

						if (newTitle == null || newTitle.equals("")) {
							title.setText("名称不能为空");
							try {
								// Reads the private mShowing field of the dialog class's
								// superclass (Dialog for an AlertDialog). Setting it to false
								// makes the dismiss that follows the button click skip its work,
								// so the dialog stays up for another try. Reflection failures are
								// only printed.
								Field field = dialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
								field.setAccessible(true);
								field.set(dialogInterface, false);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							title.setText("");
							currentRecord.setName(newTitle);
							EducationRecordManager.renameRecord(mContext, currentRecord);
							dataChanged();
							try {
								// Restores mShowing to true so this click closes the dialog, even
								// after an earlier empty attempt set it to false.
								Field field = dialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
								field.setAccessible(true);
								field.set(dialogInterface, true);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});

				alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialogInterface, int which) {
						// Restores the flag on cancel too; otherwise a dialog held open by an
						// empty attempt would not close.
						try {
							Field field = dialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
							field.set(dialogInterface, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				alertDialog.show();
			}
		});
	}

	/**
	 * Looks up every child view once per inflated row, so later binds reuse these references.
	 */
	private ViewHolder getNewViewHolder(View convertView) {
		ViewHolder holder;
		holder = new ViewHolder();
		holder.imageView = (ImageView) convertView.findViewById(R.id.educationrecord_item_imageview);
		holder.recordName = (EditText) convertView.findViewById(R.id.educationrecord_name);
		holder.createTime = (TextView) convertView.findViewById(R.id.educationrecord_time);
		holder.userName = (TextView) convertView.findViewById(R.id.educationrecord_username);
		holder.content = (TextView) convertView.findViewById(R.id.educationrecord_item_content);
		holder.rename = (ImageButton) convertView.findViewById(R.id.educationrecord_rename);
		holder.email_send = (ImageButton) convertView.findViewById(R.id.educationrecord_email_send);
		holder.selectBtn = (ImageButton) convertView.findViewById(R.id.educationrecord_selectbtn);
		holder.share = (ImageButton) convertView.findViewById(R.id.educationrecord_share);
		holder.shareIcon = (ImageView) convertView.findViewById(R.id.educationrecord_share_icon);
		holder.icon = (ImageView) convertView.findViewById(R.id.educationrecord_item_icon);
		holder.download = (ImageButton) convertView.findViewById(R.id.educationrecord_download);
		holder.progressBar = (HorizontalProgressBarView) convertView.findViewById(R.id.educationrecord_progressbar);
		holder.type_icon = (ImageView) convertView.findViewById(R.id.educationrecord_item_type_icon);
		return holder;
	}

	/**
	 * 发送邮件，无法发送时尝试打开邮箱账户设置
	 * 
	 * @param intent
	 */
	public void sendIntent(Intent intent) {
		// The statistic is recorded before the send attempt, so it counts even when no mail app
		// handles the intent.
		StatisticDataUtil.readEmailInfo(ReaderPageView.PAGE_NUM_INDEX, System.currentTimeMillis());
		// If startActivity throws, the email account setup screen is opened instead. Below SDK 14
		// it is reached by explicit class name with FLOW_MODE 1; otherwise through the
		// CREATE_ACCOUNT action with FLOW_MODE 0. If that also throws, a "配置失败" toast is shown.
		try {
			mContext.startActivity(intent);
		} catch (Exception e) {
			try {
				if (AndroidUtils.getAndroidSdkVersionCode() < 14) {
					Intent setupIntent = new Intent();
					setupIntent.setClassName("com.android.email", "com.android.email.activity.setup.AccountSetupBasics");
					setupIntent.putExtra("FLOW_MODE", 1);
					mContext.startActivity(setupIntent);
				} else {
					Intent setupIntent = new Intent("com.android.email.CREATE_ACCOUNT");
					setupIntent.putExtra("FLOW_MODE", 0);
					mContext.startActivity(setupIntent);
				}
				LogTag.i(e.toString());
			} catch (Exception e1) {
				LogTag.i(e1.toString());
				Toast.makeText(mContext, "配置失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Holder for header rows. Its class is what getView checks to tell header views from item
	 * views.
	 */
	class ViewBar {
		/** 时间栏 */
		TextView textView;
	}

	class ViewHolder {
		ImageView imageView;
		EditText recordName;
		TextView userName;
		TextView createTime;
		TextView content;
		ImageButton rename;
		ImageButton email_send;
		ImageButton selectBtn;
		ImageButton share;// 分享
		ImageView shareIcon;
		ImageView icon;
		ImageButton download;
		/**
		 * URL of the download started from this row. loadShareStateAndContent uses it to look up
		 * that download's listener in DownloadFileManager.getListenerMap.
		 */
		String url;
		ImageView type_icon;
		HorizontalProgressBarView progressBar;// 下载进度条
	}

	/** 点击分享 */
	public class OnClickShareBtn implements View.OnClickListener {

		/**
		 * Blocks a second share while an upload is running. It is set back to true only in
		 * onFailedShare.
		 */
		private boolean clickable = true;
		private EducationRecord educationRecord;

		public OnClickShareBtn(EducationRecord educationRecord) {
			this.educationRecord = educationRecord;
		}

		@Override
		public void onClick(final View view) {
			// Only records in share state 0 are shared; taps in other states do nothing.
			if (educationRecord.getShareState() == 0) {
				if (clickable == true) {
					clickable = false;
				} else {
					mEducationRecordDialog.showToast("正在为您分享此数据，请稍等...");
					return;
				}
				// The upload works on a copy. The copy goes through prepareToDelete, the original
				// record's folder is copied to the copy's folder, and the copy is shared. A failed
				// folder copy ends the click with nothing uploaded.
				EducationRecord copy = educationRecord.copy();
				EducationRecordManager.prepareToDelete(copy);
				String basePath = EducationRecordUtil.getFileName(educationRecord.getUserId(), educationRecord.getId(), null);
				// Passing null as the file name yields the record's folder rather than a file
				// inside it.
				final String newPath = EducationRecordUtil.getFileName(copy.getUserId(), copy.getId(), null);
				if (!FileHandlerUtil.copyFolder(basePath, newPath))
					return;
				ShareEducationRecordManager.shareEducation(mContext, copy, new UploadShareManager.OnFinishShareListener() {

					@Override
					public void onFinishShare() {
						IEducationRecordDao educationDao = null;
						try {
							educationDao = new EducationRecordDao(mContext);
							// The original record is marked -1 and saved by id, which makes the
							// next bind show the shared state.
							educationRecord.setShareState(-1);
							educationDao.updateEducationRecordByID(educationRecord);
						} catch (Exception e) {

						} finally {
							educationDao.close();
						}

						// Swaps the button drawable, deletes the copy's temporary folder and
						// removes the listener, so the same button cannot share again.
						mEducationRecordDialog.changeViewDrawable(view, R.drawable.educationrecord_share_btn_shared);
						FileHandlerUtil.deleteDirectory(newPath);
						view.setOnClickListener(null);
					}

					@Override
					public void onFailedShare() {
						mEducationRecordDialog.showToast("分享失败");
						// Re-enables the button so the user can retry.
						clickable = true;
					}

				});
			}
		}
	}

	/** 点击下载 */
	public class OnClickDownloadListener implements View.OnClickListener {
		private ViewHolder viewHolder;
		private EducationRecord educationRecord;

		public OnClickDownloadListener(ViewHolder viewHolder, EducationRecord record) {
			this.viewHolder = viewHolder;
			this.educationRecord = record;
		}

		@Override
		public void onClick(View v) {
			String meta = educationRecord.getMeta();
			// The button is hidden at once. The download starts only if the raw meta text contains
			// "zipurl"; downloadFileFromMeta then parses it properly.
			v.setVisibility(View.GONE);
			if (meta.contains("zipurl")) {
				downloadFileFromMeta(meta, educationRecord, viewHolder);
			}
		}
	}

	/** 点击内容 */
	public class OnClickContentListener implements View.OnClickListener {

		private EducationRecord mEducationRecord;

		public OnClickContentListener(EducationRecord record) {
			this.mEducationRecord = record;
		}

		@Override
		public void onClick(View v) {
			// Does nothing unless the record's local folder exists, so records whose files are not
			// on disk ignore the tap.
			String filePath = EducationRecordUtil.getFileName(mEducationRecord.getUserId(), mEducationRecord.getId(),
					null);
			File file = new File(filePath);
			if (!file.exists())
				return;
			switch (mEducationRecord.getRecordType()) {
			case 3:
			{
				// Dismisses the dialog, then shows the annotation on the record's page.
				// ReaderActivity uses a zero-based pager index, so pageNum 5 matches index 4.
				// ViewerActivity compares getCurrentPageNum with pageNum directly. When the page
				// differs, loading waits for the scroll callback. Other host types do nothing
				// after the dismiss.
				final String userId = mEducationRecord.getUserId();
				final String bookId = mEducationRecord.getBookId();
				mEducationRecordDialog.dismiss();
		if (mContext instanceof ReaderActivity) {
			if ((((ReaderActivity) mContext).getCurrentPagerIndex()) == mEducationRecord.getPageNum() - 1) {
				loadAnno(userId, bookId);
			} else {
				((ReaderActivity) mContext).scrollPageCallBack((mEducationRecord.getPageNum() - 1),
						new ScrollPageCallBack() {

							@Override
							public void finish() {
								loadAnno(userId, bookId);
							}
						});
			}
		} else if (mContext instanceof ViewerActivity) {
			if ((((ViewerActivity) mContext).getCurrentPageNum() == mEducationRecord.getPageNum())) {
				loadAnno(userId, bookId);
			} else {
				((ViewerActivity) mContext).scrollPageCallBack(mEducationRecord.getPageNum(),
						new ScrollPageCallBack() {

							@Override
							public void finish() {
								loadAnno(userId, bookId);
							}
						});
			}
		}
			}
				break;
			case 2:
				// The picture dialog is created once and reused. preview.png is shown if present,
				// else endorse.png; if neither exists the tap does nothing.
				if (mDialog == null) {
				mDialog = new ShowPictureDialog(mContext,false);
				}
				String imagePathName = EducationRecordUtil.getFileName(mEducationRecord.getUserId(),
						mEducationRecord.getId(), "preview.png");
				String imagePathName2 = EducationRecordUtil.getFileName(mEducationRecord.getUserId(),
						mEducationRecord.getId(), "endorse.png");
				if (new File(imagePathName).exists()) {
					mDialog.show(imagePathName);
				} else if (new File(imagePathName2).exists()) {
					mDialog.show(imagePathName2);
				}
				break;
			case 4:
				// Screen recordings follow the same dismiss, page check and scroll-then-load order
				// as annotations.
				final String userId = mEducationRecord.getUserId();
				final String bookId = mEducationRecord.getBookId();
				mEducationRecordDialog.dismiss();
		if (mContext instanceof ReaderActivity) {
			if ((((ReaderActivity) mContext).getCurrentPagerIndex()) == mEducationRecord.getPageNum() - 1) {
				loadRecordScreen(userId, bookId);
			} else {
				((ReaderActivity) mContext).scrollPageCallBack((mEducationRecord.getPageNum() - 1),
						new ScrollPageCallBack() {

							@Override
							public void finish() {
								loadRecordScreen(userId, bookId);
							}
						});
			}
		} else if (mContext instanceof ViewerActivity) {
			if ((((ViewerActivity) mContext).getCurrentPageNum() == mEducationRecord.getPageNum())) {
				loadRecordScreen(userId, bookId);
			} else {
				((ViewerActivity) mContext).scrollPageCallBack(mEducationRecord.getPageNum(),
						new ScrollPageCallBack() {

							@Override
							public void finish() {
								loadRecordScreen(userId, bookId);
							}
						});
			}
		}
				break;
			case 99:
				// Note widgets follow the same page navigation, then open through loadNoteWidget.
				mEducationRecordDialog.dismiss();
			if (mContext instanceof ReaderActivity) {
				
				if (((ReaderActivity) mContext).getCurrentPagerIndex() == mEducationRecord.getPageNum() - 1) {
					loadNoteWidget(mEducationRecord);
				} else {
					((ReaderActivity) mContext).scrollPageCallBack(mEducationRecord.getPageNum() - 1,
							new ScrollPageCallBack() {

								@Override
								public void finish() {
									loadNoteWidget(mEducationRecord);
								}
							});
				}
				
			} else if (mContext instanceof ViewerActivity) {
				if ((((ViewerActivity) mContext).getCurrentPageNum() == mEducationRecord.getPageNum())) {
					loadNoteWidget(mEducationRecord);
					} else {
					((ViewerActivity) mContext).scrollPageCallBack(mEducationRecord.getPageNum(), new ScrollPageCallBack() {

						@Override
						public void finish() {
							loadNoteWidget(mEducationRecord);
						}
					});
				}
			}

				break;
			}

		}

		/**
		 * 加载笔记微件
		 * @param educationRecord 教育记录
		 */
		private void loadNoteWidget(EducationRecord educationRecord) {
		
		// If the host's layout reports isInitlized, the note is shown now. Otherwise the record is
		// stored and the auto-init flag is set instead of showing it.
		if (mContext instanceof ReaderActivity) {
			if (((ReaderActivity) mContext).getReaderLayout().isInitlized()) {
				((ReaderActivity) mContext).getReaderLayout().checkForShowNoteWidget(educationRecord);
			} else {
				((ReaderActivity) mContext).getReaderLayout().setAutoInitNoteWidget(true);
				((ReaderActivity) mContext).getReaderLayout().setTempEducationRecord(educationRecord);
			}
		} else if (mContext instanceof ViewerActivity) {
			if (((ViewerActivity) mContext).isInitlized()) {
				((ViewerActivity) mContext).checkForShowNoteWidget(educationRecord);
			} else {
				((ViewerActivity) mContext).setAutoInitNoteWidget(true);
				((ViewerActivity) mContext).setTempEducationRecord(educationRecord);
			}
		}

	}

		/**
		 * 加载录屏
		 * @param userId 用户ID
		 * @param bookId 书籍ID
		 */
		private void loadRecordScreen(String userId, String bookId) {
			
		if (mContext instanceof ReaderActivity) {
			// Uses isFinish rather than isInitlized as the readiness check. When ready, the record
			// plays through getmAViewHandler().onPlay; otherwise the record and an auto-init flag
			// are stored.
			if (((ReaderActivity) mContext).getReaderLayout().isFinish()) {
				((ReaderActivity) mContext).getReaderLayout().getmAViewHandler().onPlay(mEducationRecord);
				
			} else {
				((ReaderActivity) mContext).getReaderLayout().setAutoInitRecordScreen(true);
				((ReaderActivity) mContext).getReaderLayout().setTempEducationRecord(mEducationRecord);
			}
		} else if (mContext instanceof ViewerActivity) {
			if (((ViewerActivity) mContext).isFinish()) {
				((ViewerActivity) mContext).getmAViewHandler().onPlay(mEducationRecord);
			} else {
				((ViewerActivity) mContext).setAutoInitRecordScreen(true);
				((ViewerActivity) mContext).setTempEducationRecord(mEducationRecord);
			}
		}

	}

		/**
		 * 加载注释
		 * @param userId 用户ID
		 * @param bookId 书籍ID
		 */
		private void loadAnno(String userId, String bookId) {
		
		// Both branches fire the ClassChange button event with 1 on the general button bar,
		// whether the annotation view was built now or only flagged for later.
		if (mContext instanceof ReaderActivity) {
			if (((ReaderActivity) mContext).getReaderLayout().isInitlized()) {
				((ReaderActivity) mContext).getReaderLayout().initAnnotationView(userId,bookId,true,mEducationRecord);
				((ReaderActivity) mContext).mGeneralButton.getmGeneralButtonBar()
						.clickEvent(IGeneralButtonListener.BtnCallbackType.ClassChange, 1);
			} else {
				((ReaderActivity) mContext).getReaderLayout().setAutoInitAnnotation(true);
				((ReaderActivity) mContext).getReaderLayout().setAutoInitAnnotationId(mEducationRecord);
				((ReaderActivity) mContext).mGeneralButton.getmGeneralButtonBar()
						.clickEvent(IGeneralButtonListener.BtnCallbackType.ClassChange, 1);
			}
		} else if (mContext instanceof ViewerActivity) {
			if (((ViewerActivity) mContext).isInitlized()) {
				((ViewerActivity) mContext).initAnnotationView(userId,bookId,true,mEducationRecord);
				((ViewerActivity) mContext).mGeneralButtonBar
						.clickEvent(IGeneralButtonListener.BtnCallbackType.ClassChange, 1);
			} else {
				((ViewerActivity) mContext).setAutoInitAnnotation(true);
				((ViewerActivity) mContext).setAutoInitAnnotationId(mEducationRecord);
				((ViewerActivity) mContext).mGeneralButtonBar
						.clickEvent(IGeneralButtonListener.BtnCallbackType.ClassChange, 1);
			}
		}

	}

	}

	/**
	 * One instance is created per started or refreshed download and tied to the row holder it
	 * paints. setActive(false) stops only progress painting; finishDownload still runs when the
	 * download ends.
	 */
	private class DownloadListenerImpl extends DownloadListener {

		private EducationRecord educationRecord;
		private ViewHolder viewHolder;
		private String userId;
		private boolean isActive = true;

		public void setActive(boolean isActive) {
			this.isActive = isActive;
		}

		public DownloadListenerImpl(EducationRecord educationRecord, String userId, ViewHolder viewHolder) {
			this.educationRecord = educationRecord;
			this.userId = userId;
			this.viewHolder = viewHolder;
		}

		@Override
		public void finishDownload(String zipPath) {
			// Clears the holder's URL and passes the zip to
			// DownloadEducationManager.afterDownload. It then removes zipurl from the meta so
			// isDownload reports true, clears filePath and sets share state 1. filePath is read
			// before it is cleared because it locates the files to delete.
			viewHolder.url = null;
			DownloadEducationManager.afterDownload(mContext, userId, zipPath, 1);
			String filePath = educationRecord.getFilePath();
			String meta = educationRecord.getMeta();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(meta);
			} catch (JSONException e) {
				e.printStackTrace();
				LogTag.i(TAG, "json解析失败");
				return;
			}
			jsonObject.remove("zipurl");
			meta = jsonObject.toString();
			educationRecord.setMeta(meta);
			educationRecord.setFilePath("");
			educationRecord.setShareState(1);
			File file = new File(filePath);
			// Deletes the folder holding the old filePath and a zip beside it with the same name.
			// For example, "<dir>/abc/icon.png" removes "<dir>/abc" and "<dir>/abc.zip".
			String deleteFileName = file.getParentFile().getPath();
			FileHandlerUtil.deleteDirectory(deleteFileName);
			File zipFile = new File(deleteFileName + ".zip");
			zipFile.delete();
			mEducationRecordDialog.NotifyDataSetChanged();
		}

		@Override
		public void downloading(int percent) {
			// Progress is painted only while this holder still shows the record that started the
			// download.
			if (isActive) {
				mEducationRecordDialog.refreshProgressBar(viewHolder.progressBar, percent);
			}
		}
	}

	/**
	 * 从Meta下载分享
	 * 
	 * @param meta
	 *            String 含zip地址的元数据
	 * @param educationRecord
	 *            EducationRecord 对象
	 * @param viewHolder
	 *            ViewHolder 对象
	 */
	public void downloadFileFromMeta(String meta, EducationRecord educationRecord, ViewHolder viewHolder) {
		// Malformed meta is logged and ignored. A meta without zipurl makes getString throw, which
		// is caught, so no download starts.
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(meta);
		} catch (JSONException e) {
			e.printStackTrace();
			LogTag.i(TAG, "json解析失败");
			return;
		}
		try {
			// holder.url is set before starting so that a later rebind of this holder can find and
			// deactivate this download's listener.
			String url = viewHolder.url = jsonObject.getString("zipurl");

			String buyerId = educationRecord.getUserId();
			String fileDownloadManager = EducationRecordUtil
					.getFileDownloadManager(buyerId, educationRecord.getBookId());
			String filePath = fileDownloadManager + File.separatorChar + educationRecord.getId() + ".zip";
			DownloadFileManager.getInstance().startDownload(url, filePath,
					new DownloadListenerImpl(educationRecord, buyerId, viewHolder));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the selection map and marks each non-header index unchecked. It also removes entries
	 * named "-1" from the given list in place; the i-- makes the loop re-check the element that
	 * moves into the freed index.
	 */
	public void setList(List<EducationRecord> list) {
		mSelectedMap.clear();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getId() != null && !list.get(i).getId().equals("")) {
					mSelectedMap.put(i, false);
				}
				if (list.get(i).getName().equals("-1")) {
					list.remove(i);
					i--;
				}
			}
		}
		mDataList = list;
	}

	/**
	 * Resets every non-header row to unchecked without touching the list. It does not refresh the
	 * view itself.
	 */
	public void reFreshCheckBoxs() {
		mSelectedMap.clear();
		if (mDataList != null) {
			for (int i = 0; i < mDataList.size(); i++) {
				if (mDataList.get(i).getId() != null && !mDataList.get(i).getId().equals("")) {
					mSelectedMap.put(i, false);
				}
			}
		}
	}

	/**
	 * 释放背景资源
	 * 
	 * @param view
	 */
	public void releaseBitmap(View view) {
		// The background must be a BitmapDrawable, or null, for the cast to succeed. It is cleared
		// before recycling so the view never draws the recycled bitmap.
		Drawable d = view.getBackground();
		BitmapDrawable bd = (BitmapDrawable) d;
		view.setBackgroundDrawable(null);
		if (bd != null) {
			Bitmap bm = bd.getBitmap();
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();// 回收bm所占用的内存
			}
		}
	}

	/**
	 * 如果已经下载下来就返回true 否则是false
	 * 
	 * @param meta
	 * @return
	 */
	public static boolean isDownload(String meta) {
		// Unparseable meta counts as downloaded. A missing or empty zipurl also returns true; only
		// a non-empty zipurl returns false.
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(meta);
		} catch (JSONException e) {
			e.printStackTrace();
			return true;
		}
		String url = jsonObject.optString("zipurl");
		return (url == null || url.equals(""));
	}

	/**
	 * 注册选中checkbox
	 */
	public class OnClickCheckBoxListener implements View.OnClickListener {

		private int position;
		private ViewHolder viewHolder;

		public OnClickCheckBoxListener(int position, ViewHolder viewHolder) {
			super();
			this.position = position;
			this.viewHolder = viewHolder;
		}

		@Override
		public void onClick(View view) {
			// Flips this position's entry and repaints only this row's checkbox; no
			// notifyDataSetChanged is needed.
			if (mSelectedMap.get(position)) {
				mSelectedMap.put(position, false);
				viewHolder.selectBtn.setBackgroundResource(R.drawable.educationrecord_checkbox_unchecked);
			} else {
				mSelectedMap.put(position, true);
				viewHolder.selectBtn.setBackgroundResource(R.drawable.educationrecord_checkbox_checked);
			}
		}
	}

}
