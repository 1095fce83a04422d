/*
 * Holds the shared screen size, pixel-to-meter conversion for Box2D, conversions between touch
 * coordinates and map pixels, and integer-degree sine and cosine read from a lookup table.
 * setDisplayInfo must be called before the screen size getters or touchYToPixel give useful
 * results, since the size fields stay 0 until then. The horizontal conversions add or remove the
 * value of Scroller.getQuantity(), so their result depends on that value at call time.
 */
package net.meldator.sc.util;

import android.content.Context;
import android.util.Log;
import android.view.WindowManager;

import net.meldator.sc.game.util.Scroller;

public class Util {
    // ユーティリティ.
    public static final String APP_LOG_TAG = "Slide";
    public static final boolean DEBUG_MODE = false;

    // 画面関連情報.
    private static float SCREEN_WIDTH; // 画面サイズ(幅).
    private static float SCREEN_HEIGHT; // 画面サイズ(高さ).
    /**
     * 32 pixels make one meter: pixelToMeter(64) is 2.0 and meterToPixel(2.0) is 64.
     */
    private static final float PTM_RATIO = 32.0f; // Box2Dのメートル定数.

    // sin値テーブル.
    public static final float SIN_VALUE[] = {0.0f, 0.017452406f, 0.034899496f, 0.052335955f, 0.06975647f, 0.087155744f, 0.104528464f, 0.12186934f, 0.1391731f, 0.15643446f, 0.17364818f, 0.190809f, 0.20791169f,
            0.22495106f, 0.2419219f, 0.25881904f, 0.27563736f, 0.2923717f, 0.309017f, 0.32556814f, 0.34202015f, 0.35836795f, 0.37460658f, 0.39073113f, 0.40673664f, 0.42261827f, 0.43837115f, 0.4539905f,
            0.46947157f, 0.4848096f, 0.5f, 0.5150381f, 0.52991927f, 0.54463905f, 0.5591929f, 0.57357645f, 0.58778524f, 0.60181504f, 0.6156615f, 0.6293204f, 0.64278764f, 0.656059f, 0.6691306f, 0.6819984f,
            0.6946584f, 0.70710677f, 0.7193398f, 0.7313537f, 0.7431448f, 0.7547096f, 0.76604444f, 0.777146f, 0.7880108f, 0.7986355f, 0.809017f, 0.81915206f, 0.82903755f, 0.83867055f, 0.8480481f, 0.8571673f,
            0.8660254f, 0.8746197f, 0.88294756f, 0.8910065f, 0.89879405f, 0.9063078f, 0.9135454f, 0.92050487f, 0.92718387f, 0.9335804f, 0.9396926f, 0.94551855f, 0.95105654f, 0.9563047f, 0.9612617f,
            0.9659258f, 0.9702957f, 0.97437006f, 0.9781476f, 0.98162717f, 0.9848077f, 0.98768836f, 0.99026805f, 0.99254614f, 0.9945219f, 0.9961947f, 0.9975641f, 0.9986295f, 0.99939084f, 0.9998477f, 1.0f};

    /**
     * 画面情報を設定します.
     * @param context コンテキスト.
     */
    public static void setDisplayInfo(Context context) {
        WindowManager w = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // The size is read once here and stays as it is until this method is called again.
        SCREEN_WIDTH = w.getDefaultDisplay().getWidth();
        SCREEN_HEIGHT = w.getDefaultDisplay().getHeight();

        Log.d(APP_LOG_TAG, "DisplayInfo (width = " + SCREEN_WIDTH + ", height = " + SCREEN_HEIGHT);
    }

    public static float getScreenWidth() {
        return SCREEN_WIDTH;
    }

    public static float getScreenHeight() {
        return SCREEN_HEIGHT;
    }

    /**
     * Pixel値をメートル値に変換します.
     * @param pixel [pixel]の値
     * @return [m]の値
     */
    public static float pixelToMeter(float pixel) {
        return (pixel / PTM_RATIO);
    }

    /**
     * メートル値をPixel値に変換します.
     * @param meter [m]の値
     * @return [pixel]の値
     */
    public static float meterToPixel(float meter) {
        return (meter * PTM_RATIO);
    }

    /**
     * TouchのX値(スクリーン)をPixel値(マップ座標)に変換します.
     * @param touchX TouchのX値
     * @return Pixel値
     */
    public static float touchXToPixel(float touchX) {
        // pixelToTouchX subtracts the same value, so the two are inverses while
        // Scroller.getQuantity() is unchanged.
        return (Scroller.getQuantity() + touchX);
    }

    /**
     * TouchのX値(スクリーン)をPixel値(マップ座標)に変換します.
     * @param touchX TouchのX値
     * @return Pixel値
     */
    public static float touchXToFixedPixel(float touchX) {
        // Returns the touch X unchanged, with no Scroller.getQuantity() offset.
        return (touchX);
    }

    /**
     * TouchのY値(スクリーン)をPixel値(マップ座標)に変換します.
     * @param touchY TouchのY値
     * @return Pixel値
     */
    public static float touchYToPixel(float touchY) {
        // Flips the vertical axis: a touch at Y 0 maps to SCREEN_HEIGHT, and one at SCREEN_HEIGHT
        // maps to 0.
        return (SCREEN_HEIGHT - touchY);
    }

    /**
     * Pixel値(マップ座標)をTouchのX値(スクリーン)に変換します.
     * @param pixel Pixel値
     * @return TouchのX値
     */
    public static float pixelToTouchX(float pixel) {
        return (pixel - Scroller.getQuantity());
    }

    /**
     * SIN値を返します.
     * @param angle 角度
     * @return SIN値
     */
    public static float getSin(int angle) {
        float sin = 0.0f;
        // The table is only indexed from 0 to 90, so the angle's magnitude is folded into one turn
        // and each quadrant is mapped back onto that range by symmetry.
        int ofs = Math.abs(angle) % 360;

        // Example: 200 gives ofs 200, takes the third branch and yields -SIN_VALUE[20]; 90 takes
        // the second branch and reads SIN_VALUE[90].
        if (ofs < 90) {
            // 0度 <= θ < 90度.
            sin = SIN_VALUE[ofs];
        } else if (ofs < 180) {
            // 90度 <= θ < 180度.
            sin = SIN_VALUE[180 - ofs];
        } else if (ofs < 270) {
            // 180度 <= θ < 270度.
            sin = -SIN_VALUE[ofs - 180];
        } else {
            // 270度 <= θ.
            sin = -SIN_VALUE[360 - ofs];
        }

        // Sine is odd, so a negative angle uses the magnitude's result with its sign flipped: -30
        // gives -SIN_VALUE[30].
        return (angle < 0) ? -sin : sin;
    }

    /**
     * COS値を返します.
     * @param angle 角度
     * @return COS値
     */
    public static float getCos(int angle) {
        // cos θ = sin(θ + 90度).
        return Util.getSin(angle + 90);
    }
}
