// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.types;

/** An RGBA colour, components 0 to 1. */
public class ccColor4F {
    public float r, g, b, a;

    public ccColor4F(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
