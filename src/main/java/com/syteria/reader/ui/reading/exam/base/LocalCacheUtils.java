/*
 * Saves bitmaps as JPEG files in one fixed directory on external storage and reads them back. The
 * file name comes from PublicFunc.encode applied to the url. setBitmap2Local creates that
 * directory when needed before writing. getBitmapFromLocal decodes the same file with the options
 * set in the constructor. Both methods catch any Exception and print its stack trace, so a failure
 * shows up only as a null bitmap or a file that was not written.
 */
package com.syteria.reader.ui.reading.exam.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Environment;

import com.syteria.util.PublicFunc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class LocalCacheUtils {
	private static final String READER_ROOT_NAME = "huakeapp";
	private static final String READER_ROOT_CACHE_NAME = "cache";
	private static final String READER_ROOT_CACHE_PIC_NAME = "Pic";
	public static final String FILE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator
			+ READER_ROOT_NAME
			+ File.separator
			+ READER_ROOT_CACHE_NAME
			+ File.separator + READER_ROOT_CACHE_PIC_NAME;
	/**
	 * Decode options shared by every getBitmapFromLocal call on this instance.
	 */
	private BitmapFactory.Options mOptions = new BitmapFactory.Options();

	public LocalCacheUtils() {
		// ARGB_4444 stores two bytes per pixel instead of four, halving the memory of each decoded
		// bitmap at the cost of colour depth.
		mOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
		mOptions.inPurgeable=true;
	}

	// 从本地取图片
	public Bitmap getBitmapFromLocal(String url,Rect rect) {
		try {
			String fileName = PublicFunc.encode(url);
			File file = new File(FILE_PATH, fileName);
			if (file.exists()) {
				// 本地读取图片
				FileInputStream fis = new FileInputStream(file);
				try {
					// decodeStream treats rect as its outPadding argument, so rect receives the
					// image's padding rather than choosing a region to decode.
					return BitmapFactory.decodeStream(fis,rect,mOptions);
				} finally {
					fis.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when the file is absent or when opening or decoding it threw.
		return null;
	}

	// 保存图片到本地
		public void setBitmap2Local(String url, Bitmap bitmap) {
			try {
				String fileName = PublicFunc.encode(url);
				File file = new File(FILE_PATH, fileName);
				File localDir = file.getParentFile();
				if (!localDir.exists()) {
					localDir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(file);
				// Quality 100 is the highest JPEG setting.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
}
