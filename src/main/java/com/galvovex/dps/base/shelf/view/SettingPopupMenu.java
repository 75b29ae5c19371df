/*
 * Drives the settings popup opened from an image view on the shelf screen. It offers logout
 * (unbind), about, guide, update check, system messages, feedback, and two on/off toggles kept in
 * the "data" SharedPreferences file. The constructor builds a phone or pad layout and wraps it in
 * a PopupWindow. Each showPopupWindow call starts GetMoneyAsyncTask to fill the balance and
 * unread-count labels. Logout runs from a confirm dialog through UnbindTask and clearAllData, then
 * finishes the shelf screen and opens the login screen. ReflashTask and getGoodsByPC fetch a
 * personal certificate, write textbook rows and covers into TextBookSQLiteDatabase, and report
 * through the shared message field.
 */
package com.galvovex.dps.base.shelf.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.base.code.CaptureActivity;
import com.galvovex.dps.base.login.LoginActivity;
import com.galvovex.dps.base.shelf.FeedbackActivity;
import com.galvovex.dps.base.shelf.ShelfActivity;
import com.galvovex.dps.base.shelf.SysMsgActivity;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.db.cloudplatforms.dao.CPUserDao;
import com.galvovex.dps.db.cloudplatforms.dao.PersonCertDao;
import com.galvovex.dps.db.cloudplatforms.entity.CPUser;
import com.galvovex.dps.db.cloudplatforms.entity.DpubMsg;
import com.galvovex.dps.db.cloudplatforms.entity.DpubMsgRes;
import com.galvovex.dps.db.cloudplatforms.entity.PersonCert;
import com.galvovex.dps.db.cloudplatforms.entity.PersonCertData;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.db.learningcenter.dao.TextBooksGroupDao;
import com.galvovex.dps.db.learningcenter.entity.TextBooksGroup;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.utils.download.downloadfile.DownloadFileManager;
import com.galvovex.dps.utils.file.FileHelper;
import com.galvovex.dps.utils.statistic.DurationStatistisUtil;
import com.galvovex.dps.utils.statistic.StatisticManager;
import com.galvovex.dps.utils.update.UpdateManager;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书架页面上设置按钮弹窗
 */
public class SettingPopupMenu implements View.OnClickListener {

	/**
	 * Type tag passed to loadImg for textbook covers; it also prefixes the saved file name, so the
	 * cover for uuid X is stored as ematerial_X.
	 */
	private static final String EMATERIAL_COVER = "ematerial";
	private AboutUsDialog mAboutUsDialog;
	private Context mContext;
	private PopupWindow mPopupWindow;
	private ImageView parentImageView;

	private ImageButton mHideBtn;
	private ImageButton mReadProgressBtn;
	/**
	 * These flags mirror the IS_PLUS_SHOW and IS_READPROGRESS_SHOW preference keys, defaulting to
	 * true. initLayout reads them, and onClick flips them and writes them back.
	 */
	private boolean mIsPlusSHow;
	private boolean mIsReadProgressShow;
	private Button mReturnBtn;
	private OkCancelDialog mOkCancelDialog;
	private LinearLayout popupLayout;
	public ArrayList<Integer> iconIDs = new ArrayList<Integer>();
	private TextView money_tv;// text book global money
	private TextView msgCount_tv; // system msg unread count
	private CPUser savedUser;
	/**
	 * Result text shared by UnbindTask, ReflashTask and getGoodsByPC. Background code writes it
	 * and onPostExecute reads it; null means there is nothing to show.
	 */
	private String message = null;
	private TextBookSQLiteDatabase textBookSQLiteDatabase;
	/**
	 * On a phone this is the full screen size in pixels; on a pad it is the fixed popup size from
	 * AndroidUtils.transform(220) by transform(300). showPopupWindow swaps the two to suit the
	 * orientation on phones and uses half of mWidth to place the drop-down on pads.
	 */
	private int mWidth;
	private int mHeight;

	private LayoutInflater mInflater;
	/**
	 * Task started by the latest showPopupWindow call; closePopupWindow cancels it and clears the
	 * reference.
	 */
	private GetMoneyAsyncTask mMoneyTask;

	/**
	 * Order matters: initPopupMenu wraps popupLayout, so initLayout must run first. savedUser is
	 * loaded once here with user type "0" and may be null.
	 */
	public SettingPopupMenu(Context context, ImageView imageView) {
		mContext = context;
		textBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
		savedUser = CPUserDao.getInstance().getCPUserByUserType(mContext, "0");
		parentImageView = imageView;
		mInflater = LayoutInflater.from(mContext);
		initWindowSize();
		initLayout();
		initPopupMenu();
	}

