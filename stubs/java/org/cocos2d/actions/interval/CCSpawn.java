// Stands in for cocos2d-android's CCSpawn: its actions together (each sets its final state).
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;

public class CCSpawn extends CCSequence {
    private CCSpawn(CCAction[] actions) { super(actions); }

    public static CCSpawn actions(CCAction... actions) { return new CCSpawn(actions); }
}
