/*
 * Prepares the reader's base data by running ReaderUpgrade's full data update and reading the last
 * recorded version code from ReaderEnv.
 */
package com.syteria.common;

import android.content.Context;

import com.syteria.reader.ReaderEnv;
import com.syteria.reader.version.ReaderUpgrade;

import java.io.File;

public class ReaderBaseResourcesInitializer
{
	/**
	 * Always reports true; the reload flag is handed to LoadReaderResource as its upgrade
	 * argument.
	 */
	public static boolean initReaderBaseResources(Context context, boolean reload)
	{
		LoadReaderResource(context, reload);
		return true;
	}

	private static boolean loadSingleResource(Context c, File dir, boolean isReadanyfile)
	{
		return false;
	}

	private static void loadAttachmentBook(Context context, ReaderUpgrade readerUpgrade)
	{
	}

	private static void LoadReaderResource(Context context,boolean upgrade)
	{
		ReaderUpgrade readerUpgrade = new ReaderUpgrade(context);
		readerUpgrade.updateAllData();
		int lastVersionCode = ReaderEnv.get().getLastVersionCode();
	}
}
