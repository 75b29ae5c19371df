/*
 * Lists the books that are still downloading in a grid and offers a title-bar button that starts
 * or cancels all of them. On creation it saves the stored cloud-list flag, forces it to true, and
 * writes the saved value back when the user leaves. Books come from the local database into
 * mBookList, which the adapter shares; the adapter and BookHandler report removals through one
 * listener. Starting all runs per-book checks, then a DownLoadTask that fetches and stores missing
 * main XML metadata before handing the file URL to DownloadFileManager. The button label follows
 * the size of DPSApplication.downloadingBooks.
 */
package com.galvovex.dps.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.base.shelf.adapter.DownBookAdapter;
import com.galvovex.dps.base.shelf.tool.BookHandler;
import com.galvovex.dps.base.shelf.tool.BookViewHolder;
import com.galvovex.dps.base.shelf.tool.impl.IUpateDownloadBookListener;
import com.galvovex.dps.base.shelf.view.BookItemView;
import com.galvovex.dps.base.shelf.viewcloud.CloudShelfViewTest;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.cloudplatforms.entity.MainXML;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.download.downloadfile.DownloadFileManager;
import com.galvovex.dps.utils.file.FileHelper;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;
import com.galvovex.mobile.study.util.Constants;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyDownloadActivity extends Activity {

	private SharedPreferences mSp;
	private SharedPreferences.Editor mEditor;

	private CloudShelfViewTest mCloudShelfViewTest;

	private GridView gridView;
	public final static String FILEPATH = "FILEDATA";
	/**
	 * Holds the flag as it was before this screen opened, so the return button and back key can
	 * restore it.
	 */
	private boolean mShelfMode = false;

	private TextBookSQLiteDatabase mTextBookSQLiteDatabase;
	private ArrayList<TextBook> mBookList = new ArrayList<TextBook>(); 
	private BookHandler mHandler;
	private DownBookAdapter adapter;
	private String mGeneralkey;
	TextView downAll;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_download_activity);
		// Aliases the application-wide list, so ids added or removed in onPostExecute change the
		// same list that updateState reads.
		downloadingBooks = DPSApplication.downloadingBooks;
		
		mSp = this.getSharedPreferences("data", Context.MODE_PRIVATE);
		mEditor = mSp.edit();
		
		// Reads the previous value before overwriting it with true; commit writes synchronously.
		this.mShelfMode = this.mSp.getBoolean(Constant.MODE_CLOUDLIST, false);
		this.mEditor.putBoolean(Constant.MODE_CLOUDLIST, true);
		this.mEditor.commit();
		
		initTitle();
		
		StatusBarUtil.setColor(this, getResources().getColor(R.color.my_title_bg), 1);
		
		initView();
	}
	
	private void initTitle(){
		findViewById(R.id.return_icon).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mEditor.putBoolean(Constant.MODE_CLOUDLIST, mShelfMode);
				mEditor.commit();
				
				finish();
			}
		});
		
		
		TextView title = (TextView) findViewById(R.id.my_title);
		title.setText("下载列表");
		
		RelativeLayout order_title = (RelativeLayout) findViewById(R.id.my_order_title);
		order_title.setBackgroundColor(getResources().getColor(R.color.my_title_bg));
		downAll = (TextView) findViewById(R.id.book_order);
		downAll.setVisibility(View.VISIBLE);
		// Sets the initial label from the shared list: a non-empty list means downloads are
		// running, so the button offers cancel.
		if (DPSApplication.downloadingBooks.size() > 0) {
			downAll.setText("全部取消");
		} else {
			downAll.setText("全部开始");
		}
		downAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Debounces clicks with a timestamp in the view tag. With tag 10000, a click at
				// 10600 (600 ms later) is ignored; a click at 11200 is accepted and stores 11200.
				if (v.getTag() == null) {
					v.setTag(System.currentTimeMillis());
				} else {
					long time = (Long) v.getTag();
					if (System.currentTimeMillis() - time < 1000) {
						return;
					} else {
						v.setTag(System.currentTimeMillis());
					}
				}
				// Picks the action from the current label text, so updateState must keep the label
				// in step with the download state.
				String text = downAll.getText().toString();
				if ("全部开始".equals(text)) {
					downAll();
				} else {
					
					cancelAll();
				}
			}
		});
		
	}
	
	private void initView(){
		gridView = (GridView)this.findViewById(R.id.ll_shelf);
		
		if (mTextBookSQLiteDatabase == null) {
			mTextBookSQLiteDatabase = new TextBookSQLiteDatabase(this);
		}
		// Fills mBookList in place. The adapter holds this same list, so later removals appear
		// after notifyDataSetChanged.
		this.mTextBookSQLiteDatabase.getAllDownloadingBook(this.mBookList);
		if (this.mHandler == null) {
			this.mHandler = new BookHandler(this.gridView);
		}
		
		// mGeneralkey stays null when no activation info exists and is passed to the adapter as it
		// is.
		ActivateInfos info = ActivateInfosDao.getInstance().getMyActivateInfos(this);
		if (info != null)
			mGeneralkey = info.getGeneralKey();
		
		this.adapter = new DownBookAdapter(this, this.mBookList, this.mHandler, mGeneralkey, false, false, null,
				DPSApplication.downloadingBooks);
		this.adapter.setSelectedBookIDs(false, null);
		this.adapter.setUpateDownloadBookListener(this.mUpateDownloadBookListener);
		this.mHandler.setUpateDownloadBookListener(this.mUpateDownloadBookListener);
		this.gridView.setAdapter(this.adapter);
		this.gridView.setOnItemClickListener(this.mItemClickListener);
	}

	private IUpateDownloadBookListener mUpateDownloadBookListener = new IUpateDownloadBookListener()
	{
		// Removes a row only if the position is in range and the book at that position has the
		// same id. This guards against positions that no longer match the list.
		public void remove(int position, TextBook textBook)
		{
			if (textBook != null)
			{
				if (position < MyDownloadActivity.this.mBookList.size())
				{
					if (textBook.getTextBookId().equals(((TextBook) MyDownloadActivity.this.mBookList.get(position)).getTextBookId()))
					{
						MyDownloadActivity.this.mBookList.remove(position);
						MyDownloadActivity.this.adapter.notifyDataSetChanged();
						updateState();
					}
				}
			}
		}
	};

	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Forwards a click anywhere in the cell to the tag image's own click handler, so the
			// cell behaves like that control.
			view.findViewById(R.id.img_textbook_item_tag_img).performClick();
		}
	};


	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Restores the saved flag on back, then lets the default handling finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			mEditor.putBoolean(Constant.MODE_CLOUDLIST, mShelfMode);
			mEditor.commit();
		}
			
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Books that fail the authorization check are skipped with continue. A finished book, too
	 * little space or a bad path ends the whole loop with return, so later books in the list are
	 * not started.
	 */
	public void downAll(){
		for (int i = 0; i < this.mBookList.size(); i++) {
			TextBook textBook = this.mBookList.get(i);
			boolean hasAuth = checkBookAccredit(textBook.getDownloadType(), textBook.getBeginDate(), textBook.getEndDateExtend());
			if (!hasAuth)
				continue; 
			if (textBook.getFinish() == 1) { 
				return;
			}
			// Estimates the space a download needs. For type 0 it is twice the file plus 100 MiB,
			// so a 50 MiB file needs 200 MiB. Type 6 always needs 100 MiB.
			long size = FileHelper.convertFileSize(textBook.getFileSize());
			if (textBook.getBookType() == 0) {
				size = 2 * size + 100 * 1024 * 1024;
			}
			if (textBook.getBookType() == 6) {
				size = 100 * 1024 * 1024;
			}
			if (size > FileHelper.getFreeSpace()) {
				MyAlertMessage.showToast("存储空间不足!", this);
				return;
			}

			String filePath = "";
			// Type 6 papers get a zip path named by book id and a URL built from the paper id.
			// Other types derive the path from the file URL, using the local name for non-zero
			// types.
			if (textBook.getBookType() == 6) {
				filePath = Constants.PAPER_BASE_PATH + textBook.getTextBookId() + ".zip";
				String address1 = Constants.IP_ADDRESS + (String) Constants.urlMap.get("get_paper")
						+ "?paperId=" + textBook.getTextBookId() + "&authToken=";
				textBook.setFileUrl(address1);
			} else if (textBook.getBookType() != 0) {
				filePath = getFilePath(textBook.getLocalBookName(), textBook.getFileUrl(),
						textBook.getBookType());
			} else
				filePath = getFilePath(textBook.getTextBookName(), textBook.getFileUrl(), textBook.getBookType());

			if (filePath == null || "".equals(filePath)) { 
				MyAlertMessage.showToast("存储路径错误!", this);
				return;
			}

			// The parent directory must already exist; this code checks for it but never creates
			// it.
			String parentPath = filePath.substring(0, filePath.lastIndexOf("/"));
			File parentFile = new File(parentPath);
			if (!parentFile.exists()) {
				MyAlertMessage.showToast("存储路径不存在!", this);
				return;
			}

			// Passes the list index as a string. The task uses it to look the book up again, so
			// mBookList must keep its order until the task ends.
			String[] params = new String[] { textBook.getUrl(), filePath, i + "" };

			new DownLoadTask().execute(params); 
		}
	}
	public void cancelAll(){
		// Pauses every download and empties the shared id list, so the label switches back to
		// start-all.
		DownloadFileManager.getInstance().pauseAllDownload();
		DPSApplication.downloadingBooks.clear();
		updateState();
	}
	
	/**
	 * Fetches metadata off the UI thread, then starts the file download from onPostExecute on the
	 * UI thread.
	 */
	class DownLoadTask extends AsyncTask<String, Integer, String>
	{
		String errorMessage = null;

		protected String doInBackground(String... params)
		{
			Object object = null;
			Integer position = Integer.parseInt(params[2]);
			if (position != null && position >= 0)
			{
				String url = mBookList.get(position).getMainxml();
				// Fetches metadata only for types other than 9 and 6 with an empty mainxml.
				// Otherwise a plain Object marks the book as ready.
				if (mBookList.get(position).getBookType() != 9 && mBookList.get(position).getBookType() != 6
						&& (url == null || "".equals(url)))
				{
					object = getMainXml(position);
					if (object instanceof MainXML)
					{
						MainXML mainXML = (MainXML) object;
						saveMainXmlValue(position, mainXML);
						params[0] = mBookList.get(position).getFileUrl();
					}
					else
					{
						// Any result other than MainXML clears object, so null is returned and no
						// download starts.
						object = null;
					}
				}
				else
				{
					object = new Object();
				}
			}
			if (object != null) {
				// Joins the save path and position with '='. onPostExecute splits on '=', so
				// "/x/book.dpub=3" gives path "/x/book.dpub" and position 3. This relies on the
				// path holding no '='.
				return params[1] + "=" + position;
			}

			return null;
		}

		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if (result != null) {

				String[] getResults = result.split("=");

				int position = Integer.parseInt(getResults[1]);
				String savePath = getResults[0];

				if (mBookList.get(position).getBookType() == 0) {
					// For type 0 the manager's auto-download flag is cleared before the download
					// starts.
					DownloadFileManager.isAutoDownload = false;
				}

				BookItemView findView = null;
				// Converts the list position to a visible child index. For an off-screen book the
				// view is null, and a null BookItemView is passed to the manager.
				View view = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
				if (view != null) {
					BookViewHolder viewHolder = (BookViewHolder) view.getTag();
					if (viewHolder != null) {
						findView = viewHolder.bookView;
					}
				}

				boolean downloadSuc = DownloadFileManager.getInstance().startDownloadBook(
						mBookList.get(position).getFileUrl(), savePath, findView);

				// On success the book id is added once to the shared list; on failure it is
				// removed. This keeps the list in step with the manager's result.
				if (downloadSuc) {
					if (downloadingBooks == null
							|| !downloadingBooks.contains(mBookList.get(position).getTextBookId())) {
						if (downloadingBooks == null) {
							downloadingBooks = new ArrayList<String>();
						}
						downloadingBooks.add(mBookList.get(position).getTextBookId());
					}
				} else {
					if (downloadingBooks != null) {
						if (downloadingBooks.contains(mBookList.get(position).getTextBookId())) {
							downloadingBooks.remove(mBookList.get(position).getTextBookId());
						}
					}
				}

			}
			updateState();
		}
	}
	
	public ArrayList<String> downloadingBooks = null;

	
	/**
	 * Takes the extension from the last '.' of the URL. Type 0 goes under the dpub download
	 * constant plus a separator, and other types go under the type's local path. For name "Math"
	 * and a URL ending ".epub" the result is localPath + "Math.epub". Returns null for an empty
	 * URL or a null local path.
	 */
	private String getFilePath(String bookName, String url, int bookType) {
		StringBuilder filePath = new StringBuilder();
		String localPath = FileHelper.getBookLocalPath(bookType);
		if (url != null && url.length() != 0) {
			if (url != null) {
				String fileFix = url.substring(url.lastIndexOf("."));
				if (localPath == null) {
					return null;
				} else if (bookType == 0) {
					filePath.append(Constant.TEXTBOOK_DOWNLAOD_DPUBS);
					filePath.append(File.separator);

				} else {
					filePath.append(localPath);
				}
				filePath.append(bookName);
				filePath.append(fileFix);
				return filePath.toString();
			}
		}
		return null;
	}
	
	/**
	 * Only download type 3 has a date window, parsed as yyyy-MM-dd. Before the begin date a
	 * not-activated toast shows; on or after the end date an expired toast shows. Both cases
	 * return false.
	 */
	public boolean checkBookAccredit(int downtype, String beginDate, String endDate) {
		boolean auth = true;

		if (downtype == 3) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			Date mCurrentTime = Calendar.getInstance().getTime();
			Date mBeginDate = null;
			Date mEndDate = null;
			try {
				mBeginDate = sdf.parse(beginDate);
				mEndDate = sdf.parse(endDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			int intBegin = mCurrentTime.compareTo(mBeginDate);
			int intEnd = mCurrentTime.compareTo(mEndDate);
			if (intBegin < 0) {
				MyAlertMessage.showToast(getString(R.string.book_un_activated) + beginDate + "下载本书", this);
				auth = false;
			} else if (intEnd >= 0) {
				MyAlertMessage.showToast(getString(R.string.book_out_of_date) + "下载", this);
				auth = false;
			}

		}
		return auth;
	}
	/**
	 * Queries the cloud utility with the book's id, its user id field, the device id and fixed
	 * srcType and version values. Returns whatever the utility gives, and the caller checks it
	 * with instanceof.
	 */
	private Object getMainXml(int position) {
		String resid = mBookList.get(position).getId();
		String ver = mBookList.get(position).getUserID();
		CloudPlatformsUtils cloudUtils = new CloudPlatformsUtils(this);
		String dev = AndroidUtils.getDeviceId(this);
		String vn = "1.1";
		int srcType = 0;
		Object result = null;
		result = cloudUtils.getMainXml(resid, dev, ver, srcType, vn);

		return result;
	}
	
	/**
	 * Updates the TextBook object held in mBookList, so onPostExecute sees the new file URL. The
	 * related epub record and the book are written inside one transaction.
	 */
	private void saveMainXmlValue(int position, MainXML mainXML) {

		String bookid = mBookList.get(position).getTextBookId();
		TextBook book = mBookList.get(position);
		book.setMainxml(mainXML.getRs());
		book.setHasAccredit(1); 
		book.setNeedUpdate(0);
		book.setFileVersion1(mainXML.getFileVersion());
		book.setFileUrl(mainXML.getFilePath());

		if (mainXML.getFilesize() != null) {
			// The metadata size is a byte count; it is stored formatted, and downAll converts it
			// back with convertFileSize.
			String fileSize = FileHelper.formatFileSize(Long.valueOf(mainXML.getFilesize()));
			book.setFileSize(fileSize);
		}

		book.setDescVersion1(mainXML.getDescVersion());
		book.setTextBookName(mainXML.getMerchandiseName());
		book.setCoverUrl(mainXML.getIconUrl());
		book.setShareUrl(mainXML.getShareUrl());
		book.setHasAccredit(1);
		mTextBookSQLiteDatabase.beginTransaction();
		if (book.getBookType() == 0 && !StringUtil.isEmpty(mainXML.getEpubFileName())) {
			book.setRelatedId(mainXML.getEpubFileName());
			insertRelatedTextBook(mainXML, book.getTextBookId());
		}
		mTextBookSQLiteDatabase.insertTextBookOrUpdate(book);
		mTextBookSQLiteDatabase.endTransaction();
	}

	/**
	 * Creates a type 2 companion record whose id, names and file name are all the epub file name.
	 * It links back to the dpub through relatedId. The user id comes from preferences, with a
	 * fixed fallback.
	 */
	private void insertRelatedTextBook(MainXML m, String dpubId) {
		if (m == null || StringUtil.isEmpty(m.getEpubFileName())) {
			return;
		}

		TextBook book = new TextBook();
		book.setCoverUrl(null);
		book.setTextBookName(m.getEpubFileName());
		book.setMainxml(m.getEpubRs());
		book.setNetDiskPath(null);
		book.setLocalBookName(m.getEpubFileName());
		book.setFileName(m.getEpubFileName());
		book.setTextBookId(m.getEpubFileName());
		book.setBookType(2);
		book.setDownloadType(1);
		book.setFileUrl(m.getEpubFilePath());
		book.setFinish(0);
		book.setHasDeCompressed(0);
		book.setTime(System.currentTimeMillis());
		book.setDescription(null);
		book.setHasAccredit(1);
		book.setGroup("全部");
		book.setMeta(null);
		book.setUserID(mSp.getString(
				"user_id", "xxx"));
		book.setCoverName(null);
		book.setIsDeleted(0);
		book.setAuthor(null);
		book.setBelongType(5);
		book.setFileSize(m.getEpubFileSize());
		book.setBookOrder(null);
		book.setFileVersion1(null);
		book.setDescVersion1(null);
		book.setCoverUrl(null);
		book.setRelatedId(dpubId);
		mTextBookSQLiteDatabase.insertTextBookOrUpdate(book);
	}
	
	@Override
	protected void onDestroy()
	{
		// Drops pending handler messages so none are delivered after the activity's views are
		// gone.
		if (this.mHandler != null)
		{
			this.mHandler.removeCallbacksAndMessages(null);
			this.mHandler = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Sets the label from the shared list: "全部取消" when any id remains, otherwise "全部开始".
	 */
	public void updateState() {
		if (DPSApplication.downloadingBooks.size() > 0) {
			downAll.setText("全部取消");
		} else {
			downAll.setText("全部开始");
		}
	}

}
