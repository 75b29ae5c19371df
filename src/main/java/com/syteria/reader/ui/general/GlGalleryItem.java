/*
 * Keeps the on-screen transform of one picture in a GL gallery (its centre, its rotation and one
 * uniform scale factor) and pushes it to the gallery context. Touch events enter through doDetect,
 * which first lets detectClosePic and detectDropPic act on a release and then feeds the rotate and
 * scale gestures. Drag, fling, orientation and close calls edit the same current-state fields.
 * Changes are applied through doMovePic, a zero-length animation for live tracking, or through
 * doDropPic, a 300 ms animation with a background fade and status-driven callbacks. The transform
 * given to the constructor is the initial state that close paths return to. The current
 * orientation decides whether the viewport's width or its height counts as the picture's
 * horizontal extent.
 */
package com.syteria.reader.ui.general;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.core.ui.RotateGesture;
import com.syteria.core.ui.ScaleGesture;
import com.syteria.core.ui.TapGesture;
import com.syteria.core.ui.ViewGesture;
import com.syteria.reader.domain.document.Picture;
import com.syteria.reader.ui.general.GlGallery.GlGalleryStatus;

public abstract class GlGalleryItem {

    /**
     * Spacing added to a screen centre for each screen index above 1 in getScreenCenterX and
     * getScreenCenterY; index 3 adds twice this value.
     */
    public static final int ITEM_BORDER_VTX_THICKNESS = 0x14;

    /**
     * 初始的图片的中心位置
     */
    private PointF mInitialPicCenter = null;
    /**
     * 初始的旋转角度
     */
    private float mInitialPicRotation = 0.0f;
    /**
     * 初始的缩放因子
     */
    private float mInitialPicScale = 1.0f;

    /**
     * 当前图片的中心位置
     */
    private PointF mCurrentPicCenter = null;
    /**
     * 当前的旋转角度
     */
    private float mCurrentPicRotation = 0.0f;
    /**
     * 当前的缩放因子
     */
    private float mCurrentPicScale = 1.0f;
    /**
     * 当前的屏幕方向
     */
    private float mCurrentOrientation = 0.0f;

    /**
     * Every render, status query, background refresh and drag-lock request goes through this
     * context.
     */
    private final GlGalleryContext mGalleryContext;
    /**
     * Target of every move and drop animation, and the key used to read back the model's live
     * transform in doDropPic.
     */
    private GlBitmapModel mGlModel;
    /**
     * Cached from the model at construction; all fit, clamp and extent math reads its width and
     * height.
     */
    private final Bitmap mPicBitmap; // optimize for getting attribute

    /**
     * One detector of each kind lives as long as the item, so doRestart can reset all three
     * together.
     */
    private final TapGesture mTapGesture;
    private final RotateGesture mRotateGesture;
    private final ScaleGesture mScaleGesture;

    /**
     * True until a rotate or scale gesture, fastLocatePic or the first release handled by
     * detectDropPic; while true, a release at or above the initial scale snaps the picture to fit
     * the screen instead of closing.
     */
    private boolean mIsPicFirstDropped = true;
    /**
     * Read once in the constructor; rotation is handled by swapping which of these two counts as
     * width, not by rereading them.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private float mDefaultOrientation;

    /**
     * Set by the drag methods and cleared only by doFlingPic; while set, detectClosePic will not
     * ask the gallery to close.
     */
    private boolean mPicTranslating = false;
    
    /**
     * Returned as given by getDefaultTransform2d; the current-state fields are copied out of it,
     * not kept in it.
     */
    private GlTransform2d mDefaultTransform2d;

    public abstract Picture getPicture();

    /**
     * getFooterModel passes the orientation-adjusted viewport width and height as the first two
     * arguments and 0 as the third; a null result makes getFooterModel return null.
     */
    public abstract Bitmap getFooterPicBitmap(int type, int subType, int photoIndex);

    /**
     * When true, doDragPic ignores scroll-axis drags until the picture is zoomed away from its fit
     * scale.
     */
    public abstract boolean isLonelyImage();

