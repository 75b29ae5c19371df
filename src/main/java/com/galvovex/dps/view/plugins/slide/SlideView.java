/*
 * Hosts a slideshow plugin as a FrameLayout. initialize reads the Slideshow entity and builds up
 * to four sub-views: main images, text images, nav buttons and thumbnails. Each sub-view adds its
 * own children to this layout. onRender starts auto-play by scheduling handler message 1, and each
 * message advances currentIndex and reschedules itself. Every index change, automatic or forced,
 * fans out to the sub-views and starts the audio file matching the index. initialize must run
 * before onRender or playAnimation; destroy and onPause cancel the timer, and releaseResources
 * frees the sub-views.
 */
package com.galvovex.dps.view.plugins.slide;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galvovex.cebx.internal.domain.plugin.slide.MainImage;
import com.galvovex.cebx.internal.domain.plugin.slide.NavImage;
import com.galvovex.cebx.internal.domain.plugin.slide.Slideshow;
import com.galvovex.cebx.internal.domain.plugin.slide.TextImage;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.animation.AnimationPair;
import com.galvovex.dps.view.animation.AnimationUtil;
import com.galvovex.dps.view.plugins.common.PluginFrameLayout;
import com.galvovex.dps.view.plugins.common.PluginView;
import com.galvovex.dps.view.plugins.slide.mainimage.MainImageViews;

import java.util.HashMap;
import java.util.List;

public class SlideView extends PluginFrameLayout implements PluginView<Slideshow>, IItemChanged, IAnimationChangedListener
{
	/**
	 * intervalTime and delayTime are in seconds; they are multiplied by 1000 when scheduling.
	 */
	public float intervalTime;
	public float delayTime;
	/**
	 * Seconds added to each auto-play interval; fixed at 5 when auto-play is off.
	 */
	public int animationDuration;
	public boolean isAutoPlay;
	public boolean isSlideSmooth;
	public boolean touch_To_slide;
	public boolean canFullScreen;
	private Slideshow mEntity;
	private int currentIndex = 0;

	private String[] mAudioPaths = null;
	private MainImageViews mainPage = null;
	private NavImageView navImageView = null;
	private TextImageView textImageView = null;
	private ThumbImageView thumbImageView = null;
	
	/**
	 * Starts at 1 so the modulo operations never divide by zero when no images exist. A text image
	 * list set after the main images overrides their count.
	 */
	public int itemCount = 1;
	
	private AnimationPair mAnimationPair;
	
	private Context context;
	
	public SlideView(Context context)
	{
		super(context); 
		this.context = context;
	}

	@Override
	public void initialize(Slideshow entity)
	{

		this.isAutoPlay = entity.isAutoPlay();
		mEntity = entity;
		mAnimationPair=AnimationUtil.getAnimationPair(entity.getPluginAnimations(), entity.getPageWidth(), entity.getPageHeight());
		if (isAutoPlay)
		{
			this.intervalTime = entity.getIntervalTime();
			this.delayTime = entity.getDelayTime();
			this.animationDuration = getAnimationDuration(entity.getScrollSpeed());
		}
		else
		{
			this.animationDuration = 5;
		}
		this.isSlideSmooth = entity.isSlideSmooth();
		this.touch_To_slide = entity.isTouchToSlide();
		// When neither auto-play nor touch is enabled, touch is forced on so the slides can still
		// be changed.
		if (!isAutoPlay && !touch_To_slide)
		{
			touch_To_slide = true;
		}
		this.canFullScreen = entity.isFullScreen();
		MainImage mainImageEntity = entity.getMainImage();
		if (mainImageEntity != null && mainImageEntity.getImagePaths() != null && mainImageEntity.getImagePaths().size() != 0)
		{
			itemCount = mainImageEntity.getImagePaths().size();
			mainPage = new MainImageViews(context, this, mainImageEntity,entity.getId());
		}
		TextImage textImage = entity.getTextImage();
		if (textImage != null && textImage.getTextImagePath() != null && textImage.getTextImagePath().size() != 0)
		{
			itemCount = textImage.getTextImagePath().size();
			textImageView = new TextImageView(context, this, textImage);
		}
		List<NavImage> navImages = entity.getNavImages();
		if (navImages != null && navImages.size() != 0)
		{
			navImageView = new NavImageView(context, this, navImages,entity.getId());
		}
		List thumbImages = entity.getThumbImages();
		if (thumbImages != null && thumbImages.size() != 0)
		{
			thumbImageView = new ThumbImageView(context, this, thumbImages,entity.getId());
		}
		mAudioPaths = entity.getAudioPath();

	}
	/**
	 * 将用户设置的动画时间转换成秒 
	 * <br>
	 * @param animationSpeed
	 * @return 转换后的时间(second)
	 */
	private int getAnimationDuration(String animationSpeed)
	{
		// Maps SLOW to 7 s and FAST to 3 s; any other value, including null, gives 5 s.
		if ("SLOW".equals(animationSpeed))
		{
			return 7;
		}
		else if ("FAST".equals(animationSpeed))
		{
			return 3;
		}
		else
		{
			return 5;
		}
	}

	@Override
	public void onRender()
	{
		LogTag.i("幻灯片", "isAutoPlay"+isAutoPlay);
		//根据自动播放设定，如果是手动播放 ，一直显示第一张，如果是为自动播放，需先延迟播放时间设置来显示下张
		if (isAutoPlay)
		{
			// The first advance waits delayTime, e.g. 2.5 s becomes 2500 ms.
			handler.sendEmptyMessageDelayed(1, (long) (delayTime * 1000));
			//埋点，自动播放
			HashMap<String,Object> mPluginMaid=new HashMap<String,Object>();
			mPluginMaid.put("PlayMode",0);
			readPluginInfo(4, mPluginMaid,mEntity.getId());
		}
	}

