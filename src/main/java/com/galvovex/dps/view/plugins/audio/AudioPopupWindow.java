/*
 * Shows a popup where the user draws a red annotation over an audio item's play icon and saves it
 * as a PNG next to that icon. The constructor inflates the layout, sets up the pen on MyPaintView,
 * turns on the frame's drawing cache and connects the save and clear buttons to one listener. Call
 * showPopupWindow before any button is pressed, because it stores the anchor view, play/pause
 * button, audio entity and annotation path that the listener and file helpers read. Save captures
 * the frame, scales it, writes it, puts a resized copy on the play button and dismisses the popup.
 * Clear erases strokes, deletes the file and reloads the original icon.
 */
package com.galvovex.dps.view.plugins.audio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.audio.Audio;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.LogTag;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import altanex.view.MyPaintView;
import altanex.view.PaintView;

public class AudioPopupWindow {

	private PopupWindow mPopupWindow;

	private Button mSaveBtn;

	private Button mClearBtn;


	private PaintView mPaintView;
	
	private MyPaintView myPaintView;

	private AudioView mAudioView;
	
	private Audio mAudioEntity;

	/**
	 * Popup size in pixels, also used as the crop size of the captured drawing cache.
	 */
	private int mWidth;

	private int mHeight;

	/**
	 * Screen position computed by setWindowPosition and passed to showAtLocation.
	 */
	private int x;

	private int y;

	private Context mContext;
	
	private FrameLayout mFrameLayout;
	
	
	private Bitmap mBitmap;
	
	private View mView;
	
	private ImageButton mPlayPauseBtn;
	
	private RelativeLayout mBottomLayout;
	
	private String mFilename;
	
	/**
	 * mAudioEntity, mFilename and mPlayPauseBtn are set by showPopupWindow; dismissPopupWindow
	 * nulls the entity and button, so both branches need a show first.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.audio_annotation_save ) {
				mBottomLayout.setVisibility(View.INVISIBLE);
				// The cache is read before the frame is made invisible.
				Bitmap bitmap = mFrameLayout.getDrawingCache();
				mFrameLayout.setVisibility(View.INVISIBLE);
				if (bitmap != null) {
					Matrix matrix = new Matrix();
					// Scales the capture by the reciprocal of AndroidUtils.mRate; with mRate 2, a
					// 400x300 crop becomes a 200x150 PNG. createBitmap throws if the cache is
					// smaller than mWidth x mHeight.
					matrix.postScale(1/AndroidUtils.mRate, 1/AndroidUtils.mRate);
					Bitmap tempBitmap  = Bitmap.createBitmap(bitmap, 0, 0, mWidth, mHeight, matrix, false);
					saveInSDCard(tempBitmap);
				}
				if (bitmap != null && !bitmap.isRecycled()) {
					mFrameLayout.destroyDrawingCache();
				}
				Box box = mAudioEntity.getBoundBox();
				// The button image is a square on the bound box's shorter side; a 120x80 box gives
				// 80x80.
				int size = Math.min(box.getWidth(), box.getHeight());
				// Reads back the file just written; if it cannot be decoded, scaleImageFile
				// substitutes R.drawable.test.
				Bitmap tempBitmap  = scaleImageFile(mFilename, size, size);
				mPlayPauseBtn.setImageBitmap(tempBitmap);
				dismissPopupWindow();
			} else if (id == R.id.audio_annotation_clear ) {
				myPaintView.clearShapes();
				deleteFileInSDCard();
				// Casts the background to BitmapDrawable, so a null or other drawable throws here.
				// The bitmap is taken out before the background is cleared, so it can be recycled
				// once the frame no longer draws it.
				BitmapDrawable bDrawable = (BitmapDrawable) mFrameLayout.getBackground();
				Bitmap bitmap = bDrawable.getBitmap();
				mFrameLayout.setBackgroundDrawable(null);
				BitmapUtils.loadBitmapByPx(mFrameLayout, mAudioEntity.getPlayIcon());
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
	};

	/**
	 * AudioView passes the icon's pixel size run through AndroidUtils.transform as width and
	 * height.
	 */
	public AudioPopupWindow(Context context, int width, int height) {
		this.mContext = context;
		this.mWidth = width;
		this.mHeight = height;
		initPopupWindow();
		bindEvent();
	}

	public void initPopupWindow() {
		LayoutInflater mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.audio_annotation, null);
		mSaveBtn = (Button) view.findViewById(R.id.audio_annotation_save);
		mClearBtn = (Button) view.findViewById(R.id.audio_annotation_clear);
		mPaintView = (PaintView) view.findViewById(R.id.audio_annotation_paintView);
		myPaintView = new MyPaintView(mPaintView, mContext);
		
		myPaintView.setRedPen();
		myPaintView.setShapeType("splines");
		myPaintView.penAlphaChanged(170);
		myPaintView.penWidthChanged(14);
		// Strokes are red splines, alpha 170 of 255, 14 wide.
		myPaintView.setDisallowInterceptTouchEvent(true);
		
