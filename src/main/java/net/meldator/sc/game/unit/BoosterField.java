package net.meldator.sc.game.unit;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Shape;

import net.meldator.sc.data.ImageInfo;
import net.meldator.sc.protocol.IEffect;

/**
 * A booster pad (field_booster.png, 128x64, a sensor box): the stone entering it gets the impulse
 * (N s; the stone weighs about 0.9 kg, so 20 adds some 22 m/s, scaled by its power rate).
 */
public class BoosterField extends Unit implements IEffect {
    private final Vector2 impulse;

    public BoosterField(float impulseX, float impulseY) {
        super(new ImageInfo("field_booster", 64, 32, 128, 0, 0));
        impulse = new Vector2(impulseX, impulseY);
    }

    @Override
    protected Shape makeShape() {
        return makeBox();
    }

    @Override
    public void start(Stone stone) {
        stone.physLinearImpulse(impulse);
    }

    @Override
    public void stop() {
    }
}
