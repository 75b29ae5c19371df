package com.galvovex.dps.core.openflow.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

import com.galvovex.dps.utils.AndroidUtils;

public class CoverFlowView extends Gallery {
	
	private Camera mCamera = new Camera();
	private int mMaxRotationAngle = 60;			// 最大旋转角度
	private int mMaxZoom = -120;				// 最大放大比例
	private int mCoveflowCenter;				// gallery中心点
	int lastPosition;
	
	public CoverFlowView(Context context) {
		super(context);
		this.setStaticTransformationsEnabled(true);	// 必须设置true，否则不显示动画效果
	}

	public CoverFlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}

	public CoverFlowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);
	}
	
	/**
	 * Gets the max rotational angle of the image.
	 * @return Returns the max rotation angle.
	 */
	public int getMaxRotationAngle() {
		return mMaxRotationAngle;
	}

	/**
	 * Sets the max rotational angle of the image.
	 * @param maxRotationAngle The maxRotationAngle to set.
	 */
	public void setMaxRotationAngle(int maxRotationAngle) {
		mMaxRotationAngle = maxRotationAngle;
	}
	
	/**
	 * Gets the max zoom size.
	 * @return Returns max zoom size.
	 */
	public int getMaxZoom() {
		return mMaxZoom;
	}

	/**
	 * Sets the max zoom size (e.g. -180).
	 * @param maxZoom The max zoom size.
	 */
	public void setMaxZoom(int maxZoom) {
		mMaxZoom = maxZoom;
	}
	
	/**
	 * Gets gallery center point
	 */
	private int getCenterOfCoverflow() {
		// Centre of the content area. Example: width 800, padding left 20, right 40 gives (800 -
		// 60) / 2 + 20 = 390.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
				+ getPaddingLeft();
	}
	
	/**
	 * Gets item center point
	 */
	private static int getCenterOfView(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}
	
	@Override
	protected boolean getChildStaticTransformation(View child,
			Transformation transformation) {
		int childCenter =getCenterOfView(child);

		int childWidth = child.getWidth();
		
        transformation.clear();
        transformation.setTransformationType(Transformation.TYPE_MATRIX);
        
        if (childCenter == mCoveflowCenter) {
        	 // The centred child gets angle 0, which is the full mMaxZoom.
        	 transformImageBitmap((ImageView) child, transformation, 0);
        } else {
        	// The angle grows with the child's distance from the centre, measured in child widths.
        	// With a max of 60, a child width of 300 and a child centre 150 px right of centre,
        	// the angle is -150 / 300 * 60 = -30. Children left of centre get positive angles.
        	int rotationAngle = (int) ((float)(mCoveflowCenter - childCenter) / childWidth * mMaxRotationAngle);
        	// Children a full width or more from the centre are clamped to plus or minus
        	// mMaxRotationAngle.
        	if (Math.abs(rotationAngle) > mMaxRotationAngle) {
        		rotationAngle = (rotationAngle < 0) ? -mMaxRotationAngle : mMaxRotationAngle;
        	}
        	transformImageBitmap((ImageView) child, transformation, rotationAngle);
        }
		// Returning true makes Gallery apply the transformation to this child.
		return true;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Cached here because the transformation runs for every child on every frame. It stays 0
		// until the first size change.
		mCoveflowCenter = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * Transform the Image Bitmap by the Angle passed
	 * @param child ImageView the ImageView whose bitmap we want to rotate
	 * @param t transformation
	 * @param rotationAngle the Angle by which to rotate the Bitmap
	 */
	private void transformImageBitmap(ImageView child, Transformation t, int rotationAngle) {
		// mCamera is shared by all children; save and restore keep one child's translate and
		// rotate out of the next one's matrix.
		mCamera.save();
		final Matrix imageMatrix = t.getMatrix();;
		// The pivot comes from the layout params, not the measured size, so items need fixed pixel
		// sizes; the adapter sets them.
		final int imageHeight = child.getLayoutParams().height;;
		final int imageWidth = child.getLayoutParams().width;;
		final int rotation = Math.abs(rotationAngle);

		mCamera.translate(0.0f, 0.0f, 0.0f);
		// As the angle of the view gets less, zoom in
		if (rotation < mMaxRotationAngle) {
			// The z shift shrinks as the angle grows. With the defaults, -120 at angle 0 and -120
			// + 30 * 1.5 = -75 at angle 30. At the clamp limit no z shift is applied at all.
			float zoomAmount = (float) (mMaxZoom + (rotation * 1.5)); 
			mCamera.translate(0.0f, 0.0f, zoomAmount);
		} 
		mCamera.rotateY(rotationAngle);
		mCamera.getMatrix(imageMatrix);
		// Moving the origin to the image centre before the camera matrix and back after it makes
		// the rotation and zoom happen about the centre instead of the top-left corner.
		imageMatrix.preTranslate(-(imageWidth/2), -(imageHeight/2));
		imageMatrix.postTranslate((imageWidth/2), (imageHeight/2));
		mCamera.restore();
	}
	
	// 修改拖动时候（Up事件）的算法来达到按照居中位置定位的目的
	@Override
	public int pointToPosition(int x, int y) {
		int offset = 0; 
		// Touches right of the centre are tested AndroidUtils.transform(-20) further left, biasing
		// the hit toward the centred item.
		if (x > getCenterOfCoverflow()){
			offset = AndroidUtils.transform(-20);
		}
		return super.pointToPosition(x + offset, y);
	}
	
	
	@Override
	protected int getChildDrawingOrder(int childCount,int i){
		// 选中项最后绘制，显示在最前面
	    int firstPostion = getFirstVisiblePosition();
	    int selectedPosition = getSelectedItemPosition()-firstPostion;
	    if(selectedPosition<0){
	      return i;
	    }
	    if(i==childCount-1){
	      i = selectedPosition;
	    }else if(i>=selectedPosition){
	      i = childCount - 1 - i + selectedPosition;
	    }
	    return i;
	}
	
}
