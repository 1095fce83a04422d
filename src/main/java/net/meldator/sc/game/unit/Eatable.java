package net.meldator.sc.game.unit;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;

import net.meldator.sc.data.ImageInfo;
import net.meldator.sc.protocol.IDestroyable;

import org.cocos2d.types.CGPoint;

/**
 * A sensor the stone picks up by touching it; it then leaves the stage after the world step.
 */
public abstract class Eatable extends Unit implements IDestroyable {
    private boolean isDestroy = false;

    public Eatable(ImageInfo imgInfo) {
        super(imgInfo);
    }

    @Override
    protected void physAdd(World world, Shape shape, CGPoint centre) {
        physAdd(world, shape, centre, BodyDef.BodyType.StaticBody, 1f, 0f, true);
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
