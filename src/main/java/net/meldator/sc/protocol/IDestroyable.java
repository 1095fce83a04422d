package net.meldator.sc.protocol;

/**
 * A unit that can leave the stage. It is only marked in the contact callback; GameScene.tick
 * destroys it after the world step, when the world is unlocked.
 */
public interface IDestroyable {
    boolean physIsDestroy();

    void physDestroy();
}
