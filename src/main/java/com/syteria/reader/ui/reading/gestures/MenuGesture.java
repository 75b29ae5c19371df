/*
 * Shows the menu when a click lands in the central region of the view. doDetect requires the
 * listener to implement the nested GestureListener and feeds events to a ClickGesture. A click
 * inside the middle third of both width and height calls onShowMenu and skipNextDetecting. After
 * each event, this gesture keeps detecting only while the click detector also does.
 */
package com.syteria.reader.ui.reading.gestures;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.core.ui.ClickGesture;
import com.syteria.core.ui.ViewGesture;

public class MenuGesture extends ViewGesture {
	public interface GestureListener extends ViewGesture.GestureListener {
		void onShowMenu();
	}
	
	private final ClickGesture mClickGesture = new ClickGesture();
	
	@Override
	protected void doRestart( View view, boolean allowNewDetection ) {
		// The click detector is also allowed a new detection when it has already stopped
		// detecting, even if the caller passes false.
		mClickGesture.restart( view, allowNewDetection || !mClickGesture.keepDetecting() );
	}

	@Override
	protected void doDetect( final View view, MotionEvent event, boolean allowNewDetection, ViewGesture.GestureListener listener ) {
		if ( !( listener instanceof MenuGesture.GestureListener ) ) {
			keepDetecting( false );
			return;
		}
		
		final MenuGesture.GestureListener menuListener = (MenuGesture.GestureListener)listener;
		
		mClickGesture.detect( view, event, allowNewDetection, new ClickGesture.GestureListener() {
			
			public void onTouchDown( View view, PointF touchPoint ) {
				
			}
			
			public void onTouchUp( View view, PointF touchPoint ) {
				
			}
			
			public void onTouchCancel( View view, PointF touchPoint ) {
				
			}

			public void onClick( ViewGesture gesture, View view, PointF touchPoint, int clickCount ) {
				// Insetting by a third on every side leaves the middle cell of a 3x3 grid. For
				// example, a 900x1200 view gives the rect (300,400)-(600,800).
				final RectF centerRect = new RectF( 0, 0, view.getWidth(), view.getHeight() );
				centerRect.inset( centerRect.width() / 3, centerRect.height() / 3 );
				if ( centerRect.contains( touchPoint.x, touchPoint.y ) ) {
					menuListener.onShowMenu();
					skipNextDetecting();
				}
			}
		} );
		
		// Once the click detector stops, this gesture also stops, even if it would otherwise
		// continue.
		keepDetecting( keepDetecting() && mClickGesture.keepDetecting() );
	}

}
