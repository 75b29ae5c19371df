package com.galvovex.dps.utils.download.downloadgroup;

/**
 * Every file of a download group has been handled.
 */
public interface DownloadAllFinishedListener {
	void finishAll();
}
