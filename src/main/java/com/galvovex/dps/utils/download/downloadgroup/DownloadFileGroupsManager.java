/*
 * Downloads a group of URLs, each to its own local file, and tells the caller when the whole group
 * is done. startDownload skips targets that already exist and reports them as finished at once.
 * For each remaining URL it builds a DownloadResource, either fresh or resumed from a JSON ".cfg"
 * file named after the target in the user's download directory. It then submits one
 * DownloadGroupTask per resource to a single static pool, and a helper thread waits on the pool
 * before calling the all-finished listener. The static state field, the pool and the per-task
 * listener are shared by every call.
 */
package com.galvovex.dps.utils.download.downloadgroup;

import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.download.DownloadListener;
import com.galvovex.dps.utils.download.DownloadResource;
import com.galvovex.dps.utils.download.DownloadUtil;
import com.galvovex.dps.utils.download.downloadfile.DownloadFileManager;
import com.galvovex.dps.view.eduactionrecord.threadpool.MyThreadPool;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载组管理类,多文件下载任务通过线程池执行,全部结束后回调监听
 */
public class DownloadFileGroupsManager {

	private static final String TAG = "DownloadFileGroupsManager";

	private static final int FINISHED = 0; // 下载结束

	private static final int DOWNLOADING = 1; // 正在下载

	/**
	 * Set to DOWNLOADING at the start of each startDownload call and back to FINISHED when that
	 * group ends; with overlapping groups the last writer wins.
	 */
	private static int state = FINISHED; // 默认下载结束

	/**
	 * This pool is shared by every group download. Its queue is unbounded, so waiting
	 * tasks are kept until a thread takes them.
	 */
	private static MyThreadPool threadPool = new MyThreadPool(
			new LinkedBlockingQueue<Runnable>(),
			new ThreadPoolExecutor.DiscardOldestPolicy());

	/**
	 * Stays registered across calls until a group that has an all-finished listener completes.
	 */
	private static MyThreadPool.OnFinishEachTaskListener onFinishEachTaskListener;

	public static void registOnFinishEachTaskListener(
			MyThreadPool.OnFinishEachTaskListener onFinishEachTaskListener) {
		DownloadFileGroupsManager.onFinishEachTaskListener = onFinishEachTaskListener;
	}

	/**
	 * 初始化用户下载目录,不存在则创建
	 * 
	 * @param useId
	 *            用户ID
	 * @return 用户下载目录路径
	 */
	private synchronized static String checkDirectory(String useId) {
		String path = DownloadUtil.getDownloadPath(useId);
		File directory = new File(path);
		if (!directory.exists()) {
			directory.mkdirs();
		}
		return path;
	}

