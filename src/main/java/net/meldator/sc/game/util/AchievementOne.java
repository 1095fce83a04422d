/*
 * Records each achievement as a one-time boolean flag in the app's private "Achievement"
 * preferences, reached through the cocos2d director's activity, so complete() needs a running
 * director.
 */
package net.meldator.sc.game.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.cocos2d.nodes.CCDirector;

/**
 * The achievements. Each is unlocked once and kept in the "Achievement" preferences
 * (key = name(), true).
 */
public enum AchievementOne {
    SHOOT, STOP, SHIELD, QUICK_TURN, POWER_UP, HOVER, SLIDE, LOG, GO_AWAY, ESCAPE_BARELY,
    SMASH, RAPID_RUNNER, TRIPLE_CURVE, MAGNETIC_FIELD_1, MAGNETIC_FIELD_2, MAGNETIC_FIELD_3,
    ICE_MAN, HOLE_IN_ONE, A_LITTLE_MORE, CUSHION_EXPERT, VERY_MIDDLE, SWEEP, REALLY_BAD,
    RENEWAL_SCORE, STRONG_SPIRIT, FOR_HIGH_SCORE, NO_MORE_BEGINNER, ITS_EASY, SO_EASY,
    I_NEED_A_HARDER_TASK, YOURE_A_MASTER;

    private static final String TAG_LOG = "AchievementOne";

    /**
     * Unlocks this achievement; later calls change nothing.
     */
    public void complete() {
        SharedPreferences pref = CCDirector.sharedDirector().getActivity().getApplicationContext()
                .getSharedPreferences("Achievement", Context.MODE_PRIVATE);
        // Writes only the first time, so repeated unlocks cause no write and log only once;
        // commit() writes synchronously.
        if (!pref.getBoolean(name(), false)) {
            pref.edit().putBoolean(name(), true).commit();
            Log.d(TAG_LOG, "complete() : " + name());
        }
    }
}
