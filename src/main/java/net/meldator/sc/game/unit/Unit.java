package net.meldator.sc.game.unit;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;

import net.meldator.sc.data.ImageInfo;
import net.meldator.sc.util.Util;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.types.CGPoint;

/**
 * A sprite with a Box2D body (the user data of the body is the unit). The sprite is placed by its
 * left/top; the body centre lies physX right and physY down from it.
 */
public class Unit extends Basis {
    protected Body physBody;
    protected ImageInfo imageInfo;
    /** Run by stop(): shows the main image again at scale 1 (after a frozen/burn frame or a hit). */
    protected CCAction startAction;
    /** Run by collision(): a short hit pulse. */
    protected CCAction endAction;

    public Unit(ImageInfo imgInfo) {
        super(imgInfo.getMainName() + ".png");
        imageInfo = imgInfo;
        CCAnimation main = CCAnimation.animation("main");
        main.addFrame(imgInfo.getMainName() + ".png");
        startAction = CCSpawn.actions(CCAnimate.action(0.1f, main, false), CCScaleTo.action(0.1f, 1f));
        endAction = CCSequence.actions(CCScaleTo.action(0.05f, 1.1f), CCScaleTo.action(0.1f, 1f));
    }

    public void add(World world, CCLayer layer, CGPoint leftTop) {
        add(world, layer, leftTop, 0);
    }

    /**
     * Adds the sprite with its left/top at the point and creates the body at its centre.
     */
    public void add(World world, CCLayer layer, CGPoint leftTop, int z) {
        sprite.setPosition(leftTop);
        layer.addChild(sprite, z);
        Shape shape = makeShape();
        physAdd(world, shape, CGPoint.ccp(leftTop.x + imageInfo.physX(), leftTop.y - imageInfo.physY()));
        shape.dispose();
    }

    /** The body's shape: a circle of diameter physWidth. */
    protected Shape makeShape() {
        CircleShape shape = new CircleShape();
        shape.setRadius(Util.pixelToMeter(imageInfo.physWidth() / 2));
        return shape;
    }

    /** A box of physWidth by 2 * physY (centred in the sprite), for the box units. */
    protected Shape makeBox() {
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(Util.pixelToMeter(imageInfo.physWidth() / 2), Util.pixelToMeter(imageInfo.physY()));
        return shape;
    }

    /** Creates a static sensor body at the centre (px): the stone passes through it. */
    protected void physAdd(World world, Shape shape, CGPoint centre) {
        physAdd(world, shape, centre, BodyDef.BodyType.StaticBody, 1f, 0f, true);
    }

    /** Creates a body without rotation at the centre (px), with one fixture of friction 0.5. */
    protected void physAdd(World world, Shape shape, CGPoint centre, BodyDef.BodyType type,
            float density, float restitution, boolean isSensor) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = type;
        bodyDef.position.set(Util.pixelToMeter(centre.x), Util.pixelToMeter(centre.y));
        bodyDef.fixedRotation = true;
        physBody = world.createBody(bodyDef);
        physBody.setUserData(this);
        physSetFixture(shape, density, restitution, 0.5f, isSensor);
    }

    /** Replaces the body's fixtures by one of the shape. */
    protected void physSetFixture(Shape shape, float density, float restitution, float friction,
            boolean isSensor) {
        while (physBody.getFixtureList().size > 0) {
            physBody.destroyFixture(physBody.getFixtureList().first());
        }
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = density;
        fixtureDef.restitution = restitution;
        fixtureDef.friction = friction;
        fixtureDef.isSensor = isSensor;
        physBody.createFixture(fixtureDef);
    }

    /** Destroys the body and removes the sprite (not in a contact callback). */
    protected void physRemove() {
        physBody.getWorld().destroyBody(physBody);
        sprite.removeFromParentAndCleanup(true);
    }

    public float getX() {
        return sprite.getPosition().x;
    }

    public float getY() {
        return sprite.getPosition().y;
    }

    public float getWidth() {
        return sprite.getContentSize().width;
    }

    public float getHeight() {
        return sprite.getContentSize().height;
    }

    public float getCenterX() {
        return getX() + imageInfo.physX();
    }

    public float getCenterY() {
        return getY() - imageInfo.physY();
    }

    /** Places the sprite's left/top. */
    public void setPosition(float x, float y) {
        sprite.setPosition(x, y);
    }

    /** Places the sprite so that the body centre (px) lies at (px, py). */
    public void updatePosition(float px, float py) {
        setPosition(px - imageInfo.physX(), py + imageInfo.physY());
    }

    public void stop() {
        sprite.stopAllActions();
        sprite.runAction(startAction);
    }

    public void collision() {
        sprite.stopAllActions();
        if (endAction != null)
            sprite.runAction(endAction);
    }
}
