// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGSize;

/** Runs the scene: each 16 ms frame on the main Looper runs callbacks, then actions, by 1/60 s. */
public class CCDirector {
    private static final CCDirector shared = new CCDirector();
    private Activity activity;
    private CCScene runningScene;
    private boolean paused;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::frame;

    public static CCDirector sharedDirector() { return shared; }
    public void attachInView(CCGLSurfaceView view) { activity = (Activity) view.getContext(); }
    public Activity getActivity() { return activity; }
    public double getAnimationInterval() { return 1.0 / 60; }
    public CCScene getRunningScene() { return runningScene; }
    public void pause() { paused = true; }
    public void resume() { paused = false; }
    public boolean isPaused() { return paused; }

    public CGSize winSize() {
        return CGSize.make(activity.getResources().getDisplayMetrics().widthPixels,
                activity.getResources().getDisplayMetrics().heightPixels);
    }

    /** Like replaceScene, then (re)starts the frame loop, unpaused. */
    public void runWithScene(CCScene scene) {
        handler.removeCallbacks(frame);
        replaceScene(scene);
        paused = false;
        handler.postDelayed(frame, 16);
    }

    /** At once: the old scene exits, the new one enters. */
    public void replaceScene(CCScene scene) {
        // The engine applies a replaced scene at its next frame; here the swap happens inside the
        // call.
        exitScene();
        runningScene = scene;
        scene.onEnter();
        scene.onEnterTransitionDidFinish();
    }

    public void end() {
        handler.removeCallbacks(frame);
        exitScene();
    }

    private void exitScene() {
        CCNode old = runningScene;
        runningScene = null;
        if (old != null) {
            old.onExit();
            old.cleanup();
        }
    }

    private void frame() {
        handler.postDelayed(frame, 16);
        if (!paused)
            tick();
    }

    /** Over lists taken first, skipping what was removed since. */
    private void tick() {
        // Each tick advances by exactly 1/60 s however late the Handler runs, whereas the engine
        // measures the time since the last frame.
        float dt = 1 / 60f;
        for (CCNode n : nodes())
            for (UpdateCallback cb : new ArrayList<>(n.schedules))
                if (n.isRunning() && n.schedules.contains(cb))
                    cb.update(dt);
        for (CCNode n : nodes())
            for (CCAction a : new ArrayList<>(n.actions))
                if (n.isRunning() && n.actions.contains(a)) {
                    a.step(dt);
                    if (a.isDone() && n.actions.remove(a))
                        a.stop();
                }
    }

    private List<CCNode> nodes() {
        List<CCNode> out = new ArrayList<>();
        if (runningScene != null)
            out.add(runningScene);
        for (int i = 0; i < out.size(); i++)
            out.addAll(out.get(i).getChildren());
        return out;
    }
}
