/*
 * Makes an immovable box. The public constructor uses the fixed-obstacle image, the protected one
 * lets subclasses such as ObsFixedMoving supply their own, and physAdd makes a static, non-sensor
 * body.
 */
package net.meldator.sc.game.unit;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;

import net.meldator.sc.data.ImageInfo;

import org.cocos2d.types.CGPoint;

/**
 * A fixed box the stone bounces off (obstacle_fixed.png, 64x64, restitution 0.5).
 */
public class ObstacleFixed extends Obstacle {
    /**
     * Shared with subclasses so that a moving log bounces the stone the same way.
     */
    protected static final float RESTITUTION = 0.5f;

    public ObstacleFixed() {
        this(new ImageInfo("obstacle_fixed", 32, 32, 64, 0, 0));
    }

    protected ObstacleFixed(ImageInfo imgInfo) {
        super(imgInfo);
    }

    @Override
    protected void physAdd(World world, Shape shape, CGPoint centre) {
        physAdd(world, shape, centre, BodyDef.BodyType.StaticBody, 1f, RESTITUTION, false);
    }
}
