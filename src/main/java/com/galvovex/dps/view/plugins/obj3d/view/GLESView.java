/*
 * A GL surface that turns touches into translate, zoom and rotation calls on its GLESRender and
 * reports load completion back to the owning GLESFrameLayout. The renderer is created lazily by
 * startGLESView. On its first surface the renderer calls create, which loads either a model file
 * with initial angles and scale or shapes from JSON, depending on the constructor used; its first
 * frame calls dismiss. Gesture state is kept in fields shared by onTouchEvent and handle_movent:
 * the finger count, the last position, the last finger spacing and the locked gesture. ACTION_UP
 * unlocks the gesture and resets the finger count.
 */
package com.galvovex.dps.view.plugins.obj3d.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.graph3d.Graph3dLib;

public class GLESView extends GLSurfaceView implements IBitmapListener, I3DRenderCreate {
	private GLESRender myRenderer;
	private int mFingerNum = 0;
	float mLastX = 0;
	float mLastY = 0;
	float mOldDis = 0;

	private Handler handler = new Handler();
	private String mName;
	protected GLESFrameLayout parent;
	private OpenType type;
	private Context mContext;

	public String getRotateStyle() {
		return rotateStyle;
	}

	public void setRotateStyle(String rotateStyle) {
		this.rotateStyle = rotateStyle;
	}

	public Boolean getAllowScale() {
		return allowScale;
	}

	public void setAllowScale(Boolean allowScale) {
		this.allowScale = allowScale;
	}

	private String rotateStyle = "FREE";
	private Boolean allowScale = true;
	private Gesture mGesture = null;
	private GestureFeedback mFeedback;

	public static enum Gesture {
		TRANSLATE, ZOOM, ROTATION;
	}

	public static enum OpenType {
		ANNOTATION, PLUGINVIEW;
	}

	private ImageView mThumbnailView;

	private float[] mInitAngleDegree;

	private float[] mInitScale;

	private String mObj3dFilePath;
	private String mJson;

	/**
	 * Annotation mode: the path argument is kept as JSON and later passed to createshapes.
	 */
	public GLESView(Context context, GLESFrameLayout parent, String name, String filePath, ImageView thumbnailView) {
		super(context);
		this.getHolder().setFormat(PixelFormat.TRANSPARENT);

		mContext = context;
		this.parent = parent;
		mName = name;
		mThumbnailView = thumbnailView;
		mJson = filePath;
		setFocusable(true);
		setFocusableInTouchMode(true);
		setZOrderMediaOverlay(true);
		type = OpenType.ANNOTATION;// 3D标注
		mFeedback = new GestureFeedback();
	}

	/**
	 * Plugin mode: both arrays need at least three entries, because create reads indices 0 to 2.
	 */
	public GLESView(Context context, GLESFrameLayout parent, String name, String filePath, float[] initAngleDegree,
			float[] initScale, ImageView thumbnailView) {
		super(context);
		mContext = context;
		this.parent = parent;
		mName = name;
		mInitAngleDegree = initAngleDegree;
		mInitScale = initScale;
		mThumbnailView = thumbnailView;
		mObj3dFilePath = filePath;
		this.getHolder().setFormat(PixelFormat.TRANSPARENT);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setZOrderMediaOverlay(true);

		type = OpenType.PLUGINVIEW;// 3D plugview
		mFeedback = new GestureFeedback();
	}

	public GLESView(Context context) {
		super(context);
		// Asks for 8 bits per RGBA channel, a 16-bit depth buffer and no stencil.
		setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		mContext = context;
	}

	public void startGLESView() {
		// There is only one renderer per view. setRenderer starts the GL thread, and it is reached
		// only while the thumbnail still covers the surface.
		if (myRenderer == null && mThumbnailView.getVisibility() == View.VISIBLE) {
			myRenderer = new GLESRender(mContext,this,mName);
			setRenderer(myRenderer);
		}
	}

	/**
	 * 多指触控时两点的距离
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// For example, fingers at (0,0) and (30,40) give 50.
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 缩放
	 */
	private void zoom(float scale) {// 偏移量
		if (allowScale)
			myRenderer.zoom(scale);
	}

	/**
	 * 控制转动
	 */
	private void rotation(float x, float y) {
		// Any style other than these three rotates nothing.
		if ("FREE".equals(rotateStyle)) {
			myRenderer.rotation(x, y);
		} else if ("VERTICAL".equals(rotateStyle)) {// 只能上下转动
			myRenderer.rotation(0, y);
		} else if ("HORIZONTAL".equals(rotateStyle)) {// 只能左右转动
			myRenderer.rotation(x, 0);
		}
	}

