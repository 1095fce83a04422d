/*
 * Lists the stages, each with a name prefix and its own damping value, declared in the order
 * matched by the stage numbers 0 to 4 that get accepts.
 */
package net.meldator.sc.type;

public enum StageType {
    NORMAL("normal", 1.4f), // 通常フィールド.
    SAND("sand", 2.0f), // 砂地フィールド.
    WATER("water", 1.8f), // 水面フィールド.
    ICE("ice", 0.8f), // 氷面フィールド.
    MAGNETIC("magnetic", 1.2f); // 重力磁気フィールド.

    private final String prefix;
    private final float damping;

    /**
     * コンストラクタ
     */
    private StageType(String naming, float damping) {
        this.prefix = naming;
        this.damping = damping;
    }

    /**
     * フィールド名を取得します.
     * @return フィールド名
     */
    public String prefix() {
        return prefix;
    }

    /**
     * このステージ独自のドラッグ係数を取得します.
     */
    public float getDamping() {
        return this.damping;
    }

    /**
     * 数値からステージ種別を取得します.
     * @param stage ステージ番号.
     * @return ステージ種別.
     */
    public static StageType get(int stage) {
        // Any number outside 0..4 throws AssertionError, so ret is never returned as null.
        // Example: get(3) gives ICE, whose damping is 0.8.
        StageType ret = null;
        switch (stage) {
        case 0:
            ret = NORMAL;
            break;
        case 1:
            ret = SAND;
            break;
        case 2:
            ret = WATER;
            break;
        case 3:
            ret = ICE;
            break;
        case 4:
            ret = MAGNETIC;
            break;
        default:
            throw new AssertionError("get() : Unknown stage = " + stage);
        }
        return ret;
    }
}
