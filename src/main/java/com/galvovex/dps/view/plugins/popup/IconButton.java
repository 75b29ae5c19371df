/*
 * Displays one icon of a popup, either as a still image in an ImageView or as an animated GIF in a
 * GifView, chosen by whether the normal icon path ends in "gif". For a still icon, touch-down
 * toggles between its normal and highlight images. Touch-up reports the click and hands the icon's
 * action and position index to the owning PopupContentView. onRender starts a one-second timer
 * that makes a still icon flash, and destroy stops it; the icon files are decoded on construction
 * and re-encoded by releaseResources.
 */
package com.galvovex.dps.view.plugins.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ant.liao.GifView;
import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.popup.IconBox;
import com.galvovex.cebx.internal.utils.EnDeCryption;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.file.FileHelper;
import com.galvovex.dps.utils.image.ImageUtils;
import com.galvovex.dps.view.plugins.common.PluginFrameLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Popup中的图标按钮
 *
 */
public class IconButton extends PluginFrameLayout {
	private static final String TAG = "IconButton";
	private Context mContext;
	private int pluginId;
	private PopupContentView mPopupContentView;	//Popup对象的引用
	private boolean mIsFlash = false;			//是否闪烁
	private boolean mIsHightlight = false;		//是否高亮显示
	private String mAction = null;				//按下按钮，执行的动作
	private int mActionPosIndex;				//mAction对应的跳转序号
	private String mNormalButtonPath = null;	//正常按钮图片的路径
	private String mHightlightButtonPath = null;	//高亮按钮图片的路径
	private Timer mTimer = null;
	private ImageView ivIcon;					//正常显示的按钮
	private boolean isGif;						//动态图片标记
	private byte[] gifPic;
	private GifView gfView;
	
	private ImageView ivClosedButton;				//关闭按钮
	
