/*
 * Holds a process-wide ReaderDataEntry and the FilePathMgr behind it, and forwards each path query
 * to that manager. startup must run before getInstance or any getter, since both static fields
 * stay null until then.
 */
package com.syteria.common;

public class ReaderDataEntry
{
	public static final String TAG = ReaderDataEntry.class.getName();

	public static void startup()
	{
		mInstance = new ReaderDataEntry();
		try
		{
			// Builds the manager reflectively through its first public constructor; any failure is
			// printed and a QzFilePathMgr is made directly instead.
			mFilePathMgr = (FilePathMgr) getFilePathMgrClass().getConstructors()[0]
					.newInstance();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			mFilePathMgr = new QzFilePathMgr();
		}

	}

	public static ReaderDataEntry getInstance()
	{
		return mInstance;
	}

	private FilePathMgr getFilePathMgr()
	{
		return mFilePathMgr;
	}
	private static Class<?> getFilePathMgrClass()
	{
		return QzFilePathMgr.class;
	}
	
	public String getReaderRoot()
	{
		return getFilePathMgr().getReaderRoot();
	}

	public String getReaderCacheRoot()
	{
		return getFilePathMgr().getReaderCacheRoot();
	}

	public String getDownLoadCoversSubDir()
	{
		return getFilePathMgr().getDownLoadCoversSubDir();
	}
	
	public String getRootDownLoadSubDir()
	{
		return getFilePathMgr().getDownLoadDir();
	}
	
	public String getReaderTempDir()
	{
		return getFilePathMgr().getReaderTempDir();
	}

	public String getReaderWorkDir()
	{
		return getFilePathMgr().getReaderWorkDir();
	}
	
	
	private static FilePathMgr mFilePathMgr;
	private static ReaderDataEntry mInstance;
}
