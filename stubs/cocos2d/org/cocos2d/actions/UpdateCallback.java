// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.actions;

/** A per-frame callback (CCNode.schedule). */
public interface UpdateCallback {
    void update(float d);
}
