/*
 * Shows an image file in a dialog, in one of two modes chosen at construction. In full-screen mode
 * the bitmap becomes the layout's background and the close button dismisses it. Otherwise the
 * bitmap fills the image view, the close button is hidden, and any touch on the layout dismisses
 * it. show and dismiss share one timestamp, so either call is ignored within one second of the
 * last accepted show or dismiss. Each show decodes the file again, and each dismiss recycles that
 * bitmap.
 */
package com.galvovex.dps.view.eduactionrecord.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.dps.founderreader.R;

public class ShowPictureDialog {
	private FrameLayout mLayout;
	private Dialog mDialog;
	private boolean isShowFullScreen;
	private Context mContext;
	private Bitmap mBitmap;
	private Button mCloseButton;
	private ImageView mImageView;
	private long timestamp = 0;
	
	public ShowPictureDialog(Context context, boolean showFullScreen) {
		mContext = context;
		mDialog = new Dialog(context, R.style.dialog);
		Window window = mDialog.getWindow();
		isShowFullScreen = showFullScreen;
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT);
		mDialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 255);
		mDialog.setContentView(R.layout.show_picture);
		mLayout = (FrameLayout) mDialog.findViewById(R.id.show_img_layout);
		mImageView = (ImageView) mDialog.findViewById(R.id.show_img_view);
		mCloseButton = (Button) mDialog.findViewById(R.id.pic_close_btn);
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		FrameLayout frameLayout = (FrameLayout)mDialog.findViewById(R.id.show_img_layout);
		// Minimum sizes come from the screen's pixel size, so the layout covers the display even
		// when the content is smaller.
		frameLayout.setMinimumHeight(dm.heightPixels);
		frameLayout.setMinimumWidth(dm.widthPixels);

		if (isShowFullScreen) {
			mImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT));//设置图片铺满屏幕
			mCloseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			mCloseButton.setVisibility(View.INVISIBLE);
			frameLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					dismiss();
					// Returning false leaves the touch unconsumed, so other handlers still receive
					// it.
					return false;
				}
			});
		}
	}
	
	public synchronized void show(String path) {
		long curTime = System.currentTimeMillis();
		// The shared timestamp also makes a touch within one second of showing have no effect on
		// dismiss.
		if (curTime - timestamp < 1000L) {
			return;
		}
		timestamp = curTime;
		
		// Calls made while the dialog is already visible are ignored, so no second bitmap is
		// decoded over the one on screen.
		if (mDialog != null && !mDialog.isShowing()) {
			if (isShowFullScreen) {
				mBitmap = BitmapFactory.decodeFile(path);
				mLayout.setBackgroundDrawable(new BitmapDrawable(mBitmap));
				mDialog.show();
			} else {
				mBitmap = BitmapFactory.decodeFile(path);
				mImageView.setImageBitmap(mBitmap);
				mDialog.show();
			}
		}
	}
	
	public synchronized void dismiss() {
		long curTime = System.currentTimeMillis();
		if (curTime - timestamp < 1000L) {
			return;
		}
		timestamp = curTime;
		
		mDialog.dismiss();
		if(isShowFullScreen){
			mLayout.setBackgroundDrawable(null);
			if(mBitmap != null && !mBitmap.isRecycled()){
				// Recycling frees the pixel memory, and nulling the field makes the next show
				// decode the file afresh.
				mBitmap.recycle();
				mBitmap = null;
			}
		}else{
			mImageView.setBackgroundDrawable(null);
			if(mBitmap != null && !mBitmap.isRecycled()){
				mBitmap.recycle();
				mBitmap = null;
			}
		}

	}
}
