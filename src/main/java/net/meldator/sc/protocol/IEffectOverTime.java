package net.meldator.sc.protocol;

import net.meldator.sc.game.unit.Stone;

/**
 * A field that acts on the stone every tick (influence) between start and stop.
 */
public interface IEffectOverTime {
    void start();

    void stop();

    void influence(Stone stone);
}
