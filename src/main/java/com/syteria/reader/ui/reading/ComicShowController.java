/*
 * Runs a full-screen, frame-by-frame slide show over a comic document's frames, layered on top of
 * the paged reading view. The constructor does three things: it adds a hidden SlideShowView to the
 * page frame, wraps the comic thread in a SlideFilm adapter that fetches frames by index, and
 * pushes a ComicGesture onto the reading feature. startShow saves the orientation and the disabled
 * gestures, sets the slide-show reading mode and locks interaction. Once the reading feature is
 * idle, it moves to the page holding the frame and animates out from that frame's on-page bounds;
 * endShow undoes this and animates back into the bounds of the last shown frame. Frame navigation
 * keeps mShowingFrameIndex within the thread, notifies listeners with the old and new index, and
 * keeps a one-step back/forward memory. ComicGesture routes touches to either starting a show from
 * a tapped frame or, while showing, zooming, panning, switching frames and ending the show.
 */
package com.syteria.reader.ui.reading;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.Controller;
import com.syteria.core.app.ManagedContextBase;
import com.syteria.core.ui.ClickGesture;
import com.syteria.core.ui.FlingGesture;
import com.syteria.core.ui.ScaleGesture;
import com.syteria.core.ui.TranslateGesture;
import com.syteria.core.ui.ViewGesture;
import com.syteria.reader.domain.document.ComicFrame;
import com.syteria.reader.domain.document.ComicThread;
import com.syteria.reader.domain.document.PageDrawable;
import com.syteria.reader.domain.document.PointAnchor;
import com.syteria.reader.ui.general.PagesView;
import com.syteria.reader.ui.general.ReaderUi;
import com.syteria.reader.ui.reading.gestures.BrightnessGesture;
import com.syteria.reader.ui.reading.gestures.MenuGesture;
import com.syteria.reader.ui.reading.gestures.NavigationGesture;
import com.syteria.reader.ui.reading.gestures.PushUpGesture;

import java.util.LinkedList;

public class ComicShowController extends Controller implements SlideShowContext {

	/**
	 * Expressed in dip and converted to pixels by dip2px in doRestart, so the fling threshold
	 * follows screen density.
	 */
	private static final int MIN_FLING_VELOCITY = 30;
	/**
	 * Kept in registration order and notified in that order by notifyShowingFrameChanged; nothing
	 * prevents adding the same listener twice.
	 */
	private final LinkedList<SlideShowListener> mSlideShowListenerList = new LinkedList<SlideShowListener>();

	public ComicShowController(ManagedContextBase context, ReadingFeature readingFeature, ReadingView readingView) {
		super(context);

		mReadingFeature = readingFeature;
		mComicThread = mReadingFeature.getDocument().getComicThread();
		mPagesView = readingView.getShowingPagesView();

		// The view starts disabled and invisible. Its enabled state is the "show started" flag
		// tested by startShow and endShow, while its visibility is what isShowing reports.
		mComicShowView = new SlideShowView(getActivity(), null);
		readingView.getPageFrameView().addView(mComicShowView);
		mComicShowView.setEnabled(false);
		mComicShowView.setVisibility(View.INVISIBLE);
		setContentView(mComicShowView);

		// Each getFrame call returns a new SlideFrame that looks the ComicFrame up again by index
		// on every width, height or render request instead of holding it.
		mSlideFilm = new SlideFilm() {

			@Override
			public int getFrameCount() {
				return mComicThread.getFrameCount();
			}

			@Override
			public SlideFrame getFrame(final int index) {
				return new SlideFrame() {

					@Override
					public int getWidth() {
						return mComicThread.getFrame(index).getWidth();
					}

					@Override
					public int getHeight() {
						return mComicThread.getFrame(index).getHeight();
					}

					@Override
					public Bitmap renderFrameBitmap(int maxWidth, int maxHeight) {
						return mComicThread.getFrame(index).renderFrameBitmap(maxWidth, maxHeight);
					}
				};
			}
		};

		// Pushed at construction rather than in startShow, because the same gesture must see taps
		// on the page to start a show as well as touches during one.
		mReadingFeature.pushReadingGesture(new ComicGesture());
	}

