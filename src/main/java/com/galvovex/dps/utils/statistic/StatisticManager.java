/*
 * Packs the current user's statistic files into one upload file and posts it to a behaviour
 * endpoint. run finds the directory under Constant.STATISTICPATH named after
 * StatisticDataUtil.userID. combineData then appends, to <userID>.log in that directory, the
 * common header prefixed with "#begin" and the book, crash and activity sections each prefixed
 * with "@", deleting the source files as it reads them. uploadFile sends that file only over Wi-Fi
 * and deletes the user's directory when the server answers "YES". readCommData is the write side
 * that StatisticDataUtil.initCommonData uses to create the header.
 */
package com.galvovex.dps.utils.statistic;

import com.galvovex.dps.utils.ReaderServer;
import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.file.FileHelper;
import com.galvovex.dps.view.eduactionrecord.sync.HttpRequestManager;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会把每个用户分开聚类成一个上传文件
 */
public class StatisticManager implements Runnable {

	/**
	 * Marks the start of the common header in the upload file; LINK_PREFIX precedes each later
	 * section.
	 */
	private final static String PREFIX = "#begin";

	private final static String LINK_PREFIX = "@";

	/**
	 * Compared exactly, including case, with the whole response body.
	 */
	private static String YES = "YES";

	private static String NO = "no";

	private String statisticCloudIp = "http://";

	private Context mContext;

	private SharedPreferences sp;

	public StatisticManager(Context context) {
		mContext = context;
		sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		// The host comes from preferences, falling back to a default. The URL is built only here,
		// so a changed preference needs a new instance.
		statisticCloudIp += sp.getString("cloud_storage_ip_address", "203.0.113.10");
		statisticCloudIp += "/userbehavior/ITUserBehavior";
	}

	@Override
	public void run() {
		// 只筛选出当前用户的数据
		File[] files = FileHandlerUtil.getAllDirectory(Constant.STATISTICPATH);

		// No statistic directories means there is nothing to upload.
		if (files == null || files.length <= 0) {
			return;
		}

		for (File childFile : files) {
			String bookFilename = childFile.getName();
			// Only the first directory matching the current user id is processed; other users'
			// directories are left untouched.
			if (bookFilename.equals(StatisticDataUtil.userID)) {
				String uploadPath = childFile.getAbsolutePath();

				String uploadFile = uploadPath + "/" + StatisticDataUtil.userID + ".log";

				// Combining runs before the Wi-Fi check, so source files are merged and deleted
				// even when the upload is then skipped.
				combineData(childFile.getAbsolutePath(), uploadFile);

				uploadFile(childFile.getAbsolutePath(), uploadFile);
				return;
			}
		}
	}

	public void combineData(String dirPath, String fullName) {
		// Header first, then book, crash and activity sections. Each reader returns without
		// writing when its source is missing.
		readCommonData(dirPath, fullName);
		readDpuData(dirPath, fullName);
		readCrashData(dirPath, fullName);
		readActiveData(dirPath, fullName);
	}

