// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.actions.instant;

/** Calls receiver.selector(Object sender, Object data) with the running node. */
public class CCCallFuncND extends CCCallFuncN {
    private final Object data;

    protected CCCallFuncND(Object receiver, String selector, Object data) {
        super(receiver, selector);
        this.data = data;
    }

    public static CCCallFuncND action(Object receiver, String selector, Object data) {
        return new CCCallFuncND(receiver, selector, data);
    }

    protected void update(float t) { invoke(receiver, selector, target, data); }
}
