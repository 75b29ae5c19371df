/*
 * Writes behaviour records as single-line JSON objects appended to files under
 * Constant.STATISTICPATH, with one directory per user id. initCommonData must run first. It loads
 * device and user fields, creates the user directory and its book subdirectory, and has
 * StatisticManager write the common header. Client activity goes to the user directory. Resource,
 * page, button, plugin and email records go to a book file named after
 * DurationStatistisUtil.bookId. Each record carries a behaviorType: 1 for activity or resource, 2
 * page, 3 plugin, 4 email, 5 button, 6 crash. Durations are stored as whole seconds.
 */
package com.galvovex.dps.utils.statistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.file.FileHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作用户行为日志文件写入
 */
public class StatisticDataUtil {

	/**
	 * Instance field; every method here is static and none reads it.
	 */
	String resourceFilePath = "";
	/**
	 * Read from preferences in initCommonData and again on each activeClientInfo call.
	 * StatisticManager.run uploads only the directory with this name.
	 */
	public static String userID = "";
	public static String bookPath = "";
	public static String userPath = "";

	private static String udid = "";
	private static String appID = "";
	/**
	 * Used until initCommonData reads user_type, which also falls back to "1".
	 */
	private static String userRole = "1";
	private static String osVersion = "";
	private static String clientVersion = "";
	private static String hardwareMode = "Android";

	public static void initCommonData() {

		SharedPreferences sp = DPSApplication.mContext.getSharedPreferences("data", Context.MODE_PRIVATE);

		udid = AndroidUtils.getUuid(DPSApplication.mContext);

		appID = AndroidUtils.getDeviceId(DPSApplication.mContext);

		userRole = sp.getString("user_type", "1");

		// With no stored user_id this is null, and the concatenation below names the directory
		// "null".
		userID = sp.getString("user_id", null);

		osVersion = "" + AndroidUtils.getAndroidSdkVersionCode();

		PackageManager packageManager = DPSApplication.mContext.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(DPSApplication.mContext.getPackageName(), 0);
			clientVersion = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A version lookup failure is stored as text instead of being thrown, so the common
			// header is still written.
			clientVersion = "获取版本信息失败";
			e.printStackTrace();
		}

		File file = new File(Constant.STATISTICPATH);
		// 判断父目录是否存在
		if (!file.exists()) {
			// mkdirs also creates missing parents; its result is not checked.
			file.mkdirs();
		}

		userPath = Constant.STATISTICPATH + "/" + userID;
		File parent = new File(userPath);
		if (!parent.exists())
			parent.mkdirs();

		bookPath = userPath + "/book";
		File book = new File(bookPath);
		if (!book.exists())
			book.mkdirs();

