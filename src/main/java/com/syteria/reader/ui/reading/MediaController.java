/*
 * Coordinates media playback over the reading view: playMedia builds a VideoPlayerWindow for the
 * tapped media, lays its content view over the reading view and enables the player gesture, while
 * a repeated call for the same prepared media only toggles pause and resume. Key, menu, touch,
 * lifecycle and configuration events are passed to the current window when one exists, and fall
 * back to fixed results otherwise. The window reports back through a listener that shows, moves or
 * removes one shared pause-flag image and, on close, removes its view, disables gestures,
 * re-enables page swiping and clears the media reading-mode flags. A reading-mode listener closes
 * the player once both media flags are gone.
 */
package com.syteria.reader.ui.reading;

import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.ManagedContextBase;
import com.syteria.kernel.QzVideoInfo;
import com.syteria.reader.domain.document.PageAnchor;
import com.syteria.reader.ui.general.LinearPagesController;
import com.syteria.reader.ui.reading.gestures.MediaPlayerGesture;

/** 负责主阅读界面的媒体播放控制
 *  播放器具体UI由 VideoPlayerWindow实现*/
public class MediaController extends LinearPagesController implements MediaPlayerGesture.GestureListener
{    		
	private final ReadingFeature mReadingFeature;
	private final ReadingView mReadingView;
	/**
	 * Non-null only between playMedia and the window's onMediaClosed callback, which sets it back
	 * to null; each forwarding method checks it first.
	 */
	private MediaPlayerWindow mPlayerWindow;
	private MediaPlayerGesture mPlayerGesture; 
	/**
	 * One pause-flag image reused for every pause; it is centred either on the reading view or on
	 * the media bounds and is added to and removed from mReadingView as playback pauses and
	 * resumes.
	 */
	private ImageView mPauseFlagView;
	private Drawable mPauseDrawable;
	
	public MediaController(ManagedContextBase context, ReadingFeature feature, ReadingView readingView)
	{
		super(context);
		mReadingFeature = feature;
		mReadingView = readingView;
		mPlayerGesture  = new MediaPlayerGesture(this);
		mPlayerGesture.setIsEnabled(false);
		
		mReadingFeature.addReadingListener(new ReadingListener(){

			@Override
			public void onCurrentPageChanged(ReadingFeature feature, PageAnchor oldAnchor, PageAnchor newAnchor) {}

			@Override
			public void onPageCountChanged(ReadingFeature feature, long pageCount) {}

			@Override
			public void onReadingModeChanged(ReadingFeature feature, int oldFlags, int newFlags) 
			{
				//阅读模式中不再含有媒体播放标志(4 或 8)时,关闭播放器
				if (!mReadingFeature.checkReadingModeFlags(ReadingMode.FLAG_PLAY_MEDIA) 
						&& !mReadingFeature.checkReadingModeFlags(ReadingMode.FLAG_PLAY_MEDIA_FULLSCREEN))
				{
					// closeMediaPlayer goes through the window's back-key handling, so it does
					// nothing when no window is open.
					closeMediaPlayer();
				}		
			}

			@Override
			public void onPaginating(ReadingFeature feature, float progress) {}
		});
		
		mPauseFlagView = new ImageView(getContext());
		mPauseDrawable = getResources().getDrawable(R.drawable.para_audio_play);
		mPauseFlagView.setImageDrawable(mPauseDrawable);
		// WRAP_CONTENT keeps the view at the drawable's intrinsic size, which the centring
		// arithmetic in the pause callbacks relies on.
		mPauseFlagView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}
	
