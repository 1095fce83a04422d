// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/** Turns the node to an angle (degrees). */
public class CCRotateTo extends CCIntervalAction {
    private final float end;
    private float from;

    protected CCRotateTo(float d, float angle) {
        super(d);
        end = angle;
    }

    public static CCRotateTo action(float d, float angle) { return new CCRotateTo(d, angle); }

    public void start(CCNode node) {
        super.start(node);
        from = node.getRotation();
    }

    protected void update(float t) { target.setRotation(from + (end - from) * t); }
}