		// Runs after the user directory exists, because the common header file is written into it.
		StatisticManager statisticManager = new StatisticManager(DPSApplication.mContext);
		statisticManager.readCommData();
	}

	/**
	 * 获取公共信息
	 * 
	 * @return
	 */
	public static JSONObject commDataToJSON() {
		// org.json drops a key whose value is null, so a null userID is simply absent from the
		// header.
		JSONObject object = new JSONObject();
		try {
			object.put("userID", userID);
			object.put("userRole", userRole);
			object.put("udid", udid);
			object.put("appID", appID);

			object.put("clientVersion", clientVersion);
			object.put("osVersion", osVersion);
			object.put("hardwareMode", hardwareMode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * 客户端活跃信息
	 * 
	 * @param behaviorType
	 * @param timestamp
	 */
	public static void activeClientInfo(int behaviorType, Long timestamp, Long updateTime, long duration) {

		// userID and userPath are refreshed from preferences on every call, so activity records
		// follow a user change without another initCommonData. bookPath is not refreshed.
		SharedPreferences sp = DPSApplication.mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		userID = sp.getString("user_id", null);
		userPath = Constant.STATISTICPATH + "/" + userID;

		String filename = userPath + "/ActivityUser.log";

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("behaviorType", 1);
		map.put("timestamp", timestamp);
		// Integer division truncates; for example, 65999 ms becomes 65.
		map.put("duration", duration / 1000);
		map.put("updateTimestamp", updateTime);
		JSONObject object = new JSONObject(map);

		LogTag.i("QQQQ", "activeClientInfo=" + object.toString());
		LogTag.i("QQQQ", "filename: " + filename.toString());
		FileHelper.appendSDJSONFile(filename.toString(), object.toString() + "\n");
	}

	/**
	 * 阅读资源信息
	 * 
	 * @param timestamp
	 */
	public static void readResourceInfo(long timestamp, long updateTime, long dureation, int bookType,int readProcessType,int durationType, String bookId, String parentId) {

		
		 // The file is named from DurationStatistisUtil.bookId, not from the bookId argument,
		 // which only appears as chapterId.
		 String filename = bookPath + "/" + DurationStatistisUtil.bookId + ".log";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("behaviorType", 1);
		map.put("timestamp", timestamp);
		map.put("updateTimestamp", updateTime);
		map.put("duration", dureation / 1000);
		map.put("bookType", bookType);
		map.put("readProcess", readProcessType);
		map.put("durationType", durationType);
		// A null or blank parentId writes an empty chapterId and no parentId.
		// StatisticManager.readDpuData then keys that book by its file name.
		if (parentId == null || parentId.trim().isEmpty()) {
			map.put("chapterId", "");
		} else {
			map.put("chapterId", bookId);
			map.put("parentId", parentId);
		}

		JSONObject object = new JSONObject(map);
		LogTag.i("QQQQ", "readResourceInfo=" + object.toString());
		FileHelper.appendSDJSONFile(filename.toString(), object.toString() + "\n");
	}

	/**
	 * 阅读页面信息
	 * 
	 * @param timestamp
	 */
	public static void readPageInfo(long timestamp, long updateTime, long dureation, int pageNum) {

		// Page records share the current book's file, so one book log mixes behaviorType 1 and 2
		// lines.
		String filename = bookPath + "/" + DurationStatistisUtil.bookId + ".log";

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("behaviorType", 2);
		map.put("timestamp", timestamp);
		map.put("updateTimestamp", updateTime);
		map.put("duration", dureation / 1000);// 秒[s]
		map.put("pageNum", pageNum);

		JSONObject object = new JSONObject(map);
		LogTag.i("QQQQ", "readPageInfo=" + object.toString());
		FileHelper.appendSDJSONFile(filename.toString(), object.toString() + "\n");
	}

	/**
	 * 按钮信息
	 * 
	 * @param btnType
	 * @param timestamp
	 */
	public static void readButtonInfo(int btnType, long timestamp, int pageNum) {

		if (DurationStatistisUtil.isLocalBook) {
			return;
		}

		String filename = bookPath + "/" + DurationStatistisUtil.bookId + ".log";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("behaviorType", 5);
		map.put("timestamp", timestamp);
		map.put("pageNum", pageNum);
		map.put("btnType", btnType);

		JSONObject object = new JSONObject(map);
		LogTag.i("QQQQ", "readButtonInfo=" + object.toString());
		FileHelper.appendSDJSONFile(filename.toString(), object.toString() + "\n");
	}

	/**
	 * 阅读插件信息
	 * 
	 * @param eType
	 * @param timestamp
	 */
	public static void readPluginInfo(int eType, long timestamp, HashMap<String, Object> eBehavior, int eID, int pageNum) {

		if (DurationStatistisUtil.isLocalBook) {
			return;
		}

		String filename = bookPath + "/" + DurationStatistisUtil.bookId + ".log";

		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("behaviorType", 3);
		dataMap.put("timestamp", timestamp);
		dataMap.put("pageNum", pageNum);
		dataMap.put("eID", eID);
		dataMap.put("eType", eType);

		JSONObject object = new JSONObject(dataMap);

		// Entries are copied into a nested object. A failing put stops the copy and leaves
		// eBehavior out of the record.
		if (eBehavior != null) {
			JSONObject jobj = new JSONObject();

			Iterator<Map.Entry<String, Object>> iter = eBehavior.entrySet().iterator();
			try {
				while (iter.hasNext()) {
					Map.Entry<String, Object> entry = iter.next();
					jobj.put(entry.getKey(), entry.getValue());
				}
				object.put("eBehavior", jobj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		LogTag.i("QQQQ", "readPluginInfo=" + object.toString());
		FileHelper.appendSDJSONFile(filename.toString(), object.toString() + "\n");

	}

	/**
	 * 异常
	 * 
	 * @param reason
	 * @param timestamp
	 */
	public static void readCrashInfo(String reason, long timestamp) {

		if (DurationStatistisUtil.isLocalBook) {
			return;
		}

		// Crash records go to one fixed file in the book directory, not to a per-book file.
		String filename = bookPath + "/exception.log";

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("behaviorType", 6);
		map.put("timestamp", timestamp);
		map.put("reason", reason);

		JSONObject object = new JSONObject(map);
		LogTag.i("QQQQ", "readCrashInfo=" + object.toString());
		FileHelper.appendSDJSONFile(filename.toString(), object.toString() + "\n");
	}

	/**
	 * 邮件信息
	 * 
	 * @param pageNum
	 * @param timestamp
	 */
	public static void readEmailInfo(int pageNum, long timestamp) {

		if (DurationStatistisUtil.isLocalBook) {
			return;
		}

		String filename = bookPath + "/" + DurationStatistisUtil.bookId + ".log";
		Map<String, Object> map = new HashMap<String, Object>();
		// Email records hold only the timestamp and page number.
		map.put("behaviorType", 4);
		map.put("timestamp", timestamp);
		map.put("pageNum", pageNum);

		JSONObject object = new JSONObject(map);
		LogTag.i("QQQQ", "readEmailInfo=" + object.toString());
		FileHelper.appendSDJSONFile(filename.toString(), object.toString() + "\n");
	}

}
