package net.meldator.sc.protocol;

/**
 * A unit with a bang animation; the callback runs when the animation ends.
 */
public interface IBang {
    void animBang();

    void callback_animBang(Object sender);
}
