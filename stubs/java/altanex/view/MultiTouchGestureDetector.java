// Stands in for the vector-drawing library's gesture detector: Android's GestureDetector, with its events wrapped.
package altanex.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class MultiTouchGestureDetector {
    public interface MultiTouchGestureListener {
        boolean onDown(MultiMotionEvent e);
        void onShowPress(MultiMotionEvent e);
        boolean onSingleTapUp(MultiMotionEvent e);
        boolean onScroll(MultiMotionEvent e1, MultiMotionEvent e2, float distanceX, float distanceY);
        void onLongPress(MultiMotionEvent e);
        boolean onFling(MultiMotionEvent e1, MultiMotionEvent e2, float velocityX, float velocityY);
    }

    public interface MultiTouchDoubleTapListener {
        boolean onSingleTapConfirmed(MultiMotionEvent e);
        boolean onDoubleTap(MultiMotionEvent e);
        boolean onDoubleTapEvent(MultiMotionEvent e);
    }

    public static class MultiMotionEvent {
        private final MotionEvent event;

        MultiMotionEvent(MotionEvent event) { this.event = event; }

        public int getPointerCount() { return event == null ? 0 : event.getPointerCount(); }

        public float getX() { return event == null ? 0 : event.getX(); }

        public float getY() { return event == null ? 0 : event.getY(); }
    }

    private final GestureDetector detector;

    public MultiTouchGestureDetector(Context context, final MultiTouchGestureListener l) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            public boolean onDown(MotionEvent e) { return l.onDown(new MultiMotionEvent(e)); }
            public void onShowPress(MotionEvent e) { l.onShowPress(new MultiMotionEvent(e)); }
            public boolean onSingleTapUp(MotionEvent e) { return l.onSingleTapUp(new MultiMotionEvent(e)); }
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) { return l.onScroll(new MultiMotionEvent(e1), new MultiMotionEvent(e2), dx, dy); }
            public void onLongPress(MotionEvent e) { l.onLongPress(new MultiMotionEvent(e)); }
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) { return l.onFling(new MultiMotionEvent(e1), new MultiMotionEvent(e2), vx, vy); }
        });
        if (l instanceof MultiTouchDoubleTapListener) {
            final MultiTouchDoubleTapListener d = (MultiTouchDoubleTapListener) l;
            detector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                public boolean onSingleTapConfirmed(MotionEvent e) { return d.onSingleTapConfirmed(new MultiMotionEvent(e)); }
                public boolean onDoubleTap(MotionEvent e) { return d.onDoubleTap(new MultiMotionEvent(e)); }
                public boolean onDoubleTapEvent(MotionEvent e) { return d.onDoubleTapEvent(new MultiMotionEvent(e)); }
            });
        }
    }

    public boolean onTouchEvent(MotionEvent event) { return detector.onTouchEvent(event); }
}
