// Stands in for cocos2d-android's CCColorLayer: a screen-sized layer filled with its colour that can take touches.
package org.cocos2d.layers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCNode {
    private final int color;
    private boolean touchEnabled;

    protected CCColorLayer(ccColor4B c) {
        color = Color.argb(c.a, c.r, c.g, c.b);
        CGSize win = CCDirector.sharedDirector().winSize();
        setContentSize(win.width, win.height);
    }

    /**
     * Only stores the flag, whereas in cocos2d this also registers the layer with the touch
     * dispatcher.
     */
    public void setIsTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    public boolean isTouchEnabled() { return touchEnabled; }

    public boolean ccTouchesBegan(MotionEvent event) { return false; }

    public boolean ccTouchesEnded(MotionEvent event) { return false; }

    @Override
    protected void draw(Canvas canvas) {
        if (Color.alpha(color) != 0) canvas.drawColor(color);
    }
}
