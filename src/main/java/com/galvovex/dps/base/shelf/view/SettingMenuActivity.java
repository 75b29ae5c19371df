/*
 * Runs the settings screen for the stored user of type "0": it shows that user's login name, opens
 * an about dialog, the guide screen and an app update check, and toggles the "IS_PLUS_SHOW" flag.
 * That flag is kept in the "data" preferences and reported to a registered listener. Logout goes
 * through a confirmation dialog, stops downloads and then runs UnbindTask, which calls the cloud
 * unbind interface off the main thread. When the server reports success, the task wipes the
 * textbook database, the local directories and the preferences, then finishes the activity. Helper
 * methods download a bitmap over HTTP and write it under a given directory.
 */
package com.galvovex.dps.base.shelf.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.base.guide.GuideViewActivity;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cloudplatforms.dao.CPUserDao;
import com.galvovex.dps.db.cloudplatforms.entity.CPUser;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.utils.download.downloadfile.DownloadFileManager;
import com.galvovex.dps.utils.update.UpdateManager;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, and onClick dispatches on the view id.
 */
public class SettingMenuActivity extends Activity implements
		View.OnClickListener {
	
	/**
	 * UnbindTask's background step writes this and onPostExecute reads it to pick the toast text;
	 * it is a field so both steps of the task can see it.
	 */
	private String message = null;
	private AboutUsDialog mAboutUsDialog;
	private IOnUpdateTextBookListener mIOnUpdateTextBookListener;

	
	// 隐藏 中图教材
	private IOnPlusStateChangeListener mOnPlusStateChangeState;	
	// 1、除中图外的内容
	// 2、全部（中图教材）
	private boolean mIsPlusSHow;
	private ImageButton  mHideBtn;
		
	private CPUser savedUser;
	private OkCancelDialog mOkCancelDialog;
	private final int DESTROY_INFOS =9046;
	private TextBookSQLiteDatabase textBookSQLiteDatabase;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_phone_layout);
		
		
		textBookSQLiteDatabase = new TextBookSQLiteDatabase(this);
		// The login name is read from this user a few lines below, so a stored user of type "0"
		// must exist before this screen opens.
		savedUser = CPUserDao.getInstance().getCPUserByUserType(this,"0");
		
		findViewById(R.id.about_tv).setOnClickListener(this);
		findViewById(R.id.unbind_tv).setOnClickListener(this);
		findViewById(R.id.guide_tv).setOnClickListener(this);
		findViewById(R.id.update_tv).setOnClickListener(this);
		((TextView)this.findViewById(R.id.user_tv)).setText(savedUser.getLoginname());
		//控制"中图教材"的显示与隐藏
		mHideBtn = (ImageButton)this.findViewById(R.id.setting_view_hide);
		mHideBtn.setOnClickListener(this);
		// 是否加号+添加中图教材
		SharedPreferences sharedata = getSharedPreferences("data", Context.MODE_PRIVATE);
		// Defaults to true when the key was never written, for example on first launch or after
		// clearAllData cleared the "data" file.
		mIsPlusSHow = sharedata.getBoolean("IS_PLUS_SHOW", true);
		if(mIsPlusSHow){
			mHideBtn.setImageResource(R.drawable.set_hide_on);
		}else{
			mHideBtn.setImageResource(R.drawable.set_hide_off);
		}
		
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.unbind_tv:
			// Logout is only offered while WiFi is active; otherwise a toast is shown and no
			// dialog opens.
			if(HttpUtils.checkWiFiActive(this)){		

				showConfirmDeleteDialog("注销后用户下载内容将自动删除并和设备解除绑定关系");
				
			}else{
				MyAlertMessage.showToast(getString(R.string.no_wifi_connecting), this);
			}		
			break;
		case R.id.about_tv:	
			// Created on first use and then reused for later clicks.
			if(mAboutUsDialog == null){
				mAboutUsDialog = new AboutUsDialog(this);
			}
			mAboutUsDialog.show();
			break;
		case R.id.guide_tv:
			gotoGuideView();
			break;
		case R.id.setting_view_hide:			
			// 取负 状态
			mIsPlusSHow  = !mIsPlusSHow;
			
			if(mIsPlusSHow){
				mHideBtn.setImageResource(R.drawable.set_hide_on);
			}else{
				mHideBtn.setImageResource(R.drawable.set_hide_off);
			}
			
			
			// Called with no null check, so a listener must be registered through
			// setOnPlusStateChangeListener before this button is pressed; the listener hears the
			// new value before it is saved.
			mOnPlusStateChangeState.onPlusStateChange(mIsPlusSHow);
			
			// 保存 状态 
			SharedPreferences sharedata = getSharedPreferences("data", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedata.edit();
			editor.putBoolean("IS_PLUS_SHOW", mIsPlusSHow);
			// commit writes synchronously, so the next onCreate reads the saved value.
			editor.commit();
			
			break;
		case R.id.update_tv:

			// 检查是否有更新
			new UpdateManager().checkAppUpdate(this);
			break;
		}
	}
	
	public void showConfirmDeleteDialog(String tipMessage)
	{	
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		// 设置dialog的Title
		TextView title = new TextView(this);
		title.setTextSize(25);
		title.setText("确认注销");
		title.setGravity(Gravity.CENTER);
		alertDialog.setCustomTitle(title);
		// Because the dialog cannot be cancelled, the back key and outside taps do not close it;
		// the user must press one of the two buttons.
		alertDialog.setCancelable(false);
		alertDialog.setMessage(tipMessage);
		alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
				// Running downloads are stopped before the unbind task starts, because its success
				// path deletes the download directories.
				DownloadFileManager downloadFileManager = DownloadFileManager.getInstance();
				downloadFileManager.closeDownloadTask();
				new UnbindTask().execute();
			}
		});
		alertDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		});
		
		alertDialog.create().show();
		
		
		
	}
	
	
	/**
	 * A second entry into the same logout sequence that uses OkCancelDialog with a message from
	 * the caller; the cancel button does nothing.
	 */
	public void showAlertDialog(String mMsg){
		if(mOkCancelDialog == null){
			mOkCancelDialog = new OkCancelDialog(this);
		}
		
		mOkCancelDialog.show(mMsg, new OkCancelDialog.onOkCancelListener() {
			
			@Override
			public void onOkBtnClick() {
				
				DownloadFileManager downloadFileManager = DownloadFileManager.getInstance();
				downloadFileManager.closeDownloadTask();
				
				new UnbindTask().execute();
			}
			
			@Override
			public void onCancelBtnClick() {
				
			}
		});
		
	}

	/**
	 * 清除所有数据
	 * */
	public void clearAllData(){
		//清除书本和书目数据
		textBookSQLiteDatabase.clearAllTableData();

		//从手机中清除教材信息
		if(new File(Constant.DOWNLOADSPATH).exists())
		{
			// Each directory is deleted only if it exists.
			FileHandlerUtil.deleteDirectory(Constant.DOWNLOADSPATH);
		}
		if(new File(Constant.DATAPATH).exists())
		{
			FileHandlerUtil.deleteDirectory(Constant.DATAPATH);
		}
		
		if(new File(Constant.USER_DATA).exists())
		{
			FileHandlerUtil.deleteDirectory(Constant.USER_DATA);
		}
		if(new File(Constant.TEXTBOOK_COVER).exists())
		{
			FileHandlerUtil.deleteDirectory(Constant.TEXTBOOK_COVER);
		}
		if(new File(Constant.USER_DATA).exists())
		{
			FileHandlerUtil.deleteDirectory(Constant.USER_DATA);
		}
		
		//清除SharedPreferences
		SharedPreferences sp = this.getSharedPreferences("data", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// At commit the Editor applies clear() before any puts, whatever order they were called
		// in, so this false value survives the clear.
		editor.putBoolean("has_insert_default_book_group", false);
		editor.clear();
		editor.commit();
		
		//清除登录时间
		editor.putLong(Constant.LOGINSERVERTIME, -1);
		// The same editor is reused after the first commit, so this second commit writes the two
		// -1 login-time values into the emptied file.
		editor.putInt(Constant.LOGINPERSONALOFFLINETIME, -1);
		editor.commit();
	}

	/**
	 * 执行解绑操作
	 * 
	 * */
	class UnbindTask extends AsyncTask<String, Integer, Void> {
		@Override
		protected void onPreExecute() {
			// Shown on the UI thread before the background work starts; onPostExecute dismisses
			// it.
			MyAlertMessage.showProgressBar("正在注销，请稍候...",
					SettingMenuActivity.this);
		}

		@Override
		protected Void doInBackground(String... params) {
			Object cloudResult = null;
			// 获取当前登录用户信息,更新绑定关系
			CPUser cpuser = CPUserDao.getInstance().getCPUserByUserType(SettingMenuActivity.this,"0");
			try {
				// 调用解除用户与设备绑定的接口
				CloudPlatformsUtils util = new CloudPlatformsUtils(
						SettingMenuActivity.this);
				// Each parameter is passed as a ready-made key=value string, for example "useId="
				// followed by the stored user id.
				String itname = "itname=unbindUserUdid";
				String useId = "useId=" + cpuser.getUserid();
				String udid = "udid=" + AndroidUtils.getDeviceId(SettingMenuActivity.this);
				String loginName = "loginName=" + cpuser.getLoginname();
				String udidType = "udidtype=2";
				cloudResult = util.getCloudMessage(itname,
						useId, udid, loginName, udidType);
			} catch (Exception e) {
				LogTag.e("SettingPopupMenu", "getPersonCert error");
				e.printStackTrace();
			}
			// Stays null when the call threw or returned nothing, and in that case the failure
			// text is used.
			if (cloudResult == null) {
				message = "注销失败！";
				MyAlertMessage.showToast(message,
						SettingMenuActivity.this);
			} else {
				JSONObject objectJson = (JSONObject) cloudResult;
				try {
					// The server's msg text becomes the toast unless the status marks success.
					message = objectJson.getString("msg");
					// get returns an Object, so this matches only when status is the String "1".
					if ("1".equals(objectJson.get("status"))) {
						message = "注销成功！";
						// On success the data is wiped and finish is requested from the background
						// thread; onPostExecute still runs afterwards and shows the success toast.
						clearAllData();
						finish();
						DPSApplication.mStatus = 301;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// No toast is shown while message is null.
			if (message != null) {
				MyAlertMessage.showToast(message,
						SettingMenuActivity.this);
			}
			MyAlertMessage.dismissProgress();
		}
	}


	
	public void setOnPlusStateChangeListener(IOnPlusStateChangeListener mOnPlusStateChangeState){
		
		this.mOnPlusStateChangeState = mOnPlusStateChangeState;
	}
	
	/**
	 * 当加号显示状态改变时候，回调
	 * */
	public interface IOnPlusStateChangeListener{
		
		public void onPlusStateChange(boolean isPlusShow);
		
	}
	
	public void setOnUpdateTextBookListener(IOnUpdateTextBookListener mIOnUpdateTextBookListener){
		
		this.mIOnUpdateTextBookListener = mIOnUpdateTextBookListener;
	}
	
	/**
	 * 当更新教材时
	 * */
	public interface IOnUpdateTextBookListener{
		
		public void onUpdate();
	}
	
	
	public   String loadImg(String id, String url, String sdcardUri, String tag) throws ClientProtocolException, IOException{
		String fileName = url.substring(url.lastIndexOf("/")+1, url.length());
		Bitmap bitmap = null;
		if(tag.equals("userIcon")){
			File path = new File(sdcardUri);
			if(path.exists()){
				// In the userIcon directory a file named like the URL is returned without
				// downloading; every file checked before that match is deleted, and if nothing
				// matches, every file in the directory is deleted.
				for (File file : path.listFiles()) {
					if (file.getName().equals(fileName)) {
						return file.getAbsolutePath();
					}
					file.delete();
				}
			}
		}
		bitmap = DownloadImage(url);
		if(null == bitmap){
			return null;
		}else{
			// The stored name is tag_id, for example tag "userIcon" and id "7" give "userIcon_7".
			String fName = tag+"_"+id;
			return storeInSD(bitmap, sdcardUri, fName, tag);
			
		}
	}

/**
 *执行下载图片
 * 
 * @param url
 * @return 下载失败时返回null
 */
private  Bitmap DownloadImage(String url)  {
	HttpClient client = new DefaultHttpClient();
	HttpGet get;
	try {
		get = new HttpGet(url);
		HttpParams p = new BasicHttpParams();
        // Sets only the socket read timeout, 60000 ms or 60 seconds; no connect timeout is set
        // here.
        HttpConnectionParams.setSoTimeout(p, 60000);//超时时间为60秒
        get.setParams(p);
		HttpResponse response = client.execute(get);
		HttpEntity entity = response.getEntity();
		byte[] bytes = EntityUtils.toByteArray(entity);
		// decodeByteArray returns null when the bytes are not a decodable image, and loadImg
		// treats that the same as a failed download.
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		return bitmap;
	} catch (IOException e) {
		e.printStackTrace();
	}
	catch (Exception e) {
		e.printStackTrace();
	}
	// Reached after any caught exception, so every failure comes back as null.
	return null;
	
}
/**
 * 保存到内存卡
 * 
 * @param bitmap
 * @param path
 * @param fileName
 * @param tag
 * @return 保存后的文件路径，失败时返回path
 */
private String storeInSD(Bitmap bitmap, String path, String fileName, String tag){
	File fpath = new File(path);
	if(!fpath.exists()){
		fpath.mkdirs();
	}
	try {
		// An existing file is reused and overwritten by BitmapUtils.saveBitmap at its absolute
		// path.
		File file = new File(fpath, fileName);
		if(!file.exists()){
			file.createNewFile();
		}
		BitmapUtils.saveBitmap(bitmap,file.getAbsolutePath());
		return file.getAbsolutePath();
	
	} catch (Exception e) {
		e.printStackTrace();
	}
	// On failure this returns the directory path rather than null, so a caller cannot tell failure
	// from success by a null check.
	return path;
}


private List<String> checkHasThePC(List<String> pcIds){
	int size = pcIds.size();
	List<String> has = new ArrayList<String>();
	// Keeps the ids that exist in the textbook database or equal the literal "null"; for
	// ["a","null","b"] with only "a" stored, the result is ["a","null"].
	for(int i = 0; i < size; i++){
//		对于没有加入书架的教材，听说读写个人资料全部去掉
		if(textBookSQLiteDatabase.checkBookHasExist(pcIds.get(i)) || pcIds.get(i).equals("null")) {
			has.add(pcIds.get(i));
		}
	}
	return has;
}

private void gotoGuideView()
{
	// Starts the guide screen on top of this one, which stays in the back stack.
	Intent intent = new Intent(this,GuideViewActivity.class);  
    startActivity(intent);  
}
}
