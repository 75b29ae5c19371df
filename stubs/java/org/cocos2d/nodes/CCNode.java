// Stands in for cocos2d-android's CCNode: a plain scene-graph node (position, rotation, scale, children) drawn
// on a Canvas in cocos2d's y-up coordinates; scheduled selectors run on the main looper.
package org.cocos2d.nodes;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CCNode {
    protected final List<CCNode> children = new ArrayList<CCNode>();
    private final Map<String, Runnable> timers = new HashMap<String, Runnable>();
    private Handler handler;
    private CCNode parent;
    private float x, y, rotation, scaleX = 1, scaleY = 1, anchorX, anchorY;
    private final CGSize contentSize = CGSize.make(0, 0);

    public void addChild(CCNode child) {
        if (child.parent != null) child.parent.children.remove(child);
        children.add(child);
        child.parent = this;
        CCDirector.sharedDirector().redraw();
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (child == null) return;
        if (children.remove(child)) child.parent = null;
        if (cleanup) child.cleanup();
        CCDirector.sharedDirector().redraw();
    }

    public void removeAllChildren(boolean cleanup) {
        for (CCNode c : new ArrayList<CCNode>(children)) removeChild(c, cleanup);
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        if (parent != null) parent.removeChild(this, cleanup);
        else if (cleanup) cleanup();
    }

    public void removeSelf() { removeFromParentAndCleanup(true); }

    public void setParent(CCNode parent) { this.parent = parent; }

    /** Leaving the stage stops this node's and its children's scheduled selectors. */
    public void onExit() {
        for (CCNode c : new ArrayList<CCNode>(children)) c.onExit();
        // Drops the timers for good here, whereas cocos2d only pauses them and resumes them when
        // the node enters again.
        for (String s : new ArrayList<String>(timers.keySet())) unschedule(s);
    }

    public void cleanup() { onExit(); }

    public void runAction(CCAction action) {
        action.startWithTarget(this);
        CCDirector.sharedDirector().redraw();
    }

    /** Actions end as soon as they start, so there is nothing left to stop. */
    public void stopAction(CCAction action) { }

    public void stopAllActions() { }

    /** Calls the public method {@code selector(float)} of this node every interval seconds. */
    public void schedule(final String selector, final float interval) {
        unschedule(selector);
        final Method m;
        try {
            m = getClass().getMethod(selector, float.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(selector, e);
        }
        // A zero interval becomes 1 ms here (0.5 s gives 500 ms), whereas cocos2d runs a zero
        // interval every frame.
        final long ms = Math.max(1, (long) (interval * 1000));
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        Runnable r = new Runnable() {
            public void run() {
                try {
                    // Passes the set interval rather than the time that actually passed, which is
                    // what cocos2d gives.
                    m.invoke(CCNode.this, interval);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                if (timers.get(selector) == this) handler.postDelayed(this, ms);
                CCDirector.sharedDirector().redraw();
            }
        };
        timers.put(selector, r);
        handler.postDelayed(r, ms);
    }

    public void unschedule(String selector) {
        Runnable r = timers.remove(selector);
        if (r != null) handler.removeCallbacks(r);
    }

    public void setPosition(CGPoint p) { setPosition(p.x, p.y); }

    public void setPosition(float x, float y) { this.x = x; this.y = y; }

    public CGPoint getPosition() { return CGPoint.ccp(x, y); }

    public void setAnchorPoint(float ax, float ay) { anchorX = ax; anchorY = ay; }

    public void setContentSize(float w, float h) { contentSize.width = w; contentSize.height = h; }

    public CGSize getContentSize() { return CGSize.make(contentSize.width, contentSize.height); }

    public void setRotation(float r) { rotation = r; }

    public float getRotation() { return rotation; }

    public void setScale(float s) { scaleX = s; scaleY = s; }

    public float getScale() { return scaleX; }

    public void setScaleX(float s) { scaleX = s; }

    public void setScaleY(float s) { scaleY = s; }

    /** Draws this node in its own frame: origin at its bottom-left corner, y up. */
    protected void draw(Canvas canvas) { }

    protected void visit(Canvas canvas) {
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate(-rotation);
        canvas.scale(scaleX, scaleY);
        canvas.translate(-anchorX * contentSize.width, -anchorY * contentSize.height);
        draw(canvas);
        for (CCNode c : new ArrayList<CCNode>(children)) c.visit(canvas);
        canvas.restore();
    }
}
