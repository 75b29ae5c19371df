/*
 * Downloads one remote file over HTTP GET into a local path on a background thread and reports to
 * an OnDownloadListener. onPreExecute reports the start. doInBackground streams the body through a
 * 1 MiB buffer and publishes whole percents as strings, which onProgressUpdate parses back. Then
 * either onPostExecute reports finish or, after a URL or IO failure cancels the task, onCancelled
 * reports the error.
 */
package com.tencent.qcloud.tim.uikit.app.download;

import android.os.AsyncTask;

import cn.com.lorrania.edu.net.ServerMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 描述：文档下载
 */
public class MyDownLoadAsyncTask extends AsyncTask<String,String,String> {
    private OnDownloadListener downloadListener;//回调
    private String resourceUrl;
    private String filePath;

    /**
     * The listener must be non-null, because every callback uses it without a check.
     */
    public MyDownLoadAsyncTask(String resourceUrl, String filePath, OnDownloadListener onDownloadListener) {
        this.resourceUrl=resourceUrl;
        this.filePath=filePath;
        this.downloadListener=onDownloadListener;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            URL url = new URL(ServerMap.map(resourceUrl));
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            //计算文件大小
            int fileLength = urlConnection.getContentLength();
            InputStream inputStream = urlConnection.getInputStream();
            FileOutputStream fileOutputStream = new FileOutputStream(new File(filePath));
            byte[] bytes = new byte[1024 * 1024];
            //已下载的字节数
            int total = 0;
            int len = 0;
            while ((len = inputStream.read(bytes)) > 0) {
                total += len;
                //UI进度，文件大小未知时不更新
                if (fileLength > 0) {
                    // The 100L makes the product a long, so total*100 cannot overflow int once
                    // more than about 21 MB is read; e.g. 1,048,576 bytes of 4,000,000 gives
                    // 104,857,600 / 4,000,000 = 26. It is skipped when getContentLength returns -1
                    // for an unknown size.
                    publishProgress("" + total * 100L / fileLength);
                }
                fileOutputStream.write(bytes, 0, len);
            }
            inputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();

        } catch (MalformedURLException e) {
            e.printStackTrace();
            // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so the
            // listener gets onError rather than onFinish; the null return is then unused.
            cancel(true);
        } catch (IOException e) {
            e.printStackTrace();
            cancel(true);
        }
        return null;
    }

    //开始下载
    @Override
    protected void onPreExecute() {
        //回调开始
        downloadListener.onStart();
        super.onPreExecute();
    }

    //取消下载
    @Override
    protected void onCancelled() {
        //回调失败
        downloadListener.onError();
        super.onCancelled();
    }

    //下载完成
    @Override
    protected void onPostExecute(String aVoid) {
        //下载完成回调
        downloadListener.onFinish();
        super.onPostExecute(aVoid);
    }

    //进度更新
    @Override
    protected void onProgressUpdate(String... values) {
        //回调进度
        downloadListener.onProgress(Integer.parseInt(values[0]));
    }
}
