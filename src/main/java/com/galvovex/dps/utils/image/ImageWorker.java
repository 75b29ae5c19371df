/*
 * Binds images to ImageViews. Each load first looks up the in-memory ImageCache by the data
 * string. On a miss it shows a placeholder and starts a BitmapWorkerTask on a thread pool that is
 * created on first use. The task decodes the image in the background along a path chosen by flag
 * and textBookId, caches it, and hands it to onPostExecute on the UI thread. mPendingTasks ties
 * each view to its latest task, so a newer load for the same view makes the older task skip its
 * remaining steps and never overwrite the view. In shelf mode (flag equal to IS_BOOK_SHELF_VIEW)
 * images go into the view's background instead of its image.
 */
package com.galvovex.dps.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.LogTag;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.ClientProtocolException;

public class ImageWorker {
	private static final String TAG = "ImageWorker";
	// 加载图片参数
	private static int mImageWidth = 1536 / 4;
	/**
	 * Both sizes are static, so assigning them through this in loadImage changes them for every
	 * ImageWorker; they start at 384 by 512.
	 */
	private static int mImageHeight = 2048 / 4;

	private static final String IMAGE_CACHE_DIR = "dps_cache";
	private static final String EMATERIAL_COVER = "ematerial";//读物cover
	private ImageCache mImageCache;
	private Bitmap mLoadingBitmap;
	private boolean mExitTasksEarly = false;//判断是否要终止AsyncTask线程
	protected ImageWorkerAdapter mImageWorkerAdapter;
	protected Context mContext;
	/**
	 * With 0 a cache miss goes through the reflected-image decode, IS_BOOK_SHELF_VIEW selects the
	 * cover path and background drawing, and any other value decodes the data string as a file
	 * path.
	 */
	private int flag = 0;
	private int IS_BOOK_SHELF_VIEW = 1024;//判断是否是BookShelfView发出的请求
	/**
	 * loadImage puts this back to 0 after one use, so a forced reload affects only the next call.
	 */
	private  int mLoadType=0; //加载类型 0从内存中获取 1 强制重新加载

	/**
	 * Leaves flag at 0. The memory cache size is getMemoryClass times 1024*1024 divided by 4, so a
	 * value of 64 gives 16777216.
	 */
	public ImageWorker(Context c) {
		mContext = c;
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(IMAGE_CACHE_DIR);
		cacheParams.diskCacheEnabled = false;
		// 初始化内存缓存
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 4;
		setImageCache(ImageCache.findOrCreateCache(c, cacheParams));
	}

	/**
	 * Evicts the bitmap cached under key, so the next load of that data misses and decodes again;
	 * a null key or a missing cache does nothing.
	 */
	public void removeImage(String key){
		if(key != null){
		if(mImageCache!=null){
			mImageCache.removeBitmapFromCache(key);
			}
		}
	}
	/**
	 * @param c
	 * @param flag 判断是否是BookShelfView发出的请求
	 */
	public ImageWorker(Context c, int flag) {
		mContext = c;
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(IMAGE_CACHE_DIR);
		cacheParams.diskCacheEnabled = false;
		this.flag = flag;
		// 初始化内存缓存
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 4;
		setImageCache(ImageCache.findOrCreateCache(c, cacheParams));
	}

	/**
	 * 加载类型
	 * @param loadType  0 可从缓存中读取 1 强制重新加载
	 */
	public void setLoadType(int loadType){
		this.mLoadType = loadType;
	}

	/**
	 * @param data The URL of the image to download.
	 * @param imageView The ImageView to bind the downloaded image to.
	 * @param textBookId 云平台
	 */
	public void loadImage(String data, ImageView imageView,String textBookId) {
		// Passes 0 for both sizes, which overwrites the shared static sizes used by the
		// reflected-image decode.
		loadImage(data, imageView, 0, 0,textBookId);
	}

