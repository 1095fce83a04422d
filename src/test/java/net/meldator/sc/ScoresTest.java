/*
 * Plays the stage select, the level-complete and mission popups, achievements and the info bar
 * through the running game. Stored scores are written straight into the "Score" preferences before
 * a scene opens. Results are read back from preferences, from the scene's node tree and from
 * Robolectric's MediaPlayer shadows. Helpers recognise a sprite by its texture, read shown numbers
 * digit by digit and tap the popups' button row.
 */
package net.meldator.sc;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import net.meldator.sc.data.*;
import net.meldator.sc.game.util.ScoreBoard;
import net.meldator.sc.scene.GameScene.GameAreaLayer;
import net.meldator.sc.scene.StageScene;
import net.meldator.sc.type.CharacterType;

import org.cocos2d.nodes.*;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Scores, unlocks, achievements, the stage select and the info bar (issue 4). */
public class ScoresTest extends GameTestBase {
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Override
    protected void beforeStart() {
        // Each media source gets a duration of 1 << 30 ms and no preparation delay, so no BGM
        // reaches its end during a test.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1 << 30, 0));
        // Shadows are recorded in creation order, so the last one belongs to the BGM that was
        // started most recently.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
        // Starts as playing so that stageSelectOpensStagesAndCharacters can see the stage select
        // set it back to false.
        GameInfo.setPlaying(true);
        prefs("Options").edit().putBoolean("HelpNoAppear", true).commit();
    }

    private static SharedPreferences prefs(String name) {
        return context().getSharedPreferences(name, 0);
    }

    private static void score(int main, int sub, int score) {
        prefs("Score").edit().putInt("stage_" + main + "_" + sub, score).commit();
    }

    private static boolean has(CCNode node, String file) {
        // The cache returns one texture per file, so the sprite's texture is identical to the
        // cache's only when the sprite was made from that file.
        if (node instanceof CCSprite s && s.getTexture() == CCTextureCache.sharedTextureCache().addImage(file))
            return true;
        for (CCNode child : node.getChildren())
            if (has(child, file))
                return true;
        return false;
    }

    /** The digits a number node shows (number_b_ or number_s_ sprites, also nested). */
    private static String digits(CCNode node) {
        StringBuilder sb = new StringBuilder();
        for (CCNode child : node.getChildren()) {
            // Nested non-sprite nodes are read recursively, and each sprite adds the digit whose
            // big or small image it shows; sprites showing 1, 2 and 3 read as "123".
            if (!(child instanceof CCSprite))
                sb.append(digits(child));
            else
                for (int d = 0; d < 10; d++)
                    if (has(child, "number_b_" + d + ".png") || has(child, "number_s_" + d + ".png"))
                        sb.append(d);
        }
        return sb.toString();
    }

    /** The numbers shown by the plain-node children of a layer, in order. */
    private static List<String> numbers(CCNode layer) {
        List<String> list = new ArrayList<>();
        for (CCNode child : layer.getChildren())
            if (child.getClass() == CCNode.class)
                list.add(digits(child));
        return list;
    }

    private void assertBgm(int resid) {
        ShadowMediaPlayer p = players.get(players.size() - 1);
        assertEquals(resid, p.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, p.getState());
    }

    /** A straight TINNY shot from the start (on 1-1 it stops in the goal: the popup opens ~7.5 s later). */
    private void shoot(int main, int sub, float seconds) {
        play(main, sub, CharacterType.TINNY);
        drag(124, 224, 61, 224);
        frames(seconds);
    }

    /** Opens the level-complete popup of the stage for this goal point. */
    private static CCNode clear(int main, int sub, int goalPoint) {
        play(main, sub, CharacterType.TINNY);
        ((GameAreaLayer) find("GameAreaLayer")).levelComplete(goalPoint);
        return find("LevelCompleteLayer");
    }

    /** The popups' retry, quit and next buttons: a row at view y 300..350 from x 330, 100 px each. */
    private static final int RETRY = 380, QUIT = 480, NEXT = 580;

    private void tap(int button) {
        tap(button, 325);
    }

    private static String medal(int grade) {
        return "game_levelcomplete_" + new String[] {"bronze", "silver", "gold"}[grade] + ".png";
    }

