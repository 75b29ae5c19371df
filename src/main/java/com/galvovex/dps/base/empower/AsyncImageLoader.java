/*
 * Keeps decoded Drawables in a map of soft references keyed by URL, and on a cache miss downloads
 * the image on a three-thread scheduled pool. Both loadDrawable overloads answer at once from the
 * cache. Only the delayed overload schedules an ImageLoad, which fills the cache and then posts
 * the image to the callback on the thread that built this loader. After closeLoader the pool is
 * shut down, so a later schedule call throws RejectedExecutionException.
 */
package com.galvovex.dps.base.empower;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncImageLoader {

	/**
	 * Soft references let the garbage collector drop images under memory pressure, so a present
	 * key can still yield null; both lookups check get() for that case.
	 */
	public Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
	private ScheduledThreadPoolExecutor executorService = new ScheduledThreadPoolExecutor(3);
	/**
	 * The Handler binds to the constructing thread's Looper, so the loader must be built on a
	 * thread that has one, and callbacks run there.
	 */
	private final Handler handler = new Handler();

	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		// Returns only a cached image or null; it never starts a download and never calls
		// imageCallback.
		Drawable drawable = null;
		// 在内存缓存中，则返回Drawable对象
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			if (softReference.get() != null) {
				return softReference.get();
			}
		}
		return drawable;
	}

	public Drawable loadDrawable(final String imageUrl, final int delay,
			final ImageCallback imageCallback) {
		Drawable drawable = null;
		// 在内存缓存中，则返回Drawable对象
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			if (softReference.get() != null) {
				return softReference.get();
			}
		}
		// 缓存中没有图像，则从网络上取出数据，并将取出的数据缓存到内存中
		ImageLoad mImageLoad = new ImageLoad(imageUrl, imageCallback);
		// delay is in seconds; null is returned at once and the image arrives later through the
		// callback.
		executorService.schedule(mImageLoad, delay, TimeUnit.SECONDS);
		return drawable;
	}

	public void closeLoader() {
		executorService.shutdownNow();
	}

	class ImageLoad implements Runnable {
		private String mUrl;
		private ImageCallback mImageCallback;
		public ImageLoad(String url,final ImageCallback imageCallback){
			this.mUrl = url;
			this.mImageCallback = imageCallback;
		}
		@Override
		public void run() {
			try {
				URL m = new URL(mUrl);
				HttpURLConnection conn = (HttpURLConnection) m.openConnection();
				conn.setDoInput(true);
				conn.connect();
				final Drawable drawable = new BitmapDrawable(conn.getInputStream());
				conn.disconnect();
				imageCache.put(mUrl, new SoftReference<Drawable>(drawable));

				handler.post(new Runnable() {
					public void run() {
						mImageCallback.imageLoaded(drawable);
					}
				});
			} catch (Exception e) {
				// Because the task runs through schedule, this exception is held in the returned
				// future instead of reaching a caller, and the callback is not called.
				throw new RuntimeException(e);
			}
		}
	}

	// 对外界开放的回调接口
	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable);
	}
}
