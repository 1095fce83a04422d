// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.opengl.CCTexture2D;

/** Frames (textures of asset files) for CCAnimate. */
public class CCAnimation {
    private final List<CCTexture2D> frames = new ArrayList<>();

    public static CCAnimation animation(String name) { return new CCAnimation(); }

    public void addFrame(String file) {
        frames.add(CCTextureCache.sharedTextureCache().addImage(file));
    }

    public List<CCTexture2D> frames() { return frames; }
}
