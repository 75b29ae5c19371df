/*
 * Runs one resumable download on its own thread, hands the transfer to DownloadUtil.transfer, and
 * relays each state to the listener registered for the resource's URL in DownloadFileManager's
 * listener map. Every listener call is posted to the main looper, so listeners run on the UI
 * thread in posting order. stopDownload only sets a flag that the progress callback reads, so
 * stopping takes effect at the next chunk.
 */
package com.galvovex.dps.utils.download.downloadfile;

import android.os.Handler;
import android.os.Looper;

import com.galvovex.dps.utils.download.DownloadListener;
import com.galvovex.dps.utils.download.DownloadResource;
import com.galvovex.dps.utils.download.DownloadUtil;

import java.io.File;

/**
 * Downloads one book file for DownloadFileManager; its listener hears progress, finish or error
 * on the UI thread, and the next waiting download starts after it.
 */
public class DownloaderTask extends Thread {
	private final DownloadResource res;
	private final Handler ui = new Handler(Looper.getMainLooper());
	/**
	 * Written by the caller's thread and read on the download thread inside onProgress, hence
	 * volatile.
	 */
	private volatile boolean stopped;
	private volatile boolean finished;

	public DownloaderTask(DownloadResource res) {
		this.res = res;
	}

	public boolean isFinish() {
		return finished;
	}

	public void stopDownload() {
		stopped = true;
	}

	@Override
	public void run() {
		final DownloadFileManager manager = DownloadFileManager.getInstance();
		manager.initWorkspace();
		String cfg = DownloadUtil.getDownloadPath(DownloadFileManager.userId) + File.separatorChar
				+ new File(res.getFilepath()).getName() + ".cfg";
		post(new Call() {
			public void to(DownloadListener l) {
				l.beginDownload();
			}
		});
		final int result = DownloadUtil.transfer(res, cfg, new DownloadUtil.Progress() {
			public boolean onProgress(final int percent) {
				post(new Call() {
					public void to(DownloadListener l) {
						l.downloading(percent);
					}
				});
				// Returning false makes transfer return -1.
				return !stopped;
			}
		});
		finished = true;
		// A stopped transfer (-1) posts nothing more, so neither the listener nor downloadNext
		// runs for it.
		if (result < 0) return;
		ui.post(new Runnable() {
			public void run() {
				// The listener is looked up when the runnable runs, so a listener registered or
				// removed after the start is the one that gets the call.
				DownloadListener l = DownloadFileManager.getListenerMap().get(res.getUrl());
				manager.clearByRes(res);
				if (l != null) {
					if (result == 0) l.finishDownload(res.getFilepath());
					else l.error(result);
				}
				manager.downloadNext();
			}
		});
	}

	private interface Call {
		void to(DownloadListener l);
	}

	private void post(final Call call) {
		ui.post(new Runnable() {
			public void run() {
				DownloadListener l = DownloadFileManager.getListenerMap().get(res.getUrl());
				if (l != null) call.to(l);
			}
		});
	}
}
