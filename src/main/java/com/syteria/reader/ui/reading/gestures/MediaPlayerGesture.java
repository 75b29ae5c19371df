/*
 * Combines a tap detector and a scale detector over one view and forwards their results to the
 * listener given at construction. doRestart resets both sub-detectors, and doDetect passes each
 * motion event to the tap detector first and then to the scale detector. A tap calls
 * skipNextDetecting with whatever the listener's onTap returns. A scale always calls
 * skipNextDetecting(true).
 */
package com.syteria.reader.ui.reading.gestures;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.core.ui.ScaleGesture;
import com.syteria.core.ui.TapGesture;
import com.syteria.core.ui.ViewGesture;

public class MediaPlayerGesture extends ViewGesture {

	/**
	 * onTap's boolean result is used directly as the argument to skipNextDetecting.
	 */
	public interface GestureListener {
		void onTouchDown( View view, PointF touchPoint );

		void onTouchUp( View view, PointF touchPoint );
		
		boolean onTap( View view, PointF touchPoint );
		
		void onScale( View view, PointF touchPoint, float scale );
	}
	
	private GestureListener mListener;
	private TapGesture mTapGesture = new TapGesture();
	private ScaleGesture mScaleGesture = new ScaleGesture();
	
	public MediaPlayerGesture( GestureListener listener ) {
		mListener = listener;
	}
	
	/**
	 * Both sub-detectors are restarted with the same flag, so they start each new detection from
	 * matching state.
	 */
	@Override
	protected void doRestart( View view, boolean allowNewDetection ) {
		mTapGesture.restart( view, allowNewDetection );
		mScaleGesture.restart( view, allowNewDetection );
	}

	@Override
	protected void doDetect( final View view, MotionEvent event, boolean allowNewDetection, ViewGesture.GestureListener listener ) {
		mTapGesture.detect( view, event, allowNewDetection, new TapGesture.GestureListener() {
			public void onTouchDown( View view, PointF touchPoint ) {
				
			}
			
			public void onTouchUp( View view, PointF touchPoint ) {

			}
			
			public void onTouchCancel( View view, PointF touchPoint ) {
				
			}
			
			public void onTap( ViewGesture gesture, View view, PointF touchPoint ) {
				// If onTap returns false, skipNextDetecting(false) is called, so a tap that hits
				// nothing does not request a skip.
				boolean hitted = mListener.onTap( view, touchPoint );
				skipNextDetecting( hitted );
			}

		} );
		
		mScaleGesture.detect( view, event, allowNewDetection, new ScaleGesture.GestureListener() {
			
			public void onTouchDown( View view, PointF touchPoint ) {
				
			}
			
			public void onTouchUp( View view, PointF touchPoint ) {
				
			}

			public void onTouchCancel( View view, PointF touchPoint ) {
				
			}

			public void onScale( ViewGesture gesture, View view, PointF origin, float deltaScale ) {
				mListener.onScale( view, origin, deltaScale );
				
				// Unlike a tap, every reported scale step requests a skip, whatever the listener
				// does with it.
				skipNextDetecting( true );
			}
			
		} );
	}

}
