// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.layers;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;

/** A screen-sized node taking touches and key-ups when enabled (see CCGLSurfaceView). */
public class CCLayer extends CCNode {
    private static int enterCount;
    private int enterOrder;
    private boolean touchEnabled, keyEnabled;

    public CCLayer() { fillScreen(); }

    public void onEnter() {
        enterOrder = ++enterCount;
        super.onEnter();
    }

    /** Grows with each onEnter of a layer. */
    public int getEnterOrder() { return enterOrder; }
    public void setIsTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public boolean isTouchEnabled() { return touchEnabled; }
    public void setIsKeyEnabled(boolean enabled) { keyEnabled = enabled; }
    public boolean isKeyEnabled() { return keyEnabled; }
    public boolean ccTouchesBegan(MotionEvent event) { return false; }
    public boolean ccTouchesMoved(MotionEvent event) { return false; }
    public boolean ccTouchesEnded(MotionEvent event) { return false; }
    public boolean ccKeyUp(int keyCode, KeyEvent event) { return false; }
}
