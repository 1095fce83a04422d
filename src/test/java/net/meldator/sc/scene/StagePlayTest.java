/*
 * Drives GameScene levels with GameTestBase's play, tap, drag and frame helpers, then reads the
 * results back from the Stone, Goal and Scroller singletons and from layers found by name.
 * beforeStart stores the HelpNoAppear option before the activity starts. areaX takes the game area
 * layer's x as the scroll offset. number and shotsShown read a shown number by matching each digit
 * sprite's texture against the cached digit images. Shot counts and result layers are checked
 * after frames have run, because the level updates them over frames rather than at the touch.
 */
package net.meldator.sc.scene;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;

import net.meldator.sc.GameTestBase;
import net.meldator.sc.game.unit.Goal;
import net.meldator.sc.game.unit.SimpleStone.State;
import net.meldator.sc.game.unit.Stone;
import net.meldator.sc.game.util.Scroller;
import net.meldator.sc.type.CharacterType;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.junit.Test;

/** Plays GameScene through touches on the view and frames: shooting, scrolling, goal, game over, steering. */
public class StagePlayTest extends GameTestBase {
    @Override
    protected void beforeStart() {
        // Committed before the activity starts, so the game sees HelpNoAppear as true from its
        // first screen.
        context().getSharedPreferences("Options", 0).edit().putBoolean("HelpNoAppear", true).commit();
    }

    private static Stone stone() {
        return Stone.getInstance();
    }

    private static float areaX() {
        // Goes more negative as the view scrolls toward the level's far end, for example -800 at
        // the far end of a two-screen level.
        return find("GameAreaLayer").getPosition().x;
    }

    /** The value a number node shows, read from its digit sprites' textures. */
    private static int number(CCNode node, String prefix) {
        // Digits are appended in child order, and a child that matches none of 0 to 9 adds
        // nothing. The comparison is by identity, so it holds only because addImage hands back the
        // cached texture for a file already loaded. Children showing 1 then 2 give "12", which
        // parses to 12. No match at all leaves an empty string, which makes parseInt throw.
        String s = "";
        for (CCNode d : node.getChildren())
            for (int i = 0; i < 10; i++)
                if (((CCSprite) d).getTexture() == CCTextureCache.sharedTextureCache().addImage(prefix + i + ".png"))
                    s += i;
        return Integer.parseInt(s);
    }

    /** The info bar's shots left: the node holding a single number node. */
    private static int shotsShown() {
        // Takes the first child of the info layer that has exactly one child whose class is
        // exactly CCNode, not a subclass, as the shots counter; if no child matches, the test
        // fails.
        for (CCNode c : find("GameInfoLayer").getChildren())
            if (c.getChildren().size() == 1 && c.getChildren().get(0).getClass() == CCNode.class)
                return number(c.getChildren().get(0), "number_b_");
        throw new AssertionError("no shots left shown");
    }

    @Test
    public void dragAndReleaseShootsOppositeWithThePower() {
        play(0, 0, CharacterType.TINNY);
        tap(124, 224);
        // After this tap the stone must be READY with three shots, both in its own count and on
        // the info bar.
        assertEquals(State.READY, stone().getState());
        assertEquals(3, stone().getLeftShooting());
        assertEquals(3, shotsShown());
        // Pulling 63 to the left launches the stone to the right with no vertical speed, the
        // opposite of the drag.
        dragStone(-63, 0);
        Vector2 v = stone().physicsGetVelocity().cpy();
        assertTrue(v.x > 0 && v.y == 0);
        // The spent shot shows in the count and on the bar only after frames have run.
        frames(0.1f);
        assertEquals(2, stone().getLeftShooting());
        assertEquals(2, shotsShown());
        play(0, 0, CharacterType.TOMY); // power 140 against TINNY's 80
        dragStone(-63, 0);
        // 140 / 80 = 1.75, so the same drag launches TOMY 1.75 times as fast, with speed in
        // proportion to power.
        assertEquals(1.75f, stone().physicsGetVelocity().len() / v.len(), 1e-3f);
    }

