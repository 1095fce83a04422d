package net.meldator.sc.game.unit;

import static net.meldator.sc.type.CharacterType.TINNY;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import net.meldator.sc.GameTestBase;
import net.meldator.sc.R;
import net.meldator.sc.sound.SoundEngine;
import net.meldator.sc.type.CoinType;
import net.meldator.sc.type.ItemType;
import net.meldator.sc.type.ObstacleType;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

/** Stage play of the units (issue 3, jobs 6-9; issue 9's items), on stage 1-1 unless said, and their rules. */
public class UnitPlayTest extends GameTestBase {
    private Stone st;

    @Override
    protected void beforeStart() {
        context().getSharedPreferences("Options", Context.MODE_PRIVATE).edit()
                .putBoolean("HelpNoAppear", true).commit();
    }

    private void start(int main, int sub, int character) {
        play(main, sub, character);
        st = Stone.getInstance();
    }

    private World world() {
        return st.physBody.getWorld();
    }

    /** Places a unit by its left/top in the running game area. */
    private <T extends Unit> T put(T unit, float x, float y) {
        unit.add(world(), (CCLayer) st.sprite.getParent(), CGPoint.ccp(x, y));
        return unit;
    }

    /** Stage 1-1 with TINNY: a straight shot to the right (it would stop near x 553) and seconds of play. */
    private void shoot(float seconds) {
        drag(124, 224, 61, 224);
        frames(seconds);
    }

    private Vector2 v() {
        return st.physicsGetVelocity().cpy();
    }

    @Test
    public void skillButtonOrLeftTapUsesTheSkillOncePerShot() {
        for (int c = 0; c < 5; c++) {
            start(0, 0, c);
            CCMenuItem button = (CCMenuItem) find("CCMenu").getChildren().get(0);
            tap(50, 35); // the skill button while READY: nothing
            drag(124, 224, 61, 240); // up and right
            frames(0.2f);
            tap(600, 300); // right of the left 40%: nothing
            assertTrue(st.isSkillUsable());
            Vector2 v = v();
            tap(c % 2 == 0 ? 50 : 300, c % 2 == 0 ? 35 : 300);
            Vector2 w = v();
            assertFalse(st.isSkillUsable());
            assertFalse(button.isEnabled());
            assertEquals(c == 1, st.isShield());
            assertEquals(c == 4, st.isHover());
            assertEquals(c == 0, w.isZero()); // quick stop
            if (c == 2) // quick turn: along +x
                assertTrue(v.y > 0 && w.y == 0 && w.x > 0);
            assertEquals(c == 3, w.len() > 2 * v.len()); // power up
            tap(100, 300);
            assertTrue(v().len() <= w.len());
        }
    }

    @Test
    public void coinsAndItemsAreCollected() throws Exception {
        start(0, 0, TINNY);
        Coin coin = put(new Coin(CoinType.GOLD), 190, 272);
        put(new Item(ItemType.SHOOTING_PLUS), 250, 276);
        put(new Item(ItemType.POW_UP), 300, 276);
        CCNode info = scene().getChildByTag(2);
        int shown = info.getChildren().size(), bodies = world().getBodyCount();
        drag(124, 224, 80, 224);
        frames(3);
        assertSame(SimpleStone.State.READY, st.getState());
        assertNull(coin.sprite.getParent());
        assertEquals(bodies - 3, world().getBodyCount());
        assertEquals(100, st.getScoreBoard(0).getCoinPoint());
        assertEquals(3, st.getLeftShooting()); // SHOOTING_PLUS: one shot back at once
        assertEquals(shown + 1, info.getChildren().size()); // POW_UP in the info bar
        tap(120, 30);
        assertEquals(shown, info.getChildren().size());
        assertEquals(1.2f, st.getCharacter().getPowerRate(), 1e-6f);
        untilStopped();
        put(new Item(ItemType.CON_UP), st.getCenterX() + 60, 276); // met while POW_UP is in use
        dragStone(-44, 0);
        untilStopped();
        assertEquals(shown + 1, info.getChildren().size());
        tap(120, 30); // the stone dropped it: no crash
        assertEquals(shown, info.getChildren().size());
    }

    /** A drag from the stone away from (tx, ty): the shot, or the steer's push, goes toward it. */
    private void aim(float tx, float ty, float length) {
        float dx = tx - st.getCenterX(), dy = ty - st.getCenterY(), l = (float) Math.hypot(dx, dy);
        dragStone(-dx / l * length, dy / l * length);
    }

