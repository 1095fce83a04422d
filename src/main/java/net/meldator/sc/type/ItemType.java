package net.meldator.sc.type;

import net.meldator.sc.protocol.IType;

public enum ItemType implements IType {
    /**
     * Use timing is fixed per constant. isPassive() is true only for SHOOTING_PLUS, DOUBLE_COIN
     * and RANDOM.
     */
    POW_UP(UseType.ACTIVE), // [アイテム] パワーアップ.
    CON_UP(UseType.ACTIVE), // [アイテム] 操作マークアップ.
    ACC_UP(UseType.ACTIVE), // [アイテム] 命中アップ.
    IRON_MAN(UseType.ACTIVE), // [アイテム] アイアンマン.
    SMOKE(UseType.ACTIVE), // [アイテム] スモーク.
    SHOOTING_PLUS(UseType.PASSIVE), // [アイテム] 散弾数アップ.
    TELEPORT(UseType.ACTIVE), // [アイテム] テレポート.
    DOUBLE_COIN(UseType.PASSIVE), // [アイテム] ダブルコイン.
    RANDOM(UseType.PASSIVE); // [アイテム] ランダム.

    private final UseType useType;

    /**
     * コンストラクタ
     */
    private ItemType(UseType useType) {
        this.useType = useType;
    }

    /**
     * このアイテムの使用タイミングがパッシブであるか否かを判定します.
     * @return パッシブであればtrue / アクティブであればfalse
     */
    public boolean isPassive() {
        return (this.useType == UseType.PASSIVE);
    }

    /**
     * アイテムの使用タイミング列挙型.
     */
    private enum UseType {
        ACTIVE, // 保持してタイミングは選べる.
        PASSIVE; // 保持自動、効果発動は自動.
    }
}
