/*
 * Uploads a user's saved homework answers for one book to the answer service by HTTP POST. A
 * lazily created single instance is set up by initData, which also fixes the static answer
 * directory and the path of the timestamp log. That log is a small JSON file with saveTime and
 * uploadTime, kept by updateSaveTime and updateUploadTime; isNeedUpload compares the two so that
 * nothing is sent unless a save came after the last successful upload. doUpload and doHworksUpload
 * check their preconditions and then start a background thread running uploadHWorkAnswer, which
 * posts the whole answer file. uploadHWorks posts the per-paper files collected in mHworkFiles.
 */
package com.galvovex.dps.view.eduactionrecord.sync;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.file.FileHelper;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: UploadHworkManager
 * @Description: 答案上传
 */
public class UploadHworkManager {

	/**
	 * 用户名（也就是登录名）
	 */
	private String mUserName;
	/**
	 * 用户账号ID
	 */
	private String mUserId;
	private String mBookID;
	private String mBookName;

	private static UploadHworkManager mInstance = null;

	/**
	 * Not synchronized; the first call creates the instance and later calls return that same one.
	 */
	public static UploadHworkManager getInstance() {

		if (mInstance == null) {
			mInstance = new UploadHworkManager();
		}

		return mInstance;
	}

	private UploadHworkManager() {

	}

	public void initData(String userName, String userId, String bookId,
			String bookName) {
		this.mUserName = userName;
		this.mUserId = userId;
		this.mBookID = bookId;
		this.mBookName = bookName;

		// For example, userId u1 and bookName Math give Constant.ANSWER + u1/Math, with
		// upload_time.log inside it.
		hworkPath_answer = Constant.ANSWER + mUserId + "/" + mBookName;

		hworkPath_time = hworkPath_answer + "/" + HWORK_TIME_LOG;

	}

	private final String YES = "yes";
	private final String UPLOAD_URL = "/clientInterface/answerSetController/getAddAnswerSet.do";

	public static final String HWORK_TIME_LOG = "upload_time.log";

	// 新版答案直接存成一个文件
	public static final String HWORK_ANSWER_FILE = "hwork_answer.log";

	/**
	 * Static, and correct only after initData; before that, both fields point at the bare
	 * Constant.ANSWER.
	 */
	public static String hworkPath_answer = Constant.ANSWER;
	public static String hworkPath_time = Constant.ANSWER;

	/**
	 * Nothing here sets it to false, so doUpload is gated only by isNeedUpload and the file check.
	 */
	private boolean isUpload = true;
	public static final boolean newRecordStyle = true;

	public void doUpload() {
		if (!isUpload) {
			return;
		}
		if (!isNeedUpload()) {
			return;
		}
		// Without the answer file there is nothing to post, so no thread is started.
		String hwork_answer = hworkPath_answer + "/" + HWORK_ANSWER_FILE;
		if (StringUtil.isEmpty(hwork_answer)) {
			return;
		}
		File file = new File(hwork_answer);
		if (file.exists()) {
			Thread t = new Thread(mUploadHWorkTask);
			t.start();
		}
	}

	/**
	 * Filled by doHworksUpload and read by uploadHWorks; it is cleared at the start of each
	 * collection.
	 */
	ArrayList<File> mHworkFiles = new ArrayList<File>();

	public void doHworksUpload() {
		if (mHworkFiles != null) {
			mHworkFiles.clear();
		} else {
			mHworkFiles = new ArrayList<File>();
		}

		if (StringUtil.isEmpty(mUserName) || StringUtil.isEmpty(mBookName)) {
			return;
		}

		String hworkResultPath = hworkPath_answer;

		if (StringUtil.isEmpty(hworkResultPath)) {
			return;
		}

		ArrayList<File> files = mHworkFiles;
		File hworkFile = new File(hworkResultPath);

		if (hworkFile.exists()) {
			// Takes every entry whose name contains hwork_, which also includes hwork_answer.log
			// itself.
			for (File f : hworkFile.listFiles()) {
				String name = f.getName();
				if (name.contains("hwork_")) {
					files.add(f);
				}
			}
		} else {
			return;
		}

		if (files != null && files.size() > 0) {
			// Starts the same task as doUpload, which posts the single answer file.
			Thread t = new Thread(mUploadHWorkTask);
			t.start();
		}
	}

	private Runnable mUploadHWorkTask = new Runnable() {

		@Override
		public void run() {
			// 答案全部存成一个文件的方式
			uploadHWorkAnswer();
		}
	};

