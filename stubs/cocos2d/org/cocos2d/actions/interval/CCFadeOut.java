// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.actions.interval;

/** Lowers the opacity from 255 to 0. */
public class CCFadeOut extends CCIntervalAction {
    protected CCFadeOut(float d) { super(d); }

    public static CCFadeOut action(float d) { return new CCFadeOut(d); }
    protected void update(float t) { target.setOpacity((int) (255 * (1 - t))); }
}