		mFrameLayout = (FrameLayout) view.findViewById(R.id.audio_annotation_layout);
		mBottomLayout = (RelativeLayout) view.findViewById(R.id.audio_annotation_buttons);
		mFrameLayout.setDrawingCacheEnabled(true);
		mFrameLayout.buildDrawingCache();
		// Content size is fixed here; later shows reuse it.
		mPopupWindow = new PopupWindow(view, mWidth, mHeight);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.update();
	}
	
	/**
	 * Puts the popup beside the anchor. If the popup is wider than the anchor's left x, it goes to
	 * the right, otherwise it ends at the anchor's left edge; the vertical rule works the same
	 * way. Example: anchor at (100, 500), 80 wide, popup 300x200: 300 > 100 so x = 180; 200 < 500
	 * so y = 300, above the anchor.
	 */
	private void setWindowPosition() {
		int location[] = new int[2];
		mView.getLocationOnScreen(location);
		if (mWidth > location[0]) {
			x = location[0] + mView.getWidth();
		} else {
			x = location[0] - mWidth;
		}
		if (mHeight > location[1]) {
			y = location[1] + mView.getHeight();
		} else {
			y = location[1] - mHeight;
		}
	}
	
	/**
	 * Stretches the image to exactly width x height without keeping aspect ratio. The source is
	 * recycled only when createBitmap returned a new object, because it can return the same
	 * bitmap.
	 */
	private Bitmap scaleImageFile(String path, int width, int height) {
		Bitmap bitmap  = BitmapFactory.decodeFile(path);
		LogTag.i("音频", "图像的路径是:"+path);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.test);
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int newW = width;
		int newH = height;
		Matrix matrix = new Matrix();
		float sW = ((float) newW) / w;
		float sH = ((float) newH) / h;
		matrix.postScale(sW, sH);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix,
				true);
		if(bitmap != null && resizedBitmap != bitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return resizedBitmap;
	}

	private void bindEvent() {
		mClearBtn.setOnClickListener(onClickListener);
		mSaveBtn.setOnClickListener(onClickListener);
	}
	
	/**
	 * The annotation path sits in the play icon's folder, e.g. /a/b/play.png gives
	 * /a/b/bak_annotation.png, the same file AudioView.initialize checks.
	 */
	public void showPopupWindow(AudioView audioView, View view, ImageButton playPauseBtn, Audio audioEntity) {
		mView = view;
		mPlayPauseBtn = playPauseBtn;
		mAudioView = audioView;
		mAudioEntity = audioEntity;
		mFilename = new File(mAudioEntity.getPlayIcon()).getParent() + File.separatorChar + "bak_annotation.png";
		mBottomLayout.setVisibility(View.VISIBLE);
		setWindowPosition();
		// The old background is dropped so the frame shows a saved annotation if there is one,
		// otherwise the plain play icon.
		mFrameLayout.setBackgroundDrawable(null);
		if (new File(mFilename).exists()) {
			BitmapUtils.loadBitmapByPx(mFrameLayout, mFilename);
		} else {
			BitmapUtils.loadBitmapByPx(mFrameLayout, mAudioEntity.getPlayIcon());
		}
		mFrameLayout.setVisibility(View.VISIBLE);
		mPopupWindow.showAtLocation(mView, Gravity.NO_GRAVITY, x, y);
	}
	
	/**
	 * Returns without dismissing the window when the frame or its background is null. Otherwise it
	 * releases the background bitmap through AndroidUtils, logging any failure, before dismissing.
	 */
	public void dismissPopupWindow(){
		if(mFrameLayout == null){
			return;
		}
		
		Drawable drawable = mFrameLayout.getBackground();
		if(drawable == null){
			return;
		}
			
		try{
			mFrameLayout.setBackgroundDrawable(null);	
			drawable.setCallback(null);
			AndroidUtils.releaseResourceOfBitmapDrawable((BitmapDrawable)drawable);
		}catch(Exception e){
			e.printStackTrace();
		}
		mBitmap = null;
		mPlayPauseBtn = null;
		mAudioEntity = null;
		mPopupWindow.dismiss();	
	}
	
	private void deleteFileInSDCard() {
		File jpegFile = new File(mFilename);
		if (jpegFile.exists()) {
			jpegFile.delete();
		}
	}
	
	/**
	 * If the file cannot be created or opened, it logs and returns without writing. The bitmap is
	 * written as PNG over any earlier file.
	 */
	private void saveInSDCard(Bitmap bitmap) {
		File file = new File(mFilename);
		FileOutputStream outStream = null;
		try {
			file.createNewFile();
			outStream = new FileOutputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
		try {
			outStream.flush();
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Nulls the popup window and frame, so this instance cannot be shown again afterwards.
	 */
	public void releaseResource(){
		mPopupWindow = null;
		myPaintView.clearShapes();
		if(mFrameLayout != null){
			mFrameLayout.destroyDrawingCache();	
		}
		mFrameLayout = null;	
		mPaintView.destroyDrawingCache();
		mView = null;
		mAudioEntity = null;
		if(mBitmap != null && !mBitmap.isRecycled()){
			mBitmap.recycle();
			mBitmap = null;
		}
		mBottomLayout = null;
		mPlayPauseBtn = null;
	
	}

}
