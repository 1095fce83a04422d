// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.actions.interval;

/** Raises the opacity from 0 to 255. */
public class CCFadeIn extends CCIntervalAction {
    protected CCFadeIn(float d) { super(d); }

    public static CCFadeIn action(float d) { return new CCFadeIn(d); }
    protected void update(float t) { target.setOpacity((int) (255 * t)); }
}
