/*
 * Displays a swipeable gallery of items drawn by the GL view. One current item sits between a
 * previous item and a next item, all taken from an adapter, and touches become drags, flings,
 * picture pans or a vertical drag-to-close. The status moves from Opening to Watching to Closing
 * to Closed, through notifyGalleryWatching, requestClosingGallery and requestClosedGallery.
 * setAdapter must come before setDefaultSelect, which shows a first model. On entering Watching,
 * that model is swapped for one fetched with preload true, and the neighbours are added. Flips
 * shift the prev, current and next references in animation-end callbacks, while mIsDragging,
 * mIsFling and mFuzzyModel2Prefect gate input.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.syteria.core.app.ManagedActivity;
import com.syteria.core.ui.FlingGesture;
import com.syteria.core.ui.TranslateGesture;
import com.syteria.core.ui.UiUtils;
import com.syteria.core.ui.ViewGesture;
import com.syteria.reader.ui.reading.ReadingFeature;

public class GlGallery extends GlView implements GlGalleryContext
{
    /**
     * Receives the gallery's closing events: onSelectedItemChanged is called when closing starts
     * and requestClosed when it finishes.
     */
    public static interface GlGalleryListener
    {
        void onSelectedItemChanged(int current, int original);
        void shareItem(GlGalleryItem item);
        void requestClosed();
    }
    
    /**
     * Supplies items by position; getItem gets this gallery as its context, with preload false
     * from setDefaultSelect and true for neighbours and for the swap in fuzzyModel2Prefect.
     */
    public static abstract class GlGalleryAdapter
    {
        public abstract int getItemCount();

        public abstract GlGalleryItem getItem(int position, GlGalleryContext context, boolean preload);
    }

    public static enum GlGalleryStatus
    {
        Opening, Watching, Closing, Closed
    }

    /**
     * Null until setGlGalleryStatus is called; notifyGalleryWatching only acts when the status is
     * Opening, so a caller must set that first.
     */
    private GlGalleryStatus mStatus;

    private GlGalleryListener mListener;

    private GlGalleryAdapter mAdapter;

    /**
     * Item whose model is centred on screen; replaced when the swap finishes and when a flip
     * completes.
     */
    private GlGalleryItem mCurrentItem;

    /**
     * Model of the item shown by setDefaultSelect; the model-removed listener returns early for
     * it, so its bitmap is never recycled there.
     */
    private GlModel mFuzzyModel;
    
    /**
     * Null when the current index is 0, which is how isReachedFirst detects the start.
     */
    private GlGalleryItem mPrevItem;

    /**
     * Null when the current index is the last adapter position, which is how isReachedLast detects
     * the end.
     */
    private GlGalleryItem mNextItem;
    
    private GlModel mBackgroundModel;

    /**
     * Stays -1 until setDefaultSelect accepts an index; decremented and incremented by completed
     * flips.
     */
    private int mCurrentIndex = -1;
    
    /**
     * Index first selected, reported as the "original" argument of onSelectedItemChanged when
     * closing starts.
     */
    private int mDefaultItemIndex = -1 ;

    private FlingGesture mFlingGesture;

    /**
     * Set when a fling starts and cleared only in animation completion callbacks, so a new fling
     * cannot start while one runs.
     */
    private boolean mIsFling = false;

    /**
     * Set by onViewDragStart and cleared by onViewDragEnd; while true, doDetect routes events to
     * the axis gestures instead of to the current item.
     */
    private boolean mIsDragging = false;

    /**
     * Accepts movement between -60 and 60 degrees; its window is exchanged with the vertical one
     * after a 90 or 270 degree rotation change.
     */
    private TranslateGesture mHorTranslateGesture;
    
    /**
     * Accepts movement between 60 and 120 degrees; whichever axis gesture translates first
     * disables the other until the drag ends.
     */
    private TranslateGesture mVerTranslateGesture;
    
    /**
     * Used only while not dragging, to detect the first movement that starts a drag.
     */
    private TranslateGesture mTranslateGesture; 
    
    private boolean mDraggEnable = true;

    private boolean mMoreShowing = false;

    /**
     * Set by a vertical drag of an unscaled picture; at drag end it makes the gallery call onBack
     * instead of flinging.
     */
    private boolean mDrag2Close = false;

    /**
     * Registered lazily on the first doDetect and unregistered in requestClosedGallery.
     */
    private ManagedActivity.OnScreenRotationChangedListener mOnScreenRotationChanged;
    
    private final int mHeight;
    
    private final boolean mIsHorizontal;
    
    private final int mWidth;
    
    /**
     * True when the orientation is not landscape and widthScreen is 0, or landscape and
     * widthScreen is non-zero.
     */
    private final boolean mIsTablet;
    
    /**
     * True while the first model is being replaced; doDetect ignores input and isStationaryGallery
     * returns false during that time.
     */
    private boolean mFuzzyModel2Prefect = false;
    
    public GlGallery(Context context, GlGalleryListener listener, ReadingFeature readingFeature, float widthScreen) {
        super(context);
        
        mListener = listener;
        
        mFlingGesture = new FlingGesture();
        
        mHorTranslateGesture = new TranslateGesture();
        
        // The two angle windows split drags into a horizontal band (-60 to 60) and a vertical band
        // (60 to 120).
        mHorTranslateGesture.setMinAngle(-60) ;
        
        mHorTranslateGesture.setMaxAngle(60) ;
        
        mVerTranslateGesture = new TranslateGesture() ;
        
        mVerTranslateGesture.setMinAngle(60) ;
        
        mVerTranslateGesture.setMaxAngle(120) ;
        
        mTranslateGesture = new TranslateGesture() ;
        
        this.setGlViewListener(new GlViewListener()
        {
            @Override
            public void onModelRemoved(GlView glView, GlModel model)
            {
                // The first model shown is skipped entirely when removed, since its bitmap is not
                // recycled here.
                if (model == mFuzzyModel)
                {
                    return ;
                }
                // An immutable bitmap may be the page picture's own bitmap, which
                // Bitmap.createBitmap returns unchanged; it is left to its owner.
                Bitmap bitmap = ((GlBitmapModel) model).getBitmap();
                if (bitmap != null && bitmap.isMutable())
                    bitmap.recycle();
            }
        });
        
        mHeight       = readingFeature.getReadingHeight() ;
        
        // mIsHorizontal is the negation of the landscape flag, so it is true in portrait.
        mIsHorizontal = !readingFeature.isLandscapeOriented() ;
        
        mWidth        = context.getResources().getDisplayMetrics().widthPixels ;
        
        // Worked cases: portrait with widthScreen 0 gives true, portrait with 320 gives false,
        // landscape with 320 gives true.
        mIsTablet     = (!mIsHorizontal && widthScreen == 0)||(mIsHorizontal && widthScreen != 0);
    }

    @Override
    public GlGalleryStatus getGlGalleryStatus()
    {
        return mStatus;
    }
    
    @Override
    public void animate(GlModel model, GlTransform2dAnimation animation)
    {
        super.animate(model, animation);
    }
    
    /**
     * Narrows the base result to GlTransform2d, which the item code uses for center, rotation and
     * scale.
     */
    @Override
    public GlTransform2d getCurrentTransform(GlModel model)
    {
        return (GlTransform2d) super.getCurrentTransform(model);
    }

    /**
     * Only the first call while Opening has effect. The background is set to opacity 0 at once
     * (duration 0), and the status becomes Watching before the swap. When the swap finishes,
     * requestShowMoreInfo then runs with the gallery already Watching.
     */
    @Override
    public void notifyGalleryWatching()
    {
        if(mStatus == GlGalleryStatus.Opening)
        {
            requestRefreshBkgd(0.0f, 0) ;
            
            mStatus = GlGalleryStatus.Watching;
            
            fuzzyModel2Prefect();
            
            loadmoreItems() ;
        }
    }

    /**
     * Passes both the current index and the first-selected index, so the listener can tell whether
     * the selection moved.
     */
    @Override
    public void requestClosingGallery()
    {
        mStatus = GlGalleryStatus.Closing;

        if (mListener != null)
            mListener.onSelectedItemChanged(mCurrentIndex, mDefaultItemIndex) ;
    }
    
    /**
     * Unregisters the rotation listener before closing, so no rotation can reach a released
     * gallery, then removes every model.
     */
    @Override
    public void requestClosedGallery()
    {
        if (mOnScreenRotationChanged != null)
        {
            ((ManagedActivity)UiUtils.getActivity(getContext())).removeOnScreenRotationChangedListener(mOnScreenRotationChanged);
        }
        
        mListener.requestClosed() ;
        
        release();
        
        mStatus = GlGalleryStatus.Closed;
    }
 
    public void setGlGalleryStatus(GlGalleryStatus status)
    {
        mStatus = status;
    }
    
    @Override
    public void lockDragItem()
    {
        mDraggEnable = false;
    }

    @Override
    public void unlockDragItem()
    {
        mDraggEnable = true;
    }
    
    /**
     * The footer, drag start and similar actions require all three flags to be false.
     */
    @Override
    public boolean isStationaryGallery() 
    {
        return !mIsFling && !mIsDragging && !mFuzzyModel2Prefect;
    }
    
    /**
     * Shows the footer only for an unscaled current item in a stationary gallery and only once.
     * The footer is added at opacity 0 and then animated over 300 ms to opacity 1 at the same
     * center, rotation and scale, giving a fade-in.
     */
    @Override
    public void requestShowMoreInfo()
    {
        if (mCurrentItem == null 
                || mCurrentItem.isScaled(this) 
                || mMoreShowing
                || !isStationaryGallery()) 
        {
            return;
        }

        GlBitmapModel footer = (GlBitmapModel)mCurrentItem.getFooterModel(true);
        
        if(footer == null)
            return ;
        
        GlTransform2d footerMatrix = mCurrentItem.getFooterModelGlTransform2d(footer) ;

        footerMatrix.setOpacity(0) ;
        
        addModel(footer, footerMatrix);
        
        GlTransform2d matrx = new GlTransform2d(new float[]{footerMatrix.getCenter()[0],footerMatrix.getCenter()[1],1.0f}, footerMatrix.getRotation(), footerMatrix.getScaleX(), footerMatrix.getScaleY()) ;
        
        matrx.setOpacity(1.0f) ;
        
        animate(footer, new GlTransform2dAnimation(matrx, 300));
        
        mMoreShowing = true;
    }

    /**
     * Removes the footer at once with no fade; the flag is cleared even when the item returns no
     * footer, so a later show can run.
     */
    @Override
    public void requestHideMoreInfo()
    {
        if (mMoreShowing)
        {
            GlModel footer = mCurrentItem.getFooterModel(false);
            
            if (footer == null)
            {
                mMoreShowing = false;
                
                return;
            }
            
            removeModel(footer);
            
            mMoreShowing = false;
        }
    }

    /**
     * The background is always centred at half the viewport size with rotation 0 and scale 1; only
     * the opacity and animation length vary, for example opacity 0 over 0 ms when watching begins.
     */
    @Override
    public void requestRefreshBkgd(float opacity, long duration)
    {
        if(mBackgroundModel == null)
            return ;
        
        GlTransform2d bkgdMatrix = new GlTransform2d(
                new float[]{mWidth / 2.0f, mHeight / 2.0f,1.0f}, 0, 1, 1
                );
        
        bkgdMatrix.setOpacity(opacity);
        
        animate(mBackgroundModel, new GlTransform2dAnimation(bkgdMatrix, duration));
    }
    
    @Override
    public boolean isLockedDragItem()
    {
        return !mDraggEnable;
    }

    @Override
    public int getViewportWidth()
    {
        return mWidth;
    }
    
    @Override
    public int getViewportHeight()
    {
        return mHeight;
    }
    
    /**
     * Replaces any earlier background model, removing it first so only one is ever added by this
     * method.
     */
    public void setBackgroundModel(GlBitmapModel bkgdModel)
    {
        if(mBackgroundModel != null)
            removeModel(mBackgroundModel) ;
        
        mBackgroundModel = bkgdModel ;
        
        addModel(mBackgroundModel, getDefaultGlTransform2d(bkgdModel)) ;
    }
    
    public void onBack()
    {
        if (mCurrentItem != null)
            mCurrentItem.onClosePic() ;
    }
    
    public void setAdapter(GlGalleryAdapter adapter)
    {
        mAdapter = adapter;
    }
    
    /**
     * Entry point for every touch event.
     */
    public void doDetect(final View view, final MotionEvent event, boolean consume,
            ViewGesture.GestureListener listener)
    {
        if (mFuzzyModel2Prefect)
            return ;

        // The view captured on this first call is the one used for all later rotation
        // notifications.
        if (null == mOnScreenRotationChanged)
        { 
            mOnScreenRotationChanged = new ManagedActivity.OnScreenRotationChangedListener()
            {
                @Override
                public void onScreenRotationChanged(int orientation)
                {
                    notifyOrientationChanged(view, orientation);
                }
            };
    
            ((ManagedActivity)UiUtils.getActivity(getContext())).addOnScreenRotationChangedListener(mOnScreenRotationChanged);
        }
        
        // Outside Watching, nothing here starts or ends drags, and events fall through to the
        // current item.
        if (mStatus == GlGalleryStatus.Watching)
        {
            if(mIsDragging)
            {
                // Fling detection runs before the touch-up fallback, so a real fling velocity ends
                // the drag first, and the fallback then finds mIsDragging already false.
                mFlingGesture.detect(view, event, consume, new FlingGesture.GestureListener()
                {
                    public void onTouchUp(View view, PointF origin)
                    {
                    }
        
                    public void onTouchDown(View view, PointF origin)
                    {
                    }
        
                    public void onFling(ViewGesture gesture, View view, PointF origin, PointF offset)
                    {
                        onViewDragEnd(view, offset);
                    }
        
                    public void onTouchCancel(View view, PointF origin)
                    {
                    }
                });
        
                // The fallback velocity has a positive x and a zero y. At rotation 0 with the item
                // center right of mid-screen, getFlipDirection returns -1 and flips backward;
                // otherwise it cancels.
                if (event.getActionMasked() == MotionEvent.ACTION_UP)
                {
                    // end the drag on touch up in case no fling event was sent
                    onViewDragEnd(
                            view,
                            new PointF(ViewConfiguration.get(view.getContext()).getScaledMinimumFlingVelocity(), 0));
                }
        
                mHorTranslateGesture.detect(view, event, consume, new TranslateGesture.GestureListener()
                {
                    public void onTouchUp(View view, PointF origin)
                    {
                    }
        
                    public void onTouchDown(View view, PointF origin)
                    {
                    }
        
                    public void onTranslate(ViewGesture gesture, View view, PointF origin, PointF offset)
                    {
                        if(mHorTranslateGesture.getIsEnabled())
                        {
                            mVerTranslateGesture.setIsEnabled(false) ;
                            
                            onViewHorizontalDragging(view, event, origin, offset);
                        }
                    }
        
                    public void onTouchCancel(View view, PointF origin)
                    {
                    }
                });
        
                mVerTranslateGesture.detect(view, event, consume, new TranslateGesture.GestureListener()
                {
                    public void onTouchUp(View view, PointF origin)
                    {
                    }
        
                    public void onTouchDown(View view, PointF origin)
                    {
                    }
        
                    public void onTranslate(ViewGesture gesture, View view, PointF origin, PointF offset)
                    {
                        if(mVerTranslateGesture.getIsEnabled())
                        {
                            mHorTranslateGesture.setIsEnabled(false) ;
                            
                            onViewVerticalDragging(view, event, origin, offset);
                        }
                    }
        
                    public void onTouchCancel(View view, PointF origin)
                    {
                    }
                });
                
                // While dragging, the current item does not receive the event itself.
                return;
            }
            else
            {
                // Not dragging: any translation tries to start a drag, and the check below then
                // withholds the event from the item if it did.
                mTranslateGesture.detect(view, event, consume, new TranslateGesture.GestureListener()
                {
                    public void onTouchUp(View view, PointF origin)
                    {
                    }
        
                    public void onTouchDown(View view, PointF origin)
                    {
                    }
        
                    public void onTranslate(ViewGesture gesture, View view, PointF origin, PointF offset)
                    {
                        onViewDragStart(view, event) ; 
                    }
        
                    public void onTouchCancel(View view, PointF origin)
                    {
                    }
                });
            }
        }
        
        // The current item gets raw events only when no fling or drag is in progress; it must be
        // non-null here.
        if (mIsFling || mIsDragging)
            return;
        
        mCurrentItem.doDetect(view, event, consume, listener);
    }
    
    /**
     * Resets all three gesture detectors and the current item so a new touch sequence starts
     * clean.
     */
    public void doRestart(final View view, boolean consume)
    {   
        mHorTranslateGesture.restart(view, consume) ;
        
        mTranslateGesture.restart(view, consume) ;
        
        mVerTranslateGesture.restart(view, consume) ;
        
        mCurrentItem.doRestart(view, consume) ;
    }

    /**
     * Out-of-range indexes are ignored; with 5 items, only 0 to 4 are accepted. The adapter must
     * already be set.
     */
    public void setDefaultSelect(int index)
    {
        if (index < 0 || index > mAdapter.getItemCount()-1)
            return;

        mCurrentIndex = index;
        
        mDefaultItemIndex = mCurrentIndex ;
        
        // Fetched with preload false and added at its default transform. Its model is remembered
        // so the later swap can remove it without recycling its bitmap.
        mCurrentItem = mAdapter.getItem(mCurrentIndex, this, false);
        
        if(mCurrentItem == null)
            return ;
        
        mFuzzyModel = mCurrentItem.getModel();
        
        addModel(mCurrentItem.getModel(), mCurrentItem.getDefaultTransform2d());
    }
  
    /**
     * A drag starts only with a single pointer, dragging unlocked and nothing else in progress;
     * the footer is hidden so it does not move with the items.
     */
    private void onViewDragStart(View view, MotionEvent event)
    {
        if (mDraggEnable && 
                isStationaryGallery() && 
                    event.getPointerCount() < 2)
        {
            mIsDragging = true;
    
            requestHideMoreInfo();
        }
    }
    
    /**
     * Ends a drag either by asking to close (after a vertical drag-to-close) or by flinging with
     * the given velocity. Both axis gestures are re-enabled in every case, even if no drag was
     * active.
     */
    private void onViewDragEnd(View view, PointF velocity)
    {
        if (mIsDragging && !mIsFling)
        {
            mIsDragging = false;

            if (mDrag2Close)
            {
                onBack() ;
                
                mDrag2Close = false;
            }
            else
            {
                flingItems(view, velocity);
            }
        }
        
        mHorTranslateGesture.setIsEnabled(true) ;
        
        mVerTranslateGesture.setIsEnabled(true) ;
    }

    private void onViewHorizontalDragging(View view, MotionEvent event, PointF origin, PointF offset) {
        onItemHorizontalDragging(view, event, origin, offset);
    }
    
    private void onViewVerticalDragging(View view, MotionEvent event, PointF origin, PointF offset) {
        onItemVerticalDragging(view, event, origin, offset);
    }
    
    /**
     * A scaled picture or a multi-touch move pans inside the current picture; otherwise the whole
     * strip of three items slides.
     */
    private void onItemHorizontalDragging(View view, MotionEvent event, PointF origin, PointF offset) {
        if (mIsDragging)
        {
            if (mCurrentItem.isScaled(view) || event.getPointerCount() >= 2)
            {
                mCurrentItem.doMovePic(offset, view);
            }
            else
            {
                dragItems(offset, view);
            }
        }
    }

    /**
     * A scaled picture is panned and both axes are re-enabled, so the next move may choose either
     * axis again. An unscaled one is dragged vertically and marked for drag-to-close.
     */
    private void onItemVerticalDragging(View view, MotionEvent event, PointF origin, PointF offset) {
        if (mCurrentItem.isScaled(view))
        {
            mDrag2Close = false;

            mCurrentItem.doMovePic(offset, view);
            
            mHorTranslateGesture.setIsEnabled(true);
            
            mVerTranslateGesture.setIsEnabled(true);
        }
        else
        {
            mDrag2Close = true;
            
            mCurrentItem.doVerticalDragPic(offset, view) ;
        }
    }
    
    /**
     * Loads and fits the neighbours once watching begins. The screen codes -1 and 3 equal what
     * getPrevItemScreen and getNextItemScreen return for rotation 0, and the current item's
     * rotation is passed along. Nothing is loaded past either end of the adapter.
     */
    private void loadmoreItems()
    {
        if(mCurrentIndex > 0)
        {
            mPrevItem = mAdapter.getItem(mCurrentIndex - 1, this, true);
            
            addModel(mPrevItem.getModel(), mPrevItem.getDefaultTransform2d());
            
            mPrevItem.autoFit2Screen(this, -1, mCurrentItem.getCurrentGlTransform2d().getRotation());
        }
            
        if(mCurrentIndex < mAdapter.getItemCount()-1)
        {
            mNextItem = mAdapter.getItem(mCurrentIndex + 1, this, true);
            
            addModel(mNextItem.getModel(), mNextItem.getDefaultTransform2d());
            
            mNextItem.autoFit2Screen(this, 3, mCurrentItem.getCurrentGlTransform2d().getRotation());
        }
    }
    
    /**
     * Replaces the first model with one fetched with preload true, keeping the same on-screen
     * size. The displayed size is scale times bitmap size. For example, a 200 px wide bitmap at
     * scale 2.0 shows 400 px, so an 800 px wide replacement gets sx0 = 400 / 800 = 0.5.
     */
    private void fuzzyModel2Prefect()
    {
        mFuzzyModel2Prefect = true ;
        
        final GlGalleryItem item = mAdapter.getItem(mCurrentIndex, this, true);
        
        addModel(item.getModel(), item.getDefaultTransform2d());
        
        GlTransform2d matrix = mCurrentItem.getCurrentGlTransform2d() ;
        
        float scaleX = matrix.getScaleX() * ((GlBitmapModel)mCurrentItem.getModel()).getBitmap().getWidth() ;
        
        float scaleY = matrix.getScaleY() * ((GlBitmapModel)mCurrentItem.getModel()).getBitmap().getHeight() ;

        float sx0    = scaleX/((GlBitmapModel)item.getModel()).getBitmap().getWidth() ;
        
        float sy0    = scaleY/((GlBitmapModel)item.getModel()).getBitmap().getHeight() ;
        
        final GlTransform2d matrix0 = new GlTransform2d(new float[]{matrix.getCenter()[0],matrix.getCenter()[1],1},matrix.getRotation(), sx0, sy0,1.0f) ;
        
        GlTransform2d currentMatrix1 = mCurrentItem.getCurrentGlTransform2d() ;
        
        // Target transform for the replacement when fitted to screen code 1 at the current
        // rotation.
        final GlTransform2d matrix1 = item.getFit2ScreenGlTransform2d(this, 1, matrix.getRotation()) ;
        
        float scaleX1 = matrix1.getScaleX() * ((GlBitmapModel)item.getModel()).getBitmap().getWidth() ;
        
        float scaleY1 = matrix1.getScaleY() * ((GlBitmapModel)item.getModel()).getBitmap().getHeight() ;
        
        // If the fitted size differs from the current size by more than 2 px on either axis, the
        // two models cross-fade over 300 ms while the new one grows or shrinks to its fit.
        // Otherwise the new model is shown opaque in place and the swap finishes at once.
        if (Math.abs(scaleX1 - scaleX) > 2.0f || Math.abs(scaleY1 - scaleY) > 2.0f)
        {
            matrix0.setOpacity(0);
            
            transform(item.getModel(), matrix0);
            
            currentMatrix1.setOpacity(0);
            
            animate(mCurrentItem.getModel(), new GlTransform2dAnimation(currentMatrix1, 300 ) );
            
            animate(item.getModel(), new GlTransform2dAnimation(matrix1, 300, new GlAnimationListener() {
                
                @Override
                public void onAnimationStart(GlAnimation animation)
                {
                }
                
                @Override
                public void onAnimationEnd(GlAnimation animation)
                {
                    // End and cancel both finish the swap, so mFuzzyModel2Prefect cannot stay set
                    // and block input.
                    notifyfuzzyModel2PrefectFinished(item, matrix1);
                }
                
                @Override
                public void onAnimationCancel(GlAnimation animation)
                {
                    notifyfuzzyModel2PrefectFinished(item, matrix1);
                }
            }));
            
        }
        else
        {
            matrix0.setOpacity(1.0f) ;
            
            transform(item.getModel(), matrix0);
            
            notifyfuzzyModel2PrefectFinished(item, matrix1);
        }
    }

    /**
     * Removes the first model, which the removed-model listener skips, and makes the new item
     * current. The flag is cleared before requestShowMoreInfo so its stationary check can pass.
     * fastLocatePic gets the fit transform's center, rotation and X scale in both branches.
     */
    private void notifyfuzzyModel2PrefectFinished(GlGalleryItem item, GlTransform2d transform2d)
    {
        removeModel(mCurrentItem.getModel());
        
        mCurrentItem       = item ;
        
        mFuzzyModel2Prefect = false ;
        
        mCurrentItem.fastLocatePic(new PointF(transform2d.getCenter()[0],transform2d.getCenter()[1]), transform2d.getRotation(), transform2d.getScaleX());
        
        requestShowMoreInfo();
    }
    
    /**
     * The model argument is not read; every call yields the same centred identity transform.
     */
    private GlTransform2d getDefaultGlTransform2d(GlBitmapModel model)
    {
        return new GlTransform2d(new float[]{mWidth / 2.0f, mHeight / 2.0f,1.0f}, 0, 1, 1);
    }

    /**
     * Ignored while a fling runs. A scaled picture flings inside itself; otherwise
     * getFlipDirection picks backward (-1), forward (1) or cancel (0).
     */
    private void flingItems(View view, PointF velocity)
    {
        if (!mIsFling )
        {
            mIsFling = true;
            
            if(mCurrentItem.isScaled(view))
            {
                mCurrentItem.doFlingPic(view, new Runnable() {
                    
                    @Override
                    public void run()
                    {
                        mIsFling = false;
                    }
                });
            }
            else
            {
                int forward = getFlipDirection(velocity);
            
                if (forward == -1)
                {
                    flipBackward(view);
                }
                else if (forward == 1)
                {
                    flipForward(view);
                }
                else
                {
                    cancelFlip(view);
                }
            }
        }
        
    }

    /**
     * Sends each neighbour back to its screen for the current rotation and the current item to
     * screen 1. Only the current item's completion clears mIsFling and shows the footer.
     */
    private void cancelFlip(View view)
    {
        float rotate = mCurrentItem.getCurrentGlTransform2d().getRotation() ;
        
        if (mNextItem != null)
            mNextItem.doFlingPic(view, null, getNextItemScreen(rotate)) ;
        
        if (mPrevItem != null)
            mPrevItem.doFlingPic(view, null, getPrevItemScreen(rotate)) ;
                
        if (mCurrentItem != null)
            mCurrentItem.doFlingPic(view, new Runnable() {
                
                @Override
                public void run()
                {
                    mIsFling = false;
                    requestShowMoreInfo() ;
                }
            } , 1) ;
    }

    /**
     * At the first item the current picture bounces back to screen 1. Otherwise the current item
     * moves out and the previous item moves in. When that animation ends, the references shift:
     * next becomes the old current, current becomes the old previous, and the index drops by one.
     */
    private void flipBackward(final View view)
    {
        if (mNextItem != null)
        {
            final GlGalleryItem deleteItem = mNextItem;
            
            float rotate = mCurrentItem.getCurrentGlTransform2d().getRotation() ;
            
            mNextItem.doFlingPic(view, new Runnable() {
                
                @Override
                public void run()
                {
                    // Evaluated when the animation ends, so it sees the prev reference as it
                    // stands then.
                    if (!isReachedFirst())
                        removeModel(deleteItem.getModel());
                }
            }, getNextItemFlingScreen(false, rotate)) ;
        }
        
        if(isReachedFirst())
        {
            mCurrentItem.doFlingPic(view, new Runnable() {
                
                @Override
                public void run()
                {
                    mIsFling = false;
                    requestShowMoreInfo() ;
                }
            }, 1);
        }
        else
        {
            float rotate = mCurrentItem.getCurrentGlTransform2d().getRotation() ;
            
            mCurrentItem.doFlingPic(view, null, getCurrentItemFlingScreen(false, rotate)) ;
            
            mPrevItem.doFlingPic(view, new Runnable() {
                
                @Override
                public void run()
                {
                    mNextItem    = mCurrentItem;
                    
                    mCurrentItem = mPrevItem;  
                    
                    mCurrentIndex -- ;
                    
                    // A new previous item is loaded only if one exists. For example, index 3
                    // becomes 2 and item 1 is loaded, while index 1 becomes 0 and mPrevItem is set
                    // to null.
                    if(mCurrentIndex - 1 >= 0)
                    {
                        mPrevItem = mAdapter.getItem(mCurrentIndex - 1, GlGallery.this, true);
                        
                        addModel(mPrevItem.getModel(), mPrevItem.getDefaultTransform2d());
                        
                        float rotate = mCurrentItem.getCurrentGlTransform2d().getRotation() ;
                        
                        transform(mPrevItem.getModel(),
                                mPrevItem.autoFit2Screen(GlGallery.this, getPrevItemScreen(rotate), rotate));
                    }
                    else
                    {
                        mPrevItem = null ;    
                    }
                        
                    mIsFling = false;
                            
                    requestShowMoreInfo() ;
                }
            }, 1);
        }
    }

    /**
     * Mirror of flipBackward. At the last item the current picture bounces back; otherwise the
     * next item moves in, the references shift left, and the index rises by one.
     */
    private void flipForward(final View view)
    {
        if( mPrevItem != null )
        {
            final GlGalleryItem deleteItem = mPrevItem;
            
            float rotate = mCurrentItem.getCurrentGlTransform2d().getRotation() ;
            
            mPrevItem.doFlingPic(view, new Runnable() {
                
                @Override
                public void run()
                {
                    if (!isReachedLast())
                        removeModel(deleteItem.getModel());
                }
            }, getPrevItemFlingScreen(true, rotate));
        }
        
        if(isReachedLast())
        {
            mCurrentItem.doFlingPic(view, new Runnable() {
                
                @Override
                public void run()
                {
                    mIsFling = false;
                    requestShowMoreInfo() ;
                }
            }, 1);
        }
        else
        {
            float rotate = mCurrentItem.getCurrentGlTransform2d().getRotation() ;
            
            mCurrentItem.doFlingPic(view, null, getCurrentItemFlingScreen(true, rotate)) ;
        
            mNextItem.doFlingPic(view, new Runnable() {
                
                @Override
                public void run()
                {
                    mPrevItem    = mCurrentItem;
                    
                    mCurrentItem = mNextItem;
                    
                    mCurrentIndex ++ ;
                    
                    // With 10 items, index 7 becomes 8 and item 9 is loaded, while index 8 becomes
                    // 9 and mNextItem is set to null.
                    if(mCurrentIndex + 1 <= mAdapter.getItemCount() - 1)
                    {
                        mNextItem = mAdapter.getItem(mCurrentIndex + 1, GlGallery.this, true);
                        
                        addModel(mNextItem.getModel(), mNextItem.getDefaultTransform2d());
                        
                        float rotate = mCurrentItem.getCurrentGlTransform2d().getRotation() ;
                        
                        transform(mNextItem.getModel(),
                                mNextItem.autoFit2Screen(GlGallery.this, getNextItemScreen(rotate),rotate));
                    }
                    else
                    {
                        mNextItem = null ;
                    }
                        
                    mIsFling = false;
        
                    requestShowMoreInfo() ;
                }
            }, 1);
        }
    }

    /**
     * Receives the horizontal drag offset from onItemHorizontalDragging and moves all present
     * items by it, so the strip stays together.
     */
    private void dragItems(PointF velocity, View view)
    {
        if (mCurrentItem != null)
            mCurrentItem.doDragPic(velocity, view);
              
        if (mPrevItem != null)
            mPrevItem.doDragPic(velocity, view);

        if (mNextItem != null)
            mNextItem.doDragPic(velocity, view);
    }
    
    /**
     * The current item reacts first and decides whether the gallery reacts too; the neighbours are
     * then refitted to their screens for the current item's new rotation.
     */
    private void notifyOrientationChanged(View view, int orientation)
    {             
        boolean notify  = true;
        
        float previous  = 0.0f;
        
        float current   = 0.0f;
        
        if (mCurrentItem != null)
        {
            previous = mCurrentItem.getCurrentGlTransform2d().getRotation();
            
            notify   = mCurrentItem.onOrientationChanged(view, orientation, 1, true);
            
            current  = mCurrentItem.getCurrentGlTransform2d().getRotation();
        }
        
        if(mNextItem != null)
        {
            mNextItem.onOrientationChanged(view, current, getNextItemScreen(current), false);
        }
        if (mPrevItem != null)
        {
            mPrevItem.onOrientationChanged(view, current, getPrevItemScreen(current), false);
        }
        
        if(notify)
        {
            // A change of 90 or 270 degrees (for example 0 to 90, or 270 to 0) swaps the
            // horizontal and vertical angle windows, so drag axes follow the screen. With no
            // current item both rotations stay 0, so only the footer is hidden.
            float rate = Math.abs(previous - current) ;
            
            if (rate == 90 || rate == 270)
            {
                float min = mVerTranslateGesture.getMinAngle() ;
                
                float max = mVerTranslateGesture.getMaxAngle() ;
                
                mVerTranslateGesture.setMinAngle(mHorTranslateGesture.getMinAngle()) ;
                
                mVerTranslateGesture.setMaxAngle(mHorTranslateGesture.getMaxAngle()) ;
                
                mHorTranslateGesture.setMinAngle(min) ;
                
                mHorTranslateGesture.setMaxAngle(max) ;
            }
            
            requestHideMoreInfo();
        }
    }

    private boolean isReachedFirst()
    {
        return mPrevItem == null;
    }

    private boolean isReachedLast()
    {
        return mNextItem == null;
    }

    /**
     * Works along the screen axis that matches the item's rotation: x for 0 and 180, y otherwise,
     * with size being half of mWidth or mHeight. For rotation 0, width 1080 and velocity.x -500, a
     * center x of 300 gives 1 (forward), while a center x of 600 gives 0 (cancel).
     */
    private int getFlipDirection(PointF velocity)
    {
        GlTransform2d matrix = mCurrentItem.getCurrentGlTransform2d();
        
        // The rotation is truncated to int. Any value other than 0, 90 or 180 takes the last
        // branch below, the same as 270.
        int r0    = (int)matrix.getRotation(); 
        
        int size  = (r0 == 0 || r0 == 180)? mWidth / 2 : mHeight / 2;
        
        float sl0 = (r0 == 0 || r0 == 180)? velocity.x : velocity.y ; 
        
        float sl1 = (r0 == 0 || r0 == 180)? matrix.getCenter()[0] : matrix.getCenter()[1] ;   
    
        if((sl0 <= 0 && sl1 >= size) || (sl0 >0 && sl1 <= size))
        {
            return 0 ;
        }
        
        int direction = -1;

        if (r0 == 0)
        {
            direction = velocity.x <= 0 ? 1 : -1;
        }
        else if (r0 == 90)
        {
            direction = velocity.y >= 0 ? 1 : -1;
        }
        else if (r0 == 180)
        {   
            direction = velocity.x >= 0 ? 1 : -1; 
        }
        else
        {
            direction = velocity.y <= 0 ? 1 : -1;  
        }

        return direction;
    }
    
    /**
     * Forward always gives 1. Backward gives 3 or 5 at rotations 0 and 270, else -1 or -3, with
     * the first value of each pair used when the previous item is already absent.
     */
    private int getNextItemFlingScreen(boolean forward, float rotate)
    {
        int result = -1 ;
        
        if(forward)
        {
            result = 1 ;
        }
        else 
        {
            if(rotate == 0 || rotate == 270.0f)
            {
                result = isReachedFirst() ? 3 : 5;
            }
            else
                result = isReachedFirst() ? -1 : -3;
        }
        return result ;
    }
    
    /**
     * Backward always gives 1. Forward gives -1 or -3 at rotations 0 and 270, else 3 or 5, with
     * the first value of each pair used when the next item is already absent.
     */
    private int getPrevItemFlingScreen(boolean forward, float rotate)
    {
        int result = -1 ;
        
        if(forward)
        {
            if (rotate == 0 || rotate == 270.0f)
                result = isReachedLast() ? -1 : -3;
            else
                result = isReachedLast() ? 3 : 5;
        }
        else
        {
            result = 1 ;
        }
        return result ;
    }

    
    /**
     * Removes the neighbour, current and background models that are present; the footer is not
     * removed here.
     */
    private void release()
    {
        if(mPrevItem != null)
            removeModel(mPrevItem.getModel());
        if(mNextItem != null)
            removeModel(mNextItem.getModel()) ;
        if (mCurrentItem != null)
            removeModel(mCurrentItem.getModel());
        if(mBackgroundModel != null)
            removeModel(mBackgroundModel) ;
    }
    
    /**
     * Screen code for the current item leaving during a flip; forward and backward pick opposite
     * codes at each rotation.
     */
    private int getCurrentItemFlingScreen(boolean forward, float rotate)
    {
        int result = -1 ;
        
        if (forward)
        {
            if (rotate == 0 || rotate == 270.0f)
                result = -1 ;
            else
                result = 3 ;
        }
        else
        {
            if (rotate == 180.0f || rotate == 90.0f)
                result = -1 ;
            else
                result = 3 ;
        }
        
        return result ;
    }
    
    /**
     * Always the opposite code to getPrevItemScreen: at rotations 0 and 270 the next item gets 3
     * and the previous gets -1, and at 90 and 180 they swap.
     */
    private int getNextItemScreen(float rotate)
    {
        int result = -1 ;
        
        if(rotate == 180.0f || rotate == 90.0f)
            result = -1 ;
        else
            result = 3 ;
          
        return result ;
    }
    
    private int getPrevItemScreen(float rotate)
    {
        int result = -1 ;
        
        if(rotate == 270.0f || rotate == 0)
            result = -1 ;
        else
            result = 3 ;
        
        return result ;
    }
}
