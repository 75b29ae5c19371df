// Stands in for the vector-drawing library's PaintView: a View whose one-finger pans and taps go to the drawing
// core (while it is allowed to take touches from its parent), and which draws the core's shapes.
package altanex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import altanex.jni.GiCoreView;
import altanex.jni.GiGestureState;
import altanex.jni.GiGestureType;

public class PaintView extends View {
    final GiCoreView core = new GiCoreView(this);
    boolean gestureEnabled = true, takesTouches, painted;
    private boolean panning;
    private float downX, downY;

    public PaintView(Context context) { this(context, null); }

    public PaintView(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Version of this drawing core. */
    public static String getAndroidVersion() { return "1.0"; }

    /** This core shows no context buttons, so there is no button layout to remove. */
    public void removeCurrentButtonLayout() { }

    void cancelPan() {
        if (panning) core.onGesture(GiGestureType.kSinglePan, GiGestureState.kGestureCancel, 0, 0, 0, 0, 0);
        panning = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!takesTouches) return false;
        getParent().requestDisallowInterceptTouchEvent(true);
        if (!gestureEnabled) return true;
        switch (e.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = e.getX();
            downY = e.getY();
            panning = false;
            String cmd = core.getCommandName();
            if (cmd != null && !cmd.equals("erase") && !cmd.equals("select")) painted = true;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!panning && Math.hypot(e.getX() - downX, e.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                panning = true;
                core.onGesture(GiGestureType.kSinglePan, GiGestureState.kGestureBegan, 1, downX, downY, 0, 0);
            }
            if (panning) core.onGesture(GiGestureType.kSinglePan, GiGestureState.kGestureMoved, 1, e.getX(), e.getY(), 0, 0);
            break;
        case MotionEvent.ACTION_UP:
            if (panning) core.onGesture(GiGestureType.kSinglePan, GiGestureState.kGestureEnded, 1, e.getX(), e.getY(), 0, 0);
            else core.onGesture(GiGestureType.kSingleTap, GiGestureState.kGestureBegan, 1, e.getX(), e.getY(), 0, 0);
            panning = false;
            break;
        case MotionEvent.ACTION_CANCEL:
            cancelPan();
            break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) { core.draw(canvas); }
}