	@Override
	public void startShow() {
		// Blocks until the page drawable is ready so its page anchor is valid before the first
		// frame at or after the page start is looked up.
		PageDrawable drawable = mReadingFeature.getCurrentPageDrawable();
		drawable.waitForReady();
		int startFrameIndex = mReadingFeature.getDocument().getComicThread().findFirstFrame(drawable.getPageAnchor().getStartAnchor());
		// A negative lookup result falls back to the last frame index in the thread.
		if (startFrameIndex < 0) {
			startFrameIndex = mReadingFeature.getDocument().getComicThread().getFrameCount() - 1;
		}
		startShow(startFrameIndex);
	}

	@Override
	public void startShow(final int frameIndex) {
		if (mComicThread == null) {
			return;
		}

		// A second call while the view is enabled does nothing, so overlapping starts cannot save
		// state twice.
		if (mComicShowView.isEnabled()) {
			return; // already started
		}

		// A null frame aborts here, before any orientation, gesture or mode state has been
		// changed.
		final ComicFrame frame = mComicThread.getFrame(frameIndex);
		if (frame == null){
			return;
		}

		// save state
		mSavedOrientation = getActivity().getRequestedOrientation();
		// Every reading gesture except these five is disabled; the returned array is kept so that
		// endShow re-enables exactly the gestures this call disabled.
		mSavedGestures = mReadingFeature.disableAllReadingGesturesExcept(mReadingFeature.findReadingGestures(ComicGesture.class, MenuGesture.class, NavigationGesture.class,
				BrightnessGesture.class, PushUpGesture.class));
		// Sets the slide-show flag; it is cleared only in endShow's closing-animation callback.
		mReadingFeature.changeReadingMode(ReadingMode.FLAG_SLIDE_SHOW, 0);

		// Set before the idle runnable runs, so navigation and listener calls made meanwhile
		// already see the new frame.
		mShowingFrameIndex = frameIndex;
		mComicShowView.setVisibility(View.VISIBLE);
		mComicShowView.setEnabled(true);

		// Interaction stays locked until the opening animation's completion runnable calls
		// unlockInteraction.
		mReadingFeature.lockInteraction();
		mReadingFeature.runOnIdle(new Runnable() {

			@Override
			public void run() {
				PageDrawable pageDrawable = mReadingFeature.getCurrentPageDrawable();
				pageDrawable.waitForReady();
				// If the frame lies on another page, the reader navigates there first and the
				// drawable is fetched again, because its frame bounds are page-local.
				if (!pageDrawable.getPageAnchor().contains(frame.getFrameAnchor())) {
					mReadingFeature.gotoPage(frame.getFrameAnchor());
					pageDrawable = mReadingFeature.getCurrentPageDrawable(); //refresh pageDrawable
				}

				// Bounds are indexed per page, so the thread index of the page's first frame is
				// subtracted; for example, a page whose first frame is thread frame 12, with
				// frameIndex 14, gives local index 2.
				Rect frameBounds = pageDrawable.getComicFrameBounds(frameIndex - pageDrawable.getComicFrameIndexInThread(0));
				// Animates from the frame's on-page rectangle. Only after the animation ends are
				// the pages view hidden and the orientation released to follow the sensor.
				mComicShowView.startShow(mSlideFilm.getFrame(frameIndex), frameBounds, new Runnable() {

					@Override
					public void run() {
						mReadingFeature.unlockInteraction();
						mPagesView.hide();
						getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					}
				});
			}
		});
	}

