/*
 * Holds one decoded bitmap placed inside a Box and keeps a single Matrix that maps bitmap pixels
 * to canvas coordinates; rotate, scale and translate each post-concatenate onto that matrix around
 * a tracked center point, and draw renders through it. The owning PictureView calls these from
 * touch events, uses check to hit-test a touch against the rotated picture, and calls reset or
 * releaseResources. mAngle, mWidth, mHeight and mCenterPoint mirror the matrix so that hit-testing
 * and the minimum-size test need no matrix decomposition. In drag mode 2 the matrix also carries
 * the box offset, because the view then spans the whole page.
 */
package com.galvovex.dps.view.plugins.picture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapSizeHelper;
import com.galvovex.dps.utils.LogTag;

public class DropPicture {

	private static final String TAG = "DropPicture";

	private Bitmap mBitmap;
	private PointF mCenterPoint;


	private Context mContext;
	private Matrix mMatrix;
	private float mAngle;
	private float mWidth;
	private float mHeight;
	private Box mBox;
	/**
	 * Rotated-back point computed by the most recent check call.
	 */
	private float newX;
	private float newY;
	
	/**
	 * Drag mode from the caller; 2 means the picture is drawn in page coordinates and is decoded
	 * at full size.
	 */
	private int isDrag;
	private Paint mPaint;
    private String mImagePath;
	/**
	 * Width ratio against the box at or below which isBeyondMin reports true.
	 */
	private float mMinScale = 0.9f;
	private PictureView parent;

	public DropPicture(PictureView parent,Context context, String resPath, Box box,int drag){
		LogTag.i(TAG, "DropPicture initliazed.");
		mBox = box;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		mPaint.setDither(true);
		mMatrix = new Matrix();
		this.mImagePath = resPath;
		AndroidUtils.enDeCryption(mImagePath);
		// Mode 2 keeps the file's own resolution, which matters because scale never grows the
		// picture past the bitmap's pixel size; other modes decode through BitmapSizeHelper fitted
		// to the box.
		if (drag ==2){
			mBitmap = BitmapFactory.decodeFile(resPath);
		}else{
			mBitmap = BitmapSizeHelper.getBitmapFromPath(resPath, mBox.getWidth(), mBox.getHeight(), BitmapSizeHelper.ScalingLogic.FIT);
		}
		// isDrag must be assigned before initliaze, which reads it to decide whether to add the
		// box offset.
		isDrag =drag;
		initliaze(mBox);
		this.parent = parent;
		mContext = context;
	}

	/**
	 * Passes the path under the key imagePath, which ImageActivity.onCreate reads back to decode
	 * the same file.
	 */
	public void gotoImageActivity(){
		Intent intent = new Intent(mContext,ImageActivity.class);
		intent.putExtra("imagePath", mImagePath);
		mContext.startActivity(intent);
	}

	/**
	 * Rebuilds the matrix from identity: an optional translate to the box origin, then a scale so
	 * the bitmap fills exactly mWidth by mHeight. Both are pre-applied, so pixels are scaled first
	 * and translated after. Example: a 400x300 bitmap in a 200x150 box gets scale 0.5, 0.5.
	 */
	private void initliaze(Box box) {
		mWidth = box.getWidth();
		mHeight = box.getHeight();
		mCenterPoint = new PointF(box.getLeftMargin() + mWidth / 2, box.getTopMargin() + mHeight / 2);		
		mMatrix.reset();	
		if ( isDrag == 2){
			mMatrix.preTranslate(box.getLeftMargin(), box.getTopMargin());
		}
		if (mBitmap != null) {
			float scaleX = mWidth / mBitmap.getWidth();
			float scaleY = mHeight / mBitmap.getHeight();
			mMatrix.preScale(scaleX, scaleY);
		}
	}

	/**
	 * Restores the box size, position and a zero angle, discarding every gesture applied since
	 * construction.
	 */
	public void reset() {
		initliaze(mBox);
		mAngle = 0;
	}

	public void draw(Canvas canvas) {
		if (mBitmap != null){
			canvas.drawBitmap(mBitmap, mMatrix, mPaint);
		}
	}

