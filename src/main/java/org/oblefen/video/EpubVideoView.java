/*
 * Embeds a video inline: inflates custom_video_screen, which holds a poster image, a play button
 * and a container, puts a VideoPlayer in the container and attaches a BarController, linked to a
 * TopController, as its media controller. The view starts in a poster state, with the player
 * invisible and the poster and button on top. play() reveals and starts the player, and stop()
 * returns to the poster state. The one-argument constructor builds without a source, which
 * setVideoInfo supplies later; the three-argument one passes the source straight into VideoPlayer.
 * initScreen registers the full-screen listener, which uses the offsets stored by setPosition.
 */
package org.oblefen.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.StringUtil;

import java.io.File;

public class EpubVideoView extends FrameLayout
{
	private Context context;
	private String posterSrc, src;
	private FrameLayout viewContainer;
	private FrameLayout layout_2;
	private ImageView imageView;
	private ImageView playBtn;
	private VideoPlayer player;
	private BarController mediaco;
	private BarController controller;

	private TopController topController;
	/**
	 * Margins restored when the player leaves full screen; they stay 0 until setPosition is
	 * called.
	 */
	private int mLeft, mTop;
	/**
	 * Always this; kept in a field so the anonymous screen listener can reset the view's own
	 * layout params.
	 */
	private FrameLayout rootView;

	public EpubVideoView(Context context)
	{
		super(context);
		this.context = context;
		rootView = this;
		initVideoView();
	}

	public EpubVideoView(Context context, String src, String posterSrc)
	{
		super(context);
		this.context = context;
		this.src = src;
		this.posterSrc = posterSrc;
		this.rootView = this;
		createVideoView();
	}

	/**
	 * Builds the views with a null source path for VideoPlayer; the poster and the video file come
	 * later through setVideoInfo.
	 */
	public void initVideoView()
	{
		layout_2 = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.custom_video_screen,null);
		viewContainer = (FrameLayout) layout_2.findViewById(R.id.custom_content);
		imageView = (ImageView) layout_2.findViewById(R.id.imageview);
		playBtn = (ImageView) layout_2.findViewById(R.id.imageview_btn);

		Log.i("", "createVideoView 111");

		if (player == null) {
			Log.i("", "createVideoView 222");
			player = new VideoPlayer(context, null, false);
			player.setZoomInOrZoomOut(true);
			viewContainer.addView(player);
		}

		Log.i("", "createVideoView 333");

		if (controller == null) {
			Log.i("", "createVideoView 444");

			controller = new BarController(context);
			topController = new TopController(context, controller);
			controller.setTopController(topController);
			player.setMediaController(controller);
		}

		// Poster state: the player is hidden and the button is brought above the poster; play()
		// reverses this.
		player.setVisibility(View.INVISIBLE);
		imageView.setVisibility(View.VISIBLE);
		playBtn.setVisibility(View.VISIBLE);
		playBtn.bringToFront();

		playBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				play();
			}
		});

		FrameLayout.LayoutParams lp =new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(layout_2,lp);
	}

	/**
	 * The poster is set only when the path is non-empty and decodes to a bitmap, so a bad path
	 * leaves the previous image in place.
	 */
	public void setVideoInfo(String posterSrc, String src)
	{
		this.posterSrc = posterSrc;
		this.src = src;

		if (!StringUtil.isEmpty(this.posterSrc)) {
			Log.i("", "this.posterSrc " + this.posterSrc);
			Bitmap bitmap = BitmapFactory.decodeFile(this.posterSrc);
			
			if (bitmap != null) {
				Log.i("", "this.posterSrc 1111");
				imageView.setImageBitmap(bitmap);
			}
		}

		File srcFile = new File(this.src);

		// The player is switched to the new file only if it exists; a missing path leaves the
		// previous source loaded.
		if (srcFile.exists()) {
			Log.i("createVideoView", "src 111: " + srcFile.getAbsolutePath());
			player.change(srcFile.getAbsolutePath());
		}
	}

	/**
	 * Same build as initVideoView, but the poster is loaded first and src goes straight into the
	 * VideoPlayer constructor.
	 */
	public void createVideoView()
	{
		layout_2 = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.custom_video_screen,null);
		viewContainer = (FrameLayout) layout_2.findViewById(R.id.custom_content);
		imageView = (ImageView) layout_2.findViewById(R.id.imageview);
		playBtn = (ImageView) layout_2.findViewById(R.id.imageview_btn);

		if(!posterSrc.isEmpty()){

			Log.i("", "this.posterSrc " + posterSrc);
			Bitmap bitmap =  BitmapFactory.decodeFile(posterSrc);
			if (bitmap != null) {
				Log.i("", "this.posterSrc 1111");
				imageView.setImageBitmap(bitmap);
			}
		}

		Log.i("", "createVideoView 111");
		if (player == null) {
			Log.i("", "createVideoView 222");
			player = new VideoPlayer(context,src, false);
			player.setZoomInOrZoomOut(true);
			viewContainer.addView(player);
		}

		Log.i("", "createVideoView 333");
		if (controller == null) {
			Log.i("", "createVideoView 444");

			controller = new BarController(context);
			topController = new TopController(context, controller);
			controller.setTopController(topController);
			player.setMediaController(controller);
		}
		
		
		player.setVisibility(View.INVISIBLE);
		imageView.setVisibility(View.VISIBLE);
		playBtn.setVisibility(View.VISIBLE);
		playBtn.bringToFront();

		File srcFile = new File(src);
		// Here the existence check only logs, because the player already received src at
		// construction.
		if (srcFile.exists()) {
			Log.i("createVideoView", "src 111: " + srcFile.getAbsolutePath());
		}

		playBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				play();
			}
		});
		
		FrameLayout.LayoutParams lp =new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(layout_2,lp);
	}
	/**
	 * Example: setPosition(120, 300) makes the non-full-screen branch of initScreen's listener use
	 * leftMargin 120 and topMargin 300.
	 */
	public void setPosition(int left,int top){
		this.mLeft = left;
		this.mTop = top;
	}
	/**
	 * Needs player to exist, so call it after either constructor has run.
	 */
	public void initScreen(){
		player.setScreenChangeListener(new VideoPlayer.IScreenChangedListener()
		{
			
			@Override
			public void setPlayBtnVisibility(int visibility)
			{
				if(playBtn!= null){
					playBtn.setVisibility(visibility);
				}
			}
			
			@Override
			public void screenChange(boolean isFullScreen)
			{
				// RelativeLayout params are built here, which assumes this view sits in a
				// RelativeLayout; full screen pins the view to 0,0, and leaving it restores mLeft
				// and mTop.
				if(isFullScreen){
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.leftMargin = 0;
					lp.topMargin = 0;
					rootView.setLayoutParams(lp);
				}else{
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.leftMargin = mLeft;
					lp.topMargin = mTop;
					rootView.setLayoutParams(lp);
				}
			}
		});
	}

	public void seekTo(int msec)
	{
		if (player != null) {
			player.seekTo(msec);
		}
	}
	/**
	 * The player is made visible and raised above the poster before start so the first frames are
	 * not covered; the button is hidden but the poster stays behind the player.
	 */
	public void play()
	{
		player.setVisibility(View.VISIBLE);
		player.bringToFront();
		playBtn.setVisibility(View.INVISIBLE);
		
		player.start();
	}

	/**
	 * Pausing goes through the controller rather than the player, so the bar can keep its own
	 * state in step.
	 */
	public void pause()
	{
		controller.pause();
	}

	/**
	 * The player is reset only while it is playing, but the controller is reset every time before
	 * the view returns to the poster state.
	 */
	public void stop()
	{
		if (player.isPlaying()) {
			player.reset();
		}

		controller.reset();
		
		player.setVisibility(View.INVISIBLE);
		imageView.setVisibility(View.VISIBLE);
		playBtn.setVisibility(View.VISIBLE);
		playBtn.bringToFront();
	}
}