    @Test
    public void stageSelectOpensStagesAndCharacters() {
        score(0, 0, 20000);
        CCDirector.sharedDirector().replaceScene(StageScene.getScene());
        assertBgm(R.raw.bgm_select);
        assertFalse(GameInfo.isPlaying());
        // A total of 20000 is below the 40000 that scoreRules shows opens main stage 2, so the
        // lock only clicks.
        tap(240, 220); // main stage 2: locked
        tap(240, 150); // where sub-stage 2 would be
        assertNull(find("GameAreaLayer"));
        // 20000 opens TOMY but not the next character, whose threshold lies above 69999.
        tap(400, 420); // STUPY: locked
        assertEquals(CharacterType.CONY, GameInfo.getCharacterType());
        tap(240, 420); // TOMY
        tap(80, 220);
        tap(240, 150);
        assertNotNull(find("GameAreaLayer"));
        assertEquals(List.of(0, 1, CharacterType.TOMY),
                List.of(GameInfo.getMainStage(), GameInfo.getSubStage(), GameInfo.getCharacterType()));
        assertBgm(R.raw.bgm_stage1);
        assertTrue(GameInfo.isPlaying());
    }

    @Test
    public void levelCompleteShowsAndKeepsTheScore() {
        score(0, 0, 1);
        shoot(0, 0, 8);
        CCNode lc = find("LevelCompleteLayer");
        List<String> shown = numbers(lc);
        int goal = Integer.parseInt(shown.get(0));
        // Read in order: the goal point, 0 coin points, 2 shots left, 2000 for the shots left, and
        // the goal point plus 2000 as the stage score.
        assertEquals(List.of("" + goal, "0", "2", "2000", "" + (goal + 2000)), shown);
        // The stored score of 1 is beaten, so the "new" mark shows.
        assertTrue(has(lc, "game_levelcomplete_new.png"));
        assertTrue(has(lc, medal(GameScore.calculateGrade(goal))));
        restart();
        // After the restart, the first number on the stage select is the total, and it equals the
        // only stored stage score.
        assertEquals("" + (goal + 2000), numbers(find("StageLayer")).get(0));
        assertEquals(goal + 2000, prefs("Score").getInt("stage_0_0", 0));
    }

    @Test
    public void scoreRules() {
        score(0, 0, 50000);
        CCNode lc = clear(0, 0, 5000);
        // A goal point of 5000 does not beat the stored 50000, so there is no "new" mark, and the
        // gold medal follows the kept score, not the silver that 5000 alone would earn.
        assertFalse(has(lc, "game_levelcomplete_new.png"));
        assertTrue(has(lc, medal(2)));
        assertFalse(has(lc, medal(1)));
        assertEquals(50000, GameScore.getStageScore(0, 0));
        assertEquals(-1, GameScore.getStageGrade(1, 0));
        GameScore.setStageScore(1, 0, 0);
        assertEquals(0, GameScore.getStageGrade(1, 0));
        GameScore.setStageScore(1, 0, 5000);
        // The lower 3000 does not replace 5000, so the total is 50000 + 5000 = 55000.
        GameScore.setStageScore(1, 0, 3000);
        assertEquals(55000, GameScore.getTotalScore());
        // Grade bands: below 5000 gives 0, 5000 to 9999 gives 1, and 10000 or more gives 2.
        assertEquals(List.of(0, 0, 1, 1, 2), List.of(GameScore.calculateGrade(0), GameScore.calculateGrade(4999),
                GameScore.calculateGrade(5000), GameScore.calculateGrade(9999), GameScore.calculateGrade(10000)));
        ScoreBoard b = new ScoreBoard.Builder(700).gold(1).silver(1).bronze(1).tenCoin(1).tinyCoin(1).con(1)
                .leftShooting(2).build();
        // One of each coin gives 1185 coin points, and 2 shots left give 2000, so the stage score
        // is 700 + 1185 + 2000 = 3885.
        assertEquals(List.of(700, 1185, 2, 2000, 3885), List.of(b.getGoalPoint(), b.getCoinPoint(),
                b.getLeftShooting(), b.getLeftShootingPoint(), b.getStageScore()));
        // With the double item, the same coins give 2 × 1185 = 2370 when there is no goal point
        // and no shots left.
        assertEquals(2370, new ScoreBoard.Builder(0).gold(1).silver(1).bronze(1).tenCoin(1).tinyCoin(1).con(1)
                .doubleItem(1).build().getStageScore());
        // doOpen returns the main stage a rise in the total opens: 39999 to 40000 opens index 1,
        // 40000 to 99999 opens nothing (-1), and 0 to 250000 gives 4.
        assertEquals(List.of(1, -1, 4), List.of(LiftingStage.doOpen(39999, 40000), LiftingStage.doOpen(40000, 99999),
                LiftingStage.doOpen(0, 250000)));
        assertFalse(LiftingStage.isOpened(2));
        assertTrue(LiftingStage.isOpened(1));
        assertTrue(LiftingCharacter.doOpen(19999, 20000));
        assertFalse(LiftingCharacter.doOpen(20000, 69999));
    }

