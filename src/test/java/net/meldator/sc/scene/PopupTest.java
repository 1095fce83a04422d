/*
 * Drives GameScene only through taps, drags, back presses and frames on the running scene. It then
 * checks the popup under tag 4, the Options and Achievement preferences, the static retry count
 * and the sound pool. Helpers find a menu item by its selector name through reflection and turn
 * the item's centre into view coordinates, with y counted from the top of a 480 high view. Shots
 * are aimed from the stone's on-screen spot in the game area under tag 0. Cases that need no help
 * popup set HelpNoAppear before playing.
 */
package net.meldator.sc.scene;

import static org.junit.Assert.*;
import static net.meldator.sc.type.CharacterType.TINNY;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.SoundPool;
import android.view.MotionEvent;
import java.lang.reflect.Field;
import net.meldator.sc.GameTestBase;
import net.meldator.sc.R;
import net.meldator.sc.data.GameInfo;
import net.meldator.sc.game.unit.Stone;
import net.meldator.sc.sound.SoundEngine;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.junit.Test;

/** Popups, help, tutorial and menus of GameScene, through taps on the running scene. */
public class PopupTest extends GameTestBase {
    static SharedPreferences prefs(String name) { return context().getSharedPreferences(name, 0); }

    /**
     * Returns the simple class name of the node under tag 4, where the shown popup sits, or null
     * when none is shown.
     */
    static String pop() {
        CCNode n = scene().getChildByTag(4);
        return n == null ? null : n.getClass().getSimpleName();
    }

    /** The menu item in the scene whose selector is sel. */
    static CCMenuItem item(CCNode n, String sel) throws Exception {
        // selector is private to CCMenuItem, so it is read by reflection; the search goes depth
        // first and returns the first match, or null.
        Field f = CCMenuItem.class.getDeclaredField("selector");
        f.setAccessible(true);
        if (n instanceof CCMenuItem && sel.equals(f.get(n))) return (CCMenuItem) n;
        for (CCNode c : n.getChildren()) {
            CCMenuItem i = item(c, sel);
            if (i != null) return i;
        }
        return null;
    }

    /** The view point of the centre of the item with this selector. */
    static CGPoint at(String sel) throws Exception {
        CCMenuItem i = item(scene(), sel);
        CGRect b = i.getBoundingBox();
        CGPoint p = i.getParent().convertToWorldSpace(b.origin.x + b.size.width / 2, b.origin.y + b.size.height / 2);
        // Scene y grows upward while touches count from the top, so y is flipped against a 480
        // high view.
        return CGPoint.ccp(p.x, 480 - p.y);
    }

    void press(String sel) throws Exception {
        CGPoint p = at(sel);
        tap(p.x, p.y);
    }

    /** A shot dragged dx px left from the stone's centre on screen. */
    void shoot(float dx) {
        Stone s = Stone.getInstance();
        // The stone's centre is in the game area's own space, so it is converted to world space
        // before y is flipped.
        CGPoint p = scene().getChildByTag(0).convertToWorldSpace(s.getCenterX(), s.getCenterY());
        drag(p.x, 480 - p.y, p.x - dx, 480 - p.y);
    }

    static void noHelp() { prefs("Options").edit().putBoolean("HelpNoAppear", true).commit(); }

    static SoundPool pool() throws Exception {
        // mPool is private to SoundEngine; the shadow of this pool records which sound resources
        // were played.
        Field f = SoundEngine.class.getDeclaredField("mPool");
        f.setAccessible(true);
        return (SoundPool) f.get(SoundEngine.sharedEngine());
    }

