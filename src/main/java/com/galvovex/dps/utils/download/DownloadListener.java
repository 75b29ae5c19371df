package com.galvovex.dps.utils.download;

/**
 * States of one download as its item shows them; a listener overrides the ones it shows.
 */
public abstract class DownloadListener {
	public void beginDownload() {
	}

	public void waiting() {
	}

	/** rate is the percent done. */
	public void downloading(int rate) {
	}

	public void pause() {
	}

	public void finishDownload(String path) {
	}

	/** errorCode is one of DownloadFileManager's *_FLAG codes. */
	public void error(int errorCode) {
	}
}
