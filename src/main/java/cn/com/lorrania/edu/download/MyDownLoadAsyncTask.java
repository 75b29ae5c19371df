package cn.com.lorrania.edu.download;

import cn.com.lorrania.edu.net.ServerMap;

/**
 * Document download (url to filePath) with progress, the IM module's task with the app's
 * server mapping applied to the URL.
 */
public class MyDownLoadAsyncTask extends com.tencent.qcloud.tim.uikit.app.download.MyDownLoadAsyncTask {

    public MyDownLoadAsyncTask(String resourceUrl, String filePath, OnDownloadListener onDownloadListener) {
        super(ServerMap.map(resourceUrl), filePath, onDownloadListener);
    }
}
