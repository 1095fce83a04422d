// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/** A node of the scene tree; the director advances its actions and callbacks while it runs. */
public class CCNode {
    private final List<CCNode> children = new ArrayList<>();
    final List<CCAction> actions = new ArrayList<>();
    final List<UpdateCallback> schedules = new ArrayList<>();
    private CCNode parent;
    private int tag = Integer.MIN_VALUE, zOrder;
    private boolean running, visible = true, ignoreAnchor;
    private float x, y, anchorX, anchorY, width, height, rotation, scale = 1;

    public static CCNode node() { return new CCNode(); }

    /** Layers and scenes: screen-sized, anchor ignored. */
    protected void fillScreen() {
        ignoreAnchor = true;
        CGSize s = CCDirector.sharedDirector().winSize();
        setContentSize(s.width, s.height);
    }

    public void addChild(CCNode child) { addChild(child, child.zOrder, child.tag); }
    public void addChild(CCNode child, int z) { addChild(child, z, child.tag); }

    /** After the children of lower or equal z; a running parent enters the child. */
    public void addChild(CCNode child, int z, int aTag) {
        child.parent = this;
        child.zOrder = z;
        child.tag = aTag;
        int i = 0;
        while (i < children.size() && children.get(i).zOrder <= z)
            i++;
        children.add(i, child);
        if (running) {
            child.onEnter();
            child.onEnterTransitionDidFinish();
        }
    }

    /** Exits a running child (its parent still set), then detaches it. */
    public void removeChild(CCNode child, boolean cleanup) {
        if (child.running)
            child.onExit();
        if (cleanup)
            child.cleanup();
        children.remove(child);
        child.parent = null;
    }

    public void removeChildByTag(int aTag, boolean cleanup) {
        CCNode child = getChildByTag(aTag);
        if (child != null)
            removeChild(child, cleanup);
    }

    public void removeAllChildren(boolean cleanup) {
        for (CCNode child : new ArrayList<>(children))
            removeChild(child, cleanup);
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        if (parent != null)
            parent.removeChild(this, cleanup);
    }

    public void removeSelf() { removeFromParentAndCleanup(true); }

    public CCNode getChildByTag(int aTag) {
        for (CCNode child : children)
            if (child.tag == aTag)
                return child;
        return null;
    }

    public List<CCNode> getChildren() { return children; }
    public CCNode getParent() { return parent; }
    public boolean isRunning() { return running; }

    public void onEnter() {
        running = true;
        for (CCNode child : new ArrayList<>(children))
            child.onEnter();
    }

    public void onEnterTransitionDidFinish() {
        for (CCNode child : new ArrayList<>(children))
            child.onEnterTransitionDidFinish();
    }

    public void onExit() {
        for (CCNode child : new ArrayList<>(children))
            child.onExit();
        running = false;
    }

    void cleanup() {
        stopAllActions();
        schedules.clear();
        for (CCNode child : children)
            child.cleanup();
    }

    public void setPosition(CGPoint p) { setPosition(p.x, p.y); }
    public void setPosition(float px, float py) { x = px; y = py; }
    public CGPoint getPosition() { return CGPoint.ccp(x, y); }
    public void setAnchorPoint(CGPoint p) { setAnchorPoint(p.x, p.y); }
    public void setAnchorPoint(float ax, float ay) { anchorX = ax; anchorY = ay; }
    public void setContentSize(float w, float h) { width = w; height = h; }
    public CGSize getContentSize() { return CGSize.make(width, height); }
    public void setScale(float s) { scale = s; }
    public float getScale() { return scale; }
    public void setRotation(float r) { rotation = r; }
    public float getRotation() { return rotation; }
    public void setVisible(boolean v) { visible = v; }
    public boolean getVisible() { return visible; }
    /** Drawing only: the stand-in draws nothing. */
    public void setOpacity(int o) { }
    public void visit(GL10 gl) { }

    public CGRect getBoundingBox() {
        // Rotation is ignored here, whereas the engine applies the node's full transform, rotation
        // included. A node at (100, 50) with anchor (0.5, 0.5), size 40 by 20 and scale 2 gives a
        // box from (60, 30), 80 by 40, whatever its rotation.
        return CGRect.make(x - offsetX(), y - offsetY(), width * scale, height * scale);
    }

    private float offsetX() { return ignoreAnchor ? 0 : anchorX * width * scale; }
    private float offsetY() { return ignoreAnchor ? 0 : anchorY * height * scale; }

    public CGPoint convertToWorldSpace(float lx, float ly) {
        // Rotation is left out of this conversion and its inverse too, unlike the engine's
        // conversions.
        float px = x - offsetX() + lx * scale, py = y - offsetY() + ly * scale;
        return parent == null ? CGPoint.ccp(px, py) : parent.convertToWorldSpace(px, py);
    }

    /** The inverse of convertToWorldSpace. */
    public CGPoint convertToNodeSpace(float wx, float wy) {
        CGPoint p = parent == null ? CGPoint.ccp(wx, wy) : parent.convertToNodeSpace(wx, wy);
        return CGPoint.ccp((p.x - x + offsetX()) / scale, (p.y - y + offsetY()) / scale);
    }

    public CCAction runAction(CCAction action) {
        actions.add(action);
        action.start(this);
        return action;
    }

    public void stopAction(CCAction action) {
        if (actions.remove(action))
            action.stop();
    }

    public void stopAllActions() {
        for (CCAction action : new ArrayList<>(actions))
            stopAction(action);
    }

    public int numberOfRunningActions() { return actions.size(); }

    public void schedule(UpdateCallback callback) {
        if (!schedules.contains(callback))
            schedules.add(callback);
    }

    public void unschedule(UpdateCallback callback) { schedules.remove(callback); }
}
