package com.galvovex.dps.utils.download;

import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.ReaderServer;
import com.galvovex.dps.utils.download.downloadfile.DownloadFileManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Download folders and the resumable HTTP transfer both download tasks use.
 */
public class DownloadUtil {

	/** The user's folder of unfinished downloads and their .cfg progress files. */
	public static String getDownloadPath(String userId) {
		File dir = new File(Constant.DOWNLOADSPATH + File.separator + userId);
		if (!dir.exists()) dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** Tells progress (percent) while transfer runs; returning false stops it. */
	public interface Progress {
		boolean onProgress(int percent);
	}

	/**
	 * Downloads res.url to res.filepath, resuming from res.completeSize bytes of the part file,
	 * and keeps {url, filesize, localpath, completesize} in cfgPath. Returns 0 when the file is
	 * complete, -1 when stopped, else an error flag of DownloadFileManager.
	 */
	public static int transfer(DownloadResource res, String cfgPath, Progress progress) {
		File target = new File(res.getFilepath());
		File part = new File(target.getPath() + ".part");
		if (target.getParentFile() != null) target.getParentFile().mkdirs();
		long done = part.exists() ? part.length() : 0;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(ReaderServer.map(res.getUrl())).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			if (done > 0) conn.setRequestProperty("Range", "bytes=" + done + "-");
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) return DownloadFileManager.UNUSED_URL_FLAG;
			if (code == HttpURLConnection.HTTP_OK) done = 0;
			long length = conn.getContentLength();
			res.setFileSize(length < 0 ? -1 : done + length);
			if (length > 0 && target.getParentFile() != null && target.getParentFile().getUsableSpace() < length) return DownloadFileManager.UN_AVAIL_DISK_SPACE;
			RandomAccessFile out = new RandomAccessFile(part, "rw");
			out.setLength(done);
			out.seek(done);
			InputStream in = conn.getInputStream();
			byte[] buf = new byte[16384];
			try {
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
					done += n;
					res.setCompleteSize(done);
					writeCfg(res, cfgPath);
					int percent = res.getFileSize() > 0 ? (int) (done * 100 / res.getFileSize()) : 0;
					if (!progress.onProgress(percent)) return -1;
				}
			} finally {
				out.close();
				in.close();
			}
			if (!part.renameTo(target)) return DownloadFileManager.FILE_HANDLER_ERROR_FLAG;
			new File(cfgPath).delete();
			return 0;
		} catch (java.net.SocketTimeoutException e) {
			return DownloadFileManager.TIME_OUT_FLAG;
		} catch (Exception e) {
			return DownloadFileManager.BAD_NETWORK_FLAG;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	private static void writeCfg(DownloadResource res, String cfgPath) throws Exception {
		JSONObject json = new JSONObject();
		json.put("url", res.getUrl());
		json.put("filesize", res.getFileSize());
		json.put("localpath", res.getFilepath());
		json.put("completesize", res.getCompleteSize());
		FileOutputStream out = new FileOutputStream(cfgPath);
		out.write(json.toString().getBytes("UTF-8"));
		out.close();
	}
}
