package net.meldator.sc.cocos2d;

import android.view.MotionEvent;

import net.meldator.sc.R;
import net.meldator.sc.util.SoundManager;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

/**
 * The game's menu: a layer of items (its children). A down and up on the same enabled, visible
 * item plays the click sound and activates the item.
 */
public class CCMenu extends CCLayer {
    private int clickSound = R.raw.eff_button;
    /** The item under the last down. */
    private CCMenuItem pressed;

    protected CCMenu(CCMenuItem... items) {
        for (CCMenuItem item : items)
            addChild(item);
        setIsTouchEnabled(true);
    }

    public static CCMenu menu(CCMenuItem... items) { return new CCMenu(items); }
    public void setClickSound(int resid) { clickSound = resid; }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        pressed = itemAt(event);
        if (pressed != null)
            pressed.selected();
        return pressed != null;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        CCMenuItem item = pressed;
        pressed = null;
        if (item == null)
            return false;
        item.unselected();
        if (event.getActionMasked() != MotionEvent.ACTION_CANCEL && itemAt(event) == item) {
            SoundManager.playEffect(clickSound);
            item.activate();
        }
        return true;
    }

    /** The topmost enabled, visible item under the pointer (none if the menu is hidden). */
    private CCMenuItem itemAt(MotionEvent event) {
        int i = event.getActionIndex();
        CGPoint p = convertToNodeSpace(event.getX(i),
                CCDirector.sharedDirector().winSize().height - event.getY(i));
        for (int k = getChildren().size() - 1; k >= 0 && getVisible(); k--) {
            if (getChildren().get(k) instanceof CCMenuItem item && item.getVisible() && item.isEnabled()
                    && item.getBoundingBox().contains(p.x, p.y))
                return item;
        }
        return null;
    }
}
