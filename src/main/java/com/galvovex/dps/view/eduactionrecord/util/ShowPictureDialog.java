/*
 * Shows an image file in a screen-filling dialog and recycles its bitmap when the dialog closes.
 * The constructor fixes one of two modes. In full-screen mode the bitmap becomes the layout
 * background and the close button dismisses the dialog. In the other mode the bitmap goes into the
 * image view, the button is hidden, and any touch on the layout dismisses it. show and dismiss
 * share one timestamp, so each ignores calls within one second of the last accepted show or
 * dismiss.
 */
package com.galvovex.dps.view.eduactionrecord.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.dps.founderreader.R;

public class ShowPictureDialog {
	private Dialog mDialog;
	private Context mContext;
	private ImageView mImageView;
	private Button mCloseButton;
	private Bitmap mBitmap;
	private boolean isShowFullScreen;
	private FrameLayout mLayout;
	/**
	 * Time in milliseconds of the last accepted show or dismiss; starting at 0 lets the first show
	 * pass the one-second check.
	 */
	private long timestamp  = 0;

	public ShowPictureDialog(Context context, boolean isshowfullscreen) {
		mContext = context;
		mDialog = new Dialog(context, R.style.dialog);
		Window window = mDialog.getWindow();
		isShowFullScreen = isshowfullscreen;
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mDialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 255);
		mDialog.setContentView(R.layout.show_picture);
		mLayout = (FrameLayout)mDialog.findViewById(R.id.show_img_layout);
		mImageView = (ImageView)mDialog.findViewById(R.id.show_img_view);
		mCloseButton = (Button)mDialog.findViewById(R.id.pic_close_btn);
		DisplayMetrics dm = mContext.getApplicationContext().getResources()
				.getDisplayMetrics();
		FrameLayout layout = (FrameLayout) mDialog
				.findViewById(R.id.show_img_layout);
		// The minimum size equals the display's pixel size, for example 1080x1920, so the layout
		// covers the whole screen in both modes.
		layout.setMinimumHeight(dm.heightPixels);
		layout.setMinimumWidth(dm.widthPixels);
        if (isShowFullScreen) {
        	mImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT));
        	mCloseButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			mCloseButton.setVisibility(View.INVISIBLE);
			layout.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					dismiss();
					// Returning false leaves the touch unconsumed; the dismiss has already been
					// requested.
					return false;
				}
			});
		}
	}

	public synchronized void show(String imgPath) {
		long currentTimeMillis = System.currentTimeMillis();
		// Example: a show accepted at 5000 ms makes a dismiss at 5600 ms return without closing,
		// while one at 6200 ms closes the dialog.
		if (currentTimeMillis - timestamp < 1000) {
			return;
		}else {
			timestamp = currentTimeMillis;
		}
		// The file is only decoded while the dialog is hidden, so a repeated show never replaces
		// the mBitmap that is on screen.
		if (mDialog != null && !mDialog.isShowing()) {
			if (isShowFullScreen) {
				mBitmap = BitmapFactory.decodeFile(imgPath);
				mLayout.setBackgroundDrawable(new BitmapDrawable(mBitmap));
				mDialog.show();
			} else {
				mBitmap = BitmapFactory.decodeFile(imgPath);
				mImageView.setImageBitmap(mBitmap);
				mDialog.show();
			}
		}
	}

	public synchronized void dismiss() {
		long currentTimeMillis = System.currentTimeMillis();
		if (currentTimeMillis - timestamp < 1000) {
			return;
		}else {
			timestamp = currentTimeMillis;
		}
		mDialog.dismiss();
		if (isShowFullScreen) {
			// The background is detached before the bitmap is recycled, and mBitmap is nulled so a
			// later dismiss skips recycling.
			mLayout.setBackgroundDrawable(null);
			if (mBitmap != null && !mBitmap.isRecycled()) {
				mBitmap.recycle();
				mBitmap = null;
			}
		}else {
			mImageView.setBackgroundDrawable(null);
			if (mBitmap != null && !mBitmap.isRecycled()) {
				mBitmap.recycle();
				mBitmap = null;
			}
		}
	}
}
