// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/** Started, stepped until done, stopped. A step calls update(elapsed / duration, at most 1). */
public abstract class CCAction {
    protected CCNode target;
    private final float duration;
    private float elapsed;

    protected CCAction(float duration) { this.duration = duration; }

    public void start(CCNode node) {
        target = node;
        elapsed = -1;
    }

    public void stop() { }
    public boolean isDone() { return elapsed >= duration; }

    public void step(float dt) {
        elapsed = Math.max(elapsed, 0) + dt;
        update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
    }

    protected void update(float t) { }
}
