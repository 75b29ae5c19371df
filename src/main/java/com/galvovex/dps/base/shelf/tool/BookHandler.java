/*
 * Updates a single GridView cell on the handler's thread for download, decompression and selection
 * events. A message carries the adapter position in arg1, the book id in obj, the state in what,
 * the percent in arg2 and an optional "relatedBook" string that marks a related-resource download.
 * Cells that are off screen, or that have been recycled for another book, are skipped. The book,
 * type and cloud flags set through the setters are shared by all later messages, so callers set
 * them before sending. On finish, error or finished decompression, the update listener is told to
 * remove the entry.
 */
package com.galvovex.dps.base.shelf.tool;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvovex.dps.base.shelf.tool.impl.IUpateDownloadBookListener;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.progress.ArcProgress;

public class BookHandler extends Handler {
	private static final String TAG = "BookHandler";

	/**
	 * Values of msg.what; 9 and 10 match ListBookHandler's selection codes.
	 */
	public static final int STATE_DOWNLOADING = 1;
	public static final int STATE_PAUSE = 2;
	public static final int STATE_WAITING = 3;
	public static final int STATE_DOWNLOAD_FINISHED = 4;
	public static final int STATE_DECOMPRESSING = 5;
	public static final int STATE_DECOMPRESS_FINISHED = 6;
	public static final int STATE_DOWNLOAD_PROGRESS = 7;
	public static final int STATE_DOWNLOAD_ERROR = 8;

	public static final int STATE_BOOK_SELECTED = 9;
	public static final int STATE_BOOK_UNSELECT = 10;

	private GridView mViewGroup;
	/**
	 * -1 until set; only the finished-download case reads it, where 0 means dpub.
	 */
	private int bookType = -1;
	private TextBook book;
	/**
	 * Together with isMultiFile: a cloud list holding a single file hides the status text and
	 * shows format and unread state in the size field instead.
	 */
	private boolean isCloudList = false;
	private boolean isMultiFile=false;
	// 下载更新监听
	private IUpateDownloadBookListener mUpateDownloadBookListener;

	public BookHandler(GridView mViewGroup) {
		super();
		this.mViewGroup = mViewGroup;
	}

	public void setBookType(int bookType) {
		// 增加bookType
		this.bookType = bookType;
	}

	public void setBook(TextBook book) {
		this.book = book;
	}

	public void setCloudList(boolean isCloudList) {
		this.isCloudList = isCloudList;
	}

	
	public void setMultiFile(boolean isMultiFile) {
		this.isMultiFile = isMultiFile;
	}
	