	private void initWindowSize() {
		if (!DPSApplication.isPad) {
			int[] wh = AndroidUtils.getScreenWidthAndHeight(mContext);
			mWidth = wh[0];
			mHeight = wh[1];
		} else {
			mWidth = AndroidUtils.transform(220);
			mHeight = AndroidUtils.transform(300);
		}

	}

	private void initLayout() {
		// Same "data" preferences file that every other method here reads or writes; it holds the
		// user name and both toggle states.
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);

		LayoutInflater inflate = LayoutInflater.from(mContext);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Phones and pads inflate different layouts, so each id looked up below must exist in
		// both, except return_home, which is only looked up on phones.
		if (!DPSApplication.isPad) {
			popupLayout = (LinearLayout) inflate.inflate(
					R.layout.setting_phone_layout, null);
		} else {
			popupLayout = (LinearLayout) inflate.inflate(
					R.layout.setting_view_layout, null);
		}

		popupLayout.findViewById(R.id.about_tv).setOnClickListener(this);
		popupLayout.findViewById(R.id.unbind_tv).setOnClickListener(this);
		popupLayout.findViewById(R.id.guide_tv).setOnClickListener(this);
		popupLayout.findViewById(R.id.update_tv).setOnClickListener(this);
		popupLayout.findViewById(R.id.sysmsg_tv).setOnClickListener(this);
		popupLayout.findViewById(R.id.feedback_tv).setOnClickListener(this);
		// The user label starts empty. It shows the stored user_name, falling back to the saved
		// user's login name when that key is absent, and stays empty when there is no saved user.
		TextView tv = (TextView) popupLayout.findViewById(R.id.user_tv);
		if (tv != null) {
			tv.setText("");
			if (sp != null) {
				if (savedUser != null) {
					tv.setText(sp.getString("user_name", savedUser.getLoginname()));
				}
			}
		}

		// The balance label is cleared here and filled later by GetMoneyAsyncTask; the unread
		// count stays hidden until that task reports status "1".
		money_tv = (TextView) popupLayout.findViewById(R.id.vmoney_tv);
		if (money_tv != null) {
			money_tv.setText("");
		}
		msgCount_tv = (TextView) popupLayout.findViewById(R.id.msg_count);
		msgCount_tv.setVisibility(View.INVISIBLE);
		mHideBtn = (ImageButton) popupLayout.findViewById(R.id.setting_view_hide);
		mHideBtn.setOnClickListener(this);

		mReadProgressBtn = (ImageButton) popupLayout.findViewById(R.id.setting_view_readprogress);
		mReadProgressBtn.setOnClickListener(this);
		if (!DPSApplication.isPad) {
			mReturnBtn = (Button) popupLayout.findViewById(R.id.return_home);
			mReturnBtn.setOnClickListener(this);
		}

