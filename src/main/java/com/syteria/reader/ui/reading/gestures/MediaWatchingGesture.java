/*
 * Turns a tap on the current reading page into a request to play embedded media. doDetect first
 * requires the listener to implement the nested GestureListener. It then ignores events while the
 * current page is not ready and otherwise feeds them to a TapGesture. On a tap, the rounded touch
 * point is hit-tested against the current page drawable. A non-negative index fetches that media's
 * info and bounds, passes them to onPlayMedia and calls skipNextDetecting(true).
 */
package com.syteria.reader.ui.reading.gestures;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.core.ui.TapGesture;
import com.syteria.core.ui.ViewGesture;
import com.syteria.kernel.QzVideoInfo;
import com.syteria.reader.ui.reading.ReadingFeature;

public class MediaWatchingGesture extends ViewGesture {
	public interface GestureListener extends ViewGesture.GestureListener {
		void onPlayMedia(QzVideoInfo video, Rect rect, int mediaIndex );
	}
	
	private final ReadingFeature mReadingFeature;
	private final TapGesture mTapGesture = new TapGesture();
	
	public MediaWatchingGesture( ReadingFeature readingFeature ) {
		mReadingFeature = readingFeature; 
	}
	
	@Override
	protected void doRestart( View view, boolean allowNewDetection ) {
		mTapGesture.restart( view, allowNewDetection );
	}

	@Override
	protected void doDetect( final View view, MotionEvent event, boolean allowNewDetection, ViewGesture.GestureListener listener ) {
		// With any other listener type there is nowhere to send onPlayMedia, so the gesture calls
		// keepDetecting(false) and returns before touching the tap detector.
		if ( !( listener instanceof MediaWatchingGesture.GestureListener ) ) {
			keepDetecting( false );
			return;
		}
		
		final MediaWatchingGesture.GestureListener mediaListener = (MediaWatchingGesture.GestureListener)listener;
		// While the page is not ready, events return early and never reach mTapGesture, so they
		// are not part of any tap.
		if ( !mReadingFeature.getCurrentPage().isReady() )
			return;
		
		mTapGesture.detect( view, event, allowNewDetection, new TapGesture.GestureListener() {
			public void onTouchDown( View view, PointF touchPoint ) {
				
			}
			
			public void onTouchUp( View view, PointF touchPoint ) {
				
			}
			
			public void onTouchCancel( View view, PointF touchPoint ) {
				
			}
			
			public void onTap( ViewGesture gesture, View view, PointF touchPoint ) {
				// Coordinates are rounded to whole pixels for the hit test, for example (10.5,
				// 3.4) becomes (11, 3).
				Point drawingPoint = new Point( Math.round( touchPoint.x ), Math.round( touchPoint.y ) );
				
				int hittedMediaIndex = mReadingFeature.getCurrentPageDrawable().hitTestMedia( drawingPoint );
				// A negative index means no media at that point, so nothing is reported and no
				// skip is requested.
				if ( hittedMediaIndex >= 0 ) {
					// The same index is used for the media info, its bounds and the listener call,
					// so all three refer to the same item.
					QzVideoInfo video = mReadingFeature.getCurrentPageDrawable().getMedia( hittedMediaIndex );
					Rect bounds = mReadingFeature.getCurrentPageDrawable().getMediaBounds( hittedMediaIndex );
					mediaListener.onPlayMedia( video, bounds, hittedMediaIndex );
					skipNextDetecting( true );
				}
			}
		} );
	}
}
