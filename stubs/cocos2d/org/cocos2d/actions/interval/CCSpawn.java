// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Runs its actions together; done when all are. */
public class CCSpawn extends CCIntervalAction {
    private final CCAction[] actions;

    protected CCSpawn(CCAction[] actions) {
        // The duration is 0 here and completion comes from isDone over all actions, whereas the
        // engine's spawn lasts as long as its longest action.
        super(0);
        this.actions = actions;
    }

    public static CCSpawn actions(CCAction... actions) { return new CCSpawn(actions); }

    public void start(CCNode node) {
        super.start(node);
        for (CCAction a : actions)
            a.start(node);
    }

    public void step(float dt) {
        for (CCAction a : actions)
            if (!a.isDone())
                a.step(dt);
    }

    public boolean isDone() {
        for (CCAction a : actions)
            if (!a.isDone())
                return false;
        return true;
    }

    public void stop() {
        for (CCAction a : actions)
            a.stop();
    }
}
