/*
 * Mutable record of one download: the caller sets url and path, and DownloadUtil.transfer fills in
 * the size and the progress.
 */
package com.galvovex.dps.utils.download;

/**
 * A file being downloaded: its url, local path, size and the bytes done so far.
 */
public class DownloadResource {
	private String url;
	private String filepath;
	/**
	 * Total bytes, or -1 when the server sent no length; transfer sets it to the resume offset
	 * plus the content length.
	 */
	private long fileSize;
	/**
	 * Bytes in the part file so far; transfer updates it after every chunk, just before saving the
	 * cfg.
	 */
	private long completeSize;

	public DownloadResource() {
	}

	public DownloadResource(String url, String filepath) {
		this.url = url;
		this.filepath = filepath;
	}

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getFilepath() { return filepath; }
	public void setFilepath(String filepath) { this.filepath = filepath; }
	public long getFileSize() { return fileSize; }
	public void setFileSize(long fileSize) { this.fileSize = fileSize; }
	public long getCompleteSize() { return completeSize; }
	public void setCompleteSize(long completeSize) { this.completeSize = completeSize; }
}
