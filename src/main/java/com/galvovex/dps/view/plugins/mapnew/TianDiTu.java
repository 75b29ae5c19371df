/*
 * A map plugin view placed over a page region and hidden behind a cover until the user taps it.
 * initialize sizes and positions the layout from the model's bound box, and onRender records
 * whether an annotation image exists, then adds the cover. Tapping the cover hides it and calls
 * openMap, which builds the optional annotation overlay and the TianDiMapView, fixes their
 * stacking order and registers with MapManager, which resets any other open map. The map view
 * calls showNodeView to slide the overlay in, and tapping the overlay slides it out and removes
 * it. reset returns the view to the cover-only state, so initialize and onRender must run before
 * openMap or reset.
 */
package com.galvovex.dps.view.plugins.mapnew;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.map.Map;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.view.plugins.common.PluginView;
import com.galvovex.dps.view.plugins.mapnew.map.INodeViewListener;
import com.galvovex.dps.view.plugins.mapnew.map.TianDiMapView;

import java.io.File;

/**
 * 天地图的入口
 * 
 * 
 */
public class TianDiTu extends FrameLayout implements PluginView<Map>, INodeViewListener {

	private Context mContext;

	private ImageView mCoverImageView;// 背景图层

	private ImageView mNodeView;// 标注图;

	private Bitmap annotationBMP;

	private TianDiMapView mTianDiMapView;// 天地图

	private Map map;

	/**
	 * Set in onRender; it gates building, showing and clearing the annotation overlay.
	 */
	private boolean haveAnnotationPiture = false;// 是否使用标注

	/**
	 * Passed unchanged to TianDiMapView.
	 */
	private String mTag = "";// 传给地图视图的tag

	public TianDiTu(Context mContext, AttributeSet attrs, int defStyle) {
		super(mContext, attrs, defStyle);
		this.mContext = mContext;
	}

	public TianDiTu(Context mContext, AttributeSet attrs) {
		super(mContext, attrs);
		this.mContext = mContext;
	}

	public TianDiTu(Context mContext) {
		super(mContext);
		this.mContext = mContext;

	}

	public TianDiTu(Context mContext, String tag) {
		super(mContext);
		this.mContext = mContext;
		this.mTag = tag;

	}

	@Override
	public void initialize(Map originModel) {

		this.map = originModel;
		setLayout(map.getBoundBox());
	}

	private void setLayout(Box box) {

		int addPixel = 0;
		// 是否是奇数
		if (box.getWidth() % 2 == 1) {
			addPixel = 1;
		}

		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(box.getWidth() + addPixel, box.getHeight(),
				Gravity.LEFT);
		// Gravity.LEFT with these margins places the view at the box's left and top offsets in the
		// parent.
		param.leftMargin = box.getLeftMargin();
		param.topMargin = box.getTopMargin();

		setLayoutParams(param);

	}

	@Override
	public void onRender() {
		// 判断是否存在annotation
		haveAnnotationPiture = (map.getAnnotationImage() != null && !map.getAnnotationImage().equals(""));
		// Only the cover is built here; the map itself is created on the first tap.
		initCover();
	}

	/**
	 * The map is added after the overlay, so bringToFront restores the order: the overlay goes
	 * above the map and the cover goes above everything.
	 */
	public void openMap() {
		if (haveAnnotationPiture) {			
			initNodeView();
		}
		initMap();
		if (haveAnnotationPiture&&mNodeView!=null) {
			mNodeView.bringToFront();	
		}
		// After the tap the cover is invisible but stays topmost, so reset only needs to make it
		// visible again.
		mCoverImageView.bringToFront();
		MapManager.getInstance().insertMap(this);
	}

