/*
 * Base for a media playback window: it owns one MediaPlayer fed from a local file that StreamProxy
 * prepares, and reports pause, resume, close and full-screen changes to its
 * MediaPlayerWindowListener. A subclass supplies the content view and progress display and calls
 * playMedia, which resets the player, starts the proxy, sets FLAG_PLAY_MEDIA and requests audio
 * focus; the proxy then answers through onLoadingStreamPrepared or onLoadingStreamFailed. close()
 * releases the player, stops the proxy, notifies the listener, unregisters the screen-off receiver
 * and abandons audio focus. Screen-off, permanent audio-focus loss and load failure all lead to
 * close().
 */
package com.syteria.reader.ui.reading;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galvovex.dps.founderreader.R;
import com.syteria.kernel.QzVideoInfo;
import com.syteria.reader.domain.document.epub.EpubCouplePageAnchor;
import com.syteria.reader.ui.reading.gestures.MediaPlayerGesture;
import com.syteria.reader.ui.reading.multicallout.StreamProxy;

import java.io.FileInputStream;
import java.util.Locale;

/** 负责媒体窗口UI框架 */
public abstract class MediaPlayerWindow implements StreamProxy.StreamProxyListener,  MediaPlayerGesture.GestureListener
{			
		protected final ReadingFeature mReadingFeature;
		protected MediaController mMediaController; // 从MediaController得到
		protected Activity mActivity;
		protected MediaController.GalleryListener mGalleryListener;
		protected QzVideoInfo mMedia;
		private Rect mMediaBounds;
		/**
		 * Created in the constructor and released in close(); a released MediaPlayer cannot be
		 * used again.
		 */
		private MediaPlayer mPlayer;
		protected MediaPlayerWindowListener mListener;
		/**
		 * Set only after the data source is prepared, so getMedia stays null while the stream
		 * loads and after close().
		 */
		private QzVideoInfo mPreparedMedia;
		/**
		 * True from playMedia until close(); it does not track pause, so refreshPlayerWindow asks
		 * mPlayer.isPlaying() for that.
		 */
		private boolean mIsPlaying = false;
		
		protected static final int WHAT_UPDATE = 1;
		protected PauseFlagListener mPauseFlagListener;
		
		
		/**
		 * Each WHAT_UPDATE message refreshes progress and schedules the next one a second later,
		 * looping until close() removes pending messages; the Handler runs on the looper of the
		 * thread that builds the window.
		 */
		protected Handler mHandle = new Handler(){
			public void handleMessage(Message msg) {
				if (msg.what == WHAT_UPDATE) {
					updatePlaybackProgress();
					mHandle.sendEmptyMessageDelayed(WHAT_UPDATE,  1000);
				}
			}
		};
		
