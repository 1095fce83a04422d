package net.meldator.sc.protocol;

import net.meldator.sc.game.unit.Stone;

/**
 * A field that acts on the stone once when it enters (start) and when it leaves (stop).
 */
public interface IEffect {
    void start(Stone stone);

    void stop();
}
