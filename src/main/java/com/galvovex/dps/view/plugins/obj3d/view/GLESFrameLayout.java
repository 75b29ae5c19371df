/*
 * Hosts a 3D view over a thumbnail image and drives its lifecycle. The thumbnail covers the GL
 * surface until the first frame is drawn, and it reappears on exit or while a page slides.
 * startGlesView either starts a fresh renderer or resumes one that is already loaded, guarded by
 * the loading and loaded flags. GLESView calls loadFinish once the first frame exists, and
 * onDestory clears both flags and drops the view. Button clicks go to the fold animations or to
 * the subclass listener, and getSrceen and onGenelButtonClick swap in a snapshot background.
 */
package com.galvovex.dps.view.plugins.obj3d.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.dps.founderreader.R;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GLESFrameLayout extends FrameLayout {

	private FrameLayout obj3dLyout;
	private GLESView mGlesView;
	private ImageView exitView;
	private ImageView imageView;

	private Button mFloadBtn;
	private Button mUnfloadBtn;
	private Context mContext;
	private FrameLayout layout_2;

	private IOnClickBtnListener btnListener;
	private Bitmap mThumbnail;

	/**
	 * Private and never reassigned in this class, so the five-argument constructor does not start
	 * rendering by itself; a later startGlesView call has to do it.
	 */
	private boolean isAutoPlayer = false;

	private boolean isScrolling = false;
	/**
	 * Loaded becomes true in loadFinish after the first frame. Loading covers the gap between
	 * startGlesView and that point, so a second start cannot add the GL view twice.
	 */
	private boolean isGlesViewLoaded = false;
	private boolean isGlesViewLoading = false;

	public GLESView getmGlesView() {
		return mGlesView;
	}

	public void setIOnClickBtnListener(IOnClickBtnListener btnListener) {
		this.btnListener = btnListener;
	}

	public GLESFrameLayout(Context context, String name, String filePath, float[] initAngleDegree,
			float[] initScale) {
		super(context);
		initialize(context, name, filePath, initAngleDegree, initScale);
	}

	private void initialize(Context context, String name, String filePath, float[] initAngleDegree,
			float[] initScale) {
		initView(context);
		// On this model path the fold and unfold controls are hidden; the JSON constructor only
		// dims them.
		mUnfloadBtn.setVisibility(INVISIBLE);
		mFloadBtn.setVisibility(INVISIBLE);

		mGlesView = new GLESView(mContext, this, name, filePath, initAngleDegree, initScale, imageView);

		if (isAutoPlayer)
			startGlesView();
	}

	public GLESFrameLayout(Context context, String name, String filePath) {
		super(context);
		initView(context);

		try {
			// Here the path argument is itself a JSON document. When it has a pipe entry, both
			// fold buttons are disabled and drawn at half opacity; unparseable JSON is only logged
			// and loading continues.
			JSONObject json = new JSONObject(filePath);
			if (json.opt("pipe") != null) {
				mUnfloadBtn.setEnabled(false);
				mFloadBtn.setEnabled(false);
				mUnfloadBtn.setAlpha(0.5f);
				mFloadBtn.setAlpha(0.5f);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mGlesView = new GLESView(mContext, this, name, filePath, imageView);
		startGlesView();
	}

	private void initView(Context context) {
		this.mContext = context;

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and attached at the end of initView, so every child lookup
		// runs on the detached tree.
		layout_2 = (FrameLayout) inflater.inflate(R.layout.obj3d_framelayout, null);
		obj3dLyout = (FrameLayout) layout_2.findViewById(R.id.obj3d_3dframe);

		exitView = (ImageView) layout_2.findViewById(R.id.obj3d_exitbtn);
		exitView.setOnClickListener(clickListener);

		imageView = (ImageView) layout_2.findViewById(R.id.obj3d_imageview);

		mUnfloadBtn = (Button) layout_2.findViewById(R.id.obj3d_unfload);
		mFloadBtn = (Button) layout_2.findViewById(R.id.obj3d_fload);

		imageView.setOnClickListener(clickListener);
		mUnfloadBtn.setOnClickListener(clickListener);
		mFloadBtn.setOnClickListener(clickListener);
		this.addView(layout_2);
	}

	private OnClickListener clickListener = new OnClickListener() {

		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.obj3d_exitbtn) {// 退出3D
				// The thumbnail is made visible before forwarding, so a later startGlesView passes
				// its visibility check.
				imageView.setVisibility(View.VISIBLE);
				btnListener.onClickExitBtn();
			} else if (id == R.id.obj3d_imageview) {
				// Clicking the thumbnail ends the scrolling state, so a load that finishes
				// afterwards may hide it again.
				isScrolling = false;
				btnListener.onClickImage();
			} else if (R.id.obj3d_unfload == id) {// 拆分按钮
				mGlesView.playanimation("unfload");
			} else if (R.id.obj3d_fload == id) {// 合并按钮
				mGlesView.playanimation("fload");
			}
		}
	};

	public void startGlesView() {
		// Does nothing while a load is in progress or once the thumbnail is hidden, that is, while
		// the GL view is already showing.
		if (!isGlesViewLoading) {

			if (imageView.getVisibility() == View.VISIBLE) {
				// A loaded view only needs resuming, and the thumbnail is hidden by hand here
				// because the renderer calls dismiss only on its first frame.
				if (isGlesViewLoaded) {
					onResume();
					imageView.setVisibility(View.INVISIBLE);
				} else {
					isGlesViewLoading = true;
					// Creates the renderer and then adds the surface into obj3d_3dframe; the
					// thumbnail stays up until GLESView posts loadFinish after its first frame.
					mGlesView.startGLESView();
					obj3dLyout.addView(mGlesView);
				}
			}
		}
	}

	public void checkImageViewFront() {
		boolean isFront = false;
		while (!isFront) {
			isFront = isImageViewFront();
		}
	}

	public boolean isImageViewFront() {
		if (this.getChildCount() == 0)
			return false;
		return this.getChildAt(this.getChildCount() - 1) == imageView;
	}

	public void onPause() {
		// Pause and resume are skipped until loadFinish, so calls made before the first frame have
		// no effect.
		if (isGlesViewLoaded)
			mGlesView.onPause();
	}

	public void onResume() {
		if (isGlesViewLoaded)
			mGlesView.onResume();
	}

	public void onDestory() {
		// Clearing both flags returns the layout to its never-started state. The GL view is paused
		// before its renderer removes the named model, and then the reference is dropped.
		if (isGlesViewLoaded) {
			isGlesViewLoaded = false;
			isGlesViewLoading = false;
			mGlesView.onPause();
			mGlesView.onDestroy();
			mGlesView.destroyDrawingCache();
			mGlesView.clearAnimation();
			mGlesView = null;
		}
	}

	public void setRotateStyle(String rotateStyle) {
		if (mGlesView != null)
			mGlesView.setRotateStyle(rotateStyle);
	}

	public void setAllowScale(Boolean allowScale) {
		if (mGlesView != null)
			mGlesView.setAllowScale(allowScale);
	}

	public Bitmap getSrceen() {
		// Returns null before loading finishes or while the thumbnail covers the view; otherwise
		// it blocks until the GL thread captures the next frame.
		if (isGlesViewLoaded)
			if (imageView.getVisibility() != View.VISIBLE)
				return mGlesView.grab_srceen();
		return null;
	}

	public void onPageSlide(boolean isScr) {
		isScrolling = isScr;
		// A starting slide shows the thumbnail and pauses rendering; a false value only clears the
		// flag and leaves the view paused.
		if (isScr) {
			imageView.setVisibility(View.VISIBLE);
			onPause();
		}
	}

	public void onGenelButtonClick(boolean isShow) {
		if (isShow) {
			// Uses a live snapshot as the surface background when one is available, and mThumbnail
			// otherwise.
			Bitmap bm = getSrceen();
			if (bm != null) {
				mGlesView.setBackgroundDrawable(new BitmapDrawable(bm));
			} else {
				mGlesView.setBackgroundDrawable(new BitmapDrawable(mThumbnail));
			}
		} else {
			// 0x000000 has alpha 0, so the background becomes fully transparent rather than black.
			mGlesView.setBackgroundColor(0x000000);
		}
	}

	public boolean isScrolling() {
		return isScrolling;
	}

	public void setScrolling(boolean isScrolling) {
		this.isScrolling = isScrolling;
	}

	public boolean isGlesViewLoaded() {
		return isGlesViewLoaded;
	}

	public void setGlesViewLoaded(boolean isGlesViewLoaded) {
		this.isGlesViewLoaded = isGlesViewLoaded;
	}

	public void loadFinish() {
		// Reached through GLESView's posted runnable after the first frame has been drawn.
		isGlesViewLoaded = true;
		isGlesViewLoading = false;
	}

}
