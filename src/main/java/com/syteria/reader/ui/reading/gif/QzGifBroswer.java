/*
 * Shows a GIF image in a frame sized exactly to the image, with a tap-mark icon centered over it
 * and a button image positioned for the bottom-right corner. initView uses the image's gif model
 * number to pick the display mode. startGifShow then loads the drawable and either hides the
 * overlays or sets up tap-to-play. In tap-to-play mode the animation starts paused and pauses
 * again after each loop; tapping the center mark or the GIF starts it while the mark fades out.
 * pauseCalloutGif shows the mark again and pauses playback.
 */
package com.syteria.reader.ui.reading.gif;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.ui.UiUtils;
import com.syteria.reader.domain.document.GifImage;
import com.syteria.reader.ui.reading.QzeGifView;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

@SuppressLint("ViewConstructor")
public class QzGifBroswer extends FrameLayout implements View.OnTouchListener {

    /**
     * Fills the whole frame and holds the GIF drawable once startGifShow runs.
     */
    private QzeGifView mQzeGifView;
    private ImageView mCenterImage;
    private ImageView mBottomImage;

    /**
     * In dp; dip2px converts it before the bottom image is positioned.
     */
    private final int BOTTOM_IMAGE_MARGIN = 15;
    /**
     * The tags let the shared onTouch tell the overlay images apart.
     */
    private final String CENTER_IAMGE_TAG = "centerImage";
    private final String BOTTOM_IAMGE_TAG = "fangda";

    /**
     * True only after startGifShow has set mGifDrawable; guards the center-mark tap.
     */
    private boolean mIsGifOk;
    private QzeGifView.GifModel mGifModel;
    private GifImage mGifImage;
    private GifDrawable mGifDrawable;

    public QzGifBroswer(final Context context, final GifImage gifImage) {
        super(context);
        initView(gifImage);
    }

