// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Moves the node to a position. */
public class CCMoveTo extends CCMoveBy {
    private final float endX, endY;

    protected CCMoveTo(float d, float x, float y) {
        super(d, 0, 0);
        endX = x;
        endY = y;
    }

    public static CCMoveTo action(float d, CGPoint to) { return new CCMoveTo(d, to.x, to.y); }

    public void start(CCNode node) {
        super.start(node);
        dx = endX - startX;
        dy = endY - startY;
    }
}
