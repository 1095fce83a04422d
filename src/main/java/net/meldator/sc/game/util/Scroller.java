package net.meldator.sc.game.util;

import net.meldator.sc.game.unit.Background;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.types.CGPoint;

/**
 * Scrolls the game area sideways: the layer's x is -quantity, quantity in [0, Background.getLength()].
 * One instance per stage (make() replaces it).
 */
public final class Scroller {
    /** Where a followed stone stays on screen (px from the left edge). */
    private static final float FOLLOW_OFFSET = 130.0f;

    public enum State {
        STOPPED, // at rest.
        SCROLLING, // a drag is in progress.
        FOLLOWING, // keeps the flying stone in view.
        MOVING // an animated move is running.
    }

    private static Scroller singleton;

    private final CCLayer layer;
    private State state = State.STOPPED;
    private float lastX;
    private CCSequence moving;

    private Scroller(CCLayer layer) {
        this.layer = layer;
    }

    public static Scroller make(CCLayer layer) {
        singleton = new Scroller(layer);
        return singleton;
    }

    public static Scroller getInstance() {
        return singleton;
    }

    /** How far the view has scrolled to the right (px); 0 before make(). */
    public static float getQuantity() {
        return (singleton == null) ? 0 : 0 - singleton.layer.getPosition().x;
    }

    public State getState() {
        return state;
    }

    public boolean isStopped() {
        return state == State.STOPPED;
    }

    public boolean isScrollable() {
        return state == State.SCROLLING;
    }

    /** Begins a drag at touch x. */
    public void start(float x) {
        lastX = x;
        state = State.SCROLLING;
    }

    /** Moves the view by the drag since the last call: a finger moving left shows more to the right. */
    public void scroll(float x) {
        setQuantity(getQuantity() + lastX - x);
        lastX = x;
    }

    public void stop() {
        state = State.STOPPED;
    }

    /** Keeps the stone at FOLLOW_OFFSET from the left edge; cancels an animated move. */
    public void follow(float stoneCenterX) {
        cancelMove();
        state = State.FOLLOWING;
        setQuantity(stoneCenterX - FOLLOW_OFFSET);
    }

    /** Jumps to a scroll quantity. */
    public void moveAt(float quantity) {
        cancelMove();
        setQuantity(quantity);
    }

    /** Jumps to a layer x (= -quantity). */
    public void moveTo(float layerX) {
        moveAt(-layerX);
    }

    public void moveTo(float duration, float layerX) {
        moveTo(duration, layerX, 0);
    }

    /** Animates the layer to layerX after delay; MOVING until it arrives, then STOPPED. */
    public void moveTo(float duration, float layerX, float delay) {
        cancelMove();
        state = State.MOVING;
        moving = CCSequence.actions(CCDelayTime.action(delay),
                CCMoveTo.action(duration, CGPoint.ccp(0 - clamp(-layerX), 0)),
                CCCallFunc.action(this, "callback_moveTo"));
        layer.runAction(moving);
    }

    public void callback_moveTo() {
        moving = null;
        state = State.STOPPED;
    }

    private void cancelMove() {
        if (moving != null) {
            layer.stopAction(moving);
            moving = null;
            state = State.STOPPED;
        }
    }

    private void setQuantity(float quantity) {
        layer.setPosition(0 - clamp(quantity), 0);
    }

    private static float clamp(float quantity) {
        return Math.max(0, Math.min(quantity, Background.getLength()));
    }
}
