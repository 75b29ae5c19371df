/*
 * Slides a navigation panel in from the left over the reading pages, driven by drag gestures, the
 * back icon, the back key or showNavigateView. Each move runs in three steps:
 * onBookNavigatInfoStart pins both views at their origin offsets, onBookNavigatInfo shifts them by
 * the clamped drag total, and onBookNavigatInfoEnd animates them to the open or closed end. The
 * sign of the last nonzero drag picks that end. Views move only through fill-after
 * TranslateAnimation, so layout positions never change. mNavigationShown flips only in the end
 * animation's listener, which also turns the panel's gesture detector on or off.
 */
package com.syteria.reader.ui.reading;

import android.content.res.Configuration;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.Controller;
import com.syteria.core.app.ManagedContextBase;
import com.syteria.core.ui.UiUtils;
import com.syteria.core.ui.ViewGestureDetector;
import com.syteria.reader.ReaderFeature;
import com.syteria.reader.domain.bookshelf.Annotation;
import com.syteria.reader.domain.bookshelf.Bookmark;
import com.syteria.reader.domain.bookshelf.Comment;
import com.syteria.reader.domain.document.ContentEntry;
import com.syteria.reader.ui.general.PagesView;
import com.syteria.reader.ui.reading.gestures.HorizontalTranGesture;
import com.syteria.reader.ui.reading.gestures.NavigationGesture;

import java.util.List;

public class NavigationController extends Controller implements NavigationGesture.OnBookNavigatInfoListener {
	private final ReadingFeature mReadingFeature;
	private final ReaderFeature mReaderFeature;
	private boolean mNavigationShown =false;
	private final FrameLayout mNavigationFrameView;
	private final ReadingView mReadingView;
	private final NavigationView mNavigationView;
	private final ImageView mBackView;
	
	/**
	 * Milliseconds for a slide across the full panel width; shorter slides get a share in
	 * proportion to the distance left.
	 */
	private static final int ANIM_DURATION = 500;
	
	/**
	 * Origin translations set at each gesture start: pages at 0 and panel at minus its width when
	 * closed, pages at the panel width and panel at 0 when open.
	 */
	private int mPageViewOriginOffset;
	private int mNavigateViewOriginOffset;
	/**
	 * Its sign records the direction of the last nonzero drag step: positive opens, zero or
	 * negative closes.
	 */
	private float mLastAnimOffset;
	/**
	 * Drag total since the gesture start, clamped to the range reachable from the current state.
	 */
	private int mAnimOffset;
	
	private ViewGestureDetector mGestureDetector = new ViewGestureDetector();
	
	public interface BookNavigationManagerListener {
		public void updateNavigationViewState();
	}
	