	/**
	 * Timer ticks arrive here on the handler's looper thread, so the timer thread never changes
	 * views itself. mIsHightlight doubles as the flash phase: what 0 toggles the whole view's
	 * visibility, what 1 swaps between the highlight and normal images, and each tick flips the
	 * flag.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			//闪烁
			if (msg.what == 0) {
				if (mIsHightlight) {
					setVisibility(View.VISIBLE);
					mIsHightlight = false;
				} else {
					setVisibility(View.INVISIBLE);
					mIsHightlight = true;
				}
			}
			else if (msg.what == 1) {
				if (mIsHightlight) {
					ivIcon.setImageURI(Uri.parse(mHightlightButtonPath));
					mIsHightlight = false;
				} else {
					ivIcon.setImageURI(Uri.parse(mNormalButtonPath));
					mIsHightlight = true;
				}
			}
		}
	};
	
	/**
	 * Runs once the background thread has read the GIF bytes; hands them to the GifView and
	 * removes the still first frame shown as its background until then.
	 */
	private Handler gifHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	gfView.setGifImage(gifPic);
        	gfView.setBackgroundDrawable(null);
        }
    };
	
	public IconButton(PopupContentView popupContentView, Context context, IconBox iconBox, boolean isFlash, int pluginId) {
		super(context);
		
		this.pluginId = pluginId;
		this.mPopupContentView = popupContentView;
		this.mContext = context;
		this.mIsFlash = isFlash;
		mAction = iconBox.getIcoAction();
		mActionPosIndex = iconBox.getActionPosIndex();
		mNormalButtonPath = iconBox.getIconPath();
		mHightlightButtonPath = iconBox.getHightlightIconPath();

		//对解密图标路径,因为图标我们解密后,直接使用对应路径图片,所以需要预先解密
		EnDeCryption.resDecode(mNormalButtonPath);
		EnDeCryption.resDecode(mHightlightButtonPath);
		
		// Only the normal path decides the type. Touch highlighting and flashing check isGif and
		// apply only to still icons.
		if (mNormalButtonPath.endsWith("gif")) {
			isGif = true;
		} else {
			isGif = false;
		}
		////////////////////////// GIF动画实现	//////////////////////////////
		if(isGif){
			gfView = new GifView(context);
			gfView.setGifImageType(GifView.GifImageType.COVER);
			FrameLayout.LayoutParams lp = null;
			int res = iconBox.getWidth();
			if (res != 0 && iconBox.getHeight() != 0) {
				
				gfView.setShowDimension(iconBox.getBox().getWidth(), iconBox.getBox().getHeight());
				lp = new FrameLayout.LayoutParams(iconBox.getBox().getWidth(), iconBox.getBox().getHeight(), Gravity.LEFT | Gravity.CENTER_VERTICAL);
			} else {
				
				gfView.setShowDimension(iconBox.getBox().getWidth(), iconBox.getBox().getHeight());
				lp = new FrameLayout.LayoutParams(iconBox.getBox().getWidth(), iconBox.getBox().getHeight(), Gravity.LEFT | Gravity.CENTER_VERTICAL);
			}
			addView(gfView, lp);
			//首先加载一次
			gfView.setBackgroundDrawable(Drawable.createFromPath(mNormalButtonPath));
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					gifPic = FileHelper.getFileByteArray(mNormalButtonPath);
					gifHandler.sendEmptyMessage(0);
				}
			}).start();
			LogTag.d(TAG, "Gif box的宽和高" + iconBox.getBox().getWidth() + "," + iconBox.getBox().getHeight() + ";" 
						 + "Gif 图片的宽和高" + iconBox.getWidth() + "," + iconBox.getHeight());
		}
		else {
		
		ivIcon = new ImageView(context);
		addView(ivIcon);
		ivIcon.setImageURI(Uri.parse(mNormalButtonPath));
		// The second call replaces the URI image with one decoded from the same file using the
		// icon's width and height.
		ivIcon.setImageBitmap(ImageUtils.decodeFile(mNormalButtonPath, iconBox.getWidth(), iconBox.getHeight()));
		}
		setLayout(iconBox.getBox());
	}
	
	/**
	 * Sizes the whole button to the box and places it inside its FrameLayout parent by the box's
	 * left and top margins.
	 */
	private void setLayout(Box box) {
		android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(
				box.getWidth(), 
				box.getHeight(), 
				Gravity.LEFT);
		lp.leftMargin = box.getLeftMargin();
		lp.topMargin = box.getTopMargin();
		setLayoutParams(lp);
	}
	
	/**
	 * 已处于高亮状态时，重新设置高亮图片
	 */
	public void setIconHightlight(){
		if(mHightlightButtonPath != null && !mIsFlash && mIsHightlight){
			mIsHightlight = true;
			ivIcon.setImageURI(Uri.parse(mHightlightButtonPath));
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Down only changes the image; the action runs on up. The swap needs a highlight path and
		// no flashing, and each press flips the state, so a second press returns to the normal
		// image.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if(!isGif){
				//设置高亮显示
				if (mHightlightButtonPath != null && !mIsFlash && !mIsHightlight) {
					mIsHightlight = true;
					ivIcon.setImageURI(Uri.parse(mHightlightButtonPath));
				}
				//取消高亮显示
				else if (mHightlightButtonPath != null && !mIsFlash && mIsHightlight) {
					mIsHightlight = false;
					ivIcon.setImageURI(Uri.parse(mNormalButtonPath));
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			//上报插件响应事件
			readPluginInfo(10,null,pluginId);
			//responde to IconButton
			mPopupContentView.respondByClickIconButton(mAction, mActionPosIndex);
			//如果关闭按钮不为NULL,那么应该置于前端
			if(ivClosedButton != null){
				LogTag.d(TAG,"ivClosedButton不为Null");
				// Raising the close button after the response keeps it on top of its parent's
				// other children.
				ivClosedButton.bringToFront();
			}else{
				LogTag.d(TAG,"ivClosedButton是Null");
			}
		}
		// Returning true consumes every event, which is what lets this view receive the ACTION_UP
		// that follows a down.
		return true;
	}
	
	public void onRender() {
		//gif类型的图片,再无闪烁效果
		if(!isGif){
			if (mIsFlash) {
				// Starting with the flag true makes the first tick, after 1000 ms, show the
				// highlight image, or hide the view when there is no highlight path. It then
				// alternates every 1000 ms.
				mIsHightlight = true;
				mTimer = new Timer();
				//IconButton的闪烁，如果是设置了高亮，以高亮的样式闪烁
				//没有设置高亮，那么以普通按钮样式闪烁
				if (mHightlightButtonPath == null) {
					mTimer.schedule(new TimerTask() {
						public void run() {
							mHandler.sendEmptyMessage(0);
						}
					}, 1000, 1000);
				} else {
					mTimer.schedule(new TimerTask() {
						public void run() {
							mHandler.sendEmptyMessage(1);
						}
					}, 1000, 1000);
				}
			}
		}
	}
	
	public void destroy() {
		//关闭页面时，需要将按钮图片重置为正常状态
		resetImage();
		if (mTimer != null && mIsFlash) {
			mTimer.cancel();
			mTimer = null;
			mHandler.removeCallbacksAndMessages(null);
		}
	}
	
	/**
	 * 重置按钮正常显示的图片
	 */
	public void resetImage(){
		if(ivIcon != null && mNormalButtonPath != null){
			ivIcon.setImageURI(Uri.parse(mNormalButtonPath));
			mIsHightlight = false;
		}
	}
	
	/**
	 * 重新加密图标资源，并释放引用
	 */
	public void releaseResources() {
		// Reverses the decoding done in the constructor.
		EnDeCryption.resEncode(mNormalButtonPath);
		EnDeCryption.resEncode(mHightlightButtonPath);
		mContext = null;
		mPopupContentView = null;	
	}
	public void setCloseButton(ImageView closeButton){
		this.ivClosedButton = closeButton;
	}
}
