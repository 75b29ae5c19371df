/*
 * Shows a fade-in splash screen and then prepares the app before opening the login screen. When
 * the animation ends and external storage is mounted, initApplication runs on a new thread. On
 * first run, or when the stored data version is below 5, it creates the SD directory, runs each
 * database builder and records the init flags. Every launch then copies the bundled images to the
 * SD card and loads the system config. After that it starts nextUI and finishes. If storage is
 * missing, a dialog ends the activity instead.
 */
package com.galvovex.mobile.study;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galvovex.dps.founderreader.R;
import com.galvovex.mobile.study.data.xml.SysConfigParser;
import com.galvovex.mobile.study.ui.LoginActivity;
import com.galvovex.mobile.study.util.Constants;
import com.galvovex.mobile.study.util.FileUtils;
import com.galvovex.mobile.study.util.IOUtils;
import com.galvovex.mobile.study.util.SDCard;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;

import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * 初始化系统，包括创建目录及数据库
 * 
 */
public class SplashActivity extends Activity{
	/**
	 * Activity launched once initialization has finished.
	 */
	private Class<?> nextUI = LoginActivity.class;
	/**
	 * Length of the fade-in in milliseconds.
	 */
	private final int ANIMATION_DURATION = 500;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		UMFeedbackService.enableNewReplyNotification(this, NotificationType.NotificationBar);
		setContentView(R.layout.splash_activity);
		LinearLayout ll_fullscreen = (LinearLayout) findViewById(R.id.fullscreen);
		// Fades the full-screen layout from 40% to full opacity over 500 ms, and the checks start
		// only when the fade ends.
		AlphaAnimation alpha = new AlphaAnimation(0.4f, 1.0f);
		alpha.setDuration(ANIMATION_DURATION);
		ll_fullscreen.startAnimation(alpha);
		alpha.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}
			public void onAnimationRepeat(Animation animation) {
			}
			// Runs on the UI thread, so the file and database work is moved to its own thread to
			// keep the screen responsive.
			public void onAnimationEnd(Animation animation) {
				if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					showSdDisable();
				} else
					new Thread(new Runnable() {
						public void run() {
							initApplication();
						}
					}).start();
			}
		});
		
	}
	
	/**
	 * The dialog's only button closes it and finishes the splash, so the app does not continue
	 * without external storage.
	 */
	private void showSdDisable() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setMessage(getResources().getString(R.string.sdcard_not_mounted));
		alertDialog.setTitle("提示");
		alertDialog.setPositiveButton(R.string.alert_ok_text, new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				SplashActivity.this.finish();
			}
		});
		alertDialog.create().show();
	}
	
	/**
	 * 初始化应用程序
	 * 1、未进行过初始化，则进行初始化。
	 * 2、已初始化过，则直接跳过。
	 * */
	@SuppressWarnings("unchecked")
	private void initApplication(){
		SharedPreferences preferences = getSharedPreferences("founder.mobilestudy", MODE_PRIVATE);
		boolean isInit = preferences.getBoolean("isInit", false);
		
		// A stored version below 5 forces a rebuild even if isInit is true. For example,
		// isInit=true with dataVersion=3 still runs the builders, and a fresh install reads 0.
		int dataVersion = preferences.getInt("dataVersion",0);
		Log.v("mobile study","currentVersion:"+dataVersion+";dataVersion:5");
		if(dataVersion<5){
			isInit =false;
		}
		FileUtils f = new FileUtils();
		if (isInit) {
			Log.v("mobile study","已进行过系统初始化，开始正常使用。");
			try {
				// Holds the splash for 1.2 s when there is nothing to initialize.
				Thread.sleep(1200);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.v("mobile study","进行系统初始化");
			if(!SDCard.IS_MOUNTED){
				// The toast has to be posted with runOnUiThread because this method runs on a
				// worker thread.
				runOnUiThread(() -> Toast.makeText(this, R.string.sdcard_not_mounted, Toast.LENGTH_LONG).show());
				try {
					Thread.sleep(1200);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				finish();
			}
			// The directory is created before the builders run and before images are copied into
			// it.
			f.creatSDDir(Constants.SDCardDiretory);
			//创建数据库
			try {
				// Each class named here needs a public no-argument constructor and a public
				// no-argument buildDb(). The first exception stops the remaining builders. The
				// flags below are only written when every builder has succeeded.
				for (String className : Constants.DATABASE_BUILDERS) {
				    Class buildDb = Class.forName(className);
				   Method buildDbMethod = buildDb.getMethod("buildDb", new Class[]{});
				    if (buildDbMethod != null) {
				    	buildDbMethod.invoke(buildDb.newInstance(), new Object[]{});
				    }
				}
				// commit() writes synchronously, which is acceptable here because this runs off
				// the UI thread.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("dataVersion", 5);
				editor.putBoolean("isInit", true);
				editor.commit(); 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//生成静态文件
		AssetManager assets = getAssets();
		// If any asset fails to open or copy, the remaining images and the config load are
		// skipped, but the next screen still opens.
		try {
			for(String name : Constants.STATIC_FILES_IMG){
				//生成image目录下静态文件
				InputStream in = assets.open("image/"+name,AssetManager.ACCESS_STREAMING);
				f.write2SDFromInput(Constants.SDCardDiretory+"/image", name, in);
				IOUtils.closeQuilty(in);
			}
			
			SysConfigParser.initSysConfig(getApplication());
			
		} catch (Exception e) {
			Log.e("mobile study",String.valueOf(e.getMessage()));
			e.printStackTrace();
		}
		// Finishing after the start removes the splash from the back stack.
		Intent startIntent = new Intent(this, nextUI);
		startActivity(startIntent);
		finish();
	}
	
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {    
	    super.onResume();
	    // Analytics session tracking needs each onResume call paired with the onPause call below.
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
