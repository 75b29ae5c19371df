/*
 * Static helpers around one shared Universal Image Loader singleton: initImageLoader configures it
 * once, and every other method builds DisplayImageOptions and sends a network, file or drawable
 * URI to ImageLoader.getInstance(). initImageLoader must run before any display or cache call,
 * because the library rejects use of an uninitialised instance. Callers choose a helper by source
 * and feedback: remote URLs with placeholders, optional progress bars or completion callbacks,
 * local files with or without a fixed decode size, and drawable resources. clearCache and
 * clearResCache empty the same singleton's caches.
 */
package com.galvovex.dps.utils.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.file.FileHelper;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImageDownLoader {

	private static final String CACHE_DIR = "image_cache";

	/** 初始化imageLoad */
	public static void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, DiskLruCache.getDiskCacheDir(context,CACHE_DIR).getAbsolutePath());
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.MIN_PRIORITY)
				.diskCache(new UnlimitedDiscCache(cacheDir))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.denyCacheImageMultipleSizesInMemory()
				.threadPoolSize(4)
				.diskCacheSize(Utils.getMemoryClass(context)*1024*1024/6).imageDownloader(new BaseImageDownloader(context, 10 * 1000, 30 * 1000) {
					// Test server setting: network pictures go to reader.server when it is set.
					@Override
					protected java.io.InputStream getStreamFromNetwork(String imageUri, Object extra) throws java.io.IOException {
						return super.getStreamFromNetwork(com.galvovex.dps.utils.ReaderServer.map(imageUri), extra);
					}
				})
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Both this and initImageloader return equal options: no memory or disk caching, power-of-two
	 * subsampling and RGB_565 (2 bytes per pixel).
	 */
	public static DisplayImageOptions getImageloader() {
		return new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(false).resetViewBeforeLoading(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer())
				.build();
	}
	public static DisplayImageOptions initImageloader() {
		return new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(false).resetViewBeforeLoading(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer())
				.build();
	}


	/** 图片下载加载 */
	public static void loadImageFromNet(String url, ImageView view, int defLogo) {
		if (url != null && url.contains("http:")) {
			ImageDownLoader.imageLoaderShowImage(url, view, defLogo,
					defLogo, defLogo);
		} else {
			ImageDownLoader.imageLoaderShowImage(
					Formater.formatUrl("images.example", url), view,
					defLogo, defLogo, defLogo);
		}
	}

	/**
	 * Delegates to the callback form of displayImageView, so the callback runs after either
	 * success or failure.
	 */
	public static void loadImageFromNet(String url, ImageView view, ProgressBar progress, int defLogo, ImageLoadingCallback callback) {
		displayImageView(url, view, progress, defLogo, callback);
	}

	public static void imageLoaderShowImage(String url, ImageView view,
			int defLogo, int emptyLogo, int failLogo, int imgFrom) {
		if (imgFrom == 0) {
			url = ImageDownloader.Scheme.FILE.wrap(url);
		}
		imageLoaderShowImage(url, view, defLogo, emptyLogo, failLogo);
	}

	public static void imageLoaderShowImage(String url, ImageView view,
			int defLogo, int emptyLogo, int failLogo) {
		String drawableUrl = FileHelper.formatUrl(url);

		// Options are rebuilt on every call. EXACTLY_STRETCHED scales the bitmap to the exact view
		// size, even enlarging small images. RoundedBitmapDisplayer(1) rounds corners by 1 pixel.
		// Results are cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defLogo).showImageForEmptyUri(emptyLogo)
				.showImageOnFail(failLogo).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(1)).build();
		// A null view only logs an error, and no load is queued.
		if (view != null) {
			ImageLoader.getInstance().displayImage(drawableUrl, view, options);
		} else {
			Log.e("TAG", "view is null");
		}
	}
	public static void imageLoaderForResut(String url, ImageView view,
									int defLogo, int emptyLogo, int failLogo, int imgFrom, ImageLoadingListener imageLoadingListener) {
		// Same file-scheme rule as imageLoaderShowImage: 0 means a local path.
		if (imgFrom == 0) {
			url = ImageDownloader.Scheme.FILE.wrap(url);
		}
		imageLoaderShowImageForResut(url, view, defLogo, emptyLogo, failLogo,imageLoadingListener);
	}
	/**
	 * Matches imageLoaderShowImage except that the listener receives the library's start, fail,
	 * complete and cancel events.
	 */
	public static void imageLoaderShowImageForResut(String url, ImageView view,
											  int defLogo, int emptyLogo, int failLogo ,ImageLoadingListener imageLoadingListener) {
		String drawableUrl = FileHelper.formatUrl(url);

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defLogo).showImageForEmptyUri(emptyLogo)
				.showImageOnFail(failLogo).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(1)).build();
		if (view != null) {
			ImageLoader.getInstance().displayImage(drawableUrl, view, options,imageLoadingListener);
		} else {
			Log.e("TAG", "view is null");
		}
	}
	public static void displayImageView(String url, ImageView imageView,
										final ProgressBar progress, ListView listView, int defLogo,
										int emptyLogo, int failLogo) {
		// Disk-only caching with a 100 ms fade-in. Without a memory cache, each display decodes
		// the bitmap again.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defLogo).showImageForEmptyUri(emptyLogo)
				.showImageOnFail(failLogo)
				.cacheInMemory(false).cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(100)).build();
		if (imageView != null) {
			ImageLoader instance = ImageLoader.getInstance();
			// Installs a scroll listener with pauseOnScroll and pauseOnFling both false, so
			// loading keeps running while the list moves. It replaces any scroll listener already
			// set on the list.
			if (listView != null) {
				PauseOnScrollListener mscrollListener = new PauseOnScrollListener(
						instance, false, false);
				listView.setOnScrollListener(mscrollListener);
			}
			if (progress != null) {
				instance.displayImage(url, imageView, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								// The bar restarts at 0 for each load. It is hidden on failure or
								// completion. A cancelled load leaves it as it was, because
								// SimpleImageLoadingListener's cancel handler does nothing.
								progress.setProgress(0);
								progress.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								progress.setVisibility(View.GONE);

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								progress.setVisibility(View.GONE);
							}
						}, new ImageLoadingProgressListener() {

							@Override
							public void onProgressUpdate(String imageUri,
									View view, int current, int total) {
								// Percentage of bytes received, e.g. 512 of 2048 gives round(25.0)
								// = 25.
								progress.setProgress(Math.round(100.0f
										* current / total));
							}
						});
			} else {
				instance.displayImage(url, imageView,options);
			}
		} else {
			Log.e("TAG", "view is null");
		}


	}
	/**
	 * Uses defLogo for the loading, empty and failure images. A null progress or callback is
	 * tolerated. A null imageView logs an error, and the callback never fires.
	 */
	public static void displayImageView(String url, ImageView imageView, final ProgressBar progress, int defLogo, final ImageLoadingCallback callback) {
		Log.i("", "onComplete 000");
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defLogo).showImageForEmptyUri(defLogo)
				.showImageOnFail(defLogo)
				.cacheInMemory(false).cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(100)).build();
		if (imageView != null) {
			ImageLoader.getInstance().displayImage(url, imageView, options,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri,
													 View view) {
							if (progress != null) {
								progress.setProgress(0);
								progress.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onLoadingFailed(String imageUri,
													View view, FailReason failReason) {
							if (progress != null) {
								progress.setVisibility(View.GONE);
							}
							// Failure also reports onComplete, so callers cannot tell failure from
							// success through this callback.
							if(callback!=null) {
								callback.onComplete();
							}
						}

						@SuppressLint("NewApi")
						@Override
						public void onLoadingComplete(String imageUri,
													  View view, Bitmap loadedImage) {
							if (progress != null) {
								progress.setVisibility(View.GONE);
							}
							Log.i("", "onComplete 111");
							if(callback!=null) {
								Log.i("", "onComplete 222");
								callback.onComplete();
							}
						}

						// Cancellation neither hides the progress bar nor calls the callback.
						@Override
						public void onLoadingCancelled(String s, View view) {

						}

				} );
		} else {
			Log.e("TAG", "view is null");
		}
	}



	/**
	 * Single-method hook that displayImageView calls once a load ends, whether it succeeded or
	 * failed.
	 */
	public interface ImageLoadingCallback {
		void onComplete();
	}

	public static void showLocationImage(String path,
			ImageView imageView, final int loadingImg, final Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingImg).showImageForEmptyUri(loadingImg)
				.showImageOnFail(loadingImg).cacheInMemory(false)
				.cacheOnDisk(false).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true).build();
		path = ImageDownloader.Scheme.FILE.wrap(path);
		ImageLoader.getInstance().displayImage(path, imageView, options);

	}

	/** 自定义图片大小加载图片 */
	public static void showSizeLocationImage(final String path,
			final ImageView imageView, final int loadingImg,
			final Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.resetViewBeforeLoading(true)
				.build();
		// The file is decoded for a 200x200 target with CROP scaling. NonViewAware keeps the
		// library from touching imageView, so every image change happens in the listener below.
		String url = ImageDownloader.Scheme.FILE.wrap(path);
		int width = 200;
		int height = 200;
		ImageSize imageSize = new ImageSize(width, height);
		ImageLoader.getInstance().displayImage(url,
				new NonViewAware(imageSize, ViewScaleType.CROP), options,
				new SimpleImageLoadingListener() {
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						super.onLoadingCancelled(imageUri, view);
						// On cancel, failure and start, the placeholder resource is shown.
						imageView.setImageResource(loadingImg);
					}
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
						imageView.setImageResource(loadingImg);

					}

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
						imageView.setImageResource(loadingImg);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						// The bitmap is shown only if the view's tag equals the unwrapped path.
						// Callers must set that tag before calling. A view reused for another
						// path, or one with no tag, keeps the placeholder instead of showing a
						// stale image.
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(loadedImage);
						}
					}
				});
	}

	public static void showDrawableImage(String url, ImageView view,
			Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(false)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer())
				.build();
		url = ImageDownloader.Scheme.DRAWABLE.wrap(url);
		ImageLoader.getInstance().displayImage(url, view, options);

	}

	public static DisplayImageOptions setImageLoader() {
		// A placeholder value of 0 means the library shows no image while loading, for an empty
		// URI or on failure. Only the disk cache is used.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(0).showImageForEmptyUri(0)
				.showImageOnFail(0)
				.cacheInMemory(false).cacheOnDisk(true)
				.resetViewBeforeLoading(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		return options;

	}

	/**
	 * Empties both the disk cache and the memory cache of the shared loader, so later displays
	 * fetch or decode again.
	 */
	public static void clearCache() {
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.clearDiscCache();
		imageLoader.clearMemoryCache();

	}

	public static void clearResCache(String res) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		DiskCache dc = imageLoader.getDiskCache();
		// The key is formed the same way as in loadImageFromNet's relative-URL branch, so it only
		// matches images loaded that way. Only the disk entry is removed, and any memory-cached
		// copy stays.
		String url = Formater.formatUrl("images.example", res);
		dc.remove(url);
	}
}
