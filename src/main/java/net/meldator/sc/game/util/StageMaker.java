package net.meldator.sc.game.util;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.meldator.sc.data.GameInfo;
import net.meldator.sc.data.ImageInfo;
import net.meldator.sc.game.unit.Background;
import net.meldator.sc.game.unit.Bomb;
import net.meldator.sc.game.unit.BoosterField;
import net.meldator.sc.game.unit.Coin;
import net.meldator.sc.game.unit.Goal;
import net.meldator.sc.game.unit.IcyCube;
import net.meldator.sc.game.unit.IcyField;
import net.meldator.sc.game.unit.Item;
import net.meldator.sc.game.unit.MagneticField;
import net.meldator.sc.game.unit.ObsFixedMoving;
import net.meldator.sc.game.unit.Obstacle;
import net.meldator.sc.game.unit.ObstacleFixed;
import net.meldator.sc.game.unit.ObstacleSensor;
import net.meldator.sc.game.unit.Stone;
import net.meldator.sc.game.unit.TinyCoin;
import net.meldator.sc.game.unit.Unit;
import net.meldator.sc.scene.GameScene.GameAreaLayer;
import net.meldator.sc.type.CoinType;
import net.meldator.sc.type.ItemType;
import net.meldator.sc.type.ObstacleType;
import net.meldator.sc.type.WallType;
import net.meldator.sc.util.Util;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

/**
 * Builds a stage from assets/stages/stage_MAIN_SUB.txt. One command per line (px, y up; units
 * are placed by their sprite's left/top):
 * length COUNT, shots N, goal CX CY R, toptrap FROM TO, btmtrap FROM TO,
 * coin COINTYPE X Y, tinycoin X Y, item ITEMTYPE X Y, obstacle LIGHT|HEAVY X Y, fixed X Y,
 * bomb X Y, icycube X Y, sensor X Y, moving X Y DX DY SECONDS, booster X Y IMPULSEX IMPULSEY,
 * icyfield X Y, magnetic push|pull X Y. "length" comes first; traps of a wall in order of x.
 */
public final class StageMaker {
    /** Thickness of the wall boxes (px): the trap openings become channels out of the field. */
    private static final float WALL_THICK = 200.0f;

    private final World world;
    private final GameAreaLayer layer;
    private final List<float[]> topTraps = new ArrayList<float[]>();
    private final List<float[]> btmTraps = new ArrayList<float[]>();
    private int shots;

    public StageMaker(World world, GameAreaLayer layer) {
        this.world = world;
        this.layer = layer;
    }

    /** Reads the current stage's file and builds it in the world and the layer. */
    public void parsing() {
        String file = "stages/stage_" + GameInfo.getMainStage() + "_" + GameInfo.getSubStage() + ".txt";
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    CCDirector.sharedDirector().getActivity().getAssets().open(file)));
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.trim().length() > 0)
                        command(line.trim().split("\\s+"));
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("Cannot read " + file, e);
        }

        float right = Background.getCount() * Background.WIDTH;
        float top = Background.TOP_WALL_Y, btm = Background.BTM_WALL_Y;
        wall(WallType.UP, solidParts(topTraps, right), top, top + WALL_THICK);
        wall(WallType.DOWN, solidParts(btmTraps, right), btm - WALL_THICK, btm);
        float[][] side = {{-WALL_THICK, 0}};
        wall(WallType.LEFT, side, -WALL_THICK, 480 + WALL_THICK);
        side = new float[][] {{right, right + WALL_THICK}};
        wall(WallType.RIGHT, side, -WALL_THICK, 480 + WALL_THICK);

        int type = GameInfo.getCharacterType();
        Stone stone = Stone.make(ImageInfo.character(type), type);
        stone.init(shots);
        stone.add(world, layer, CGPoint.ccp(100, Util.touchYToPixel(200)));
    }

    private void command(String[] a) {
        String cmd = a[0];
        if (cmd.equals("length")) {
            Background.make(Integer.parseInt(a[1])).add(layer);
        } else if (cmd.equals("shots")) {
            shots = Integer.parseInt(a[1]);
        } else if (cmd.equals("goal")) {
            Goal.make(f(a[1]), f(a[2]), f(a[3])).add(layer);
        } else if (cmd.equals("toptrap")) {
            topTraps.add(new float[] {f(a[1]), f(a[2])});
            Background.getInstance().addTopTrap(f(a[1]), f(a[2]));
        } else if (cmd.equals("btmtrap")) {
            btmTraps.add(new float[] {f(a[1]), f(a[2])});
            Background.getInstance().addBtmTrap(f(a[1]), f(a[2]));
        } else if (cmd.equals("coin")) {
            unit(new Coin(CoinType.valueOf(a[1])), a, 2);
        } else if (cmd.equals("tinycoin")) {
            unit(new TinyCoin(), a, 1);
        } else if (cmd.equals("item")) {
            unit(new Item(ItemType.valueOf(a[1])), a, 2);
        } else if (cmd.equals("obstacle")) {
            unit(new Obstacle(ObstacleType.valueOf(a[1])), a, 2);
        } else if (cmd.equals("fixed")) {
            unit(new ObstacleFixed(), a, 1);
        } else if (cmd.equals("bomb")) {
            unit(new Bomb(), a, 1);
        } else if (cmd.equals("icycube")) {
            unit(new IcyCube(), a, 1);
        } else if (cmd.equals("sensor")) {
            unit(new ObstacleSensor(), a, 1);
        } else if (cmd.equals("moving")) {
            unit(new ObsFixedMoving(f(a[3]), f(a[4]), f(a[5])), a, 1);
        } else if (cmd.equals("booster")) {
            unit(new BoosterField(f(a[3]), f(a[4])), a, 1);
        } else if (cmd.equals("icyfield")) {
            unit(new IcyField(), a, 1);
        } else if (cmd.equals("magnetic")) {
            unit(new MagneticField(a[1].equals("push")), a, 2);
        } else {
            throw new IllegalArgumentException("Unknown stage command: " + cmd);
        }
    }

    /** Places a unit with its left/top at arguments i and i + 1. */
    private void unit(Unit unit, String[] a, int i) {
        unit.add(world, layer, CGPoint.ccp(f(a[i]), f(a[i + 1])));
    }

    private static float f(String s) {
        return Float.parseFloat(s);
    }

    /** The x ranges of a wall between 0 and right that are not trap openings. */
    private static float[][] solidParts(List<float[]> traps, float right) {
        List<float[]> parts = new ArrayList<float[]>();
        float x = 0;
        for (float[] t : traps) {
            parts.add(new float[] {x, t[0]});
            x = t[1];
        }
        parts.add(new float[] {x, right});
        return parts.toArray(new float[parts.size()][]);
    }

    /** A static wall body (user data: its WallType) of boxes over the x ranges, from y0 to y1. */
    private void wall(WallType type, float[][] ranges, float y0, float y1) {
        Body body = world.createBody(new BodyDef());
        body.setUserData(type);
        for (float[] r : ranges) {
            PolygonShape box = new PolygonShape();
            box.setAsBox(Util.pixelToMeter(r[1] - r[0]) / 2, Util.pixelToMeter(y1 - y0) / 2,
                    new Vector2(Util.pixelToMeter(r[0] + r[1]) / 2, Util.pixelToMeter(y0 + y1) / 2), 0);
            FixtureDef def = new FixtureDef();
            def.shape = box;
            def.friction = 0.3f;
            def.restitution = 0.5f;
            body.createFixture(def);
            box.dispose();
        }
    }
}
