/*
 * Transfers one group file on the pool thread that runs it. It reports begin, progress and result
 * straight to its listener on that same thread, not on the UI thread. A null listener is allowed
 * and simply hears nothing.
 */
package com.galvovex.dps.utils.download.downloadgroup;

import com.galvovex.dps.utils.download.DownloadListener;
import com.galvovex.dps.utils.download.DownloadResource;
import com.galvovex.dps.utils.download.DownloadUtil;

import java.io.File;

/**
 * Downloads one file of a group (run by the group's thread pool) and tells its listener.
 */
public class DownloadGroupTask implements Runnable {
	private final DownloadResource res;
	private final DownloadListener listener;
	private final String userId;

	public DownloadGroupTask(DownloadResource res, DownloadListener listener, String userId) {
		this.res = res;
		this.listener = listener;
		this.userId = userId;
	}

	@Override
	public void run() {
		String cfg = DownloadUtil.getDownloadPath(userId) + File.separatorChar + new File(res.getFilepath()).getName() + ".cfg";
		if (listener != null) listener.beginDownload();
		int result = DownloadUtil.transfer(res, cfg, new DownloadUtil.Progress() {
			public boolean onProgress(int percent) {
				if (listener != null) listener.downloading(percent);
				// Always continuing means this task can't be stopped mid-transfer, so transfer
				// never returns -1 here.
				return true;
			}
		});
		if (listener == null) return;
		// Zero is a finished file; any other result is one of DownloadFileManager's error flags.
		if (result == 0) listener.finishDownload(res.getFilepath());
		else listener.error(result);
	}
}
