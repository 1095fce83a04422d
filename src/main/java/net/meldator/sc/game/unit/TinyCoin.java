package net.meldator.sc.game.unit;

import com.badlogic.gdx.physics.box2d.Shape;

import net.meldator.sc.type.CoinType;

/**
 * A tiny box (coin_tiny_box.png, 24x24) the stone smashes on its way: a TINY_BOX coin.
 */
public class TinyCoin extends Coin {
    public TinyCoin() {
        super(CoinType.TINY_BOX);
    }

    @Override
    protected Shape makeShape() {
        return makeBox();
    }
}