    /**
     * Copies the supplied transform into both the initial and the current state and reads the
     * viewport size once from the gallery context.
     */
    public GlGalleryItem(Activity activity, GlBitmapModel glModel, GlTransform2d glTransform2d, GlGalleryContext galleryContext) {

        mGlModel = glModel;
        mGalleryContext = galleryContext;
        mPicBitmap = mGlModel.getBitmap();
        mDefaultTransform2d = glTransform2d;
        mTapGesture = new TapGesture();
        mRotateGesture = new RotateGesture();
        mRotateGesture.setMinStep(0);
        mScaleGesture = new ScaleGesture();
        mScaleGesture.setMinStep(.01f);

        // initialize and reset the params
        float[] center = glTransform2d.getCenter();
        mInitialPicCenter = new PointF(center[0], center[1]);
        mInitialPicRotation = glTransform2d.getRotation();
        // Only the X scale is read, because this class keeps a single factor and always writes it
        // to both axes.
        mInitialPicScale = glTransform2d.getScaleX();

        // A separate PointF is needed because drag methods call offset() on the current centre in
        // place; sharing the object would move the initial centre too.
        mCurrentPicCenter = new PointF(mInitialPicCenter.x, mInitialPicCenter.y);
        mCurrentPicRotation = mInitialPicRotation;
        mCurrentPicScale = mInitialPicScale;

        mScreenWidth = mGalleryContext.getViewportWidth();
        mScreenHeight = mGalleryContext.getViewportHeight();
        mDefaultOrientation = mInitialPicRotation;
        mCurrentOrientation = mDefaultOrientation;
    }

    public GlModel getModel() {
        return mGlModel;
    }

    /**
     * Lazily built by getFooterModel and reused until a reload is requested.
     */
    private GlModel mFooterGlModel;

    /**
     * Rebuilds the footer model when reload is true or none exists yet, otherwise returns the
     * cached one.
     */
    public GlModel getFooterModel(boolean reload) {
        if (reload || mFooterGlModel == null) {
            // When the view is sideways the viewport's sides are swapped, so the footer bitmap is
            // always requested landscape-first relative to the current orientation.
            int fixWidth = isHorizontalScreen() ? mScreenWidth : mScreenHeight;
            int fixHeight = isHorizontalScreen() ? mScreenHeight : mScreenWidth;
            Bitmap fixBmHeader = getFooterPicBitmap(fixWidth, fixHeight, 0);
            // Returns null without clearing the cache, so a failed reload leaves the earlier
            // footer model in place for later calls without reload.
            if (fixBmHeader == null) {
                return null;
            }
            mFooterGlModel = new GlBitmapModel(fixBmHeader);
        }
        return mFooterGlModel;
    }

    /**
     * Pins the footer half its bitmap height in from one viewport edge, following the picture
     * centre along the other axis, at unit scale and rotated by the current orientation.
     */
    public GlTransform2d getFooterModelGlTransform2d(GlBitmapModel glModel) {

        Bitmap bmp = glModel.getBitmap();
        float x = 0, y = 0;
        if (isHorizontalScreen()) {
            x = mCurrentPicCenter.x;
            // Orientation 0 puts the footer at the bottom, any other horizontal angle at the top;
            // with a 1920 px viewport height and a 200 px tall footer at 0 degrees, y = 1920 - 100
            // = 1820.
            y = mCurrentOrientation == 0 ? mScreenHeight - bmp.getHeight() / 2 : bmp.getHeight() / 2;
        } else {
            // Sideways, the footer sits at the right edge only for exactly 90 degrees and at the
            // left edge otherwise; the height is used here because the footer is drawn rotated.
            x = mCurrentOrientation == 90 ? mScreenWidth - bmp.getHeight() / 2 : bmp.getHeight() / 2;
            y = mCurrentPicCenter.y;
        }
        float[] center = new float[] { x, y, 0f };
        GlTransform2d glTransform2d = new GlTransform2d(center, mCurrentOrientation, 1f, 1f);
        return glTransform2d;
    }

    public GlTransform2d getDefaultTransform2d () {
    	return mDefaultTransform2d;
    }
    
    /**
     * Builds a new snapshot each call; its rotation is the current orientation, not the
     * gesture-accumulated rotation field.
     */
    public GlTransform2d getCurrentGlTransform2d() {
        return new GlTransform2d(new float[] { mCurrentPicCenter.x, mCurrentPicCenter.y, 0f },
                mCurrentOrientation, mCurrentPicScale, mCurrentPicScale);
    }

    /**
     * Computes a fit-to-screen transform without touching state; the horizontal choice and the fit
     * scale follow the current orientation, and the orentation argument only becomes the returned
     * rotation.
     */
    public GlTransform2d getFit2ScreenGlTransform2d(View v, int screenIndex, float orentation) {

        PointF center = null;
        if (isHorizontalScreen()) {
            center = new PointF(getScreenCenterX(screenIndex), mScreenHeight / 2f);
        } else {
            center = new PointF(mScreenWidth / 2f, getScreenCenterY(screenIndex));
        }
        float scale = getPicMinScale(v);
        return new GlTransform2d(new float[] { center.x, center.y, 0f }, orentation, scale, scale);
    }

