package com.galvovex.dps.utils.download;

/**
 * States of one download as its item shows them.
 */
public interface DownloadListener {
	void beginDownload();

	void waiting();

	/** rate is the percent done. */
	void downloading(int rate);

	void pause();

	void finishDownload(String path);

	/** errorCode is one of DownloadFileManager's *_FLAG codes. */
	void error(int errorCode);
}