	@Override
	public void endShow() {
		// Mirrors the guard in startShow: does nothing when no show has been started.
		if (!mComicShowView.isEnabled()) {
			return; // already stopped
		}

		//change view status
		mComicShowView.setEnabled(false);
		getActivity().setRequestedOrientation(mSavedOrientation);
		mReadingFeature.enableAllReadingGesturesExcept(mSavedGestures);

		// change reading page first
		ComicFrame frame = mComicThread.getFrame(mShowingFrameIndex);
		mReadingFeature.gotoPage(frame.getFrameAnchor());
		mReadingFeature.runOnIdle(new Runnable() {

			@Override
			public void run() {
				PageDrawable pageDrawable = mReadingFeature.getCurrentPageDrawable();
				// Same page-local conversion as in startShow, applied to the page reached after
				// gotoPage.
				int frameIndex = mShowingFrameIndex - pageDrawable.getComicFrameIndexInThread(0);
				// The pages view is shown before the closing animation so the page is already
				// visible behind the shrinking frame.
				mPagesView.show();
				mComicShowView.endShow(pageDrawable.getComicFrameBounds(frameIndex), new Runnable() {

					@Override
					public void run() {
						// Visibility is cleared only here, so isShowing stays true for the whole
						// closing animation.
						mComicShowView.setVisibility(View.INVISIBLE);
						// Undoes the changeReadingMode(FLAG_SLIDE_SHOW, 0) made in startShow, and only after the
						// closing animation has finished.
						mReadingFeature.changeReadingMode(0, ReadingMode.FLAG_SLIDE_SHOW);
					}
				});
			}
		});
	}

	@Override
	public int getFrameCount() {
		return mComicThread.getFrameCount();
	}

	@Override
	public int getShowingFrameIndex() {
		return mShowingFrameIndex;
	}

	@Override
	public PointAnchor getShowingFrameAnchor() {
		return getFrameAnchor(getShowingFrameIndex());
	}

	@Override
	public boolean isShowing() {
		// Based on visibility rather than the enabled flag, so it is also true during the opening
		// and closing animations.
		return mComicShowView.getVisibility() == View.VISIBLE;
	}

	@Override
	public void showPrevFrame() {
		// Uses the simple effect only when the reading feature's setting is SIMPLE.
		showPrevFrame(mReadingFeature.getSlideShowEffect() == SlideShowEffect.SIMPLE);
	}

	@Override
	public void showPrevFrame(boolean bSimpleEffect) {
		// At frame 0 this returns without switching or notifying listeners.
		if (mShowingFrameIndex - 1 < 0) {
			return;
		}
		// Post-decrement keeps the old index for the notification; from frame 5, lastFrameIndex is
		// 5 and the showing frame becomes 4.
		int lastFrameIndex = mShowingFrameIndex--;
		mComicShowView.switchFrame(mSlideFilm.getFrame(mShowingFrameIndex), bSimpleEffect, null);
		notifyShowingFrameChanged(lastFrameIndex, mShowingFrameIndex);
	}

	@Override
	public void showNextFrame() {
		showNextFrame(mReadingFeature.getSlideShowEffect() == SlideShowEffect.SIMPLE);
	}

	@Override
	public void showNextFrame(boolean bSimpleEffect) {
		// At the last frame this returns without switching or notifying listeners.
		if (mShowingFrameIndex + 1 >= getFrameCount()) {
			return;
		}
		int lastFrameIndex = mShowingFrameIndex++;
		mComicShowView.switchFrame(mSlideFilm.getFrame(mShowingFrameIndex), bSimpleEffect, null);
		notifyShowingFrameChanged(lastFrameIndex, mShowingFrameIndex);
	}

	@Override
	public void showFrame(int frameIndex) {
		showFrame(frameIndex, mReadingFeature.getSlideShowEffect() == SlideShowEffect.SIMPLE);
	}

	@Override
	public void showFrame(PointAnchor pointAnchor, boolean bSimpleEffect) {
		// Same fallback as startShow: a negative lookup shows the last frame.
		int frameIndex = mReadingFeature.getDocument().getComicThread().findFirstFrame(pointAnchor);
		if (frameIndex < 0) {
			frameIndex = mReadingFeature.getDocument().getComicThread().getFrameCount() - 1;
		}
		showFrame(frameIndex, bSimpleEffect);
	}

	@Override
	public void showFrame(int frameIndex, boolean bSimpleEffect) {
		// Out-of-range indexes are ignored. An index equal to the current one still switches and
		// notifies listeners.
		if (frameIndex < 0 || frameIndex >= getFrameCount()) {
			return;
		}

		int lastFrameIndex = mShowingFrameIndex;
		mShowingFrameIndex = frameIndex;
		mComicShowView.switchFrame(mSlideFilm.getFrame(mShowingFrameIndex), bSimpleEffect, null);
		notifyShowingFrameChanged(lastFrameIndex, mShowingFrameIndex);
	}