    /** Steers against the stone's motion as long as it can; the number of steers. */
    private int steerAll() {
        int n = 0;
        for (; st.isControlable(); n++) {
            Vector2 along = v().nor().scl(40);
            dragStone(along.x, -along.y);
        }
        return n;
    }

    @Test
    public void randomShowsTheTypeTheStoneGotAndItsIconUsesIt() throws Exception {
        Field held = Stone.class.getDeclaredField("item");
        held.setAccessible(true);
        ItemType got = null;
        CCNode info = null;
        for (int i = 0; i < 20 && got == null; i++) { // a passive result (1 in 4) is tried again
            start(0, 8, TINNY); // RANDOM at 1721, 312, four screens on
            frames(4);
            info = scene().getChildByTag(2);
            int shown = info.getChildren().size();
            aim(1741, 292, 120);
            untilStopped();
            aim(1741, 292, 110); // over it
            untilStopped();
            got = (ItemType) held.get(st);
            assertEquals(shown + (got == null ? 0 : 1), info.getChildren().size());
        }
        CCSprite icon = (CCSprite) info.getChildren().get(info.getChildren().size() - 1);
        assertSame(CCTextureCache.sharedTextureCache().addImage(new Item(got).getItemImage()), icon.getTexture());
        tap(120, 30); // READY
        assertNull(icon.getParent());
    }

    @Test
    public void accUpShootsStraightAndTheStageGoesOn() {
        start(0, 2, TINNY); // ACC_UP at 1256, 207, just before the goal
        frames(1.5f);
        aim(1276, 187, 120);
        untilStopped();
        aim(1276, 187, 60); // over it and past the goal
        untilStopped();
        tap(120, 30); // accuracy 140 * 1.5: the rate is 0, not -14
        aim(1386, 173, 35);
        Vector2 aim = new Vector2(1386 - st.getCenterX(), 173 - st.getCenterY());
        assertEquals(aim.angleDeg(), v().angleDeg(), 0.01f);
        untilStopped();
        frames(4.2f);
        assertNotNull(find("LevelCompleteLayer"));
    }

    @Test
    public void conUpRaisesTheControlsOfTheShotItIsUsedForOnly() {
        start(0, 1, TINNY); // CON_UP at 562, 146, below the goal's control area; control rate 3
        dragStone(-90, 0);
        untilControl();
        dragStone(0, -40); // steered down over it
        untilStopped();
        tap(120, 30); // control 90 * 1.5
        aim(554, 295, 50);
        untilControl();
        assertEquals(7, steerAll());
        untilStopped();
        aim(554, 295, 50);
        untilControl();
        assertEquals(3, steerAll());
    }

