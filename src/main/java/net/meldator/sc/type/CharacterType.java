/*
 * Turns one of five integer character ids into base power, control and accuracy stats plus a
 * skill, with 100 as the standard for each stat. The getters convert the stored stats into game
 * values: a power multiplier, a control count and an accuracy spread. The setRate methods rescale
 * the stored stats in place, so every later getter call sees the changed values. A static lookup
 * gives each id's limit image file name, and both the constructor and that lookup reject unknown
 * ids with an AssertionError.
 */
package net.meldator.sc.type;

import android.util.Log;

public final class CharacterType {
    //
    // 定数.
    //
    public static final int CONY = 0;
    public static final int TOMY = 1;
    public static final int STUPY = 2;
    public static final int TINNY = 3;
    public static final int CHINY = 4;

    private static final String TAG_LOG = "CharacterType";

    /**
     * Stat value treated as neutral: a stat of 100 gives a power rate of 1.0, a control count of 4
     * and an accuracy value of 8.
     */
    private static final float STANDARD_STATUS = 100.0f;
    private static final float DEFAULT_CONTROL_CNT = 4.0f;
    private static final float DEFAULT_ANGLE_VARIABILITY = 8.0f;

    //
    // データ.
    //
    private int power;
    private int control;
    private int accuracy;
    private SkillType skill;
    private int myType;

    /**
     * コンストラクタ
     */
    public CharacterType(int type) {
        super();
        myType = type;
        // Any id outside 0..4 reaches the default branch and throws AssertionError, which is an
        // Error rather than an Exception.
        switch (type) {
        case CONY:
            set(100, 100, 100, SkillType.QUICK_STOP);  // 基準値.
            break;
        case TOMY:
            set(140, 80, 80, SkillType.SHIELD);  // 攻撃力OK,操作＆命中NG.
            break;
        case STUPY:
            set(90, 130, 80, SkillType.QUICK_TURN);  // 操作OK,攻撃力＆命中NG.
            break;
        case TINNY:
            set(80, 90, 140, SkillType.POWER_UP);  // 命中OK,攻撃力＆操作NG.
            break;
        case CHINY:
            set(110, 90, 100, SkillType.HOVER);  // 攻撃・操作ほとんどOK.
            break;
        default:
            throw new AssertionError("Unknown character : " + type);
        }
    }

    /**
     * セット.
     */
    private void set(int pow, int con, int acc, SkillType skill) {
        power = pow;
        control = con;
        accuracy = acc;
        this.skill = skill;
    }

    /**
     * スキルを取得します.
     */
    public SkillType getSkill() {
        return skill;
    }

    /**
     * パワーを取得します.
     */
    public float getPowerRate() {
        // Example: TOMY's power of 140 gives 1.4, and TINNY's 80 gives 0.8.
        return power / STANDARD_STATUS;
    }

    /**
     * 操作性を取得します.
     */
    public int getControlRate() {
        // ステータスの差によって補正.
        int conRate = (int)(DEFAULT_CONTROL_CNT + ((control - STANDARD_STATUS) / 10.0f));
        // Each 10 control points above or below 100 add or remove one, and the cast truncates
        // toward zero: STUPY's 130 gives 7, TOMY's 80 gives 2, and 95 gives 3.5, truncated to 3.
        return conRate;
    }

    /**
     * 命中率を取得します.
     */
    public int getAccuracyRate() {
        // ステータスの差によって補正.
        int accRate = (int)(DEFAULT_ANGLE_VARIABILITY - ((accuracy - STANDARD_STATUS) / 5.0f));
        // Higher accuracy lowers the value, at 1 per 5 points. For example, 140 gives 0, 80 gives
        // 12, and anything above 140 also gives 0 (a straight shot).
        return Math.max(0, accRate);
    }

    /**
     * キャラクター種別を取得します.
     */
    public int getCharacterType() {
        return myType;
    }

    /**
     * Powerの補正値を変更します.
     */
    public void setPowerRate(float rate) {
        // The stored stat is scaled and truncated to int, so repeated calls compound: 100 with
        // rate 1.5 twice becomes 150, then 225.
        power = (int)(power * rate);

        Log.d(TAG_LOG, "setPowerRate() rate = " + rate + ", power = " + power);
    }

    /**
     * Controlの補正値を変更します.
     */
    public void setControlRate(float rate) {
        // Control is scaled in place the same way, and getControlRate reads the new value: 100
        // scaled by 1.2 gives 120 and a control count of 6.
        control = (int)(control * rate);

        Log.d(TAG_LOG, "setControlRate() rate = " + rate + ", control = " + control);
    }

    /**
     * Accuracyの補正値を変更します.
     */
    public void setAccuracyRate(float rate) {
        // Accuracy is scaled in place too: TINNY's 80 scaled by 1.25 becomes 100, which
        // getAccuracyRate turns into 8.
        accuracy = (int)(accuracy * rate);

        Log.d(TAG_LOG, "setAccuracyRate() rate = " + rate + ", accuracy = " + accuracy);
    }

    /**
     * 指定したキャラクターのリミット中画像ファイル名を取得します.
     */
    public static final String getLimitImage(int type) {
        String fileName = null;
        switch (type) {
        case CONY:
            fileName = "limit_cony.png";
            break;
        case TOMY:
            fileName = "limit_tomy.png";
            break;
        case STUPY:
            fileName = "limit_stupy.png";
            break;
        case TINNY:
            fileName = "limit_tinny.png";
            break;
        case CHINY:
            fileName = "limit_chiny.png";
            break;
        default:
            // Accepts the same id set as the constructor; an unknown id throws before any name is
            // returned.
            throw new AssertionError("getLimitImage() : Unknown type = " + type);
        }
        return fileName;
    }
}