	/**
	 * 处理手指移动事件
	 */
	private void handle_movent(MotionEvent event) {
		Log.i("GLESView", "movent");

		switch (mFingerNum) {
		case 1:// 单指触摸 move事件
			// Once a two-finger gesture is locked, single-finger moves are ignored until ACTION_UP
			// clears it. Translate receives absolute coordinates, not deltas.
			if(mGesture!=null && mGesture != Gesture.TRANSLATE){
				break;
			}
			mGesture = Gesture.TRANSLATE;
			myRenderer.translate(event.getX(0), event.getY(0)); 
			mLastX = event.getX(0);
			mLastY = event.getY(0);
			break;
		case 2:// 两指触控 move事件
		{
			float newDis = spacing(event);
			// judge returns null on its first call, so the first two-finger move zooms. After
			// that, fingers moving in opposite directions zoom and fingers moving the same way
			// rotate.
			mGesture = this.getGesture(mFeedback.judge(event));
			
			// At most one branch runs per event, because the zoom branch sets ZOOM and that fails
			// the rotation test. For example, if the spacing grows from 200 to 240, the scale
			// passed is 40 divided by AndroidUtils.transform(80).
			if (mGesture==null || mGesture == Gesture.ZOOM) {// 防止手指抖动
				float scale = newDis - mOldDis;
				scale = scale / AndroidUtils.transform(80);// 缩放系数
				Log.e("zoom", "" + scale);

				zoom(scale);// 缩放
				mOldDis = newDis;
				mGesture = Gesture.ZOOM;
			}
			
			if (mGesture==null || mGesture == Gesture.ROTATION) {
				Log.e("rotation", "rotation"); 
				mGesture = Gesture.ROTATION;
				float dx = event.getX(0) - mLastX;
				float dy = event.getY(0) - mLastY;
				mLastX = event.getX(0);
				mLastY = event.getY(0);

				// Rotation follows finger 0 at half speed, so a 20 pixel drag rotates by 10.
				rotation(dx / 2, dy / 2);
			}
			// Updated after a zoom as well, so a later rotation delta starts from the current
			// position.
			mLastX = event.getX(0);
			mLastY = event.getY(0);
		}
			break;
		case 3:

			break;
		default:
			break;
		}

	}

	private Gesture getGesture(GestureFeedback.GestureType judge) {
		if (judge == null)
			return null;
		switch (judge) {
		case SAMEDIR:return Gesture.ROTATION;
		case DIFFERENTDIR:return Gesture.ZOOM;
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 禁用父容器触屏事件
		getParent().getParent().requestDisallowInterceptTouchEvent(true);
		// ACTION_MASK strips the pointer index, so down and up events of extra fingers match the
		// POINTER cases; returning true consumes every event.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// Single touch
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX(0);
			mLastY = event.getY(0);
			// The touch-down point is also sent to the renderer as a click.
			myRenderer.click(mLastX, mLastY);
			mFingerNum = 1;
			break;
		case MotionEvent.ACTION_UP:
			mGesture = null;
			mLastX = event.getX(0);
			mLastY = event.getY(0);
			mFingerNum = 0;
		case MotionEvent.ACTION_CANCEL:

			break;
		case MotionEvent.ACTION_MOVE:
			handle_movent(event);
			break;
		// 多点触控
		case MotionEvent.ACTION_POINTER_DOWN:
			// Spacing is recorded when another finger lands, so the first zoom delta starts near
			// zero.
			this.mOldDis = spacing(event);
			mFingerNum++;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mFingerNum--;
			break;
		default:
			break;
		}

		return true;
	}

	public void onDestroy() {
		Log.i("Graph3dLib", "destroy");
		// Removes the named model from Graph3dLib; startGLESView must have created the renderer
		// first.
		myRenderer.destroy();

	}

	public Bitmap grab_srceen() {
		myRenderer.grab_srceen();
		return myRenderer.getScreenBitmap();
	}

	public void playanimation(String para) {
		myRenderer.playanimation(para);
	}

	@Override
	public void dismiss() {
		// Called on the GL thread after the first frame. Posting moves the thumbnail update onto
		// the thread that constructed this view, since the handler was created there.
		handler.post(ThumbnailViewRunnable);
	}

	public Runnable ThumbnailViewRunnable = new Runnable() {
		public void run() {

			// If a page slide started during loading, the thumbnail stays visible; the layout is
			// marked loaded either way.
			if (!parent.isScrolling()) {
				mThumbnailView.setVisibility(View.INVISIBLE);
			}
			parent.loadFinish();

		}
	};

	@Override
	public void create(Graph3dLib graph3dLib) {

		// Runs from GLESRender.onSurfaceCreated, while the GL context is current.
		if (type == OpenType.PLUGINVIEW) {
			graph3dLib.loadmodel(mName, mObj3dFilePath, mInitAngleDegree[0], mInitAngleDegree[1], mInitAngleDegree[2],
					mInitScale[0], mInitScale[1], mInitScale[2]);
		} else {// 3D标注
			graph3dLib.createshapes(mName, mJson);
		}

	}

	@Override
	public void show() {

	}

}
