package net.meldator.sc.game.unit;

import com.badlogic.gdx.math.Vector2;

import net.meldator.sc.data.ImageInfo;
import net.meldator.sc.protocol.IEffectOverTime;
import net.meldator.sc.util.Util;

/**
 * A magnetic field (field_magnetic_push.png / _pull.png, 200x200, a sensor circle). While the stone
 * is inside, a push field drives it out with a steady force; a pull field draws it to the centre
 * like a spring (stronger further out), so the stone can settle there.
 */
public class MagneticField extends Unit implements IEffectOverTime {
    /** Force (N) at the rim; the stone weighs about 0.9 kg. */
    private static final float STRENGTH = 20f;

    private final boolean isPush;
    private boolean isStarted = false;

    public MagneticField(boolean isPush) {
        super(new ImageInfo(isPush ? "field_magnetic_push" : "field_magnetic_pull", 100, 100, 200, 0, 0));
        this.isPush = isPush;
    }

    @Override
    public void start() {
        isStarted = true;
    }

    @Override
    public void stop() {
        isStarted = false;
    }

    @Override
    public void influence(Stone stone) {
        // A stone come to rest stops the field: it stays where it stopped (GameScene's achievements
        // look for a READY stone in a field that is not running).
        if (stone.getState() == SimpleStone.State.READY)
            isStarted = false;
        if (!isStarted)
            return;
        // From the stone to the centre, in metres.
        Vector2 toCentre = physBody.getPosition().cpy().sub(stone.physBody.getPosition());
        float distance = toCentre.len();
        if (distance == 0)
            return;
        float rim = Util.pixelToMeter(imageInfo.physWidth() / 2);
        if (isPush)
            stone.physicsForce(toCentre.scl(-STRENGTH / distance));
        else
            stone.physicsForce(toCentre.scl(STRENGTH / rim));
    }

    public boolean getIspush() {
        return isPush;
    }

    public boolean getIsStarted() {
        return isStarted;
    }
}
