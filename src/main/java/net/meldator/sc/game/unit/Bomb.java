package net.meldator.sc.game.unit;

import net.meldator.sc.data.ImageInfo;

/**
 * A fixed bomb (obstacle_bomb.png, 48x48): the stone that touches it burns.
 */
public class Bomb extends ObstacleFixed {
    public Bomb() {
        super(new ImageInfo("obstacle_bomb", 24, 24, 48, 0, 0));
    }

    public void explode(Stone stone) {
        stone.burn();
    }
}
