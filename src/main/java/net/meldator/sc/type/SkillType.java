package net.meldator.sc.type;

public enum SkillType {
    /**
     * Each of the five characters in CharacterType is given exactly one of these skills.
     */
    QUICK_STOP, // クイックストップ(瞬間停止).
    SHIELD, // 防御発動.
    QUICK_TURN, // 瞬間移動.
    POWER_UP, // 攻撃力アップ.
    HOVER; // 滞空.
}