    /**
     * 快速定位图片到指定位置
     * 
     * @param center
     *            图片的中心位置
     * @param rotation
     *            图片的角度
     * @param scale
     *            图片的缩放因子
     * @return 图片的变换
     */
    public GlTransform2d fastLocatePic(PointF center, float rotation, float scale) {

        mCurrentPicScale = scale;
        mCurrentPicCenter = center;
        mCurrentOrientation = rotation;
        // Clearing this means the next release in detectDropPic skips the first-drop fit branch.
        mIsPicFirstDropped = false;

        // Applies the new state at once with a zero-duration animation; the returned transform is
        // built from the arguments.
        doMovePic(mCurrentPicCenter, mCurrentPicRotation, mCurrentPicScale);
        return new GlTransform2d(new float[] { center.x, center.y, 0f }, rotation, scale, scale);
    }

    /**
     * 通过适应屏幕宽度的方式来打开图片
     * 
     * @return 图片的变换
     */
    public GlTransform2d autoFit2Screen(View v, int screenIndex, float orientation) {

        // Centres the picture on the given screen index along the scroll axis and in the middle of
        // the other axis, at the scale that fits it entirely, then applies that instantly through
        // fastLocatePic.
        mCurrentOrientation = orientation;
        if (isHorizontalScreen()) {
            mCurrentPicCenter = new PointF(getScreenCenterX(screenIndex), mScreenHeight / 2f);
        } else {
            mCurrentPicCenter = new PointF(mScreenWidth / 2f, getScreenCenterY(screenIndex));
        }
        mCurrentPicRotation = mCurrentOrientation;
        mCurrentPicScale = getPicMinScale(v);

        return fastLocatePic(mCurrentPicCenter, mCurrentPicRotation, mCurrentPicScale);
    }

    /**
     * 处理当屏幕改变
     */
    public boolean onOrientationChanged(View v, float orientation, int screenIndex, boolean animate) {
        // do reset

        mCurrentOrientation = orientation;
        // The orientation is written before isHorizontalScreen runs below, so the new angle
        // decides which axis is the scroll axis.
        mCurrentPicRotation = mCurrentOrientation;

        if (isHorizontalScreen()) {
            mCurrentPicCenter = new PointF(getScreenCenterX(screenIndex), mScreenHeight / 2f);
        } else {
            mCurrentPicCenter = new PointF(mScreenWidth / 2f, getScreenCenterY(screenIndex));
        }
        mCurrentPicScale = getPicMinScale(v);

        // Animated changes drop the picture with a background opacity of 0; otherwise a zero
        // offset through doMovePic applies the new state instantly.
        if (animate) {
            doDropPic(mCurrentPicCenter, mCurrentPicRotation, mCurrentPicScale, 0, null);
        } else {
            doMovePic(new PointF(0, 0), v);
        }
        return true;
    }

    /**
     * 重新启动
     */
    public void doRestart(View v, boolean animate) {

        // Resets all three gesture detectors so the next touch sequence starts fresh.
        mTapGesture.restart(v, animate);
        mRotateGesture.restart(v, animate);
        mScaleGesture.restart(v, animate);
    }

