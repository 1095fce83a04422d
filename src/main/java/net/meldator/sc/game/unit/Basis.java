package net.meldator.sc.game.unit;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * A sprite placed by its left/top corner (anchor (0,1)).
 */
public class Basis {
    protected CCSprite sprite;

    public Basis(String file) {
        sprite = CCSprite.sprite(file);
        sprite.setAnchorPoint(0f, 1f);
    }

    /**
     * Adds the sprite to the layer with its left/top at the point.
     */
    public void add(CCLayer layer, CGPoint leftTop) {
        sprite.setPosition(leftTop);
        layer.addChild(sprite);
    }
}