    private ShadowSoundPool sounds() throws Exception {
        Field pool = SoundEngine.class.getDeclaredField("mPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(SoundEngine.sharedEngine()));
    }

    /** The y of the particle emitters in the game area. */
    private Set<Float> emitters() {
        Set<Float> ys = new HashSet<Float>();
        for (CCNode n : st.sprite.getParent().getChildren())
            if (n instanceof CCParticleSystem)
                ys.add(n.getPosition().y);
        return ys;
    }

    @Test
    public void obstaclesAndWalls() throws Exception {
        start(0, 0, TINNY);
        put(new ObstacleFixed(), 268, 288);
        sounds().clearPlayed();
        shoot(0.5f);
        assertTrue(v().x < 0); // bounced back
        assertTrue(sounds().wasResourcePlayed(R.raw.eff_hit_slow));
        for (ObstacleType t : new ObstacleType[] {ObstacleType.LIGHT, ObstacleType.HEAVY}) {
            start(0, 0, TINNY);
            Obstacle box = put(new Obstacle(t), 268, 288);
            shoot(1);
            assertTrue(box.getCenterX() > 310);
        }
        start(0, 0, TINNY);
        ObstacleSensor sensor = put(new ObstacleSensor(), 276, 280);
        ObsFixedMoving log = put(new ObsFixedMoving(0, 100, 1), 600, 150);
        shoot(0.5f);
        assertNull(sensor.sprite.getParent());
        assertTrue(st.getCenterX() > 330); // through it
        assertEquals(184, log.getCenterY(), 5); // up 100 px a second
        assertEquals(log.getCenterY(), log.physBody.getPosition().y * 32, 2);
        start(0, 0, TINNY);
        drag(124, 224, 124, 344); // up at full power
        frames(1);
        assertTrue(emitters().contains(380f) && emitters().contains(50f));
    }

    @Test
    public void bombAndIcyCube() {
        start(0, 0, TINNY);
        put(new IcyCube(), 276, 280);
        shoot(0.3f);
        assertTrue(st.isFrozen() && v().isZero());
        start(0, 0, TINNY);
        put(new Bomb(), 276, 280);
        shoot(0.3f);
        assertTrue(st.isBurned() && v().isZero());
        frames(1.5f); // pops up at the start
        assertEquals(124, st.getCenterX(), 0);
        assertSame(SimpleStone.State.READY, st.getState());
        st.init(1); // the last shot
        shoot(1.5f);
        assertNotNull(find("GameOverLayer"));
    }

    @Test
    public void fieldsActWhileTheStoneIsInside() {
        start(0, 0, TINNY);
        put(new BoosterField(20, 0), 220, 288);
        shoot(0.3f);
        assertTrue(v().x > 20);
        start(0, 0, TINNY);
        put(new IcyField(), 190, 316);
        put(new IcyField(), 370, 316); // 20 px apart: the stone touches both
        shoot(0.6f); // out of the first, in the second
        assertEquals(0.2f, st.physicsGetDamping(), 0);
        frames(0.6f); // out of both
        assertEquals(1.4f, st.physicsGetDamping(), 0);
        for (int push = 0; push < 2; push++) {
            start(0, 0, TINNY);
            put(new MagneticField(push == 0), 250, 356);
            shoot(3); // centre x 350, radius 100: the stone would stop near x 553
            float x = st.getCenterX(); // pull: held where it touches the field
            assertTrue(push == 0 ? x < 350 : Math.abs(x - 350) < 122);
            frames(1); // at rest it stays
            assertEquals(x, st.getCenterX(), 0);
        }
    }

    @Test
    public void aTrapPushesTheStoneOutAndItComesBackToTheStart() throws Exception {
        start(0, 4, TINNY); // bottom trap from x 400 to 500
        Background b = Background.getInstance();
        assertTrue(b.isBtmTrapPos(450, 71));
        assertFalse(b.isBtmTrapPos(450, 72) || b.isBtmTrapPos(399, 60) || b.isTopTrapPos(450, 370));
        frames(1.5f);
        sounds().clearPlayed();
        drag(124, 224, 59, 187); // down and right into it
        frames(1.4f);
        assertTrue(st.getCenterY() < 50);
        frames(0.6f);
        assertTrue(sounds().wasResourcePlayed(R.raw.eff_out));
        assertEquals(256, st.getCenterY(), 0);
        assertEquals(124, st.getCenterX(), 0);
        assertSame(SimpleStone.State.READY, st.getState());
    }

    @Test
    public void snowOnMainStage4AndTheExhaustFollowsTheSpeed() {
        start(0, 0, TINNY);
        assertNull(find("SnowLayer"));
        CCParticleSystem exhaust = (CCParticleSystem) st.sprite.getChildByTag(0);
        assertEquals(0.5f, exhaust.getEmissionRate(), 0);
        shoot(0.3f);
        assertEquals(Math.abs(v().x), exhaust.getEmissionRate(), 0);
        frames(3);
        assertEquals(0.5f, exhaust.getEmissionRate(), 0);
        start(3, 0, TINNY);
        CCParticleSystem snow = (CCParticleSystem) find("SnowLayer").getChildren().get(0);
        assertTrue(snow.getGravity().y < 0 && snow.getEmissionRate() > 0);
    }

    /** The sign of the x speed the field gives the stone (left of its centre) in one step. */
    private float pull(MagneticField field) {
        st.physicsSetVelocity(new Vector2());
        field.influence(st);
        world().step(1 / 60f, 8, 1);
        return Math.signum(v().x);
    }

    @Test
    public void magneticFieldActsOnlyWhileStartedAndTheStoneMoves() {
        start(0, 0, TINNY);
        st.setState(SimpleStone.State.PROGRESS);
        MagneticField field = null;
        for (int push = 0; push < 2; push++) {
            field = put(new MagneticField(push == 0), 250, 356); // centre 350, 256; the stone at 124
            assertEquals(0, pull(field), 0);
            field.start();
            assertEquals(push == 0 ? -1 : 1, pull(field), 0);
            field.stop();
            assertEquals(0, pull(field), 0);
        }
        field.start();
        st.setState(SimpleStone.State.READY); // a stone at rest stops the field
        assertEquals(0, pull(field), 0);
        assertFalse(field.getIsStarted());
    }
}