	/**
	 * 构造背景图层
	 */
	private void initCover() {
		mCoverImageView = new ImageView(mContext);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		mCoverImageView.setBackgroundResource(R.drawable.map_default_bg);
		mCoverImageView.setLayoutParams(params);
		mCoverImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Hidden rather than removed, so reset can show the same cover again.
				mCoverImageView.setVisibility(View.INVISIBLE);
				openMap();
			}
		});
		addView(mCoverImageView);

	}

	/**
	 * 构造天地图
	 */
	private void initMap() {
		mTianDiMapView = new TianDiMapView(mContext,mTag, this);
		mTianDiMapView.initialize(map);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, Gravity.LEFT);
		mCoverImageView.setLayoutParams(params);
		addView(mTianDiMapView);

	}

	/**
	 * 构造节点信息的图片
	 */
	private void initNodeView() {
		File file = new File(map.getAnnotationImage());
		AndroidUtils.enDeCryption(map.getAnnotationImage());
		annotationBMP = BitmapFactory.decodeFile(file.getAbsolutePath());
		mNodeView = new ImageView(mContext);
		BitmapDrawable bmpDraw = new BitmapDrawable(annotationBMP);
		mNodeView.setBackgroundDrawable(bmpDraw);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, Gravity.LEFT);

		mNodeView.setLayoutParams(params);

		// 点击隐藏
		mNodeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				mNodeView.clearAnimation();

				// Slides from 0 to its own width, off the right edge; fillAfter keeps it there
				// until removal.
				TranslateAnimation xAnimation = new TranslateAnimation(0,
						mNodeView.getWidth(), 0, 0);
				xAnimation.setInterpolator(new AccelerateInterpolator());
				xAnimation.setDuration(300);
				xAnimation.setFillAfter(true);

				xAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationEnd(Animation animation) {
						// The removal is posted so it runs after the animation callback returns,
						// rather than while the view is still being drawn.
						post(new Runnable() {

							@Override
							public void run() {
								removeView(mNodeView);

							}
						});

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationStart(Animation animation) {

					}
				});

				mNodeView.startAnimation(xAnimation);

			}
		});

		// Added invisible, so it stays hidden until showNodeView reveals it.
		mNodeView.setVisibility(View.INVISIBLE);
		addView(mNodeView);

	}

	/**
	 * 显示节点信息
	 */
	@Override
	public void showNodeView() {
		if (haveAnnotationPiture) {

			// A tap removes the overlay from the layout, so it is added back here before it is
			// shown again.
			if (mNodeView.getParent() == null) {
				addView(mNodeView);
			}
			mNodeView.setVisibility(View.VISIBLE);

			// The reverse of the hide animation: it slides in from its own width to 0.
			TranslateAnimation xAnimation = new TranslateAnimation(
					mNodeView.getWidth(), 0, 0, 0);
			xAnimation.setInterpolator(new AccelerateInterpolator());
			xAnimation.setDuration(300);
			xAnimation.setFillAfter(true);

			mNodeView.startAnimation(xAnimation);

		}
	}

	@Override
	public void releaseResources() {

		// This also removes the cover, and unlike reset it does not add the cover back.
		removeAllViews();
		if (haveAnnotationPiture) {
			if (mNodeView != null) {
				mNodeView.setImageBitmap(null);
				mNodeView = null;
			}
		}

		if (mTianDiMapView != null) {
			mTianDiMapView = null;
		}

	}

	/**
	 * MapManager calls this when another map opens or the map is destroyed. It returns to the
	 * cover-only state and relies on onRender having created mCoverImageView.
	 */
	public void reset() {
		removeAllViews();
		if (haveAnnotationPiture) {
			if (mNodeView != null) {
				mNodeView.setImageBitmap(null);
				mNodeView = null;
			}
		}

		if (mTianDiMapView != null) {
			mTianDiMapView = null;
			removeView(mTianDiMapView);
		}
		addView(mCoverImageView);
		mCoverImageView.setVisibility(View.VISIBLE);
	}

	@Override
	public void playAnimation() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void destroy() {
		// This resets whichever map MapManager currently holds, which is not necessarily this one.
		MapManager.getInstance().destoryMap();
	}

	@Override
	public View getView() {
		return this;
	}

}