		// Each toggle's icon follows its stored state with a default of true, so on first run both
		// show set_hide_on.
		mIsPlusSHow = sp.getBoolean("IS_PLUS_SHOW", true);
		if (mIsPlusSHow) {
			mHideBtn.setImageResource(R.drawable.set_hide_on);
		} else {
			mHideBtn.setImageResource(R.drawable.set_hide_off);
		}
		if (!DPSApplication.isPad) {
			mIsReadProgressShow = sp.getBoolean("IS_READPROGRESS_SHOW", true);
		} else {
			mIsReadProgressShow = sp.getBoolean("IS_READPROGRESS_SHOW", true);
		}
		if (mIsReadProgressShow) {
			mReadProgressBtn.setImageResource(R.drawable.set_hide_on);
		} else {
			mReadProgressBtn.setImageResource(R.drawable.set_hide_off);
		}
	}

	@Override
	public void onClick(View view) {
		// The two toggle cases and update_tv leave the popup open so the icon change stays
		// visible; every other case dismisses it.
		switch (view.getId()) {
		case R.id.unbind_tv:
			mPopupWindow.dismiss();

			// 只有网络环境下(wifi或3、4g)才能用
			if (HttpUtils.checkWiFiActive(mContext)) {
				// Data is erased only after the user confirms in this dialog and the server then
				// reports success inside UnbindTask.
				showConfirmDeleteDialog("注销后用户下载内容将自动删除并和设备解除绑定关系");
			} else {
				MyAlertMessage.showToast(mContext.getString(R.string.no_wifi_connecting), mContext);
			}
			break;
		case R.id.about_tv:
			mPopupWindow.dismiss();
			if (mAboutUsDialog == null) {
				mAboutUsDialog = new AboutUsDialog(mContext);
			}
			mAboutUsDialog.show();
			break;
		case R.id.guide_tv:
			mPopupWindow.dismiss();
			// 只有网络环境下(wifi或3、4g)才能用
			if (!HttpUtils.checkWiFiActive(mContext)) {
				MyAlertMessage.showToast("网络未连接", mContext);
			} else {
				gotoGuideView();
			}
			break;
		case R.id.setting_view_hide:
			// Sequence: flip the flag, swap the icon, notify the listener, then persist. The
			// listener must already be set with setOnPlusStateChangeListener before the user taps
			// this button.
			mIsPlusSHow = !mIsPlusSHow;
			if (mIsPlusSHow) {
				mHideBtn.setImageResource(R.drawable.set_hide_on);
			} else {
				mHideBtn.setImageResource(R.drawable.set_hide_off);
			}
			mOnPlusStateChangeState.onPlusStateChange(mIsPlusSHow);

			SharedPreferences passwordSharedPreferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = passwordSharedPreferences.edit();
			editor.putBoolean("IS_PLUS_SHOW", mIsPlusSHow);
			// commit writes synchronously, so the next initLayout reads the new value.
			editor.commit();
			break;
		case R.id.update_tv:
			new UpdateManager().checkAppUpdate(mContext);
			break;
		case R.id.return_home:
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			break;
		case R.id.setting_view_readprogress:
			// Same sequence as the plus toggle, for the read-progress setting; it requires
			// setOnReadProgressStateChangeListener to have been called first.
			mIsReadProgressShow = !mIsReadProgressShow;
			if (mIsReadProgressShow) {
				mReadProgressBtn.setImageResource(R.drawable.set_hide_on);
			} else {
				mReadProgressBtn.setImageResource(R.drawable.set_hide_off);
			}
			mOnReadProgressChangeState.onReadProgressStateChange(mIsReadProgressShow);

			SharedPreferences sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
			editor = sp.edit();
			editor.putBoolean("IS_READPROGRESS_SHOW", mIsReadProgressShow);
			editor.commit();
			break;
		case R.id.sysmsg_tv:
			mPopupWindow.dismiss();
			gotoSysMsgView();
			break;
		case R.id.feedback_tv:
			mPopupWindow.dismiss();
			gotoFeedbackView();
			break;
		}
	}

	private void initPopupMenu() {
		if (!DPSApplication.isPad) {
			// The phone popup fills its parent, while the pad popup wraps its content. Both get a
			// transparent background drawable, which PopupWindow needs for outside touches
			// (enabled in showPopupWindow) to dismiss it.
			mPopupWindow = new PopupWindow(popupLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		} else {
			mPopupWindow = new PopupWindow(popupLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		}
	}

	public void showPopupWindow() {
		// A new task is started on every show, so the balance and unread count are fetched afresh
		// each time the menu opens.
		mMoneyTask = new GetMoneyAsyncTask(mContext);
		mMoneyTask.execute();
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		if (!DPSApplication.isPad) {
			mPopupWindow.showAtLocation(parentImageView, Gravity.CENTER, 0, 0);
			int width = mWidth;
			int height = mHeight;
			// In landscape, or when the orientation is undefined, the larger stored size becomes
			// the width; in portrait the smaller one does. Example: mWidth 1080 and mHeight 1920
			// in landscape become width 1920 and height 1080; in portrait they stay as they are.
			if (judgeTheORIENTATION()) {
				if (width < height) {
					width = mHeight;
					height = mWidth;
				}
			} else {
				if (width > height) {
					width = mHeight;
					height = mWidth;
				}
			}
			mPopupWindow.update(width, height);
		} else {
			// On pads the popup drops below the anchor, shifted left by half its width minus 10
			// and down by 10. With mWidth 440 the x offset is -210.
			mPopupWindow.showAsDropDown(parentImageView, -mWidth / 2 + 10, 10);
			mPopupWindow.update();
		}

	}

	/**
	 * Works even when nothing is showing. Cancelling the money task stops its onPostExecute from
	 * touching the labels after the menu closes.
	 */
	public void closePopupWindow() {
		if (null != mPopupWindow)
			mPopupWindow.dismiss();

		if (mMoneyTask != null) {
			mMoneyTask.destroy();
			mMoneyTask = null;
		}
	}

	/*
	 * 判断屏幕方向，非竖屏时返回true
	 */
	public boolean judgeTheORIENTATION() {
		Configuration mConfiguration = mContext.getResources()
				.getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		// An undefined orientation counts as non-portrait, so only a confirmed portrait
		// configuration returns false.
		if (ori == Configuration.ORIENTATION_UNDEFINED) {
			return true;
		}
		return ori != Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * The body shows the message argument under a centred 25sp custom title. setCancelable(false)
	 * means only the two buttons close the dialog. The positive button stops the current download
	 * task before UnbindTask starts.
	 */
	public void showConfirmDeleteDialog(final String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		TextView tv = new TextView(mContext);
		tv.setTextSize(25);
		tv.setText("确认注销");
		tv.setGravity(Gravity.CENTER);
		builder.setCustomTitle(tv);
		
		builder.setCancelable(false);
		builder.setMessage(message);
		builder.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// 点击登出按钮后，关闭dialog和dialog提示
				dialog.cancel();
				DownloadFileManager.getInstance().closeDownloadTask(); // 暂停正在下载的任务
				// 与主机进行解绑交互
				new UnbindTask().execute();
			}
		});
		builder.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * A second confirm path that goes through OkCancelDialog with the same ok action. The dialog
	 * is created on the first call and reused afterwards; cancel does nothing.
	 */
	public void showAlertDialog(String message) {
		if (mOkCancelDialog == null)
			mOkCancelDialog = new OkCancelDialog(mContext);
		mOkCancelDialog.show(message, new OkCancelDialog.onOkCancelListener() {

			@Override
			public void onOkBtnClick() {
				DownloadFileManager.getInstance().closeDownloadTask(); // 暂停正在下载的任务

				// 与主机进行解绑交互
				new UnbindTask().execute();
			}

			@Override
			public void onCancelBtnClick() {

			}
		});
	}

	/**
	 * 清除所有数据
	 * 
	 */
	public void clearAllData() {
		// 清空数据库全部教材
		textBookSQLiteDatabase.clearAllTableData();
		// 清除文件目录
		if (new File(Constant.DOWNLOADSPATH).exists()) {
			// These directories are removed whole, while the seven textbook paths below only lose
			// their contents through deleteChildDirectory, so those directories themselves remain.
			FileHandlerUtil.deleteDirectory(Constant.DOWNLOADSPATH);
		}
		if (new File(Constant.DATAPATH).exists()) {
			FileHandlerUtil.deleteDirectory(Constant.DATAPATH);
		}
		if (new File(Constant.USER_DATA).exists()) {
			FileHandlerUtil.deleteDirectory(Constant.USER_DATA);
		}
		if (new File(Constant.TEXTBOOK_COVER).exists()) {
			FileHandlerUtil.deleteDirectory(Constant.TEXTBOOK_COVER);
		}
		if (new File(Constant.USER_DATA).exists()) {
			FileHandlerUtil.deleteDirectory(Constant.USER_DATA);
		}
		if (new File(Constant.TEXTBOOK_DOWNLAOD_DPUBS).exists()) {
			FileHandlerUtil.deleteChildDirectory(Constant.TEXTBOOK_DOWNLAOD_DPUBS);
		}
		if (new File(Constant.TEXTBOOK_AUDIOPATH).exists()) {
			FileHandlerUtil.deleteChildDirectory(Constant.TEXTBOOK_AUDIOPATH);
		}
		if (new File(Constant.TEXTBOOK_DPUBPATH).exists()) {
			FileHandlerUtil.deleteChildDirectory(Constant.TEXTBOOK_DPUBPATH);
		}
		if (new File(Constant.TEXTBOOK_EPUBPATH).exists()) {
			FileHandlerUtil.deleteChildDirectory(Constant.TEXTBOOK_EPUBPATH);
		}
		if (new File(Constant.TEXTBOOK_IMAGEPATH).exists()) {
			FileHandlerUtil.deleteChildDirectory(Constant.TEXTBOOK_IMAGEPATH);
		}
		if (new File(Constant.TEXTBOOK_PDFPATH).exists()) {
			FileHandlerUtil.deleteChildDirectory(Constant.TEXTBOOK_PDFPATH);
		}
		if (new File(Constant.TEXTBOOK_VIDEOPATH).exists()) {
			FileHandlerUtil.deleteChildDirectory(Constant.TEXTBOOK_VIDEOPATH);
		}

		// Android applies clear() before the other edits in the same commit, so every key in
		// "data" is removed except has_insert_default_book_group, which is left as false.
		SharedPreferences passwordSharedPreferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = passwordSharedPreferences.edit();
		editor.putBoolean("has_insert_default_book_group", false);
		editor.clear();
		editor.commit();// 注意提交
	}

	/**
	 * 与主机进行解绑删除等操作交互
	 */
	class UnbindTask extends AsyncTask<String, Integer, Void>{
		@Override
		protected void onPreExecute() {
			// The progress bar shown here is dismissed in onPostExecute whatever the outcome.
			MyAlertMessage.showProgressBar("正在注销，请稍候...", mContext);
		}

		@Override
		protected Void doInBackground(String... params) {

			// The user is reloaded here, not taken from the field. The unbind request sends user
			// id, device id, login name and udidtype 2; any exception leaves personCert null,
			// which produces the failure message.
			CPUser savedUser = CPUserDao.getInstance().getCPUserByUserType(
					mContext, "0");
			Object personCert = null;
			try {
				CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(
						mContext);
				personCert = cloudPlatformsUtils.getCloudMessage(
						"itname=unbindUserUdid",
						"useId=" + savedUser.getUserid(),
						"udid=" + AndroidUtils.getDeviceId(mContext),
						"loginName=" + savedUser.getLoginname(),
						"udidtype=2");
			} catch (Exception e) {
				LogTag.e("SettingPopupMenu", "getPersonCert error");
				e.printStackTrace();
			}

			if (personCert == null) {
				message = "注销失败！";
				MyAlertMessage.showToast(message, mContext);
			} else {
				JSONObject object = (JSONObject) personCert;
				try {
					message = object.getString("msg");
					// 只有返回注销状态为成功的时候才执行清除数据的操作，并将用户状态置为301
					// 其他状态需要把信息返回给用户查看
					if ("1".equals(object.get("status"))) {
						message = "注销成功！";
						SharedPreferences passwordSharedPreferences = mContext.getSharedPreferences("data",
								Context.MODE_PRIVATE);
						passwordSharedPreferences.edit().putBoolean("is_loginout", true);
						passwordSharedPreferences.edit().putBoolean("check_update", false).commit();
						// mStatus is set in finally, so it changes even if clearAllData throws
						// partway through.
						try {
							clearAllData();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							DPSApplication.mStatus = 301;
						}
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
			return null;
		}

		protected void onPostExecute(Void unused) {
			// After the toast, every outcome sends statistics and leaves for the login screen.
			// mContext must be a ShelfActivity, or the cast below fails.
			if (message!=null) {
				MyAlertMessage.showToast(message, mContext);
			}
			MyAlertMessage.dismissProgress();
			//****退出时统计一次，更新一次时间
			DurationStatistisUtil.clientActive(DurationStatistisUtil.clientActiveTime, System.currentTimeMillis(), System.currentTimeMillis()
					- DurationStatistisUtil.clientUpdateTime+DurationStatistisUtil.clientDureation);
			// Statistics are sent on a plain thread started here, so the upload goes on after the
			// activity finishes.
			StatisticManager statisticManager = new StatisticManager(mContext);
			Thread thread = new Thread(statisticManager);
			thread.start();
			((ShelfActivity) mContext).finish();
			
			Intent intent = new Intent(mContext, LoginActivity.class);
			mContext.startActivity(intent);
		}
	}

	/**
	 * 与云平台交互，获取最新的教材列表
	 */
	class ReflashTask extends AsyncTask<String, Integer, Void> {
		@Override
		protected void onPreExecute() {
			MyAlertMessage.showProgressBar("正在更新教材，请稍候...", mContext);
		}

		@Override
		protected Void doInBackground(String... params) {

			CPUser savedUser = CPUserDao.getInstance().getCPUserByUserType(
					mContext, "0");

			// Work happens only when the fourth parameter is "0". Callers pass user id, udid,
			// login name and that flag, in that order. With any other flag, message keeps whatever
			// value it already had.
			if (params[3].equals("0")) {
				Object personCert = getPersonCert(params[0], params[1],
						params[2]);
				message = null;
				// A PersonCert result means success: it is saved when no stored record matches its
				// data, then getGoodsByPC fills the shelf and sets message. Any other non-null
				// result is read as a JSONObject carrying errorcode.
				if (personCert instanceof PersonCert) {

					PersonCert personCert2 = (PersonCert) personCert;
					PersonCert savedPersonCert = PersonCertDao.getInstance()
							.getPersonCertByUUID(mContext,
									personCert2.getData());
					if (savedPersonCert == null) {
						PersonCertDao.getInstance().savePersonCert(personCert2,
								mContext);
					}
					getGoodsByPC(personCert2);
				} else {
					JSONObject object = (JSONObject) personCert;
					try {
						message = object.getString("errorcode");
						// 将之前保存在数据库中的教材及分组删除掉
						if (message.equals("没有找到该设备")
								&& (savedUser == null || !savedUser.getUserid().equals(params[0]))) {
							textBookSQLiteDatabase.deleteAllTextBooks();
							TextBooksGroupDao.getInstance().deleteGroups(
									mContext);
							TextBooksGroup group = new TextBooksGroup();
							group.setGroupID(1);
							group.setGroupName("全部");
							TextBooksGroupDao.getInstance().saveTextBooksGroup(
									group, mContext);
							message = mContext
									.getString(R.string.pad_has_been_bound);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			return null;
		}

		protected void onPostExecute(Void unused) {
			// The update listener and the completion toast run only when message is null. A
			// non-null message ends in a toast, and the server-data-error text gets an extra
			// suffix.
			if (message != null) {
				MyAlertMessage.dismissProgress();
				if (message.equals("服务器数据异常")) {
					MyAlertMessage
							.showToast(
									message
											+ mContext
													.getString(R.string.some_books_no_load),
									mContext);
				} else {
					MyAlertMessage.showToast(message, mContext);
				}
			} else {
				if (mIOnUpdateTextBookListener != null) {
					mIOnUpdateTextBookListener.onUpdate();
				}
				MyAlertMessage.dismissProgress();
				MyAlertMessage.showToast("教材更新完成", mContext);
			}
		}
	}

	/**
	 * Returns what getCloudMessage yields for getPersonCert at interface version 1.1, or null if
	 * it throws; ReflashTask tells a PersonCert from an error object with instanceof.
	 */
	public Object getPersonCert(String userID, String udid, String loginname) {
		Object personCert = null;
		try {

			CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(
					mContext);
			personCert = cloudPlatformsUtils.getCloudMessage(
					"itname=getPersonCert", "userid=" + userID,
					"udid=" + udid, "loginname=" + loginname, "Itver=1.1");
		} catch (Exception e) {
			LogTag.e("SettingPopupMenu", "getPersonCert error");
			e.printStackTrace();
		}

		return personCert;
	}

	/**
	 * 根据个人证书中的资源列表，将新增或更新的教材写入书架
	 * 
	 * @param pc 个人证书
	 */
	@SuppressWarnings("unchecked")
	public void getGoodsByPC(PersonCert pc) {

		// Parses the cert data into PersonCertData, keeps the non-blank uuids, and counts how many
		// are already stored. With none, or all already stored, it stops with a no-update message.
		// Example: 5 uuids with 3 stored fetches all 5, inserting 2 rows and updating 3.
		List<PersonCertData> pcdList = (List<PersonCertData>) CloudPlatformsUtils
				.getJSONArray(PersonCertData.class, pc.getData());
		if (pcdList != null) {
			List<String> array = new ArrayList<String>();
			for (int temp = 0; temp < pcdList.size(); temp++) {
				if (pcdList.get(temp).getUuid() != null
						&& !pcdList.get(temp).getUuid().trim().equals("")) {
					array.add(pcdList.get(temp).getUuid());
				}
			}
			int arrayLength = array.size();
			int dbLength = checkHasThePC(array).size();
			message = null;
			// 先判断是否有新增或者更新的内容，有就进行更新，否则提示
			if (arrayLength == 0 || dbLength == arrayLength) {
				message = "没有可更新资源";

			} else {
				// j counts the books written. The final count message replaces any errorcode set
				// during the loop, so 3 writes give "3" followed by the shelf text.
				int j = 0;
				for (int i = 0; i < arrayLength; i++) {
					String uuid = array.get(i);
					if (uuid.equals("null") || uuid == null || uuid.equals("")) {
						continue;
					}
					Object course = null;
					try {
						// Uses the savedUser field loaded in the constructor. A thrown or null
						// fetch skips that uuid without counting it.
						course = getDpubMsg(savedUser.getUserid(), uuid);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (course == null) {
						continue;
					}
					if (course instanceof JSONObject) {
						JSONObject object = (JSONObject) course;
						try {
							message = object.getString("errorcode");
							message.equals("服务器数据异常");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						DpubMsgRes dpubMsgRes = (DpubMsgRes) course;
						DpubMsg dpubMsg = dpubMsgRes.getData();

						// The file name is the book name plus the extension from the file path:
						// name "Math" with path ".../b.pdf" gives "Math.pdf". A path with no dot
						// makes lastIndexOf return -1, and substring throws.
						String fileName = "";
						fileName = dpubMsg.getName()
								+ dpubMsg.getFilePath().substring(
										dpubMsg.getFilePath().lastIndexOf("."));
						// 如果表中没有此条数据，就新加，有即更新
						boolean shouldUpdate = true;
						// A row found by uuid is updated in place; otherwise a new TextBook gets
						// the insert-only defaults set further down.
						TextBook textBook = textBookSQLiteDatabase.getTextBookById(uuid);
						if (textBook == null) {
							shouldUpdate = false;
							textBook = new TextBook();
						}
						textBook.setCoverUrl(dpubMsg.getIconPath());
						textBook.setFileUrl(dpubMsg.getFilePath());
						textBook.setTextBookName(dpubMsg.getName());
						textBook.setTextBookId(uuid);
						textBook.setLocalBookName(uuid);
						textBook.setFileName(fileName);
						textBook.setBookType(dpubMsg.getBookType());
						textBook.setFileSize(FileHelper.formatFileSize(dpubMsg
								.getFilesize()));
						textBook.setAuthor(dpubMsg.getAuthor());

						// storePath starts as the cover directory. loadImg returns null when the
						// download fails, and if it throws the directory path is kept; either
						// value becomes coverLocal.
						String storePath = Constant.TEXTBOOK_COVER
								+ File.separator;
						try {
							storePath = loadImg(textBook.getTextBookId(),
									textBook.getCoverUrl(), storePath,
									EMATERIAL_COVER);
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						textBook.setCoverLocal(storePath);
						textBook.setTime(Long.parseLong(""
								+ System.currentTimeMillis()));
						textBook.setDescription(null);
						textBook.setUserID(savedUser.getUserid());

						// 更新
						if (textBook.getFileUpdatetime() != 0
								&& textBook.getFileUpdatetime() < dpubMsg
										.getFileUpdatetime()) {
							textBook.setNeedUpdate(1);
						}
						textBook.setFileUpdatetime(dpubMsg.getFileUpdatetime());
						// 插入
						if (!shouldUpdate) {
							// The group name matches the single group that ReflashTask recreates
							// when it clears the shelf.
							textBook.setGroup("全部");
							textBook.setFinish(0);
							textBook.setHasAccredit(1);
							textBook.setHasDeCompressed(0);
							textBook.setDownloadType(1);
							textBook.setMainxml(null);

							textBookSQLiteDatabase.insertTextBook(textBook);
						} else {
							textBookSQLiteDatabase.updateTextBook(textBook);
						}
						j++;
					}
				}
				message = j + "本资源已放入书架";
			}
		} else {
			// A null list from getJSONArray gets its own message asking the user to buy books
			// first.
			message = "当前没有需要更新的内容，请您购买书籍后再更新";
		}
	}

	/**
	 * There is no try block here, so exceptions reach getGoodsByPC, which skips that uuid.
	 */
	private Object getDpubMsg(String userId, String uuid) {

		CloudPlatformsUtils cloudPlatformsUtils = new CloudPlatformsUtils(
				mContext);
		Object dpubMsg = cloudPlatformsUtils.getCloudMessage(
				"itname=getDpubMsg", "userId=" + userId, "uuid=" + uuid);
		return dpubMsg;
	}

	public String loadImg(String id, String urlPath, String storePath,
			String type) throws ClientProtocolException, IOException {
		// tempName is the last URL segment, so ".../img/c1.png" gives "c1.png"; only the userIcon
		// branch uses it.
		String tempName = urlPath
				.substring(urlPath.lastIndexOf("/") + 1, urlPath.length());
		// For userIcon, a file already named like the URL segment is returned without downloading,
		// and each other file met before it in the listing is deleted. Covers of type ematerial
		// are always downloaded and overwritten.
		if (type.equals("userIcon")) {
			File file = new File(storePath);
			if (file.exists()) {
				File[] file_files = file.listFiles();
				int length = file_files.length;
				for (int i = 0; i < length; i++) {
					if (file_files[i].getName().equals(tempName)) {
						storePath = file_files[i].getAbsolutePath();
						return storePath;
					} else {
						file_files[i].delete();
					}
				}
			}
		}

		Bitmap bitmap = DownloadImage(urlPath);
		if (bitmap != null) {
			// The file is saved inside storePath as type_id, e.g. "ematerial_42", with no
			// extension; null is returned when the download or decode gives no bitmap.
			storePath = storeInSD(bitmap, storePath, type + "_" + id, type);
			return storePath;
		}
		return null;
	}

	/**
	 * Any network error returns null, and BitmapFactory also returns null for bytes that are not
	 * an image. The socket timeout is one minute.
	 */
	private Bitmap DownloadImage(String URL) {
		Bitmap bi = null;

		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpGet httpRequest = new HttpGet(URL);
			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setSoTimeout(params, 60 * 1000); // 超时时间1分钟
			httpRequest.setParams(params);
			HttpResponse response = httpClient.execute(httpRequest);

			byte[] bytes = EntityUtils.toByteArray(response.getEntity());
			bi = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bi;
	}

	private String storeInSD(Bitmap bitmap, String storePath, String fileName,
			String type) {
		// Creates the directory tree on demand. On any exception it returns the directory path it
		// was given rather than a file path.
		File file = new File(storePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		try {
			File f = new File(file, fileName);
			if (!f.exists()) {
				f.createNewFile();
			}

			BitmapUtils.saveBitmap(bitmap, f.getAbsolutePath());
			storePath = f.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return storePath;
	}

	/**
	 * Returns the uuids already present in the database plus any literal "null" string, so the
	 * caller can compare the count with the full list.
	 */
	private List<String> checkHasThePC(List<String> array) {
		int arrayLength = array.size();
		List<String> relArr = new ArrayList<String>();
		for (int i = 0; i < arrayLength; i++) {
			if (textBookSQLiteDatabase.checkBookHasExist(array.get(i))
					|| array.get(i).equals("null")) {
				relArr.add(array.get(i));
			}
		}
		return relArr;
	}

	/**
	 * Both toggle listeners are called directly from onClick, so they must be set before the popup
	 * is shown.
	 */
	public void setOnPlusStateChangeListener(IOnPlusStateChangeListener listener) {
		mOnPlusStateChangeState = listener;
	}

	public void setOnReadProgressStateChangeListener(IOnReadProgressStateChangeListener listener) {
		mOnReadProgressChangeState = listener;
	}

	private void gotoGuideView() {
		Intent intent = new Intent(mContext, CaptureActivity.class);
		mContext.startActivity(intent);
	}

	private void gotoSysMsgView() {
		Intent intent = new Intent(mContext, SysMsgActivity.class);
		mContext.startActivity(intent);
	}

	private void gotoFeedbackView() {
		Intent intent = new Intent(mContext, FeedbackActivity.class);
		mContext.startActivity(intent);
	}
	/**
	 * Used by ReflashTask.onPostExecute only when the update ends without a message; leaving it
	 * unset is allowed.
	 */
	public void setOnUpdateTextBookListener(IOnUpdateTextBookListener listener)
	{
		mIOnUpdateTextBookListener = listener;
	}
	/**
	 * The boolean is the state after the toggle, the same value written to preferences.
	 */
	public interface IOnPlusStateChangeListener {
		public void onPlusStateChange(boolean isShow);
	}

	public interface IOnReadProgressStateChangeListener {
		public void onReadProgressStateChange(boolean isShow);
	}

	public interface IOnUpdateTextBookListener {
		public void onUpdate();
	}
	private IOnPlusStateChangeListener mOnPlusStateChangeState;
	private IOnReadProgressStateChangeListener mOnReadProgressChangeState;
	private IOnUpdateTextBookListener mIOnUpdateTextBookListener;

	/**
	 * 异步获取虚拟币金额及系统消息个数
	 */
	public class GetMoneyAsyncTask extends AsyncTask<String, Void, HashMap<String, JSONObject>> {
		/**
		 * Built by the constructor and cleared by destroy; the constructor's context is used only
		 * to create it.
		 */
		private CloudPlatformsUtils cloudPlatformsUtils = null;

		/**
		 * 构造函数
		 */
		public GetMoneyAsyncTask(Context context) {
			if (cloudPlatformsUtils == null) {
				cloudPlatformsUtils = new CloudPlatformsUtils(context);
			}
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected HashMap<String, JSONObject> doInBackground(String... params) {
			// Both requests run one after the other on the background thread, and either may
			// return null. The map always holds both keys, so onPostExecute checks each value.
			JSONObject moneyObject = cloudPlatformsUtils.getMoneyAmount();
			JSONObject msgObject = cloudPlatformsUtils.getSysMsgCount();
			if (moneyObject != null) {
				LogTag.i("", "money: " + moneyObject.toString());
			}
			if (msgObject != null) {
				LogTag.i("", "msgCount: " + msgObject.toString());
			}

			HashMap<String, JSONObject> map = new HashMap<String, JSONObject>();
			map.put("money", moneyObject);
			map.put("msg", msgObject);
			return map;
		}

		@Override
		protected void onPostExecute(HashMap<String, JSONObject> map) {
			if (map != null) {
				JSONObject object;

				try {
					object = map.get("money");
					if (object != null) {
						// The balance reads as amount, a space, then the display name. A missing
						// key throws JSONException, which also skips the unread count because both
						// share one try block.
						String showName = object.getString("androidAmountShowName");
						String amount = object.getString("androidAmount");
						if (showName != null && amount != null) {
							money_tv.setText(amount + " " + showName);
						}
					}

					object = map.get("msg");
					// The unread badge becomes visible only when the message response has status
					// "1"; otherwise it keeps the hidden state set in initLayout.
					if (object != null && object.getString("status").equals("1")) {
						String unreadNum = object.getString("unreadMsgNum");
						msgCount_tv.setText(unreadNum);
						msgCount_tv.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Called from closePopupWindow. cancel(true) may interrupt doInBackground, and a cancelled
		 * AsyncTask does not run onPostExecute, so the labels are left untouched after closing.
		 */
		private void destroy() {
			if (cloudPlatformsUtils != null) {
				cloudPlatformsUtils = null;
			}

			cancel(true);
		}
	}
}
