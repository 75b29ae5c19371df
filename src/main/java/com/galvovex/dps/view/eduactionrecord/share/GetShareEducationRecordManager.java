/*
 * Asks the server for the shared records of one user, book and page, and drops each entry already
 * stored locally at the same or a newer version. It then downloads the icon zip of every remaining
 * entry that has one and turns each zip into an EducationRecord appended to the caller's list.
 * getShareRecord guards the work with the static state flag and runs it on a new thread.
 * doGetShareRecord filters entries through checkDatasource and isInsideDirectory, and
 * registListener supplies the per-zip unpacking. The caller learns the outcome only through
 * OnFinishGetShareData, always after state is back to FINISHED.
 */
package com.galvovex.dps.view.eduactionrecord.share;

import android.content.Context;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.decompress.zip.ZipDecompression;
import com.galvovex.dps.utils.download.DownloadListener;
import com.galvovex.dps.utils.download.downloadgroup.DownloadAllFinishedListener;
import com.galvovex.dps.utils.download.downloadgroup.DownloadFileGroupsManager;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.sync.HttpRequestManager;
import com.galvovex.dps.view.eduactionrecord.ui.EducationRecordDialog;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetShareEducationRecordManager {

    private static final String TAG = "GetShareEducationRecord";
    /**
     * Meta key under which each downloaded record keeps the url value of its server entry.
     */
    public static final String ZIPURL = "zipurl";
    private static final String ICONURL = "iconurl";
    private static final String URL = "url";

    public static final int GETSHARESTATE = 0;
    public static final int FINISHED = 1;
    /**
     * Static guard shared by every call: GETSHARESTATE while a fetch runs, FINISHED otherwise.
     * Every exit of doGetShareRecord resets it before the callback runs, either directly or in
     * finishAll. Without that reset, each later call would only log.
     */
    public static int state = FINISHED;

    /**
     * Synchronized, so two calls cannot both see FINISHED; the flag is flipped before the thread
     * starts. A call made while a fetch runs returns without invoking onFinishGetShareData, so
     * that caller gets no callback.
     */
    public static synchronized void getShareRecord(final Context context, final List<EducationRecord> listRecord,
                                                   final String userId, final String bookId, final int pageNum, final EducationRecordDialog.OnFinishGetShareData onFinishGetShareData) {
        if (state == FINISHED) {
            state = GETSHARESTATE;
            new Thread(new Runnable() {

                @Override
                public void run() {

                    // The icon folder for this user and book is emptied before each fetch, so
                    // every icon folder left afterwards comes from this fetch.
                    FileHandlerUtil.deleteDirectory(EducationRecordUtil.getICONFileDownloadManager(userId, bookId));
                    doGetShareRecord(context, listRecord, userId, bookId, pageNum,
                            onFinishGetShareData);

                }
            }).start();
        } else {
            LogTag.i(TAG, "正在下载分享缩略图包，请等待。。。");
        }

    }

    /**
     * Runs on the worker thread. A null response, a non-200 status, unparseable JSON or any
     * exception while walking the array all end in onFailedGetData. An empty result ends in
     * onFinishGetData.
     */
    private static void doGetShareRecord(Context context,
                                                      List<EducationRecord> listRecord, String userId, String bookId,
                                                      int pageNum, EducationRecordDialog.OnFinishGetShareData onFinishGetShareData) {

        StringBuffer url = new StringBuffer();
        url.append(Formater.formatUrl(DPSApplication.cloudStorageIPAddress, "cloudstore/share"));
        url.append("?"+"type=getshare");
        url.append("&"+"userid=" + userId);
        // Only bookId passes through addAndroidVersion; userid and pagenum are sent as given.
        url.append("&"+"bookid=" + HttpRequestManager.addAndroidVersion(bookId) );
        url.append("&"+"pagenum=" + pageNum);
        HttpResponse httpResponse = null;
        try {
            httpResponse = HttpRequestManager.doHttpPostRequest(url.toString(), null);
            if (httpResponse == null) {
                state = FINISHED;
                onFinishGetShareData.onFailedGetData("网络异常");
                return;
            }
            if (httpResponse.getStatusLine().getStatusCode() != 200) {
                state = FINISHED;
                onFinishGetShareData.onFailedGetData("网络异常");
                return;
            }
            HttpEntity entity = httpResponse.getEntity();
            String resultValue = null;
            try {
                resultValue = EntityUtils.toString(entity);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An empty body or an empty array counts as success with nothing shared. The list is
            // left untouched.
            if (resultValue == null || resultValue.equals("") || resultValue.equals("[]")) {
                state = FINISHED;
                onFinishGetShareData.onFinishGetData();
                return;
            }
            LogTag.i(TAG, "获取分享列表--" + resultValue);
            LogTag.i("获取分享记录", "解析获取的分享记录");
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(resultValue);
            } catch (JSONException e) {
                state = FINISHED;
                e.printStackTrace();
                onFinishGetShareData.onFailedGetData("网络异常");
                return;
            }
            try {
                LogTag.i("获取分享记录", "遍历解析到的" + jsonArray.length() + "条json数据");
                JSONObject jsonObject;
                // Both maps are keyed by iconurl: urlFileMap gives the local zip path,
                // downloadListenerMap the listener that unpacks it. Two entries with the same
                // iconurl keep only the later path and listener.
                Map<String, String> urlFileMap = new HashMap<String, String>();
                HashMap<String, DownloadListener> downloadListenerMap = new HashMap<String, DownloadListener>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = null;
                    try {
                        jsonObject = (JSONObject) jsonArray.get(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // id, version and url are required. A missing one throws JSONException, which
                    // the catch below turns into onFailedGetData for the whole fetch, not just
                    // this entry.
                    String id = jsonObject.getString("id");
                    long version = jsonObject.getLong("version");
                    // Example: a local copy with timeCreated 100 and server version 150 is deleted
                    // and the entry fetched again. With a server version of 100 the entry is
                    // skipped.
                    if (checkDatasource(context, listRecord, id, version)) {
                        continue;
                    }
                    // optString gives an empty string when iconurl is absent, so such an entry is
                    // not downloaded.
                    String iconurl = jsonObject.optString(ICONURL);

                    String url2 = jsonObject.getString(URL);
                    if (iconurl != null && !iconurl.equals("")) {
                        // The zip is saved as iconDir/id.zip and later unpacked into iconDir/id,
                        // so the id decides both paths.
                        String name = id + ".zip";
                        String iconDir = EducationRecordUtil.getICONFileDownloadManager(userId, bookId);
                        StringBuilder path = new StringBuilder();
                        path.append(iconDir);
                        path.append(File.separatorChar);
                        path.append(name);
                        // Both paths must resolve strictly inside iconDir. An id such as ../x
                        // resolves beside iconDir, and that entry is skipped with a warning.
                        if (!isInsideDirectory(iconDir, iconDir + File.separatorChar + id)
                                || !isInsideDirectory(iconDir, path.toString())) {
                            LogTag.w(TAG, "分享记录id无效: " + id);
                            continue;
                        }
                        urlFileMap.put(iconurl,path.toString());
                        registListener(listRecord, iconurl, url2, downloadListenerMap);
                    }
                }
                // With nothing to download, state is released and onFinishGetData is called.
                if (urlFileMap.size() > 0) {
                    // state stays GETSHARESTATE while the downloads run; the reset and
                    // onFinishGetData happen in finishAll.
                    DownloadFileGroupsManager.startDownload(userId, urlFileMap, downloadListenerMap, new DownloadAllFinishedListener() {

                        @Override
                        public void finishAll() {
                            state = FINISHED;
                            onFinishGetShareData.onFinishGetData();
                        }
                    });
                } else {
                    state = FINISHED;
                    onFinishGetShareData.onFinishGetData();
                }
            } catch (Exception e) {
                e.printStackTrace();
                state = FINISHED;
                onFinishGetShareData.onFailedGetData("网络异常");
                return;
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            LogTag.i(TAG, "请求分享的衍生数据出问题");
            state = FINISHED;
            onFinishGetShareData.onFailedGetData("网络异常");
        } catch (IOException e) {
            e.printStackTrace();
            LogTag.i(TAG, "请求分享的衍生数据出问题");
            state = FINISHED;
            onFinishGetShareData.onFailedGetData("网络异常");
        } catch (Exception e) {
            e.printStackTrace();
            LogTag.w(TAG, "请求分享的衍生数据出问题");
            state = FINISHED;
            onFinishGetShareData.onFailedGetData("网络异常");
        }

    }

    /**
     * Compares canonical paths, so .. segments are resolved first. The target must start with base
     * plus a separator, so base /d/icons accepts /d/icons/abc.zip but rejects /d/icons itself and
     * /d/iconsX/a. An IOException while resolving gives false.
     */
    private static boolean isInsideDirectory(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The listener unzips next to the zip, deletes the zip and parses the first file whose name
     * contains .json. It then marks the record shared, stores url2 under ZIPURL and appends the
     * record to listRecord. A missing JSON file or an unparseable record deletes the folder and
     * adds nothing.
     */
    private static void registListener(final List<EducationRecord> listRecord,
                                       final String iconurl, final String url2,
                                       Map<String, DownloadListener> downloadListenerMap) {
        downloadListenerMap.put(iconurl, new DownloadListener() {

            @Override
            public void finishDownload(String path) {
                JSONObject jsonObject;
                // 解压
                int indexOf = path.lastIndexOf(".");
                String substring = path.substring(0, indexOf);
                FileHandlerUtil.createNewDirectory(substring);
                try {
                    // A failed unzip is only logged; the folder is still scanned, and a missing
                    // JSON file ends the work there.
                    ZipDecompression.decompression(path, substring);
                } catch (IOException e) {
                    LogTag.i(TAG, "" + e.getMessage());
                }
                new File(path).delete();
                // 查找json文件
                File file1 = new File(substring);
                String[] listFile = file1.list();
                String datasourcename = null;
                // File.list has no fixed order, so among several names containing .json the first
                // one listed is used.
                for (String fileName : listFile) {
                    if (fileName.contains(".json")) {
                        datasourcename = fileName;
                        break;
                    }
                }
                if (datasourcename == null) {
                    FileHandlerUtil.deleteDirectory(substring);
                    return;
                }
                // 生成educationrecord对象
                EducationRecord record = EducationRecordUtil.jsonToEducationRecord(FileHandlerUtil
                        .readFile(substring + File.separatorChar + datasourcename));
                if (record == null) {
                    FileHandlerUtil.deleteDirectory(substring);
                    return;
                }
                // 添加shareState
                record.setShareState(1);
                String meta = record.getMeta();
                // Meta that is missing or not valid JSON is replaced by an object holding only
                // ZIPURL. Valid meta keeps its other keys.
                if (meta != null && !meta.equals("")) {
                    try {
                        jsonObject = new JSONObject(meta);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogTag.i(TAG, e.getMessage());
                        jsonObject = new JSONObject();
                    }
                } else {
                    jsonObject = new JSONObject();
                }
                try {
                    jsonObject.put(ZIPURL, url2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                record.setMeta(jsonObject.toString());
                // 添加地址
                record.setFilePath(substring + File.separatorChar + "recordIcon.png");
                // Entries are added from the download callback, so the list grows only as each zip
                // is handled.
                listRecord.add(record);
            }
        });
    }

    /**
     * Finds a local record with this id and compares its timeCreated with the server version
     * passed in as timecreated. An older local record gets share state 1, is deleted through
     * EducationRecordManager and removed from the list, and false is returned. An equal or newer
     * one returns true. No match or a null list gives false.
     */
    private static boolean checkDatasource(Context context,
                                           List<EducationRecord> listRecord, String id, long timecreated) {
        boolean flag = false;
        if (listRecord != null) {
            for (EducationRecord record : listRecord) {
                if (record.getId() != null && record.getId().equals(id)) {
                    long timeCreated = record.getTimeCreated();
                    if (timeCreated < timecreated) {
                        record.setShareState(1);
                        EducationRecordManager.delete(context, record);
                        listRecord.remove(record);

                    } else {
                        flag = true;
                    }
                    // Only the first match is handled. Breaking right after remove also keeps the
                    // for-each from stepping over a list it just changed.
                    break;
                }
            }
        }
        return flag;
    }

}
