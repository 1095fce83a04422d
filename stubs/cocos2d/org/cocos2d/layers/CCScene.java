// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

/** The root the director runs; screen-sized. */
public class CCScene extends CCNode {
    public CCScene() { fillScreen(); }
    public static CCScene node() { return new CCScene(); }
}
