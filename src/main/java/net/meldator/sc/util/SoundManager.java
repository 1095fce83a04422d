/*
 * Keeps the sound-on option and routes background music and effect playback to the SoundEngine
 * singleton through static methods, so all state here is shared process-wide. init must run first:
 * it loads the saved option from the "Options" preferences file, sets fixed volumes and mutes or
 * unmutes the engine to match, and toggleSound later writes back through the preferences object
 * init stored. Music keeps one looping track at a time, and a flag tracks whether the full effect
 * set has been preloaded. Playback calls take their Context from the CCDirector's current
 * activity, so that activity must exist.
 */
package net.meldator.sc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import net.meldator.sc.R;
import net.meldator.sc.sound.SoundEngine;

import org.cocos2d.nodes.CCDirector;

/**
 * サウンド管理クラス.
 */
public class SoundManager {
    //
    // 定数.
    //
    private static final String TAG_LOG = "SoundManager";
    /**
     * VibratorManager uses the same preferences file name, so both options live in one file under
     * different keys.
     */
    private static final String OPTIONS = "Options";
    private static final String OPT_SOUND = "Sound";
    /**
     * Sound counts as on when no value has been saved yet.
     */
    private static final boolean OPT_SOUND_DEF = true;

    //
    // BGMリソース.
    //
    public static final int BGM_OPENING = R.raw.bgm_opening;
    public static final int BGM_SELECT = R.raw.bgm_select;
    public static final int BGM_STAGE1 = R.raw.bgm_stage1;

    //
    // データ.
    //
    private static SharedPreferences m_Preference;
    /**
     * Cached option value, set by init and flipped by toggleSound, with the engine's mute state
     * kept in step.
     */
    private static boolean m_bSound;

    /**
     * 初回のみ実行.
     * @param context コンテキスト
     */
    public static void init(Context context) {
        m_Preference = context.getSharedPreferences(OPTIONS, Context.MODE_PRIVATE);
        m_bSound = m_Preference.getBoolean(OPT_SOUND, OPT_SOUND_DEF);

        // とりあえず設定値を直接設定.
        SoundEngine.sharedEngine().setSoundVolume(0.7f);
        SoundEngine.sharedEngine().setEffectsVolume(1.0f);

        // サウンドのON/OFFを適応.
        if (m_bSound) {
            // Only the engine's mute state is set here; no music is started.
            SoundEngine.sharedEngine().unmute();
        } else {
            SoundEngine.sharedEngine().mute();
        }
    }

    /**
     * サウンドがONになっているかどうかを判定します.
     * @return サウンドONであればtrue
     */
    public static boolean isSoundOn() {
        return m_bSound;
    }

    /**
     * サウンドオプションのON・OFFを行います.
     */
    public static void toggleSound() {
        // ON・OFF切り替え.
        m_bSound = !m_bSound;

        // 切り替えたことを即適応.
        if (m_bSound) {
            SoundEngine.sharedEngine().unmute();
            // Unmuting alone does not restart music paused by an earlier toggle, so the paused
            // track is resumed here; turning sound off pauses rather than releases it, so it can
            // resume later.
            resumeBGM();
        } else {
            SoundEngine.sharedEngine().mute();
            pauseBGM();
        }

        // 設定値を保存.
        SharedPreferences.Editor preferenceEditor = m_Preference.edit();
        preferenceEditor.putBoolean(OPT_SOUND, m_bSound);
        // commit writes the preference synchronously, so the option is saved before this method
        // returns.
        preferenceEditor.commit();
    }

    /**
     * BGMを再生します.(ループON固定)
     */
    public static void playBGM(int resid) {
        // The previous track is released before the new one starts, so only one BGM is held at a
        // time; the true argument makes the new track loop.
        releaseBGM();

        Log.d(TAG_LOG, "playBGM()");

        SoundEngine.sharedEngine().playSound(
                CCDirector.sharedDirector().getActivity().getApplicationContext(), resid, true);
    }

    /**
     * BGMを一時停止します.
     */
    public static void pauseBGM() {
        SoundEngine.sharedEngine().pauseSound();
    }

