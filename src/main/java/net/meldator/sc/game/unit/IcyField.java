package net.meldator.sc.game.unit;

import com.badlogic.gdx.physics.box2d.Shape;

import net.meldator.sc.data.ImageInfo;
import net.meldator.sc.protocol.IEffect;

/**
 * An icy patch (field_icy.png, 160x120, a sensor box): the stone inside slides with a damping of
 * 0.2; its own damping comes back when it leaves.
 */
public class IcyField extends Unit implements IEffect {
    private static final float ICY_DAMPING = 0.2f;

    /** Icy fields the stone is in (they may overlap; a stage building its fields resets it): its
     * damping comes back when it leaves the last. */
    private static int inside;
    private static float savedDamping;

    private Stone stone;

    public IcyField() {
        super(new ImageInfo("field_icy", 80, 60, 160, 0, 0));
        inside = 0;
    }

    @Override
    protected Shape makeShape() {
        return makeBox();
    }

    @Override
    public void start(Stone stone) {
        this.stone = stone;
        if (inside++ == 0)
            savedDamping = stone.physicsGetDamping();
        stone.physicsSetDamping(ICY_DAMPING);
    }

    @Override
    public void stop() {
        if (--inside == 0)
            stone.physicsSetDamping(savedDamping);
    }
}