		//音频焦点丢失时关闭播放
		private AudioManager mAudioManager = null;
		private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = null; 
		private BroadcastReceiver mReceiver;
		public MediaPlayerWindow(Activity activity, ReadingFeature feature, QzVideoInfo media, Rect bounds, MediaPlayerWindowListener listener)
		{
			mActivity = activity;
			mReadingFeature = feature;
			mMedia = media;
			mMediaBounds = bounds;
			mPlayer = new MediaPlayer();
			mListener = listener;
			
			//屏幕关闭时关闭播放
			mReceiver = new BroadcastReceiver() {
			    @Override
			    public void onReceive(Context context, Intent intent) {
			    	close();
			    }};
			    
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
			// Registered once per window and unregistered in close(); the try/catch there absorbs
			// the exception Android throws when the same receiver is unregistered twice.
			mActivity.registerReceiver(mReceiver,filter);
			
			mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
			mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
				public void onAudioFocusChange(int focusChange) {
					switch (focusChange) {
					// Only a permanent loss closes playback; a transient loss or a regain leaves
					// it as it is.
					case AudioManager.AUDIOFOCUS_LOSS:
						close();
						break;
					case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					case AudioManager.AUDIOFOCUS_GAIN:
						break;
					default:
						break;
					}
				}
			};	
			
		}
		
		/** 子窗口可以自己实现退出，也可以执行超类内close()代码 */
		public boolean onBackKeyPressed() 
		{
			close();
			return true;
		}
		
		
		/** 子类自己实现最外层View */
		public abstract View getContentView();
		
		public void close()
		{
			mGalleryListener = null;
			mMedia = null;		
			mPreparedMedia = null;
			mIsPlaying = false;
			// Stops the progress loop before the player is released, so updatePlaybackProgress is
			// not run against a released player.
			mHandle.removeMessages(WHAT_UPDATE);
			mPlayer.release();
			StreamProxy.get().stop();
			// The controller's callback removes the content view and drops its reference to this
			// window.
			mListener.onMediaClosed();
				
			try
			{
				mActivity.unregisterReceiver(mReceiver);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			if(mAudioManager != null && mAudioFocusChangeListener != null)
			{
				mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);	
			}		
		}
		
		/** 再次点击同一媒体时切换暂停与播放 */
		public void refreshPlayerWindow()
		{
			// Does nothing until playMedia has run; pause and start each report through the
			// listener so the controller can show or remove the pause flag.
			if(mIsPlaying)
			{
				if(mPlayer.isPlaying())
				{
					mPlayer.pause();
					mListener.onMediaPause();
				}
				else
				{
					mPlayer.start();
					mListener.onMediaResume();
				}
			}
		}
		
		public boolean isPlaying()
		{
			return mIsPlaying;
		}

		public QzVideoInfo getMedia()
		{
			return mPreparedMedia;
		}
		
		public Rect getMediaBounds()
		{
			if(mMedia.mObjType == 15) // 整页播放
			{
				if(!mReadingFeature.inCouplePageMode()) // 单页模式
				{
					return new Rect(0, 0,mReadingFeature.getCurrentPage().getPageView().getWidth(), mReadingFeature.getCurrentPage().getPageView().getHeight());
				}
				else
				{
					// The cast requires the current anchor to be an EpubCouplePageAnchor whenever
					// couple-page mode is on; an empty first anchor selects the right half,
					// otherwise the left, e.g. for a 1600-wide page view 800..1600 or 0..800.
					if(((EpubCouplePageAnchor)mReadingFeature.getCurrentPageAnchor()).getFirstPageAnchor().isEmpty())
					{
						return new Rect(mReadingFeature.getCurrentPage().getPageView().getWidth()/2, 0,mReadingFeature.getCurrentPage().getPageView().getWidth(), mReadingFeature.getCurrentPage().getPageView().getHeight());
					}
					else
					{
						return new Rect(0, 0, mReadingFeature.getCurrentPage().getPageView().getWidth()/2, mReadingFeature.getCurrentPage().getPageView().getHeight());
					}
				}
			}
			return mMediaBounds;
		}

		//流加载失败时提示并关闭		
		@Override
		public void onLoadingStreamFailed() 
		{
			Toast.makeText(mActivity, R.string.reading__media_loading_failed, Toast.LENGTH_LONG).show();
			close();
		}

		//RAW URI 由StreamProxy 准备缓存		
		@Override
		public void onLoadingStreamPrepared() 
		{
			try
			{
				// Reads the proxy's local file through its descriptor; prepare() is synchronous,
				// and any failure goes to onLoadingStreamFailed, which shows a toast and closes.
				mPlayer.setDataSource(new FileInputStream(StreamProxy.get().getProxyUri()).getFD());
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mPlayer.prepare();
				mPreparedMedia = mMedia;
			}
			catch (Exception e)
			{
				e.printStackTrace();	
				onLoadingStreamFailed();
			}
		}
		
		protected void playMedia()
		{
			// Returns the player to the idle state so setDataSource can be called again once the
			// stream is prepared.
			mPlayer.reset();
			mListener.onMediaResume();
			// Loading is asynchronous: this window is the proxy listener, so it finishes in
			// onLoadingStreamPrepared or onLoadingStreamFailed.
			StreamProxy.get().setProxySource(mReadingFeature.getReadingBook().getItemId(), mMedia, mActivity, this);
			mIsPlaying = true;

			// Adds only FLAG_PLAY_MEDIA; the controller clears both media flags when the window
			// closes.
			mReadingFeature.changeReadingMode(ReadingMode.FLAG_PLAY_MEDIA,0);
			
			if(mAudioManager != null && mAudioFocusChangeListener != null)
			{
				mAudioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			}
		}
		protected abstract void updatePlaybackProgress();
		
		/** 提供给子类获取MediaPlayer 控制播放*/
		protected MediaPlayer getPlayer() 
		{
			return mPlayer;
		}
		/**
		 * Stores the controller; MediaController calls it right after building the window.
		 */
		public void getCurrentController(MediaController currentcontroller)
		{
			mMediaController = currentcontroller;
		}		
		
		public void onActivityConfigurationChanged(
				Configuration newConfig) {}

		public boolean onShowMenu() {return false ;}

		public boolean onHideMenu() {return false ;}

		public boolean onCheckMenuShowing() { return false;	}

		public boolean onMenuKeyPressed() {return false;}			

	
		// 播放窗口状态回调
		public interface MediaPlayerWindowListener
		{
			public void onMediaClosed();
			
			public void onMediaPause();
			
			public void onMediaResume();

			public void mediaPlayOnFullScreen(boolean isFullScreen);	
		}
		
		public void setOnGalleryListener(MediaController.GalleryListener listener)
		{
			mGalleryListener = listener;
		}
		
		/**
		 * Returns mIsFullScreen, which subclasses update; the controller reads it to decide where
		 * to centre the pause flag.
		 */
		public boolean getWindowFullScreenState()
		{
			return mIsFullScreen;
		}
		
		protected  boolean mIsFullScreen = false;
		
		public void setPauseFlagListener(PauseFlagListener listener)
		{
			mPauseFlagListener = listener;
		}
		
		// 全屏状态变化时通知重新摆放暂停标志
		public interface PauseFlagListener
		{
			public void  ScreenStateChanged(boolean full);
		}

	/**
	 * Formats milliseconds as two-digit minutes and seconds: 125000 gives 02:05, and minutes do
	 * not roll over into hours, so 3725000 gives 62:05.
	 */
	static String formatDuration(long millis)
	{
		long totalSeconds = millis / 1000;
		return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
	}
}
