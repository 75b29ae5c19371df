/*
 * Copies a media item's QzStream into a file in the app cache directory so a MediaPlayer can open
 * it as an ordinary file. A caller passes video or audio info and a listener to setProxySource on
 * the shared instance; the file is named with QzPublic.md5Sum of the book id joined with the media
 * path. A file whose length matches the length recorded in memory after a finished copy is reused
 * at once. Otherwise an AsyncTask copies the stream in 1024-byte chunks, reports percent progress,
 * and tells the listener it is ready or failed. Before each copy, if three or more files are
 * cached, the earliest modified one is deleted.
 */
package com.syteria.reader.ui.reading.multicallout;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.syteria.kernel.QzAudioInfo;
import com.syteria.kernel.QzStream;
import com.syteria.kernel.QzVideoInfo;
import com.syteria.reader.QzPublic;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 多媒体播放时将QzStream数据写入缓存文件以供播放器读取的代理类
 */
public class StreamProxy {
	
	private static StreamProxy mSingleton;
	private QzVideoInfo mMedia;
	private QzAudioInfo mAudio;
	private File mFile;
	private PrepareMediaAsyncTask mTask;
	private StreamProxyListener mListener;
	long mBookId;
	private final int MAX_CACHE_FILES = 3;
	// 存储每个文件的文件大小
	private Map<String, String> mFileLength = new HashMap<String, String>();
	private String mCachePath;
	/**
	 * Chooses whether mMedia or mAudio is read; only the field matching it was set by the latest
	 * call.
	 */
	private int currentType;
	private final int MediaType = 100, AudioType = 101;

	private StreamProxy() {
	}

	public static StreamProxy get() {
		if (mSingleton == null) {
			mSingleton = new StreamProxy();
		}
		return mSingleton;
	}

	/**
	 * 开始对播放文件进行处理
	 * 
	 * @param bkid
	 * @param obj
	 * @param context
	 * @param listener
	 */
	public void setProxySource(long bkid, Object obj, Context context, StreamProxyListener listener) {
		// Any other object type returns without changing state or calling the listener.
		if (obj instanceof QzVideoInfo) {
			mMedia = (QzVideoInfo) obj;
			currentType = MediaType;
		} else if (obj instanceof QzAudioInfo) {
			mAudio = (QzAudioInfo) obj;
			currentType = AudioType;
		} else {
			return;
		}
		mBookId = bkid;
		mListener = listener;
		prepareMediaSource(context);
	}

	// 返回File的存储路径
	public String getProxyUri() {
		// Holds only after prepareMediaSource has run; release() sets mFile to null.
		return mFile.getAbsolutePath();
	}

	/**
	 * 停止处理
	 */
	public void stop() {
		// The copy loop checks isCancelled before each chunk, and onCancelled deletes the partly
		// written file.
		if (mTask != null) {
			mTask.cancel(true);
		}
	}
	
