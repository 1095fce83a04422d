// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.opengl;

import org.cocos2d.types.CGSize;

/** An image known by its size only: nothing is drawn. */
public class CCTexture2D {
    private final float width, height;

    public CCTexture2D(float w, float h) {
        width = w;
        height = h;
    }

    public CGSize getContentSize() { return CGSize.make(width, height); }
}
