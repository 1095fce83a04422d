/*
 * Checks the looping background music of SoundEngine: the select track at start and the stage
 * track once a level plays. It also checks how the pause popup's sound toggle and the activity's
 * pause and resume stop and restart the music, with the choice stored as the Sound option.
 */
package net.meldator.sc.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.MediaPlayer;

import net.meldator.sc.GameTestBase;
import net.meldator.sc.R;
import net.meldator.sc.type.CharacterType;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class SoundTest extends GameTestBase {
    @Override
    protected void beforeStart() {
        // Every source reports a duration of 1 << 30 ms with no preparation delay, so the tracks
        // never reach their end during the test.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1 << 30, 0));
        context().getSharedPreferences("Options", 0).edit().putBoolean("HelpNoAppear", true).commit();
    }

    @Test
    public void soundToggleAndActivityPauseDriveTheLoopingBgm() {
        SoundEngine engine = SoundEngine.sharedEngine();
        assertBgm(engine, R.raw.bgm_select);
        play(0, 0, CharacterType.TINNY);
        assertBgm(engine, R.raw.bgm_stage1);
        // Kept so that the later checks apply to the player that was playing the stage track.
        MediaPlayer bgm = engine.mSound;
        SharedPreferences options = context().getSharedPreferences("Options", 0);

        back(); // the pause popup
        tap(394, 290); // its sound toggle: off
        assertTrue(engine.isMute());
        assertFalse(bgm.isPlaying());
        // The default of true makes this pass only if false was written; the default of false
        // below does the same for true.
        assertFalse(options.getBoolean("Sound", true));
        // Pausing and then resuming while muted must not restart the music.
        controller.pause().resume();
        assertFalse(bgm.isPlaying());

        tap(394, 290); // on
        assertFalse(engine.isMute());
        assertTrue(bgm.isPlaying());
        assertTrue(options.getBoolean("Sound", false));
        controller.pause();
        assertFalse(bgm.isPlaying());
        controller.resume();
        assertTrue(bgm.isPlaying());
    }

    private static void assertBgm(SoundEngine engine, int resid) {
        // Robolectric's shadow reports the raw resource the player was loaded from.
        assertEquals(resid, shadowOf(engine.mSound).getSourceResId());
        assertTrue(engine.mSound.isLooping());
        assertTrue(engine.mSound.isPlaying());
    }
}
