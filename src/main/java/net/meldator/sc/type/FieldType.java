/*
 * Field surface kinds, each with a fixed damping rate; SAND, the only one, uses 1.5.
 */
package net.meldator.sc.type;

import net.meldator.sc.protocol.IType;

public enum FieldType implements IType {
    SAND(1.5f);

    private final float dampingRate;

    private FieldType(float rate) {
        this.dampingRate = rate;
    }

    /**
     * 減速定数を取得します.
     */
    public float getDampingRate() {
        return this.dampingRate;
    }
}