    @Test
    public void pauseStopsResumesTogglesRetriesAndQuits() throws Exception {
        play(0, 1, TINNY);
        Stone s = Stone.getInstance();
        shoot(63);
        frames(0.2f);
        press("menuPauseBtnCallback");
        float x = s.getCenterX();
        frames(0.5f);
        assertEquals("PauseLayer", pop());
        assertTrue(CCDirector.sharedDirector().isPaused());
        // While the director is paused, half a second of frames leaves the stone where it was.
        assertEquals(x, s.getCenterX(), 0);
        press("menuBtnResumeCallback");
        frames(0.2f);
        assertNull(pop());
        assertTrue(s.getCenterX() > x);

        // Opens the pause popup again, whose vibrate and sound toggles are then switched off and
        // saved.
        assertTrue(back());
        press("menuBtnVibrateCallback");
        press("menuBtnSoundCallback");
        assertFalse(prefs("Options").getBoolean("Vibrate", true));
        assertFalse(prefs("Options").getBoolean("Sound", true));
        // Closing and reopening the popup shows that both toggles keep index 1, matching the false
        // values just saved.
        back();
        back();
        assertEquals(1, ((CCMenuItemToggle) item(scene(), "menuBtnVibrateCallback")).getSelectedIndex());
        assertEquals(1, ((CCMenuItemToggle) item(scene(), "menuBtnSoundCallback")).getSelectedIndex());
        press("menuBtnHelpCallback");
        assertEquals("HelpLayer", pop());
        back();

        // retryCnt is static and carries over between cases, so it is reset; only the tenth retry
        // in a row sets STRONG_SPIRIT.
        GameScene.PopupLayer.retryCnt = 0;
        for (int i = 1; i <= 10; i++) {
            CCNode area = scene().getChildByTag(0);
            back();
            press("menuBtnRetryCallback");
            // Each retry replaces the game area node under tag 0.
            assertNotSame(area, scene().getChildByTag(0));
            assertEquals(i == 10, prefs("Achievement").getBoolean("STRONG_SPIRIT", false));
        }
        back();
        press("menuBtnQuitCallback");
        assertNotNull(find("StageLayer"));
    }

    @Test
    public void helpScrollsFollowsDragClosesAndRemembersNoAppear() throws Exception {
        play(0, 0, TINNY);
        assertEquals("HelpLayer", pop());
        CCNode h = find("HelpScrollLayer");
        float y = h.getPosition().y;
        frames(1);
        // The help text scrolls up by itself, more than 30 in one second.
        assertTrue(h.getPosition().y > y + 30);
        y = h.getPosition().y;
        drag(400, 200, 400, 240);
        // Dragging 40 px down the screen lowers the layer by 80, twice the drag distance.
        assertEquals(y - 80, h.getPosition().y, 0.01);
        press("noAppearBtnCallback");
        assertTrue(prefs("Options").getBoolean("HelpNoAppear", false));
        press("helpOkBtnCallback");
        assertNull(pop());

        // With HelpNoAppear saved, a new play shows no help; help opened from the pause menu
        // closes on back and leaves the director running.
        play(0, 0, TINNY);
        assertNull(pop());
        back();
        press("menuBtnHelpCallback");
        assertTrue(back());
        assertNull(pop());
        assertFalse(CCDirector.sharedDirector().isPaused());
    }

    @Test
    public void gameOverRetriesThenQuits() throws Exception {
        noHelp();
        GameScene.PopupLayer.retryCnt = 0;
        play(0, 0, TINNY);
        // The first pass retries after game over and the second quits; both replace the game area,
        // quitting returns to the stage select, and retryCnt ends at 0.
        for (String button : new String[] {"menuBtnRetryCallback", "menuBtnQuitCallback"}) {
            for (int i = 0; i < 3; i++) {
                shoot(30);
                frames(3);
            }
            assertEquals("GameOverLayer", pop());
            CCNode area = scene().getChildByTag(0);
            press(button);
            assertNotSame(area, scene().getChildByTag(0));
            assertNull(pop());
        }
        assertEquals(0, GameScene.PopupLayer.retryCnt);
        assertNotNull(find("StageLayer"));
    }

