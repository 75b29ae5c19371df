/*
 * Lists the signed-in user and locally stored authorizing accounts on the left, and shows books in
 * a grid on the right, so books covered by an account's certificates can be authorized onto this
 * device or put back on the shelf. Start-up reads the local user from shared preferences and fills
 * mOwnBooks from the local textbook database. It then starts a background task that fetches the
 * server bindings and finds authorized books that are no longer stored locally. Choosing an
 * account that has not been loaded opens a login dialog, and its task fetches that account's
 * certificates and book details into shared maps. Background tasks post messages to mHandler,
 * which shows toasts and progress and rebuilds the shown lists on the main thread; updateShowBooks
 * must run before the grid adapter is notified.
 */
package com.galvovex.dps.base.empower;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.base.shelf.view.BookDetailDialog;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.db.cloudplatforms.dao.CPUserDao;
import com.galvovex.dps.db.cloudplatforms.entity.AuthoResByUserMsg;
import com.galvovex.dps.db.cloudplatforms.entity.AuthorUserDpubs;
import com.galvovex.dps.db.cloudplatforms.entity.BatchCertByType;
import com.galvovex.dps.db.cloudplatforms.entity.BatchCertByTypeRs;
import com.galvovex.dps.db.cloudplatforms.entity.CPUser;
import com.galvovex.dps.db.cloudplatforms.entity.DpubMsg;
import com.galvovex.dps.db.cloudplatforms.entity.DpubMsgRes;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.utils.file.FileHelper;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class EmpowerActivity extends Activity implements View.OnClickListener {
	private Context mContext;
	private GridView mBooksGridview;
	private BooksInfsAdapter mBooksAdapter;
	private List<UserInf> mUsers;
	private UsersAdapter mUsersAdapter;
	private ListView mUsersListview;
	private RelativeLayout leftPannel;
	private FrameLayout bookContent;
	private Button loginBtn;
	private Button backBtn;
	private Button notInPadBtn;
	private Button allBooksBtn;
	/**
	 * Certificate rows shown in the grid while an account other than index 0 is selected;
	 * updateShowBooks replaces this list, and empowerSuccess edits rows in it by grid position.
	 */
	private List<BatchCertByTypeRs> mShowBatchCert;
	/**
	 * Own books shown in the grid while index 0, the local user, is selected.
	 */
	private List<ShowBookInf> mShowPersonalBooks;
	/**
	 * Certificates per account id; a missing key makes updateUserAndBooksData open the login
	 * dialog, so initData puts an empty entry for the local user to keep index 0 from ever asking
	 * for a login.
	 */
	private Map<String, BatchCertByType> mBatchCertPerUser;
	/**
	 * Book details per uuid, filled by getTheCert from getDpubMsg; a certificate uuid whose lookup
	 * failed has no entry here and is drawn as an error row.
	 */
	private Map<String, ShowBookInf> mBookLibrary;
	/**
	 * Books in the local database for the local user, keyed by uuid, and kept in step when a book
	 * is authorized or put back on the shelf.
	 */
	private Map<String, ShowBookInf> mOwnBooks;
	/**
	 * Grid filter chosen by the two buttons: 0 shows all books, 1 applies the narrower rules in
	 * updateShowBooks.
	 */
	private int bookStateType = 0;
	/**
	 * Uuids of the type 1 own books, collected only while the unfiltered local view is built.
	 */
	private List<String> mPersonalBooks;
	/**
	 * Index that the user list returns to when the login dialog is cancelled or the login fails.
	 */
	private int lastPosition;
	/**
	 * Uuids bound on the server but absent from mOwnBooks; compareWithEmpowerList reinserts such a
	 * book locally and removes it from this list so it is recovered once.
	 */
	private List<String> mDeteleEmpoweredBookByAgency;
	/**
	 * Every non-empty uuid read from either binding array, including ones that are stored locally.
	 */
	private List<String> mALLEmpoweredBookByAgency;
	/**
	 * Date fields from the user binding array for missing books, used when a yearly book is
	 * reinserted during recovery.
	 */
	private Map<String, AuthoResByUserMsg> mDeteleEmpoweredBookMap;
	/**
	 * Written in onPreExecute on the main thread and read in doInBackground; both EmpowerTask and
	 * LoginTask share it.
	 */
	private boolean isWifiConnected;
	/**
	 * Mode strings for the first EmpowerTask argument; "1" and "2" equal the certificate type
	 * values, so a certificate's type can be passed as the mode.
	 */
	private static final String EMPOWERMODE_AUTHORESBYDEVICE = "1";
	private static final String EMPOWERMODE_AUTHORESBYUSER = "2";
	private static final String EMPOWER_GETGETAUTHORUSERDPUBS = "0";

	/**
	 * Cover files are named this prefix, an underscore and the uuid under Constant.TEXTBOOK_COVER;
	 * initCoverImage, LoadImageTask and insertOrUpdateBook all use that same path.
	 */
	private static final String EMATERIAL_COVER = "ematerial";
	private AsyncImageLoader asyncImageLoader;

	private SharedPreferences sp;
	private String localUserId;
	private String localUserName;
	
	/**
	 * Day-only format, so parsed values fall at local midnight; results are divided by 1000 to get
	 * the seconds that the server fields use.
	 */
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * initUser must come first because initData reads localUserId; handler messages from the task
	 * started in initData are handled only after initView has built the adapters.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_empower);
		asyncImageLoader = new AsyncImageLoader();
		mContext = this;
		initUser();
		initData();
		initView();
	}

	/**
	 * Missing preference keys give empty strings, so without a stored user the local id and name
	 * are both "".
	 */
	private void initUser() {
		sp = mContext.getSharedPreferences("data", MODE_PRIVATE);
		localUserId = sp.getString("user_id", "");
		localUserName = sp.getString("user_name", "");
	}

	/**
	 * updatePersonalBooks has to fill mOwnBooks before the task starts, because getAuthorUserDpubs
	 * checks each bound uuid against it.
	 */
	private void initData() {
		mBookLibrary = new HashMap<String, ShowBookInf>();
		mBatchCertPerUser = new HashMap<String, BatchCertByType>();
		mOwnBooks = new HashMap<String, ShowBookInf>();
		mPersonalBooks = new ArrayList<String>();
		mShowPersonalBooks = new ArrayList<ShowBookInf>();
		mShowBatchCert = new ArrayList<BatchCertByTypeRs>();
		mUsers = new ArrayList<UserInf>();
		mDeteleEmpoweredBookByAgency = new ArrayList<String>();
		mALLEmpoweredBookByAgency = new ArrayList<String>();
		mDeteleEmpoweredBookMap = new HashMap<String, AuthoResByUserMsg>();
		lastPosition = 0;

		updateUsers();
		updatePersonalBooks();
		BatchCertByType batchCertByType = new BatchCertByType();
		batchCertByType.setUserId(localUserId);
		mBatchCertPerUser.put(localUserId, batchCertByType);
		new EmpowerTask().execute(EMPOWER_GETGETAUTHORUSERDPUBS);
	}

	private void initView() {
		mUsersListview = (ListView) findViewById(R.id.empower_left_listView);
		mBooksGridview = (GridView) findViewById(R.id.empower_gridView);
		leftPannel = (RelativeLayout) findViewById(R.id.empower_left_pannel);
		bookContent = (FrameLayout) findViewById(R.id.empower_content);
		loginBtn = (Button) findViewById(R.id.empower_adduser_btn);
		backBtn = (Button) findViewById(R.id.empower_back_btn);
		allBooksBtn = (Button) findViewById(R.id.empower_allbooks);
		notInPadBtn = (Button) findViewById(R.id.empower_notinpad);
		allBooksBtn.setOnClickListener(this);
		notInPadBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		// The "all books" filter is active at start, so its button starts disabled and only the
		// other filter can be chosen.
		allBooksBtn.setEnabled(false);

		// initUsersListView selects index 0, which builds the shown lists before the grid adapter
		// first reads them.
		initUsersListView();
		initBooksGridView();
		initConfiguration();
	}

	private void initBooksGridView() {
		mBooksAdapter = new BooksInfsAdapter();
		mBooksGridview.setAdapter(mBooksAdapter);
	}

	private void initUsersListView() {
		mUsersAdapter = new UsersAdapter();
		mUsersListview.setAdapter(mUsersAdapter);
		mUsersListview.setEnabled(true);
		// setSelectItem also runs updateShowBooks, so this builds the local user's book lists.
		mUsersAdapter.setSelectItem(0);
		mUsersListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				updateUserAndBooksData(position);
			}
		});
	}

	/**
	 * Arguments are either the single mode "0", or a mode ("1" or "2"), a uuid and a grid position
	 * as text.
	 */
	class EmpowerTask extends AsyncTask<String, Integer, Void> {
		@Override
		protected void onPreExecute() {
			mHandler.sendMessage(Message.obtain(mHandler, MSG_PROGRESS_SHOW, ""));
			isWifiConnected = HttpUtils.checkWiFiActive(mContext);
		}

		@Override
		protected Void doInBackground(String... params) {
			// With no Wi-Fi only a toast is posted; onPostExecute still hides the progress bar and
			// rebuilds the grid.
			if (!isWifiConnected) {
				mHandler.sendMessage(Message.obtain(mHandler, MSG_TOAST, "没有连接网络"));
				return null;
			}
			if (params[0].equals(EMPOWER_GETGETAUTHORUSERDPUBS)) {
				getAuthorUserDpubs();
			} else if (params[0].equals(EMPOWERMODE_AUTHORESBYDEVICE)) {
				// The grid position of the clicked certificate row, parsed back from text;
				// empowerSuccess uses it to raise that row's used count.
				int position = Integer.parseInt(params[2]);
				// The selected account is read when the background step runs and is passed both as
				// the authorizing account and as the owner account stored with the book.
				String userId = mUsers.get(mUsersAdapter.getSelectItem()).userId;
				authoResByDevice(params[1], mUsers.get(mUsersAdapter.getSelectItem()).userId,mUsers.get(mUsersAdapter.getSelectItem()).userName, position, userId);
			} else if (params[0].equals(EMPOWERMODE_AUTHORESBYUSER)) {
				int position = Integer.parseInt(params[2]);
				String userId = mUsers.get(mUsersAdapter.getSelectItem()).userId;
				authoResByUser(params[1], mUsers.get(mUsersAdapter.getSelectItem()).userId, mUsers.get(mUsersAdapter.getSelectItem()).userName, position, userId);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			mHandler.sendMessage(Message.obtain(mHandler, MSG_PROGRESS_HIDE, ""));
			// Runs after every mode, so the grid is rebuilt even when nothing changed.
			mHandler.sendMessage(Message.obtain(mHandler, MSG_UPDATEBOOKS, ""));
		}

		/**
		 * Asks the server for this device's and local user's bindings; a JSONObject reply carries
		 * an error code that is shown as a toast, and any other reply is cast to AuthorUserDpubs
		 * holding two JSON array strings.
		 */
		private void getAuthorUserDpubs() {
			CloudPlatformsUtils cloudUtils = new CloudPlatformsUtils(mContext);
			Object result = cloudUtils.getCloudMessage("itname=getAuthorUserDpubs", "userId=" + localUserId,
					"loginName=" + localUserName, "type=0","udid="+AndroidUtils.getDeviceId(mContext));
			if (result instanceof JSONObject) {
				try {
					JSONObject rs = (JSONObject) result;
					String errorCode = rs.getString("errorcode");
					errorCode.contains("网络情况不佳，连接超时，请稍候再次尝试");
					mHandler.sendMessage(Message.obtain(mHandler, MSG_TOAST, errorCode));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return;
			}
			AuthorUserDpubs authorUserDpubs = (AuthorUserDpubs) result;

			// 获取机构授权部分
			String udidDatas = authorUserDpubs.getBindUdidData();
			// Null, empty and whitespace-only strings are skipped, so a reply without device
			// bindings adds nothing.
			if (udidDatas != null
					&& !(udidDatas.equals("") || udidDatas.trim().equals(""))) {
				JSONArray uuidDatasJson;
				try {
					uuidDatasJson = new JSONArray(udidDatas);
					for (int i = 0; i < uuidDatasJson.length(); i++) {
						// Each array element is parsed again as an object; a JSONException stops
						// the remaining elements of this array but not the user array below.
						String uuid = new JSONObject(uuidDatasJson.get(i).toString()).getString("uuid");
						if (!uuid.equals("")) {
							mALLEmpoweredBookByAgency.add(uuid);
							// Bound on the server but missing from the local database, so the book
							// becomes a recovery candidate.
							if (!mOwnBooks.keySet().contains(uuid)) {
								mDeteleEmpoweredBookByAgency.add(uuid);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// 获取个人购买部分
			String userDatas = authorUserDpubs.getBindUserData();
			if (userDatas != null
					&& !(userDatas.equals("") || userDatas.trim().equals(""))) {
				JSONArray userDatasJson;
				try {
					userDatasJson = new JSONArray(userDatas);
					for (int i = 0; i < userDatasJson.length(); i++) {
						// Same handling as the device array, but the date fields are kept so a
						// yearly book can be reinserted with its dates.
						JSONObject rsJson = new JSONObject(userDatasJson.get(i).toString());
						String uuid = rsJson.getString("uuid");
						AuthoResByUserMsg userItem = new AuthoResByUserMsg();
						userItem.setBeginDate(rsJson.getString("beginDate"));
						userItem.setEndDate(rsJson.getString("endDate"));
						userItem.setEndDateExtend(rsJson.getString("endDateExtend"));
						userItem.setUseEndTime(rsJson.getString("canActiveDate"));
						// An empty uuid skips the entry, though its date fields have already been
						// read; a missing key throws and ends the loop.
						if (!uuid.equals("")) {
							mALLEmpoweredBookByAgency.add(uuid);
							if (!mOwnBooks.keySet().contains(uuid)) {
								mDeteleEmpoweredBookByAgency.add(uuid);
								mDeteleEmpoweredBookMap.put(uuid, userItem);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Index 0 is always the local user, followed by accounts of user type "4" from the database;
	 * the list is cleared first, so repeated calls do not add duplicates.
	 */
	private void updateUsers() {
		mUsers.clear();
		// 用户本身
		UserInf localUser = new UserInf();
		localUser.userName = localUserName;
		localUser.userId = localUserId;
		mUsers.add(localUser);
		// 数据库中的本地授权用户
		List<CPUser> localCPUsers = CPUserDao.getInstance().getAllUsersByUserType(mContext,
				"4");
		if (localCPUsers != null) {
			int count = localCPUsers.size();
			for (int i = 0; i < count; i++) {
				UserInf tmp = new UserInf();
				tmp.userName = localCPUsers.get(i).getLoginname();
				tmp.userId = localCPUsers.get(i).getUserid();
				mUsers.add(tmp);
			}
		}
	}

	/**
	 * Turns each local textbook row into a ShowBookInf in mOwnBooks; entries are replaced by uuid
	 * and never removed.
	 */
	private void updatePersonalBooks() {
		// 获取拥有书的信息
		TextBookSQLiteDatabase textBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
		List<TextBook> allBooksInfs = textBookSQLiteDatabase.getAllBookInf(localUserId);
		textBookSQLiteDatabase.close();
		// A null result leaves mOwnBooks as it was.
		if (allBooksInfs == null)
			return;
		for (TextBook textBook : allBooksInfs) {
			DpubMsg dpubMsg = new DpubMsg();
			dpubMsg.setUuid(textBook.getTextBookId());
			dpubMsg.setName(textBook.getTextBookName());
			dpubMsg.setIconPath(textBook.getCoverLocal());
			dpubMsg.setDisciplineId(textBook.getGroup());
			dpubMsg.setFilePath(textBook.getFileUrl());
			ShowBookInf tmpShowBook = new ShowBookInf();
			tmpShowBook.uuid = textBook.getTextBookId();
			tmpShowBook.cpUserId = textBook.getCpUserId();
			tmpShowBook.dpubMsg = dpubMsg;
			tmpShowBook.type = textBook.getDownloadType();
			// Yearly books expire once now exceeds endTime; endTime is local midnight at the start
			// of the end date, so the book already counts as expired during its last day.
			if (tmpShowBook.type == 3) {
				tmpShowBook.beginTime = FormatTime(textBook.getBeginDate());
				
				tmpShowBook.endTime = FormatTime(textBook.getEndDate());
				
				if (FormatNowTime() > tmpShowBook.endTime) {
					tmpShowBook.state = 3;
				} else {
					tmpShowBook.state = 1;
				}
			} else {
				// Books that are not yearly never expire, so endTime is set to the largest long.
				tmpShowBook.state = 1;
				tmpShowBook.endTime = Long.MAX_VALUE;
			}
			// A deleted row becomes state 2 even if it is also expired.
			if (1 == textBook.getIsDeleted()) {
				tmpShowBook.state = 2;
			}
			mOwnBooks.put(tmpShowBook.uuid, tmpShowBook);
		}
	}
	
	

	/**
	 * Returns seconds since the epoch at local midnight of a yyyy-MM-dd string; unparsable text
	 * gives 0, so a yearly book with a bad end date always compares as expired.
	 */
	private long FormatTime(String time) {
		long newTime = 0;
		try {
			newTime = sf.parse(time).getTime()/1000L;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return newTime;
	}
	
	/**
	 * Current time in seconds, the same unit as FormatTime and the server's date fields.
	 */
	private long FormatNowTime() {
		long newTime = 0;
		Date dt = new Date();
		newTime = dt.getTime()/1000L;
		return newTime;
	}

	/**
	 * Replaces both shown lists with new ones; the grid adapter reads the fields on every call, so
	 * it sees the new lists after notifyDataSetChanged.
	 */
	private void updateShowBooks() {
		mShowBatchCert = new ArrayList<BatchCertByTypeRs>();
		mShowPersonalBooks = new ArrayList<ShowBookInf>();
		if (mUsersAdapter.getSelectItem() == 0) {
			// Unfiltered local view: only own books of type 1, the cloud-platform purchases.
			if (bookStateType == 0) {
				mPersonalBooks.clear();
				for (String key : mOwnBooks.keySet()) {
					if (mOwnBooks.get(key).type == 1) {
						mShowPersonalBooks.add(mOwnBooks.get(key));
						mPersonalBooks.add(key);
					}
				}
			} else {
				// Filtered local view: type 1 books in any state other than 1, in practice those
				// marked deleted.
				for (String key : mOwnBooks.keySet()) {
					if (1 != mOwnBooks.get(key).state && mOwnBooks.get(key).type == 1) {
						mShowPersonalBooks.add(mOwnBooks.get(key));
					}
				}
			}
		} else {
			BatchCertByType batchCertByType = mBatchCertPerUser.get(mUsers.get(mUsersAdapter.getSelectItem()).userId);
			// An account with no loaded certificates leaves both new lists empty, so its grid is
			// blank.
			if (batchCertByType == null || batchCertByType.getData() == null)
				return;
			List<BatchCertByTypeRs> dataList = batchCertByType.getData();
			for (int i = 0; i < dataList.size(); i++) {
				// Certificate rows without a uuid are never shown.
				if (dataList.get(i).getUuid() == null || dataList.get(i).getUuid().equals("")) continue;
				if (bookStateType == 0) {
					mShowBatchCert.add(dataList.get(i));
				} else {
					// Filter 1 for an account: books not stored locally are shown; stored ones are
					// shown while a yearly certificate is not yet active, or when the local copy
					// is marked deleted.
					if (mOwnBooks.keySet().contains(dataList.get(i).getUuid())) {
						// canActiveDate is compared in seconds; Long.parseLong throws on text that
						// is not a number.
						if (dataList.get(i).getType().equals("2") && FormatNowTime() < Long.parseLong(dataList.get(i).getCanActiveDate())) {
							mShowBatchCert.add(dataList.get(i));
						}
						if (mOwnBooks.get(dataList.get(i).getUuid()).state == 2 ) {//回流书架
							mShowBatchCert.add(dataList.get(i));
						}
					} else {
						mShowBatchCert.add(dataList.get(i));
					}
				}
			}
		}
	}

	/**
	 * setSelectItem already rebuilds the lists; an unloaded account then opens the login dialog
	 * with its name filled in and the password field focused, while a loaded one redraws the grid.
	 */
	private void updateUserAndBooksData(int position) {
		mUsersAdapter.setSelectItem(position);
		UserInf userinf = mUsers.get(position);
		if (!mBatchCertPerUser.containsKey(userinf.userId)) {
			LoginView loginView = new LoginView(mContext);
			loginView.setUserName(userinf.userName);
			loginView.userPasswordEdit.requestFocus();
			loginView.show();
		} else {
			updateShowBooks();
			mBooksAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Arguments are an image URL, the uuid and the target view; a loaded cover is saved under the
	 * cover path and then set as the view background.
	 */
	class LoadImageTask extends AsyncTask<Object, Integer, Void> {
		@Override
		protected Void doInBackground(Object... params) {
			final String imageURL = (String) params[0];
			final String uuid = (String) params[1];
			final View view = (View) params[2];

			asyncImageLoader.loadDrawable(imageURL, 0, new AsyncImageLoader.ImageCallback() {
				public void imageLoaded(Drawable imageDrawable) {
					if (imageDrawable != null) {
						Bitmap bitmap = ((BitmapDrawable) imageDrawable).getBitmap();
						// Saves under the name that initCoverImage checks, so later rows read the
						// file instead of downloading again.
						storeInSD(bitmap, Constant.TEXTBOOK_COVER, EMATERIAL_COVER + "_" + uuid, EMATERIAL_COVER);
						view.setBackgroundDrawable(imageDrawable);
					}
				}
			});
			return null;
		}

	}
	
	/**
	 * Creates the directory and file if needed, saves the bitmap and returns the file's absolute
	 * path; any exception is printed and the directory path is returned.
	 */
	private String storeInSD(Bitmap bitmap, String extraPath, String uuid, String fileName) {
		File mediaStorageDir = new File(extraPath);
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        try {
			File mediaFile = new File(mediaStorageDir, uuid);
			if (!mediaFile.exists()) {
				mediaFile.createNewFile();
			}
			BitmapUtils.saveBitmap(bitmap, mediaFile.getAbsolutePath());
			return mediaFile.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        return extraPath;
	}
/**
 * Count and items come from mShowPersonalBooks when index 0 is selected and from mShowBatchCert
 * otherwise. The holder field is set in getView and used by initItemView and
 * handleBookStateButton, so those two only run inside getView.
 */
class BooksInfsAdapter extends BaseAdapter {
		private ViewHolder holder;

		@Override
		public int getCount() {
			if (mUsersAdapter.getSelectItem() == 0) {
				return mShowPersonalBooks.size();
			} else {
				return mShowBatchCert.size();
			}
		}

		@Override
		public Object getItem(int position) {
			if (mUsersAdapter.getSelectItem() == 0) {
				return mShowPersonalBooks.get(position);
			} else {
				return mShowBatchCert.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflated rows get a fixed size from AndroidUtils.transform of 300 by 200 and keep their
		 * ViewHolder as the tag, so recycled rows skip the lookups.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.empower_gridview_item, null);
				holder = new ViewHolder();
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(AndroidUtils.transform(300), AndroidUtils.transform(200));
				convertView.setLayoutParams(param);
				holder.bookCover_image = (ImageView) convertView.findViewById(R.id.empower_book_pic);
				holder.bookType_image = (ImageView) convertView.findViewById(R.id.empower_book_type_image);
				holder.bookName_textview = (TextView) convertView.findViewById(R.id.empower_book_name);
				holder.bookPublicingFirmName_testview = (TextView) convertView
						.findViewById(R.id.empower_book_publishingfirm);
				holder.bookTotle_textview = (TextView) convertView.findViewById(R.id.empower_book_totlenum);
				holder.bookRemainder_textview = (TextView) convertView.findViewById(R.id.empower_book_remainder);
				holder.bookState_button = (ImageButton) convertView.findViewById(R.id.empower_book_state_btn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The cover's tag holds the current position, so the long-click listener reads the row
			// this view shows now, even after the view has been reused.
			holder.bookCover_image.setTag(position);
			holder.bookCover_image.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Shows a detail dialog with the licence period; it returns false, so the long
					// click is not consumed.
					if (mUsersAdapter.getSelectItem() == 0) {
						ShowBookInf tmpShowBook = mShowPersonalBooks.get((Integer) v.getTag());
						
						String date = "";
						// Only yearly books (type 3) show a begin-to-end range; all other types
						// show the permanent label.
						if (tmpShowBook.type != 3) {
							date = "永久";
						} else {
							date = Formater.getTimeFormat(tmpShowBook.beginTime) + "-" + Formater.getTimeFormat(tmpShowBook.endTime);
						}
						BookDetailDialog dialog = new BookDetailDialog(EmpowerActivity.this, tmpShowBook, date);
						dialog.show();
					} else {
						BatchCertByTypeRs tmpBatch = mShowBatchCert.get((Integer) v.getTag());
						ShowBookInf tmpShowBook = mBookLibrary.get(tmpBatch.getUuid());
						String date = "";
						if (!tmpBatch.getType().equals("2")) {//年
							date = "永久";
						} else {
							// Server dates are seconds, so they are multiplied by 1000 before
							// formatting.
							date = Formater.getDateFormat(Long.parseLong(tmpBatch.getBeginDate())*1000L)+"至"+Formater.getDateFormat(Long.parseLong(tmpBatch.getEndDate())*1000L);
						}
						BookDetailDialog dialog = new BookDetailDialog(EmpowerActivity.this, tmpShowBook, date);
						dialog.show();
					}
					return false;
				}
			});
			initItemView(convertView, position);
			return convertView;
		}

		/**
		 * Fills one row from the current shown list and sets up the state button; an account row
		 * whose uuid is missing from mBookLibrary returns early without a name, tag or button
		 * handler.
		 */
		private void initItemView(View convertView, final int position) {
			String timeInfs = "";
			ShowBookInf tmpShowBook;
			if (mUsersAdapter.getSelectItem() == 0) {
				tmpShowBook = mShowPersonalBooks.get(position);
				DpubMsg dpubMsg = tmpShowBook.dpubMsg;
				holder.bookTotle_textview.setText("");
				holder.bookRemainder_textview.setText("");
				int bookTypeImageID = setBookTypeImage(tmpShowBook.type);
				holder.bookType_image.setBackgroundResource(bookTypeImageID);
				Bitmap bitmap = BitmapFactory.decodeFile(dpubMsg.getIconPath());
                if (bitmap == null) {
                    holder.bookCover_image.setBackgroundDrawable(null);
                } else {
                    holder.bookCover_image.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
				// Local rows pass a begin time of 0, so the "not yet active" branches in
				// handleBookStateButton never apply to them.
				handleBookStateButton(tmpShowBook, (long) 0, Integer.MAX_VALUE, Integer.MAX_VALUE, position, 0);
			} else {
				BatchCertByTypeRs batchCert = mShowBatchCert.get(position);
				tmpShowBook = mBookLibrary.get(batchCert.getUuid());
				
				if (tmpShowBook == null) {//getDpubMsg失败时该uuid未存入mBookLibrary，tmpShowBook为空
					int bookTypeImageID = setBookTypeImage(1);
					holder.bookCover_image.setBackgroundDrawable(null);
					holder.bookType_image.setBackgroundResource(bookTypeImageID);
					holder.bookTotle_textview.setText("总购买数：" + 0);
					int remainderNum = 0;
					holder.bookRemainder_textview.setText("剩余数：" + remainderNum);
					holder.bookName_textview.setText("错误数据");
					holder.bookPublicingFirmName_testview.setText("");
					holder.bookState_button.setEnabled(false);
					holder.bookState_button.setImageResource(R.drawable.empower_authorization_gray);
					return;
				}
				DpubMsg dpubMsg = tmpShowBook.dpubMsg;
				initCoverImage(dpubMsg.getUuid(), dpubMsg.getIconPath(), holder.bookCover_image);

				holder.bookTotle_textview.setText("总购买数：" + batchCert.getSumNum());
				// Remaining copies are total minus used, kept at zero or above: a total of "10"
				// and a used count of "12" gives -2, which is shown as 0. A count that is not a
				// number throws.
				int remainderNum = Integer.parseInt(batchCert.getSumNum().trim())
						- Integer.parseInt(batchCert.getUseNum().trim());
				if (remainderNum < 0) {
					remainderNum = 0;
				}
				holder.bookRemainder_textview.setText("剩余数：" + remainderNum);
				int bookTypeImageID;
				if (batchCert.getType() == null) {
					bookTypeImageID = setBookTypeImage(2);
				} else if (batchCert.getType().equals("1")) {
					bookTypeImageID = setBookTypeImage(2);
					handleBookStateButton(tmpShowBook, (long) 0, Long.MAX_VALUE, remainderNum, position, 1);
				} else {
					// Yearly: canActiveDate in seconds is turned into milliseconds and formatted
					// as yyyy-MM-dd, and the part before the first "-" is the purchase year.
					timeInfs = "购买年份：" + sf.format(Long.parseLong(batchCert.getCanActiveDate())*1000L).split("-")[0];
					bookTypeImageID = setBookTypeImage(3);
					// The begin time is the activation date and the end time is the certificate's
					// end date, both in seconds.
					handleBookStateButton(tmpShowBook, Long.parseLong(batchCert.getCanActiveDate()), Long.parseLong(batchCert.getEndDate()),
							remainderNum, position, 1);
				}
				holder.bookType_image.setBackgroundResource(bookTypeImageID);
			}
			holder.bookName_textview.setText(tmpShowBook.dpubMsg.getName());
			holder.bookPublicingFirmName_testview.setText(timeInfs);
			holder.bookState_button.setTag(position);
		}

		/**
		 * Sets the row's button by tmpShowBook.state (0 authorizable, 1 authorized, 2 deleted, 3
		 * expired), using beginTime and endTime in seconds to gate the allowed actions.
		 */
		private void handleBookStateButton(final ShowBookInf tmpShowBook, final long beginTime, final long endTime,
				final int remainderNum, final int position, final int flag) {
			switch (tmpShowBook.state) {
			case 0:
				holder.bookState_button.setEnabled(true);
				holder.bookState_button.setImageResource(R.drawable.empower_authorization);
				holder.bookState_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Authorizing only works from an account's view; with the local user
						// selected the click does nothing.
						if (mUsersAdapter.selectItem == 0) {
							return;
						}
						BatchCertByTypeRs batchCert = mShowBatchCert.get(position);
						String type;
						// A certificate without a type is treated as per-copy, "1", which selects
						// device binding in EmpowerTask.
						if (batchCert.getType() == null) {
							type = "1";
						} else {
							type = batchCert.getType();
						}
						// Yearly certificates can be authorized only between the activation date
						// and the end date; outside that window a toast is shown and no task
						// starts.
						if (type.equals("2")) {
							if (FormatNowTime() < Long.parseLong(batchCert.getCanActiveDate())) {
								mHandler.sendMessage(Message.obtain(mHandler, MSG_TOAST, "该书未到授权期,不能授权！"));
								return;
							}
							if (FormatNowTime() > Long.parseLong(batchCert.getEndDate())) {
								mHandler.sendMessage(Message.obtain(mHandler, MSG_TOAST, "该书已超出授权期,不能授权！"));
								return;
							}
						}
						// Position is passed as text because EmpowerTask takes only strings.
						new EmpowerTask().execute(type, batchCert.getUuid(),position + "");
					}
				});
				break;
			case 1:
				// Before the begin time the button stays enabled only to show the "not yet in the
				// authorization period" toast.
				if (FormatNowTime() < beginTime) {
					holder.bookState_button.setEnabled(true);
					holder.bookState_button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mHandler.sendMessage(Message.obtain(mHandler, MSG_TOAST, "该书未到授权期,不能授权！"));
							return;
						}
					});
					holder.bookState_button.setImageResource(R.drawable.empower_authorization);
					break;
				}
				// The coloured "authorized" icon appears only when the local copy was authorized
				// by the account now selected; other cases show the gray icon.
				if (mUsersAdapter.selectItem != 0 && mOwnBooks.containsKey(tmpShowBook.uuid) 
						&& mOwnBooks.get(tmpShowBook.uuid).cpUserId != null
						&& mOwnBooks.get(tmpShowBook.uuid).cpUserId.equals(mUsers.get(mUsersAdapter.selectItem).userId)) {
					holder.bookState_button.setImageResource(R.drawable.empower_authorized);
				} else {
					holder.bookState_button.setImageResource(R.drawable.empower_authorised_gray);
				}
				holder.bookState_button.setEnabled(false);
				break;
			case 2://返回书架
				if (FormatNowTime() < beginTime) {
					holder.bookState_button.setEnabled(true);
					holder.bookState_button.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mHandler.sendMessage(Message.obtain(mHandler, MSG_TOAST, "该书未到授权期,不能授权！"));
							return;
						}
					});
					holder.bookState_button.setImageResource(R.drawable.empower_authorization);
					break;
				}
				// Clicking marks the local row as back on the shelf for the local user and the
				// selected account; on success both maps show state 1 and the grid is rebuilt.
				holder.bookState_button.setEnabled(true);
				holder.bookState_button.setImageResource(R.drawable.empower_authorization_backbookshelf);
				holder.bookState_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// A new database helper is opened for each click and closed after the
						// result is handled.
						TextBookSQLiteDatabase textBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
						boolean status = textBookSQLiteDatabase.putBackToShelf(tmpShowBook.uuid, localUserId,
								mUsers.get(mUsersAdapter.selectItem).userId);
						if (status) {
							mOwnBooks.get(tmpShowBook.uuid).state = 1;
							if (mBookLibrary.get(tmpShowBook.uuid) != null) {
								mBookLibrary.get(tmpShowBook.uuid).state = 1;
							}
							updateShowBooks();
							mBooksAdapter.notifyDataSetChanged();
						} else {
							mHandler.sendMessage(Message.obtain(mHandler, MSG_TOAST, "放回书架失败，本地数据库错误！"));
						}
						textBookSQLiteDatabase.close();
					}
				});
				break;	
			case 3:
				// An expired local copy can be authorized again while the current time is before
				// the end time passed in; local rows pass Integer.MAX_VALUE, and their click
				// returns at once because index 0 is selected.
				if (FormatNowTime() < endTime) {
					holder.bookState_button.setEnabled(true);
					holder.bookState_button.setImageResource(R.drawable.empower_authorization);
					holder.bookState_button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mUsersAdapter.selectItem == 0) {
								return;
							}
							// Unlike state 0, no activation window is checked before the task
							// starts.
							BatchCertByTypeRs batchCert = mShowBatchCert.get(position);
							String type;
							if (batchCert.getType() == null) {
								type = "1";
							} else {
								type = batchCert.getType();
							}
							new EmpowerTask().execute(type, batchCert.getUuid(), position+"");
						}
					});
					break;
				}
				holder.bookState_button.setEnabled(false);
				holder.bookState_button.setImageResource(R.drawable.empower_authorization_gray);
				break;
			}
		}

		private class ViewHolder {
			private ImageView bookCover_image;
			private TextView bookName_textview;
			private TextView bookPublicingFirmName_testview;
			private TextView bookTotle_textview;
			private TextView bookRemainder_textview;
			private ImageButton bookState_button;
			private ImageView bookType_image;
		}

		/**
		 * Maps a ShowBookInf type code to its badge icon; 4 has its own icon, and any unknown code
		 * falls back to the same icon as 1.
		 */
		private int setBookTypeImage(Integer tmpInt) {
			int image_id;
			switch (tmpInt) {
			case 1:
				image_id = R.drawable.empower_cloudplatformtobuy;
				break;
			case 2:
				image_id = R.drawable.empower_agencypurchasebynumber;
				break;
			case 3:
				image_id = R.drawable.empower_agencypurchasebyyear;
				break;
			case 4:
				image_id = R.drawable.empower_learningresourcecentre;
				break;
			case 0:
				image_id = R.drawable.empower_localupload;
				break;
			default:
				image_id = R.drawable.empower_cloudplatformtobuy;
				break;
			}
			return image_id;
		}

		/**
		 * Uses the cached cover file when it exists; a file that fails to decode clears the
		 * background. Without a file, the background is cleared and a download starts that saves
		 * to the same path.
		 */
		private void initCoverImage(String uuid, String iconPath, View view) {
			File coverFile = new File(Constant.TEXTBOOK_COVER + File.separator + EMATERIAL_COVER + "_" + uuid);
			if (coverFile.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(coverFile.getAbsolutePath());
                if (bitmap != null) {
                    view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                } else {
                    view.setBackgroundDrawable(null);
                }
			} else {
				view.setBackgroundDrawable(null);
				loadImage(uuid, iconPath, view);
			}
		}

		private void loadImage(String uuid, String iconPath, View view) {
			new LoadImageTask().execute(iconPath, uuid, view);
		}
	}

	/**
	 * selectItem is an index into mUsers; 0 always means the local user, and BooksInfsAdapter
	 * reads it to choose which list to show.
	 */
	class UsersAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private int selectItem = 0;

		public UsersAdapter() {
			mInflater = LayoutInflater.from(EmpowerActivity.this);
		}

		@Override
		public int getCount() {
			return mUsers.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; callers use the index to reach mUsers.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UserListItemHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.empower_user_list_item, null);
				holder = new UserListItemHolder();
				holder.name = (TextView) convertView.findViewById(R.id.empower_user_list_item_name);
				holder.image = (ImageView) convertView.findViewById(R.id.empower_user_list_item__imageview);
				convertView.setTag(holder);
			} else {
				holder = (UserListItemHolder) convertView.getTag();
			}
			holder.name.setText((String) mUsers.get(position).userName);
			holder.userId = (String) mUsers.get(position).userId;
			// Only the selected row gets the highlighted background, white text and highlighted
			// photo.
			if (selectItem == position) {
				convertView.setBackgroundResource(R.drawable.a_tableviewcell_bg_s);
				holder.name.setTextColor(Color.WHITE);
				holder.image.setImageResource(R.drawable.a_female_small_photo_h);
			} else {
				convertView.setBackgroundResource(R.drawable.a_tableviewcell_bg);
				holder.name.setTextColor(Color.BLACK);
				holder.image.setImageResource(R.drawable.a_female_small_photo);
			}
			return convertView;
		}

		/**
		 * Rebuilds the shown book lists but redraws only the user list; callers that need the grid
		 * redrawn notify mBooksAdapter themselves.
		 */
		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
			updateShowBooks();
			UsersAdapter.this.notifyDataSetChanged();
		}

		public int getSelectItem() {
			return selectItem;
		}

		public class UserListItemHolder {
			TextView name;
			String userId;
			ImageView image;
		}
	}

	/**
	 * Message codes handled by mHandler; background threads send these instead of touching views
	 * directly.
	 */
	private static final int MSG_TOAST = 0;
	private static final int MSG_UPDATEBOOKS = 1;
	protected static final int MSG_PROGRESS_SHOW = 2;
	protected static final int MSG_PROGRESS_HIDE = 3;
	private static final int MSG_UPDATEUSERS = 4;
	protected static final int MSG_PERSONALBOOKS = 5;
	protected static final int MSG_SETUSERINDEX = 6;
	private static final int MSG_TOAST_SYS = 7;
	/**
	 * Keeps progress calls balanced: repeated shows open a single bar, and a hide with no bar open
	 * skips the dismiss call.
	 */
	private boolean mIsProgressShowed = false;
	/**
	 * Created without a Looper while the activity is constructed, so it binds to the main thread
	 * and every message runs there.
	 */
	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_TOAST:
				MyAlertMessage.showToast(msg.obj + "", mContext);
				break;
			case MSG_UPDATEBOOKS:
				updateShowBooks();
				mBooksAdapter.notifyDataSetChanged();
				break;
			case MSG_PROGRESS_SHOW:
				if (!mIsProgressShowed) {
					MyAlertMessage.showProgressBar("请稍后", EmpowerActivity.this);
					mIsProgressShowed = true;
				}
				break;
			case MSG_PROGRESS_HIDE:
				if (mIsProgressShowed) {
					MyAlertMessage.dismissProgress();
				}
				mIsProgressShowed = false;
				break;
			case MSG_UPDATEUSERS:
				updateUsers();
				mUsersAdapter.notifyDataSetChanged();
				break;
			case MSG_PERSONALBOOKS:
				updatePersonalBooks();
				mBooksAdapter.notifyDataSetChanged();
				break;
			case MSG_SETUSERINDEX:
				// arg1 carries the user index to select.
				mUsersAdapter.setSelectItem(msg.arg1);
				break;
			case MSG_TOAST_SYS:
				// Uses the platform Toast, while MSG_TOAST goes through MyAlertMessage.
				Toast.makeText(mContext, msg.obj+"", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		};
	};

	/**
	 * The add-user button opens an empty login dialog; the back button asks the shelf screen to
	 * refresh and closes this one; each filter button disables itself and enables the other, then
	 * rebuilds the grid.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.empower_adduser_btn) {
			LoginView loginView = new LoginView(mContext);
			loginView.show();
		} else if (id == R.id.empower_back_btn) {
			mContext.sendBroadcast((new Intent("com.galvovex.dps.shelfactivity.UPDATE_UI")));
			MyAlertMessage.dismissProgress();
			finish();
		} else if (id == R.id.empower_allbooks) {
			notInPadBtn.setEnabled(true);
			allBooksBtn.setEnabled(false);
			bookStateType = 0;
			updateShowBooks();
			mBooksAdapter.notifyDataSetChanged();
		} else if (id == R.id.empower_notinpad) {
			notInPadBtn.setEnabled(false);
			allBooksBtn.setEnabled(true);
			bookStateType = 1;
			updateShowBooks();
			mBooksAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Returns true for every key, so all key events are consumed here; only Back broadcasts the
	 * shelf refresh and finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mContext.sendBroadcast((new Intent("com.galvovex.dps.shelfactivity.UPDATE_UI")));
			finish();
		}
		return true;
	}

	/**
	 * Re-applies the column count for the new orientation; this callback only runs when the
	 * activity handles configuration changes itself.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		initConfiguration();
		super.onConfigurationChanged(newConfig);
	}

	// 横屏三列，竖屏两列
	private void initConfiguration() {
		if (AndroidUtils.isOrientationLandscape(mContext)) {
			mBooksGridview.setNumColumns(3);
		} else {
			mBooksGridview.setNumColumns(2);
		}
	}

	/**
	 * A book as shown in the grid; beginTime and endTime are seconds, with the largest long
	 * meaning no limit, and cpUserId is the account that authorized the copy.
	 */
	public class ShowBookInf {
		public String uuid;
		public DpubMsg dpubMsg;
		public int type;// 0本地上传，1云平台购买，2机构按册授权，3机构按年授权
		public int state;// 0可授权，1已授权，2已删除(可放回书架)，3已过期
		public Long beginTime = Long.MAX_VALUE;
		public Long endTime = Long.MAX_VALUE;
		public String cpUserId = "";
	}

	/**
	 * One row of the user list; the user id is also the key into mBatchCertPerUser.
	 */
	class UserInf {
		public String userName;
		public String userId;
	}

	/**
	 * Login dialog for an authorizing account; a successful login stores the account, loads its
	 * certificates and book details, and may recover books that are missing locally.
	 */
	class LoginView extends Dialog {
		private Button loginBtn;
		private Button ExitBtn;
		private TextView userNameEdit;
		private TextView userPasswordEdit;
		private TextBookSQLiteDatabase textBookSQLiteDatabase;

		public LoginView(Context context) {
			super(context, R.style.setdialog);
			setContentView(R.layout.empower_login);
			setTitle(null);
			textBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
			initView();
		}

		public void setUserName(String userName) {
			userNameEdit.setText(userName);
		}

		/**
		 * Cancelling closes the dialog and selects lastPosition again; logging in starts LoginTask
		 * and closes the dialog at once, and the task still reads the text fields afterwards.
		 */
		private void initView() {
			setCanceledOnTouchOutside(false);
			loginBtn = (Button) findViewById(R.id.empower_login_btn);
			userNameEdit = (TextView) findViewById(R.id.empower_login_username_edit);
			userPasswordEdit = (TextView) findViewById(R.id.empower_login_userpassword_edit);
			userPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			ExitBtn = (Button) findViewById(R.id.empower_login_exit);

			ExitBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
					mHandler.sendMessage(Message.obtain(mHandler, MSG_SETUSERINDEX, lastPosition, 0));
				}
			});

			loginBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					LoginTask task = new LoginTask();
					task.execute();
					dismiss();
				}
			});
		}

		/**
		 * Returns the logged-in account id, or "" or null on failure; an empty result makes
		 * onPostExecute select lastPosition again, anything else rebuilds the grid.
		 */
		class LoginTask extends AsyncTask<Void, Integer, String> {
			@Override
			protected void onPreExecute() {
				mHandler.sendMessage(Message.obtain(mHandler, MSG_PROGRESS_SHOW, ""));
				isWifiConnected = HttpUtils.checkWiFiActive(mContext);
			}

			@Override
			protected String doInBackground(Void... params) {
				if (!isWifiConnected) {
					mHandler.sendMessage(Message.obtain(mHandler, MSG_TOAST, "没有连接网络"));
					return null;
				}
				return login();
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}

			@Override
			protected void onPostExecute(String result) {
				mHandler.sendMessage(Message.obtain(mHandler, MSG_PROGRESS_HIDE, ""));
				if (result != null && !result.equals("")) {
					mHandler.sendMessage(Message.obtain(mHandler, MSG_UPDATEBOOKS, ""));
				} else {
					mHandler.sendMessage(Message.obtain(mHandler, MSG_SETUSERINDEX, lastPosition, 0));
				}
			}
		}

		/**
		 * Runs on the background thread. Inputs are checked first, then the server reply is either
		 * an error object, shown as a toast, or a CPUser; a null user or user type "0" makes the
		 * login count as failed.
		 */
		public String login() {
			String userName = userNameEdit.getText().toString().trim();
			String userPassword = userPasswordEdit.getText().toString().trim();

			if (checkEditInfos("登录", userName, userPassword)) {
				Object loginPadResult = loginPad(userName, userPassword);
				if (loginPadResult instanceof JSONObject) {
					try {
						JSONObject jsonObject = (JSONObject) loginPadResult;
						String errorCode = jsonObject.getString("errorcode");
						mHandler.sendMessage(Message.obtain(mHandler, MSG_TOAST, errorCode));
						mHandler.sendMessage(Message.obtain(mHandler, MSG_TOAST, errorCode));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					CPUser mCPUser = (CPUser) loginPadResult;
					if (mCPUser != null && !mCPUser.getUsertype().equals("0")) {
						CPUserDao.getInstance().saveCPUser(mCPUser, mContext);
						// An account not yet in the list is loaded from the database again and the
						// last index is selected, since the newly saved account is expected at the
						// end.
						if(!hasThisUser(mCPUser.getUserid())) {
							updateUsers();
							mHandler.sendMessage(Message.obtain(mHandler, MSG_SETUSERINDEX, (mUsers.size()-1), 0));
						}
						// The selection message above is handled later on the main thread, so this
						// still records the index chosen before the login.
						lastPosition = mUsersAdapter.getSelectItem();
						// Certificates and book details are fetched before the id is returned, so
						// the grid rebuild that follows sees them.
						getTheCert(mCPUser);
						return mCPUser.getUserid();
					}
				}
			}
			return "";
		}
		
		/**
		 * Linear search of mUsers by id.
		 */
		private boolean hasThisUser(String userId) {
			for(int i=0;i<mUsers.size();i++) {
				if(mUsers.get(i).userId.equals(userId)) {
					return true;
				}
			}
			return false;
		}

		// 获取指定用户的证书列表
		public void getTheCert(CPUser mCPUser) {
			Object batchCertByTypeRes = getBatchCertByType(mCPUser.getUserid(), mCPUser.getLoginname(),
					"0", "0", "all");
			if (batchCertByTypeRes instanceof JSONObject) {
				try {
					JSONObject jsonObject = (JSONObject) batchCertByTypeRes;
					String errorCode = jsonObject.getString("errorcode");
					mHandler.sendMessage(Message.obtain(mHandler, MSG_TOAST, errorCode));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (!(batchCertByTypeRes instanceof JSONObject)) {
				BatchCertByType batchCertByType = (BatchCertByType) batchCertByTypeRes;
				batchCertByType.getData();
				mBatchCertPerUser.put(batchCertByType.getUserId(), batchCertByType);

				List<BatchCertByTypeRs> dataList = batchCertByType.getData();
				int dataListNum = dataList.size();
				for (int i = 0; i < dataListNum; i++) {
					if (dataList.get(i).getUuid() == null || dataList.get(i).getUuid().trim().equals("")) continue;
					Object getDpubsRes = getDpubMsg(mCPUser.getUserid(), dataList.get(i).getUuid());
					if (getDpubsRes instanceof JSONObject) {
						continue;
					} else {
						DpubMsgRes dpubMsgRes = (DpubMsgRes) getDpubsRes;
						DpubMsg dpubMsg = dpubMsgRes.getData();
						dpubMsg.setUuid(dataList.get(i).getUuid());
						ShowBookInf tmpShowBook = new ShowBookInf();
						tmpShowBook.uuid = dataList.get(i).getUuid();
						tmpShowBook.dpubMsg = dpubMsgRes.getData();
						tmpShowBook.cpUserId = mCPUser.getUserid();
						// Certificate type "1" becomes ShowBookInf type 2 (per copy); any other
						// value becomes type 3 (yearly).
						if (dataList.get(i).getType().equals("1")) {
							tmpShowBook.type = 2;
						} else {
							tmpShowBook.type = 3;
						}
						// A book already stored locally keeps its local state; otherwise it starts
						// authorizable and is checked for recovery.
						if (mOwnBooks.containsKey(tmpShowBook.uuid)) {
							tmpShowBook.state = mOwnBooks.get(tmpShowBook.uuid).state;
						} else {
							tmpShowBook.state = 0;//未购买
							tmpShowBook = compareWithEmpowerList(tmpShowBook, mCPUser, dataList.get(i).getType());
						}
						mBookLibrary.put(tmpShowBook.uuid, tmpShowBook);//地方平台购买的图书存储BookLibrary里面
					}
				}
			}
		}
		
		/**
		 * A book that is bound on the server but missing locally is inserted into the local
		 * database again without raising any certificate's used count. It is then removed from the
		 * candidate list, marked authorized, and both the personal books and the grid are
		 * refreshed.
		 */
		private ShowBookInf compareWithEmpowerList(ShowBookInf tmpShowBook, CPUser mCPUser, String type) {
			if (mDeteleEmpoweredBookByAgency == null) {
				return tmpShowBook;
			}
			if (mDeteleEmpoweredBookByAgency.contains(tmpShowBook.uuid)) {//已授权但本地已不存在的书，直接重新授权找回
				if (type.equals("1")) {//按册授权
					// Position -1 makes empowerSuccess return right after the database insert.
					empowerSuccess(tmpShowBook.uuid, -1, 2, null, tmpShowBook.cpUserId);
				} else if (type.equals("2")) {//按年授权
					// Yearly books reuse the dates saved from the user binding array in
					// getAuthorUserDpubs.
					empowerSuccess(tmpShowBook.uuid, -1, 3, mDeteleEmpoweredBookMap.get(tmpShowBook.uuid), tmpShowBook.cpUserId);
				}
				mHandler.sendMessage(Message.obtain(mHandler, MSG_TOAST_SYS, "帮您找回图书！"));//提示已找回图书
				mDeteleEmpoweredBookByAgency.remove(tmpShowBook.uuid);
				tmpShowBook.state = 1;
				mHandler.sendMessage(Message.obtain(mHandler, MSG_PERSONALBOOKS, ""));
				mHandler.sendMessage(Message.obtain(mHandler, MSG_UPDATEBOOKS, ""));
			}
			return tmpShowBook;
		}

		/**
		 * Returns true only when both fields are non-empty; each other case posts a toast that
		 * includes the action name passed in mess.
		 */
		public boolean checkEditInfos(String mess, String userName, String userPassword) {
			if (userName.equals("") && userPassword.equals("")) {
				String errorMessage = new String("请输入用户名和密码后再进行" + mess + "操作");
				mHandler.sendMessage(Message.obtain(mHandler, MSG_TOAST, errorMessage));
				return false;
			}
			if (!userName.equals("") && userPassword.equals("")) {
				String errorMessage = new String("请输入密码后再进行" + mess + "操作");
				mHandler.sendMessage(Message.obtain(mHandler, MSG_TOAST, errorMessage));
				return false;
			}
			if (userName.equals("") && !userPassword.equals("")) {
				String errorMessage = new String("请输入用户名后再进行" + mess + "操作");
				mHandler.sendMessage(Message.obtain(mHandler, MSG_TOAST, errorMessage));
				return false;
			}
			return true;
		}

		/**
		 * Sends the credentials along with fixed device fields and this device's id; the reply is
		 * an error JSONObject or a CPUser.
		 */
		public Object loginPad(String userName, String userPassword) {
			CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
			return cloudPlatformsUtils.getCloudMessage("itname=login", "loginname=" + userName, "pwd=" + userPassword,
					"deviceversion=1", "devicetype=android", "os=3.2", "isYueyu=0", "gps=24,34",
					"udid=" + AndroidUtils.getDeviceId(mContext), "udidtype=2", "noscode=no");
		}

		/**
		 * Certificate query for a learning-centre account, filtered by type, activation year and
		 * uuid; getTheCert passes "0", "0" and "all".
		 */
		public Object getBatchCertByType(String userId, String userName, String type, String canActiveYear,
				String uuidString) {
			CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
			return cloudPlatformsUtils.getCloudMessage("itname=getBatchCertByType", "learningCenterId=" + userId,
					"learningCenterLoginname=" + userName, "type=" + type, "canActiveYear=" + canActiveYear,
					"uuid=" + uuidString);
		}

		/**
		 * Personal certificate query by user id, device id and login name.
		 */
		public Object getPersonCert(String userId, String deviceId, String loginName) {
			CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
			return cloudPlatformsUtils.getCloudMessage("itname=getPersonCert", "userid=" + userId, "udid=" + deviceId,
					"loginname=" + loginName);
		}

		/**
		 * Same parameters as getBatchCertByType, sent to the getBatchCert interface.
		 */
		public Object getBatchCert(String userId, String userName, String type, String canActiveYear, String uuidString) {
			CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
			return cloudPlatformsUtils.getCloudMessage("itname=getBatchCert", "type=" + type,
					"learningCenterId=" + userId, "learningCenterLoginname=" + userName, "canActiveYear=" + canActiveYear,
					"uuid=" + uuidString);
		}
	}

	/**
	 * Book detail lookup; a JSONObject result means an error, anything else is a DpubMsgRes.
	 */
	private Object getDpubMsg(String userId, String uuid) {
		CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(mContext);
		return cloudPlatformsUtils.getCloudMessage("itname=getDpubMsg", "userId=" + userId, "uuid=" + uuid);
	}

	/**
	 * Fetches the book's details with the selected account, builds a TextBook row owned by the
	 * local user and inserts or updates it; an error reply posts a toast and returns false.
	 */
	private boolean insertOrUpdateBook(String uuid, int bookAuthType, AuthoResByUserMsg authoResByUserMsg, String cpUserId) {
		Object getDpubMsgRes = getDpubMsg(mUsers.get(mUsersAdapter.getSelectItem()).userId, uuid);
		if (getDpubMsgRes instanceof JSONObject) {
			JSONObject getDpubMsgObject = (JSONObject) getDpubMsgRes;
			try {
				String errorCode = getDpubMsgObject.getString("errorcode");
				mHandler.sendMessage(Message.obtain(mHandler, MSG_TOAST, errorCode));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return false;
		}
		DpubMsg dpubMsg = ((DpubMsgRes) getDpubMsgRes).getData();
		String fileName = "";
		// The file name is the book name plus the extension from the file path: a name "Book" and
		// a path ending "x.epub" give "Book.epub".
		fileName = dpubMsg.getName() + dpubMsg.getFilePath().substring(dpubMsg.getFilePath().lastIndexOf("."));
		TextBook textBook = new TextBook();
		textBook.setCoverUrl(dpubMsg.getIconPath());
		textBook.setFileUrl(dpubMsg.getFilePath());
		textBook.setTextBookName(dpubMsg.getName());
		textBook.setFileName(fileName);
		textBook.setMainxml("");
		// 云盘书籍的path
		textBook.setNetDiskPath(null);
		textBook.setLocalBookName(uuid);
		textBook.setTextBookId(uuid);
		textBook.setDownloadType(bookAuthType);
		textBook.setFinish(0);
		textBook.setTime(System.currentTimeMillis());
		textBook.setDescription(null);

		textBook.setHasAccredit(1);
		textBook.setHasDeCompressed(0);
		textBook.setGroup("全部");
		textBook.setMeta(null);
		textBook.setUserID(localUserId);
		textBook.setCoverName(null);
		textBook.setIsDeleted(0);
		textBook.setAuthor(dpubMsg.getAuthor());
		textBook.setFileSize(FileHelper.formatFileSize(dpubMsg.getFilesize()));
		textBook.setBookType(FileHelper.getBookType(dpubMsg.getFilePath()));
		textBook.setCpUserId(cpUserId);
		// Only yearly books store the date fields, so type 3 requires a non-null message.
		if (bookAuthType == 3) {
			textBook.setUseEndTime(authoResByUserMsg.getUseEndTime());
			textBook.setBeginDate(authoResByUserMsg.getBeginDate());
			textBook.setEndDate(authoResByUserMsg.getEndDate());
			textBook.setEndDateExtend(authoResByUserMsg.getEndDateExtend());
		}
		String tmpCoverLocal = Constant.TEXTBOOK_COVER + File.separator + EMATERIAL_COVER + "_" + textBook.getTextBookId();
		String tmpCoverFileName = EMATERIAL_COVER + "_" + textBook.getTextBookId();
		File coverFile = new File(tmpCoverLocal);
		// The cover is downloaded on the calling thread, which is a background task in every
		// caller here, and only when no cached file exists.
		if (!coverFile.exists()) {
			Bitmap bitmap = downloadImage(dpubMsg.getIconPath());
            storeInSD(bitmap, Constant.TEXTBOOK_COVER, tmpCoverFileName, EMATERIAL_COVER);
		}
		textBook.setCoverLocal(tmpCoverLocal);
		TextBookSQLiteDatabase textBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
		boolean status = textBookSQLiteDatabase.insertTextBookOrUpdate(textBook);
		textBookSQLiteDatabase.close();
		return status;
	}

	/**
	 * Yearly authorization for the local user from a learning-centre account; an object reply
	 * posts its msg, or else its errorcode, as a toast and fails, and any other reply leads to a
	 * type 3 insert.
	 */
	private boolean authoResByUser(String uuid, String learningCentetId, String learningCenterLoginName,
			int position, String cpUserId) {
		CloudPlatformsUtils cloudUtils = new CloudPlatformsUtils(mContext);
		Object authoResByUserMsgRS = (Object) cloudUtils.getCloudMessage("itname=authoResByUser",
				"learningCentetId=" + learningCentetId, "learningCenterLoginName=" + learningCenterLoginName,
				"userId=" + this.localUserId, "userLoginName=" + localUserName, "uuid=" + uuid, "Itver=1.1");
		if (authoResByUserMsgRS instanceof JSONObject) {
			JSONObject authoResByUserMsgObject = (JSONObject) authoResByUserMsgRS;
			if (authoResByUserMsgObject.has("msg")) {
				try {
					String msg = authoResByUserMsgObject.getString("msg");
					mHandler.sendMessage(Message.obtain(mHandler, MSG_TOAST, msg));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (authoResByUserMsgObject.has("errorcode")) {
				try {
					String errorCode = authoResByUserMsgObject.getString("errorcode");
					mHandler.sendMessage(Message.obtain(mHandler, MSG_TOAST, errorCode));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return false;
		} else {
			AuthoResByUserMsg authoResByUserMsg = (AuthoResByUserMsg) authoResByUserMsgRS;
			return empowerSuccess(uuid, position, 3, authoResByUserMsg, cpUserId);
		}
	}

	/**
	 * Per-copy authorization that binds the uuid to this device; only a msg equal to the success
	 * text leads to a type 2 insert, and every other reply returns false.
	 */
	private boolean authoResByDevice(String uuid, String authorUserId, String authorLoginName, int position, String cpUserId) {
		CloudPlatformsUtils cloudUtils = new CloudPlatformsUtils(mContext);
		JSONObject authoResByDeviceMsgRS = (JSONObject) cloudUtils.getCloudMessage("itname=bindUuid", "uuid=" + uuid,
				"udid=" + AndroidUtils.getDeviceId(mContext), "udidtype=2", "userid=" + authorUserId,
				"loginname=" + authorLoginName);
		if (authoResByDeviceMsgRS.has("errorcode")) {
			try {
				String errorCode = authoResByDeviceMsgRS.getString("errorcode");
				mHandler.sendMessage(Message.obtain(mHandler, MSG_TOAST, errorCode));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (authoResByDeviceMsgRS.has("msg")) {
			try {
				String msg = authoResByDeviceMsgRS.getString("msg");
				if (msg.equals("授权成功")) {
					return empowerSuccess(uuid, position, 2, null, cpUserId);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * After a successful insert, a real position raises that shown row's used count by one, for
	 * example "3" to "4". The book is then marked authorized in both maps and the grid and
	 * personal books are refreshed.
	 */
	private boolean empowerSuccess(String uuid, int position, int type, AuthoResByUserMsg userMsg, String cpUserId) {
		if (insertOrUpdateBook(uuid, type, userMsg, cpUserId)) {
			// Negative positions come from recovery, which has no shown row to update.
			if (position < 0) return true;
			int num = Integer.parseInt(mShowBatchCert.get(position).getUseNum());
			mShowBatchCert.get(position).setUseNum(num + 1 + "");
			ShowBookInf showBookInf = mBookLibrary.get(uuid);
			showBookInf.state = 1;
			if (type == 3) {
				long endTime = Long.MAX_VALUE;
				try {
					// Yearly end time is midnight of the use-end date in seconds; an unparsable
					// date keeps the largest long, so it never expires.
					endTime = sf.parse(userMsg.getUseEndTime()).getTime()/1000L;
				} catch (ParseException e) {
					e.printStackTrace();
				}
				showBookInf.endTime = endTime;
			}
			mOwnBooks.put(uuid, showBookInf);
			mBookLibrary.put(uuid, showBookInf);
			// Both refreshes run later on the main thread; MSG_PERSONALBOOKS reads the database
			// again.
			mHandler.sendMessage(Message.obtain(mHandler, MSG_UPDATEBOOKS, ""));
			mHandler.sendMessage(Message.obtain(mHandler, MSG_PERSONALBOOKS, ""));
			return true;
		}
		return false;
	}

	/**
	 * Blocking HTTP GET with a 60-second socket timeout; any exception is printed and null is
	 * returned, as it also is when the bytes do not decode as an image.
	 */
	private static Bitmap downloadImage(String url) {
		Bitmap bm = null;
		byte[] data = null;

		try {
			// 创建连接
			HttpClient HttpClient = new DefaultHttpClient();
			HttpGet HttpGet = new HttpGet(url);

			// 查询时限
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setSoTimeout(httpParameters, 60000);
			HttpGet.setParams(httpParameters);

			HttpResponse response = HttpClient.execute(HttpGet);
			data = EntityUtils.toByteArray(response.getEntity());

			bm = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bm;
	}
}
