/*
 * Keys and data types for an asynchronously filled bitmap cache built on AsyncCache. BitmapKey
 * names a tagged region at a scale and scores how well a cached entry covers a request. BitmapData
 * owns one bitmap of fixed size and config: it allocates a new one or takes over another entry's,
 * lets a subclass paint it through onFillBitmap, and draws it only when the access check passes
 * and it is filled.
 */
package com.syteria.reader.common.cache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.syteria.core.sys.AsyncCache;
import com.syteria.reader.common.bitmap.BitmapUtils;

public class AsyncBitmapCache extends AsyncCache {

	public static class BitmapKey extends Key {
		public BitmapKey(String tag, String option, Rect rect, float scale) {
			super(tag, option);
			mRegion = new RectF(rect);
			mScale = scale;
			mQuality = Integer.MAX_VALUE;
		}

		public BitmapKey(String tag, String option, RectF rect) {
			super(tag, option);
			mRegion = new RectF(rect);
			mScale = 1f;
			mQuality = Integer.MAX_VALUE;
		}

		public BitmapKey(String tag, String option, RectF rect, float scale) {
			super(tag, option);
			mRegion = new RectF(rect);
			mScale = scale;
			mQuality = Integer.MAX_VALUE;
		}

		public RectF getRegion() {
			return mRegion;
		}

		public float getScale() {
			return mScale;
		}

		private final RectF mRegion;
		private final float mScale;
		private final int mQuality;

		/**
		 * Scores 0 when tags differ or regions don't meet, and Integer.MAX_VALUE when scales match
		 * and this region contains the other. Otherwise it multiplies the overlap area over the
		 * other's area by the min/max scale ratio. Example: this is 0,0,100,100 at scale 1 and the
		 * other is 50,0,150,100 at scale 2. The overlap is 5000 over 10000, so the area ratio is
		 * 0.5, and times 0.5 for scale gives about MAX/4. intersect overwrites srcRect with the
		 * overlap, which is why both regions are copied first. A key that is not a BitmapKey
		 * throws on the cast.
		 */
		@Override
		public int matchDegree(Key key) {
			BitmapKey that = (BitmapKey) key;
			RectF srcRect = new RectF(mRegion);
			RectF dstRect = new RectF(that.mRegion);

			if (!TextUtils.equals(getTag(), key.getTag())) {
				return 0;
			} else if (Float.compare(mScale, that.mScale) == 0 && srcRect.contains(dstRect)) {
				return Integer.MAX_VALUE;
			} else if (srcRect.intersect(dstRect)) {
				double srcArea = srcRect.width() * srcRect.height();
				double dstArea = dstRect.width() * dstRect.height();
				double areaRatio = srcArea / dstArea;
				double degree = Integer.MAX_VALUE * (areaRatio * (Math.min(mScale, that.mScale) / Math.max(mScale, that.mScale)));
				return (int) Math.floor(degree);
			} else {
				return 0;
			}
		}
	}

	public abstract static class BitmapData extends Data {

		public BitmapData(int width, int height, Bitmap.Config config) {
			mWidth = width;
			mHeight = height;
			mConfig = config;
		}

		/**
		 * Returns false without drawing if the access check fails or no data is filled. At a scale
		 * other than 1, the translate, scale, translate sequence pivots on (x, y), so the top-left
		 * corner stays put while the bitmap grows or shrinks.
		 */
		public final boolean draw(Canvas canvas, int x, int y, float scale, Paint paint) {
			if (!checkAccess()) {
				return false;
			}

			if (!isFilled()) {
				return false;
			}

			if (Float.compare(scale, 1.0f) == 0) {
				canvas.drawBitmap(mBitmap, x, y, paint);
			} else {
				canvas.save();
				canvas.translate((float) x, (float) y);
				canvas.scale(scale, scale);
				canvas.translate(-(float) x, -(float) y);
				canvas.drawBitmap(mBitmap, (float) x, (float) y, paint);
				canvas.restore();
			}
			return true;
		}

		/**
		 * Copies the source rectangle into a destination of the same size at dstLeft, dstTop,
		 * pivoting any scale on that corner. The clip is applied after scaling, so it is in scaled
		 * space. save/restore undo both the clip and the transform. The two Rect fields are reused
		 * for every call.
		 */
		public final boolean draw(Canvas canvas, int dstLeft, int dstTop, int srcLeft, int srcTop, int srcRight, int srcBottom, float scale,
		                          Paint paint) {
			if (!checkAccess()) {
				return false;
			}

			if (!isFilled()) {
				return false;
			}

			mSrcRect.set(srcLeft, srcTop, srcRight, srcBottom);
			mDstRect.set(dstLeft, dstTop, dstLeft + mSrcRect.width(), dstTop + mSrcRect.height());

			canvas.save();
			if (Float.compare(scale, 1.0f) == 0) {
				canvas.clipRect(mDstRect);
				canvas.drawBitmap(mBitmap, mSrcRect, mDstRect, paint);
			} else {
				canvas.translate(dstLeft, dstTop);
				canvas.scale(scale, scale);
				canvas.translate(-dstLeft, -dstTop);
				canvas.clipRect(mDstRect);
				canvas.drawBitmap(mBitmap, mSrcRect, mDstRect, paint);
			}
			canvas.restore();
			return true;
		}

		private final Rect mSrcRect = new Rect();
		private final Rect mDstRect = new Rect();

		private final int mWidth;
		private final int mHeight;
		private final Bitmap.Config mConfig;
		private Bitmap mBitmap = null;

		/**
		 * minBytes uses the declared size and config. usedBytes uses the actual bitmap, which can
		 * be larger after reuse.
		 */
		@Override
		public final int minBytes() {
			return BitmapUtils.sizeOfBitmap(mWidth, mHeight, mConfig);
		}

		@Override
		public final int usedBytes() {
			return BitmapUtils.sizeOfBitmap(mBitmap);
		}

		@Override
		protected final boolean onAlloc() {
			mBitmap = BitmapUtils.createBitmap(mWidth, mHeight, mConfig);
			return true;
		}

		/**
		 * Takes the other entry's bitmap only when it is the same concrete class, has a bitmap,
		 * the configs match, and the bitmap is at least as wide and tall. Example: a 200x100
		 * bitmap can serve a 150x100 entry. Nulling the donor's field moves ownership, so the
		 * donor's onRecycle will not recycle the bitmap now held here.
		 */
		@Override
		protected final boolean onReuse(Data data) {
			if (!data.getClass().equals(getClass())) {
				return false;
			}

			BitmapData that = (BitmapData) data;
			if (that.mBitmap == null) {
				return false;
			}

			if (mConfig != that.mBitmap.getConfig()) {
				return false;
			}

			if ((mWidth > that.mBitmap.getWidth() || mHeight > that.mBitmap.getHeight())) {
				return false;
			}

			mBitmap = that.mBitmap;
			that.mBitmap = null;
			return true;
		}

		@Override
		protected final void onRecycle() {
			if (mBitmap != null && !mBitmap.isRecycled()) {
				mBitmap.recycle();
				mBitmap = null;
			}
		}

		@Override
		protected final void onFillData() {
			onFillBitmap(mBitmap);
		}

		protected abstract void onFillBitmap(Bitmap bitmap);
	}
}