    @Test
    public void viewOpensAtFarEndFollowsTheStoneAndScrollsByDrag() {
        play(0, 2, CharacterType.TINNY); // two screens long
        // The level opens scrolled to its far end, 800 to the left, and 1.3 seconds of frames
        // bring it back to 0.
        assertEquals(-800, areaX(), 0);
        frames(1.3f);
        assertEquals(0, areaX(), 0);
        dragStone(-60, 0);
        frames(0.5f);
        // While the stone flies, the area keeps the stone's centre at x 130 on screen, which means
        // an area x of 130 minus the centre.
        assertEquals(130 - stone().getCenterX(), areaX(), 1e-3f);
        untilStopped();
        frames(0.5f);
        // Once the stone has stopped, the view follows its x rather than its centre, and the
        // scroller reports stopped.
        float x = 130 - stone().getX();
        assertEquals(x, areaX(), 1e-3f);
        assertTrue(Scroller.getInstance().isStopped());
        // A drag from x 700 to 500, 200 to the left, must move the area a further 240 to the left.
        drag(700, 300, 500, 300);
        assertEquals(x - 240, areaX(), 1e-3f);
    }

    @Test
    public void stopInGoalScoresThePointAndCompletesTheLevel() {
        play(0, 0, CharacterType.TINNY);
        dragStone(-63, 0);
        untilStopped();
        // goalPointImage is the node holding the point shown for the stop.
        CCNode shown = ((GameScene.GameAreaLayer) find("GameAreaLayer")).goalPointImage;
        // The point the goal gives for the stone's resting centre must be above zero and must
        // match the point_ digits of that node, which must be attached.
        int point = Goal.getInstance().point(stone().getCenterX(), stone().getCenterY());
        assertTrue(point > 0);
        assertEquals(point, number(shown, "point_"));
        assertNotNull(shown.getParent());
        assertNull(find("LevelCompleteLayer"));
        // LevelCompleteLayer appears only after 4.2 seconds of frames.
        frames(4.2f);
        assertNotNull(find("LevelCompleteLayer"));
    }

    @Test
    public void lastShotStoppingOutsideTheGoalIsGameOver() {
        play(0, 1, CharacterType.TINNY); // three shots
        for (int i = 0; i < 3; i++) {
            assertNull(find("GameOverLayer"));
            // Straight vertical drags of 30, then -30, then 30. After each stop, 0.4 seconds of
            // frames pass before the next shot, and GameOverLayer must stay absent until all three
            // shots are spent.
            dragStone(0, i == 1 ? -30 : 30);
            untilStopped();
            frames(0.4f);
        }
        assertNotNull(find("GameOverLayer"));
        assertNull(find("LevelCompleteLayer"));
    }

    @Test
    public void stoneIsSteeredInTheControlAreaAsOftenAsItsControlRate() {
        play(0, 0, CharacterType.TINNY); // control rate 3
        dragStone(-63, 0);
        untilControl();
        for (int left = 3; left > 0; left--) {
            assertTrue(stone().isControlable());
            float dy = left % 2 == 1 ? 40 : -40; // down re-aims up, up re-aims down
            dragStone(0, dy);
            // Each steering drag uses one control and turns the vertical velocity to the sign of
            // the drag; for example, a drag of 40 gives a positive y speed.
            assertEquals(left - 1, stone().getLeftControl());
            assertTrue(stone().physicsGetVelocity().y * dy > 0);
        }
        // Steering leaves the shot count where the launch put it.
        assertEquals(2, stone().getLeftShooting());
        // One more frame after the last control: the stone stays in CONTROL but can no longer be
        // steered, and a further drag leaves its velocity exactly as it was.
        frames(0.016f);
        assertEquals(State.CONTROL, stone().getState());
        assertFalse(stone().isControlable());
        Vector2 v = stone().physicsGetVelocity().cpy();
        dragStone(0, 40);
        assertEquals(v, stone().physicsGetVelocity());
    }
}
