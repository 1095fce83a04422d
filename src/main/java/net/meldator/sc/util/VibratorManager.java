/*
 * Reads and toggles the vibration option kept in the "Options" preferences file, and starts or
 * cancels vibration through the system Vibrator service obtained from the CCDirector's current
 * activity. vibrate does not consult the option, so callers must check isVibrate first. init must
 * run to load the saved value; until then isVibrate reports false.
 */
package net.meldator.sc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;

import org.cocos2d.nodes.CCDirector;

/**
 * 振動マネージャクラス.
 */
public class VibratorManager {
    private static final String OPTIONS = "Options";
    private static final String OPT_VIBRATE = "Vibrate";
    /**
     * Vibration counts as on when no value has been saved.
     */
    private static final boolean OPT_VIBRATE_DEF = true;

    /**
     * Starts false and reflects the saved option only after init.
     */
    private static boolean isVibrate = false;

    /**
     * 振動を開始します.(ミリ秒指定).
     * @param ms バイブレーションの時間（ミリ秒）.
     */
    public static void vibrate(int ms) {
        Vibrator vibrator = (Vibrator)CCDirector.sharedDirector().getActivity().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(ms);
    }

    /**
     * 振動をキャンセルします.
     */
    public static void cancel() {
        Vibrator vibrator = (Vibrator)CCDirector.sharedDirector().getActivity().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();
    }

    //
    // オプション用.
    //

    /**
     * 初回のみ実行.
     */
    public static void init() {
        SharedPreferences pref = CCDirector.sharedDirector().getActivity().getApplicationContext().getSharedPreferences(OPTIONS, Context.MODE_PRIVATE);
        isVibrate = pref.getBoolean(OPT_VIBRATE, OPT_VIBRATE_DEF);
    }

    /**
     * 設定状態を取得します.
     * @return 振動設定がONであればtrue
     */
    public static boolean isVibrate() {
        return isVibrate;
    }

    /**
     * 設定を切り替えます.
     */
    public static void toggleVibrate() {
        isVibrate = !isVibrate;

        // 設定値を保存.
        SharedPreferences pref = CCDirector.sharedDirector().getActivity().getApplicationContext().getSharedPreferences(OPTIONS, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(OPT_VIBRATE, isVibrate);
        // commit writes synchronously, so the saved option matches the flag just flipped.
        edit.commit();
    }
}
