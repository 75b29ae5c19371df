/*
 * Runs a pull-down gesture on the reading view that adds or removes a bookmark on the current
 * page. The gesture listener calls arrive in order: start checks the page is ready and resets
 * offsets, the header and the icon; each move slides the page view down and flips the header arrow
 * once the header offset passes 4 dp; end animates everything back. When that return animation
 * finishes, a runnable posted to the main thread changes the bookmark. The flags
 * mIsDoMarkPageReady and mDoMarkWorked carry state across these calls, and every animation keeps
 * its end state (fill after).
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.syteria.reader.UmengManager;
import com.syteria.reader.domain.bookshelf.Annotation;
import com.syteria.reader.domain.bookshelf.Bookmark;
import com.syteria.reader.ui.reading.gestures.MarkPageGesture;
import com.syteria.util.PublicFunc;

import java.util.LinkedList;

public class BookMarkAnimationHelper implements MarkPageGesture.OnMarkPageDetectorListener {
    /**
     * 动画持续时间,单位为毫秒
     */
    public static final int ANIM_DURATION = 1000;

    private View mRootView;
    private ImageView mPageMarkIcon;
    private View mLogoView;
    private View mDoMarkHeaderView;
    private ImageView mDoMarkIcon;
    private TextView mDoMarkMsg;
    /**
     * True while the pull is past the threshold, meaning that lifting the finger will toggle the
     * bookmark; it also picks the arrow direction, the hint text and whether the toggle happens at
     * all.
     */
    private boolean mDoMarkWorked = false;

    /**
     * Total downward shift of the page view in pixels for the current gesture, clamped to zero or
     * more.
     */
    private float mPageViewAnimOffset;

    /**
     * Vertical shift of the header; it starts at minus the header height (fully hidden) and never
     * drops below that value.
     */
    private float mDoMarkHeaderViewAnimOffset;

    private Animation mRotateUpAnimation;
    private Animation mRotateDownAnimation;
    /**
     * Set in onMarkPageStart; when false, the move and end callbacks return at once and nothing is
     * animated or toggled.
     */
    private boolean mIsDoMarkPageReady = false;

    /**
     * Main-thread handler used to run the bookmark change after the return animation ends.
     */
    private final Handler mNotifier = new Handler(Looper.getMainLooper());

    private final ReadingView mReadingView;
    private final ReadingFeature mReadingFeature;

    private Context mContext;

    public BookMarkAnimationHelper(Context context, ReadingFeature readingFeature,
                                   ReadingView readingView) {
        mReadingFeature = readingFeature;
        mReadingView = readingView;
        mContext = context;

        mRotateUpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rotate_up);
        mRotateDownAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rotate_down);
        // Both arrow rotations last 200 ms and keep their final angle, so the arrow stays pointing
        // up or down between moves.
        mRotateUpAnimation.setDuration(200);
        mRotateUpAnimation.setFillAfter(true);
        mRotateUpAnimation.setFillEnabled(true);
        mRotateDownAnimation.setDuration(200);
        mRotateDownAnimation.setFillAfter(true);
        mRotateDownAnimation.setFillEnabled(true);

        mRootView = mReadingView.findViewById(R.id.reading__reading_view__pull_down_background);
        mLogoView = mReadingView.findViewById(R.id.reading__reading_background_view__logo);
        mPageMarkIcon = (ImageView) mReadingView
                .findViewById(R.id.reading__reading_view__bookmark);

        mDoMarkHeaderView = mReadingView
                .findViewById(R.id.reading__reading_background_view__header);
        mDoMarkMsg = (TextView) mDoMarkHeaderView
                .findViewById(R.id.reading__reading_background_view__bookmark_hint);
        mDoMarkIcon = (ImageView) mDoMarkHeaderView
                .findViewById(R.id.reading__reading_background_view__arrow);

        // A zero-length alpha animation from 0 to 0 with fill after hides the overlay bookmark
        // icon immediately.
        alphaAnimateView(mPageMarkIcon, 0.0f, 0.0f, 0l, null);
    }

    @Override
    public void onMarkPageStart(MotionEvent start, MotionEvent event) {
        // The reading mode is reset even when the page turns out not to be ready.
        mReadingFeature.changeReadingMode(ReadingMode.FLAG_NORMAL, 0);
        mIsDoMarkPageReady = isDoMarkPageReady();
        if (!mIsDoMarkPageReady) {
            return;
        }
        mRootView.setVisibility(View.VISIBLE);
        mPageViewAnimOffset = 0.0f;
        mDoMarkWorked = false;

        // The header starts fully hidden above its natural spot, so its offset equals minus its
        // height.
        mDoMarkHeaderViewAnimOffset = -mDoMarkHeaderView.getHeight();

        // Duration 0 snaps the arrow down without visible rotation; onMarkPage sets it back to 200
        // ms after the next down rotation.
        mRotateDownAnimation.setDuration(0);
        mDoMarkIcon.startAnimation(mRotateDownAnimation);

        updateDoMarkHeaderView();

        // Zero-length translations place the header at its hidden offset and push the logo down by
        // the header height.
        animateView(mDoMarkHeaderView, 0.f, 0.f, 0.f,
                mDoMarkHeaderViewAnimOffset, 0l, null);
        animateView(mLogoView, 0.f, 0.f, mDoMarkHeaderView.getHeight(),
                mDoMarkHeaderView.getHeight(), 0l, null);
        // The page view's own mark icon is hidden while the overlay icon stands in for it; the
        // overlay is shown only if the page is already marked.
        getCurrentPageView().setIsHideMarkIcon(true);
        if (!isPageMarked()) {
            alphaAnimateView(mPageMarkIcon, 0.0f, 0.0f, 0l, null);
        } else {
            alphaAnimateView(mPageMarkIcon, 0.0f, 1.0f, 0l, null);
        }
    }

    @Override
    public void onMarkPage(MotionEvent start, MotionEvent event, float dx, float dy) {
        if (!mIsDoMarkPageReady) {
            return;
        }
        // The threshold test uses the offset from before this event is added. Example: header
        // height 60 px at density 1, offset starts at -60, each move adds dy/3, so the arrow flips
        // after 192 px of total drag (offset reaches 4).
        if (!mDoMarkWorked
                && mDoMarkHeaderViewAnimOffset >= PublicFunc.dip2px(mContext, 4.0f)) {
            mDoMarkWorked = true;
            mDoMarkIcon.startAnimation(mRotateUpAnimation);
            updateDoMarkHeaderView();
        }
        // Pulling back below the threshold cancels the pending toggle and rotates the arrow down
        // again.
        if (mDoMarkWorked && mDoMarkHeaderViewAnimOffset < PublicFunc.dip2px(mContext, 4.0f)) {
            mDoMarkWorked = false;
            mDoMarkIcon.startAnimation(mRotateDownAnimation);
            mRotateDownAnimation.setDuration(200);
            updateDoMarkHeaderView();
        }

        // The page and header move a third of the finger distance, so the pull feels damped.
        mPageViewAnimOffset += dy / 3;
        mDoMarkHeaderViewAnimOffset += dy / 3;

        mPageViewAnimOffset = (mPageViewAnimOffset < 0) ? 0 : mPageViewAnimOffset;
        mDoMarkHeaderViewAnimOffset = (mDoMarkHeaderViewAnimOffset < -mDoMarkHeaderView
                .getHeight()) ? -mDoMarkHeaderView.getHeight() : mDoMarkHeaderViewAnimOffset;

        // Once armed, the header stops following and keeps its last filled position; min(0, …)
        // stops it from sliding below its natural spot.
        if (!mDoMarkWorked) {
            animateView(mDoMarkHeaderView, 0f, 0f, Math.min(0, mDoMarkHeaderViewAnimOffset),
                    Math.min(0, mDoMarkHeaderViewAnimOffset), 0l, null);
        }
        animateView(mReadingView.getShowingPagesView(), 0.f, 0.f, mPageViewAnimOffset,
                mPageViewAnimOffset, 0l, null);
    }

    @Override
    public void onMarkPageEnd(MotionEvent start, MotionEvent end) {
        if (!mIsDoMarkPageReady) {
            return;
        }
        // The return time scales with the pull distance: a 200 px offset on a 1000 px page gives
        // 200 ms; a zero offset gives an instant return.
        int animTime = (int) (mPageViewAnimOffset
                / mReadingView.getShowingPagesView().getHeight() * ANIM_DURATION);
        animateView(mLogoView, 0.f, 0.f, mDoMarkHeaderView.getHeight(),
                mDoMarkHeaderView.getHeight() / 4, animTime, null);
        animateView(mDoMarkHeaderView, 0.f, 0.f, 0.f, -mDoMarkHeaderView.getHeight(), animTime,
                null);
        animateView(mReadingView.getShowingPagesView(), 0.f, 0.f, mPageViewAnimOffset, 0.f,
                animTime, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Posting to the handler defers the bookmark change until after the
                        // animation callback returns.
                        mNotifier.post(mDoBookMarkRunnable);
                    }
                });
    }

    /**
     * Restores the page view's icon, hides the overlay icon and then, only if the pull was armed,
     * removes all of the page's marks or adds a new bookmark when there are none. Each case logs
     * an analytics event before the root background is hidden.
     */
    private final Runnable mDoBookMarkRunnable = new Runnable() {
        @Override
        public void run() {
            getCurrentPageView().setIsHideMarkIcon(false);
            alphaAnimateView(mPageMarkIcon, 0.0f, 0.0f, 0l, null);
            if (mDoMarkWorked) {
                LinkedList<Annotation> marks = getCurrentPageView().getPageMarks();
                if (marks.size() > 0) {
                    UmengManager.get().onEvent("V2_READING_GESTURE_BOOKMARK", "Delete");
                    mReadingFeature.getReadingBook().removeAnnotation(marks, true);
                } else {
                    UmengManager.get().onEvent("V2_READING_GESTURE_BOOKMARK", "Add");
                    mReadingFeature.getReadingBook().addAnnotation(newBookmark());
                }
            }
            mRootView.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * a and b are the x start and end, c and d the y start and end in pixels; lastTime is the
     * duration in milliseconds.
     */
    private void animateView(View view, float a, float b, float c, float d, long lastTime,
                             Animation.AnimationListener listener) {
        TranslateAnimation animation = new TranslateAnimation(a, b, c, d);
        animation.setDuration(lastTime);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    private void alphaAnimateView(View view, float a, float b, long lastTime,
                                  Animation.AnimationListener listener) {
        AlphaAnimation animation = new AlphaAnimation(a, b);
        animation.setDuration(lastTime);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /**
     * The first part of the hint depends on whether the pull is armed, the second on whether the
     * page already has a mark.
     */
    private String getDoMarkMsgToast() {
        String msg = null;
        if (mDoMarkWorked) {
            msg = mContext.getString(R.string.lift_finger);
        } else {
            msg = mContext.getString(R.string.down_drag);
        }
        if (isPageMarked()) {
            msg += mContext.getString(R.string.remove_bookmark);
        } else {
            msg += mContext.getString(R.string.add_bookmark);
        }
        return msg;
    }

    private int getDoMarkIconResouce() {
        // XOR selects the highlight exactly when the page will end up marked if the finger lifts
        // now: armed and unmarked (add), or unarmed and marked (keep).
        if (mDoMarkWorked ^ isPageMarked()) {
            return R.drawable.reading__shared__bookmark_highlight;
        } else {
            return R.drawable.reading__shared__bookmark;
        }
    }

    private void updateDoMarkHeaderView() {
        mDoMarkMsg.setText(getDoMarkMsgToast());
        // The chosen drawable only decides the overlay icon's visibility: it fades in over 200 ms
        // for the highlight and is hidden otherwise.
        if (getDoMarkIconResouce() == R.drawable.reading__shared__bookmark_highlight) {
            alphaAnimateView(mPageMarkIcon, 0.0f, 1.0f, 200l, null);
        } else {
            alphaAnimateView(mPageMarkIcon, 0.0f, 0.0f, 0l, null);
        }
    }

    private boolean isPageMarked() {
        return getCurrentPageView().getPageMarks().size() > 0;
    }

    /**
     * The page is ready only when it exists, its view has a drawable and its anchor is not empty;
     * on failure the field is also cleared, though the caller assigns it anyway.
     */
    private boolean isDoMarkPageReady() {
        boolean isReady = true;
        // This returns early because the later checks dereference the current page.
        if (mReadingFeature.getCurrentPage() == null) {
            mIsDoMarkPageReady = false;
            isReady = false;
            return isReady;
        }
        if (getCurrentPageView().getPageDrawable() == null) {
            isReady = false;
            mIsDoMarkPageReady = false;
        }
        if (mReadingFeature.getCurrentPage().getDocPageAnchor().isEmpty()) {
            mIsDoMarkPageReady = false;
            isReady = false;
        }
        return isReady;
    }

    /**
     * The sample is the first 100 characters of the page text, or empty when there is none; start
     * and end anchors come from the current page anchor.
     */
    private Bookmark newBookmark() {
        String sample = getMarkText();
        sample = (TextUtils.isEmpty(sample)) ? "" : sample;
        Bookmark b = Annotation.newBookmark(null);
        b.setBookId(mReadingFeature.getReadingBook().getItemId());
        b.setSample(sample);
        b.setStartAnchor(mReadingFeature.getCurrentPageAnchor().getStartAnchor());
        b.setEndAnchor(mReadingFeature.getCurrentPageAnchor().getEndAnchor());
        return b;
    }

    private String getMarkText() {
        String text = mReadingFeature.getCurrentPageDrawable().getOriginalTextContent();
        if (text == null) {
            return null;
        }
        if (text.length() > 100) {
            return text.substring(0, 100);
        }
        return text;
    }

    /**
     * The page view is assumed to be a DocPageView; any other type throws ClassCastException.
     */
    private DocPageView getCurrentPageView() {
        return (DocPageView) mReadingFeature.getCurrentPage().getPageView();
    }
}