    /**
     * BGMの再生を、一時停止から再開します.
     */
    public static void resumeBGM() {
        SoundEngine.sharedEngine().resumeSound();
    }

    /**
     * BGMを停止します.
     */
    @SuppressWarnings("unused")
    private static void stopBGM() {
        SoundEngine.sharedEngine().stopSound();
    }

    /**
     * BGMをリリースします.
     */
    private static void releaseBGM() {
        SoundEngine.sharedEngine().releaseSound();
    }

    /**
     * すべてのBGMをリリースします.
     */
    public static void releaseAllBGM() {
        Log.d(TAG_LOG, "releaseAllBGM()");

        SoundEngine.sharedEngine().releaseAllSounds();
    }

    //
    // 効果音関連.
    //
    private static boolean isAllEffectLoaded = false;

    /**
     * Set true only at the end of preloadAllEffect and reset by releaseAllEffect, so callers can
     * skip a repeat preload.
     */
    public static boolean isAllEffectLoaded() {
        return isAllEffectLoaded;
    }

    /**
     * すべての効果音を予めロードします.
     */
    public static void preloadAllEffect() {
        Context context = CCDirector.sharedDirector().getActivity().getApplicationContext();
        SoundEngine.sharedEngine().preloadEffect(context, R.raw.eff_ready);
        SoundEngine.sharedEngine().preloadEffect(context, R.raw.eff_shoot);
        SoundEngine.sharedEngine().preloadEffect(context, R.raw.eff_hit_fast);
        SoundEngine.sharedEngine().preloadEffect(context, R.raw.eff_hit_slow);
        SoundEngine.sharedEngine().preloadEffect(context, R.raw.eff_bomb);
        SoundEngine.sharedEngine().preloadEffect(context, R.raw.eff_coin);
        SoundEngine.sharedEngine().preloadEffect(context, R.raw.eff_levelclear);
        SoundEngine.sharedEngine().preloadEffect(context, R.raw.eff_gameover);
        SoundEngine.sharedEngine().preloadEffect(context, R.raw.eff_pause);
        SoundEngine.sharedEngine().preloadEffect(context, R.raw.eff_out);
        SoundEngine.sharedEngine().preloadEffect(context, R.raw.eff_control);
        SoundEngine.sharedEngine().preloadEffect(context, R.raw.eff_button);
        SoundEngine.sharedEngine().preloadEffect(context, R.raw.eff_frozen);
        SoundEngine.sharedEngine().preloadEffect(context, R.raw.eff_skill_quickstop);
        SoundEngine.sharedEngine().preloadEffect(context, R.raw.eff_skill_shield);
        SoundEngine.sharedEngine().preloadEffect(context, R.raw.eff_skill_quickturn);
        SoundEngine.sharedEngine().preloadEffect(context, R.raw.eff_skill_powerup);
        SoundEngine.sharedEngine().preloadEffect(context, R.raw.eff_skill_hover);
        // The flag is raised only after every preloadEffect call has returned.
        isAllEffectLoaded = true;
    }

    /**
     * 効果音を再生します.(1回のみ）
     */
    public static void playEffect(int resid) {
        SoundEngine.sharedEngine().playEffect(
                CCDirector.sharedDirector().getActivity().getApplicationContext(), resid);
    }

    /**
     * 効果音を再生します.
     */
    public static void playEffect(int resid, boolean isLoop) {
        // When isLoop is true, stopEffect with the same resource id is the matching call to end
        // it.
        SoundEngine.sharedEngine().playEffect(
                CCDirector.sharedDirector().getActivity().getApplicationContext(), resid, isLoop);
    }

    /**
     * 効果音を停止します
     */
    public static void stopEffect(int resid) {
        SoundEngine.sharedEngine().stopEffect(
                CCDirector.sharedDirector().getActivity().getApplicationContext(), resid);
    }

    /**
     * 効果音をすべて解放します
     */
    public static void releaseAllEffect() {
        SoundEngine.sharedEngine().releaseAllEffects();
        // Cleared after the release, so a later preloadAllEffect loads the set again and raises
        // the flag anew.
        isAllEffectLoaded = false;
    }
}
