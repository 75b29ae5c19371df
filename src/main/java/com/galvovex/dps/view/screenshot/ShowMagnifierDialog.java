/*
 * Shows a bitmap unscaled inside a black scroll view that pans in both directions, with a close
 * button pinned near its bottom-right corner. init builds the whole layout once, in the
 * constructor. show(Bitmap) sets the image before showing the dialog, while the plain show() keeps
 * whatever image was set last.
 */
package com.galvovex.dps.view.screenshot;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.view.plugins.panim.MultiOrientationScrollView;

/**
 * 在可滚动区域中放大显示图片的对话框
 * 
 */
public class ShowMagnifierDialog extends Dialog {
	private Context mContext;
	private ImageView mImageBtn;
	private ImageView mImageView;
	private MultiOrientationScrollView mScrollView;

	public ShowMagnifierDialog(Context context) {
		super(context, R.style.dialog_3d_activity);
		this.mContext = context;
		init();
	}

	/**
	 * 取消按钮及图片伸缩区域等
	 */
	private void init() {
		mScrollView = new MultiOrientationScrollView(mContext);
		getWindow().setGravity(Gravity.CENTER);
		
		// The button is added to the frame after the scroll view, so it draws on top of the image
		// and stays in place while the image scrolls.
		FrameLayout viewParent=new FrameLayout(mContext);
		mScrollView.setBackgroundColor(Color.BLACK);
		viewParent.addView(mScrollView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		mImageBtn=new ImageView(mContext);
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity=Gravity.BOTTOM|Gravity.RIGHT;
		params.bottomMargin=AndroidUtils.transform(50);
		params.rightMargin=AndroidUtils.transform(100);
		viewParent.addView(mImageBtn,params);
		mImageBtn.setImageResource(R.drawable.generalbtn_amplify_un);
		setContentView(viewParent, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Touches outside the dialog don't close it; the button's click handler calls dismiss.
		setCanceledOnTouchOutside(false);

		mImageView = new ImageView(mContext);
		// CENTER applies no scaling. With the wrap-content size, a large image can exceed the
		// viewport, and the scroll view pans over it.
		mImageView.setScaleType(ImageView.ScaleType.CENTER);
		mScrollView.setVerticalScrollBarEnabled(true);
		mScrollView.setHorizontalScrollBarEnabled(true);
		mScrollView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
		mScrollView.addView(mImageView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mImageBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowMagnifierDialog.this.dismiss();
			}
		});
	}

	public void show(Bitmap b) {
		mImageView.setImageBitmap(b);
		show();
	}
}