	@Override
	public PointAnchor getFrameAnchor(int frameIndex) {
		return mComicThread.getFrame(frameIndex).getFrameAnchor();
	}

	@Override
	public boolean canFrameForward() {
		// -1 means no frame is remembered; being on the remembered frame also counts as nothing to
		// move to.
		return mFrameForwardIndex != -1 && mFrameForwardIndex != mShowingFrameIndex;
	}

	@Override
	public boolean canFrameBack() {
		return mFrameBackIndex != -1 && mFrameBackIndex != mShowingFrameIndex;
	}

	@Override
	public void rememberShowingFrame() {
		// Marks the current frame as the back target and drops any forward target, much like a new
		// history entry.
		mFrameBackIndex = mShowingFrameIndex;
		mFrameForwardIndex = -1;
	}

	@Override
	public void frameForward() {
		if (!canFrameForward()) {
			return;
		}

		// The frame being left becomes the opposite target. For example, remember at 3, move to 8,
		// then frameBack shows 3 with forward set to 8; a following frameForward shows 8 with back
		// set to 3.
		int backup = mShowingFrameIndex;
		showFrame(mFrameForwardIndex, false);
		mFrameBackIndex = backup;
		mFrameForwardIndex = -1;
	}

	@Override
	public void frameBack() {
		if (!canFrameBack()) {
			return;
		}

		int backup = mShowingFrameIndex;
		// These history jumps always pass false, so they never use the simple effect, whatever the
		// setting.
		showFrame(mFrameBackIndex, false);
		mFrameForwardIndex = backup;
		mFrameBackIndex = -1;
	}

	@Override
	public boolean isFrameSwitching() {
		return mComicShowView.isFrameSwitching();
	}

	@Override
	public boolean reachesFirstFrame() {
		return mShowingFrameIndex == 0;
	}

	@Override
	public boolean reachesLastFrame() {
		return mShowingFrameIndex == getFrameCount() - 1;
	}

	@Override
	public void addSlideShowListener(SlideShowListener listener) {
		mSlideShowListenerList.addLast(listener);
	}

	@Override
	public void removeSlideShowListener(SlideShowListener listener) {
		mSlideShowListenerList.remove(listener);
	}

