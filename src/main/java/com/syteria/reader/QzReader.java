package com.syteria.reader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;

import com.syteria.common.ReaderDataEntry;
import com.syteria.core.app.ManagedApp;
import com.syteria.core.ui.UiUtils;
import com.syteria.domain.SettingsInfo;
import com.syteria.reader.common.ScreenStatusMonitor;
import com.syteria.reader.common.bitmap.BitmapUtils;
import com.syteria.reader.common.bitmap.BitmapsRecycler;
import com.syteria.reader.domain.bookshelf.Bookshelf;
import com.syteria.reader.domain.document.epub.EpubEngine;
import com.syteria.reader.domain.font.FontsManager;

/**
 * QzReader: The tasks of this class
 * 
 * 1. basis service support for reader.
 *
 * 2. provide the reader main Activity class (i.e. QzMainActivity).
 *
 */
public abstract class QzReader extends QzApp {
	public static QzReader get() {
		return (QzReader)QzApp.get();
	}
	
	/**
	 * Order matters: ReaderEnv, EpubEngine and FontsManager are started before the steps that call
	 * their get(), and SettingsInfo receives the app through QzReader.get().
	 */
	@Override
	protected void onBackgroundInit() {
		/**
		 * Initialize reader data storage
		 */
		ReaderEnv.startup(this);
		
		//load user preference settings
		SettingsInfo.createInstance(QzReader.get());
		
		//initialize reader data entry
		ReaderDataEntry.startup();

		/**
		 * Managed context state change processor
		 */
		addOnRunningStateChangedListener(new ManagedApp.OnRunningStateChangedListener(){
			@Override
			public void onRunningStateChanged(ManagedApp ctx, ManagedApp.RunningState oldState, ManagedApp.RunningState newState) {
				// Only the switch to UNDERGROUND recycles bitmaps; every other transition is
				// ignored.
				if(newState == ManagedApp.RunningState.UNDERGROUND) {
					/**
					 * Recycle all reusable bitmaps
					 */
					BitmapUtils.recycleBitmaps(BitmapsRecycler.RecycleReason.ApplicationExit);
				}
			}
		});
		
		/**
		 * Adjust memory limit of UiUtils.asyncCache
		 */
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The budget is five full-screen ARGB_8888 bitmaps at the current display size. At 4 bytes
		// per pixel, a 1080x1920 screen gives 8,294,400 bytes per bitmap, so the limit is
		// 41,472,000.
		int memLimit = 5 * BitmapUtils.sizeOfBitmap(metrics.widthPixels,metrics.heightPixels,Bitmap.Config.ARGB_8888);
		UiUtils.asyncCache.setMemLimit(memLimit);
		
		/**
		 * Initialize the engine used by reader
		 */
		EpubEngine.startup(this,ReaderEnv.get());
		ScreenStatusMonitor.startup(this);
		
		/**
		 * Initialize the business logics used by reader
		 */
		Bookshelf.startup(this,ReaderEnv.get());
		FontsManager.startup(this);
		
		//fonts registration
		for (FontsManager.LocalFontInfo font : FontsManager.get().getLocalFonts()) {
			String fontName = font.getFontFile().getName();
			// Strips the extension, so "serif.ttf" registers as "serif". A file name with no '.'
			// registers as it is.
			String fontNameWithoutExt = fontName.lastIndexOf(".") < 0 ? fontName : fontName.substring(0, fontName.lastIndexOf("."));
			long start = System.currentTimeMillis();
			Log.i("fontRegist","init font:" + fontNameWithoutExt + "start");
			Log.i("fontRegist","fontpath :" + font.getFontFile().getAbsolutePath());
			// The engine receives the bare name together with the absolute path of the font file.
			EpubEngine.get().getEpubLib().registerFont(fontNameWithoutExt, font.getFontFile().getAbsolutePath());
			long end = System.currentTimeMillis();
			Log.i("fontRegist","init font" + fontNameWithoutExt+"end,cost time" + (end - start) + "ms");
		}
	}
	
	private void init(){
		// UnCeHandler captures the current default handler when it is constructed, so whatever was
		// installed before this call becomes its fallback.
		Thread.setDefaultUncaughtExceptionHandler(new UnCeHandler(this));
	}

	@Override
	public Class<? extends Activity> getMainActivityClass() {
		return QzMainActivity.class;
	}	
}
