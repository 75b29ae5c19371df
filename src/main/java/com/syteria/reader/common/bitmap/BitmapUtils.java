/*
 * Static helpers for sizing, creating, decoding, copying, scaling and saving Android bitmaps. Most
 * creation and decoding methods wrap the real Bitmap or BitmapFactory call in a BitmapCreator and
 * pass it to the private createBitmap. That method retries the call once after asking every
 * registered BitmapsRecycler to free bitmaps, either when an OutOfMemoryError occurs or, given a
 * Context, when the call returns null. Recyclers live in a static list guarded by its own monitor,
 * and recycleBitmaps works on a snapshot of it. safeCreateBitmap goes further and loops until
 * creation stops throwing OutOfMemoryError.
 */
package com.syteria.reader.common.bitmap;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.syteria.reader.common.bitmap.BitmapsRecycler.RecycleReason;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;

public class BitmapUtils
{
	private BitmapUtils()
	{
	}

	/**
	 * Before API 12 getByteCount is unavailable, so size is row stride times height; e.g. a 100x50
	 * ARGB_8888 bitmap with 400-byte rows gives 20000 bytes.
	 */
	@SuppressLint("NewApi")
	public static int getBitmapByteCount(Bitmap bm)
	{
		int byteCount;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1)
		{
			byteCount = bm.getRowBytes() * bm.getHeight();
		}
		else
		{
			byteCount = bm.getByteCount();
		}
		return byteCount;
	}

	/**
	 * Strict counterpart of pixelBytes: an unlisted or null config throws IllegalArgumentException
	 * instead of defaulting to 4.
	 */
	public static int getPixelByteCount(Bitmap.Config config)
	{
		int pixelByteCount;
		if (config == Bitmap.Config.ALPHA_8)
		{
			pixelByteCount = 1;
		}
		else if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444)
		{
			pixelByteCount = 2;
		}
		else if (config == Bitmap.Config.ARGB_8888)
		{
			pixelByteCount = 4;
		}
		else
		{
			throw new IllegalArgumentException("config");
		}
		return pixelByteCount;
	}

	/**
	 * Plain width times height times bytes per pixel, ignoring row padding; e.g. 1000x800 RGB_565
	 * is 1,600,000 bytes.
	 */
	public static int sizeOfBitmap(int width, int height, Config config)
	{
		return width * height * pixelBytes(config);
	}

	public static int sizeOfBitmap(Bitmap bmp)
	{
		// A null bitmap counts as 0 bytes.
		return bmp == null ? 0 : bmp.getWidth() * bmp.getHeight() * pixelBytes(bmp.getConfig());
	}

	public static int pixelBytes(Config config)
	{
		int pixelBytes;
		// Switching on a null config throws NullPointerException; other unlisted configs fall
		// through to the 4-byte default.
		switch (config)
		{
		case ARGB_4444:
		case RGB_565:
			pixelBytes = 2;
			break;
		case ARGB_8888:
			pixelBytes = 4;
			break;
		case ALPHA_8:
			pixelBytes = 1;
			break;
		default:
			pixelBytes = 4;//suppose ARGB_8888
			break;
		}
		return pixelBytes;
	}

	/**
	 * Canvas.getMaximumBitmapWidth exists only from API 14, so older platforms get a fixed 2048.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static int getMaxBitmapWidth(Canvas canvas)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			return canvas.getMaximumBitmapWidth();
		}
		else
		{
			// guess one value is suitable
			return 2048;
		}
	}

	/**
	 * Same API 14 split as getMaxBitmapWidth, applied to height.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static int getMaxBitmapHeight(Canvas canvas)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			return canvas.getMaximumBitmapHeight();
		}
		else
		{
			// guess one value is suitable
			return 2048;
		}
	}

	public static boolean saveBitmapAs(File saveFile, Bitmap srcBitmap, CompressFormat compressFormat, int compressQuality)
	{
		boolean isOK = false;
		if (saveFile != null)
		{
			FileOutputStream fos = null;
			try
			{
				fos = new FileOutputStream(saveFile);
				// Holds the bitmap's monitor during compress, so code that also synchronizes on
				// this bitmap cannot run at the same time.
				synchronized (srcBitmap)
				{
					srcBitmap.compress(compressFormat, compressQuality, fos);
				}
				isOK = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				isOK = false;
			}
			finally
			{
				try
				{
					fos.close();
				}
				catch (Exception e2)
				{
					e2.printStackTrace();
				}
			}
		}
		return isOK;
	}

	/**
	 * Deletes the file whenever compression reports false or anything is thrown, so a partial file
	 * is not left behind; the stream is closed on both paths with close errors ignored.
	 */
	public static final boolean saveBitmapToFile(Bitmap bitmap, File file, CompressFormat compressFormat, int quality)
	{
		if (file == null)
		{
			return false;
		}
		BufferedOutputStream stream = null;
		boolean success;
		try
		{
			stream = new BufferedOutputStream(new FileOutputStream(file));
			success = saveBitmapToStream(bitmap, stream, compressFormat, quality);
		}
		catch (Throwable e)
		{
			if (stream != null)
			{
				try
				{
					stream.close();
				}
				catch (Throwable e1)
				{
				}
			}
			file.delete();
			return false;
		}
		try
		{
			stream.close();
		}
		catch (Throwable e)
		{
		}
		if (!success)
		{
			file.delete();
		}
		return success;
	}

	public static final boolean saveBitmapToStream(Bitmap bitmap, OutputStream stream, CompressFormat compressFormat, int quality)
	{
		try
		{
			// Any Throwable from compress, OutOfMemoryError included, is swallowed and reported as
			// false.
			return bitmap.compress(compressFormat, quality, stream);
		}
		catch (Throwable e)
		{
		}
		return false;
	}

	/**
	 * Shared registry consulted by recycleBitmaps; every access locks the list itself.
	 */
	private final static LinkedList<BitmapsRecycler> mRecyclers = new LinkedList<BitmapsRecycler>();

	public static void registerBitmapRecycler(BitmapsRecycler recycler)
	{
		synchronized (mRecyclers)
		{
			// Duplicate registrations are ignored, so each recycler is called at most once per
			// recycleBitmaps pass.
			if (!mRecyclers.contains(recycler))
			{
				mRecyclers.add(recycler);
			}
		}
	}

	public static void unregisterBitmapRecycler(BitmapsRecycler recycler)
	{
		synchronized (mRecyclers)
		{
			mRecyclers.remove(recycler);
		}
	}

	public static Bitmap getBitmapFromView(View view)
	{
		// Focus and pressed state are cleared so they do not appear in the captured image.
		view.clearFocus();
		view.setPressed(false);

		boolean willNotCache = view.willNotCacheDrawing();
		view.setWillNotCacheDrawing(false);

		int color = view.getDrawingCacheBackgroundColor();
		view.setDrawingCacheBackgroundColor(0);

		// An existing cache was built over the old non-zero background, so it is discarded before
		// rebuilding with colour 0.
		if (color != 0)
		{
			view.destroyDrawingCache();
		}
		view.buildDrawingCache();
		Bitmap cacheBitmap = view.getDrawingCache();
		// If the cache cannot be built, this returns before the cache flag and background colour
		// are restored.
		if (cacheBitmap == null)
		{
			return null;
		}

		// Copied because the drawing cache is destroyed on the next line.
		Bitmap bitmap = BitmapUtils.copyBitmap(cacheBitmap);

		view.destroyDrawingCache();
		view.setWillNotCacheDrawing(willNotCache);
		view.setDrawingCacheBackgroundColor(color);
		return bitmap;
	}

	public static Bitmap getZoomedBitmap(Context context, InputStream is, int downsample)
	{
		if (is == null)
			return null;
		// The whole stream is buffered so it can be decoded twice, first for bounds only and then
		// for pixels.
		final byte[] data = readAllBytes(is);
		if (data == null)
			return null;
		Options opts = new Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);

		opts.inJustDecodeBounds = false;
		// e.g. a downsample of 4 asks the decoder for a quarter of each dimension.
		opts.inSampleSize = downsample;

		return BitmapUtils.decodeByteArray(context, data, 0, data.length, opts);
	}

	/**
	 * Returns null when reading fails, which getZoomedBitmap treats as no bitmap; the stream is
	 * not closed here.
	 */
	private static byte[] readAllBytes(InputStream is)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		try
		{
			while ((n = is.read(buffer)) != -1)
			{
				bos.write(buffer, 0, n);
			}
		}
		catch (IOException e)
		{
			return null;
		}
		return bos.toByteArray();
	}

	/**
	 * Each OutOfMemoryError that escapes createBitmap triggers a garbage collection and a sleep
	 * growing by 50 ms per round (50, 100, 150 ...). The loop has no limit, so the call can block
	 * for a long time but never gives up on OOM. Sizes below 1 are raised to 1.
	 */
	public static Bitmap safeCreateBitmap(final int width, final int height, final Config config)
	{
		int nCount = 0;
		int w = Math.max(width, 1);
		int h = Math.max(height, 1);
		while (true)
		{
			try
			{
				return createBitmap(w, h, config);
			}
			catch (OutOfMemoryError e)
			{
				e.printStackTrace();
				try
				{
					System.gc();
					Thread.sleep((nCount + 1) * 50);
				}
				catch (InterruptedException e1)
				{
				}
			}
			++nCount;
		}
	}

	/**
	 * <b>Usually use safeCreateBitmap(...) instead.</b>
	 * 
	 */
	public static Bitmap createBitmap(final int width, final int height, final Config config)
	{
		// No Context is passed, so a null result is not retried; only the OutOfMemoryError retry
		// applies.
		return createBitmap(null, new BitmapCreator()
		{
			@Override
			public Bitmap create()
			{
				return Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), config);
			}
		}, null);
	}

	/**
	 * <b>Usually use safeCreateBitmap(...) instead.</b>
	 * 
	 */
	public static Bitmap createBitmap(final int colors[], final int width, final int height, final Config config)
	{
		return createBitmap(null, new BitmapCreator()
		{
			@Override
			public Bitmap create()
			{
				return Bitmap.createBitmap(colors, Math.max(width, 1), Math.max(height, 1), config);
			}
		}, null);
	}

	/**
	 * Goes through Bitmap.createBitmap(src), whereas createNewCopyOfBitmap calls copy with the
	 * mutable flag set.
	 */
	public static Bitmap copyBitmap(final Bitmap src)
	{
		return createBitmap(null, new BitmapCreator()
		{
			@Override
			public Bitmap create()
			{
				return Bitmap.createBitmap(src);
			}
		}, null);
	}

	public static Bitmap createNewCopyOfBitmap(final Bitmap src)
	{
		return createBitmap(null, new BitmapCreator()
		{
			@Override
			public Bitmap create()
			{
				return src.copy(src.getConfig(), true);
			}
		}, null);
	}

	public static void copyBitmap(final Bitmap src, final Bitmap dst)
	{
		// src is drawn scaled to fill all of dst, so differing sizes stretch; dst must be mutable
		// for the Canvas.
		final Rect srcRect = new Rect(0, 0, src.getWidth(), src.getHeight());
		final Rect dstRect = new Rect(0, 0, dst.getWidth(), dst.getHeight());

		Canvas canvas = new Canvas(dst);
		canvas.drawBitmap(src, srcRect, dstRect, new Paint());
	}

	/**
	 * make sure inBitmap is null before using this method if SDK_INT < HONEYCOMB(11) <br>
	 * 
	 */
	public static Bitmap decodeStream(Context context, InputStream is)
	{
		return decodeStream(context, is, null);
	}

	/**
	 * make sure inBitmap is null before using this method if SDK_INT < HONEYCOMB(11) <br>
	 * 
	 */
	public static Bitmap decodeStream(InputStream is, final Options opts)
	{
		return decodeStream(null, is, opts);
	}

	/**
	 * make sure inBitmap is null before using this method if SDK_INT < HONEYCOMB(11) <br>
	 * 
	 */
	public static Bitmap decodeStream(Context context, final InputStream is, final Options opts)
	{
		// opts is also passed to createBitmap, so a bounds-only decode returns its result at once
		// without any retry.
		return createBitmap(context, new BitmapCreator()
		{
			@Override
			public Bitmap create()
			{
				return BitmapFactory.decodeStream(is, null, opts);
			}
		}, opts);
	}

	public static Bitmap decodeResource(Context context, int id)
	{
		return decodeResource(context, id, null);
	}

	public static Bitmap decodeResource(Context context, String typeName, String resourceName)
	{
		// A null or empty type defaults to drawable; an unknown name gives id 0, which is passed
		// on unchanged.
		if (typeName == null || typeName.isEmpty())
		{
			typeName = "drawable";
		}
		int id = context.getResources().getIdentifier(resourceName, typeName, context.getPackageName());
		return decodeResource(context, id, null);
	}

	/**
	 * make sure inBitmap is null before using this method if SDK_INT < HONEYCOMB(11) <br>
	 * 
	 */
	public static Bitmap decodeResource(final Context context, final int id, final Options opts)
	{
		return createBitmap(context, new BitmapCreator()
		{
			@Override
			public Bitmap create()
			{
				return BitmapFactory.decodeResource(context.getResources(), id, opts);
			}
		}, opts);
	}

	public static Bitmap decodeFile(final Context context, final String filePath, final int width, final int height)
	{
		return createBitmap(context, new BitmapCreator()
		{
			@Override
			public Bitmap create()
			{
				return internalDecodeFile(context, filePath, width, height);
			}

		}, null);
	}

	/**
	 * Picks the smallest integer divisor that makes both dimensions fit the bounds, then decodes
	 * as RGB_565. E.g. 3000x2000 with bounds 1000x1000: divisor 2 gives 1500x1000, which is still
	 * too wide, and 3 gives 1000x666, so inSampleSize is 3. An unreadable file leaves outWidth and
	 * outHeight at -1, which skips the loop.
	 */
	private static Bitmap internalDecodeFile(Context context, String filePath, int width, int height)
	{
		Bitmap bm = null;
		Options o = new Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, o);
		int currentWidth = o.outWidth;
		int currentHeight = o.outHeight;

		int degree = 1;
		while (currentWidth > width || currentHeight > height)
		{
			degree++;
			currentWidth = o.outWidth / degree;
			currentHeight = o.outHeight / degree;
		}
		o.inSampleSize = degree;
		o.inJustDecodeBounds = false;
		o.inPreferredConfig = Config.RGB_565;
		bm = BitmapFactory.decodeFile(filePath, o);
		return bm;
	}

	/**
	 * make sure inBitmap is null before using this method if SDK_INT < HONEYCOMB(11) <br>
	 * 
	 */
	public static Bitmap decodeFileDescriptor(Context context, final FileDescriptor fd, final Rect outPadding,
			final int width, final int height, final Options opts)
	{
		return createBitmap(context, new BitmapCreator()
		{
			@SuppressLint("NewApi")
			@Override
			public Bitmap create()
			{
				// From API 16 a supplied inBitmap is kept for reuse. On API 11 to 15 it is cleared
				// before decoding, and below 11 the field is not touched, hence the javadoc asking
				// callers to null it.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && opts != null && opts.inBitmap != null)
				{
					return BitmapFactory.decodeFileDescriptor(fd, outPadding, opts);
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && opts != null)
				{
					opts.inBitmap = null;
				}
				return BitmapFactory.decodeFileDescriptor(fd, outPadding, opts);
			}
		}, opts);
	}

	public static Bitmap decodeFile(Context context, final String filePath)
	{
		return createBitmap(context, new BitmapCreator()
		{
			@Override
			public Bitmap create()
			{
				return BitmapFactory.decodeFile(filePath);
			}

		}, null);
	}

	/**
	 * make sure inBitmap is null before using this method if SDK_INT < HONEYCOMB(11) <br>
	 * 
	 */
	public static Bitmap decodeByteArray(Context context, final byte[] imageData, final int offset, final int length)
	{
		return decodeByteArray(context, imageData, offset, length, null);
	}

	/**
	 * make sure inBitmap is null before using this method if SDK_INT < HONEYCOMB(11) <br>
	 * 
	 */
	public static Bitmap decodeByteArray(Context context, final byte[] imageData, final int offset, final int length,
			final Options opts)
	{
		return createBitmap(context, new BitmapCreator()
		{
			@Override
			public Bitmap create()
			{
				// Same inBitmap rule as decodeFileDescriptor: kept from API 16, cleared on 11 to
				// 15.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && opts != null && opts.inBitmap != null)
				{
					return BitmapFactory.decodeByteArray(imageData, offset, length, opts);
				}
				if (opts != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{
					opts.inBitmap = null;
				}
				return BitmapFactory.decodeByteArray(imageData, offset, length, opts);
			}
		}, opts);
	}

	/**
	 * One deferred bitmap-producing call, so createBitmap can invoke it again for a retry.
	 */
	private interface BitmapCreator
	{
		Bitmap create();
	}

	/**
	 * Bounds-only decodes return immediately. A null result with a Context triggers a heap check:
	 * above 90% use, recyclers run and the thread sleeps 200 ms, then the creator runs again
	 * either way. An OutOfMemoryError from either attempt leads to recycling, a 200 ms pause and
	 * one last attempt, whose own error reaches the caller. E.g. 240 MB of Dalvik PSS against a
	 * 256 MB class is 0.94, so recyclers run.
	 */
	private static Bitmap createBitmap(Context context, BitmapCreator creator, Options opts)
	{
		Bitmap bitmap = null;
		try
		{
			bitmap = creator.create();
			if (opts != null && opts.inJustDecodeBounds)
			{
				return bitmap;
			}
			if (bitmap == null && context != null)
			{
				long usage = getHeapUsage(context);
				long max = getMaxHeapSize(context);
				if (usage / (float) max > 0.9f)
				{
					recycleBitmaps(RecycleReason.OutOfMemory);
					try
					{
						Thread.sleep(200);
					}
					catch (InterruptedException ex)
					{
					}
				}
				bitmap = creator.create();
			}
		}
		catch (OutOfMemoryError e)
		{
			recycleBitmaps(RecycleReason.OutOfMemory);
			try
			{
				Thread.sleep(200);
			}
			catch (InterruptedException e1)
			{
			}
			bitmap = creator.create();
		}
		return bitmap;
	}

	private static long getHeapUsage(Context context)
	{
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int pid = android.os.Process.myPid();
		android.os.Debug.MemoryInfo memoryInfo = activityManager.getProcessMemoryInfo(new int[]
		{ pid })[0];
		// dalvikPss is reported in kilobytes, so it is multiplied by 1024 to compare in bytes.
		long dalvikHeapPSS = 1024 * (long) memoryInfo.dalvikPss;
		return dalvikHeapPSS;
	}

	@SuppressLint("NewApi")
	private static long getMaxHeapSize(Context context)
	{
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		long heapSize = 1024 * 1024;
		// The memory class is in megabytes; from API 11 the large class is used, so the 90%
		// threshold is measured against that figure.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			heapSize *= activityManager.getLargeMemoryClass();
		}
		else
		{
			heapSize *= activityManager.getMemoryClass();
		}
		return heapSize;
	}

	public static void recycleBitmaps(RecycleReason reason)
	{
		// Recyclers are called on a copy taken under the lock, so they run without holding it and
		// may register or unregister meanwhile.
		LinkedList<BitmapsRecycler> recyclers = null;
		synchronized (mRecyclers)
		{
			recyclers = new LinkedList<BitmapsRecycler>(mRecyclers);
		}
		for (BitmapsRecycler recycler : recyclers)
		{
			recycler.recycleBitmaps(reason);
		}
		System.gc();
	}

	// zoom Bitmap
	public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Each axis is scaled independently to exactly w by h with filtering, so aspect ratio is
		// not kept; e.g. 200x100 to 100x100 gives scales 0.5 and 1.0.
		float scaleWidht = ((float) w / width);
		float scaleHeight = ((float) h / height);
		matrix.postScale(scaleWidht, scaleHeight);
		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		return newbmp;
	}

	public static Bitmap drawableToBitmap(Drawable drawable)
	{
		// Sized from the drawable's intrinsic size; RGB_565 is used only when the drawable reports
		// OPAQUE, otherwise ARGB_8888 keeps alpha.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
				(drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565));
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}
}