	// 删除存放多媒体文件的临时文件夹里的所有文件
	public void cleanCacheFiles() {
		if (TextUtils.isEmpty(mCachePath)) {
			return;
		}
		File f = new File(mCachePath);
		File[] files = f.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (!files[i].exists()) {
				continue;
			}
			if (!files[i].isFile()) {
				continue;
			}
			files[i].delete();
		}
	}

	/**
	 * 将播放文件的数据流写入缓存文件
	 * 
	 * @param context
	 */
	private void prepareMediaSource(Context context) {
		mCachePath = context.getCacheDir().getAbsolutePath();
		mFile = new File(context.getCacheDir(), QzPublic.md5Sum(mBookId
						+ (currentType == MediaType ? mMedia.mVideoPath : mAudio.mAudioPath)));
		// Reuse example: a finished copy recorded "5242880"; a later call for the same book and
		// path finds that length and reports ready at once, with no task. A partial or unrecorded
		// file is overwritten by a fresh copy.
		if (mFile.exists() && (mFile.length() > 0) && ("" + mFile.length()).equals(mFileLength.get(mFile.getAbsolutePath()))) {
			mListener.onLoadingStreamPrepared();
			return;
		}
		// mTask is the latest task only; older tasks still finish, but the mTask == this checks
		// stop their listener callbacks.
		mTask = new PrepareMediaAsyncTask();
		mTask.execute();
	}
	
	// 删除指定的文件
	private void delateCacheFile(File file) {
		// Locks the same File object the copy task locks while writing.
		synchronized (file) {
			if (file.exists()) {
				file.delete();
			}
		}
	}
	
	private class PrepareMediaAsyncTask extends AsyncTask<Void, Long, Integer> {

		/**
		 * The file is captured when the task is created, so a later setProxySource that replaces
		 * mFile does not redirect this copy.
		 */
		private final File mTaskFile = mFile;

		@Override
		protected Integer doInBackground(Void... params) {
			synchronized (mTaskFile) {
				QzStream stream = null;
				FileOutputStream out = null;
				try {
					removEarliestModifiedCacheFile();
					QzStream source = (currentType == MediaType ? mMedia.mVideoStream : mAudio.mAudioStream);
					source.open(3);
					stream = source;
					stream.reset();
					out = new FileOutputStream(mTaskFile);
					long totalRead = 0;
					while (!isCancelled()) {
						long byteToRead = 1024;
						// The last chunk is trimmed: a 2500-byte stream reads 1024, 1024, then
						// 452, after which byteToRead is 0 and both streams close. An empty stream
						// stops at once, before any progress is published.
						if ((totalRead + byteToRead) > stream.getLength()) {
							byteToRead = stream.getLength() - totalRead;
						}

						if (byteToRead <= 0) {
							out.close();
							out = null;
							stream.close();
							stream = null;
							break;
						}
						out.write(stream.read(byteToRead));
						out.flush();
						totalRead += byteToRead;
						publishProgress(totalRead, stream.getLength());
					}
				} catch (Exception e) {
					e.printStackTrace();
					// -1 makes onPostExecute report failure and delete the partial file.
					return -1;
				} finally {
					closeQuietly(out, stream);
				}
			}
			// A cancelled copy also returns 0 here, but AsyncTask then calls onCancelled instead
			// of onPostExecute.
			return 0;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			delateCacheFile(mTaskFile);
		}

		private void closeQuietly(FileOutputStream out, QzStream stream) {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (mListener != null) {
				if (result == 0) {
					if (mTask == this) {
						mListener.onLoadingStreamPrepared();
					}
					// The length is recorded even when a newer task has replaced this one, so the
					// finished file can be reused later.
					mFileLength.put(mTaskFile.getAbsolutePath(), "" + mTaskFile.length());
				} else {
					if (mTask == this) {
						mListener.onLoadingStreamFailed();
					}
					delateCacheFile(mTaskFile);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Long... values) {
			if (mListener != null) {
				// Values are bytes read and total length; 3072 of 10240 gives 0.3 and reports 30.
				float readPercent = values[0] * 1.0f / values[1];
				mListener.onLoadingStreamProgress((int) (readPercent * 100));
			}
		}

	}

	public interface StreamProxyListener {

		void onLoadingStreamPrepared();

		void onLoadingStreamProgress(int progress);

		void onLoadingStreamFailed();

	}

	/**
	 * 保证目录下最多三个文件
	 */
	private void removEarliestModifiedCacheFile() {
		if (TextUtils.isEmpty(mCachePath)) {
			return;
		}
		File f = new File(mCachePath);
		File[] files = f.listFiles(new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				if (pathname.isFile()
						&& !pathname.getName().equalsIgnoreCase(".")
						&& !pathname.getName().equalsIgnoreCase("..")) {
					return true;
				}
				return false;
			}
		});

		// Below three files nothing is deleted; otherwise one file goes, the earliest modified,
		// and on a tie the first listed is kept.
		if (files.length < MAX_CACHE_FILES) {
			return;
		}
		
		File earlistModifiedFile = files[0];
		for (int i = 1; i < files.length; i++) {
			if (earlistModifiedFile.lastModified() > files[i].lastModified()) {
				earlistModifiedFile = files[i];
			}
		}
		
		earlistModifiedFile.delete();
		
		String filePath = earlistModifiedFile.getAbsolutePath();
		// Drops the stale length so a new file at that path is not taken for a finished copy.
		if(mFileLength != null && mFileLength.containsKey(filePath)) {
			mFileLength.remove(filePath);
		}
	}
	
	/**
	 * 释放资源
	 */
	public void release() {
		// Drops only the references; a running task and the recorded lengths are kept.
		mMedia = null;
		mAudio = null;
		mFile = null;
	}
	
}