	/**
	 * @param data The URL of the image to download.
	 * @param imageView The ImageView to bind the downloaded image to.
	 * @param mImageWidth The width of the view
	 * @param mImageHeight The height of the view.
	 * @param textBookId 云平台
	 */
	public void loadImage(String data, ImageView imageView, int mImageWidth, int mImageHeight,String textBookId) {
		// Removing the view's entry first makes any earlier task's getAttachedImageView return
		// null, so that task cannot deliver into this view, even when this call is served from the
		// cache.
		mPendingTasks.remove(imageView);
		// Empty data shows the placeholder (or clears the background in shelf mode) and starts no
		// task.
		if (data == null || "".equals(data)) {
			if (flag == IS_BOOK_SHELF_VIEW)
				imageView.setBackgroundDrawable(null);
			else
				imageView.setImageBitmap(mLoadingBitmap);
			return;
		}
		this.mImageWidth = mImageWidth;
		this.mImageHeight = mImageHeight;

		Bitmap value = null;

		// With mLoadType 1 the memory lookup is skipped, value stays null and a new task reloads
		// the image.
		if (mImageCache != null&&mLoadType==0) {
			value = mImageCache.getBitmapFromMemCache(data);
		}
		if(mLoadType==1){
			mLoadType=0;
		}
		if (value != null) {
			// 如果有缓存则直接显示 可以从缓存中读取
			if (flag == IS_BOOK_SHELF_VIEW)
				imageView.setBackgroundDrawable(new BitmapDrawable(value));
			else
				imageView.setImageBitmap(value);
		} else {
			// The placeholder stays until onPostExecute delivers the decoded bitmap.
			if (flag == IS_BOOK_SHELF_VIEW)
				imageView.setBackgroundDrawable(null);
			else
				imageView.setImageBitmap(mLoadingBitmap);
			// 没有缓存则新开一个线程加载图片
			refresh(data, imageView,textBookId);
		}
	}


	/**
	 * 从URL中获取图片
	 * @param data The URL of the image to download.
	 * @param imageView The ImageView to bind the downloaded image to.
	 * @param mImageWidth The width of the view
	 * @param mImageHeight The height of the view.
	 * @param textBookId 云平台
	 */
	public void loadImageFromUrl(String data, ImageView imageView, int mImageWidth, int mImageHeight,String textBookId) {
		// Takes the same steps as the five-argument loadImage; the decode path in the task still
		// depends only on flag and textBookId.
		mPendingTasks.remove(imageView);
		if (data == null || "".equals(data)) {
			if (flag == IS_BOOK_SHELF_VIEW)
				imageView.setBackgroundDrawable(null);
			else
				imageView.setImageBitmap(mLoadingBitmap);
			return;
		}
		this.mImageWidth = mImageWidth;
		this.mImageHeight = mImageHeight;
		Bitmap value = null;

		if (mImageCache != null&&mLoadType==0) {
			value = mImageCache.getBitmapFromMemCache(data);
		}
		if(mLoadType==1){
			mLoadType=0;
		}
		if (value != null) {
			// 如果有缓存则直接显示
			if (flag == IS_BOOK_SHELF_VIEW)
				imageView.setBackgroundDrawable(new BitmapDrawable(value));
			else
				imageView.setImageBitmap(value);
		} else {
			if (flag == IS_BOOK_SHELF_VIEW)
				imageView.setBackgroundDrawable(null);
			else
				imageView.setImageBitmap(mLoadingBitmap);
			// 没有缓存则新开一个线程加载图片
			refresh(data, imageView,textBookId);
		}
	}
	/**
	 * Created by the first refresh and reused for every later task of this worker.
	 */
	private Executor exec;
	/**
	 * Holds the latest task started for each view. Weak keys let a discarded view drop its entry,
	 * and the synchronized wrapper lets background threads read it in getAttachedImageView.
	 */
	private final Map<ImageView, BitmapWorkerTask> mPendingTasks =
			Collections.synchronizedMap(new WeakHashMap<ImageView, BitmapWorkerTask>());

	private void refresh(String data, ImageView imageView,String textBookId) {
		// 线程池
		if (exec == null) {
			// 创建线程池
			ThreadPoolExecutor pool = new ThreadPoolExecutor(15, 200, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
			// With an unbounded LinkedBlockingQueue the pool never grows past its 15 core threads,
			// because extra threads are only added when the queue refuses a task. Core timeout
			// lets idle threads end after 10 seconds.
			pool.allowCoreThreadTimeOut(true);
			exec = pool;
		}
		BitmapWorkerTask task = new BitmapWorkerTask(imageView,textBookId);
		// Registered before execution so that the task's own checks in doInBackground already see
		// it as attached.
		mPendingTasks.put(imageView, task);
		task.executeOnExecutor(exec, data, false);
	}

	public void setLoadingImage(Bitmap bitmap) {
		mLoadingBitmap = bitmap;
	}

	public void setLoadingImage(int resId) {
		mLoadingBitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
	}

	public Bitmap getLoadingImage(){
		return mLoadingBitmap;
	}

	public void setImageCache(ImageCache cache) {
		mImageCache = cache;
	}

	public ImageCache getImageCache() {
		return mImageCache;
	}

	/**
	 * Tasks check this before each loading step and again in onPostExecute, where true discards
	 * the result.
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
	}

	public void setAdapter(ImageWorkerAdapter adapter) {
		mImageWorkerAdapter = adapter;
	}

	public ImageWorkerAdapter getAdapter() {
		return mImageWorkerAdapter;
	}

	/**
	 * Decodes in two passes. The first, with inJustDecodeBounds, only fills outWidth and outHeight
	 * without allocating pixels; the second decodes at the computed sample size. Being static
	 * synchronized, it runs one decode at a time across all callers.
	 */
	public synchronized static Bitmap decodeSampledBitmapFromFile(String filename, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filename, options);
	}