	@Override
	public void onPause()
	{
		// Cancels auto-play and pauses the main page, then stops and frees the player; playMusic
		// creates a new one on the next change.
		destroy();
		if (null != mediaPlayer)
		{
			if (mediaPlayer.isPlaying())
			{
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}

	}

	@Override
	public void destroy()
	{
		// Removing message 1 cancels any pending auto-advance.
		getView().clearAnimation();
		if (handler != null)
		{
			handler.removeMessages(1);
		}
		if (mainPage != null){
			mainPage.pause();
		}
	}
	
	@Override
	public void releaseResources(){
		// Children are detached before each sub-view recycles its bitmaps, and each reference is
		// nulled so a second call does nothing more.
		clearAnimation();
		removeAllViews();
		if (mainPage != null){
			mainPage.releaseResource();
			mainPage = null;
		}
		if (navImageView != null)
		{
			navImageView.releaseResource();
			navImageView = null;
		}
		if (textImageView != null)
		{
			textImageView.releaseResource();
			textImageView = null;
		}
		if (thumbImageView != null)
		{
			thumbImageView.releaseResource();
			thumbImageView = null;
		}
		
		System.gc();
	}

	@Override
	public void onResume()
	{
	}

	@Override
	public void onItemChanged(int i)
	{
		// Index is kept modulo itemCount, e.g. itemCount 4 and i = 5 store 1.
		currentIndex = i % itemCount;

		//因为可能出现多张图片，一移动其中一张，其他的都可以跟着移动，所以顺序需要注意
		if (mainPage != null)
			mainPage.onItemChanged(i % itemCount);
		if (navImageView != null)
			navImageView.onItemChanged(i % itemCount);
		if (thumbImageView != null)
			thumbImageView.onItemChanged(i % itemCount);
		if (textImageView != null)
			textImageView.onItemChanged(i % itemCount);

		//没有音频文件时不播放，避免数组下标越界
		if (mAudioPaths != null && mAudioPaths.length !=0){
			playMusic(i % itemCount);
		}
	}

	/**
	 * Handles only message 1: advance one slide, then wait intervalTime plus animationDuration,
	 * e.g. (3 + 5) s = 8000 ms, so the next switch never starts mid-animation.
	 */
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				currentIndex++;
				onItemChanged(currentIndex);
				/**
				 * 此处加上一轮切换动画时间（防止动画未完，又产生切换）
				 */
				handler.sendEmptyMessageDelayed(1, (long) ((intervalTime + animationDuration) * 1000));
			}
		}
	};

	@Override
	public int getCurrentIndex()
	{
		return currentIndex % itemCount;
	}
	
	@Override
	public void onItemForceChanged(int i)
	{
		// Same fan-out as onItemChanged, but it calls each sub-view's onItemForceChanged.
		currentIndex = i % itemCount;

		//因为可能出现多张图片，一移动其中一张，其他的都可以跟着移动，所以顺序需要注意
		if (mainPage != null)
			mainPage.onItemForceChanged(i % itemCount);
		if (navImageView != null)
			navImageView.onItemForceChanged(i % itemCount);
		if (thumbImageView != null)
			thumbImageView.onItemForceChanged(i % itemCount);
		if (textImageView != null)
			textImageView.onItemForceChanged(i % itemCount);

		//没有音频文件时不播放，避免数组下标越界
		if (mAudioPaths != null && mAudioPaths.length !=0){
			playMusic(i % itemCount);
		}
	}
	
	@Override
	public void onAnimationChanged(boolean isAnimation, boolean isNext)
	{
		// Only the main images react to the animation direction.
		if (mainPage != null)
			mainPage.onAnimationChanged(isAnimation, isNext);
		
	}

	MediaPlayer mediaPlayer = null;

	/**
	 * Plays the first path containing "Audio<index>.mp3", e.g. index 2 matches ".../Audio2.mp3".
	 * If no path matches, it returns without touching the player, so any current track keeps
	 * playing.
	 */
	private void playMusic(int itemIndex)
	{
		int index = -1;
		for(int i = 0;i < mAudioPaths.length;i++){
			String audio = mAudioPaths[i];
			if (audio.contains("Audio"+itemIndex+".mp3")){
				index = i;
				break ;
			}else if (i == (mAudioPaths.length -1)){
				return ;
			}
		}

		if (mediaPlayer == null)
		{
			mediaPlayer = new MediaPlayer();
		}

		try
		{
			// reset returns the player to idle so it accepts a new data source; prepare runs
			// synchronously on this thread.
			mediaPlayer.reset();
			//添加解密
			AndroidUtils.enDeCryption(mAudioPaths[index]);
		    String path = mAudioPaths[index];
		    mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			mediaPlayer.start();
		}
		catch (Exception e)
		{
			// A failed play is only logged, and the slide change still stands.
			LogTag.w("music ", "music play exception" + index + "th" + e.toString());
			e.printStackTrace();
		}
	}

	@Override
	public void playAnimation()
	{
		// Starts the entrance animation pair built in initialize from the page size.
		mAnimationPair.startAnimation(this);
	}	

	@Override
	public View getView()
	{
		return this;
	}
}
