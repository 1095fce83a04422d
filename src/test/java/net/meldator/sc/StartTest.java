/*
 * Checks that the launcher reaches the stage select with every effect loaded, and that it mutes
 * the engine because the saved Sound option is off, even though the engine was unmuted beforehand.
 */
package net.meldator.sc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import net.meldator.sc.sound.SoundEngine;
import net.meldator.sc.util.SoundManager;

import org.junit.Test;

public class StartTest extends GameTestBase {
    @Override
    protected void beforeStart() {
        SoundEngine.sharedEngine().unmute();
        context().getSharedPreferences("Options", 0).edit().putBoolean("Sound", false).commit();
    }

    @Test
    public void launcherRunsTheStageSelectPreloadedAndMuted() {
        assertNotNull(find("StageLayer"));
        // A one-element array lets the lambda count scheduler ticks; at least 50 in one second of
        // frames shows the scene is being updated.
        int[] updates = {0};
        scene().schedule(dt -> updates[0]++);
        frames(1);
        assertTrue(updates[0] >= 50);
        assertTrue(SoundManager.isAllEffectLoaded());
        assertTrue(SoundEngine.sharedEngine().isMute());
    }
}
