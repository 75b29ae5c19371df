// Stands in for cocos2d-android's CCBezierTo: moves the node to the curve's end point.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CCBezierConfig;

public class CCBezierTo extends CCAction {
    private final float endX, endY;

    private CCBezierTo(CCBezierConfig c) { endX = c.endPosition.x; endY = c.endPosition.y; }

    public static CCBezierTo action_3(float duration, CCBezierConfig config) { return new CCBezierTo(config); }

    @Override
    public void startWithTarget(CCNode target) { target.setPosition(endX, endY); }
}
