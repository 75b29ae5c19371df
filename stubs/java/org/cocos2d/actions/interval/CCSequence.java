// Stands in for cocos2d-android's CCSequence: applies its actions in order.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCAction {
    private final CCAction[] actions;

    CCSequence(CCAction[] actions) { this.actions = actions; }

    public static CCSequence actions(CCAction... actions) { return new CCSequence(actions); }

    @Override
    public void startWithTarget(CCNode target) {
        // All run at once, not each after the previous one ends.
        for (CCAction a : actions) if (a != null) a.startWithTarget(target);
    }
}
