// Stands in for cocos2d-android's CCScaleTo: sets the node's final scale.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCAction {
    private final float sx, sy;

    private CCScaleTo(float sx, float sy) { this.sx = sx; this.sy = sy; }

    /**
     * The duration is ignored here, whereas cocos2d scales over that time.
     */
    public static CCScaleTo action(float duration, float s) { return new CCScaleTo(s, s); }

    public static CCScaleTo action(float duration, float sx, float sy) { return new CCScaleTo(sx, sy); }

    @Override
    public void startWithTarget(CCNode target) { target.setScaleX(sx); target.setScaleY(sy); }
}
