/*
 * Puts an LruCache of thumbnails, keyed by page index, in front of BitmapUtilities' PNG folder and
 * renderer. It must be constructed on the main thread. init opens the book only when the ID
 * differs from the one already loaded. getImage tries memory first, then file or render, and
 * caches any non-null result.
 */
package com.galvovex.dps.view.pdf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.collection.LruCache;

import com.galvovex.dps.utils.Constant;

import java.io.File;

public class ImageShowManager {
	/**
	 * Target sizes passed to BitmapUtilities when a saved PNG is downsampled.
	 */
	public static final int bitmap_width = 300;
	public static final int bitmap_height = 300;
	private LruCache<Integer, Bitmap> mMemoryCache;
	private Application myApp;
	private BitmapUtilities mBitmapUtilities;
	private String mBookID = "";
	
	public ImageShowManager(Context context)
	{
	if (!(Looper.myLooper() == Looper.getMainLooper())) {
            throw new RuntimeException("Cannot instantiate outside UI thread.");
        }

	// The cache code keeps the application context, not the caller's context.
	if (myApp == null) myApp = (Application) context.getApplicationContext();
        initManager(myApp);
	}
	
	public void init(final String filename, String bookID, final String file,
			int pageTotal) {
		if (mBitmapUtilities == null) {
			mBitmapUtilities = new BitmapUtilities();
		}

		// mBookID starts empty, so the first call always opens. Note that filename is the PDF path
		// and file is passed on as the password.
		if (!(mBookID.length() > 0 && mBookID.equalsIgnoreCase(bookID))) {
			mBookID = bookID;
			String textBookStoreFilePath = Constant.TEXTBOOK_PDFPATH
					+ File.separator + mBookID;
			mBitmapUtilities.setPath(textBookStoreFilePath);
			mBitmapUtilities.openPDF(mBookID, filename, file);
		}

	}

	public Bitmap getImage(int page) {
		Bitmap bm = getBitmapFromMemory(page);
		if (bm !=null)
		{
			return bm;	
		}
		bm = mBitmapUtilities.getBitmapThumbnail(page,bitmap_width,bitmap_height);
		if (bm != null) {
			putBitmapToMemery(page, bm);
		}
		return bm;
	}
	
	private void initManager(Context context) {
		// Get memory class of this device, exceeding this amount will throw an
		// OutOfMemory exception.
		final int memClass = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();

		// Use 1/8th of the available memory (capped at 32 MB) for this memory cache.
		final int cacheSize = 1024 * 1024 * (memClass > 32 ? 32 : memClass) / 8;
		
		mMemoryCache = new LruCache<Integer, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(Integer key, Bitmap value) {
				// Entries are weighed in bytes, so a 225x300 bitmap at 4 bytes per pixel counts
				// 270000.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}
	
	public Bitmap getBitmapFromMemory(int page) {
		return mMemoryCache.get(page);
	}
	
	public void putBitmapToMemery(int page, Bitmap bm) {
		mMemoryCache.put(page, bm);
	}

	
	//析构调用
	public void destroy()
	{
		if ((mMemoryCache!= null)&&(mMemoryCache.size()>0))
			mMemoryCache.evictAll();
		// Requires that init ran, since mBitmapUtilities is created there.
		mBitmapUtilities.recycle();
		mBitmapUtilities = null;
		mBookID = "";
	}
	
}
