// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

/** A node showing a texture, sized as it. Anchor (0.5, 0.5). */
public class CCSprite extends CCNode {
    private CCTexture2D texture;

    protected CCSprite(CCTexture2D tex) {
        setAnchorPoint(0.5f, 0.5f);
        setTexture(tex);
    }

    /** A sprite of the PNG in assets (a missing file throws). */
    public static CCSprite sprite(String file) {
        return new CCSprite(CCTextureCache.sharedTextureCache().addImage(file));
    }

    public static CCSprite sprite(CCTexture2D tex) { return new CCSprite(tex); }

    public void setTexture(CCTexture2D tex) {
        texture = tex;
        setContentSize(tex.getContentSize().width, tex.getContentSize().height);
    }

    public CCTexture2D getTexture() { return texture; }
    /** Drawing only: no effect here. */
}
