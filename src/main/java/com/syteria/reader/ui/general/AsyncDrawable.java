/*
 * Draws part of a large virtual canvas from bitmaps that an AsyncCache renders in the background.
 * Each draw computes a render region around the visible bounds and keys it by region and scale. It
 * keeps the best-matching bitmap already filled (mDrawingData) and queues a new render
 * (mRenderingData) whenever that bitmap is not an exact match. Subclasses paint pixels in
 * onRenderVisible. Until an exact match is drawn, draw keeps calling invalidateSelf, so frames
 * repeat until the precise bitmap arrives.
 */
package com.syteria.reader.ui.general;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.syteria.core.sys.AsyncCache;
import com.syteria.reader.common.bitmap.BitmapUtils;
import com.syteria.reader.common.cache.AsyncBitmapCache;

public abstract class AsyncDrawable extends Drawable {
	
	// 可见区域
	private final Rect mVisibleBounds = new Rect();
	// 可见部分的渲染缩放率
	private float mScale = 1.f;
	
	// 滚动到边缘时，多出部分尺寸的预览值
	private float mPreviewWidth = 0.25f;
	private float mPreviewHeight = 0.6f;
	
	// 最大可见尺寸
	private int mMaxVisibleWidth = 0;
	private int mMaxVisibleHeight = 0;
	
	// 位图配置
	private final Bitmap.Config mConfig;
	// 绘制使用的数据
	private CacheData mDrawingData = null;
	// 渲染使用的数据
	private CacheData mRenderingData = null;
	// 异步缓冲
	private final AsyncCache mCache;
	
	public AsyncDrawable(Bitmap.Config config, AsyncCache cache) {
		this.mConfig = config;
		this.mCache = cache;
	}

    public final AsyncCache getCache() {
    	return mCache;
    }
	
	// 设置最大可见尺寸
	public final void setMaxVisibleWidth(int width) {
		mMaxVisibleWidth = width;
	}
	
	public final void setMaxVisibleHeight(int height) {
		mMaxVisibleHeight = height;
	}
	
	// 设置可见范围
	public final void setVisibleBounds(Rect bounds) {
		mVisibleBounds.set(bounds);
	}
	
	public final void setVisibleBounds(int left, int top, int right, int bottom) {
		mVisibleBounds.set(left, top, right, bottom);
	}
	
	// 丢弃缓存数据
	public final void discardCache() {
		if (mDrawingData != null) {
			mCache.discardData(mDrawingData);
			mDrawingData = null;
		}
		if (mRenderingData != null) {
			mCache.discardData(mRenderingData);
			mRenderingData = null;
		}
	}
	
	// 绘制刷新
	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(getBounds().left, getBounds().top);
		

		// 计算渲染区域
		final Rect renderBounds = calcRenderBounds(mVisibleBounds, BitmapUtils.getMaxBitmapWidth(canvas), BitmapUtils.getMaxBitmapHeight(canvas));
		// 生成渲染键值
		final CacheKey renderKey = new CacheKey(renderBounds, mScale);
		
		// 试着重用绘制数据
		if (mDrawingData != null) {
			// matchDegree is treated as 0 for unusable data and Integer.MAX_VALUE for an exact
			// match. Data that is empty or has degree 0 is handed back to the cache.
			if (mDrawingData.isEmpty() || mDrawingData.mKey.matchDegree(renderKey) == 0) {
				// 完全不能匹配时丢弃绘制数据
				mCache.discardData(mDrawingData);
				mDrawingData = null;
			}
		}
		
		// 试着重用渲染数据
		if (mRenderingData != null) {
			if (mRenderingData.isEmpty() || mRenderingData.mKey.matchDegree(renderKey) == 0) {
				mCache.discardData(mRenderingData);
				mRenderingData = null;
			}
		}

		// 如果绘制数据为空，直接使用绘制缓冲
		if (mDrawingData == null) {
			mDrawingData = (CacheData) mCache.acquireData(renderKey, 1);
		}
		// 否则尝试进行升降级
		else {
			int degree = mDrawingData.mKey.matchDegree(renderKey);
			// The MAX_VALUE guard keeps degree + 1 from overflowing. An exactly matching bitmap
			// needs no upgrade.
			if (degree < Integer.MAX_VALUE) {
				CacheData newData = (CacheData) mCache.acquireData(renderKey, degree + 1);
				if (newData != null) {
					// A candidate replaces the current bitmap only once it is filled. Otherwise it
					// goes back to the cache and the older, coarser bitmap stays on screen.
					if (newData.isFilled()) {
						mCache.discardData(mDrawingData);
						mDrawingData = newData;
					} else {
						mCache.releaseData(newData);
					}
				} 
			}
		}
		
