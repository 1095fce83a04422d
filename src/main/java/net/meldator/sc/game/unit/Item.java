package net.meldator.sc.game.unit;

import java.util.Locale;

import net.meldator.sc.data.ImageInfo;
import net.meldator.sc.type.ItemType;

/**
 * An item to pick up: image item_<type>.png (40x40, also shown in the info bar), a circle of 36.
 */
public class Item extends Eatable {
    private final ItemType type;

    public Item(ItemType type) {
        super(new ImageInfo("item_" + type.name().toLowerCase(Locale.US), 20, 20, 36, 0, 0));
        this.type = type;
    }

    public ItemType getType() {
        return type;
    }

    /** The image file shown in the info bar while the item is held. */
    public String getItemImage() {
        return imageInfo.getMainName() + ".png";
    }
}