	/**
	 * 
	 * <p>
	 * 新建多文件下载任务
	 * 
	 * <p>
	 * step1:判断url对应的文件是否存在,如果存在,则说明已经被下载<br/>
	 * step2:创建文件所在目录和用户下载目录<br/>
	 * step3:根据配置文件是否存在,新建下载任务或从配置文件中读取下载进度
	 * 
	 * @param useId
	 *            用户ID,用作建立隔离的下载空间
	 * @param urlMap
	 *            url与本地保存路径的对应关系
	 * @param listeners
	 *            url与下载状态监听器的对应关系
	 * @param onAllFinishedListener
	 *            下载整个多文件成功后的监听
	 */
	public synchronized static void startDownload(final String useId,
			Map<String, String> urlMap, Map<String, DownloadListener> listeners,
			final DownloadAllFinishedListener onAllFinishedListener) {
		setState(DOWNLOADING);
		Set<String> urlArr = urlMap.keySet();
		List<Runnable> runnables = new ArrayList<Runnable>();
		for (String url : urlArr) {
			DownloadResource res = null;
			String object_filepath = urlMap.get(url);
			File object_file = new File(object_filepath);

			// An existing target counts as done, so listeners must hold an entry for every key of
			// urlMap or this call throws a NullPointerException.
			if (object_file.exists()) {
				// 文件存在则说明已经下载过
				listeners.get(url).finishDownload(object_filepath);
				continue;
			}

			File father = new File(object_file.getParent());
			if (!father.exists()) {
				FileHandlerUtil.createNewDirectory(object_file.getParent());
			}

			String downPath = checkDirectory(useId);
			if (downPath == null) {
				// 下载目录不可用则跳过
				continue;
			}

			// For a target "/a/b/song.mp3" the progress file is "<download path>/song.mp3.cfg".
			String cfgpath_root = downPath + File.separatorChar
					+ object_file.getName() + ".cfg";

			File config = new File(cfgpath_root);
			if (!config.exists()) {
				// 没有配置文件,新建下载资源
				res = new DownloadResource();
				res.setFilepath(urlMap.get(url));
				res.setUrl(url);
				runnables.add(new DownloadGroupTask(res, listeners.get(url),
						useId));
			} else {
				// 从cfg读取信息
				res = getDownloadResFromCFG(useId,
						object_filepath);
				// An empty or unreadable cfg gives null, so the stale cfg is deleted and the
				// download restarts from scratch.
				if (res == null) {
					res = new DownloadResource();
					deleteConfig(useId, object_filepath);
					res.setFilepath(urlMap.get(url));
					res.setUrl(url);
				}
				runnables.add(new DownloadGroupTask(res, listeners.get(url),
						useId));
			}

		}
		// Only targets that were not already on disk reach this point, so an all-present group
		// skips the pool entirely.
		if (runnables.size() > 0) {
			if (onFinishEachTaskListener != null) {
				threadPool.registFinishEachTaskListener(onFinishEachTaskListener);
			}
			threadPool.submitTasks(runnables);

			// The wait runs on its own thread so that startDownload, which holds the class lock,
			// returns without blocking.
			new Thread(new Runnable() {

				@Override
				public void run() {
					threadPool.isEndTask();
					// FINISHED is set and finishAll is called only after isEndTask returns.
					setState(FINISHED);
					if (onAllFinishedListener != null) {
						onAllFinishedListener.finishAll();
						
						// The per-task listener is cleared only when an all-finished listener was
						// given; otherwise the next group reuses it.
						if (onFinishEachTaskListener!=null){
							onFinishEachTaskListener=null;
						}
					}
				}
			}).start();
		} else {
			// Nothing was queued, so the all-finished listener is called right away.
			setState(FINISHED);
			if (onAllFinishedListener != null) {
				onAllFinishedListener.finishAll();
			}
		}
	}

	private static void deleteConfig(String useId, String object_filepath) {
		String downPath = null;
		downPath = DownloadUtil.getDownloadPath(useId);
		downPath += File.separatorChar
				+ new File(object_filepath).getName()
				+ ".cfg";
		File config = new File(downPath);
		config.delete();
	}

	/**
	 * 从每个文件对应的配置文件中获得上次下载的进度
	 * */
	private static DownloadResource getDownloadResFromCFG(String userId,
			String object_filepath) {
		DownloadResource res = null;
		String result = null;
		String path = DownloadUtil.getDownloadPath(userId)
				+ File.separatorChar
				+ new File(object_filepath).getName()
				+ ".cfg";
		// step1.读取配置文件内容
		result = FileHandlerUtil.readFile(path);
		// A missing file and an empty file both yield null, which the caller treats as a corrupt
		// config.
		if (result == null || result.equals("")) {
			return null;
		}
		// step2.将json配置文件中保存的信息读取到资源对象
		try {
			JSONObject jsonObject = new JSONObject(result);
			res = new DownloadResource();
			// The keys url, filesize, localpath and completesize must match those written when
			// progress is saved.
			res.setUrl(jsonObject.getString("url"));
			res.setFileSize(jsonObject.getLong("filesize"));
			res.setFilepath(jsonObject.getString("localpath"));
			res.setCompleteSize(jsonObject.getLong("completesize"));
		} catch (JSONException e) {
			e.printStackTrace();
			LogTag.w(TAG, e.getMessage() + "");
		}
		return res;
	}

	public static int getState() {
		return state;
	}

	public static void setState(int state) {
		DownloadFileGroupsManager.state = state;
	}

}
