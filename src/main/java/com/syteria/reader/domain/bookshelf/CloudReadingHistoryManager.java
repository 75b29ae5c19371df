/*
 * Holds one process-wide instance that startup creates; the Context argument is not kept.
 */
package com.syteria.reader.domain.bookshelf;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("UseSparseArrays")
public class CloudReadingHistoryManager
{
	private static CloudReadingHistoryManager sIntance = null;

	private CloudReadingHistoryManager(Context cn)
	{
	}

	public static void startup(Context cn)
	{
		sIntance = new CloudReadingHistoryManager(cn);
	}

	/**
	 * Returns null until startup has run, and a second startup replaces the instance.
	 */
	public static CloudReadingHistoryManager get()
	{
		return sIntance;
	}

}
