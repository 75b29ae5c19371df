// Stands in for cocos2d-android's CCRepeat: applies the action the given number of times.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeat extends CCAction {
    private final CCAction action;
    private final int times;

    private CCRepeat(CCAction action, int times) { this.action = action; this.times = times; }

    public static CCRepeat action(CCAction action, int times) { return new CCRepeat(action, times); }

    @Override
    public void startWithTarget(CCNode target) {
        for (int i = 0; i < times; i++) action.startWithTarget(target);
    }
}
