// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.menus;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.nodes.CCNode;

/** A menu entry: activating it calls target.selector(this). Anchor (0.5, 0.5). */
public class CCMenuItem extends CCNode {
    private final Object target;
    private final String selector;
    private boolean enabled = true;
    protected boolean isSelected;

    protected CCMenuItem(Object target, String selector) {
        this.target = target;
        this.selector = selector;
        setAnchorPoint(0.5f, 0.5f);
    }

    public void activate() {
        if (enabled && selector != null)
            CCCallFunc.invoke(target, selector, this);
    }

    public void selected() {
        isSelected = true;
        changed();
    }

    public void unselected() {
        isSelected = false;
        changed();
    }

    public void setIsEnabled(boolean enabled) {
        this.enabled = enabled;
        changed();
    }

    public boolean isEnabled() { return enabled; }

    /** After a state change. */
    protected void changed() { }
}
