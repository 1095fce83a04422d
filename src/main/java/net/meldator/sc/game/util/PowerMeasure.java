package net.meldator.sc.game.util;

import com.badlogic.gdx.math.Vector2;

import net.meldator.sc.util.Util;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * The sling: a drag from the stone gives an impulse opposite the drag, growing with the drag
 * length beyond the stone's radius up to MAX_IMPULSE at FULL_DRAG. A gauge arrow shows it.
 * Calibration: the 44 px stone weighs 0.89 kg, so MAX_IMPULSE (56 m/s) runs about 1280 px on a
 * NORMAL stage (damping 1.4), 900 px on SAND and 2240 px on ICE.
 */
public final class PowerMeasure {
    /** Largest shot impulse (N s). */
    private static final float MAX_IMPULSE = 50.0f;
    /** Drag from the stone centre (px) giving MAX_IMPULSE; the stone sits 124 px from the edge. */
    private static final float FULL_DRAG = 120.0f;

    private final float radius;
    private final Vector2 drag = new Vector2();
    private CCSprite gauge;
    private float centerX;
    private float centerY;
    private boolean measuring;

    public PowerMeasure(float stoneRadius) {
        radius = stoneRadius;
    }

    /** The largest impulse along velocity's direction (zero stays zero). */
    public static Vector2 getMaxPower(Vector2 velocity) {
        return velocity.cpy().nor().scl(MAX_IMPULSE);
    }

    /** Adds the gauge arrow (hidden until measuring) at the stone centre. */
    public void add(CCLayer layer, CGPoint position) {
        gauge = CCSprite.sprite("power_gauge.png");
        gauge.setAnchorPoint(0, 0.5f);
        gauge.setVisible(false);
        layer.addChild(gauge, 1);
        setPosition(position.x, position.y);
    }

    /** Sets the stone centre (map px). */
    public void setPosition(float x, float y) {
        centerX = x;
        centerY = y;
        gauge.setPosition(x, y);
    }

    public void start(float touchX, float touchY) {
        measuring = true;
        move(touchX, touchY);
    }

    /**
     * Updates the drag to a touch (view coordinates).
     * @return the drag length from the stone centre in px, 0 inside the stone
     */
    public float move(float touchX, float touchY) {
        drag.set(Util.touchXToPixel(touchX) - centerX, Util.touchYToPixel(touchY) - centerY);
        float rate = getRate();
        gauge.setVisible(rate > 0);
        gauge.setScale(rate);
        gauge.setRotation((float) Math.toDegrees(Math.atan2(drag.y, -drag.x)));
        return (rate > 0) ? drag.len() : 0;
    }

    public void end(float touchX, float touchY) {
        move(touchX, touchY);
        measuring = false;
        gauge.setVisible(false);
    }

    public boolean isMeasuring() {
        return measuring;
    }

    /** The shot impulse: opposite the drag, zero when the drag stays inside the stone. */
    public Vector2 getPower() {
        return drag.cpy().nor().scl(-MAX_IMPULSE * getRate());
    }

    /** The drag vector (touch - stone centre, px). */
    public Vector2 getDirection() {
        return drag.cpy();
    }

    /** 0 inside the stone, rising to 1 at FULL_DRAG. */
    private float getRate() {
        return Math.max(0, Math.min(1, (drag.len() - radius) / (FULL_DRAG - radius)));
    }
}
