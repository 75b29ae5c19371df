/*
 * Downloads a user's education records for one book from the cloud store in two requests. The
 * first request fetches the cloud's id/version list, which is compared with local database records
 * to delete outdated or orphaned local copies. The second request posts the ids still needed and
 * receives their download URLs. The files are then downloaded as a group, and each finished zip
 * goes through afterDownload, which unpacks it, saves its JSON record to the database and moves
 * its folder into place. The static state field and SynEducationRecordManager.isSyncDownloadFinish
 * are shared across instances: early returns and catches reset them at once, while a started group
 * download resets them only in its finishAll callback.
 */
package com.galvovex.dps.view.eduactionrecord.sync;

import android.content.Context;
import android.util.Log;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.decompress.zip.ZipDecompression;
import com.galvovex.dps.utils.download.DownloadListener;
import com.galvovex.dps.utils.download.downloadgroup.DownloadAllFinishedListener;
import com.galvovex.dps.utils.download.downloadgroup.DownloadFileGroupsManager;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.dao.IEducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.threadpool.MyThreadPool;
import com.galvovex.dps.view.eduactionrecord.ui.EducationRecordNotifyDialog;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadEducationManager implements Runnable {

	/**
	 * Optional; when null, completion is simply not reported.
	 */
	private OnSynDownloadListener onSynDownloadListener;

	/**
	 * Handed to DownloadFileGroupsManager just before the group download starts, so it must be
	 * registered before run.
	 */
	private MyThreadPool.OnFinishEachTaskListener onFinishEachTaskListener;

	public void regedistSynDownloadListener(OnSynDownloadListener listener) {
		this.onSynDownloadListener = listener;
	}

	public void regedistFinishEachTaskListener(
			MyThreadPool.OnFinishEachTaskListener listener) {
		this.onFinishEachTaskListener = listener;
	}

	private String userId;
	private String bookId;

	private Context mContext;

	private static final String TAG = "DownloadEducationManager";

	/**
	 * 空闲状态
	 */
	private static final int FINISHED = 2;

	/**
	 * 下载状态
	 */
	private static final int DOWNLOADING = 1;

	/**
	 * Static, so it is shared by every instance and acts as a process-wide guard against
	 * overlapping downloads; it stays DOWNLOADING from the start of a sync until a failure path or
	 * finishAll sets it back.
	 */
	private static int state = FINISHED;

	public DownloadEducationManager(Context mContext, String userId,
			String bookId) {
		this.mContext = mContext;
		this.userId = userId;
		this.bookId = bookId;
	}

	@Override
	public void run() {
		// A run that finds a sync in progress only logs and returns, so that request is dropped
		// rather than queued.
		if (state == FINISHED) {
			synDownloadEducationRecord(mContext, userId, bookId);
		} else {
			LogTag.i(TAG, "正在同步下载数据，请等待");
		}
	}

	/**
	 * 比对云平台与本地数据库的记录，删除过期的本地记录，并下载云平台上较新的记录
	 * 
	 * @param context
	 * @param userId
	 * @param bookId
	 */
	public synchronized boolean synDownloadEducationRecord(Context context,
			String userId, String bookId) {
		// The method always returns false; callers learn of success through onSynDownloadListener,
		// not the return value.
		HttpResponse response = null;
		String result = null;
		JSONArray array = null;
		try {
			// The value 1 is DOWNLOADING.
			state = 1;
			SynEducationRecordManager.isSyncDownloadFinish = false;
			LogTag.i("Download", "进入同步下载逻辑");
			// First request, type=update: it asks only for the cloud's record ids and versions,
			// and sends no body.
			String address = Formater.formatUrl(DPSApplication.cloudStorageIPAddress,
					"cloudstore/store")
					+ "?"
					+ "type=update"
					+ "&"
					+ "userid="
					+ userId
					+ "&"
					+ "bookid="
					+ HttpRequestManager.addAndroidVersion(bookId);
			response = HttpRequestManager.doHttpPostRequest(address, null);
			LogTag.i("download获得第一次请求状态",
					response.getStatusLine().getStatusCode() + "");
			if (response.getStatusLine().getStatusCode() != 200) {
				state = FINISHED;
				SynEducationRecordManager.isSyncDownloadFinish = true;
				EducationRecordNotifyDialog.getInstance(bookId)
						.showDownloadText(0);
				return false;
			}
			String resultValue = EntityUtils.toString(response.getEntity());
			LogTag.i("download--resultValue", resultValue + "");
			Log.i("text", "resultValue=" + resultValue
					+ "--------------------");
			// An empty body counts as a failure and shows the failed text, unlike the empty-list
			// case of the second request.
			if (resultValue == null || resultValue.equals("")) {
				state = FINISHED;
				SynEducationRecordManager.isSyncDownloadFinish = true;
				EducationRecordNotifyDialog.getInstance(bookId)
						.showDownloadText(0);
				return false;
			}
			array = new JSONArray(resultValue);
			LogTag.i("DownloadEducationManager", "组织云平台数据");
			List<HashMap<String, String>> resultList = new LinkedList<HashMap<String, String>>();

			// Entries that are not JSON objects are skipped; if "id" or "version" is missing, the
			// map is still added without that key.
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = null;
				try {
					obj = (JSONObject) array.get(i);
				} catch (JSONException e) {
					e.printStackTrace();
					LogTag.i("DownloadEducationManager", e.getMessage() + "");
				}
				if (obj == null) {
					continue;
				}
				HashMap<String, String> map = new HashMap<String, String>();
				try {
					map.put("id", obj.getString("id"));
					map.put("version", obj.getString("version"));
				} catch (JSONException e) {
					e.printStackTrace();
					LogTag.i("DownloadEducationManager", e.getMessage() + "");
				}
				resultList.add(map);
			}
			LogTag.i("DownloadEducationManager", "组织数据库数据");
			List<EducationRecord> dbList = getDataFromDB(context);
			List<HashMap<String, String>> downloadList = new LinkedList<HashMap<String, String>>();
			LogTag.i("DownloadEducationManager", "数据比对");
			// For each cloud record, a local match is removed from dbList so that only local
			// records absent from the cloud remain. For example, cloud A version 200 against local
			// A timeCreated 100 deletes the local copy and queues A; local timeCreated 300 keeps
			// it unqueued; cloud B with no local match is queued.
			for (int i = 0; i < resultList.size(); i++) {
				int breakSign = 0;
				for (int j = 0; j < dbList.size(); j++) {
					if (resultList.get(i).get("id")
							.equals(dbList.get(j).getId())) {
						if (Long.valueOf(resultList.get(i).get("version")) > dbList
								.get(j).getTimeCreated()) {
							dbList.get(j).setShareState(1);
							LogTag.i("第一次比对删除", dbList.get(j).getId() + "");
							EducationRecordManager.delete(context,
									dbList.get(j));
							// Removing at j is safe only because the inner loop breaks right
							// after.
							dbList.remove(j);
							downloadList.add(resultList.get(i));
						} else {
							dbList.remove(j);
						}
						breakSign = 1;
						break;
					}
				}
				if (breakSign == 0) {
					downloadList.add(resultList.get(i));
				}
			}
			LogTag.i("DownloadEducationManager", "数据库list的剩余数据");
			// Leftover local records are deleted only when they are not waiting in the upload
			// directory (folder named by id) or the send directory (file named id plus extension),
			// have shareState 0 and are not PROCESS_TYPE; this keeps unsent local work.
			if (dbList.size() > 0) {
				for (EducationRecord educationRecord : dbList) {
					File[] allDirectory = FileHandlerUtil
							.getAllDirectory(EducationRecordUtil
									.getFileUploadManager(userId, bookId));
					File[] allSendFile = FileHandlerUtil
							.getAllFiles(EducationRecordUtil
									.getFileSendManager(userId, bookId));
					boolean flag = false;
					for (File file : allDirectory) {
						LogTag.i("第一个for循环", file.getName() + "");
						if (educationRecord.getId().equals(file.getName())) {
							flag = true;
							break;
						}
					}
					for (File file : allSendFile) {
						// A send file name with no dot makes lastIndexOf return -1, so substring
						// throws and the outer catch ends the sync as failed.
						String name = file.getName().substring(0,
								file.getName().lastIndexOf("."));
						LogTag.i("第一个for循环", name + "");
						if (educationRecord.getId().equals(name)) {
							flag = true;
							break;
						}
					}
					if (!flag && educationRecord.getShareState() == 0
							&& educationRecord.getRecordType() != EducationRecordUtil.PROCESS_TYPE) {
						educationRecord.setShareState(1);
						LogTag.i("第二次比对删除", educationRecord.getId() + "");
						EducationRecordManager
								.delete(context, educationRecord);
					}
				}
			}
			LogTag.i("DownloadEducationManager", "剩余数据" + downloadList.size());
			/**
			 * 第二次与服务器交互
			 */
			JSONArray array2 = new JSONArray();
			for (HashMap<String, String> map : downloadList) {
				JSONObject obj2 = new JSONObject();
				try {
					obj2.put("id", map.get("id"));
					obj2.put("version", map.get("version"));
				} catch (JSONException e) {
					e.printStackTrace();
					LogTag.i("DownloadEducationManager", e.getMessage() + "");
				}
				array2.put(obj2);
			}
			try {
				LogTag.i("DownloadEducationManager", "发送第二次请求" + downloadList.size()
						+ "条记录");
				List<NameValuePair> requestList = new ArrayList<NameValuePair>();
				requestList.add(new BasicNameValuePair("idlist", array2.toString()));
				// Second request, type=download: the server answers with an id and URL for each
				// record to fetch.
				String address2 = Formater.formatUrl(DPSApplication.cloudStorageIPAddress,
						"cloudstore/store") + "?" + "type=download" + "&"
						+ "userid=" + userId + "&" + "bookid="
						+ HttpRequestManager.addAndroidVersion(bookId);
				response = HttpRequestManager.doHttpPostRequest(address2,
						requestList);
				LogTag.i("DownloadEducationManager", "第二次请求给回应");
				Log.i("text", "StatusCode="
						+ response.getStatusLine().getStatusCode()
						+ "-------------------");
				if (response.getStatusLine().getStatusCode() != 200) {
					// 如果给回应不成功，那么title以前怎么样，就还怎么样
					state = FINISHED;
					SynEducationRecordManager.isSyncDownloadFinish = true;
					EducationRecordNotifyDialog.getInstance(bookId)
							.showDownloadText(0);
					return false;
				}
				String strValue = EntityUtils.toString(response.getEntity());
				Log.i("text", "strValue=" + strValue
						+ "-----------------------------");
				LogTag.i("download--第二次请求返回数据", strValue + "");
				// "[]" means nothing is left to download, so this counts as success: the listener
				// is called and no failure text is shown.
				if (strValue == null || strValue.equals("")
						|| strValue.equals("[]")) {
					state = FINISHED;
					// 返回的结果是空，说明服务器端已经没有可以下载的数据，那么将title标志恢复原样
					SynEducationRecordManager.isSyncDownloadFinish = true;
					if (onSynDownloadListener != null) {
						onSynDownloadListener.onSynDownloadFinished();
					}
					return false;
				}
				JSONArray ids = null;
				try {
					ids = new JSONArray(strValue);
				} catch (JSONException e) {
					e.printStackTrace();
					LogTag.i("DownloadEducationManager", e.getMessage() + "");
					state = FINISHED;
					SynEducationRecordManager.isSyncDownloadFinish = true;
					EducationRecordNotifyDialog.getInstance(bookId)
							.showDownloadText(0);
					return false;
				}
				// Entries lacking a non-empty url or id are skipped.
				List<Map<String, String>> urlList = new ArrayList<Map<String, String>>();
				for (int i = 0; i < ids.length(); i++) {
					JSONObject idAndUrl = null;
					try {
						idAndUrl = (JSONObject) ids.get(i);
					} catch (JSONException e) {
						e.printStackTrace();
						LogTag.i("DownloadEducationManager", e.getMessage() + "");
					}
					if (idAndUrl == null) {
						continue;
					}
					String url = null;
					String id = null;
					try {
						url = (String) idAndUrl.get("url");
						id = (String) idAndUrl.get("id");
					} catch (JSONException e) {
						e.printStackTrace();
						LogTag.i("DownloadEducationManager", e.getMessage() + "");
					}
					if (url == null || url.equals("") || id == null
							|| id.equals("")) {
						continue;
					}
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", id);
					map.put("url", url);
					urlList.add(map);
				}
				Map<String, String> paths = new HashMap<String, String>();
				Map<String, DownloadListener> listeners = new HashMap<String, DownloadListener>();
				for (Map<String, String> map : urlList) {
					String url = map.get("url");
					String id = map.get("id");
					LogTag.i("download--获取第二次请求并下载的每个URL", url + "");
					// All zips land in one temporary folder per user and book; afterDownload later
					// moves the extracted content out.
					String path = EducationRecordUtil.EDUCATIONRECORD_PATH
							+ File.separatorChar + userId + File.separatorChar
							+ bookId + File.separatorChar + "fileSynManager"
							+ File.separatorChar + "tempDownloadManager";
					if (!new File(path).exists()) {
						FileHandlerUtil.createNewDirectory(path);
					}
					// Server-supplied ids become file names, so an id such as "../x" that resolves
					// outside the temp folder is skipped.
					if (!isInsideDirectory(path, new File(path, id + ".zip"))) {
						LogTag.i("DownloadEducationManager", "无效的记录id：" + id);
						continue;
					}
					// Maps are keyed by URL, so two records sharing a URL keep only the last path
					// and listener.
					paths.put(url, path + File.separatorChar + id + ".zip");

					// Each finished file is unpacked with isupload 0, so downloaded records are
					// saved with shareState 0.
					listeners.put(url, new DownloadListener() {
						@Override
						public void finishDownload(String savedFileName) {
							afterDownload(context, userId, savedFileName, 0);
						}
					});
				}
				DownloadFileGroupsManager
						.registOnFinishEachTaskListener(onFinishEachTaskListener);
				// state and the finish flag stay in the downloading state until finishAll runs;
				// the method returns without waiting for it.
				DownloadFileGroupsManager.startDownload(userId, paths, listeners,
						new DownloadAllFinishedListener() {
							@Override
							public void finishAll() {
								Log.i("text", "下载完成");
								state = FINISHED;
								SynEducationRecordManager.isSyncDownloadFinish = true;
								if (onSynDownloadListener != null) {
									onSynDownloadListener.onSynDownloadFinished();
								}
							}
						});
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				state = FINISHED;
				SynEducationRecordManager.isSyncDownloadFinish = true;
				EducationRecordNotifyDialog.getInstance(bookId).showDownloadText(0);
				return false;
			}
		} catch (IOException e) {
			Log.i("text", "出现网络异常");
			state = FINISHED;
			SynEducationRecordManager.isSyncDownloadFinish = true;
			EducationRecordNotifyDialog.getInstance(bookId).showDownloadText(0);
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			state = FINISHED;
			SynEducationRecordManager.isSyncDownloadFinish = true;
			EducationRecordNotifyDialog.getInstance(bookId).showDownloadText(0);
			return false;
		}
	}

	/**
	 * Appending the separator stops a sibling such as "tempDownloadManagerX" from matching by
	 * prefix, and means the folder itself does not count as inside. Canonical paths resolve ".."
	 * first; a resolution error returns false.
	 */
	private static boolean isInsideDirectory(String dir, File file) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * A null result becomes an empty mutable LinkedList, because synDownloadEducationRecord
	 * removes items from it.
	 */
	public List<EducationRecord> getDataFromDB(Context context) {
		IEducationRecordDao objAll = new EducationRecordDao(context);
		List<EducationRecord> dbList = objAll.getAllInTextBook(userId, bookId,
				true);
		if (dbList == null) {
			List<EducationRecord> list = new LinkedList<EducationRecord>();
			return list;
		}
		return dbList;
	}

	/**
	 * Unpacks one downloaded zip, saves its JSON record with shareState isupload, and moves the
	 * record folder to its final place. Every failure path deletes the extracted folder.
	 */
	public static void afterDownload(Context context, String userId,
			String savedFileNane, int isupload) {
		File file = new File(savedFileNane);
		if (!file.exists()) {
			return;
		}
		// For ".../tempDownloadManager/abc.zip", name is ".../tempDownloadManager/abc" and, below,
		// id is "abc".
		String name = savedFileNane.substring(0, savedFileNane.lastIndexOf("."));
		try {
			ZipDecompression.decompression(savedFileNane, name);
		} catch (IOException e) {
			e.printStackTrace();
			LogTag.i("DownloadEducationManager", e.getMessage() + "");
			return;
		}
		// The outer zip is removed once extracted; file keeps its path, so its name still yields
		// the id.
		file.delete();
		String[] files2 = (new File(name)).list();
		String id = file.getName().substring(0,
				file.getName().lastIndexOf("."));

		// A null listing means the extracted folder is missing or unreadable, so the record is
		// abandoned.
		if (files2 == null) {
			FileHandlerUtil.deleteDirectory(name);
			return;
		}
		// Nested zips are extracted into name/id, the folder later moved into place; a failed
		// inner extraction returns and leaves the extracted files behind.
		for (String string : files2) {
			if (string.contains(".zip")) {
				LogTag.i("zip", string + "");
				try {
					ZipDecompression.decompression(name + File.separatorChar + string, name
							+ File.separatorChar + id);
				} catch (IOException e) {
					e.printStackTrace();
					LogTag.i("DownloadEducationManager", e.getMessage() + "");
					return;
				}
				new File(name + File.separatorChar + string).delete();
			}
		}
		if (id == null || id.equals("")) {
			return;
		}
		LogTag.i("id", id + "");
		// The record's metadata is expected at name/id.json; a missing or unparsable file drops
		// the whole download.
		String jsonTest = FileHandlerUtil.readFile(name + File.separatorChar
				+ id + ".json");
		LogTag.i("json串", jsonTest + "");
		if (jsonTest == null) {
			FileHandlerUtil.deleteDirectory(name);
			return;
		}
		EducationRecord resultRecord = EducationRecordUtil
				.jsonToEducationRecord(jsonTest);
		if (resultRecord == null) {
			FileHandlerUtil.deleteDirectory(name);
			return;
		}
		IEducationRecordDao dao = new EducationRecordDao(context);
		resultRecord.setShareState(isupload);
		// 将同步下来文件夹的数据装入数据库
		boolean saveResult = dao.save(resultRecord);
		// The JSON is removed only after a successful save. If the target folder already exists it
		// is deleted; otherwise its parent path is created, and then the extracted id folder is
		// renamed onto it.
		if (saveResult) {
			// 将json串删除
			new File(name + File.separatorChar + id + ".json").delete();
			if (new File(name + File.separatorChar + id).exists()) {
				File fileTo = new File(EducationRecordUtil.getFileName(userId,
						id, null));
				if (!fileTo.exists()) {
					fileTo.mkdirs();
				} else {
					FileHandlerUtil.deleteDirectory(fileTo.getAbsolutePath());
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				(new File(name + File.separatorChar + id)).renameTo(fileTo);
			}
			// 同步完一个，原文件就删除掉
			FileHandlerUtil.deleteDirectory(name);
			LogTag.i("文件拷贝成功", "文件拷贝成功");
			LogTag.i("DownloadEducationManager", "调用界面更新");
		} else {
			FileHandlerUtil.deleteDirectory(name);
			LogTag.i("数据库保存失败", "数据库保存失败");
		}
		// Reached only after a save attempt; the earlier returns happen before the DAO is created.
		dao.close();
	}

	/**
	 * Called on success only, either when the server has nothing to download or when the group
	 * download calls finishAll.
	 */
	public static interface OnSynDownloadListener {
		void onSynDownloadFinished();
	}

}