    /**
     * 手势检测
     */
    public void doDetect(View v, MotionEvent event, boolean animate, ViewGesture.GestureListener l) {

        // Events are ignored once the gallery is closed, and consumed while it is closing or when
        // a release triggers a close.
        GlGalleryStatus status = mGalleryContext.getGlGalleryStatus();
        if (status == GlGalleryStatus.Closed) {
            return;
        }

        if (detectClosePic(v, event, animate, l)) {
            return;
        }
        // The listeners write into this point and the one-element arrays because inner classes can
        // only capture effectively final locals; the values are read right after detect returns.
        PointF pt = new PointF(0.f, 0.f);
        final PointF center = pt;

        final float[] rotate = {
                0.0f
        };
        final float[] scale = {
                1.0f
        };

        mRotateGesture.detect(v, event, animate, new RotateGesture.GestureListener() {

            @Override
            public void onRotate(View view, PointF p, float angle) {

                rotate[0] = angle;
                center.x = p.x;
                center.y = p.y;
                mGalleryContext.lockDragItem();
                mIsPicFirstDropped = false;
            }

            @Override
            public void onTouchCancel(View v, PointF pt) {
            }

            @Override
            public void onTouchDown(View v, PointF pt) {
            }

            @Override
            public void onTouchUp(View v, PointF pt) {
            }
        });

        mScaleGesture.detect(v, event, animate, new ScaleGesture.GestureListener() {

            @Override
            public void onScale(ViewGesture gesture, View v, PointF pt, float factor) {

                scale[0] = factor;
                center.x = pt.x;
                center.y = pt.y;
                mGalleryContext.lockDragItem();
                mIsPicFirstDropped = false;
            }

            @Override
            public void onTouchCancel(View v, PointF pt) {
            }

            @Override
            public void onTouchDown(View v, PointF pt) {
            }

            @Override
            public void onTouchUp(View v, PointF pt) {
            }
        });

        // Exactly 0 rotation and factor 1 mean neither gesture reported anything for this event,
        // so nothing is moved.
        if (Float.compare(rotate[0], 0) == 0 && Float.compare(scale[0], 1.0f) == 0) {
            return;
        }

        // judge and modify the postion etc
        if (event.getPointerCount() == 1) {
            // With one pointer no zoom happens, so the centre is only kept valid: an axis where
            // the picture is smaller than the viewport is centred, and otherwise clamped so no gap
            // shows at either edge.
            if (getPicDimenX(mCurrentPicScale) < mScreenWidth) {
                mCurrentPicCenter.x = mScreenWidth / 2f;
            } else {
                // For a 2160 px extent on a 1080 px viewport the allowed centre range is 540 - 540
                // = 0 to 540 + 540 = 1080.
                float minX = getPicMinCenterX(v, mCurrentPicScale);
                float maxX = getPicMaxCenterX(v, mCurrentPicScale);
                mCurrentPicCenter.x = Math.min(maxX, Math.max(minX, mCurrentPicCenter.x));
            }

            if (getPicDimenY(mCurrentPicScale) < mScreenHeight) {
                mCurrentPicCenter.y = mScreenHeight / 2f;
            } else {
                float minY = getPicMinCenterY(v, mCurrentPicScale);
                float maxY = getPicMaxCenterY(v, mCurrentPicScale);
                mCurrentPicCenter.y = Math.min(maxY, Math.max(minY, mCurrentPicCenter.y));
            }

        } else {
            // The factor and angle are increments for this event, so the scale is multiplied and
            // the rotation added onto the running values.
            mCurrentPicCenter = center;
            mCurrentPicRotation += rotate[0];
            mCurrentPicScale *= scale[0];
            mGalleryContext.requestHideMoreInfo();
        }

        // The background is refreshed before the move, with an opacity derived from how far the
        // scale has moved between the initial and the fit scale.
        mGalleryContext.requestRefreshBkgd(getBackgroundOpacity(v), 0);
        doMovePic(mCurrentPicCenter, mCurrentPicRotation, mCurrentPicScale);

        // Releasing the last pointer lets the gallery drag its items again; rotate and scale
        // listeners locked it.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            mGalleryContext.unlockDragItem();
        }
    }

    /**
     * Maps the current scale to a background opacity between the initial scale and the fit scale.
     * If they are equal, the opacity is 1 until the picture is enlarged past fit, then 0.
     * Otherwise it moves linearly: with initial 0.5 and fit 1.0, a scale of 0.75 gives 1 -
     * 0.25/0.5 = 0.5. Only the lower bound is clamped; a scale on the far side of the initial
     * value can give more than 1.
     */
    private float getBackgroundOpacity(View v) {
        float opacity = 1.0f;

        float minFactor = getPicMinScale(v);
        if (Float.compare(minFactor, mInitialPicScale) == 0) {
            if (Float.compare(mCurrentPicScale, minFactor) > 0) {
                opacity = 0.0f;
            }
        } else {

            if (mInitialPicScale < minFactor) {
                opacity = 1.0f - (mCurrentPicScale - mInitialPicScale) / (minFactor - mInitialPicScale);
            } else {
                opacity = (mCurrentPicScale - mInitialPicScale) / (minFactor - mInitialPicScale);
            }
            if (opacity < 0) {
                opacity = 0.0f;
            }
        }
        return opacity;
    }

    /**
     * Exact float comparison, so any change in scale, however small, counts as scaled.
     */
    public boolean isScaled(View v) {

        float minFactor = getPicMinScale(v);
        return Float.compare(mCurrentPicScale, minFactor) != 0;
    }

    /**
     * Moves the picture only along the scroll axis, instantly; the translating flag is set even
     * when a lone unscaled image ignores the drag.
     */
    public void doDragPic(PointF delta, View v) {
        mPicTranslating = true;
        if (isLonelyImage()) {
            if (!isScaled(v)) {
                return;
            }
        }

        // judge and modify the postion
        if (isHorizontalScreen()) {
            mCurrentPicCenter.offset(delta.x, 0.0f);
        } else {
            mCurrentPicCenter.offset(0.0f, delta.y);
        }
        doMovePic(mCurrentPicCenter, mCurrentPicRotation, mCurrentPicScale);
    }

    /**
     * Moves the picture across the scroll axis and fades the background by the distance from the
     * middle: horizontally, with a 1920 px view height and a centre at y = 1440, the ratio is 480
     * / 960 = 0.5.
     */
    public void doVerticalDragPic(PointF delta, View v) {
        mPicTranslating = true;
        float offsetRatio = 1.0f;
        if (isHorizontalScreen()) {
            mCurrentPicCenter.offset(0.0f, delta.y);
            // The integer division of the view height is done before the float division, so an odd
            // view height loses half a pixel.
            offsetRatio = (Math.abs(mCurrentPicCenter.y - getViewHeight(v) / 2)) / (getViewHeight(v) / 2);
        } else {
            mCurrentPicCenter.offset(delta.x, 0.0f);
            offsetRatio = (Math.abs(mCurrentPicCenter.x - getViewHeight(v) / 2)) / (getViewHeight(v) / 2);
        }

        doMovePic(mCurrentPicCenter, mCurrentPicRotation, mCurrentPicScale);
        mGalleryContext.requestRefreshBkgd(offsetRatio, 0);
    }

    /**
     * Always moves along the scroll axis; the cross axis moves only when the scaled bitmap height
     * exceeds the view height.
     */
    public void doMovePic(PointF delta, View v) {
        int factor = 0;
        if (Float.compare(mPicBitmap.getHeight() * mCurrentPicScale, getViewHeight(v)) > 0) {
            // 高度上可以移动
            factor = 1;
        } else {
            factor = 0;
        }

        if (isHorizontalScreen()) {
            mCurrentPicCenter.offset(delta.x, factor != 0 ? delta.y : 0.0f);
        } else {
            mCurrentPicCenter.offset(factor != 0 ? delta.x : 0.0f, delta.y);
        }
        doMovePic(mCurrentPicCenter, mCurrentPicRotation, mCurrentPicScale);
    }

    /**
     * Settles the picture on the screen given by engryLevel: the scale is clamped into the range
     * from fit scale to the 2.0 cap, and the rotation is reset to the orientation.
     */
    public void doFlingPic(View v, Runnable onFinished, int engryLevel) {
        // Clamp order: the cap applies first and the fit scale last, so with fit 0.5 a scale of 3
        // becomes 2 and 0.3 becomes 0.5; if the fit scale exceeds 2, the fit scale wins.
        float factor = getPicMaxScale(v);
        factor = Math.min(factor, mCurrentPicScale);
        factor = Math.max(factor, getPicMinScale(v));

        if (isHorizontalScreen()) {
            mCurrentPicCenter = new PointF(getScreenCenterX(engryLevel), mScreenHeight / 2f);
        } else {
            mCurrentPicCenter = new PointF(mScreenWidth / 2f, getScreenCenterY(engryLevel));
        }
        mCurrentPicRotation = mCurrentOrientation;
        mCurrentPicScale = factor;

        doDropPic(mCurrentPicCenter, mCurrentPicRotation, mCurrentPicScale, 0, onFinished);
        // Cleared as soon as the animation starts, not when it ends.
        mPicTranslating = false;
    }

    /**
     * Settles the picture in the viewport middle with the same scale clamp; on any axis where the
     * clamped picture is larger than the viewport, the current centre is kept but clamped so no
     * edge gap shows.
     */
    public void doFlingPic(View v, Runnable onFinished) {
        float factor = getPicMaxScale(v);
        factor = Math.min(factor, mCurrentPicScale);
        factor = Math.max(factor, getPicMinScale(v));

        PointF center = new PointF(mScreenWidth / 2f, mScreenHeight / 2f);
        // 宽度要适应屏幕
        if (getPicDimenX(factor) > mScreenWidth) {
            // Same clamp as in doDetect, but with the clamped factor, because the drop will land
            // at that scale.
            center.x = mCurrentPicCenter.x;
            float minX = getPicMinCenterX(v, factor);
            float maxX = getPicMaxCenterX(v, factor);
            center.x = Math.min(maxX, Math.max(minX, center.x));
        }
        if (getPicDimenY(factor) > mScreenHeight) {
            center.y = mCurrentPicCenter.y;
            float minY = getPicMinCenterY(v, factor);
            float maxY = getPicMaxCenterY(v, factor);
            center.y = Math.min(maxY, Math.max(minY, center.y));
        }

        mCurrentPicCenter = center;
        mCurrentPicRotation = mCurrentOrientation;
        mCurrentPicScale = factor;

        doDropPic(mCurrentPicCenter, mCurrentPicRotation, mCurrentPicScale, onFinished);
        mPicTranslating = false;
    }

    /**
     * Only a watching gallery can be closed this way; the picture animates back to its initial
     * centre and scale with zero rotation.
     */
    public void onClosePic() {
        if (mGalleryContext.getGlGalleryStatus() == GlGalleryStatus.Watching) {
            mCurrentPicCenter = new PointF(mInitialPicCenter.x, mInitialPicCenter.y);
            mCurrentPicRotation = 0f;
            mCurrentPicScale = mInitialPicScale;

            // With the scale reset to initial, the four-argument doDropPic picks full background
            // opacity unless the status reads Opening.
            mGalleryContext.requestClosingGallery();
            doDropPic(mCurrentPicCenter, mCurrentPicRotation, mCurrentPicScale, null);
        }
    }

    /**
     * Returns true when the event must go no further: always while closing, and on a release that
     * qualifies for closing while the picture is at its initial scale, watching, and not being
     * translated.
     */
    private boolean detectClosePic(View v, MotionEvent event, boolean animate, ViewGesture.GestureListener l) {

        GlGalleryStatus status = mGalleryContext.getGlGalleryStatus();
        if (status == GlGalleryStatus.Closing) {
            return true;
        }

        // detectDropPic has already started its drop animation by the time this result is checked,
        // whatever is decided here.
        boolean flag = detectDropPic(v, event, animate, l);
        if (flag && (Float.compare(mCurrentPicScale, mInitialPicScale) == 0) && status == GlGalleryStatus.Watching && mPicTranslating == false) {
            mGalleryContext.requestClosingGallery();
            return true;
        }
        return false;
    }

    /**
     * Acts only on ACTION_UP and ACTION_POINTER_UP: it chooses a target state, starts a drop
     * animation, and returns whether that target is the initial (closing) state.
     */
    private boolean detectDropPic(View v, MotionEvent event, boolean animate, ViewGesture.GestureListener l) {

        boolean needClose = true;
        final boolean[] longPressed = {
                false
        };
        final boolean[] tapped = {
                false
        };

        mTapGesture.detect(v, event, animate, new TapGesture.GestureListener() {
            @Override
            public void onTap(ViewGesture gesture, View view, PointF pt) {
                tapped[0] = true;
            }

            @Override
            public void onTouchCancel(View v, PointF pt) {
            }

            @Override
            public void onTouchDown(View v, PointF pt) {
            }

            @Override
            public void onTouchUp(View v, PointF pt) {
            }
        });

        // Every other action returns false here, after the tap detector has seen the event.
        if (event.getActionMasked() != MotionEvent.ACTION_UP && event.getActionMasked() != MotionEvent.ACTION_POINTER_UP) {
            return false;
        }

        // A tap on a still, unlocked gallery toggles: at fit scale it heads back to the initial
        // state to close, otherwise it snaps to fit in the viewport middle.
        if (tapped[0] && !mGalleryContext.isLockedDragItem() && mGalleryContext.isStationaryGallery()) {
            if (Float.compare(mCurrentPicScale, getPicMinScale(v)) == 0) {
                mCurrentPicCenter = new PointF(mInitialPicCenter.x, mInitialPicCenter.y);
                mCurrentPicRotation = 0.0f;
                mCurrentPicScale = mInitialPicScale;
            } else {
                mCurrentPicCenter = new PointF(mScreenWidth / 2f, mScreenHeight / 2f);
                mCurrentPicRotation = mCurrentOrientation;
                mCurrentPicScale = getPicMinScale(v);
                needClose = false;
            }
        } else if (longPressed[0] && (Float.compare(mCurrentPicScale, getPicMinScale(v)) == 0) && !mGalleryContext.isLockedDragItem() && mGalleryContext.isStationaryGallery()) {

            mCurrentPicCenter = new PointF(mInitialPicCenter.x, mInitialPicCenter.y);
            mCurrentPicRotation = 0.0f;
            mCurrentPicScale = mInitialPicScale;

        } else if (mCurrentPicScale < mInitialPicScale) {
            // 可以让他关闭gallery
            mCurrentPicCenter = new PointF(mInitialPicCenter.x, mInitialPicCenter.y);
            // Shrunk below the initial scale: the release returns the picture to its initial state
            // so the gallery can close.
            mCurrentPicRotation = 0.0f;
            mCurrentPicScale = mInitialPicScale;

        } else if (mIsPicFirstDropped) {

            // The first release at or above the initial scale fits the picture to the viewport
            // middle instead of closing.
            mCurrentPicCenter = new PointF(mScreenWidth / 2f, mScreenHeight / 2f);
            mCurrentPicRotation = mCurrentOrientation;
            mCurrentPicScale = getPicMinScale(v);

            needClose = false;

        } else if (mCurrentPicScale < (getPicMinScale(v) * 0.5f)) {
            // 可以让他关闭gallery
            mCurrentPicCenter = new PointF(mInitialPicCenter.x, mInitialPicCenter.y);
            // Below half the fit scale also closes; with fit 1.0, a scale of 0.4 closes if the
            // initial scale is 0.4 or less, since the earlier branch catches scales under the
            // initial one.
            mCurrentPicRotation = 0.0f;
            mCurrentPicScale = mInitialPicScale;

        } else {
            // not need close
            float factor = getPicMaxScale(v);
            // Otherwise the picture settles the same way as in the two-argument doFlingPic.
            factor = Math.min(factor, mCurrentPicScale);
            factor = Math.max(factor, getPicMinScale(v));

            PointF center = new PointF(mScreenWidth / 2f, mScreenHeight / 2f);
            // 宽度要适应屏幕
            if (getPicDimenX(factor) > mScreenWidth) {
                center.x = mCurrentPicCenter.x;
                float minX = getPicMinCenterX(v, factor);
                float maxX = getPicMaxCenterX(v, factor);
                center.x = Math.min(maxX, Math.max(minX, center.x));
            }
            if (getPicDimenY(factor) > mScreenHeight) {
                center.y = mCurrentPicCenter.y;
                float minY = getPicMinCenterY(v, factor);
                float maxY = getPicMaxCenterY(v, factor);
                center.y = Math.min(maxY, Math.max(minY, center.y));
            }

            mCurrentPicCenter = center;
            mCurrentPicRotation = mCurrentOrientation;
            mCurrentPicScale = factor;

            needClose = false;
        }

        // Any handled release ends the first-drop phase, whichever branch ran.
        mIsPicFirstDropped = false;
        // Runs when the drop ends or is cancelled, so the drag lock taken by gestures is released
        // in both cases.
        Runnable onFinished = new Runnable() {
            @Override
            public void run() {
                mGalleryContext.unlockDragItem();
                mGalleryContext.notifyGalleryWatching();
            }
        };

        // Closing drops derive their background opacity from the scale and the status; non-closing
        // drops always pass 0.
        if (needClose) {
            doDropPic(mCurrentPicCenter, mCurrentPicRotation, mCurrentPicScale, onFinished);
        } else {
            doDropPic(mCurrentPicCenter, mCurrentPicRotation, mCurrentPicScale, 0f, onFinished);
        }

        return needClose;
    }

    /**
     * Reads the current scale field rather than the scale argument; every caller in this class
     * sets that field to the same value first.
     */
    private void doDropPic(PointF center, float rotation, float scale, Runnable onFinished) {

        float opacity = 0;
        if (Float.compare(mCurrentPicScale, mInitialPicScale) == 0) {
            opacity = 1.0f;
        }
        // An opening gallery always gets opacity 0, overriding the full opacity chosen for an
        // initial-scale drop.
        if (mGalleryContext.getGlGalleryStatus() == GlGalleryStatus.Opening) {
            opacity = 0f;
        }
        doDropPic(center, rotation, scale, opacity, onFinished);
    }

    private void doDropPic(PointF center, float rotation, float scale, float opacity, final Runnable onFinished) {

        // The background fade uses the same duration as the transform animation, so both finish
        // together.
        float duration = 300f;
        mGalleryContext.requestRefreshBkgd(opacity, (long) duration);
        mGalleryContext.requestHideMoreInfo();

        GlTransform2d currentGlTransform2d = mGalleryContext.getCurrentTransform(mGlModel);
        // Picks the shorter turn: if the model is at 270 and the target is 0, the delta is -270,
        // so the target becomes 360 and the picture turns 90 degrees; a missing current transform
        // compares against 0.
        float delta = rotation - (currentGlTransform2d != null ? currentGlTransform2d.getRotation() : 0f);
        if (delta > 180) {
            rotation -= 360;
        } else if (delta < -180) {
            rotation += 360;
        }

        GlTransform2d targetTransform = new GlTransform2d(new float[] { center.x, center.y, 0f }, rotation, scale, scale);

        GlAnimationListener listener = new GlAnimationListener() {

            @Override
            public void onAnimationStart(GlAnimation animation) {
            }

            // onFinished runs first, then the status read at this moment decides whether to show
            // the extra info (watching) or finish closing (closing).
            @Override
            public void onAnimationEnd(GlAnimation animation) {

                if (onFinished != null) {
                    onFinished.run();
                }
                if (mGalleryContext.getGlGalleryStatus() == GlGalleryStatus.Watching) {
                    mGalleryContext.requestShowMoreInfo();
                }
                if (mGalleryContext.getGlGalleryStatus() == GlGalleryStatus.Closing) {
                    mGalleryContext.requestClosedGallery();
                }
            }

            // Cancel repeats the end steps so onFinished and the close or show requests still
            // happen when the animation is cut short.
            @Override
            public void onAnimationCancel(GlAnimation animation) {

                if (onFinished != null) {
                    onFinished.run();
                }
                if (mGalleryContext.getGlGalleryStatus() == GlGalleryStatus.Watching) {
                    mGalleryContext.requestShowMoreInfo();
                }
                if (mGalleryContext.getGlGalleryStatus() == GlGalleryStatus.Closing) {
                    mGalleryContext.requestClosedGallery();
                }

            }
        };
        mGalleryContext.animate(mGlModel, new GlTransform2dAnimation(targetTransform, (long) duration, listener));
    }

    /**
     * 尽量把图片移动到想要的位置
     * 
     * @param center
     *            要移动到的中心点位置
     */
    private void doMovePic(PointF center, float rotation, float scale) {

        // A duration of 0 with no listener makes this an immediate jump, used while a finger is
        // still down.
        GlTransform2d targetTransform = new GlTransform2d(new float[] { center.x, center.y, 0f }, rotation, scale, scale);
        mGalleryContext.animate(mGlModel, new GlTransform2dAnimation(targetTransform, 0));
    }

    /**
     * Centre of a screen slot along X; with a 1080 px width, index 1 gives 540 and index 3 gives
     * 1620 + 2 × 0x14.
     */
    private float getScreenCenterX(int screenId) {
        return mScreenWidth * screenId / 2f + (screenId - 1) * ITEM_BORDER_VTX_THICKNESS;
    }

    private float getScreenCenterY(int screenId) {
        return mScreenHeight * screenId / 2f + (screenId - 1) * ITEM_BORDER_VTX_THICKNESS;
    }

    /**
     * Together with the maximum below, this bounds the centre so a picture larger than the
     * viewport always covers it; the range is the viewport middle plus or minus half the overhang.
     */
    private float getPicMinCenterX(View v, float factor) {
        return mScreenWidth / 2f - ((getPicDimenX(factor) - mScreenWidth) / 2f);
    }

    private float getPicMinCenterY(View v, float factor) {
        return mScreenHeight / 2f - ((getPicDimenY(factor) - mScreenHeight) / 2f);
    }

    private float getPicMaxCenterX(View v, float factor) {
        return mScreenWidth / 2f + ((getPicDimenX(factor) - mScreenWidth) / 2f);
    }

    private float getPicMaxCenterY(View v, float factor) {
        return mScreenHeight / 2f + ((getPicDimenY(factor) - mScreenHeight) / 2f);
    }

    /**
     * Extent of the picture along the screen's X axis; sideways the bitmap's height lies along X,
     * so an 800×600 bitmap at factor 2 spans 1200 px.
     */
    private float getPicDimenX(float factor) {
        float width = isHorizontalScreen() ? (mPicBitmap.getWidth() * factor) : (mPicBitmap.getHeight() * factor);
        return width;
    }

    private float getPicDimenY(float factor) {
        float height = isHorizontalScreen() ? (mPicBitmap.getHeight() * factor) : (mPicBitmap.getWidth() * factor);
        return height;
    }

    /**
     * 保证图片全部适应在长/宽里面
     */
    private float getPicMinScale(View v) {
        // Largest scale at which the whole bitmap fits: horizontally, with a 1080×1920 viewport
        // and a 2160×1080 bitmap it is min(0.5, 1.78) = 0.5. Sideways, the view sides are swapped
        // to match the rotated bitmap.
        return Math.min(getViewWidth(v) / (float) (mPicBitmap.getWidth()), getViewHeight(v) / (float) (mPicBitmap.getHeight()));
    }

    /**
     * Viewport side that lies along the bitmap's width: the screen width when horizontal, the
     * screen height when sideways.
     */
    private int getViewWidth(View v) {
        if (isHorizontalScreen()) {
            return mScreenWidth;
        }
        return mScreenHeight;
    }

    private int getViewHeight(View v) {

        if (isHorizontalScreen()) {
            return mScreenHeight;
        }
        return mScreenWidth;
    }

    private boolean isHorizontalScreen() {
        // Exact comparisons: only 0, 180 and -180 count as horizontal; every other angle, such as
        // 90, is treated as sideways.
        if (mCurrentOrientation == 0 || mCurrentOrientation == 180 || mCurrentOrientation == -180) {
            return true;
        }
        return false;
    }

    /**
     * Fixed upper zoom limit applied when a fling or a release settles the picture.
     */
    private float getPicMaxScale(View v) {
        return 2.0f;
    }

}
