// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Moves the node by (dx, dy) from where it is at start. */
public class CCMoveBy extends CCIntervalAction {
    protected float dx, dy, startX, startY;

    protected CCMoveBy(float d, float dx, float dy) {
        super(d);
        this.dx = dx;
        this.dy = dy;
    }

    public static CCMoveBy action(float d, CGPoint by) { return new CCMoveBy(d, by.x, by.y); }

    public void start(CCNode node) {
        super.start(node);
        startX = node.getPosition().x;
        startY = node.getPosition().y;
    }

    protected void update(float t) { target.setPosition(startX + dx * t, startY + dy * t); }
}
