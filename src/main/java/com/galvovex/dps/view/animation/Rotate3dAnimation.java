package com.galvovex.dps.view.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that rotates the view on the Y axis between two specified
 * angles. This animation also adds a translation on the Z axis (depth) to
 * improve the effect.
 */
class Rotate3dAnimation extends Animation {
	private float mFromDegrees;
	private float mToDegrees;
	private float mOriginX;
	private float mOriginY;
	private float mDepthZ;
	private boolean mReverse;
	private Camera mCamera;
	/**
	 * True when the origin comes from the view's own centre at initialize time instead of from the
	 * constructor.
	 */
	private boolean bCenter;

	/**
	 * Creates a new 3D rotation on the Y axis. The rotation is defined by its
	 * start angle and its end angle. Both angles are in degrees.
	 * 
	 * 
	 * The duration, fillBefore, fillAfter and repeatMode properties should be
	 * set to ensure the animation behaves as expected.
	 * 
	 * @param fromDegrees
	 *            the start angle of the 3D rotation
	 * @param toDegrees
	 *            the end angle of the 3D rotation
	 * @param originX
	 *            the X center of the 3D rotation
	 * @param originY
	 *            the Y center of the 3D rotation
	 */
	public Rotate3dAnimation(float fromDegrees, float toDegrees, float originX,
			float originY, float depthZ, boolean reverse) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mOriginX = originX;
		mOriginY = originY;
		mDepthZ = depthZ;
		mReverse = reverse;
		bCenter = false;
	}

	/**
	 * Rotates about the view centre. The origin is filled in by initialize once the view size is
	 * known.
	 */
	public Rotate3dAnimation(float fromDegrees, float toDegrees, float depthZ,
			boolean reverse) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mDepthZ = depthZ;
		mReverse = reverse;
		bCenter = true;
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The Camera is created only here, so applyTransformation must not run before initialize.
		mCamera = new Camera();
		if (bCenter) {
			// Integer division: a width of 101 gives an origin of 50, not 50.5.
			mOriginX = width / 2;
			mOriginY = height / 2;
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {

		final float fromDegrees = mFromDegrees;
		float degrees = fromDegrees
				+ (mToDegrees - fromDegrees) * interpolatedTime;

		final float centerX = mOriginX;
		final float centerY = mOriginY;
		final Camera camera = mCamera;

		final Matrix matrix = t.getMatrix();

		camera.save();
		// With reverse set, depth goes from 0 out to mDepthZ; otherwise it goes from mDepthZ in to
		// 0. With a depthZ of 300, both give 150 at half time.
		if (mReverse) {
			camera.translate(0, 0, mDepthZ * interpolatedTime);
		} else {
			camera.translate(0, 0, mDepthZ * (1.0f - interpolatedTime));
		}
		camera.rotateY(degrees);

		camera.getMatrix(matrix);
		// Each frame is wrapped in save/restore so translate and rotate calls don't pile up on the
		// shared camera.
		camera.restore();

		// Moves the pivot to (0,0) before the camera matrix and back after it, so the rotation
		// turns about centerX/centerY.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