	public void uploadHWorks() {

		// With no network connection nothing is attempted, and the files stay on disk for a later
		// call.
		if (!HttpUtils.isNetConnection(DPSApplication.mContext)) {
			return;
		}
		// 答案结果集

		for (File file : mHworkFiles) {
			if (!file.exists()) {
				continue;
			}
			String uploadName = file.getName().substring(0,
					file.getName().lastIndexOf("."));
			// For example, hwork_12_Math.log becomes hwork_12_Math and splits into three parts,
			// giving paperId hwork_12 and paperName Math; names with fewer parts are skipped.
			String[] ns = uploadName.split("_");
			if (ns.length < 3) {
				continue;
			}

			String mPaperId = ns[0] + "_" + ns[1];
			String ePaperName = ns[2];

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("loginName", mUserName));
			params.add(new BasicNameValuePair("merchandiserId", mBookID));
			params.add(new BasicNameValuePair("merchandiserName", mBookName));
			params.add(new BasicNameValuePair("paperId", mPaperId));
			params.add(new BasicNameValuePair("paperName", ePaperName));

			String resultSet = FileHandlerUtil.readFile(file.getAbsolutePath());
			params.add(new BasicNameValuePair("resultSet", resultSet));

			HttpResponse response = null;
			try {
				response = HttpRequestManager.doHttpPostRequest(Formater
						.formatUrl("answers.example", UPLOAD_URL), params);
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// A request that failed or threw only skips this file; the loop goes on to the next
			// one.
			if (null == response) {
				continue;
			}
			if (response.getStatusLine().getStatusCode() == 200) {
				// Any HTTP 200 records the upload time, but the file is deleted only when the
				// response body is exactly yes.
				updateUploadTime();
				HttpEntity entity = response.getEntity();
				String result = null;
				try {
					result = EntityUtils.toString(entity);
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (YES.equals(result)) {
					file.delete();
				}
			}
		}
	}

	/**
	 * 答案上传
	 */
	public void uploadHWorkAnswer() {
		if (!HttpUtils.isNetConnection(DPSApplication.mContext)) {
			return;
		}
		// 答案结果集
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("loginName", mUserName));
		params.add(new BasicNameValuePair("merchandiserId", mBookID));
		params.add(new BasicNameValuePair("merchandiserName", mBookName));
		String hwork_answer = hworkPath_answer + "/" + HWORK_ANSWER_FILE;
		String resultSet = FileHandlerUtil.readFile(hwork_answer);
		params.add(new BasicNameValuePair("resultSet", resultSet));
		HttpResponse response = null;
		try {
			response = HttpRequestManager.doHttpPostRequest(Formater.formatUrl(
					"answers.example", UPLOAD_URL), params);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (null == response) {
			return;
		}
		// Only an HTTP 200 whose JSON status parses to 1 advances uploadTime; any other outcome
		// leaves isNeedUpload true, so the next doUpload tries again.
		if (response.getStatusLine().getStatusCode() == 200) {
			HttpEntity entity = response.getEntity();
			String result = null;
			try {
				result = EntityUtils.toString(entity);
				JSONObject obj = new JSONObject(result);

				String status = obj.getString("status");

				// A status that is not an integer is treated as 0, so the upload time is not
				// advanced.
				int st = 0;
				try {
					st = Integer.parseInt(status);
				} catch (Exception e) {
				}

				if (st == 1) {
					updateUploadTime();
				}

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void updateSaveTime() {
		// Both stay 0 when the log is missing or empty; a parse error after saveTime is read
		// leaves uploadTime at 0.
		Long saveTime = 0L;
		Long uploadTime = 0L;
		String jsonStr = FileHandlerUtil.readFile(hworkPath_time);
		if (!StringUtil.isEmpty(jsonStr)) {
			try {
				JSONObject obj = new JSONObject(jsonStr);
				saveTime = obj.getLong("saveTime");
				uploadTime = obj.getLong("uploadTime");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		Long current = System.currentTimeMillis();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("saveTime", current);
		// saveTime becomes now, which makes isNeedUpload true; the previous uploadTime is kept so
		// that comparison still holds.
		data.put("uploadTime", uploadTime);

		jsonStr = new JSONObject(data).toString();
		FileHelper.writeSDJSONFile(hworkPath_time, jsonStr);
	}

	public void updateUploadTime() {
		Long saveTime = 0L;
		Long uploadTime = 0L;
		String jsonStr = FileHandlerUtil.readFile(hworkPath_time);
		if (!StringUtil.isEmpty(jsonStr)) {
			try {
				JSONObject obj = new JSONObject(jsonStr);
				saveTime = obj.getLong("saveTime");
				uploadTime = obj.getLong("uploadTime");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		Long current = System.currentTimeMillis();
		Map<String, Object> data = new HashMap<String, Object>();
		// The mirror of updateSaveTime: saveTime is kept and uploadTime becomes now, so
		// isNeedUpload turns false until the next save.
		data.put("saveTime", saveTime);
		data.put("uploadTime", current);

		jsonStr = new JSONObject(data).toString();
		FileHelper.writeSDJSONFile(hworkPath_time, jsonStr);
	}

	/**
	 * 是否需要上传
	 * 
	 * @return 保存时间晚于上次上传时间时为true
	 */
	public boolean isNeedUpload() {
		Long saveTime = 0L;
		Long uploadTime = 0L;
		String jsonStr = FileHandlerUtil.readFile(hworkPath_time);
		if (!StringUtil.isEmpty(jsonStr)) {
			try {
				JSONObject obj = new JSONObject(jsonStr);
				saveTime = obj.getLong("saveTime");
				uploadTime = obj.getLong("uploadTime");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// For example, saveTime 2000 and uploadTime 1500 give true, and equal times give false; a
		// missing log leaves saveTime at 0, which gives false.
		return saveTime != 0 && saveTime > uploadTime;
	}

}
