package net.meldator.sc.game.unit;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;

import net.meldator.sc.data.ImageInfo;
import net.meldator.sc.type.ObstacleType;

import org.cocos2d.types.CGPoint;

/**
 * A box the stone pushes: LIGHT (obstacle_light.png, 48x48, density 0.5) or HEAVY
 * (obstacle_heavy.png, 64x64, density 2.0). The sprite follows the body (GameScene.tick).
 */
public class Obstacle extends Unit {
    /** Linear damping of a pushed box, so that it slides to a stop. */
    private static final float DAMPING = 2.0f;

    private final boolean isHeavy;

    public Obstacle(ObstacleType type) {
        super(type == ObstacleType.HEAVY ? new ImageInfo("obstacle_heavy", 32, 32, 64, 0, 0)
                : new ImageInfo("obstacle_light", 24, 24, 48, 0, 0));
        isHeavy = (type == ObstacleType.HEAVY);
    }

    protected Obstacle(ImageInfo imgInfo) {
        super(imgInfo);
        isHeavy = false;
    }

    @Override
    protected Shape makeShape() {
        return makeBox();
    }

    @Override
    protected void physAdd(World world, Shape shape, CGPoint centre) {
        physAdd(world, shape, centre, BodyDef.BodyType.DynamicBody, isHeavy ? 2.0f : 0.5f, 0.2f, false);
        physBody.setLinearDamping(DAMPING);
    }
}
