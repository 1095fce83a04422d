// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.actions.instant;

/** Calls receiver.selector(Object sender) with the running node. */
public class CCCallFuncN extends CCCallFunc {
    protected CCCallFuncN(Object receiver, String selector) { super(receiver, selector); }

    public static CCCallFuncN action(Object receiver, String selector) {
        return new CCCallFuncN(receiver, selector);
    }

    protected void update(float t) { invoke(receiver, selector, target); }
}
