package net.meldator.sc.game.unit;

import net.meldator.sc.data.ImageInfo;

/**
 * A fixed icy cube (obstacle_icy_cube.png, 48x48): the stone that touches it freezes.
 */
public class IcyCube extends ObstacleFixed {
    public IcyCube() {
        super(new ImageInfo("obstacle_icy_cube", 24, 24, 48, 0, 0));
    }

    public void freeze(Stone stone) {
        stone.frozen();
    }
}
