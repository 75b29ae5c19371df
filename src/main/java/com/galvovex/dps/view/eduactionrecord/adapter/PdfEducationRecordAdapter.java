/*
 * Binds a list of education records to list rows, showing a plain header bar for records with no
 * id and a full item row for the rest. For each full row, getView parses the record's JSON meta
 * and fills the title, time, owner and share controls. It also fills download and progress
 * controls keyed by a "zipurl" entry, and a type-specific thumbnail or text preview. Edit mode,
 * set through setEdit, switches a row's click between opening the record and toggling its position
 * in a shared SparseBooleanArray; setList and reFreshCheckBoxs rebuild that array. Downloads go
 * through DownloadFileManager with DownloadListenerImpl, which drives a row's progress bar and
 * rewrites the record's meta when the zip arrives.
 */
package com.galvovex.dps.view.eduactionrecord.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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

import com.galvovex.dps.core.ViewerActivity;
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

/**
 * <p>
 * Title: PdfEducationRecordAdapter.java
 * </p>
 * <p>
 * Description: 教育记录适配器
 * </p>
 */
public class PdfEducationRecordAdapter extends BaseAdapter {

	private static final String TAG = "EducationRecordAdapter";

	/**
	 * Target width passed to ImageWorker.loadImage for every thumbnail; IMG_HEIGHT below is the
	 * matching height.
	 */
	private static final int IMG_WIDTH = 90;

	private static final int IMG_HEIGHT = 70;

	private Context mContext;

	private SharedPreferences mSharedPreferences = null;

	private final LayoutInflater mInflater;

	/**
	 * Created on the first click on a type 2 record and reused for later clicks.
	 */
	private ShowPictureDialog mDialog;

	/**
	 * 记录Dialog
	 */
	private EducationRecordDialog mEducationRecordDialog;

	/**
	 * 数据集合
	 */
	private List<EducationRecord> mDataList;

	/**
	 * 图片加载器
	 */
	private ImageWorker mImageWork;

	/**
	 * Read by getView on every bind; setEdit does not notify the list, so a change shows only
	 * after the rows are rebound.
	 */
	private boolean isEdit = false;

	/**
	 * Selection flags keyed by list position. setList and reFreshCheckBoxs seed false only for
	 * positions whose record has a non-empty id, and get() reads false for any position never put,
	 * such as header bars.
	 */
	private SparseBooleanArray mSelectedMap;

	/**
	 * Only this accessor is synchronized; setList and getView read and replace mDataList without
	 * taking the lock.
	 */
	public synchronized List<EducationRecord> getList() {
		return mDataList;
	}

	public PdfEducationRecordAdapter(Context mContext,
			EducationRecordDialog mEducationRecordDialog) {
		mSharedPreferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		this.mContext = mContext;
		mInflater = LayoutInflater.from(this.mContext);
		mImageWork = new ImageWorker(this.mContext, 1);
		mSelectedMap = new SparseBooleanArray();
		this.mEducationRecordDialog = mEducationRecordDialog;

	}

	public SparseBooleanArray getSelectedArray() {
		return mSelectedMap;
	}

	private void dataChanged() {
		this.notifyDataSetChanged();
	}

