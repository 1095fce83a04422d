// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.menus;

/** Cycles through its items; sized as the selected one. */
public class CCMenuItemToggle extends CCMenuItem {
    private final CCMenuItem[] items;
    private int selectedIndex;

    protected CCMenuItemToggle(Object target, String selector, CCMenuItem[] items) {
        super(target, selector);
        this.items = items;
        setSelectedIndex(0);
    }

    public static CCMenuItemToggle item(Object target, String selector, CCMenuItem... items) {
        return new CCMenuItemToggle(target, selector, items);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        setContentSize(items[index].getContentSize().width, items[index].getContentSize().height);
    }

    public int getSelectedIndex() { return selectedIndex; }

    /** Selects the next item (if enabled), then calls the selector. */
    public void activate() {
        if (isEnabled())
            setSelectedIndex((selectedIndex + 1) % items.length);
        super.activate();
    }
}