		boolean precise = false;
		// 绘制数据
		if (mDrawingData != null) {

			
			// 绘制偏移
			int tx = Math.round(mDrawingData.mKey.getRegion().left * mScale);
			int ty = Math.round(mDrawingData.mKey.getRegion().top * mScale);
			// 绘制缩放 
			float ts = mScale / mDrawingData.mKey.getScale();
			precise = mDrawingData.mKey.matchDegree(renderKey) == Integer.MAX_VALUE;
			
			// 绘制成功
			if (mDrawingData.draw(canvas, tx, ty, ts, null)) {
				// 这时候如果不是精确匹配，就需要不断刷新
				if (!precise) {
					invalidateSelf();
				}
			}
			// 绘制失败
			else {
				drawEmpty(canvas);
			}
		}
		// 不存在绘制数据
		else {
			drawEmpty(canvas);
		}
		
		// 渲染数据已成为绘制数据，不再持有
		if (mRenderingData == mDrawingData) {
			mRenderingData = null;
		}
		// 渲染数据如果已经渲染了，这里不再持有
		if (mRenderingData != null && mRenderingData.isFilled()) {
			mRenderingData = null;
		}
		// 不是精确匹配时才进行渲染
		if (mRenderingData == null && !precise) {
			mRenderingData = (CacheData) mCache.addData(renderKey, new CacheData(renderKey));
			mCache.releaseData(mRenderingData);
		}

		canvas.restore();
	}

	/**
	 * Draws nothing. It only schedules another frame so the draw can retry once the cache has
	 * data.
	 */
	private void drawEmpty(Canvas canvas) {
		invalidateSelf();
	}
	
	// 绘制像素渲染
	protected abstract void onRenderVisible(Bitmap bmp, RectF region, float scale);

	// 设置透明度
	@Override
	public void setAlpha(int alpha) {
	}

	// 设置颜色滤镜
	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	// 获取透明度特征
	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}
	
	// 计算渲染区域
	private Rect calcRenderBounds(Rect bounds, final int maxBitmapWidth, final int maxBitmapHeight) {
		// An empty visible area yields an empty render region.
		if (bounds.isEmpty()) return new Rect();
		
		Rect canvasBounds = new Rect(0, 0, getScaledWidth(), getScaledHeight());
		Rect renderBounds = new Rect(bounds);
		
		// 检查最小渲染区域
		final int minRenderWidth = (int) (mMaxVisibleWidth * (mPreviewWidth + 1.f));
		final int minRenderHeight = (int) (mMaxVisibleHeight * (mPreviewHeight + 1.f));
		final int minRenderArea = Math.min(minRenderWidth * minRenderHeight, canvasBounds.width() * canvasBounds.height());
		
		// 扩展区域
		renderBounds.inset( -Math.max(0, minRenderWidth - renderBounds.width()) / 2, -Math.max(0, minRenderHeight - renderBounds.height()) / 2);
		renderBounds.intersect(canvasBounds);
		
		// 扩展到最小渲染面积
		while (renderBounds.width() * renderBounds.height() < minRenderArea) {
			int oldWidth = renderBounds.width();
			renderBounds.inset(-(Math.min(minRenderArea / renderBounds.height(), maxBitmapWidth) - renderBounds.width()) / 2, 0);
			renderBounds.intersect(canvasBounds);
			int oldHeight = renderBounds.height();
			renderBounds.inset(0, -(Math.min(minRenderArea / renderBounds.width(), maxBitmapHeight) - renderBounds.height()) / 2);
			renderBounds.intersect(canvasBounds);
			if (oldWidth == renderBounds.width() && oldHeight == renderBounds.height()) {
				break;
			}
		}
		
		// 保证渲染的宽度为偶数
		if (renderBounds.width() % 2 != 0) {
			renderBounds.right += 1;
		}

		return renderBounds;
	}
	
	// 获取缩放后的宽度
	protected int getScaledWidth() {
	    // Truncates toward zero. For example, an intrinsic width of 101 at scale 0.5 gives 50.
	    return (int) ((float) getIntrinsicWidth() * mScale);
	}
	
	// 获取缩放后的高度
	protected int getScaledHeight() {
		return (int) ((float) getIntrinsicHeight() * mScale);
	}
	
	// 渲染数据
	private class CacheData extends AsyncBitmapCache.BitmapData {
		
		private final AsyncBitmapCache.BitmapKey mKey;

		public CacheData(CacheKey key) {
			// The bitmap matches the region at the key's scale. For example, a 200x100 region at
			// 1.5 gives a 300x150 bitmap.
			super(Math.round(key.getRegion().width() * key.getScale()), Math.round(key.getRegion().height() * key.getScale()), mConfig);
			mKey = key;
		}
		
		@Override
		protected void onFillBitmap(Bitmap bitmap) {
			onRenderVisible(bitmap, mKey.getRegion(), mKey.getScale());
		}

		@Override
		protected void onFillCancel() {
		}
		
	}
	
	// 画布可见部分渲染键值
	private class CacheKey extends AsyncBitmapCache.BitmapKey {

		public CacheKey(Rect region, float scale) {
			// Entries are distinguished by this drawable's class and toString together with region
			// and scale, so keys from different drawables do not match.
			super(AsyncDrawable.this.getClass().toString(), AsyncDrawable.this.toString(), region, scale);
		}
		
	}
	
}
