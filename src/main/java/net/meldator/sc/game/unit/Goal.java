package net.meldator.sc.game.unit;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;

/**
 * The target circle. point() grades a position: -1 outside, 0 at the rim up to 20000 at the
 * centre. One instance per stage (make() replaces it).
 */
public final class Goal {
    public static final int MAX_POINT = 20000;
    /** Within this distance (px) of the centre a stop counts as the very centre. */
    private static final float CENTRE_PX = 1.0f;
    /** The steering area reaches this many radii from the centre. */
    private static final float CONTROL_RATE = 2.5f;

    private static Goal singleton;

    private final float centerX;
    private final float centerY;
    private final float radius;
    private int accurateStatus = 1;

    private Goal(float centerX, float centerY, float radius) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
    }

    public static Goal make(float centerX, float centerY, float radius) {
        singleton = new Goal(centerX, centerY, radius);
        return singleton;
    }

    public static Goal getInstance() {
        return singleton;
    }

    /** Adds the target sprite, scaled to the goal's diameter. */
    public void add(CCLayer layer) {
        CCSprite sprite = CCSprite.sprite("goal.png");
        sprite.setScale(2 * radius / sprite.getContentSize().width);
        sprite.setPosition(centerX, centerY);
        layer.addChild(sprite, 0);
    }

    public float getRadius() {
        return radius;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    /**
     * -1 outside the goal, else 20000 within CENTRE_PX of the centre, falling
     * linearly to 0 at the rim.
     */
    public int point(float x, float y) {
        float dist = distance(x, y);
        if (dist > radius) {
            accurateStatus = 1;
            return -1;
        }
        accurateStatus = 0;
        return Math.round(MAX_POINT * Math.min(1, (radius - dist) / (radius - CENTRE_PX)));
    }

    /** True within CONTROL_RATE radii of the centre, where the player may steer. */
    public boolean isControlArea(float x, float y) {
        return distance(x, y) <= CONTROL_RATE * radius;
    }

    /** 0 when the last point() was inside the goal, else 1. */
    public int getAccurateStatus() {
        return accurateStatus;
    }

    private float distance(float x, float y) {
        return (float) Math.hypot(x - centerX, y - centerY);
    }
}
