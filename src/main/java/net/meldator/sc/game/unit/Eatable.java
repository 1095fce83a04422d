package net.meldator.sc.game.unit;

import net.meldator.sc.data.ImageInfo;
import net.meldator.sc.protocol.IDestroyable;

/**
 * A sensor the stone picks up by touching it; it then leaves the stage after the world step.
 */
public abstract class Eatable extends Unit implements IDestroyable {
    private boolean isDestroy = false;

    public Eatable(ImageInfo imgInfo) {
        super(imgInfo);
    }

    /** Marks it for destruction (called from the contact callback). */
    public void acquired() {
        isDestroy = true;
    }

    @Override
    public boolean physIsDestroy() {
        return isDestroy;
    }

    @Override
    public void physDestroy() {
        physRemove();
    }
}
