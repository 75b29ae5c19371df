// Stands in for cocos2d-android's CCRotateBy: turns the node by the angle.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCRotateBy extends CCAction {
    private final float angle;

    private CCRotateBy(float angle) { this.angle = angle; }

    public static CCRotateBy action(float duration, float angle) { return new CCRotateBy(angle); }

    @Override
    public void startWithTarget(CCNode target) { target.setRotation(target.getRotation() + angle); }
}
