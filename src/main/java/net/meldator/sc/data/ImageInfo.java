package net.meldator.sc.data;

/**
 * Image and body layout of a unit. The sprite file is mainName + ".png"; physX/physY is the offset
 * from the sprite's left/top to the body centre (physY measured downward); physWidth is the body's
 * width (circle diameter).
 */
public class ImageInfo {
    private static final String[] CHARACTER_NAMES = {"cony", "tomy", "stupy", "tinny", "chiny"};

    private final String mainName;
    private final float physX;
    private final float physY;
    private final float physWidth;
    private final int bangAnimCount;
    private final float bangAnimDuration;

    public ImageInfo(String mainName, float physX, float physY, float physWidth,
            int bangAnimCount, float bangAnimDuration) {
        this.mainName = mainName;
        this.physX = physX;
        this.physY = physY;
        this.physWidth = physWidth;
        this.bangAnimCount = bangAnimCount;
        this.bangAnimDuration = bangAnimDuration;
    }

    /** The stone of a CharacterType: 48x48 sprite, body 44, bang of 4 frames in 0.4 s. */
    public static ImageInfo character(int characterType) {
        return new ImageInfo(CHARACTER_NAMES[characterType], 24, 24, 44, 4, 0.4f);
    }

    public String getMainName() {
        return mainName;
    }

    public float physX() {
        return physX;
    }

    public float physY() {
        return physY;
    }

    public float physWidth() {
        return physWidth;
    }

    public int bangAnimCount() {
        return bangAnimCount;
    }

    public float bangAnimDuration() {
        return bangAnimDuration;
    }
}
