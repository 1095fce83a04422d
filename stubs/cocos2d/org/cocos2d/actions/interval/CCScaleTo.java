// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/** Scales the node to a scale. */
public class CCScaleTo extends CCIntervalAction {
    private final float end;
    private float from;

    protected CCScaleTo(float d, float s) {
        super(d);
        end = s;
    }

    public static CCScaleTo action(float d, float s) { return new CCScaleTo(d, s); }

    public void start(CCNode node) {
        super.start(node);
        from = node.getScale();
    }

    protected void update(float t) { target.setScale(from + (end - from) * t); }
}
