// Stands in for cocos2d-android's CCAction: an action here sets its final state on the node at once.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
    public abstract void startWithTarget(CCNode target);
}