	public NavigationController(ManagedContextBase managedContext, ReadingView readingView) {
		super(managedContext);
		
		mNavigationFrameView = (FrameLayout)readingView.findViewById(R.id.reading__reading_view__navigation_frame);
		
		mReaderFeature = getContext().queryFeature(ReaderFeature.class);
		mReadingFeature = getContext().queryFeature(ReadingFeature.class);
		mReadingView = readingView;
		
		// Both gestures feed the same three callbacks, so a horizontal drag on the panel takes the
		// same path as a navigation gesture.
		mGestureDetector.pushGesture(new NavigationGesture(this));
		mGestureDetector.pushGesture(new HorizontalTranGesture(new HorizontalTranGesture.OnHorizontalTranListener() {
			
			@Override
			public void onHorizontalTranStart() {
				onBookNavigatInfoStart();
			}
			
			@Override
			public void onHorizontalTranRepeat(float x, float y) {
				
				onBookNavigatInfo(x,y);
			}
			
			@Override
			public void onHorizontalTranEnd() {
				onBookNavigatInfoEnd();
			}
		}));
		
		mGestureDetector.attach(mNavigationFrameView);
		// Stays off until the panel finishes opening; the end listener switches it with the panel
		// state.
		mGestureDetector.setIsEnabled(false);
	
		mNavigationView = new NavigationView(getActivity(), null, mReadingFeature, new NavigationView.OnCommandListener() {
			
			@Override
			public void onExportComments(List<? extends Annotation> group,
					List<ContentEntry> childList) {
			     
				
			}
			
			@Override
			public void onCommentLongClikc(List<? extends Annotation> group,
					Comment comment) {

			}
			
			@Override
			public void onChapterPurchase(int mChaptIndex) {
				
			}
			
			@Override
			public void onBookmarkLongClick(
					List<? extends Annotation> bookmarkList, Bookmark bookmark) {

				
			}
		});
		mNavigationView.setViewGestureDetector(mGestureDetector);
		// Added at index 0 so getNavigationView, which reads child 0, returns this view.
		mNavigationFrameView.addView(mNavigationView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		
		setContentView(mNavigationFrameView);
		
		mBackView = (ImageView)findViewById(R.id.reading__reading_view__navigation_back);
		mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				backToReadingView();
            }
        });
		
	}
	
	public NavigationView getNavigationView(){
		return (NavigationView)mNavigationFrameView.getChildAt(0);
	}
	
	public boolean isNavigationShowing(){
		return mNavigationShown;
	}
	
	public void backToReadingView(){
		// While the frame still holds an animation, including the fill-after one left by a drag,
		// the request is ignored; only the end listener clears it.
		if(null != mNavigationFrameView.getAnimation())
			return;
		
		// Starting resets the offsets, and forcing mLastAnimOffset negative makes the end step
		// close. From open the pages travel the full width in 500 ms; from closed the distance and
		// duration are 0.
		onBookNavigatInfoStart();
		mLastAnimOffset = -1;
		onBookNavigatInfoEnd();
	}
	
	public void showNavigateView(){
		if(null != mNavigationFrameView.getAnimation())
			return;
		
		onBookNavigatInfoStart();
		// A positive direction makes the end step open; from closed the pages travel the full
		// width in 500 ms.
		mLastAnimOffset = 1;
		onBookNavigatInfoEnd();
	}
 
	@Override
	protected void onActivityConfigurationChanged(Configuration newConfig) {
		
		// Waits for the new layout so the panel width is current, then re-pins the pages at that
		// width while the panel is open.
		UiUtils.runAfterLayout(mNavigationFrameView, new Runnable() {
			public void run() {
				
				if(mNavigationShown){
					int startX = Float.compare(mLastAnimOffset,0) <= 0? 0:mNavigationView.getWidth();
					animateView(mReadingView.getShowingPagesView(),startX,startX,0,0,0,null);
				}
								
			}
		});
	}
	
	@Override
	protected boolean onBack() {
		if (isNavigationShowing()) {
			backToReadingView();
			// Consumes the back key only while the panel is open.
			return true;
		}
		
		return false;
	}
	
	@Override
	public void onBookNavigatInfoStart() {

		// Navigation needs the normal reading mode; slide show is left as it is, and any other
		// mode is switched back.
		if(!mReadingFeature.checkReadingModeFlags(ReadingMode.FLAG_NORMAL) 
				&& !mReadingFeature.checkReadingModeFlags(ReadingMode.FLAG_SLIDE_SHOW))
			mReadingFeature.changeReadingMode(ReadingMode.FLAG_NORMAL, 0);
		
		mAnimOffset = 0;
		mLastAnimOffset = 0;
		if(!mNavigationShown){
			
			// Closed: the panel is shown and placed one width left of the screen, with the pages
			// at 0.
			mNavigationFrameView.setVisibility(View.VISIBLE);
			mNavigationView.init();
			mPageViewOriginOffset = 0;
			mNavigateViewOriginOffset = -mNavigationView.getWidth();
			
			if(mReadingFeature.inNightMode()){
				mBackView.setImageResource(R.drawable.reading__reading_view__navigation_back_night);
			}else{
				mBackView.setImageResource(R.drawable.reading__reading_view__navigation_back);
			}
			
		}else{
			
			// Open: the pages, hidden while the panel covered them, are made visible and
			// refreshed.
			mPageViewOriginOffset = mNavigationView.getWidth();
			mNavigateViewOriginOffset = 0;
			mReadingView.getShowingPagesView().setVisibility(View.VISIBLE);
			
            mReadingFeature.refreshPages();
            
		}
		
		// Zero-duration animations pin both views at their origins, replacing any earlier
		// fill-after translation.
		animateView(mReadingView.getShowingPagesView(),mPageViewOriginOffset,mPageViewOriginOffset,0,0,0,null);
		animateView(mNavigationFrameView,mNavigateViewOriginOffset,mNavigateViewOriginOffset,0,0,0,null);
		
	}

	
	@Override
	public void onBookNavigatInfo(float offset, float moveY) {
		
		mAnimOffset += offset;
		// A zero step keeps the previous direction, so pausing before release does not change
		// whether the panel opens or closes.
		mLastAnimOffset = Float.compare(offset, 0)== 0? mLastAnimOffset:offset;
		
		if(mNavigationShown){
			
			// Open allows only leftward travel down to minus the width; closed allows only
			// rightward travel up to the width. With a 400 px panel, closed, steps of 250 and 300
			// give 550, clamped to 400: pages at 400, panel at 0.
			mAnimOffset = mAnimOffset<=0? mAnimOffset:0;
			mAnimOffset = mAnimOffset<-mNavigationView.getWidth()?-mNavigationView.getWidth():mAnimOffset;
			
		}else{
			
			mAnimOffset = mAnimOffset>=0?mAnimOffset:0;
			mAnimOffset = mAnimOffset>mNavigationView.getWidth()?mNavigationView.getWidth():mAnimOffset;
		}
		
		animateView(mReadingView.getShowingPagesView(),mPageViewOriginOffset+mAnimOffset,
				mPageViewOriginOffset+mAnimOffset,0,0,0,null);
		animateView(mNavigationFrameView,mNavigateViewOriginOffset+mAnimOffset,
				mNavigateViewOriginOffset+mAnimOffset,0,0,0,null);
		
	}

	
	@Override
	public void onBookNavigatInfoEnd() { 
		 
		// Targets: closing puts the pages at 0 and the panel at minus the width; opening puts the
		// pages at the width and the panel at 0.
		int pageToX = Float.compare(mLastAnimOffset, 0)<=0? 0:mNavigationView.getWidth();
		int navigateToX = Float.compare(mLastAnimOffset, 0)<=0? -mNavigationView.getWidth():0;
		
		// Duration scales with the distance the pages still travel. With a 400 px panel, closing
		// from pages at 150 gives 150/400 of 500, 187 ms; opening from 100 gives 300/400 of 500,
		// 375 ms.
		float duringOffset = Float.compare(mLastAnimOffset, 0)<=0? mPageViewOriginOffset+mAnimOffset
				:mNavigationView.getWidth()-(mPageViewOriginOffset+mAnimOffset);
		long duringTime = (long)(duringOffset*1.0f/mNavigationView.getWidth()*ANIM_DURATION);
		
		animateView(mReadingView.getShowingPagesView(),mPageViewOriginOffset+mAnimOffset,
				pageToX,0,0,duringTime, null);
		
		animateView(mNavigationFrameView,mNavigateViewOriginOffset + mAnimOffset,
				navigateToX,0,0,duringTime, new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						
						// Clearing the frame's animation releases the guard in backToReadingView
						// and showNavigateView.
						mNavigationFrameView.clearAnimation();
						
						mNavigationShown = Float.compare(mLastAnimOffset, 0) > 0;
						
						if(mNavigationShown){
							mGestureDetector.setIsEnabled(true);
							// Pages are hidden under the open panel; on close their fill-after
							// translation is cleared so they sit at their layout position.
							mReadingView.getShowingPagesView().setVisibility(View.INVISIBLE);
							mNavigationFrameView.setVisibility(View.VISIBLE);
						}else{
							mGestureDetector.setIsEnabled(false);
							mNavigationFrameView.setVisibility(View.INVISIBLE);
							mReadingView.getShowingPagesView().setVisibility(View.VISIBLE);
							
							mReadingView.getShowingPagesView().clearAnimation();
						}
					
					}
				});
 
	}
	
	/**
	 * Fill-after keeps the view drawn at toX once the animation ends, while its layout position
	 * stays unchanged; starting a new animation replaces the one the view held.
	 */
	private void animateView(View view, float fromX, float toX, float fromY, float toY, long duration, Animation.AnimationListener animListener) {
		 
		TranslateAnimation anim = new TranslateAnimation(fromX, toX, fromY, toY);
		anim.setDuration(duration);
		anim.setFillAfter(true);
		anim.setFillEnabled(true);
		
		anim.setAnimationListener(animListener);
		
		view.startAnimation(anim);
		
	}

}
