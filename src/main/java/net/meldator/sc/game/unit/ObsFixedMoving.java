/*
 * Moves a fixed log back and forth. The constructor builds one endless there-and-back action,
 * add() starts it on the sprite once super.add has placed the sprite and the body, and the body is
 * kinematic, so it can be moved but collisions never push it.
 */
package net.meldator.sc.game.unit;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;

import net.meldator.sc.data.ImageInfo;
import net.meldator.sc.protocol.IMovable;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.types.CGPoint;

/**
 * A moving log (obstacle_moving.png, 96x32, a kinematic box): its sprite goes by (dx, dy) and
 * back, each way in the given seconds, and GameScene.tick moves the body to the sprite.
 */
public class ObsFixedMoving extends ObstacleFixed implements IMovable {
    private final CCAction move;
    private boolean isMoving = true;

    public ObsFixedMoving(float dx, float dy, float seconds) {
        super(new ImageInfo("obstacle_moving", 48, 16, 96, 0, 0));
        // Each leg takes seconds, so a round trip takes 2 * seconds; the back leg undoes the
        // first, e.g. dx 100, dy 0 swings the sprite 100 px right and back.
        move = CCRepeatForever.action(CCSequence.actions(CCMoveBy.action(seconds, CGPoint.ccp(dx, dy)),
                CCMoveBy.action(seconds, CGPoint.ccp(-dx, -dy))));
    }

    @Override
    public void add(World world, CCLayer layer, CGPoint leftTop, int z) {
        super.add(world, layer, leftTop, z);
        // This runs after super.add because CCMoveBy moves from wherever the sprite is when the
        // action starts.
        sprite.runAction(move);
    }

    @Override
    protected void physAdd(World world, Shape shape, CGPoint centre) {
        physAdd(world, shape, centre, BodyDef.BodyType.KinematicBody, 1f, RESTITUTION, false);
    }

    @Override
    public boolean isMoving() {
        return isMoving;
    }

    @Override
    public void setIsMoving(boolean isMoving) {
        this.isMoving = isMoving;
    }
}