	// 增加设置更新UI监听
	public void setUpateDownloadBookListener(IUpateDownloadBookListener listener) {
		this.mUpateDownloadBookListener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		if (mViewGroup == null) {
			LogTag.i(TAG, "ViewGroup为null");
			return;
		}
		// Child index is relative to the first visible cell: arg1 12 with first visible 9 gives
		// child 3; off-screen positions yield null.
		int visiblePosition = mViewGroup.getFirstVisiblePosition();
		View view = mViewGroup.getChildAt(msg.arg1 - visiblePosition);

		if (view == null) {
			LogTag.i(TAG, "ViewGroup中位置为" + msg.arg1 + "的视图是不可见的");
			return;
		}

		BookViewHolder holder1 = (BookViewHolder) view.getTag();
		// A recycled cell may now show a different book, so its holder's id must match the
		// message's id.
		if (!holder1.boodID.equals(msg.obj.toString())) {
			Log.i(TAG, "不是同一本书，就无需更新视图");
			return;
		}
		// An absent key yields null; a non-empty value switches several cases to related-resource
		// display.
		String relatedBook = msg.getData().getString("relatedBook");
		switch (msg.what) {
		case STATE_DOWNLOADING:// 正在下载

			if (StringUtil.isEmpty(relatedBook)) {
				ImageView img = null;
				TextView status = null;

				img = (ImageView) view
						.findViewById(R.id.img_textbook_item_tag_img);
				img.setImageResource(R.drawable.download_status_stop_icon);
				img.setEnabled(true);

				status = (TextView) view.findViewById(R.id.text_downloadstatus);
				status.setText("未下");
				status.setEnabled(true);

			} else {
				// 下载关联书
				ImageView img = null;
				TextView status = null;

				img = (ImageView) view.findViewById(R.id.img_textbook_item_tag_img);
				img.setVisibility(View.GONE);
				img.setImageResource(0);
				img.setEnabled(false);

				status = (TextView) view.findViewById(R.id.text_downloadstatus);
				status.setText("下载关联资源中");
				status.setEnabled(true);
			}
			break;

		case STATE_PAUSE:// 暂停
			// Locals declared in a switch case stay in scope for later cases, which is why later
			// cases assign status and progressBar without declaring them.
			ImageView img = null;
			TextView status = null;
			img = (ImageView) view.findViewById(R.id.img_textbook_item_tag_img);
			img.setImageResource(R.drawable.download_status_icon);
			img.setEnabled(true);

			break;
		case STATE_WAITING:// 等待中
			if (StringUtil.isEmpty(relatedBook)) {
				ImageView img1 = null;
				img1 = (ImageView) view.findViewById(R.id.img_textbook_item_tag_img);

				img1.setVisibility(View.VISIBLE);
				img1.setImageResource(R.drawable.book_bookshelf_bookstate_waiting);
				img1.setEnabled(false);

			} else {
				ImageView img1 = null;
				img1 = (ImageView) view.findViewById(R.id.img_textbook_item_tag_img);

				img1.setVisibility(View.VISIBLE);
				img1.setImageResource(R.drawable.book_bookshelf_bookstate_waiting);
				img1.setEnabled(false);
			}

			break;
		case STATE_DECOMPRESSING:// 解压中
			Log.i(TAG, "STATE_DECOMPRESSING");
			ImageView img4 = (ImageView) view.findViewById(R.id.img_textbook_item_tag_img);
			img4.setVisibility(View.VISIBLE);
			img4.setImageResource(R.drawable.book_bookshelf_bookstate_decompressing);
			img4.setEnabled(false);
			break;

		case STATE_DECOMPRESS_FINISHED:// 解压完成

			Log.i(TAG, "STATE_DECOMPRESS_FINISHED");
			ImageView img5 = (ImageView) view.findViewById(R.id.img_textbook_item_tag_img);
			img5.setVisibility(View.GONE);
			status = (TextView) view.findViewById(R.id.text_downloadstatus);
			status.setBackgroundResource(0);

			if(isCloudList&&!isMultiFile){
				status.setVisibility(View.GONE);
				TextView isRead = (TextView) view.findViewById(R.id.text_filesize);
				if (isRead != null && book!=null) {
					isRead.setText("格式："+getBookType(book.getBookType()) + "    未阅读");
				}
			}else{
				status.setText("未读");
				status.setEnabled(false);
			}

			if (mUpateDownloadBookListener != null) {
				mUpateDownloadBookListener.remove(msg.arg1, book);
			}
			break;

		case STATE_DOWNLOAD_PROGRESS:// 显示逻辑
			// List layouts may lack the bar and percent text, so those are null-checked; the arc
			// progress view is expected in every cell.
			int progress = msg.arg2;
			ArcProgress progressBar = (ArcProgress) view.findViewById(R.id.arcprogress);
			ProgressBar myProgress = (ProgressBar) view.findViewById(R.id.downprogress);
			TextView progressText = (TextView) view.findViewById(R.id.progress_text);
			if (myProgress != null && progressText != null) {
				myProgress.setVisibility(View.VISIBLE);
				myProgress.setProgress(msg.arg2);
				progressText.setText(msg.arg2 + "%");
			}
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(msg.arg2);
			Log.i("", "STATE_DOWNLOAD_PROGRESS: set progress:  " + msg.arg2);

			break;
		// 下载出错
		case STATE_DOWNLOAD_ERROR:
			// Only a plain download resets the cell; a related-resource error leaves it unchanged
			// and keeps the listener entry.
			if (StringUtil.isEmpty(relatedBook)) {
				status = (TextView) view.findViewById(R.id.text_downloadstatus);
				status.setText("未下");

				ImageView img2 = (ImageView) view.findViewById(R.id.img_textbook_item_tag_img);
				img2.setImageResource(R.drawable.download_status_icon);
				img2.setEnabled(true);

				if (mUpateDownloadBookListener != null) {
					mUpateDownloadBookListener.remove(msg.arg1, book);
				}

			}

			break;
		case STATE_DOWNLOAD_FINISHED:
			Log.i(TAG, "STATE_DOWNLOAD_FINISHED");

			if (StringUtil.isEmpty(relatedBook)) {
				Log.i(TAG, "STATE_DOWNLOAD_FINISHED 111");

				progressBar = (ArcProgress) view.findViewById(R.id.arcprogress);
				progressBar.setVisibility(View.GONE);

				// 0代表dpub格式
				if (bookType == 0) {
					Log.i(TAG, "STATE_DOWNLOAD_FINISHED dpub");

					ImageView img3 = (ImageView) view.findViewById(R.id.img_textbook_item_tag_img);
					img3.setVisibility(View.VISIBLE);
					img3.setImageResource(R.drawable.book_bookshelf_bookstate_decompressing);
					img3.setEnabled(false);
				} else {
					Log.i(TAG, "STATE_DOWNLOAD_FINISHED 222");
					status = (TextView) view.findViewById(R.id.text_downloadstatus);
					status.setBackgroundResource(0);
					Log.i("unziptest", "=======解压完成1======" + view);
					ImageView myImage = (ImageView) view.findViewById(R.id.img_textbook_item_tag_img);
					Log.i("unziptest", "=======解压完成2======" + myImage);
					// 隐藏解压图标
					if (myImage != null) {
						myImage.setVisibility(View.GONE);
					}
					if(isCloudList&&!isMultiFile){
						status.setVisibility(View.GONE);
					}else{
						status.setText("未读");
						status.setEnabled(false);
					}
				}

				if (book != null) {
					Log.i(TAG, "STATE_DOWNLOAD_FINISHED 333");

					String bookName = "";
					TextView bookNametext = (TextView) view.findViewById(R.id.txt_textbook_item_name);
					if (book.getTextBookName() != null) {
						bookName = book.getTextBookName();
						bookNametext.setText(bookName);
					}
					// 显示文件类型和书籍大小
					TextView fileSize = (TextView) view.findViewById(R.id.text_filesize);
					if (book.getFileSize() != null &&fileSize != null) {
						if(isCloudList&&!isMultiFile){
							fileSize.setText("格式："+getBookType(book.getBookType())+ "    未阅读");
						}else{
							// The last character is the unit and the rest is the number: "512K"
							// gives 0.5 and "3.2M" gives 3.2, while "B", or "K" under 102.4, shows
							// 0.1. A number that cannot be parsed leaves the text as "M".
							if(book==null||book.getFileSize()==null||book.getFileSize().length()<2){
								fileSize.setText("");
							}else{
								
								String size = book.getFileSize().substring(0,
										book.getFileSize().length() - 1);
								String unit = book.getFileSize().substring(
										book.getFileSize().length() - 1);
								String result = "";
								try {
									Float a = Float.valueOf(size);
									if ("B".equals(unit)
											|| ("K".equals(unit) && a.floatValue() < 102.4)) {
										result = 0.1 + "";
									} else {
										if ("K".equals(unit)) {
											a = a / 1024;
										}
										result = String.format("%.1f", a);
									}
								} catch (Exception e) {

								}
								fileSize.setText(result + "M");
							}
						} 
						
					}
					// Removal is only reported when a book is set, since it is passed to the
					// listener.
					if (mUpateDownloadBookListener != null) {
						mUpateDownloadBookListener.remove(msg.arg1, book);
					}
				}
			} else {
				// 处理关联目录下载
				progressBar = (ArcProgress) view.findViewById(R.id.arcprogress);
				progressBar.setVisibility(View.GONE);

				status = (TextView) view.findViewById(R.id.text_downloadstatus);
				status.setBackgroundResource(0);
				if(isCloudList&&!isMultiFile){
					status.setVisibility(View.GONE);
					TextView isRead = (TextView) view.findViewById(R.id.text_filesize);
					if (isRead != null && book!=null) {
						isRead.setText("格式："+getBookType(book.getBookType()) + "    未阅读");
					}
				}else{
					status.setText("未读");
					status.setEnabled(false);
				}

			}
			break;

		case STATE_BOOK_SELECTED:
			ImageView selectedView = (ImageView) view.findViewById(R.id.selecting_book);
			selectedView.setVisibility(View.VISIBLE);
			selectedView.setImageResource(R.drawable.choose_book);
			break;

		case STATE_BOOK_UNSELECT:
			ImageView unselect = (ImageView) view.findViewById(R.id.selecting_book);
			unselect.setVisibility(View.INVISIBLE);

			break;

		default:
			break;
		}
	}

	/**
	 * Lets the handler follow a new GridView, for example after the grid is recreated.
	 */
	public void updateViewGroup(GridView mViewGroup) {
		this.mViewGroup = mViewGroup;
	}
	
	/**
	 * Codes not listed, such as 7 or 8, fall back to "dpub".
	 */
	private String getBookType(int type){
		String bookType = "dpub";
		switch (type) {
		case 1:
			bookType = "pdf";
			break;
		case 2:
			bookType = "epub";
			break;
		case 0:
			bookType = "dpub";
			break;
		case 3:
			bookType = "音频";
			break;
		case 4:
			bookType = "视频";
			break;
		case 5:
			bookType = "图片";
			break;
		case 6:
			bookType = "试卷";
			break;
		case 9:
			bookType = "ppt";
			break;

		default:
			break;
		}
		return bookType;
	}
}
