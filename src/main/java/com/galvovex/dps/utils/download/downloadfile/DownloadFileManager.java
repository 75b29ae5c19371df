/*
 * Coordinates file downloads keyed by URL through three shared static queues (running, waiting in
 * startQueue, and paused), a map of the DownloaderTask running each URL, and weakly held progress
 * listeners. startDownload acts as a toggle: a running URL is paused, a paused URL resumes or
 * waits, a waiting URL is paused, and a new URL starts or waits. downloadNext starts the oldest
 * waiting entry when a running slot is free, and the pause and error paths call it. setContext
 * must run before initWorkspace or startDownload, because they use the context and the database it
 * creates. Progress comes from in-memory sizes or from a per-file ".cfg" JSON record under the
 * user's download path.
 */
package com.galvovex.dps.utils.download.downloadfile;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.download.DownloadListener;
import com.galvovex.dps.utils.download.DownloadResource;
import com.galvovex.dps.utils.download.DownloadUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件下载管理器
 */
public class DownloadFileManager {

    /**
     * Lazily created shared instance; all queues and settings are static, so every instance,
     * including ones made with the public constructor, works on the same state.
     */
    private static DownloadFileManager instance = null;

    /**
     * 获取下载管理器单例
     *
     * @return DownloadFileManager
     */
    public static synchronized DownloadFileManager getInstance() {
        // The method is synchronized, so two threads calling at once cannot each create an
        // instance.
        if (instance == null) {
            instance = new DownloadFileManager();
        }
        return instance;
    }

    //	下载任务
    public static Map<String, DownloaderTask> downloaders = new HashMap<String, DownloaderTask>();
    /**
     * Listeners are held through WeakReference, so registering one does not keep it alive;
     * getListenerMap skips entries whose referent has been collected.
     */
    private static Map<String, WeakReference<DownloadListener>> listenerMap = new HashMap<String, WeakReference<DownloadListener>>();

    /**
     * 同时开启最大下载数
     */
    private static final int DOWNLOAD_MAX = 1;
    //	正在下载队列，同时可以下载的最大队列数
    public static Map<String, DownloadResource> downloadingQueue = new LinkedHashMap<String, DownloadResource>(DOWNLOAD_MAX);
    //	等待下载队列
    public static Map<String, DownloadResource> startQueue = new LinkedHashMap<String, DownloadResource>();
    //	暂停下载队列
    static public Map<String, DownloadResource> pauseQueue = new LinkedHashMap<String, DownloadResource>();

    //	文件下载的工作空间
    public static String downloadTempPath = null;
    //	记录当前用户
    public static String userId = null;


    /**
     * Set only by setContext; initWorkspace reads shared preferences through it, so it must be
     * non-null before the first download call.
     */
    public static Context mContext;

    //	保存用户信息的配置文件
    private static SharedPreferences sp;
    //	数据库操作对象
    public static TextBookSQLiteDatabase mSqLiteDatabase;

    //	无错误
    public static final int All_RIGHT = 0x0000;
    //	网络异常错误
    public static final int BAD_NETWORK_FLAG = 0x0001;
    /**
     * Each *_FLAG code is paired with the message declared after it, and getErrorMsgFromErrorCord
     * maps the code to that text.
     */
    public static final String BAD_NETWORK = "网络连接异常!";
    //	下载失败
    public static final int UNUSED_URL_FLAG = 0x0002;
    public static final String UNUSED_URL = "下载失败";
    //	请求超时
    public static final int TIME_OUT_FLAG = 0x0003;
    public static final String TIME_OUT = "请求超时";
    //	无可用存储空间
    public static final int UN_AVAIL_DISK_SPACE = 0x0004;
    public static final String UN_AVAIL_SPACE = "本地存储空间不足";
    //	应用内升级失败
    public static final int FILE_HANDLER_ERROR_FLAG = 0x0005;
    /**
     * Message for FILE_HANDLER_ERROR_FLAG; the "\n" splits it into a title line and an explanation
     * line.
     */
    public static final String FILE_HANDLER_ERROR = "更新失败!\n应用内升级失败，建议您通过应用宝或开放云书院网站下载安装新版本.";
    //	自动下载开关
    public static boolean isAutoDownload = true;
    //	暂停当前任务后是否继续下一个下载任务
    public static boolean isNext = false;

