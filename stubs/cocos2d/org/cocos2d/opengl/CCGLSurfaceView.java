// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

/** A plain View passing touches and key-ups to the running scene's layers. */
public class CCGLSurfaceView extends View {
    public CCGLSurfaceView(Context context) { super(context); }

    /**
     * To the touch-enabled layers of the running scene (depth-first in z order, hidden subtrees
     * left out) as listed first, unless stopped or disabled since. Up and cancel end.
     */
    public boolean onTouchEvent(MotionEvent event) {
        List<CCLayer> list = new ArrayList<>();
        collect(CCDirector.sharedDirector().getRunningScene(), true, list);
        int a = event.getActionMasked();
        for (CCLayer layer : list) {
            if (!layer.isRunning() || !layer.isTouchEnabled())
                continue;
            if (a == MotionEvent.ACTION_DOWN || a == MotionEvent.ACTION_POINTER_DOWN)
                layer.ccTouchesBegan(event);
            else if (a == MotionEvent.ACTION_MOVE)
                layer.ccTouchesMoved(event);
            else
                layer.ccTouchesEnded(event);
        }
        return true;
    }

    /** To the key-enabled layers, latest entered first, until one takes it. */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        List<CCLayer> list = new ArrayList<>();
        collect(CCDirector.sharedDirector().getRunningScene(), false, list);
        list.sort((l1, l2) -> l2.getEnterOrder() - l1.getEnterOrder());
        for (CCLayer layer : list)
            if (layer.isRunning() && layer.isKeyEnabled() && layer.ccKeyUp(keyCode, event))
                return true;
        return false;
    }

    private static void collect(CCNode node, boolean touch, List<CCLayer> out) {
        if (node == null || touch && !node.getVisible())
            return;
        if (node instanceof CCLayer l && (touch ? l.isTouchEnabled() : l.isKeyEnabled()))
            out.add(l);
        for (CCNode child : node.getChildren())
            collect(child, touch, out);
    }
}