	public void rotate(float angle) {
		// Java's % keeps the sign, so the stored angle stays within -360 to 360; check uses it to
		// undo the rotation.
		mAngle = (mAngle + angle) % 360;
		mMatrix.postRotate(angle, mCenterPoint.x, mCenterPoint.y);
	}

	// Scales uniformly by scaleX; scaleY is not used.
	public void scale(float scaleX, float scaleY) {
		// Growth is clamped so neither dimension exceeds the bitmap's pixel size. Example: bitmap
		// 800x600, current 400x300, factor 3 would give 1200x900, so the factor becomes min(2, 2)
		// = 2. Shrinking is not limited here; PictureView uses isBeyondMin to restore the picture
		// instead.
		float newWidth = mWidth * scaleX;
		float newHeight = mHeight * scaleX;
		if (mBitmap != null) {
			if (newWidth > mBitmap.getWidth() || newHeight > mBitmap.getHeight()) {
				scaleX = Math.min(mBitmap.getWidth() / mWidth, mBitmap.getHeight() / mHeight);
			}
		}
		
		mWidth *= scaleX;
		mHeight *= scaleX;
		mMatrix.postScale(scaleX, scaleX, mCenterPoint.x, mCenterPoint.y);
	}

	public void translate(float deltaX, float deltaY) {
		float newX = mCenterPoint.x + deltaX;
		float newY = mCenterPoint.y + deltaY;
		// Keeps the center inside the page rectangle by cutting the delta so the center lands
		// exactly on the edge. Example: center x 950, page width 1000, delta 100 becomes 50. The
		// picture's edges may still extend past the page.
		if (newX > parent.getPageWidth() ){
			deltaX = parent.getPageWidth() -mCenterPoint.x;
		}else if (newX  <0){
			deltaX = - mCenterPoint.x;
		}
		if (newY > parent.getPageHeight()){
			deltaY = parent.getPageHeight() - mCenterPoint.y;
		}else if (newY <0){
			deltaY = - mCenterPoint.y;
		}
		mCenterPoint.set(mCenterPoint.x + deltaX, mCenterPoint.y + deltaY);
		mMatrix.postTranslate(deltaX, deltaY);
	}

	// Maps the point into the picture's unrotated frame and tests it against the picture bounds.
	public boolean check(PointF pointF) {
		// b and a are the touch offsets from the center, c their length and da the offset's angle
		// to the x axis in 0 to pi/2; the sign of a/b selects the quadrant pair before the stored
		// angle is applied.
		float b = pointF.x - mCenterPoint.x;
		float a = pointF.y - mCenterPoint.y;
		float c = (float) Math.sqrt(b * b + a * a);
		float da = (float) Math.acos(Math.abs(b) / c);
		if ((a / b) <= 0){
			newX = (float) (mCenterPoint.x + c * Math.cos(da + Math.PI * mAngle / 180));
			newY = (float) (mCenterPoint.y - c * Math.sin(da + Math.PI * mAngle / 180));
		}else {
			newX = (float) (mCenterPoint.x - c * Math.cos(da - Math.PI * mAngle / 180));
			newY = (float) (mCenterPoint.y + c * Math.sin(da - Math.PI * mAngle / 180));
		}
		LogTag.i(TAG, "da=" + da + ", newX=" + newX + ", newY=" + newY);
		// Strict comparisons, so a point exactly on an edge counts as outside; mWidth and mHeight
		// follow scaling, so the hit area tracks the current size.
		return (Math.abs(newX - mCenterPoint.x) < mWidth / 2 && Math.abs(newY - mCenterPoint.y) < mHeight / 2) ? true : false;
	}

	public void releaseResources(){
		// Afterwards mBitmap is null, and draw and initliaze skip it.
		if (mBitmap != null && !mBitmap.isRecycled() && mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}
	/**
	 * Scaling is uniform, so the width ratio alone measures the size. Example: box width 200,
	 * current width 170 gives 0.85, which is at or below 0.9, so true.
	 */
	public boolean isBeyondMin(){
		if((mWidth/(float)mBox.getWidth()) <= mMinScale){
			return true;
		}else{
			return false;
		}
	}
}