    /**
     * The constructor does nothing, since all working state is static and set up by setContext and
     * initWorkspace.
     */
    public DownloadFileManager() {
    }

    /**
     * 刷新listener，并回报当前的下载状态和进度
     *
     * @return listener为null时返回false
     */
    public boolean refreshListener(String url, String saveFileName, DownloadListener listener) {
        // Registers the listener for the URL, replacing any earlier one. It then replays the
        // current state: beginDownload for a running URL or waiting for a queued one, followed by
        // a progress value.
        if (listener != null) {
            putListener(url, new WeakReference<DownloadListener>(listener));
            // With no save file name the listener is only registered and no state or progress is
            // reported.
            if (saveFileName == null)
                return true;
            if (downloadingQueue.containsKey(url)) {
                listener.beginDownload();
                int progress = getProgressByMemory(downloadingQueue, url);
                // A value below 1 from memory, for example when the file size is not yet known,
                // falls back to the saved .cfg record so progress from an earlier session still
                // shows.
                if (progress < 1) {
                    progress = getProgressByFile(saveFileName);
                }
                listener.downloading(progress);
            } else if (startQueue.containsKey(url)) {
                listener.waiting();
                int progress = getProgressByMemory(startQueue, url);
                if (progress < 1) {
                    progress = getProgressByFile(saveFileName);
                }
                listener.downloading(progress);
            } else {
                // Paused or unknown URLs report only the progress read from the .cfg file, which
                // is 0 if no record exists.
                listener.downloading(getProgressByFile(saveFileName));
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the whole percentage held in the queue's resource, truncated. For example, 512 of
     * 2048 bytes gives 25. It returns 0 when the URL is absent or the file size is not positive.
     */
    private int getProgressByMemory(Map<String, DownloadResource> Queue, String url) {
        DownloadResource res = Queue.get(url);
        if (res == null || res != null && res.getFileSize() <= 0) {
            return 0;
        }
        long filesize = res.getFileSize();
        long completeSize = res.getCompleteSize();
        if (filesize <= 0) {
            return 0;
        }
        double p = (completeSize * 100.0) / (filesize * 1.0);
        return (int) p;
    }

    /**
     * 根据本地下载原数据文件来判断文件的下载进度
     *
     * @param saveFileName
     * @return
     */
    private int getProgressByFile(String saveFileName) {
        // An unset user or the default "admin" triggers a re-read of the stored user so the path
        // below points at that user's directory.
        if (userId == null || userId.equals("") || userId.equals("admin")) {
            initWorkspace();
        }
        // The config name is the base name of the save file plus ".cfg", so "/a/b/book.pdf" maps
        // to "book.pdf.cfg" in the user's download path.
        String config = DownloadUtil.getDownloadPath(userId) + File.separatorChar + new File(saveFileName).getName() + ".cfg";

        String originFile = FileHandlerUtil.readFile(config);
        // A missing or empty record means no progress is known, giving 0.
        if (originFile == null || originFile.equals("")) {
            return 0;
        }

        JSONObject json = null;
        try {
            json = new JSONObject(originFile);
            long completeSize = json.getLong("completesize");
            long filesize = json.getLong("filesize");
            if (filesize <= 0) {
                return 0;
            }
            // Uses long integer arithmetic with truncation. For example, completesize 1500 and
            // filesize 4000 give 150000 / 4000 = 37.
            return (int) ((completeSize * 100) / filesize);
        } catch (JSONException e) {
            // 文件损坏
            return 0;
        }

    }

    /**
     * 设置上下文
     *
     * @param context
     */
    public static void setContext(Context context) {
        // The database is created only on the first call; later calls swap the context but keep
        // the existing database object.
        DownloadFileManager.mContext = context;
        if (mSqLiteDatabase == null) {
            mSqLiteDatabase = new TextBookSQLiteDatabase(DownloadFileManager.mContext);
        }
    }

    /**
     * Reads "user_id" from the private "data" preferences, falling back to "admin", and points
     * downloadTempPath at that user's download directory. It fails if setContext has not supplied
     * a context.
     */
    public void initWorkspace() {
        if (sp == null) {
            sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        userId = sp.getString("user_id", "admin");
        downloadTempPath = DownloadUtil.getDownloadPath(userId);
    }

    /**
     * Returns true when a paused or new URL is started or queued. It returns false when the file
     * already exists, and when a running or waiting URL is switched to paused.
     */
    public boolean startDownload(String downloadURL, String saveFileName, DownloadListener listener) {
        if (userId == null || userId.equals("") || userId.equals("admin")) {
            initWorkspace();
        }

        // An existing save file counts as already downloaded: the book row gets status 0, the
        // listener receives finishDownload, and no task is created.
        if (new File(saveFileName).exists()) {
            mSqLiteDatabase.updateDownBookByUrl(downloadURL, 0);
            if (listener != null) {
                listener.finishDownload(saveFileName);
            }
            return false;
        } else {
            // Creates the parent directories up front so the task has somewhere to write the file.
            File f = new File(saveFileName).getParentFile();
            if (!f.exists()) {
                f.mkdirs();
            }
        }

        // All four maps are locked, with downloadingQueue first, so the queue checks and moves
        // below happen as one step for other threads using these locks.
        synchronized (downloadingQueue) {
            synchronized (pauseQueue) {
                synchronized (startQueue) {
                    synchronized (downloaders) {
                        boolean result = false;

                        // A second start on a running URL acts as pause; result stays false and
                        // the new listener is not registered.
                        if (downloadingQueue.containsKey(downloadURL)) {
                            pauseDownload(downloadURL);
                        } else if (pauseQueue.containsKey(downloadURL)) {
                            // 移除任务线程不存在，或者任务已完成的正在下载的队列
                            Set<String> tks = downloadingQueue.keySet();
                            // Entries whose task is no longer in downloaders are pruned first so a
                            // finished download does not keep its slot.
                            for (String key : tks) {
                                if (!downloaders.containsKey(key)) {
                                    downloadingQueue.remove(key);
                                }
                            }
                            // With DOWNLOAD_MAX at 1, a paused URL resumes immediately only when
                            // nothing else is running.
                            if (downloadingQueue.size() < DOWNLOAD_MAX) {// 正在下载队列没有满
                                DownloadResource res = pauseQueue.get(downloadURL);
                                pauseQueue.remove(downloadURL);// 取消暂停队列中的资源

                                // The paused DownloadResource object is reused, so any sizes it
                                // recorded carry into the new task.
                                DownloaderTask task = new DownloaderTask(res);    // 构造新下载任务
                                downloadingQueue.put(downloadURL, res);// 加入到正在下载队列中
                                if (listener != null) {
                                    putListener(downloadURL, new WeakReference<DownloadListener>(listener));
                                }
                                downloaders.put(downloadURL, task);
                                task.start();
                            } else {// 进入等待队列
                                // No free slot: the entry moves from paused to waiting and its
                                // book row gets status 1, which marks it as waiting per the
                                // comment below.
                                startQueue.put(downloadURL, pauseQueue.remove(downloadURL));
                                // 1: 等待下载
                                mSqLiteDatabase.updateDownBookByUrl(downloadURL, 1);
                                if (listener != null) {
                                    putListener(downloadURL, new WeakReference<DownloadListener>(listener));
                                    listener.waiting();
                                }
                            }
                            result = true;
                        } else if (startQueue.containsKey(downloadURL)) { // 移入暂停队列
                            // A waiting URL started again is moved to paused; the listener is told
                            // pause and then unregistered.
                            pauseQueue.put(downloadURL, startQueue.remove(downloadURL));
                            if (listener != null) {
                                listener.pause();
                            }
                            clearListener(downloadURL);
                        } else {      // 新任务
                            // 移除任务线程不存在，或者任务已完成的正在下载的队列
                            Set<String> tks = downloadingQueue.keySet();
                            for (String key : tks) {
                                if (!downloaders.containsKey(key)) {
                                    downloadingQueue.remove(key);
                                }
                            }
                            if (downloadingQueue.size() < DOWNLOAD_MAX) {// 正在下载队列没有满
                                // A new URL gets a fresh resource and either starts now or joins
                                // the end of the waiting queue, following the same slot rule as a
                                // resume.
                                DownloadResource downloadRes = new DownloadResource(downloadURL, saveFileName);
                                DownloaderTask task = new DownloaderTask(downloadRes);    // 构造新下载任务
                                downloadingQueue.put(downloadRes.getUrl(), downloadRes);// 加入到正在下载队列中

                                if (listener != null) {
                                    putListener(downloadURL, new WeakReference<DownloadListener>(listener));
                                }
                                downloaders.put(downloadURL, task);
                                task.start();
                            } else {// 进入等待队列
                                DownloadResource downloadRes = new DownloadResource(downloadURL, saveFileName);
                                startQueue.put(downloadURL, downloadRes);
                                // 1: 等待下载
                                mSqLiteDatabase.updateDownBookByUrl(downloadURL, 1);
                                if (listener != null) {
                                    putListener(downloadURL, new WeakReference<DownloadListener>(listener));
                                    listener.waiting();
                                }
                            }
                            result = true;
                        }
                        return result;
                    }
                }
            }
        }
    }

    /**
     * 暂停下载
     *
     * @param downloadURL
     */
    public void pauseDownload(String downloadURL) {
        // Only signals an unfinished task to stop and leaves the queue maps unchanged itself. The
        // downloadNext call then starts a waiting entry only if pruning has freed the slot.
        synchronized (downloadingQueue) {
            synchronized (downloaders) {
                if (downloadingQueue.containsKey(downloadURL)) {
                    DownloaderTask task = downloaders.get(downloadURL);
                    if (task != null && !task.isFinish()) {
                        task.stopDownload();
                    }
                }
                downloadNext();
            }
        }
    }

    /**
     * 暂停所有正在下载和等待下载的任务
     */
    public void pauseAllDownload() {
        // Running tasks are stopped after their listener is told pause; waiting entries are then
        // moved to paused. Paused entries are left as they are.
        synchronized (downloadingQueue) {
            synchronized (downloaders) {
                if (downloadingQueue != null && downloadingQueue.size() > 0) {
                    Map<String, DownloadResource> tempDownQueue = new LinkedHashMap<String, DownloadResource>(DOWNLOAD_MAX);
                    // Iterates a copy of the running queue rather than the live map.
                    tempDownQueue.putAll(downloadingQueue);
                    for (String key : tempDownQueue.keySet()) {
                        DownloaderTask task = downloaders.get(key);
                        if (task != null && !task.isFinish()) {
                            DownloadListener listener = null;
                            WeakReference<DownloadListener> rx = listenerMap.get(key);
                            if (rx != null) {
                                listener = listenerMap.get(key).get();
                                if (listener != null) {
                                    listener.pause();
                                }
                            }
                            task.stopDownload();
                        }
                    }
                }

                if (startQueue != null && startQueue.size() > 0) {
                    Map<String, DownloadResource> tempStartQueue = new LinkedHashMap<String, DownloadResource>(DOWNLOAD_MAX);
                    // A copy is iterated because the loop removes each key from startQueue while
                    // moving it.
                    tempStartQueue.putAll(startQueue);
                    for (String key : tempStartQueue.keySet()) {
                        // Waiting entries move to paused in their queue order, and each listener
                        // is unregistered once it has been told pause.
                        pauseQueue.put(key, startQueue.remove(key));
                        DownloadListener listener = null;
                        WeakReference<DownloadListener> rx = listenerMap.get(key);
                        if (rx != null) {
                            listener = listenerMap.get(key).get();
                            if (listener != null) {
                                listener.pause();
                            }
                        }
                        clearListener(key);
                    }
                }
            }
        }
    }

    /**
     * Unlike startDownload, calling this on a URL that is already running or waiting leaves it
     * unchanged and returns true. Paused and new URLs go through startDownload, and a null URL or
     * file name returns false.
     */
    public boolean startDownloadBook(String downloadURL, String saveFileName, DownloadListener listener) {
        if ((downloadURL != null) && (saveFileName != null)) {
            if (downloadingQueue.containsKey(downloadURL) || startQueue.containsKey(downloadURL)) {
                return true;
            } else {
                return startDownload(downloadURL, saveFileName, listener);
            }
        }
        return false;
    }

    /**
     * Moves a running URL to paused when its task must stop unexpectedly. The task entry is
     * removed, the live listener is told pause and unregistered, and the next waiting entry may
     * start.
     */
    protected void pushDownloadByException(String downloadURL) {
        synchronized (downloadingQueue) {
            synchronized (pauseQueue) {
                synchronized (downloaders) {
                    if (downloadingQueue.containsKey(downloadURL)) {
                        // 停止未完成的下载任务，并移入暂停队列
                        if (downloaders.get(downloadURL) != null) {
                            DownloaderTask task = downloaders.get(downloadURL);
                            // A task that has already finished is left alone, and the early return
                            // also skips downloadNext.
                            if (task.isFinish()) {
                                return;
                            }
                            task.stopDownload();
                            downloaders.remove(downloadURL);
                        }
                        // The entry is moved even when no task was recorded for the URL.
                        pauseQueue.put(downloadURL, downloadingQueue.remove(downloadURL));

                        // getListenerMap contains only listeners not yet collected, so a collected
                        // one simply receives no pause call.
                        DownloadListener listener = getListenerMap().get(downloadURL);
                        if (listener != null) {
                            listener.pause();
                        }
                        clearListener(downloadURL);
                    }
                    downloadNext();
                }
            }
        }
    }

    /**
     * 与pushDownloadByException相同，但仅在isNext为true时才继续下一个下载任务。
     */
    protected void pushDownloadByExceptionNoNext(String downloadURL) {
        // Same steps as pushDownloadByException, except the waiting queue advances only when
        // isNext is true.
        synchronized (downloadingQueue) {
            synchronized (pauseQueue) {
                synchronized (downloaders) {
                    if (downloadingQueue.containsKey(downloadURL)) {
                        // 停止未完成的下载任务，并移入暂停队列
                        if (downloaders.get(downloadURL) != null) {
                            DownloaderTask task = downloaders.get(downloadURL);
                            if (task.isFinish()) {
                                return;
                            }
                            task.stopDownload();
                            downloaders.remove(downloadURL);
                        }
                        pauseQueue.put(downloadURL, downloadingQueue.remove(downloadURL));

                        DownloadListener listener = getListenerMap().get(downloadURL);
                        if (listener != null) {
                            listener.pause();
                        }
                        clearListener(downloadURL);
                    }
                    if (isNext)
                        downloadNext();
                }
            }
        }
    }

    /**
     * Locks the instance and then the running, waiting and task maps. It prunes running entries
     * that have no task, then starts at most one waiting entry if a slot is free.
     */
    public synchronized void downloadNext() {
        synchronized (downloadingQueue) {
            synchronized (startQueue) {
                synchronized (downloaders) {
                    // 删除已完成任务的正在下载队列
                    Set<String> tks = downloadingQueue.keySet();
                    for (String key : tks) {
                        if (!downloaders.containsKey(key)) {
                            downloadingQueue.remove(key);
                        }
                    }
                    // For example, if nothing is running and startQueue holds A then B, A starts
                    // and B keeps waiting; no listener or database status is updated here.
                    if (downloadingQueue.size() < DOWNLOAD_MAX && startQueue.size() > 0) {
                        // 弹出最早的等待任务，启动下载
                        //LinkedHashMap----按照插入序排序
                        String key = startQueue.keySet().iterator().next();
                        // LinkedHashMap iterates in insertion order, so the first key is the
                        // oldest waiting entry.
                        DownloadResource res = startQueue.remove(key);

                        DownloaderTask task = new DownloaderTask(res);
                        downloadingQueue.put(res.getUrl(), res);
                        downloaders.put(res.getUrl(), task);
                        task.start();
                    }
                }
            }
        }

    }

    public void clearListener(String url) {
        synchronized (listenerMap) {
            listenerMap.remove(url);
        }
    }

    /**
     * One listener per URL; putting a new one replaces the previous reference.
     */
    public void putListener(String url, WeakReference<DownloadListener> listener) {
        synchronized (listenerMap) {
            listenerMap.put(url, listener);
        }
    }

    /**
     * Drops the URL from the running queue, the task map and the listener map. It does not touch
     * the waiting or paused queues and does not call downloadNext.
     */
    public void clearByRes(DownloadResource resource) {
        if (null != resource) {
            synchronized (downloadingQueue) {
                synchronized (downloaders) {
                    String url = resource.getUrl();
                    downloadingQueue.remove(url);
                    downloaders.remove(url);
                    clearListener(url);
                    LogTag.i("执行下载完成清除操作", "执行下载完成清除操作");
                }
            }
        }
    }

    private synchronized void clearAllListener() {
        synchronized (listenerMap) {
            listenerMap.clear();
        }
    }

    /**
     * Stops the running tasks, empties every queue, task entry and listener, and clears userId.
     */
    public void closeDownloadTask() {
        for (String key : downloadingQueue.keySet()) {
            String strUrl = null;
            if (downloadingQueue.get(key) != null) {
                strUrl = downloadingQueue.get(key).getUrl();
            }
            // The task is looked up by the resource's own URL and stopped only if one is present.
            DownloaderTask task = downloaders.remove(strUrl);
            if (task != null) {
                task.stopDownload();
            }
        }
        downloadingQueue.clear();
        for (String key : startQueue.keySet()) {
            String strUrl = null;
            if (startQueue.get(key) != null) {
                strUrl = startQueue.get(key).getUrl();
            }
            downloaders.remove(strUrl);
        }
        startQueue.clear();
        for (String key : pauseQueue.keySet()) {
            String strUrl = null;
            if (startQueue.get(key) != null) {
                strUrl = startQueue.get(key).getUrl();
            }
            downloaders.remove(strUrl);
        }
        // Any task entries still left are removed without being stopped.
        downloaders.clear();
        pauseQueue.clear();

        clearAllListener();
        // A null userId makes the next startDownload or progress lookup call initWorkspace again.
        userId = null;
    }

    /**
     * Returns a new map of strong references to the listeners still alive. Collected entries are
     * only logged and stay in listenerMap until cleared.
     */
    public static Map<String, DownloadListener> getListenerMap() {
        Map<String, DownloadListener> listeners = new HashMap<String, DownloadListener>();
        synchronized (listenerMap) {
            for (Map.Entry<String, WeakReference<DownloadListener>> entry : listenerMap.entrySet()) {
                if (entry.getValue() != null && entry.getValue().get() != null) {
                    listeners.put(entry.getKey(), entry.getValue().get());
                } else {
                    LogTag.d("DownloadFileManager", entry.getKey() + " 的监听被回收了！");
                }
            }
            return listeners;
        }
    }

    /**
     * True if the URL is in any of the running, waiting or paused queues.
     */
    public boolean isInTaskQueue(String url) {
        synchronized (downloadingQueue) {
            synchronized (startQueue) {
                synchronized (pauseQueue) {
                    if (downloadingQueue.containsKey(url)) {
                        return true;
                    } else if (startQueue.containsKey(url)) {
                        return true;
                    } else if (pauseQueue.containsKey(url)) {
                        return true;
                    }
                    return false;
                }
            }
        }
    }

    /**
     * Re-reads the workspace on every call, then deletes "<url>.cfg" using the argument as given.
     * This matches the file read by getProgressByFile only when the argument equals the save
     * file's base name.
     */
    public void removeDownloadResCFG(String url) {
        initWorkspace();
        String configFile = DownloadUtil.getDownloadPath(userId) + File.separatorChar + url + ".cfg";
        File tempCfg = new File(configFile);
        if (tempCfg.exists()) {
            tempCfg.delete();
        }
    }

    //根据错误码获取相应的报错信息
    public static String getErrorMsgFromErrorCord(int mErrorCord) {
        // Unrecognised codes, including All_RIGHT, give "下载失败", the same text as UNUSED_URL.
        String mErrorMsg = "下载失败";
        switch (mErrorCord) {
            case DownloadFileManager.BAD_NETWORK_FLAG:
                mErrorMsg = DownloadFileManager.BAD_NETWORK;
                break;
            case DownloadFileManager.UNUSED_URL_FLAG:
                mErrorMsg = DownloadFileManager.UNUSED_URL;
                break;
            case DownloadFileManager.TIME_OUT_FLAG:
                mErrorMsg = DownloadFileManager.TIME_OUT;
                break;
            case DownloadFileManager.UN_AVAIL_DISK_SPACE:
                mErrorMsg = DownloadFileManager.UN_AVAIL_SPACE;
                break;
            case DownloadFileManager.FILE_HANDLER_ERROR_FLAG:
                mErrorMsg = DownloadFileManager.FILE_HANDLER_ERROR;
                break;
            default:

                break;
        }
        return mErrorMsg;
    }
}
