/*
 * Switches the reading view between normal interaction and audio-text playback whenever the
 * reading mode changes. On entering playback it adds a floating menu button at the page's bottom
 * right, enables its own AudioTextGesture and disables the menu, click-turn-page and annotation
 * gestures. On leaving, it undoes all of this. mIsWorked guards both directions, so repeated mode
 * changes with the same flag state do nothing.
 */
package com.syteria.reader.ui.reading;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.Controller;
import com.syteria.core.app.ManagedContextBase;
import com.syteria.core.ui.UiUtils;
import com.syteria.core.ui.ViewGesture;
import com.syteria.reader.UmengManager;
import com.syteria.reader.domain.document.PageAnchor;
import com.syteria.reader.ui.reading.gestures.AudioTextGesture;
import com.syteria.reader.ui.reading.gestures.ClickTurnPageGesture;
import com.syteria.reader.ui.reading.gestures.MenuGesture;
import com.syteria.reader.ui.reading.gestures.ShowAnnotationGesture;

public class AudioTextController extends Controller implements ReadingListener {

	private ReadingView mReadingView;
	private FrameLayout mShowMenuView;
	/**
	 * True while the playback UI is installed; it makes gotoWork and gotoRest idempotent.
	 */
	boolean mIsWorked = false;
	private ReadingFeature mReadingFeature;
	private AudioTextGesture mAudioTextGesture;

	public AudioTextController(ManagedContextBase activity, ReadingFeature readingFeature, ReadingView readingView) {
		super(activity);
		mReadingView = readingView;
		mReadingFeature = readingFeature;

		// The audio gesture is pushed disabled, so it has no effect until playback mode starts.
		mAudioTextGesture = new AudioTextGesture(readingFeature);
		mAudioTextGesture.setIsEnabled(false);
		mReadingView.pushReadingGesture(mAudioTextGesture);

		mReadingFeature.addReadingListener(this);
	}

	@Override
	public void onReadingModeChanged(ReadingFeature readingFeature, int oldMode, int newMode) {
		// Decides from the feature's current flags rather than from newMode, and ignores every
		// other mode bit.
		if (mReadingFeature.checkReadingModeFlags(ReadingMode.FLAG_PLAY_AUDIO_TEXT)) {
			gotoWork();
		} else {
			gotoRest();
		}
	}

	private void gotoWork() {
		if (mIsWorked) {
			return;
		}

		mIsWorked = true;

		ImageView imageView = new ImageView(getContext());
		imageView.setImageResource(R.drawable.reading__shared__show_menu);
		imageView.setBackgroundResource(R.drawable.general__shared__button_circular_48dip);
		imageView.setScaleType(ImageView.ScaleType.CENTER);

		// 增加显示菜单的view
		mShowMenuView = new FrameLayout(getContext());
		// The padding keeps the button 10dip from the right edge and 30dip from the bottom of the
		// page frame.
		mShowMenuView.setPadding(0, 0, UiUtils.dip2px(getContext(), 10), UiUtils.dip2px(getContext(), 30));
		mShowMenuView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));

		mReadingView.getPageFrameView().addView(mShowMenuView,
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM));
		mShowMenuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs an analytics event before requesting the reading menu.
				UmengManager.get().onEvent("V2_READING_TOP_TOOLBUTTON", "Pron-Menu");
				requestShowMenu();
			}
		});

		mAudioTextGesture.setIsEnabled(true);

		// 禁用菜单、点击翻页和批注手势
		ViewGesture[] gestures = mReadingFeature.findReadingGestures(MenuGesture.class, ClickTurnPageGesture.class,
				ShowAnnotationGesture.class);
		for (int i = 0; i < gestures.length; i++) {
			gestures[i].setIsEnabled(false);
		}
	}

	private void gotoRest() {
		if (mIsWorked) {
			mIsWorked = false;

			mReadingView.getPageFrameView().removeView(mShowMenuView);

			mAudioTextGesture.setIsEnabled(false);

			// 启用gesture
			ViewGesture[] gestures = mReadingFeature.findReadingGestures(MenuGesture.class, ClickTurnPageGesture.class,
					ShowAnnotationGesture.class);
			// Re-enables all three gestures unconditionally, even if one of them was disabled
			// before playback began.
			for (int i = 0; i < gestures.length; i++) {
				gestures[i].setIsEnabled(true);
			}
		}
	}

	/**
	 * Page and pagination events do not affect this controller.
	 */
	@Override
	public void onCurrentPageChanged(ReadingFeature readingFeature, PageAnchor oldAnchor, PageAnchor newAnchor) {
	}

	@Override
	public void onPageCountChanged(ReadingFeature readingFeature, long oldPageCount) {
	}

	@Override
	public void onPaginating(ReadingFeature readingFeature, float progress) {
	}

}
