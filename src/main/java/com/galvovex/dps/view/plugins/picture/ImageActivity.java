/*
 * Full-screen viewer that decodes the file named by the imagePath extra and shows it in an
 * ImageView positioned by a Matrix. onCreate scales the bitmap down to fit the display, never up,
 * and centers it; onTouchEvent then pans with one finger and pinch-zooms with two, each gesture
 * rebuilt from the copy in savedMatrix. After every touch event CheckView limits the zoom,
 * recenters, and sets flag, which gates panning, from whether the image is scaled above 1. A
 * single-finger tap or the back key closes the activity.
 */
package com.galvovex.dps.view.plugins.picture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galvovex.dps.founderreader.R;

public class ImageActivity extends Activity {
	ImageView imgView;
	/**
	 * Current transform of imgView; savedMatrix is its snapshot taken when a gesture starts.
	 */
	Matrix matrix = new Matrix();

	Matrix savedMatrix = new Matrix();
	Bitmap bitmap;
	DisplayMetrics dm;
	float minScaleR;
	float initScaleR = 1.0f;
															
	/**
	 * Overwritten by minZoom with four times the fit-to-screen scale.
	 */
	float maxScaleR = 4.0f;
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;
	int index, length = 0;
	float minScaleRx, minScaleRy;
	/**
	 * True while the horizontal scale exceeds initScaleR; only then do drags and flings move the
	 * image.
	 */
	boolean flag = false;
	PointF prev = new PointF();
	PointF mid = new PointF();
	/**
	 * Pointer spacing when the pinch began; the zoom factor is measured against it.
	 */
	float dist = 1f;
	View  top;
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_image);
		Intent intent = getIntent();
		String filePath = intent.getStringExtra("imagePath");
		imgView = (ImageView) findViewById(R.id.image);
		top = findViewById(R.id.image_top);
		top.setVisibility(View.INVISIBLE);
		bitmap = BitmapFactory.decodeFile(filePath);
		if (bitmap ==null){
			finish();
			return;
		}
		imgView.setImageBitmap(bitmap);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		minZoom();
		center();
		imgView.setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			// Snapshot so the lift can apply the drag as one translation from this state instead
			// of compounding.
			savedMatrix.set(matrix);
			prev.set(event.getX(), event.getY());

			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			dist = spacing(event);

			// Pointers too close together do not start a zoom
			if (spacing(event) > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);

				mode = ZOOM;
			}
			break;
		// No break: ACTION_UP falls through and shares the drag finish with ACTION_POINTER_UP.
		case MotionEvent.ACTION_UP:

		case MotionEvent.ACTION_POINTER_UP:
			// Dragging is not tracked during moves; the whole offset from the down point is
			// applied once on lift, and only while zoomed in.
			if (mode == DRAG && flag) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - prev.x, event.getY()
						- prev.y);// create the transformation in the matrix of
       							  // points
			}
			// A final lift of a single-finger drag that moved less than 10 px horizontally from the
			// last down point closes the viewer, so a tap dismisses it.
			if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP
					&& mode == DRAG && Math.abs(event.getX() - prev.x) < 10) {
				finish();
			}
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:

			// Rebuilt from savedMatrix each move, so the factor is the total spacing ratio since
			// the pinch began. Example: dist 100 and now 150 scales by 1.5 about the midpoint.
			if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					float tScale = newDist / dist;
					matrix.postScale(tScale, tScale, mid.x, mid.y);
				}
			}
			break;
		}

		imgView.setImageMatrix(matrix);

		CheckView();
		return true;

	}

	private void CheckView() {

		// p[0] is the matrix's x scale entry, which equals the zoom factor because this matrix is
		// never rotated.
		float[] p = new float[9];
		matrix.getValues(p);
		if (mode == ZOOM) {

			// Below a scale of 1 the image snaps to the fit scale, dropping any translation; above
			// maxScaleR it reverts to the gesture start.
			if (p[0] < initScaleR) {
				matrix.setScale(minScaleR, minScaleR);
			}
			if (p[0] > maxScaleR) {

				matrix.set(savedMatrix);
			}

		}
		// Uses the p values read before either snap above.
		if (p[0] > initScaleR) {
			flag = true;
		} else {
			flag = false;
		}
		center();
	}

	// Fits the bitmap to the screen without enlarging it
	private void minZoom() {
		// Example: a 1080x1920 screen and a 2160x2880 bitmap give ratios 0.5 and 0.667, so
		// minScaleR is 0.5, maxScaleR 2.0 and the image starts at 0.5. A bitmap that fits already
		// stays at scale 1.
		minScaleR = Math.min(
				(float) dm.widthPixels / (float) bitmap.getWidth(),
				(float) dm.heightPixels / (float) bitmap.getHeight());
		minScaleRx = (float) dm.widthPixels / (float) bitmap.getWidth();
		minScaleRy = (float) dm.heightPixels / (float) bitmap.getHeight();
		maxScaleR = minScaleR * 4;
		if (minScaleR >= 1.0) {
			matrix.postScale(initScaleR, initScaleR);
		} else {
			matrix.postScale(minScaleR, minScaleR);
		}
	}

	private void center() {
		center(true, true);
	}

	/**
	 * Maps the bitmap bounds through the current matrix. On each axis an image smaller than the
	 * screen is centered; otherwise a gap at the leading or trailing edge is closed by shifting.
	 * Example: height 1000 on a 1920 screen with top 0 gives dh = 460.
	 */
	protected void center(boolean horizontal, boolean vertical) {
		Matrix m = new Matrix();
		m.set(matrix);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		m.mapRect(rect);
		float dw = 0;
		float dh = 0;
		float height = rect.height();
		float width = rect.width();
		if (vertical) {
			int screenHeight = dm.heightPixels;
			if (height < screenHeight) {
				dh = (screenHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				dh = -rect.top;
			} else if (rect.bottom < screenHeight) {
				dh = imgView.getHeight() - rect.bottom;
			}
		}

		if (horizontal) {
			int screenWidth = dm.widthPixels;
			if (width < screenWidth) {
				dw = (screenWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				dw = -rect.left;
			} else if (rect.right < screenWidth) {
				dw = screenWidth - rect.right;
			}
		}
		matrix.postTranslate(dw, dh);
	}

	/**
	 * Reads pointer indices 0 and 1 only, so the event must carry at least two pointers.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);

	}

	/**
	 * Gesture callbacks: a confirmed single tap finishes the activity, and a fling pans by the
	 * fling's total displacement while zoomed in.
	 */
	class ClickLisener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {

			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (flag) {
				float moveX = e2.getX() - e1.getX();
				float moveY = e2.getY() - e1.getY();
				matrix.postTranslate(moveX, moveY);
			}
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {

			finish();
			return true;
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return true;
	}
}
