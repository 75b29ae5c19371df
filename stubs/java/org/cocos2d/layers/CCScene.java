// Stands in for cocos2d-android's CCScene: the root node; draws its children and hands touches to its layers.
package org.cocos2d.layers;

import android.graphics.Canvas;
import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
    public static CCScene node_2() { return new CCScene(); }

    /** Draws the scene with y up from the bottom of a view of the given height. */
    public void drawIn(Canvas canvas, int viewHeight) {
        canvas.save();
        canvas.translate(0, viewHeight);
        canvas.scale(1, -1);
        visit(canvas);
        canvas.restore();
    }

    public boolean dispatchTouch(MotionEvent event) {
        boolean taken = false;
        for (CCNode c : children) {
            if (!(c instanceof CCColorLayer) || !((CCColorLayer) c).isTouchEnabled()) continue;
            taken = true;
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) ((CCColorLayer) c).ccTouchesBegan(event);
            else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) ((CCColorLayer) c).ccTouchesEnded(event);
        }
        return taken;
    }
}