	@Override
	protected void onActive(boolean isFirstTime) {
		// On return to this controller during a show, the orientation is again left to the sensor,
		// matching the setting made when the show opened.
		if (isShowing()) {
			// keep status
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}

	@Override
	protected boolean onBack() {
		// While showing, Back is consumed and sent to goHome(null); otherwise it returns false so
		// other handlers can act.
		if (isShowing()) {
			mReadingFeature.getReaderContext().goHome(null);
			return true;
		} else {
			return false;
		}
	}

	private void notifyShowingFrameChanged(int fromIndex, int toIndex) {
		for (SlideShowListener listener : mSlideShowListenerList) {
			listener.onShowingFrameChanged(fromIndex, toIndex);
		}
	}

	/**
	 * Has a side effect: at the last frame it shows the reach-last-page prompt as well as
	 * returning false.
	 */
	private boolean canShowForward() {
		if (reachesLastFrame()) {
			mReadingFeature.getReaderContext().prompt(getString(R.string.reading__shared__reach_last_page));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Shows the reach-first-page prompt at frame 0 as well as returning false.
	 */
	private boolean canShowBackward() {
		if (reachesFirstFrame()) {
			mReadingFeature.getReaderContext().prompt(getString(R.string.reading__shared__reach_first_page));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * One touch handler for both states. When no show is running it only watches for a tap that
	 * starts one; during a show it chains scale, translate, fling, switching and end-show
	 * sub-gestures on each event.
	 */
	public class ComicGesture extends ViewGesture {

		@Override
		protected void doRestart(View view, boolean inSequence) {
			// Each sub-gesture is restarted with a flag that is true when the whole gesture
			// restarts within a sequence or when that sub-gesture had stopped detecting.
			mScaleGesture.restart(view, inSequence || !mScaleGesture.keepDetecting());
			mScaleGesture.setMinStep(0.01f);
			mScaleGesture.setScaleSlop(ReaderUi.getScaledPagingTouchSlop(view.getContext()));

			mFlingGesture.restart(view, inSequence || !mFlingGesture.keepDetecting());
			mFlingGesture.setMinVelocity(dip2px(view, MIN_FLING_VELOCITY));

			mTranslateGesture.restart(view, inSequence || !mTranslateGesture.keepDetecting());
			mTranslateGesture.setTranslateSlop(getScaledTouchSlop(view));

			mSwitchingGesture.restart(view, inSequence || !mSwitchingGesture.keepDetecting());

			mStartShowGesture.restart(view, inSequence || !mStartShowGesture.keepDetecting());

			mEndShowGesture.restart(view, inSequence || !mEndShowGesture.keepDetecting());

			// Per-sequence flags: mIsScaling changes how fling and ACTION_UP behave, and
			// mIsDragging gates panning.
			mIsScaling = false;
			mIsDragging = false;
		}

		@Override
		protected void doDetect(View view, final MotionEvent event, boolean inSequence, GestureListener listener) {
			if (!mReadingFeature.getSlideShowContext().isShowing()) {
				// If the page is not ready or has no comic frames, this gesture stops detecting at
				// once so other reading gestures can take the touch.
				if (!mReadingFeature.getCurrentPage().isReady()) {
					keepDetecting(false);
					return;
				}
				final PageDrawable pageDrawable = mReadingFeature.getCurrentPageDrawable();
				if (pageDrawable.getComicFrameCount() < 1) {
					keepDetecting(false);
					return;
				}
				// Each sub-gesture runs only while this gesture still detects, no earlier step
				// asked to skip, and that sub-gesture itself is still detecting.
				if (keepDetecting() && !skipNextDetecting() && mStartShowGesture.keepDetecting()) {
					mStartShowGesture.detect(view, event, inSequence, new ClickGesture.GestureListener() {

						@Override
						public void onTouchDown(View view, PointF point) {
						}

						@Override
						public void onTouchUp(View view, PointF point) {
						}

						@Override
						public void onTouchCancel(View view, PointF point) {
						}

						@Override
						public void onClick(ViewGesture gesture, View view, PointF point, int tapCount) {
							// Takes the first frame whose page-local rectangle holds the tap and
							// converts its index to a thread index. A tap outside all frames just
							// ends detection.
							for (int i = 0; i < pageDrawable.getComicFrameCount(); i++) {
								Rect bounds = pageDrawable.getComicFrameBounds(i);
								if (bounds.contains((int) point.x, (int) point.y)) {
									startShow(pageDrawable.getComicFrameIndexInThread(i));
									skipNextDetecting(true);
									break;
								}
							}
							keepDetecting(false);
						}
					});
				}
				delayTouchUp(mStartShowGesture.delayTouchUp());
				// Outside a show, detection continues only while the start-show sub-gesture
				// continues.
				keepDetecting(keepDetecting() && mStartShowGesture.keepDetecting());
			} else {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (Float.compare(mComicShowView.getFrameScale(), 1.0f) >= 0) {
						mComicShowView.transformFrameByOffset(0, 0, false); // interrupt the springing action
					}
				}

				if (keepDetecting() && !skipNextDetecting() && mScaleGesture.keepDetecting()) {
					mScaleGesture.detect(view, event, inSequence, new ScaleGesture.GestureListener() {

						@Override
						public void onTouchDown(View view, PointF point) {
						}

						@Override
						public void onTouchUp(View view, PointF point) {
						}

						@Override
						public void onTouchCancel(View view, PointF point) {
						}

						@Override
						public void onScale(ViewGesture gesture, View view, PointF center, float scaleFactor) {
							// Recording the scale lets a later fling pan instead of switching
							// frames, and lets ACTION_UP spring the frame back.
							mIsScaling = true;
							mComicShowView.scaleAt(new Point((int) center.x, (int) center.y), scaleFactor);
							holdDetecting(true); // don't stop scaling even when no longer dragging or scaling
							// Stops the translate, fling, switching and end-show steps from also
							// handling this event.
							skipNextDetecting(true);
						}
					});
				}

				if (keepDetecting() && !skipNextDetecting() && mTranslateGesture.keepDetecting()) {
					mTranslateGesture.detect(view, event, inSequence, new TranslateGesture.GestureListener() {

						@Override
						public void onTouchDown(View view, PointF point) {
						}

						@Override
						public void onTouchUp(View view, PointF point) {
						}

						@Override
						public void onTouchCancel(View view, PointF point) {
						}

						@Override
						public void onTranslate(ViewGesture gesture, View view, PointF point, PointF delta) {
							if (Float.compare(mComicShowView.getFrameScale(), 1.0f) <= 0) {
								return; // do not allow translating when not scaling
							}

							// The first qualifying translate only arms dragging, and only with a
							// single pointer; offsets are applied from the next event on.
							// Two-finger moves never arm it.
							if (!mIsDragging) {
								if (event.getPointerCount() < 2) { // no scaling action at the same time
									mIsDragging = true;
									holdDetecting(true); // don't stop dragging even when no longer scaling or dragging
								}
								return;
							}
							mComicShowView.transformFrameByOffset((int) delta.x, (int) delta.y, false);
						}
					});
				}

				if (keepDetecting() && !skipNextDetecting() && mFlingGesture.keepDetecting()) {
					mFlingGesture.detect(view, event, inSequence, new FlingGesture.GestureListener() {

						@Override
						public void onTouchDown(View view, PointF point) {
						}

						@Override
						public void onTouchUp(View view, PointF point) {
						}

						@Override
						public void onTouchCancel(View view, PointF point) {
						}

						@Override
						public void onFling(ViewGesture gesture, View view, PointF point, PointF velocity) {
							// Panning by velocity happens whenever a scale occurred or the scale
							// is not exactly 1. Only at scale 1 does a horizontal fling switch
							// frames, and a zero x velocity does nothing.
							if (mIsScaling || Float.compare(mComicShowView.getFrameScale(), 1.0f) != 0) {
								mComicShowView.transformFrameByVelocity(velocity.x, velocity.y);
							} else {
								if (velocity.x > 0) { // page backward on fling from left to right
									showPrevFrame();
									skipNextDetecting(true);
								} else if (velocity.x < 0) { // page forward on fling from right to left
									showNextFrame();
									skipNextDetecting(true);
								}
							}
							keepDetecting(false);
						}
					});
				}

				if (keepDetecting() && !skipNextDetecting() && mSwitchingGesture.keepDetecting()) {
					mSwitchingGesture.detect(view, event, inSequence, new ClickGesture.GestureListener() {

						@Override
						public void onTouchDown(View view, PointF point) {
						}

						@Override
						public void onTouchUp(View view, PointF point) {
						}

						@Override
						public void onTouchCancel(View view, PointF point) {
						}

						@Override
						public void onClick(ViewGesture gesture, View view, PointF point, int tapCount) {
							// A tap while zoomed in only animates back to scale 1 around the view
							// centre; no frame switch happens.
							if (Float.compare(mComicShowView.getFrameScale(), 1.0f) > 0) {
								// switching gesture is not allowed when scaling
								Point toFocus = new Point(mComicShowView.getWidth() / 2, mComicShowView.getHeight() / 2);
								mComicShowView.transformFrameTo(toFocus, 1f, true);
								return;
							}
							float pageWidth = view.getWidth();
							float pageHeight = view.getHeight();
							// Insetting by a quarter on each side leaves the central half. On a
							// 1080x1920 view the zone is left 270, right 810, top 480, bottom
							// 1440, and a tap inside it switches nothing.
							RectF scederZone = new RectF(0, 0, pageWidth, pageHeight);
							scederZone.inset(pageWidth / 4.0f, pageHeight / 4.0f);
							if (scederZone.contains(point.x, point.y)) {
								keepDetecting(false);
								return;
							}
							// we are outside of sceder zone now
							if (point.x < scederZone.left) {
								// Left-hand mode turns the left edge into forward paging; the
								// right edge pages forward in both modes. Short-circuiting means
								// only the prompt for the chosen direction can appear.
								if (!mReadingFeature.inLeftHandMode() && canShowBackward()) { // page backward if touch left of the screen
									showPrevFrame(mReadingFeature.getSlideShowEffect() == SlideShowEffect.SIMPLE);
									skipNextDetecting(true);
								} else if (mReadingFeature.inLeftHandMode() && canShowForward()) { // page forward if touch left of the screen in left hand mode
									showNextFrame(mReadingFeature.getSlideShowEffect() == SlideShowEffect.SIMPLE);
									skipNextDetecting(true);
								}
							} else if (point.x > scederZone.right) {
								if (canShowForward()) { // page forward if touch right of the screen
									showNextFrame(mReadingFeature.getSlideShowEffect() == SlideShowEffect.SIMPLE);
									skipNextDetecting(true);
								}
							} else if (point.y < scederZone.top) {
								if (canShowBackward()) { // page backward if touch top of the screen
									showPrevFrame(mReadingFeature.getSlideShowEffect() == SlideShowEffect.SIMPLE);
									skipNextDetecting(true);
								}
							} else if (point.y > scederZone.bottom) {
								if (canShowForward()) { // page forward if touch bottom of the screen
									showNextFrame(mReadingFeature.getSlideShowEffect() == SlideShowEffect.SIMPLE);
									skipNextDetecting(true);
								}
							}
							keepDetecting(false);
						}
					});
				}

				if (keepDetecting() && !skipNextDetecting() && mEndShowGesture.keepDetecting()) {
					mEndShowGesture.detect(view, event, inSequence, new ClickGesture.GestureListener() {

						@Override
						public void onTouchDown(View view, PointF point) {
						}

						@Override
						public void onTouchUp(View view, PointF point) {
						}

						@Override
						public void onTouchCancel(View view, PointF point) {
						}

						@Override
						public void onClick(ViewGesture gesture, View view, PointF point, int tapCount) {
							mReadingFeature.getSlideShowContext().endShow();
							keepDetecting(false);
							skipNextDetecting(true);
						}

					});
				}

				// When the finger lifts, a frame shrunk below scale 1 animates back to 1 at the
				// centre; otherwise a sequence that scaled springs the frame back.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (Float.compare(mComicShowView.getFrameScale(), 1.0f) < 0) {
						mComicShowView.transformFrameTo(new Point(mComicShowView.getWidth() / 2, mComicShowView.getHeight() / 2), 1f, true);
					} else if (mIsScaling) { // spring frame if scaling at this time
						mComicShowView.springFrameBack();
					}
				}

				delayTouchUp(mEndShowGesture.delayTouchUp());
				// Detection continues while any of scale, fling, switching or end-show still
				// detects; translate alone does not keep the gesture alive.
				keepDetecting(keepDetecting() && (mScaleGesture.keepDetecting() || mFlingGesture.keepDetecting() || mSwitchingGesture.keepDetecting() || mEndShowGesture.keepDetecting()));
			}
		}

		private final ScaleGesture mScaleGesture = new ScaleGesture();
		private final FlingGesture mFlingGesture = new FlingGesture();
		private final TranslateGesture mTranslateGesture = new TranslateGesture();
		/**
		 * The sub-gestures belong to this ComicGesture and are reused across touch sequences, each
		 * reset in doRestart.
		 */
		private final ClickGesture mSwitchingGesture = new ClickGesture(1);
		private final ClickGesture mStartShowGesture = new ClickGesture(2);
		private final ClickGesture mEndShowGesture = new ClickGesture(2);

		private boolean mIsScaling = false;
		private boolean mIsDragging = false;

		public ComicGesture() {
		}
	};

	private final ReadingFeature mReadingFeature;
	private final ComicThread mComicThread;
	private final SlideFilm mSlideFilm;
	private final SlideShowView mComicShowView;
	private final PagesView mPagesView;

	/**
	 * Holds 0 until the first startShow saves the activity's requested orientation; endShow
	 * restores it.
	 */
	private int mSavedOrientation = 0;
	private ViewGesture[] mSavedGestures = new ViewGesture[0];
	/**
	 * -1 until a show starts. In the two history fields, -1 means no remembered frame.
	 */
	private int mShowingFrameIndex = -1;
	private int mFrameForwardIndex = -1;
	private int mFrameBackIndex = -1;

}
