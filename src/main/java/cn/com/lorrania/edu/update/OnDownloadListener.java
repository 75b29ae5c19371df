package cn.com.lorrania.edu.update;

/**
 * Callbacks for the start, progress and end of one download.
 */
public interface OnDownloadListener {

    /**
     * Callback when started.
     */
    void onStart();

    /**
     * Callback when updating progress.
     *
     * @param percent The percent.
     */
    void onProgress(int percent);

    /**
     * Callback when finished.
     */
    void onFinish();
}
