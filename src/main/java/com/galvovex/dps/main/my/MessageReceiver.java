/*
 * Handles push callbacks from the Tencent XG push SDK. It saves each shown notification as an
 * unread message in the local message database and relays pass-through text as an in-app
 * broadcast. When a notification is shown, it first broadcasts the new-message action with showMsg
 * true, then parses the notification's custom JSON into a MsgBean. The register, unregister and
 * tag callbacks only log their result codes.
 */
package com.galvovex.dps.main.my;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galvovex.dps.db.cf.business.MsgSQLiteDatabase;
import com.galvovex.dps.main.bean.MsgBean;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
	
	public static final String LogTag = "TPushReceiver";
	
	/**
	 * A single Intent is reused for every pass-through message, and its "delinfo" extra is
	 * overwritten each time.
	 */
	private Intent intent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	// 通知展示
	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		
		MsgSQLiteDatabase msgDb = new MsgSQLiteDatabase(context);
		
		// The broadcast is sent before parsing, so it fires even when the JSON turns out to be
		// bad.
		setMsgNotice(context);

		try {
			
			String data = notifiShowedRlt.getCustomContent();
			// getString throws when any of the five keys is missing, and the outer catch then
			// drops the whole message.
			JSONObject json = new JSONObject(data);
			String msgtype = json.getString("msgtype");
			String msgtitle = json.getString("msgtitle");
			String msgcontent = json.getString("msgcontent");
			String msgtime = json.getString("msgtime");
			String msgPid = json.getString("msgPid");
			MsgBean info = new MsgBean();
			info.setMsgcontent(msgcontent);
			info.setMsgtitle(msgtitle);
			info.setMsgtype(msgtype);
			try {
				// msgtime is read as epoch milliseconds. Example: "0" formats as the epoch in the
				// device time zone. A non-numeric value leaves the message with no time and does
				// not stop the save.
				long time = Long.valueOf(msgtime);
				Calendar mCalendar = Calendar.getInstance();
				mCalendar.setTimeInMillis(time);
				msgtime = sdf.format(mCalendar.getTime());
				info.setMsgtime(msgtime);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Every pushed message is saved as unread.
			info.setRead("0");	
			info.setMsgpid(msgPid);	
			msgDb.insertOrUpdate(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//反注册
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d(LogTag, text);

	}
	
	//设置标签
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);

	}
	//删除标签
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);

	}
	
	/**
	 * Reports true only when the top activity of the most recent task belongs to another package.
	 * It returns false when the task list is empty.
	 */
	public boolean isApplicationBroughtToBackground(final Context context) {  
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);  
        if (!tasks.isEmpty()) {  
              ComponentName topActivity = tasks.get(0).topActivity;  
              if (!topActivity.getPackageName().equals(context.getPackageName())) {  
                   return true;  
              }  
        }  
        return false;  
   } 
	
	/**
	 * Returns true only when this app's process has background importance, and false when the
	 * process is not listed.
	 */
	private boolean isBackground(Context context) {   
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();   
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {   
            if (appProcess.processName.equals(context.getPackageName())) {   
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {   
                    return true;   
                } else {   
                    return false;   
                }   
            }   
        }   
        return false;   
    } 
	
	// 通知点击回调
	@Override
	public void onNotifactionClickedResult(Context context,XGPushClickedResult message) {
	}

	//注册
	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = message + "注册成功";
			String deviceToken = message.getToken();
					
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.d(LogTag, text);
	}

	// 消息透传
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String text = "收到消息:" + message.toString();
		String customContent = message.getContent();
		// The content is broadcast only to this package, and only while the app itself is in
		// front.
		if (customContent != null && customContent.length() != 0) {
			try {
				intent.putExtra("delinfo", customContent);
				intent.setPackage(context.getPackageName());
				if(!isApplicationBroughtToBackground(context)){
				context.sendBroadcast(intent); 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 获取自定义key-value
		customContent = message.getCustomContent();
		// Only the value under "key" is read, and it is only logged.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);

				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(LogTag, text);
	}
	
	/**
	 * The new-message broadcast carries showMsg true here.
	 */
	private void setMsgNotice(Context context){		
		Intent intent = new Intent();
		intent.putExtra("showMsg", true);
		intent.setAction("com.galvovex.action.newmsg");
		context.sendBroadcast(intent);
	}

	private void show(Context context, String text) {
	}
}