    private void initView(GifImage gifImage) {
        mIsGifOk = false;
        int height = gifImage.getHeight();

        // Measuring with exact specs in the constructor makes getMeasuredWidth and
        // getMeasuredHeight return the image size before any layout pass; the overlay positions
        // below depend on them.
        measure(MeasureSpec.makeMeasureSpec(gifImage.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        mGifImage = gifImage;
        mQzeGifView = new QzeGifView(getContext());
        mQzeGifView.setX(0);
        mQzeGifView.setY(0);
        mQzeGifView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        addView(mQzeGifView);

        // set center gif image
        Drawable centerDrawable = getResources().getDrawable(
                R.drawable.image_reading_tap_mark_gif);

        int drawableWidth = centerDrawable.getIntrinsicWidth();
        int drawableHeight = centerDrawable.getIntrinsicHeight();

        Rect centerRect = new Rect();
        // Centers the tap mark, e.g. a 600 by 400 frame and an 80 by 80 drawable give left 260,
        // top 160, right 340, bottom 240.
        centerRect.left = (getMeasuredWidth() - drawableWidth) / 2;
        centerRect.top = (getMeasuredHeight() - drawableHeight) / 2;
        centerRect.right = centerRect.left + drawableWidth;
        centerRect.bottom = centerRect.top + drawableHeight;

        mCenterImage = new ImageView(getContext());
        mCenterImage.setImageDrawable(centerDrawable);
        mCenterImage.setX(centerRect.left);
        mCenterImage.setY(centerRect.top);
        mCenterImage.setLayoutParams(new LayoutParams(centerRect.width(), centerRect
                .height()));
        addView(mCenterImage);
        mCenterImage.setTag(CENTER_IAMGE_TAG);
        mCenterImage.setOnTouchListener(this);

        // set bottom fangda image
        Drawable bottomDrawable = getResources().getDrawable(
                R.drawable.button_reading_gif_fangda);

        drawableWidth = bottomDrawable.getIntrinsicWidth();
        drawableHeight = bottomDrawable.getIntrinsicHeight();

        Rect bottomRect = new Rect();
        // Places the right and bottom edges the 15 dp margin inside the frame's bottom-right
        // corner.
        bottomRect.left = getMeasuredWidth() - drawableWidth
                - UiUtils.dip2px(getContext(), (float) BOTTOM_IMAGE_MARGIN);
        bottomRect.top = getMeasuredHeight() - drawableHeight
                - UiUtils.dip2px(getContext(), (float) BOTTOM_IMAGE_MARGIN);
        bottomRect.right = bottomRect.left + drawableWidth;
        bottomRect.bottom = bottomRect.top + drawableHeight;

        mBottomImage = new ImageView(getContext());
        mBottomImage.setImageDrawable(bottomDrawable);
        mBottomImage.setX(bottomRect.left);
        mBottomImage.setY(bottomRect.top);
        mBottomImage.setLayoutParams(new LayoutParams(bottomRect.width(), bottomRect
                .height()));
        mBottomImage.setTag(BOTTOM_IAMGE_TAG);
        mBottomImage.setOnTouchListener(this);

        // Model 0 maps to static, 1 to tap-to-play, and any other number to the unknown mode.
        int gifModel = gifImage.getGifModel();
        if (gifModel == 0) {
            mGifModel = QzeGifView.GifModel.QZE_SHOW_GIF_STATIC;
        } else if (gifModel == 1) {
            mGifModel = QzeGifView.GifModel.QZE_SHOW_GIF_CLICK;
        } else {
            mGifModel = QzeGifView.GifModel.QZE_SHOW_GIF_UNKNOW;
        }
    }

    public void startGifShow() {
        mGifDrawable = mGifImage.getGifDrawable();
        mQzeGifView.setImageDrawable(mGifDrawable);

        // CENTER_CROP fills the frame, keeping the aspect ratio and cropping any overflow.
        mQzeGifView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mIsGifOk = true;

        // Switches on the enum's numeric value: 0 and 2 hide both overlays, 1 sets up tap-to-play,
        // and any other value leaves the overlays as they are.
        switch (mGifModel.getValue()) {
        case 0:
        case 2:
            mCenterImage.setVisibility(View.GONE);
            mBottomImage.setVisibility(View.GONE);
            break;

        case 1:
            onceGifAndClick();
            break;

        default:
            break;
        }
    }

    private void onceGifAndClick() {
        // Paused at once so the first frame stays on screen until a tap.
        mGifDrawable.pause();
        // Pausing at each completed loop makes every start play a single pass.
        mGifDrawable.addAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationCompleted(int loopNumber) {
                mGifDrawable.pause();

            }
        });

        mQzeGifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Tapping the GIF toggles playback; starting it also fades the center mark if it
                // is still visible.
                if (mGifDrawable.isPlaying()) {
                    mGifDrawable.pause();
                } else {
                    mGifDrawable.start();
                    if (mCenterImage.getVisibility() == View.VISIBLE) {
                        hideViewAnimation(mCenterImage);
                    }
                }
            }
        });

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (CENTER_IAMGE_TAG.equals(view.getTag())) {
            // Consuming ACTION_DOWN is what lets the image receive the matching ACTION_UP.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            } else if (MotionEvent.ACTION_UP == event.getAction()) {
                // Before startGifShow there is no drawable, so the tap is consumed but starts
                // nothing.
                if (mIsGifOk) {
                    mGifDrawable.start();
                    hideViewAnimation(mCenterImage);
                }
                return true;
            }

        } else if (BOTTOM_IAMGE_TAG.equals(view.getTag())) {
        }

        // Other actions and views are not consumed.
        return false;
    }

    private void hideViewAnimation(final ImageView view) {
        // A 200 ms fade from opaque to transparent; the listener then sets the view GONE, because
        // the animation alone does not keep it hidden once it ends.
        AlphaAnimation _hideAnimation = new AlphaAnimation(1f, 0f);
        _hideAnimation.setDuration(200);
        _hideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationDidStop(view);
            }
        });
        view.startAnimation(_hideAnimation);
    }

    /**
     * Protected so a subclass can change what happens after the fade; here the view becomes GONE.
     */
    protected void animationDidStop(ImageView animationView) {
        animationView.setVisibility(View.GONE);
    }

    public void pauseCalloutGif() {
        // Only tap-to-play mode pauses; the null check covers a call before startGifShow.
        if (mGifModel == QzeGifView.GifModel.QZE_SHOW_GIF_CLICK) {
            if (mGifDrawable == null) {
                return;
            }

            // The mark is shown again so a tap can restart playback.
            mCenterImage.setVisibility(View.VISIBLE);
            if (mGifDrawable.isPlaying()) {
                mGifDrawable.pause();
            }
        }
    }

    public void dealloc() {
    }
}