    @Test
    public void levelCompleteGoesToTheNextSubStage() throws Exception {
        noHelp();
        // A nonzero count shows that going on to the next sub stage resets it.
        GameScene.PopupLayer.retryCnt = 3;
        play(0, 0, TINNY);
        shoot(63);
        // A 63 px pull from the start of stage 1-1 is expected to complete it within eight seconds
        // of frames.
        frames(8);
        assertEquals("LevelCompleteLayer", pop());
        press("menuBtnNextLevelCallback");
        assertEquals(1, GameInfo.getSubStage());
        assertNotNull(scene().getChildByTag(0));
        assertNull(pop());
        assertEquals(0, GameScene.PopupLayer.retryCnt);
    }

    @Test
    public void tutorialHintsComeAndGoOnStageOneOnly() throws Exception {
        noHelp();
        play(0, 0, TINNY);
        assertNull(pop());
        // Tag 3 holds the tutorial hints, only on the first sub stage; the shot hint goes on
        // shooting and a skill hint replaces it.
        CCNode t = scene().getChildByTag(3);
        CCNode shootHint = t.getChildren().get(0);
        assertEquals(1, t.getChildren().size());
        shoot(63);
        assertNull(shootHint.getParent());
        CCNode skillHint = t.getChildren().get(0);
        frames(1.5f);
        assertEquals(2, t.getChildren().size());
        press("menuSkillBtnCallback");
        assertNull(skillHint.getParent());
        assertEquals(1, t.getChildren().size());
        // The remaining hint leaves by itself within five more seconds.
        frames(5);
        assertEquals(0, t.getChildren().size());

        play(0, 1, TINNY);
        assertNull(scene().getChildByTag(3));
    }

    @Test
    public void disabledItemDoesNothingAndInfoBarClicks() throws Exception {
        play(0, 1, TINNY);
        // Before a shot the skill button plays eff_pause; once the skill is used the button is
        // disabled and silent, while pause still plays it.
        shadowOf(pool()).clearPlayed();
        press("menuSkillBtnCallback");
        assertTrue(shadowOf(pool()).wasResourcePlayed(R.raw.eff_pause));
        shoot(63);
        frames(0.3f);
        press("menuSkillBtnCallback");
        assertFalse(item(scene(), "menuSkillBtnCallback").isEnabled());
        shadowOf(pool()).clearPlayed();
        press("menuSkillBtnCallback");
        assertFalse(shadowOf(pool()).wasResourcePlayed(R.raw.eff_pause));
        press("menuPauseBtnCallback");
        assertTrue(shadowOf(pool()).wasResourcePlayed(R.raw.eff_pause));
        assertEquals("PauseLayer", pop());
    }

    @Test
    public void menuActsOnlyOnUpOverTheDownItemWhenShownAndTouchable() throws Exception {
        play(0, 1, TINNY);
        back();
        CGPoint resume = at("menuBtnResumeCallback"), quit = at("menuBtnQuitCallback");
        // A press acts only when down and up fall on the same item: down on resume with up on
        // quit, or down then cancel, leaves the pause popup open.
        touch(MotionEvent.ACTION_DOWN, resume.x, resume.y);
        touch(MotionEvent.ACTION_UP, quit.x, quit.y);
        touch(MotionEvent.ACTION_DOWN, resume.x, resume.y);
        touch(MotionEvent.ACTION_CANCEL, resume.x, resume.y);
        assertEquals("PauseLayer", pop());
        assertNull(find("StageLayer"));
        // With the pause popup shown, the pause button underneath adds nothing and the scene keeps
        // three children.
        press("menuPauseBtnCallback");
        assertEquals(3, scene().getChildren().size());
        // Neither help nor its no-appear button acts here, so HelpNoAppear is never stored.
        press("menuBtnHelpCallback");
        press("noAppearBtnCallback");
        assertFalse(prefs("Options").contains("HelpNoAppear"));
    }
}
