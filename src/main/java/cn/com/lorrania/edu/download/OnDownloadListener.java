package cn.com.lorrania.edu.download;

/**
 * Download callbacks on the UI thread; a download ends in onFinish or onError. Same contract as
 * the IM module's listener, which it extends so one implementation serves both.
 */
public interface OnDownloadListener extends com.tencent.qcloud.tim.uikit.app.download.OnDownloadListener {
}
