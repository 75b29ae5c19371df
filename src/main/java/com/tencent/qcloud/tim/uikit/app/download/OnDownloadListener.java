/*
 * Callbacks for a download: start, percent progress, finish and error.
 */
package com.tencent.qcloud.tim.uikit.app.download;

public interface OnDownloadListener {
    //开始
    void onStart();
    //完成
    void onFinish();
    //进度
    void onProgress(int progress);
    //错误
    void onError();
}
