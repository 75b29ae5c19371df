/*
 * Holds at most one background-music window over the reading view and keeps it in step with the
 * FLAG_PLAY_MUSIC reading mode. playBGM creates and attaches the window, and reuses it when the
 * same audio path is requested again. Clearing the mode closes the window, and the window's close
 * callback drops the reference and clears the mode. Back presses go to the window first.
 */
package com.syteria.reader.ui.reading;

import android.widget.FrameLayout;

import com.syteria.core.app.Controller;
import com.syteria.core.app.ManagedContextBase;
import com.syteria.kernel.QzAudioInfo;
import com.syteria.reader.domain.document.PageAnchor;
import com.syteria.reader.ui.reading.multicallout.BGMCloseListener;

public class BGMController extends Controller implements ReadingListener {

	public static interface BGMListener {

		public void onBGMResume();

		public void onBGMPause();

		public void onBGMClosed();

	}

	private BGMPlayWindow mBGMPlayWindow;
	private ReadingFeature mReadingFeature;
	private ReadingView mReadingView;

	public BGMController(ManagedContextBase activity, ReadingFeature readingFeature, ReadingView readingView) {
		super(activity);
		mReadingFeature = readingFeature;
		mReadingView = readingView;
		mReadingFeature.addReadingListener(this);
	}

	public void onReadingModeChanged(ReadingFeature readingFeature, int oldMode, int newMode) {
		if (!mReadingFeature.checkReadingModeFlags(ReadingMode.FLAG_PLAY_MUSIC) && mBGMPlayWindow != null) {
			mBGMPlayWindow.close();
		}
	}

	public void playBGM(QzAudioInfo audio, int bookId, final BGMListener listener) {
		// For the same path, the existing window is refreshed and nothing new is created; for a
		// different path, the old window is closed first. audio and its path must be non-null
		// here.
		if (mBGMPlayWindow != null && mBGMPlayWindow.getAudio() != null) {
			if (audio.mAudioPath.equals(mBGMPlayWindow.getAudio().mAudioPath)) {
				mBGMPlayWindow.refreshPlayerWindow();
				return;
			} else {
				mBGMPlayWindow.close();
			}
		}
		createBGMWindow(audio, bookId, listener);

		// The window's view is added to cover the whole reading view.
		if (mBGMPlayWindow != null && mBGMPlayWindow.getContentView() != null) {
			mReadingView.addView(mBGMPlayWindow.getContentView(), new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
	}

	private void createBGMWindow(QzAudioInfo audio, int bookId, final BGMListener listener) {
		mBGMPlayWindow = new BGMPlayWindow(getActivity(), audio, mReadingFeature, bookId,
				new BGMPlayWindow.BGMPlayWindowListener() {

			public void onBGMResume() {
				// listener must be non-null, since each callback forwards to it directly.
				listener.onBGMResume();
			}

			public void onBGMPause() {
				listener.onBGMPause();
			}

			public void onBGMClosed() {
				listener.onBGMClosed();
				// The reference is cleared before the mode change, so if onReadingModeChanged is
				// notified, it finds no window to close again.
				mBGMPlayWindow = null;
				mReadingFeature.changeReadingMode(0, ReadingMode.FLAG_PLAY_MUSIC);
			}
		},mReadingView);
	}

	public void onCurrentPageChanged(ReadingFeature readingFeature, PageAnchor oldAnchor, PageAnchor newAnchor) {

	}

	public void onPageCountChanged(ReadingFeature readingFeature, long oldPageCount) {
	}

	public void onPaginating(ReadingFeature readingFeature, float progress) {
	}

	// 按音频路径停止bgm播放
	public void stopBGMbyAudioPath(QzAudioInfo audio) {
		// This method and the two listener methods below dereference mBGMPlayWindow without a null
		// check, so call them only after playBGM and before the window closes.
		mBGMPlayWindow.stopBGMbyAudioPath(audio);
	}

	public void setBGMCloseListener(BGMCloseListener listener) {
		mBGMPlayWindow.setBGMCloseListener(listener);
	}

	public void removeBGMCloseListener(BGMCloseListener listener) {
		mBGMPlayWindow.removeBGMCloseListener(listener);
	}

	// 返回键交给BGM窗口处理
	@Override
	protected boolean onBack() {
		return onBackKeyPressed();
	}

	// 返回键交给BGM窗口处理
	public boolean onBackKeyPressed() {
		// Without a window, returning false leaves the back key to other handlers.
		if (mBGMPlayWindow != null) {
			return mBGMPlayWindow.onBackKeyPressed();
		}
		return false;
	}

}
