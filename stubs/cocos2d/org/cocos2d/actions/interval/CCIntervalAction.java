// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;

/** An action that takes time. */
public abstract class CCIntervalAction extends CCAction {
    protected CCIntervalAction(float duration) { super(duration); }
}
