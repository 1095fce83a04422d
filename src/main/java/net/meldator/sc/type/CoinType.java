/*
 * Coin kinds, each carrying the fixed score returned by point(), from 5 for TINY_BOX up to 1000
 * for CONY_GOLD.
 */
package net.meldator.sc.type;

import net.meldator.sc.protocol.IType;

public enum CoinType implements IType {
    TINY_BOX(5),
    TEN(10),
    BRONZE(20),
    SILVER(50),
    GOLD(100),
    CONY_GOLD(1000);

    private final int point;

    CoinType(int point) {
        this.point = point;
    }

    /**
     * このコインが持つスコアポイントを取得します.
     */
    public int point() {
        return this.point;
    }
}
