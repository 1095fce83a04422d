package net.meldator.sc.type;

import net.meldator.sc.protocol.IType;

public enum ObstacleType implements IType {
    /**
     * Constants carry no data, so only their identity tells them apart.
     */
    LIGHT, // 軽量.
    HEAVY, // 重量.
    FIXED, // 固定型.
    MOVING, // 可動型.
    BOMB, // 爆弾.
    ICY_CUBE, // 凍った箱.
    BOOSTER_FIELD, // 加速フィールド.
    MAGNETIC_FIELD, // 重力フィールド.
    ICY_FIELD, // 凍結フィールド.
    TINYBOX; // ちっちゃな箱.
}
