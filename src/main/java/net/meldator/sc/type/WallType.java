package net.meldator.sc.type;

public enum WallType {
    /**
     * These are the four sides of the play area; the constants carry no data.
     */
    UP, // 上の壁.
    DOWN, // 下の壁.
    LEFT, // 左の壁.
    RIGHT; // 右の壁.
}
