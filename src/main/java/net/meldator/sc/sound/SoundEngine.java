package net.meldator.sc.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;
import android.util.SparseIntArray;

/**
 * Sound engine: one background music (BGM) on MediaPlayer, effects on SoundPool.
 * Muted means silent: the BGM plays at volume 0 and no effect plays.
 */
public class SoundEngine {
    private static final String TAG_LOG = "SoundEngine";

    private static SoundEngine sInstance;

    /** The current BGM, null when none (package-private for tests). */
    MediaPlayer mSound;
    /** The effects pool, made on first use (package-private for tests). */
    SoundPool mPool;
    private final SparseIntArray mEffects = new SparseIntArray(); // resid -> soundId
    private final SparseIntArray mStreams = new SparseIntArray(); // resid -> last streamId
    private float mSoundVolume = 1.0f;
    private float mEffectsVolume = 1.0f;
    private boolean mMute;
    private boolean mPaused;

    public static synchronized SoundEngine sharedEngine() {
        if (sInstance == null) {
            sInstance = new SoundEngine();
        }
        return sInstance;
    }

    public void setSoundVolume(float volume) {
        mSoundVolume = volume;
        applySoundVolume();
    }

    public void setEffectsVolume(float volume) {
        mEffectsVolume = volume;
    }

    /** Silences the BGM and pauses playing effects. */
    public void mute() {
        mMute = true;
        applySoundVolume();
        if (mPool != null) {
            mPool.autoPause();
        }
    }

    /** Restores the BGM volume and the effects paused by mute. */
    public void unmute() {
        mMute = false;
        applySoundVolume();
        if (mPool != null) {
            mPool.autoResume();
        }
    }

    public boolean isMute() {
        return mMute;
    }

    /**
     * Plays resid as the BGM, replacing the current one. Nothing plays when the player cannot be
     * created (MediaPlayer.create returns null).
     */
    public void playSound(Context context, int resid, boolean loop) {
        releaseSound();
        mSound = MediaPlayer.create(context, resid);
        if (mSound == null) {
            Log.d(TAG_LOG, "playSound: cannot create " + resid);
            return;
        }
        mSound.setLooping(loop);
        applySoundVolume();
        mSound.start();
    }

    public void pauseSound() {
        if (mSound != null && mSound.isPlaying()) {
            mSound.pause();
            mPaused = true;
        }
    }

    /** Resumes the BGM only when pauseSound paused it. */
    public void resumeSound() {
        if (mSound != null && mPaused) {
            mSound.start();
            mPaused = false;
        }
    }

    public void stopSound() {
        if (mSound != null) {
            mSound.stop();
            mPaused = false;
        }
    }

    public void releaseSound() {
        if (mSound != null) {
            mSound.release();
            mSound = null;
            mPaused = false;
        }
    }

    /** Only one BGM is held at a time, so this releases the current one. */
    public void releaseAllSounds() {
        releaseSound();
    }

    public void preloadEffect(Context context, int resid) {
        soundId(context, resid);
    }

    public void playEffect(Context context, int resid) {
        playEffect(context, resid, false);
    }

    /** Plays the effect at the effects volume (forever when loop); nothing while muted. */
    public void playEffect(Context context, int resid, boolean loop) {
        if (mMute) {
            return;
        }
        int soundId = soundId(context, resid);
        mStreams.put(resid, mPool.play(soundId, mEffectsVolume, mEffectsVolume, 1, loop ? -1 : 0, 1.0f));
    }

    public void stopEffect(Context context, int resid) {
        int streamId = mStreams.get(resid);
        if (streamId != 0) {
            mPool.stop(streamId);
            mStreams.delete(resid);
        }
    }

    public void releaseAllEffects() {
        if (mPool != null) {
            mPool.release();
            mPool = null;
        }
        mEffects.clear();
        mStreams.clear();
    }

    /** The effect's sound id, loading it once. */
    private int soundId(Context context, int resid) {
        if (mPool == null) {
            mPool = new SoundPool.Builder().setMaxStreams(8).build();
        }
        if (mEffects.indexOfKey(resid) < 0) {
            mEffects.put(resid, mPool.load(context, resid, 1));
        }
        return mEffects.get(resid);
    }

    private void applySoundVolume() {
        if (mSound != null) {
            float volume = mMute ? 0.0f : mSoundVolume;
            mSound.setVolume(volume, volume);
        }
    }
}
