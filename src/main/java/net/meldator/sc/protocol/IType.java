package net.meldator.sc.protocol;

/**
 * Marker of the unit type enums (CoinType, FieldType, ItemType, ObstacleType).
 */
public interface IType {
}
