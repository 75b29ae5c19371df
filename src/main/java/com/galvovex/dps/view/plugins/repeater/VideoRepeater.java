package com.galvovex.dps.view.plugins.repeater;

import android.content.Context;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.List;

/**
 * Video player of the repeater plugin: a VideoView over the plugin box with the CustomController
 * bar at the bottom; marks go through the Idatebase. A video has no alternate track.
 */
public class VideoRepeater extends FrameLayout implements CustomController.PlayerControl {
	private final VideoView mVideoView;
	private final RepeaterMarks mMarks;

	public VideoRepeater(Context context, Idatebase database, String mainURI) {
		super(context);
		mMarks = new RepeaterMarks(context, database);
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mVideoView = new VideoView(context);
		mVideoView.setVideoPath(mainURI);
		addView(mVideoView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
	}

	public void setMediaController(CustomController controller) {
		controller.setMediaPlayer(this);
		addView(controller, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	@Override
	public void start() {
		mVideoView.start();
	}

	@Override
	public void pause() {
		mVideoView.pause();
	}

	@Override
	public void reset() {
		mVideoView.pause();
		mVideoView.seekTo(0);
	}

	@Override
	public void release() {
		mVideoView.stopPlayback();
	}

	@Override
	public void shift() {
	}

	@Override
	public void addMark(int timer) {
		mMarks.add(timer);
	}

	@Override
	public void deleteMark(int timer) {
		mMarks.delete(timer);
	}

	@Override
	public List<String> getMarkDate() {
		return mMarks.list();
	}

	@Override
	public BaseAdapter getMarkListAdapter() {
		return mMarks.adapter();
	}

	@Override
	public int getDuration() {
		return mVideoView.getDuration();
	}

	@Override
	public int getCurrentPosition() {
		return mVideoView.getCurrentPosition();
	}

	@Override
	public void seekTo(int pos) {
		mVideoView.seekTo(pos);
	}

	@Override
	public boolean isPlaying() {
		return mVideoView.isPlaying();
	}
}