	/**
	 * 上传数据
	 * 
	 * @param dirPath
	 * @param fullName
	 */
	public void uploadFile(String dirPath, String fullName) {

		// 判断是否有wifi连接，如果没有，直接返回
		boolean flag = HttpUtils.checkWiFiActive(mContext);
		// Without Wi-Fi nothing is sent and the combined file is kept.
		if (!flag) {
			return;
		}

		File file = new File(fullName);
		if (!file.exists()) {
			return;
		}

		HttpResponse response = null;
		try {
			// A network failure leaves response null, which skips all clean-up below.
			response = HttpRequestManager.postFile(ReaderServer.map(statisticCloudIp), fullName);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (response != null) {
			LogTag.i("", "response code: " + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = response.getEntity();
				String result = null;
				try {
					result = EntityUtils.toString(httpEntity);
					LogTag.i("", "response result: " + result);
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Only a 200 status with a body of exactly "YES" removes data; any other result
				// keeps the file.
				if (result != null && result.equals(YES)) {
					file.delete();
					// Removes the whole directory at userPath, including any records written after
					// combining.
					FileHelper.deleteSDDir(StatisticDataUtil.userPath);
				}
			}
		}
	}

	/**
	 * 公共信息只在客户端初始化时,检测写入
	 */
	protected void readCommData() {
		String filename = StatisticDataUtil.userPath + "/upload.log";

		File uploadFile = new File(filename);
		// The header is written only when absent; readCommonData deletes it after use, so the next
		// initCommonData writes a fresh one.
		if (uploadFile.exists()) {
			return;
		}

		FileHelper.appendSDJSONFile(filename, StatisticDataUtil.commDataToJSON().toString());
	}

	/**
	 * 读取公共数据
	 * 
	 * @param dirPath
	 * @param fullName
	 */
	private void readCommonData(String dirPath, String fullName) {

		String filename = dirPath + "/upload.log";

		File commonFile = new File(filename);

		if (!commonFile.exists()) {
			return;
		}

		String commonString = FileHandlerUtil.readFile(filename);

		// Deleted before the emptiness check, so an empty or "[]" header is discarded.
		commonFile.delete();

		if (commonString == null || commonString.equals("") || commonString.equals("[]")) {
			return;
		}
		FileHelper.appendSDJSONFile(fullName, PREFIX + commonString.toString());
	}

	/**
	 * 读取DPU资源信息
	 * 
	 * @param dir
	 * @param fullName
	 */
	public void readDpuData(String dir, String fullName) {
		String bookPath = dir + "/book";
		File[] books = FileHandlerUtil.getAllFiles(bookPath);

		if (books == null || books.length == 0) {
			return;
		}

		JSONObject upload = new JSONObject();
		try {
			JSONArray dpubArr = new JSONArray();
			upload.put("dpubArr", dpubArr);
			if (books == null || books.length <= 0) {
				return;
			}
			for (File childFile : books) {
				JSONObject dpuObj = new JSONObject();
				JSONArray jsonArray = FileHandlerUtil.readJSONArrayFromFile(childFile);
				if (jsonArray == null) {
					continue;
				}
				// The first record stands for the whole file when the key is chosen.
				JSONObject childObject = jsonArray.getJSONObject(0);
				String parentId = null;
				try {
					parentId = childObject.getString("parentId");
				} catch (JSONException e) {
				}
				// A record without chapterId, or an empty array, throws and ends the loop. The
				// remaining book files are kept, and the section is still appended with the
				// records of the files read before it.
				String chapterId = childObject.getString("chapterId");
				if (parentId == null || parentId.trim().isEmpty()) {
					// Without a parentId the key is the file name minus its extension; for
					// example, abc.log gives abc.
					String bookId = childFile.getName().substring(0, childFile.getName().lastIndexOf("."));
					dpuObj.put(bookId, jsonArray);
				} else {
					dpuObj.put(parentId, jsonArray);
				}
				dpubArr.put(dpuObj);
				// Each file is deleted only after its entry is added, so a file skipped for a null
				// array stays on disk.
				childFile.delete();
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		// The section is appended even when every file was skipped, giving an empty dpubArr.
		FileHelper.appendSDJSONFile(fullName, LINK_PREFIX + upload.toString());
	}

	/**
	 * 应用异常错误信息
	 * 
	 * @param dir
	 * @param fullName
	 */
	private void readCrashData(String dir, String fullName) {

		String crashName = dir + "/exception.log";

		JSONObject crashObject = new JSONObject();
		File crashFile = new File(crashName);
		if (!crashFile.exists()) {
			return;
		}
		try {
			JSONArray crashUser = new JSONArray();
			crashUser = FileHandlerUtil.readJSONArrayFromFile(crashFile);
			// A null array leaves the object empty, but the file is still deleted and the section
			// still written.
			if (crashUser != null) {
				crashObject.put("activityUserArr", crashUser);
			}
			crashFile.delete();

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		FileHelper.appendSDJSONFile(fullName, LINK_PREFIX + crashObject.toString());
	}

	/**
	 * 读取客户端活跃信息
	 * 
	 * @param dir
	 * @param fullName
	 */
	private void readActiveData(String dir, String fullName) {

		String filename = dir + "/activityUser.log";

		JSONObject object = new JSONObject();
		File activeFile = new File(filename);
		if (!activeFile.exists()) {
			return;
		} 
		try {
			JSONArray jsonObject = new JSONArray();
			jsonObject = FileHandlerUtil.readJSONArrayFromFile(activeFile);
			if (jsonObject != null) {
				object.put("activityUserArr", jsonObject);
			}
			// Deleted after reading whether or not the content parsed into an array.
			activeFile.delete();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		FileHelper.appendSDJSONFile(fullName, LINK_PREFIX + object.toString());
	}

}
