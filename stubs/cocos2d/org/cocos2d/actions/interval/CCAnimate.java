// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;

/** Shows the frames on the sprite, evenly over the duration; restore: the old one after. */
public class CCAnimate extends CCIntervalAction {
    private final CCAnimation animation;
    private final boolean restore;
    private CCTexture2D original;

    protected CCAnimate(float d, CCAnimation animation, boolean restore) {
        super(d);
        this.animation = animation;
        this.restore = restore;
    }

    public static CCAnimate action(float d, CCAnimation animation, boolean restoreOriginalFrame) {
        return new CCAnimate(d, animation, restoreOriginalFrame);
    }

    public void start(CCNode node) {
        super.start(node);
        original = ((CCSprite) node).getTexture();
    }

    protected void update(float t) {
        List<CCTexture2D> f = animation.frames();
        ((CCSprite) target).setTexture(f.get(Math.min(f.size() - 1, (int) (t * f.size()))));
    }

    public void stop() {
        if (restore)
            ((CCSprite) target).setTexture(original);
    }
}