	/**
	 * Starts from the ratio of the image's shorter side to the matching requested side, then
	 * raises it until the sampled pixel count is at most twice the requested one; returns 1 when
	 * the image already fits. For 1536x2048 requested at 384x512: round(1536/384) is 4, and
	 * 3145728/16 = 196608 is under the cap 393216, so the result is 4.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}

			final float totalPixels = width * height;
			final float totalReqPixelsCap = reqWidth * reqHeight * 2;

			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}
		return inSampleSize;
	}

	/**
	 * Abstract item source that setAdapter stores and getAdapter returns.
	 */
	public static abstract class ImageWorkerAdapter {
		public abstract Object getItem(int num);

		public abstract int getSize();
	}

	/**
	 * Loads one image off the UI thread for the view it was created with, caches it, and delivers
	 * it only while that view still maps to this task.
	 */
	private class BitmapWorkerTask extends AsyncTask<Object, Void, Bitmap> {
		private Object data;
		private final WeakReference<ImageView> imageViewReference;
		private String textBookId;

		public BitmapWorkerTask(ImageView imageView,String textBookId) {
			imageViewReference = new WeakReference<ImageView>(imageView);
			this.textBookId=textBookId;
		}

		@Override
		protected Bitmap doInBackground(Object... args) {
			data = args[0];
			final String dataString = String.valueOf(data);
			Bitmap bitmap = null;
			// Each stage is skipped once the task is cancelled, its view is gone or claimed by a
			// newer load, or early exit is set.
			if (mImageCache != null && !isCancelled() && getAttachedImageView() != null && !mExitTasksEarly) {
				//从缓存中读取图片
				bitmap = mImageCache.getBitmapFromDiskCache(dataString);
			}
			if (bitmap == null && !isCancelled() && getAttachedImageView() != null && !mExitTasksEarly) {

				// 1024 equals IS_BOOK_SHELF_VIEW. A null textBookId builds the cover from the data
				// and mLoadingBitmap; otherwise getCoverFromUrl fetches it.
				if (flag != 0 && flag != IS_BOOK_SHELF_VIEW) {
					bitmap = BitmapFactory.decodeFile(String.valueOf(args[0]));
				} else if(flag == 1024){
				    if(textBookId==null)
					    bitmap = ImageUtils.getCoverDrawable(String.valueOf(args[0]),mLoadingBitmap);
				    else
				    	bitmap=getCoverFromUrl(dataString,textBookId);
				} else {
					// Uses the static sizes last set by any loadImage call.
					bitmap = ImageUtils.createReflectedImage(String.valueOf(args[0]), mImageWidth, mImageHeight);
				}
			}

			// Stored under the same string that loadImage looks up, so the next load of this data
			// hits the memory cache.
			if (bitmap != null && mImageCache != null) {
				mImageCache.addBitmapToCache(dataString, bitmap);
			}
			return bitmap;
		}

		/**
		 * Data containing "ossFront[]" is only logged and yields null. Otherwise textBookId, the
		 * data, the cover directory and EMATERIAL_COVER go to BitmapUtils.loadImg, and the path it
		 * returns is decoded. Protocol and IO errors are printed and also yield null.
		 */
		private Bitmap getCoverFromUrl(String dataString,String textBookId){
			 String coverPath = Constant.TEXTBOOK_COVER+ File.separator;

					if (!dataString.contains("ossFront[]")) {

					try {
						return BitmapUtils.getBitmapByPath(BitmapUtils.loadImg(textBookId,
		                                    dataString,coverPath, EMATERIAL_COVER));
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					} else {
						LogTag.i("云平台返回数值","为空");
					}
				  return null;
		}
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// The bitmap is dropped here even though doInBackground has already cached it.
			if (isCancelled() || mExitTasksEarly) {
				bitmap = null;
			}

			final ImageView imageView = getAttachedImageView();
			if (bitmap != null && imageView != null) {

				// Clearing the image first keeps an earlier foreground bitmap from covering a new
				// background in shelf mode.
				imageView.setImageBitmap(null);
				if (flag == IS_BOOK_SHELF_VIEW)
					imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				else
					imageView.setImageBitmap(bitmap);
			}
		}

		/**
		 * Returns the ImageView associated with this task, or null if it is no longer referenced.
		 */
		private ImageView getAttachedImageView() {
			// Returns null both when the view was collected and when a newer load replaced this
			// task for it.
			final ImageView imageView = imageViewReference.get();
			if (imageView != null && mPendingTasks.get(imageView) == this)
				return imageView;
			return null;
		}
	}
}
