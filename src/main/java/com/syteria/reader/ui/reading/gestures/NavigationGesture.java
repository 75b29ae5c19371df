/*
 * Reports a multi-finger drag as book navigation through OnBookNavigatInfoListener. doRestart
 * clears the pulled-out flag and configures the translate detector with the paging touch slop and
 * a -30 to 30 angle range. In doDetect, translates are ignored until one arrives while more than
 * one pointer is down. That translate sets mPulledOut, calls holdDetecting(true) and
 * skipNextDetecting(true), and calls onBookNavigatInfoStart. Later translates forward their
 * deltas, and ACTION_UP while pulled out calls onBookNavigatInfoEnd.
 */
package com.syteria.reader.ui.reading.gestures;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.core.ui.TranslateGesture;
import com.syteria.core.ui.ViewGesture;
import com.syteria.reader.ui.general.ReaderUi;

public class NavigationGesture extends ViewGesture{
	
	private final TranslateGesture mTranslateGesture = new TranslateGesture();
	/**
	 * Stays true from the first multi-pointer translate until the next doRestart, and controls
	 * both delta forwarding and the end callback.
	 */
	private boolean mPulledOut = false;
	private OnBookNavigatInfoListener mListener = null;
	
	
	
	public interface OnBookNavigatInfoListener{
		void onBookNavigatInfo( float moveX,float moveY );
		void onBookNavigatInfoStart();
		void onBookNavigatInfoEnd();
	}
	
	public NavigationGesture( OnBookNavigatInfoListener listener ){
		this.mListener = listener;
	}
	
	
	@Override
	public void doDetect( final View view, final MotionEvent m, boolean allowNewDetection, GestureListener listener ) {
		
		mTranslateGesture.detect( view, m, allowNewDetection, new TranslateGesture.GestureListener(){

			public void onTouchDown( View view, PointF touchPoint ) {
				
			}

			public void onTouchUp( View view, PointF touchPoint ) {
				
			}

			public void onTouchCancel( View view, PointF touchPoint ) {
				
			}

			public void onTranslate( ViewGesture gesture, View view, PointF origin, PointF deltaPoint ) {
				if ( !mPulledOut ) {
					// The pointer count comes from the current event m, captured by the callback,
					// not from the translate detector.
					if ( m.getPointerCount() > 1 ) {
						mPulledOut = true;
						holdDetecting( true );
						skipNextDetecting( true );
						mListener.onBookNavigatInfoStart();
					}
					// Single-finger translates are dropped entirely, and the delta of the
					// triggering translate is not forwarded either.
					return;
				}
				mListener.onBookNavigatInfo( deltaPoint.x, deltaPoint.y );
			}
		} );
		
		// ACTION_UP arrives only when the last pointer lifts, so onBookNavigatInfoEnd fires when
		// all fingers are up.
		if( mPulledOut && m.getActionMasked() == MotionEvent.ACTION_UP ){
			mListener.onBookNavigatInfoEnd();
		}
	}



	@Override
	public void doRestart( View view, boolean allowNewDetection ) {
		mPulledOut = false;
		// As in MenuGesture, a translate detector that has stopped is given a fresh detection even
		// if the caller passes false.
		mTranslateGesture.restart( view, allowNewDetection || !mTranslateGesture.keepDetecting() );
		// The slop and angle limits are reapplied on every restart, and the slop is derived from
		// the view's context.
		mTranslateGesture.setTranslateSlop( ReaderUi.getScaledPagingTouchSlop( view.getContext() ) );//threshold to recognize a translate
		mTranslateGesture.setMinAngle( -30.0f );
		mTranslateGesture.setMaxAngle( 30.0f );
	}

}
