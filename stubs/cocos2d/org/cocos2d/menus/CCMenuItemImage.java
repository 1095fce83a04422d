// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;

/** Sized as its normal image; its child sprite shows the image of the state. */
public class CCMenuItemImage extends CCMenuItem {
    private final CCTexture2D normal, pressed, disabled;
    private final CCSprite image;

    protected CCMenuItemImage(String normal, String selected, String disabled, Object target,
            String selector) {
        super(target, selector);
        CCTextureCache cache = CCTextureCache.sharedTextureCache();
        this.normal = cache.addImage(normal);
        pressed = cache.addImage(selected);
        this.disabled = disabled == null ? this.normal : cache.addImage(disabled);
        image = CCSprite.sprite(this.normal);
        image.setAnchorPoint(0, 0);
        addChild(image);
        setContentSize(image.getContentSize().width, image.getContentSize().height);
    }

    public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
        return new CCMenuItemImage(normal, selected, null, target, selector);
    }

    public static CCMenuItemImage item(String normal, String selected, String disabled, Object target,
            String selector) {
        return new CCMenuItemImage(normal, selected, disabled, target, selector);
    }

    protected void changed() {
        // A single child sprite swaps textures here, whereas the engine's image item keeps one
        // sprite per state and shows only that state's sprite.
        image.setTexture(!isEnabled() ? disabled : isSelected ? pressed : normal);
    }
}
