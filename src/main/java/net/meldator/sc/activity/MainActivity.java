package net.meldator.sc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.badlogic.gdx.physics.box2d.Box2D;

import net.meldator.sc.scene.StageScene;
import net.meldator.sc.util.SoundManager;
import net.meldator.sc.util.Util;
import net.meldator.sc.util.VibratorManager;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

/**
 * The launcher: sets up the engine, sound and vibration, then runs the stage select scene.
 */
public class MainActivity extends Activity {
    private CCGLSurfaceView mView;
    /** Whether a popup had paused the director when the activity was paused. */
    private boolean mWasPaused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // gdx-box2d 1.12.1 loads its natives only here, before any World.
        Box2D.init();

        mView = new CCGLSurfaceView(this);
        setContentView(mView);
        CCDirector.sharedDirector().attachInView(mView);

        Util.setDisplayInfo(this);
        SoundManager.init(this);
        VibratorManager.init();
        SoundManager.preloadAllEffect();

        CCDirector.sharedDirector().runWithScene(StageScene.getScene());
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWasPaused = CCDirector.sharedDirector().isPaused();
        CCDirector.sharedDirector().pause();
        SoundManager.pauseBGM();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mWasPaused) {
            CCDirector.sharedDirector().resume();
        }
        if (SoundManager.isSoundOn()) {
            SoundManager.resumeBGM();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CCDirector.sharedDirector().end();
        SoundManager.releaseAllBGM();
        SoundManager.releaseAllEffect();
    }

    /** Key-ups go to the key-enabled layers first. */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mView.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }
}
