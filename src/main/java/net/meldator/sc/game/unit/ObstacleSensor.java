package net.meldator.sc.game.unit;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;

import net.meldator.sc.data.ImageInfo;
import net.meldator.sc.protocol.IDestroyable;

import org.cocos2d.types.CGPoint;

/**
 * A fragile box (obstacle_sensor.png, 48x48, a sensor): the stone passes through and breaks it.
 */
public class ObstacleSensor extends Obstacle implements IDestroyable {
    private boolean isDestroy = false;

    public ObstacleSensor() {
        super(new ImageInfo("obstacle_sensor", 24, 24, 48, 0, 0));
    }

    @Override
    protected void physAdd(World world, Shape shape, CGPoint centre) {
        physAdd(world, shape, centre, BodyDef.BodyType.StaticBody, 1f, 0f, true);
    }

    /** Marks it for destruction (called from the contact callback). */
    @Override
    public void collision() {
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
