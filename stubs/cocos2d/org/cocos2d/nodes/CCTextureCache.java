// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;

/** Textures by name, sized from the PNG in the activity's assets. */
public class CCTextureCache {
    private static final CCTextureCache shared = new CCTextureCache();
    private final Map<String, CCTexture2D> textures = new HashMap<>();

    public static CCTextureCache sharedTextureCache() { return shared; }

    public CCTexture2D addImage(String file) {
        CCTexture2D tex = textures.get(file);
        if (tex == null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Only the image's bounds are decoded, so the cached texture gets a size but no
            // pixels, unlike the engine's cache, which loads the image itself.
            opts.inJustDecodeBounds = true;
            try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(file)) {
                BitmapFactory.decodeStream(in, null, opts);
            } catch (IOException e) {
                throw new IllegalArgumentException("No asset " + file, e);
            }
            textures.put(file, tex = new CCTexture2D(opts.outWidth, opts.outHeight));
        }
        return tex;
    }
}
