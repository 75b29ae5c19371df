/*
 * Process-wide holder of the kernel EPUB library and the display density. startup builds the
 * instance, initializing the library with the environment's kernel directory; get returns that
 * instance.
 */
package com.syteria.reader.domain.document.epub;

import android.content.Context;

import com.syteria.kernel.epublib.QzEpubLib;
import com.syteria.reader.ReaderEnv;

public class EpubEngine {
	
	private static EpubEngine mSingleton;
	
	private final QzEpubLib mDkEpubLib;
	private final int mDpi;
	
	protected EpubEngine(Context context, ReaderEnv env) {
		mDkEpubLib = new QzEpubLib();
		mDkEpubLib.initialize(env.getKernelDirectory().getAbsolutePath());
		mDpi = context.getResources().getDisplayMetrics().densityDpi;
	}
	
	public QzEpubLib getEpubLib() {
		return mDkEpubLib;
	}
	
	public synchronized void setDeviceDimension(int width, int height) {}
	
	/**
	 * Replaces any earlier instance; get returns null until this has run.
	 */
	public static void startup(Context context, ReaderEnv env) {
		mSingleton = new EpubEngine(context, env);
	}
	
	public static EpubEngine get() {
		return mSingleton;
	}
	
	public String getKernelVersion() {
		return "";
	}
}
