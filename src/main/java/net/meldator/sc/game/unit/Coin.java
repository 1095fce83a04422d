/*
 * Builds a coin unit whose image name and round body size come from its CoinType.
 */
package net.meldator.sc.game.unit;

import java.util.Locale;

import net.meldator.sc.data.ImageInfo;
import net.meldator.sc.type.CoinType;

/**
 * A coin worth CoinType.point(): image coin_<type>.png, 32x32 (CONY_GOLD 40x40), a circle as wide.
 */
public class Coin extends Eatable {
    private final CoinType type;

    public Coin(CoinType type) {
        super(imageInfo(type));
        this.type = type;
    }

    private static ImageInfo imageInfo(CoinType type) {
        // TINY_BOX gets 24, CONY_GOLD 40 and every other type 32. The centre lies half that size
        // from the left/top, so a 32 coin has physX = physY = 16.
        float size = (type == CoinType.TINY_BOX) ? 24 : (type == CoinType.CONY_GOLD) ? 40 : 32;
        return new ImageInfo("coin_" + type.name().toLowerCase(Locale.US),
                size / 2, size / 2, size, 0, 0);
    }

    public CoinType getType() {
        return type;
    }
}
