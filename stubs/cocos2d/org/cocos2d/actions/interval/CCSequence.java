// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Runs its actions in turn; the next starts (stepped by 0) in the frame the previous ends. */
public class CCSequence extends CCIntervalAction {
    private final CCAction[] actions;
    private int index;

    protected CCSequence(CCAction[] actions) {
        super(0);
        this.actions = actions;
    }

    public static CCSequence actions(CCAction... actions) { return new CCSequence(actions); }

    public void start(CCNode node) {
        super.start(node);
        index = 0;
        actions[0].start(node);
    }

    public void step(float dt) {
        while (index < actions.length) {
            actions[index].step(dt);
            if (!actions[index].isDone())
                return;
            actions[index].stop();
            if (++index < actions.length)
                actions[index].start(target);
            dt = 0;
        }
    }

    public boolean isDone() { return index >= actions.length; }

    public void stop() {
        if (index < actions.length)
            actions[index].stop();
    }
}
