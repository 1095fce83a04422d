// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

/** Restarts its action each time it completes; never done. */
public class CCRepeatForever extends CCAction {
    private final CCIntervalAction inner;

    protected CCRepeatForever(CCIntervalAction action) {
        super(0);
        inner = action;
    }

    public static CCRepeatForever action(CCIntervalAction action) {
        return new CCRepeatForever(action);
    }

    public void start(CCNode node) {
        super.start(node);
        inner.start(node);
    }

    public void step(float dt) {
        inner.step(dt);
        if (inner.isDone()) {
            inner.stop();
            inner.start(target);
        }
    }

    public boolean isDone() { return false; }
    public void stop() { inner.stop(); }
}