	/**
	 * Replaces the selection array outright; later calls to setList or reFreshCheckBoxs clear and
	 * refill whichever array is current at that point.
	 */
	public void setIsSelected(SparseBooleanArray isSelected) {
		this.mSelectedMap = isSelected;
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	/**
	 * 删除指定路径文件缓存
	 * 
	 * @param path
	 *            图片路径
	 */
	public void removeImageCacheByPath(String path) {
		// The single ImageWorker serves every row, so evicting a path here makes the next bind of
		// that thumbnail load it again.
		mImageWork.removeImage(path);
	}

	@Override
	public int getCount() {
		if (mDataList != null)
			return mDataList.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Reads mDataList without a null check, so setList must have been called first.
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final EducationRecord currentRecord = mDataList.get(position);
		// A record with a null or empty id is drawn as a header bar that shows only its name.
		if (currentRecord.getId() == null || currentRecord.getId().equals("")) {
			ViewBar viewBar;
			if (convertView == null) {
				viewBar = new ViewBar();
				convertView = mInflater.inflate(
						R.layout.educationrecord_list_item_bar, null);
				viewBar.textView = (TextView) convertView
						.findViewById(R.id.educationrecord_bar);

				convertView.setTag(viewBar);
			} else {
				// Both layouts come back through the same recycled views, so the tag is checked
				// and a fresh bar layout is inflated when the recycled view holds a full item row.
				if (convertView.getTag() instanceof ViewBar) {
					viewBar = (ViewBar) convertView.getTag();
				} else {
					viewBar = new ViewBar();
					convertView = mInflater.inflate(
							R.layout.educationrecord_list_item_bar, null);
					viewBar.textView = (TextView) convertView
							.findViewById(R.id.educationrecord_bar);

					convertView.setTag(viewBar);
				}
			}
			viewBar.textView.setText(currentRecord.getName());
		} else {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.educationrecord_listview_item, null);
				viewHolder = getNewViewHolder(convertView);

				convertView.setTag(viewHolder);
			} else {
				// Same check for full rows: a recycled bar view is not reused, and a new item
				// layout and holder are built instead.
				if (convertView.getTag() instanceof ViewHolder) {
					viewHolder = (ViewHolder) convertView.getTag();
				} else {
					convertView = mInflater.inflate(
							R.layout.educationrecord_listview_item, null);
					viewHolder = getNewViewHolder(convertView);

					convertView.setTag(viewHolder);
				}
			}

			final View view = convertView;
			// 兼容zip压缩文件跟未压缩文件情况
			JSONObject jsonObject = getMetaObject(currentRecord.getMeta());
			loadTitleAndCreateTimeAndOwner(currentRecord, viewHolder,
					jsonObject);
			// 兼容zip压缩文件情况
			String zipUrl = null;
			if (jsonObject != null) {
				// optString returns "" for a missing key, so zipUrl stays null only when the meta
				// could not be parsed.
				zipUrl = jsonObject.optString("zipurl");
			}

			loadShareStateAndContent(currentRecord, viewHolder, zipUrl);

			// Rename, email, select and the row click are wired only when there is no zip or the
			// share state is not 1. A row with a zip and state 1 gets none of these controls and
			// no click action.
			if (zipUrl == null || zipUrl.equals("")
					|| currentRecord.getShareState() != 1) {
				registOnClickContentViewListener(isEdit, position, viewHolder,
						currentRecord, view);

				if (isEdit == false) {
					viewHolder.rename.setVisibility(View.GONE);
					viewHolder.email_send.setVisibility(View.GONE);
					viewHolder.selectBtn.setVisibility(View.GONE);
				} else {
					viewHolder.rename.setVisibility(View.VISIBLE);
					viewHolder.email_send.setVisibility(View.VISIBLE);
					viewHolder.selectBtn.setVisibility(View.VISIBLE);
					registerRenameClickListener(viewHolder.rename,
							currentRecord);
					registerEmailSendClickListener(viewHolder.email_send,
							currentRecord);
					// The checkbox drawable is set from mSelectedMap on every bind because the
					// recycled view may still show another position's state.
					if (mSelectedMap.get(position)) {
						viewHolder.selectBtn
								.setBackgroundResource(R.drawable.educationrecord_checkbox_checked);
					} else {
						viewHolder.selectBtn
								.setBackgroundResource(R.drawable.educationrecord_checkbox_unchecked);
					}
				}
			} else {
				viewHolder.selectBtn.setVisibility(View.GONE);
				viewHolder.rename.setVisibility(View.GONE);
				viewHolder.email_send.setVisibility(View.GONE);
				// Clears any click listener left on the recycled view by an earlier binding.
				view.setOnClickListener(null);
			}
			return view;

		}
		// Reached only for header bar rows; full rows return from inside the else branch.
		return convertView;
	}

	/**
	 * The isEdit parameter shadows the field of the same name; getView passes the field's current
	 * value.
	 */
	private void registOnClickContentViewListener(boolean isEdit,
			final int position, final ViewHolder viewHolder,
			EducationRecord currentRecord, View view) {
		if (isEdit == true) {
			view.setOnClickListener(new OnClickCheckBoxListener(position,
					viewHolder));
			return;
		}
		view.setOnClickListener(new OnClickContentListener(currentRecord));
	}

	/**
	 * With a zip url, the progress bar is shown and the download state is matched to this holder.
	 * A holder whose url names a different download deactivates that listener so its callbacks
	 * stop drawing on this recycled bar, and one with the same url reactivates it. Outside the
	 * task queue the download button shows. Inside it, a new listener bound to this holder is
	 * registered for the same local path downloadFileFromMeta uses.
	 */
	private void loadShareStateAndContent(EducationRecord currentRecord,
			final ViewHolder viewHolder, String zipUrl) {

		// Stays true whenever zipUrl is non-empty; the type loaders then read getFilePath instead
		// of the local recordIcon.png or notetext.txt.
		boolean isZip = true;
		if (zipUrl == null || zipUrl.equals("")) {
			viewHolder.download.setVisibility(View.GONE);
			viewHolder.progressBar.setVisibility(View.GONE);
			viewHolder.progressBar.setProgress(0);
			isZip = false;

		} else {
			viewHolder.progressBar.setVisibility(View.VISIBLE);
			if (!DownloadFileManager.getInstance().isInTaskQueue(zipUrl)) {
				if (viewHolder.url != null && !viewHolder.url.equals("")) {
					if (viewHolder.url != null && !viewHolder.url.equals(zipUrl)) {
						DownloadListenerImpl oldListener = (DownloadListenerImpl) DownloadFileManager
								.getListenerMap().get(viewHolder.url);
						if (oldListener != null)
							oldListener.setActive(false);
					} else if (viewHolder.url != null
							&& viewHolder.url.equals(zipUrl)) {
						DownloadListenerImpl oldListener = (DownloadListenerImpl) DownloadFileManager
								.getListenerMap().get(viewHolder.url);
						if (oldListener != null)
							oldListener.setActive(true);
						// The download is no longer queued, so the holder's url is cleared here
						// but kept in the queued branch.
						viewHolder.url = null;
					}
				}
				viewHolder.progressBar.setProgress(0);
				viewHolder.download.setVisibility(View.VISIBLE);
			} else {
				if (viewHolder.url != null && !viewHolder.url.equals("")) {
					if (viewHolder.url != null && !viewHolder.url.equals(zipUrl)) {
						DownloadListenerImpl oldListener = (DownloadListenerImpl) DownloadFileManager
								.getListenerMap().get(viewHolder.url);
						if (oldListener != null)
							oldListener.setActive(false);
					} else if (viewHolder.url != null
							&& viewHolder.url.equals(zipUrl)) {
						DownloadListenerImpl oldListener = (DownloadListenerImpl) DownloadFileManager
								.getListenerMap().get(viewHolder.url);
						if (oldListener != null)
							oldListener.setActive(true);
					}
					// Reset only when the holder already tracked a url; the newly registered
					// listener redraws progress on its next downloading callback.
					viewHolder.progressBar.setProgress(0);
				}
				String userId = currentRecord.getUserId();
				// Local target is the manager folder for this user and book plus the record id and
				// ".zip"; for id "r7" that ends in "r7.zip".
				String url = EducationRecordUtil.getFileDownloadManager(userId,
						currentRecord.getBookId())
						+ File.separatorChar
						+ currentRecord.getId() + ".zip";
				DownloadFileManager.getInstance().refreshListener(zipUrl, url,
						new DownloadListenerImpl(currentRecord, userId,
								viewHolder));
				viewHolder.download.setVisibility(View.GONE);
			}
			// Wired in both branches, though in the queued branch the button is hidden until a
			// later bind shows it.
			viewHolder.download.setOnClickListener(new OnClickDownloadListener(
					viewHolder, currentRecord));
		}
		// Type 2 goes to loadScreenCaptureView, 3 to loadAnnoView, 4 to loadRecordScreenView and
		// 99 to loadNoteWidgetView. Any other value leaves the preview views as the recycled row
		// left them.
		int recordType = currentRecord.getRecordType();
		switch (recordType) {
		case 2:
			loadScreenCaptureView(currentRecord, viewHolder, isZip);
			break;
		case 3:
			loadAnnoView(currentRecord, viewHolder, isZip);
			break;
		case 4:
			loadRecordScreenView(currentRecord, viewHolder, isZip);
			break;
		case 99:
			loadNoteWidgetView(currentRecord, viewHolder, isZip);
			break;
		}

	}

	private void loadTitleAndCreateTimeAndOwner(EducationRecord currentRecord,
			ViewHolder viewHolder, JSONObject jsonObject) {
		String createTime = EducationRecordUtil.formatTime(
				currentRecord.getTimeCreated(), 1);
		viewHolder.createTime.setText(createTime);
		viewHolder.recordName.setText(currentRecord.getName());
		// The owner name comes from the meta's "userName" entry and is empty when the meta is null
		// or lacks the key.
		String ownerName = jsonObject != null ? jsonObject.optString(
				"userName", "") : "";
		viewHolder.userName.setText(ownerName);

		// State -1 shows the shared drawable with no listener in edit mode, or the small share
		// icon outside it. State 0 wires OnClickShareBtn in edit mode. State 1 hides both
		// controls, and other values leave them as recycled.
		switch (currentRecord.getShareState()) {
		case -1:
			viewHolder.icon
					.setBackgroundResource(R.drawable.educationrecord_myrecord_icon_unse);
			if (isEdit) {
				viewHolder.share.setVisibility(View.VISIBLE);
				viewHolder.share
						.setBackgroundResource(R.drawable.educationrecord_share_btn_shared);
				viewHolder.share.setOnClickListener(null);
				viewHolder.shareIcon.setVisibility(View.GONE);
			} else {
				viewHolder.share.setVisibility(View.GONE);
				viewHolder.shareIcon.setVisibility(View.VISIBLE);
			}
			break;
		case 0:
			viewHolder.icon
					.setBackgroundResource(R.drawable.educationrecord_myrecord_icon_unse);
			if (isEdit) {
				viewHolder.share.setVisibility(View.VISIBLE);
				viewHolder.share
						.setBackgroundResource(R.drawable.educationrecord_share_selector);
				viewHolder.share.setOnClickListener(new OnClickShareBtn(
						currentRecord));
			} else {
				viewHolder.share.setVisibility(View.GONE);
			}
			viewHolder.shareIcon.setVisibility(View.GONE);
			break;
		case 1:
			viewHolder.icon
					.setBackgroundResource(R.drawable.educationrecord_sharerecord_icon_unse);
			viewHolder.share.setVisibility(View.GONE);
			viewHolder.shareIcon.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Parse errors are swallowed, leaving the null result that callers treat as having no owner
	 * and no zip url.
	 */
	private JSONObject getMetaObject(String meta) {
		JSONObject jsonObject = null;
		if (meta == null || meta.equals(""))
			jsonObject = new JSONObject();
		else {
			try {
				jsonObject = new JSONObject(meta);
			} catch (JSONException e) {

			}
		}
		return jsonObject;
	}

	/**
	 * 绘制便签
	 * 
	 * @param currentRecord
	 *            当前数据对象
	 * @param viewHolder
	 *            控件类
	 */
	private void loadNoteWidgetView(EducationRecord currentRecord,
			ViewHolder viewHolder, boolean isZip) {
		// The image view is made INVISIBLE rather than GONE, so it keeps its space in the row
		// while the text is shown.
		viewHolder.content.setVisibility(View.VISIBLE);
		viewHolder.imageView.setVisibility(View.INVISIBLE);
		viewHolder.type_icon
				.setBackgroundResource(R.drawable.educationrecord_notewidget_icon);
		viewHolder.content.setBackgroundResource(R.drawable.note_bg);
		// Only records without a pending zip read notetext.txt from the record folder; the others
		// get blank text.
		if (!isZip) {

			String content = FileHandlerUtil.readFile(EducationRecordUtil
					.getFileName(currentRecord.getUserId(),
							currentRecord.getId(), "notetext.txt"));
			viewHolder.content.setText(content);
		} else {
			viewHolder.content.setText("");
		}
	}

	/**
	 * 绘制截屏
	 * 
	 * @param currentRecord
	 *            当前数据对象
	 * @param viewHolder
	 *            控件类
	 */
	private void loadScreenCaptureView(EducationRecord currentRecord,
			ViewHolder viewHolder, boolean isZip) {
		// Image shown, text hidden. The thumbnail comes from recordIcon.png in the record folder,
		// or from getFilePath when a zip url is present.
		viewHolder.imageView.setVisibility(View.VISIBLE);
		viewHolder.content.setVisibility(View.INVISIBLE);
		viewHolder.type_icon
				.setBackgroundResource(R.drawable.educationrecord_screencapture_icon);
		if (!isZip) {

			String thumbPath = EducationRecordUtil
					.getFileName(currentRecord.getUserId(),
							currentRecord.getId(), "recordIcon.png");
			mImageWork.loadImage(thumbPath, viewHolder.imageView, IMG_WIDTH,
					IMG_HEIGHT, null);
		} else {
			mImageWork.loadImage(currentRecord.getFilePath(),
					viewHolder.imageView, IMG_WIDTH, IMG_HEIGHT, null);
		}
	}

	/**
	 * 绘制录屏
	 * 
	 * @param currentRecord
	 *            当前数据对象
	 * @param viewHolder
	 *            控件类
	 */
	private void loadRecordScreenView(EducationRecord currentRecord,
			ViewHolder viewHolder, boolean isZip) {
		// Same image handling as loadScreenCaptureView, differing only in the type icon.
		viewHolder.imageView.setVisibility(View.VISIBLE);
		viewHolder.content.setVisibility(View.INVISIBLE);
		viewHolder.type_icon
				.setBackgroundResource(R.drawable.educationrecord_recordscreen_icon);
		if (!isZip) {

			String thumbPath = EducationRecordUtil
					.getFileName(currentRecord.getUserId(),
							currentRecord.getId(), "recordIcon.png");
			mImageWork.loadImage(thumbPath, viewHolder.imageView, IMG_WIDTH,
					IMG_HEIGHT, null);
		} else {
			mImageWork.loadImage(currentRecord.getFilePath(),
					viewHolder.imageView, IMG_WIDTH, IMG_HEIGHT, null);
		}
	}

	/**
	 * 绘制批注
	 * 
	 * @param currentRecord
	 *            当前数据对象
	 * @param viewHolder
	 *            控件类
	 */
	private void loadAnnoView(EducationRecord currentRecord,
			ViewHolder viewHolder, boolean isZip) {
		// Same image handling as loadScreenCaptureView, differing only in the type icon.
		viewHolder.imageView.setVisibility(View.VISIBLE);
		viewHolder.content.setVisibility(View.INVISIBLE);
		viewHolder.type_icon
				.setBackgroundResource(R.drawable.educationrecord_annotation_icon);
		if (!isZip) {
			String thumbPath = EducationRecordUtil
					.getFileName(currentRecord.getUserId(),
							currentRecord.getId(), "recordIcon.png");
			mImageWork.loadImage(thumbPath, viewHolder.imageView, IMG_WIDTH,
					IMG_HEIGHT, null);
		} else {
			mImageWork.loadImage(currentRecord.getFilePath(),
					viewHolder.imageView, IMG_WIDTH, IMG_HEIGHT, null);
		}
	}

	/**
	 * 注册右侧邮件按钮的单击事件
	 * 
	 * @param view
	 *            邮件图标按钮
	 * @param currentRecord
	 *            当前对象
	 */
	private void registerEmailSendClickListener(View view,
			final EducationRecord currentRecord) {
		// Types 2, 3 and 4 attach preview.png from the record folder as a stream. Type 99 puts the
		// contents of notetext.txt in the mail body. Any other type leaves fileName null and only
		// shows the "暂不支持" toast.
		view.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				int recordType = currentRecord.getRecordType();
				String fileName = null;
				switch (recordType) {
				case 2:
					fileName = EducationRecordUtil.getFileName(
							currentRecord.getUserId(), currentRecord.getId(),
							"preview.png");
					break;
				case 3:
					fileName = EducationRecordUtil.getFileName(
							currentRecord.getUserId(), currentRecord.getId(),
							"preview.png");
					break;
				case 4:
					fileName = EducationRecordUtil.getFileName(
							currentRecord.getUserId(), currentRecord.getId(),
							"preview.png");
					break;
				}

				if (recordType != 99) {
					if (fileName == null || fileName.equals("")) {
						Toast.makeText(mContext, "暂不支持", Toast.LENGTH_SHORT)
								.show();
						return;
					}

					File iconFile = new File(fileName);
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_SUBJECT, "分享"); // 主题
					intent.putExtra(Intent.EXTRA_STREAM,
							Uri.fromFile(iconFile)); // 添加图片
					// The message/rfc822 type limits the chooser to apps that handle mail.
					intent.setType("message/rfc822");
					sendIntent(intent);
				} else {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_SUBJECT, "分享"); // 主题

					String filePath = EducationRecordUtil.getFileName(
							currentRecord.getUserId(), currentRecord.getId(),
							"notetext.txt");
					String content = FileHandlerUtil.readFile(filePath);
					intent.putExtra(Intent.EXTRA_TEXT, content); // 正文
					intent.setType("message/rfc822");
					sendIntent(intent);
				}
			}
		});
	}

	private void registerRenameClickListener(View view,
			final EducationRecord currentRecord) {
		// Builds the rename dialog on each click from the rename_dialog layout, whose title view
		// doubles as the error line.
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
						.setTitle("提示");
				builder.setMessage("请输入新的名称？");
				final View view = mInflater.inflate(
						R.layout.rename_dialog, null);
				final TextView textView = (TextView) view
						.findViewById(R.id.rename_title);
				final EditText editText = (EditText) view
						.findViewById(R.id.rename_name);

				builder.setView(view);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								String name = editText.getText().toString()
										.trim();
								LogTag.i(TAG, "得到重命名" + name);
								// Blank or whitespace-only input is rejected after trim and
								// reported in the dialog's title view.
								if (name == null || name.equals("")) {
									textView.setText("名称不能为空");
									try {
										// The field is looked up on the superclass of the dialog's
										// runtime class. If the lookup or set throws, the
										// exception is only printed and the dialog closes as
										// usual.
										Field field = dialog.getClass()
												.getSuperclass()
												.getDeclaredField("mShowing");
										field.setAccessible(true);
										// 将mShowing变量设置为false，使对话框不被关闭
										field.set(dialog, false);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									textView.setText("");
									currentRecord.setName(name);
									// The new name is stored on the record object first, then
									// persisted, and then dataChanged rebinds the rows to show it.
									EducationRecordManager.renameRecord(
											mContext, currentRecord);
									dataChanged();
									try {
										Field field = dialog.getClass()
												.getSuperclass()
												.getDeclaredField("mShowing");
										field.setAccessible(true);
										// 将mShowing变量设置为true，使对话框可以正常关闭
										field.set(dialog, true);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								try {
									// Needed because a rejected name leaves mShowing false;
									// restoring it here lets Cancel close the dialog.
									Field field = dialog.getClass()
											.getSuperclass()
											.getDeclaredField("mShowing");
									field.setAccessible(true);
									// 将mShowing变量设置为true，使对话框可以正常关闭
									field.set(dialog, true);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
				builder.show();
			}
		});
	}

	/**
	 * Runs once per inflated item view; afterwards the holder is recovered from the view's tag.
	 */
	private ViewHolder getNewViewHolder(View convertView) {
		ViewHolder viewHolder = new ViewHolder();

		viewHolder.imageView = (ImageView) convertView
				.findViewById(R.id.educationrecord_item_imageview);
		viewHolder.recordName = (EditText) convertView
				.findViewById(R.id.educationrecord_name);
		viewHolder.createTime = (TextView) convertView
				.findViewById(R.id.educationrecord_time);
		viewHolder.userName = (TextView) convertView
				.findViewById(R.id.educationrecord_username);
		viewHolder.content = (TextView) convertView
				.findViewById(R.id.educationrecord_item_content);
		viewHolder.rename = (ImageButton) convertView
				.findViewById(R.id.educationrecord_rename);
		viewHolder.email_send = (ImageButton) convertView
				.findViewById(R.id.educationrecord_email_send);
		viewHolder.selectBtn = (ImageButton) convertView
				.findViewById(R.id.educationrecord_selectbtn);
		viewHolder.share = (ImageButton) convertView
				.findViewById(R.id.educationrecord_share);
		viewHolder.shareIcon = (ImageView) convertView
				.findViewById(R.id.educationrecord_share_icon);
		viewHolder.icon = (ImageView) convertView
				.findViewById(R.id.educationrecord_item_icon);
		viewHolder.download = (ImageButton) convertView
				.findViewById(R.id.educationrecord_download);
		viewHolder.progressBar = (HorizontalProgressBarView) convertView
				.findViewById(R.id.educationrecord_progressbar);
		viewHolder.type_icon = (ImageView) convertView
				.findViewById(R.id.educationrecord_item_type_icon);
		return viewHolder;
	}

	/**
	 * The statistic is recorded before launching, whether or not the launch succeeds.
	 */
	public void sendIntent(Intent intent) {
		StatisticDataUtil.readEmailInfo(ReaderPageView.PAGE_NUM_INDEX,
				System.currentTimeMillis());
		try {
			// If no activity accepts the intent, the catch falls back to launching the mail app's
			// account setup. Below SDK 14 it names an explicit activity, and otherwise it uses the
			// CREATE_ACCOUNT action. If that also fails, only the "配置失败" toast is shown.
			mContext.startActivity(intent);
		} catch (Exception e) {
			try {
				if (AndroidUtils.getAndroidSdkVersionCode() < 14) {
					Intent emailIntent = new Intent();
					emailIntent.setClassName("com.android.email",
							"com.android.email.activity.setup.AccountSetupBasics");
					emailIntent.putExtra("FLOW_MODE", 1);
					mContext.startActivity(emailIntent);
				} else {
					Intent emailIntent = new Intent(
							"com.android.email.CREATE_ACCOUNT");
					emailIntent.putExtra("FLOW_MODE", 0);
					mContext.startActivity(emailIntent);
				}
			} catch (Exception ee) {
				Toast.makeText(mContext, "配置失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	class ViewHolder {
		ImageView imageView;

		EditText recordName;

		TextView createTime;

		TextView userName;

		TextView content;

		// 重命名按钮
		ImageButton rename;

		// 邮件按钮
		ImageButton email_send;

		// 勾选按钮
		ImageButton selectBtn;

		// 分享按钮
		ImageButton share;

		// 已经分享标识按钮
		ImageView shareIcon;

		// 图标
		ImageView icon;

		// 下载按钮
		ImageButton download;

		// 下载进度
		HorizontalProgressBarView progressBar;

		// 教育记录类型图标
		ImageView type_icon;

		/**
		 * Zip url this holder started downloading through downloadFileFromMeta; it is the key for
		 * finding the holder's old listener in DownloadFileManager's listener map. It is cleared
		 * when the download finishes or when the row is rebound to the same url outside the queue.
		 */
		String url;

	}

	/**
	 * Holder for header bar rows, used as a tag so getView can tell them apart from full rows.
	 */
	class ViewBar {

		TextView textView;
	}

	/**
	 * Toggles the flag for its position and redraws only this row's checkbox without notifying the
	 * adapter. A position never put reads as false, so the first click marks it checked.
	 */
	public class OnClickCheckBoxListener implements View.OnClickListener {
		private int position;
		private ViewHolder viewHolder;

		public OnClickCheckBoxListener(int postion, ViewHolder view) {
			this.position = postion;
			this.viewHolder = view;
		}

		@Override
		public void onClick(View v) {
			if (mSelectedMap.get(position)) {
				mSelectedMap.put(position, false);
				viewHolder.selectBtn
						.setBackgroundResource(R.drawable.educationrecord_checkbox_unchecked);
			} else {
				mSelectedMap.put(position, true);
				viewHolder.selectBtn
						.setBackgroundResource(R.drawable.educationrecord_checkbox_checked);
			}
		}
	}

	public class OnClickContentListener implements View.OnClickListener {
		private EducationRecord mEducationRecord;

		public OnClickContentListener(EducationRecord educationRecord) {
			this.mEducationRecord = educationRecord;
		}

		/**
		 * Nothing happens unless the record's folder (getFileName with a null file name) exists.
		 * Type 2 shows preview.png, or endorse.png if only that exists. Types 3, 4 and 99 dismiss
		 * the records dialog and then load on the viewer page. For these types mContext must be a
		 * ViewerActivity or the cast throws.
		 */
		@Override
		public void onClick(View v) {

			String fileName = EducationRecordUtil.getFileName(
					mEducationRecord.getUserId(), mEducationRecord.getId(),
					null);
			File temp = new File(fileName);
			if (!temp.exists()) {
				return;
			}
			int recordType = mEducationRecord.getRecordType();
			switch (recordType) {
			case 2:
				if (mDialog == null) {
					mDialog = new ShowPictureDialog(mContext, false);
				}
				String imagePath = EducationRecordUtil.getFileName(
						mEducationRecord.getUserId(), mEducationRecord.getId(),
						"preview.png");
				String imageEndorse = EducationRecordUtil.getFileName(
						mEducationRecord.getUserId(), mEducationRecord.getId(),
						"endorse.png");
				if (new File(imagePath).exists()) {
					mDialog.show(imagePath);
				} else if (new File(imageEndorse).exists()) {
					mDialog.show(imageEndorse);
				}
				break;
			case 3:
				final String userId = mEducationRecord.getUserId();
				final String bookId = mEducationRecord.getBookId();
				mEducationRecordDialog.dismiss();
				// Record page numbers are compared one less than the viewer's current page; a
				// record on page 5 matches current page 4. Otherwise the viewer scrolls there
				// first and loads in the callback.
				if (((ViewerActivity) mContext).getCurrentPageNum() == (mEducationRecord
						.getPageNum() - 1)) {
					loadAnno(userId, bookId);
				} else {
					((ViewerActivity) mContext).scrollPageCallBack(
							mEducationRecord.getPageNum() - 1,
							new ScrollPageCallBack() {

								@Override
								public void finish() {
									loadAnno(userId, bookId);
								}
							});
				}
				// Returns so the type 99 check below is skipped; type 2 breaks out of the switch
				// and fails that check.
				return;
			case 4:
				final String userId1 = mEducationRecord.getUserId();
				final String bookId1 = mEducationRecord.getBookId();
				mEducationRecordDialog.dismiss();
				if (((ViewerActivity) mContext).getCurrentPageNum() == (mEducationRecord
						.getPageNum() - 1)) {
					loadRecordScreen(userId1, bookId1);
				} else {
					((ViewerActivity) mContext).scrollPageCallBack(
							mEducationRecord.getPageNum() - 1,
							new ScrollPageCallBack() {

								@Override
								public void finish() {
									loadRecordScreen(userId1, bookId1);
								}
							});
				}
				return;
			default:
				break;
			}

			if (recordType == 99) {
				mEducationRecordDialog.dismiss();
				if (((ViewerActivity) mContext).getCurrentPageNum() == (mEducationRecord
						.getPageNum() - 1)) {
					loadNoteWidget(mEducationRecord);
				} else {
					((ViewerActivity) mContext).scrollPageCallBack(
							mEducationRecord.getPageNum() - 1,
							new ScrollPageCallBack() {

								@Override
								public void finish() {
									loadNoteWidget(mEducationRecord);
								}
							});
				}
			}

		}

		/**
		 * 滑动完成后初始化便签
		 * 
		 * @param mEducationRecord
		 */
		private void loadNoteWidget(EducationRecord mEducationRecord) {
			// When the viewer is not yet initialized, the request is stored on it as a flag plus
			// the record instead of shown now.
			if ((((ViewerActivity) mContext).isInitlized())) {
				((ViewerActivity) mContext)
						.checkForShowNoteWidget(mEducationRecord);

			} else {
				((ViewerActivity) mContext).setAutoInitNoteWidget(true);
				((ViewerActivity) mContext)
						.setTempEducationRecord(mEducationRecord);
			}
		}

		/**
		 * 滑动完成后播放录屏
		 * 
		 * @param userId
		 * @param bookId
		 */
		private void loadRecordScreen(String userId, String bookId) {
			// Plays through the viewer's handler when isFinish is true; otherwise it stores a flag
			// and the record on the viewer.
			if (((ViewerActivity) mContext).isFinish()) {

				((ViewerActivity) mContext).getmAViewHandler().onPlay(
						mEducationRecord);
			} else {
				((ViewerActivity) mContext).setAutoInitRecordScreen(true);
				((ViewerActivity) mContext)
						.setTempEducationRecord(mEducationRecord);
			}
		}

		/**
		 * 滑动完成后初始化批注
		 * 
		 * @param userId
		 * @param bookId
		 */
		private void loadAnno(String userId, String bookId) {
			// Both branches send the same ClassChange button event; only the immediate
			// initAnnotationView call differs.
			if (((ViewerActivity) mContext).isInitlized()) {
				((ViewerActivity) mContext).initAnnotationView(userId, bookId,
						true, mEducationRecord);
				((ViewerActivity) mContext).mGeneralButtonBar.clickEvent(
						IGeneralButtonListener.BtnCallbackType.ClassChange, 1);
			} else {
				((ViewerActivity) mContext).setAutoInitAnnotation(true);
				((ViewerActivity) mContext)
						.setAutoInitAnnotationId(mEducationRecord);
				((ViewerActivity) mContext).mGeneralButtonBar.clickEvent(
						IGeneralButtonListener.BtnCallbackType.ClassChange, 1);
			}
		}
	}

	public class OnClickShareBtn implements View.OnClickListener {

		/**
		 * Blocks a second share while one is running. It is reset only in onFailedShare, because a
		 * finished share removes the listener.
		 */
		private boolean clickable = true;

		private EducationRecord educationRecord;

		public OnClickShareBtn(EducationRecord educationRecord) {
			this.educationRecord = educationRecord;
		}

		@Override
		public void onClick(final View v) {
			// Only state 0 shares; other states fall through without effect.
			if (educationRecord.getShareState() == 0) {
				if (clickable) {
					clickable = false;
					// A copy is prepared and its files are copied from the original's folder into
					// the copy's folder, so the upload works on the copy.
					EducationRecord deleteRecord = educationRecord.copy();
					EducationRecordManager.prepareToDelete(deleteRecord);
					String srcPath = EducationRecordUtil.getFileName(
							educationRecord.getUserId(),
							educationRecord.getId(), null);
					final String desPath = EducationRecordUtil.getFileName(
							deleteRecord.getUserId(), deleteRecord.getId(),
							null);
					if (FileHandlerUtil.copyFolder(srcPath, desPath)) {
						ShareEducationRecordManager.shareEducation(mContext,
								deleteRecord,
								new UploadShareManager.OnFinishShareListener() {
									@Override
									public void onFinishShare() {
										IEducationRecordDao educationRecordDao = null;
										try {
											educationRecordDao = new EducationRecordDao(
													mContext);
											// On success the original record is marked -1 in the
											// database. That matches the shared drawable and null
											// listener that loadTitleAndCreateTimeAndOwner gives
											// state -1 on later binds.
											educationRecord
													.setShareState(-1);
											educationRecordDao
													.updateEducationRecordByID(educationRecord);
										} catch (Exception e) {
										} finally {
											educationRecordDao.close();
										}

										mEducationRecordDialog
												.changeViewDrawable(
														v,
														R.drawable.educationrecord_share_btn_shared);
										// The copied folder is removed once the upload has
										// finished.
										FileHandlerUtil
												.deleteDirectory(desPath);
										v.setOnClickListener(null);
									}

									@Override
									public void onFailedShare() {
										mEducationRecordDialog
												.showToast("分享失败");
										clickable = true;
									}
								});
					}
				} else {
					mEducationRecordDialog.showToast("正在为您分享此数据，请稍等...");
				}
			}
		}

	}

	public class OnClickDownloadListener implements View.OnClickListener {

		private ViewHolder viewHolder;

		private EducationRecord educationRecord;

		public OnClickDownloadListener(ViewHolder viewHolder,
				EducationRecord educationRecord) {
			this.viewHolder = viewHolder;
			this.educationRecord = educationRecord;
		}

		@Override
		public void onClick(View v) {
			String meta = educationRecord.getMeta();
			// Hides the button at once; the substring test on the raw meta gates the full JSON
			// parse in downloadFileFromMeta.
			v.setVisibility(View.GONE);
			if (meta.contains("zipurl"))
				downloadFileFromMeta(meta, educationRecord, viewHolder);
		}

	}

	/**
	 * Parse failures are logged and abort the download. A missing "zipurl" makes getString throw,
	 * which is caught and only printed.
	 */
	public void downloadFileFromMeta(String meta,
			EducationRecord currentRecord, ViewHolder viewHolder) {
		JSONObject jObject;
		try {
			jObject = new JSONObject(meta);
		} catch (JSONException e) {
			e.printStackTrace();
			LogTag.i(TAG, "json解析失败");
			return;
		}
		String url;
		try {
			// The url is stored on the holder before the download starts, so a later rebind of
			// this holder can find and toggle its listener.
			url = viewHolder.url = jObject.getString("zipurl");
			String userId = currentRecord.getUserId();
			String localPath = EducationRecordUtil.getFileDownloadManager(
					userId, currentRecord.getBookId())
					+ File.separatorChar + currentRecord.getId() + ".zip";
			DownloadFileManager.getInstance().startDownload(url, localPath,
					new DownloadListenerImpl(currentRecord, userId, viewHolder));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears and reseeds selections before swapping the list, but does not notify. For a list of a
	 * bar then two records, keys 1 and 2 become false and key 0 stays absent.
	 */
	public void setList(List<EducationRecord> list) {
		mSelectedMap.clear();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getId() != null
						&& !list.get(i).getId().equals("")) {
					mSelectedMap.put(i, false);
				}
			}
		}
		this.mDataList = list;
	}

	/**
	 * Same seeding as setList against the current list, used to uncheck every row.
	 */
	public void reFreshCheckBoxs() {
		mSelectedMap.clear();
		if (mDataList != null) {
			for (int i = 0; i < mDataList.size(); i++) {
				if (mDataList.get(i).getId() != null
						&& !mDataList.get(i).getId().equals("")) {
					mSelectedMap.put(i, false);
				}
			}
		}
	}

	/**
	 * Expects the background to be a BitmapDrawable or null, since the cast fails for other
	 * drawables. The background is cleared before recycling so the view never draws a recycled
	 * bitmap.
	 */
	public void releaseBitmap(View view) {
		BitmapDrawable bd = (BitmapDrawable) view.getBackground();
		view.setBackgroundDrawable(null);
		if (bd != null) {
			Bitmap bitmap = bd.getBitmap();
			if (bitmap != null) {

				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}

		}
	}

	/**
	 * Ties a download to one record and holder. isActive lets a rebound holder silence a listener
	 * whose download now belongs to another row.
	 */
	private class DownloadListenerImpl extends DownloadListener {
		private EducationRecord educationRecord;
		private String userId;
		private ViewHolder viewHolder;
		private boolean isActive = true;

		public DownloadListenerImpl(EducationRecord educationRecord,
				String userId, ViewHolder viewHolder) {
			this.educationRecord = educationRecord;
			this.userId = userId;
			this.viewHolder = viewHolder;
		}

		@Override
		public void finishDownload(String path) {
			viewHolder.url = null;
			// The downloaded path is handed on first; the record's in-memory fields are then
			// updated from its meta.
			DownloadEducationManager.afterDownload(mContext, userId, path, 1);
			// Read before setFilePath("") below, because it is used to locate the old preview
			// folder for deletion.
			String filePath = educationRecord.getFilePath();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(educationRecord.getMeta());
			} catch (JSONException e) {
				e.printStackTrace();
				LogTag.i(TAG, "json解析失败");
				// On a parse failure the method stops here, after afterDownload has already run
				// but before the record is updated or the dialog refreshed.
				return;
			}
			jsonObject.remove("zipurl");
			educationRecord.setMeta(jsonObject.toString());
			educationRecord.setFilePath("");
			educationRecord.setShareState(1);
			// For a file path of x/r7/recordIcon.png, folder x/r7 and file x/r7.zip are deleted.
			String desFielPath = new File(filePath).getParentFile().getPath();
			FileHandlerUtil.deleteDirectory(desFielPath);
			new File(desFielPath + ".zip").delete();
			mEducationRecordDialog.NotifyDataSetChanged();
		}

		@Override
		public void downloading(int persent) {
			// Progress is drawn only while active, so a recycled bar is not moved by another row's
			// download.
			if (isActive)
				mEducationRecordDialog.refreshProgressBar(
						viewHolder.progressBar, persent);
		}

		public void setActive(boolean isActive) {
			this.isActive = isActive;
		}

	}

	/**
	 * Returns true when no download is pending, meaning the meta fails to parse or has no
	 * non-empty "zipurl". For example "{}" gives true and {"zipurl":"u"} gives false.
	 */
	public static boolean isDownload(String meta) {
		JSONObject jObject;
		try {
			jObject = new JSONObject(meta);
		} catch (JSONException e) {
			e.printStackTrace();
			return true;
		}
		String url = jObject.optString("zipurl");
		if (url == null || url.equals(""))
			return true;
		return false;
	}
}