	public void playMedia(QzVideoInfo media, Rect mediaBounds, MediaListener listener)		
	{		
		// getMedia returns the prepared media and the test below compares references, so the
		// toggle path is taken only once that same object's stream has been prepared; a repeated
		// tap before then closes and rebuilds the window.
		if(mPlayerWindow != null )
		{
			if(media == mPlayerWindow.getMedia())//点击同一个多媒体时切换暂停/播放，当前窗口不被关闭
			{
				mPlayerWindow.refreshPlayerWindow();
				return;
			}
			else
			{
				// Only one window exists at a time: closing the old one runs its onMediaClosed
				// callback, which clears mPlayerWindow before the new window is built.
				closeMediaPlayer();
			}		
		}
		mPlayerGesture.setIsEnabled(true);
		createMediaPlayerWindow(media, mediaBounds,listener);
		if (mPlayerWindow != null)
		{	
			// MATCH_PARENT in both directions makes the player view cover the whole reading view,
			// drawn above the pages.
			mReadingView.addView(mPlayerWindow.getContentView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));	
		}
	}
	
	public boolean onBackKeyPressed() 
	{
		if(mPlayerWindow != null)
		{
			return mPlayerWindow.onBackKeyPressed();
		}
		return false;
	}
	
	public boolean onMenuKeyPressed() 
	{
		if(mPlayerWindow != null)
		{
			return mPlayerWindow.onMenuKeyPressed();
		}
		return false;
	}
	
	public MediaPlayerGesture getMediaPlayerGesture()
	{
		return mPlayerGesture;
	}
	
	public void closeMediaPlayer()
	{
		onBackKeyPressed();
	}
	
	public boolean isMediaPlaying()
	{
		if(mPlayerWindow != null)
		{
			return mPlayerWindow.isPlaying();
		}
		else
		{
			return false;
		}
	}
	
	/** 
	 * 全屏进入和退出的回调接口*/
	public interface GalleryListener
	{
		public void onFullIn();
		
		public void onFullexit();
	}
	
	public interface MediaListener
	{
		public void onMediaClosed();
		
		public void onMediaPause();
		
		public void onMediaResume();
	}
	
	/**
	 * 重写PageController方法 交由当前播放窗口处理
	 * 方法返回值 true代表不分发剩余事件 false代表继续分发
	 */
	@Override
	protected boolean onBack() 
	{
		// True only when an open window consumed the back key, so later handlers are skipped; with
		// no window, false lets the event continue.
		boolean handled = onBackKeyPressed();			
		if (handled)
			return true;
		else
			return false;
	}

	@Override
	protected boolean onShowMenu() 
	{
		if(mPlayerWindow != null)
			return mPlayerWindow.onShowMenu();
		return false;
	}

	@Override
	protected boolean onHideMenu()
	{
		if(mPlayerWindow != null)
			return mPlayerWindow.onHideMenu();
		return true;
	}

	@Override
	protected boolean onCheckMenuShowing()
	{
		if(mPlayerWindow != null)
			return mPlayerWindow.onCheckMenuShowing();
		return false;
	}	

	/**
	 *  重写MediaPlayerGesture.GestureListener方法
	 *  手势事件在初始时被设置为OFF，在MediaController.playMedia（）中设置为ON，
	 *  在播放窗口关闭的回调onMediaClosed（）中设置为OFF
	 */
	@Override
	public void onTouchUp(View view, PointF pt) {
		if(mPlayerWindow!=null)
			mPlayerWindow.onTouchUp(view,null);
		
	}

	@Override
	public void onTouchDown(View view, PointF pt) {
		if(mPlayerWindow!=null)
			mPlayerWindow.onTouchDown(view,null);
		
	}

	@Override
	public boolean onTap(View view, PointF pt) 
	{		
		if(mPlayerWindow!=null)
		{
			// Taps are the only gesture whose result is returned, so the window decides whether
			// the tap is consumed.
			return mPlayerWindow.onTap(view, pt);
		}
		
		return false;
	}

	@Override
	public void onScale(View view, PointF center, float scale) {
		if(mPlayerWindow!=null)
			mPlayerWindow.onScale(view, center, scale);		
	}
	
	@Override
	protected void onActivityPause()
	{
		if(mPlayerWindow != null)
		{
			// Pausing the activity closes the window outright rather than pausing playback, so
			// onMediaClosed runs and the media reading-mode flags are cleared.
			mPlayerWindow.close();
		}
	}
	
	@Override
	protected void onActivityConfigurationChanged(Configuration newConfig) 
	{
		if(mPlayerWindow != null)
		{
			mPlayerWindow.onActivityConfigurationChanged(newConfig);
		}
	}
	
	

	/***** 创建媒体播放窗口 ******/
	private void createMediaPlayerWindow(final QzVideoInfo media, final Rect mediaBounds, final MediaListener listener)
	{		
		mPlayerWindow = new VideoPlayerWindow(getActivity(), mReadingFeature, media, mediaBounds, new MediaPlayerWindow.MediaPlayerWindowListener(){

			@Override
			public void onMediaClosed() 
			{		
					if(mPauseFlagView.getParent()!=null)
					{
						mReadingView.removeView(mPauseFlagView);
					}					
					// mPlayerWindow is still set here; it is cleared only after its content view
					// has been removed.
					mReadingView.removeView(mPlayerWindow.getContentView());
						
					mPlayerWindow = null;
					
					mPlayerGesture.setIsEnabled(false);
						
					listener.onMediaClosed();
						
					// Undoes any swipe lock left behind by mediaPlayOnFullScreen(true).
					mReadingView.getShowingPagesView().setEnabled(true);					
						
					// Clearing both flags fires the reading-mode listener; since mPlayerWindow is
					// already null, its closeMediaPlayer call does nothing.
					mReadingFeature.changeReadingMode(0, ReadingMode.FLAG_PLAY_MEDIA | ReadingMode.FLAG_PLAY_MEDIA_FULLSCREEN);					
			}

			@Override
			public void onMediaPause() 
			{
				listener.onMediaPause();
				if(mPlayerWindow.getContentView() != null)
				{
					// Media whose mObjType is 15 gets no pause flag, either here or on resume.
					if(media.mObjType != 15)
					{
						if(mPlayerWindow.getWindowFullScreenState() == true)
						{
							// Centres the flag on the whole reading view: a 1080x1920 view and a
							// 120x120 drawable put it at (480, 900).
							mPauseFlagView.setX((mReadingView.getWidth() - mPauseDrawable.getIntrinsicWidth())/2);
							mPauseFlagView.setY((mReadingView.getHeight() - mPauseDrawable.getIntrinsicHeight()) /2 );
						}
						else
						{
							// Centres the flag inside the media rectangle: left 100, width 400 and
							// a drawable 120 wide give x = 100 + (400 - 120) / 2 = 240.
							mPauseFlagView.setX(mediaBounds.left + (mediaBounds.width() - mPauseDrawable.getIntrinsicWidth())/2);
							mPauseFlagView.setY(mediaBounds.top + (mediaBounds.height() - mPauseDrawable.getIntrinsicHeight()) /2 );
						}
						mReadingView.addView(mPauseFlagView);
					}
				}
			}

			@Override
			public void onMediaResume() 
			{
				listener.onMediaResume();
				if(mPlayerWindow.getContentView() != null)
				{
					if(media.mObjType != 15)
					{
						mReadingView.removeView(mPauseFlagView);	
					}
				}
			}
			
			/** 全屏播放时禁止页面滑动，退出全屏后恢复 */
			@Override
			public void mediaPlayOnFullScreen(boolean isFullScreen) 
			{
				mReadingView.getShowingPagesView().setEnabled(!isFullScreen);				
			}
		});
		// Hands this controller to the window, which stores it in mMediaController.
		mPlayerWindow.getCurrentController(this); // 把当前的MediaController传递给播放窗口
		mPlayerWindow.setPauseFlagListener(new MediaPlayerWindow.PauseFlagListener()
		{

			@Override
			public void ScreenStateChanged(boolean isFullScreen)
			{
				// Only a flag that is currently shown is moved; it is taken off, repositioned for
				// the new full-screen or inline layout and added back.
				if(mPauseFlagView.getParent()!=null)
				{
					mReadingView.removeView(mPauseFlagView);
					if(isFullScreen == true)
					{
						mPauseFlagView.setX((mReadingView.getWidth() - mPauseDrawable.getIntrinsicWidth())/2);
						mPauseFlagView.setY((mReadingView.getHeight() - mPauseDrawable.getIntrinsicHeight()) /2 );
					}
					else
					{
						mPauseFlagView.setX(mediaBounds.left + (mediaBounds.width() - mPauseDrawable.getIntrinsicWidth())/2);
						mPauseFlagView.setY(mediaBounds.top + (mediaBounds.height() - mPauseDrawable.getIntrinsicHeight()) /2 );
					}
					mReadingView.addView(mPauseFlagView);
				}
				
			}
			
		});
	}
	
	/**
	 * Null when no player window is open.
	 */
	public View getMediaPlayerView()
	{
		if(mPlayerWindow == null)	
			return null;
		return mPlayerWindow.getContentView();
	}
	
	public void setOnGalleryListener(GalleryListener listener)
	{
		// Ignored while no window exists, so it must follow playMedia; the window's close() drops
		// the listener again.
		if(mPlayerWindow == null)
			return ;
		mPlayerWindow.setOnGalleryListener(listener);
	}
}
