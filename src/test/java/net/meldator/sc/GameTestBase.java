package net.meldator.sc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.time.Duration;

import net.meldator.sc.activity.MainActivity;
import net.meldator.sc.data.GameInfo;
import net.meldator.sc.game.unit.SimpleStone;
import net.meldator.sc.game.unit.Stone;
import net.meldator.sc.game.util.Scroller;
import net.meldator.sc.scene.GameScene;
import net.meldator.sc.type.CharacterType;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the game through its launcher activity and plays it with touches, keys and frames. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected CCGLSurfaceView view;

    @Before
    public void startGame() {
        GameInfo.setMainStage(0);
        GameInfo.setSubStage(0);
        GameInfo.setCharacterType(CharacterType.CONY);
        beforeStart();
        launch();
    }

    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        view = (CCGLSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        frames(0.1f);
    }

    /** Runs before the activity starts: a test may save preferences here. */
    protected void beforeStart() {
    }

    @After
    public void endGame() {
        controller.pause().stop().destroy();
    }

    /** Ends the activity and starts the launcher again: a new run (preferences and statics stay). */
    protected void restart() {
        endGame();
        launch();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Plays the game for the given seconds of frames. */
    protected static void frames(float seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    protected void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    /** A tap at view coordinates (y down). */
    protected void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(0.05f);
    }

    /** A drag in view coordinates, with a few moves on the way. */
    protected void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 4; i++) {
            touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
        }
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    /** Drags from the stone (its view position) by dx, dy. */
    protected void dragStone(float dx, float dy) {
        Stone stone = Stone.getInstance();
        float x = stone.getCenterX() - Scroller.getQuantity(), y = 480 - stone.getCenterY();
        drag(x, y, x + dx, y + dy);
    }

    /** Plays frames until the flying stone stops (the view stops following it). */
    protected static void untilStopped() {
        frames(0.1f);
        for (int i = 0; i < 600 && !Scroller.getInstance().isStopped(); i++)
            frames(0.016f);
    }

    /** Plays frames until the flying stone is in the goal's control area. */
    protected static void untilControl() {
        for (int i = 0; i < 300 && Stone.getInstance().getState() != SimpleStone.State.CONTROL; i++)
            frames(0.016f);
    }

    protected boolean back() {
        return activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Starts a stage the way the stage select does. */
    protected static void play(int main, int sub, int character) {
        GameInfo.setMainStage(main);
        GameInfo.setSubStage(sub);
        GameInfo.setCharacterType(character);
        CCDirector.sharedDirector().replaceScene(GameScene.getScene());
        frames(0.1f);
    }

    protected static CCNode scene() {
        return CCDirector.sharedDirector().getRunningScene();
    }

    /** The first node in the running scene whose class has this simple name, or null. */
    protected static CCNode find(String simpleName) {
        return find(scene(), simpleName);
    }

    private static CCNode find(CCNode node, String simpleName) {
        if (node.getClass().getSimpleName().equals(simpleName)) {
            return node;
        }
        for (CCNode child : node.getChildren()) {
            CCNode found = find(child, simpleName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
