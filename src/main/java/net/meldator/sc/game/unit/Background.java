package net.meldator.sc.game.unit;

import java.util.ArrayList;
import java.util.List;

import net.meldator.sc.data.GameInfo;
import net.meldator.sc.type.StageType;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;

/**
 * The stage floor: count screen-wide pictures side by side, the wall lines at y 380 and 50, and the
 * trap openings in them. One instance per stage (make() replaces it).
 */
public final class Background {
    public static final float WIDTH = 800.0f;
    public static final float TOP_WALL_Y = 380.0f;
    public static final float BTM_WALL_Y = 50.0f;
    private static final float TRAP_TILE = 50.0f;
    private static final int Z_ORDER = -10;

    private static Background singleton;

    private final int count;
    private final List<float[]> topTraps = new ArrayList<float[]>();
    private final List<float[]> btmTraps = new ArrayList<float[]>();
    private CCLayer layer;

    private Background(int count) {
        this.count = count;
    }

    public static Background make(int count) {
        singleton = new Background(count);
        return singleton;
    }

    public static Background getInstance() {
        return singleton;
    }

    /** Number of screen-wide pieces. */
    public static int getCount() {
        return singleton.count;
    }

    /** The farthest scroll quantity in px. */
    public static float getLength() {
        return (singleton.count - 1) * WIDTH;
    }

    /**
     * Draws the pictures (named by the main stage's StageType prefix) and the walls behind
     * everything; traps added later are drawn at once.
     */
    public void add(CCLayer layer) {
        this.layer = layer;
        String prefix = StageType.get(GameInfo.getMainStage()).prefix();
        for (int i = 0; i < count; i++) {
            CCSprite bg = CCSprite.sprite("bg_" + prefix + ".png");
            bg.setAnchorPoint(0, 0);
            bg.setPosition(i * WIDTH, 0);
            layer.addChild(bg, Z_ORDER);
            addLine("wall.png", i * WIDTH, TOP_WALL_Y, Z_ORDER + 1);
            addLine("wall.png", i * WIDTH, BTM_WALL_Y, Z_ORDER + 1);
        }
        for (float[] t : topTraps)
            drawTrap(t, TOP_WALL_Y);
        for (float[] t : btmTraps)
            drawTrap(t, BTM_WALL_Y);
    }

    /** Opens the top wall between fromX and toX (map px). */
    public void addTopTrap(float fromX, float toX) {
        addTrap(topTraps, fromX, toX, TOP_WALL_Y);
    }

    /** Opens the bottom wall between fromX and toX (map px). */
    public void addBtmTrap(float fromX, float toX) {
        addTrap(btmTraps, fromX, toX, BTM_WALL_Y);
    }

    /** True when the stone centre (x, y) is in a top opening and past the wall less a radius. */
    public boolean isTopTrapPos(float x, float y) {
        return inTrap(topTraps, x) && y > TOP_WALL_Y - Stone.getInstance().getRadius();
    }

    /** True when the stone centre (x, y) is in a bottom opening and past the wall less a radius. */
    public boolean isBtmTrapPos(float x, float y) {
        return inTrap(btmTraps, x) && y < BTM_WALL_Y + Stone.getInstance().getRadius();
    }

    private void addTrap(List<float[]> traps, float fromX, float toX, float wallY) {
        float[] t = {fromX, toX};
        traps.add(t);
        if (layer != null)
            drawTrap(t, wallY);
    }

    private static boolean inTrap(List<float[]> traps, float x) {
        for (float[] t : traps) {
            if (x >= t[0] && x <= t[1])
                return true;
        }
        return false;
    }

    /** Covers the wall line of an opening with trap tiles. */
    private void drawTrap(float[] t, float wallY) {
        for (float x = t[0]; x < t[1]; x += TRAP_TILE)
            addLine("trap.png", Math.min(x, t[1] - TRAP_TILE), wallY, Z_ORDER + 2);
    }

    private void addLine(String file, float x, float y, int z) {
        CCSprite line = CCSprite.sprite(file);
        line.setAnchorPoint(0, 0.5f);
        line.setPosition(x, y);
        layer.addChild(line, z);
    }
}
