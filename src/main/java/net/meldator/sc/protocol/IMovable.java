package net.meldator.sc.protocol;

/**
 * A unit that moves on its own path: while moving, GameScene.tick moves its body to the sprite.
 */
public interface IMovable {
    boolean isMoving();

    void setIsMoving(boolean isMoving);
}
