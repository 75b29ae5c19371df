/*
 * Builds the reader's storage paths under a Qanzone folder on external storage for FilePathMgr
 * callers. The root is fixed at construction. The cache directory is worked out and created on
 * first request, then reused, and the temp path is built from it. The download paths are relative
 * names under Downloads.
 */
package com.syteria.common;

import android.os.Environment;

import com.syteria.util.PublicFunc;

import java.io.File;

public class QzFilePathMgr extends FilePathMgr
{
	private static final String READER_ROOT_DIRNAME = "Qanzone";
	private static final String READER_ROOT_CACHE_NAME = "Cache";
	private static final String READER_TEMPDIR = "temp";
	private static final String READER_DOWNLOADFICTION_SUBDIR = "Fiction";
	private static final String READER_DOWNLOAD_DIRNAME = "Downloads";
	private static final String READER_DOWNLOADCOVERS_SUBDIR = "Covers";
	private String mDKReaderRoot;
	private String mDKReaderCacheRoot;

	public QzFilePathMgr()
	{
		mDKReaderRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + READER_ROOT_DIRNAME;
	}

	@Override
	public String getReaderRoot()
	{
		return mDKReaderRoot;
	}

	@Override
	public String getReaderCacheRoot()
	{
		if (mDKReaderRoot == null)
			return null;
		// Computed only once: for external storage path S the cache is S/Qanzone/Cache, and mkdir
		// runs only when that path does not exist yet.
		if (mDKReaderCacheRoot == null || mDKReaderCacheRoot.length() == 0)
		{
			mDKReaderCacheRoot = mDKReaderRoot + File.separator + READER_ROOT_CACHE_NAME;
			if (!PublicFunc.isFileExist(mDKReaderCacheRoot))
			{
				File f = new File(mDKReaderCacheRoot);
				f.mkdir();
			}
		}
		return mDKReaderCacheRoot;
	}

	@Override
	public String getReaderTempDir()
	{
		// Only builds the path, for example S/Qanzone/Cache/temp; the temp folder itself is not
		// created here.
		return getReaderCacheRoot() + File.separator + READER_TEMPDIR;
	}

	@Override
	public String getReaderWorkDir()
	{
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	@Override
	public String getDownLoadFictionSubDir()
	{
		// Relative path Downloads/Fiction, with no storage root in front.
		return READER_DOWNLOAD_DIRNAME + File.separator + READER_DOWNLOADFICTION_SUBDIR;
	}

	@Override
	public String getDownLoadCoversSubDir()
	{
		return READER_DOWNLOAD_DIRNAME + File.separator + READER_DOWNLOADCOVERS_SUBDIR;
	}

	@Override
	public String getDownLoadDir()
	{
		return READER_DOWNLOAD_DIRNAME;
	}
}