    @Test
    public void crossingAThresholdOpensTheNextStage() {
        // A stored 30000 plus a goal point of 10000 brings the total to 40000, which crosses main
        // stage 2's threshold.
        score(0, 1, 30000);
        clear(0, 0, 10000);
        // With a threshold crossed, NEXT shows the mission popup first; its own NEXT then moves on
        // to sub-stage 2.
        tap(NEXT);
        CCNode mc = find("MissionCompleteLayer");
        assertTrue(has(mc, "game_mission_title_stage.png") && has(mc, "game_mission_stage2.png"));
        tap(NEXT);
        assertNull(find("MissionCompleteLayer"));
        assertNotNull(find("GameAreaLayer"));
        assertEquals(1, GameInfo.getSubStage());
        assertTrue(LiftingStage.isOpened(1));
    }

    @Test
    public void unlockPopupsAndNextLevel() {
        score(0, 1, 19000);
        clear(0, 0, 20000); // crosses TOMY's 20000 and main stage 2's 40000: the character comes first
        tap(QUIT);
        assertTrue(has(find("MissionCompleteLayer"), "game_mission_title_character.png"));
        // With the scores cleared, the clear of 1-10 is a first clear and the total stays under
        // main stage 2's threshold.
        prefs("Score").edit().clear().commit();
        clear(0, 9, 0); // first clear of 1-10, stage 2 locked
        tap(RETRY);
        assertTrue(has(find("MissionFailLayer"), "game_mission_stage2_score.png"));
        // From the fail popup, NEXT goes back to the stage select.
        tap(NEXT);
        assertNotNull(find("StageLayer"));
        // A stored 45000 keeps main stage 2 open, so NEXT after 1-10 starts 2-1.
        score(0, 1, 45000);
        clear(0, 9, 0);
        tap(NEXT);
        assertNotNull(find("GameAreaLayer"));
        assertEquals(List.of(1, 0), List.of(GameInfo.getMainStage(), GameInfo.getSubStage()));
        score(1, 0, 300000);
        // Clearing the last sub-stage of the last main stage leads NEXT to the last-stage screen,
        // and its button at view (740, 455) returns to the stage select.
        clear(4, 9, 0);
        tap(NEXT);
        assertNotNull(find("LastStageLayer"));
        tap(740, 455);
        assertNotNull(find("StageLayer"));
    }

    @Test
    public void achievementsUnlockOnceAndStay() {
        shoot(0, 0, 0.2f);
        assertTrue(prefs("Achievement").getBoolean("SHOOT", false));
        restart();
        assertTrue(prefs("Achievement").getBoolean("SHOOT", false));
        shoot(0, 0, 0.2f);
        // ShadowLog keeps both runs' logs, so a single " SHOOT" line shows that the second shot
        // did not unlock the achievement again.
        assertEquals(1, ShadowLog.getLogsForTag("AchievementOne").stream()
                .filter(l -> l.msg.endsWith(" SHOOT")).count());
    }

    @Test
    public void infoBarShowsStageShotsAndTotal() {
        score(0, 0, 12345);
        // The info bar is read with no frames played, in order: main stage 3, sub-stage 2, the
        // shots left after the drag, and the total from the stored 1-1 score.
        shoot(2, 1, 0); // stage 3-2: 3 shots
        assertEquals(List.of("3", "2", "2", "12345"), numbers(find("GameInfoLayer")));
    }
}
