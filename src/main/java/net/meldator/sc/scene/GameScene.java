/*
 * Runs one stage of a game in which the player drags to shoot and steer a stone through a Box2D
 * world. It builds a cocos2d scene from a play-area layer, an optional snow overlay and a HUD
 * layer, and adds popup layers on top for pause, help, game over, level results and mission
 * results. GameAreaLayer owns a zero-gravity physics world filled by StageMaker and steps it every
 * frame in tick, where it syncs units with their bodies and runs the stone's state changes. Its
 * CollisionListener dispatches each stone contact by the other body's type. Layers reach each
 * other through the scene's child tags, so every layer must be added with its TAG_ constant before
 * GameAreaLayer.init runs. Every popup extends PopupLayer, which pauses the director and blocks
 * touches on the play and HUD layers while attached, and most popup buttons end by reloading or
 * replacing the scene through retryGame, quitGame or playNextLevel.
 */
package net.meldator.sc.scene;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import net.meldator.sc.R;
import net.meldator.sc.action.ParticleSnow;
import net.meldator.sc.activity.FacebookActivity;
import net.meldator.sc.activity.TwitterActivity;
import net.meldator.sc.cocos2d.CCMenu;
import net.meldator.sc.data.GameInfo;
import net.meldator.sc.data.GameScore;
import net.meldator.sc.data.LiftingCharacter;
import net.meldator.sc.data.LiftingStage;
import net.meldator.sc.data.StageInfo;
import net.meldator.sc.facebook.SessionStore;
import net.meldator.sc.game.unit.Background;
import net.meldator.sc.game.unit.Basis;
import net.meldator.sc.game.unit.Bomb;
import net.meldator.sc.game.unit.BoosterField;
import net.meldator.sc.game.unit.Coin;
import net.meldator.sc.game.unit.Eatable;
import net.meldator.sc.game.unit.Goal;
import net.meldator.sc.game.unit.IcyCube;
import net.meldator.sc.game.unit.IcyField;
import net.meldator.sc.game.unit.Item;
import net.meldator.sc.game.unit.MagneticField;
import net.meldator.sc.game.unit.ObsFixedMoving;
import net.meldator.sc.game.unit.Obstacle;
import net.meldator.sc.game.unit.ObstacleFixed;
import net.meldator.sc.game.unit.ObstacleSensor;
import net.meldator.sc.game.unit.SimpleStone;
import net.meldator.sc.game.unit.Stone;
import net.meldator.sc.game.unit.TinyCoin;
import net.meldator.sc.game.unit.Unit;
import net.meldator.sc.game.util.AchievementOne;
import net.meldator.sc.game.util.PowerMeasure;
import net.meldator.sc.game.util.ScoreBoard;
import net.meldator.sc.game.util.Scroller;
import net.meldator.sc.game.util.StageMaker;
import net.meldator.sc.game.util.Tutorial;
import net.meldator.sc.protocol.IDestroyable;
import net.meldator.sc.protocol.IEffect;
import net.meldator.sc.protocol.IEffectOverTime;
import net.meldator.sc.protocol.IMovable;
import net.meldator.sc.type.CharacterType;
import net.meldator.sc.type.ItemType;
import net.meldator.sc.type.WallType;
import net.meldator.sc.util.SoundManager;
import net.meldator.sc.util.Util;
import net.meldator.sc.util.VibratorManager;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4F;

public class GameScene {
	private static final String TAG_LOG = "GameScene";

	/**
	 * Child tags looked up through getChildByTag; TAG_POPUP_LAYER is also passed as the z-order of
	 * every popup, so popups draw above the play area (z 0), snow (z 1) and HUD (z 2).
	 */
	private static final int TAG_GAMEAREA_LAYER = 0;
	private static final int TAG_SNOW_LAYER = 1;
	public static final int TAG_GAMEINFO_LAYER = 2;
	public static final int TAG_TUTORIAL_LAYER = 3;
	private static final int TAG_POPUP_LAYER = 4;
	private static final int TAG_OVERPOPUP_LAYER = 5;
	//Facebook
	static String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID"; 

	/**
	 * Replaced on every getScene call, which then restores the saved session into the new client.
	 */
	static Facebook mFacebook = null;
	static AsyncFacebookRunner mAsyncRunner = null;

	/**
	 * Builds a fresh scene for the stage indices currently stored in GameInfo; retryGame and
	 * playNextLevel reuse it to reload a stage. gameArea.init() must run after both layers are
	 * added, because it reaches the HUD through getParent() and may add the tutorial help popup to
	 * the scene.
	 */
	public static CCScene getScene() {
		CCScene scene = CCScene.node();

		//Order is important. GameArea > Snow > GameInfo > Popup.
		GameAreaLayer gameArea = new GameAreaLayer();
		GameInfoLayer gameInfo = new GameInfoLayer();

		scene.addChild(gameArea, 0, TAG_GAMEAREA_LAYER);
		scene.addChild(gameInfo, 2, TAG_GAMEINFO_LAYER);

		// Only main stage index 3 gets the snow overlay, at z 1 between the play area and the HUD.
		if(GameInfo.getMainStage() == 3) {
			scene.addChild(new SnowLayer(), 1, TAG_SNOW_LAYER);
		}

		//FIXME put it on constructor?
		gameArea.init();

		// Facebook
		mFacebook = new Facebook(FACEBOOK_APP_ID);
		mAsyncRunner = new AsyncFacebookRunner(mFacebook);
		SessionStore.restore(mFacebook, CCDirector.sharedDirector()
				.getActivity().getApplicationContext());
		// --end

		return scene;
	}

	/**
	 * Moves to the next sub stage, or to sub stage 0 of the next main stage when that one is
	 * unlocked, and reloads the scene; a locked next main stage returns to StageScene, and
	 * finishing the last main stage adds LastStageLayer to the given scene instead. Example with
	 * 10 sub stages: sub index 8 becomes 9; at sub index 9 the test 10 < 10 fails and the main
	 * stage advances.
	 */
	private static void playNextLevel(CCScene parent) {
		if(GameInfo.getSubStage() + 1 < StageInfo.getSubLength(GameInfo.getMainStage()) ) {
			GameInfo.setSubStage(GameInfo.getSubStage() + 1);
			retryGame();
		} else {
			if(GameInfo.getMainStage() + 1 < StageInfo.getMainLength()) {
				if(LiftingStage.isOpened(GameInfo.getMainStage() + 1)) {
					GameInfo.setMainStage(GameInfo.getMainStage() + 1);
					GameInfo.setSubStage(0);
					retryGame();
				} else {
					quitGame();
				}
			} else {
				LastStageLayer lastStage = new LastStageLayer();
				parent.addChild(lastStage, TAG_POPUP_LAYER, TAG_POPUP_LAYER);
			}
		}
	}

	/**
	 * Formats the R.string.sns_text template with the total score and passes the result to
	 * FacebookActivity as the fb_text extra.
	 */
	private static void onClickFacebookButton() {
		Context context  = CCDirector.sharedDirector().getActivity().getApplicationContext();
		String fb_text  = String.format(context.getString(R.string.sns_text), GameScore.getTotalScore());
		Intent intent = new Intent(context, FacebookActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
		// context rather than from an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("fb_text", fb_text);
		context.startActivity(intent);
	}

	private static void onClickTwitterButton() {
		Context context = CCDirector.sharedDirector().getActivity().getApplicationContext();

		Intent intent = new Intent(context, TwitterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Replaces the running scene with a freshly built GameScene, so the layers, the physics world
	 * and the stage are all rebuilt from the indices in GameInfo.
	 */
	private static void retryGame() {
		CCDirector.sharedDirector().replaceScene(GameScene.getScene());
	}

	/**
	 * Leaves the game for the scene built by StageScene.getScene.
	 */
	private static void quitGame() {
		CCDirector.sharedDirector().replaceScene(StageScene.getScene());
	}

	/**
	 * Full-screen notice popup; its OK button makes the scene child tagged TAG_POPUP_LAYER visible
	 * and then removes this layer.
	 */
	private static class FreeVersionLayer extends PopupLayer {
		FreeVersionLayer() {
			CCSprite free = CCSprite.sprite("game_pause_freeversion.png");
			free.setPosition(CGPoint.ccp(Util.getScreenWidth() / 2F, Util.getScreenHeight() / 2F));
			addChild(free);
			initMenu();
		}

		protected void initMenu() {
			CCMenuItemImage ok =  CCMenuItemImage.item("game_popup_back.png", "game_popup_back.png",
					this, "freeVersionOkBtnCallback");
			ok.setAnchorPoint(CGPoint.ccp(0f, 1f));
			CCMenu okMenu = CCMenu.menu(ok);
			okMenu.setAnchorPoint(CGPoint.getZero());
			okMenu.setPosition(CGPoint.ccp(173F, Util.touchYToPixel(326F)));
			addChild(okMenu);
		}

		public void freeVersionOkBtnCallback(Object sender) {
			getParent().getChildByTag(TAG_POPUP_LAYER).setVisible(true);
			destroy();
		}
	}

	/**
	 * Popup that playNextLevel adds after the last main stage; its only button resets the retry
	 * streak and returns to StageScene.
	 */
	private static class LastStageLayer extends PopupLayer {
		LastStageLayer() {
			CCSprite last = CCSprite.sprite("game_laststage_bg.png");
			last.setPosition(CGPoint.ccp(Util.getScreenWidth() / 2F, Util.getScreenHeight() / 2F));
			addChild(last);
			initMenu();
		}

		protected void initMenu() {
			CCMenuItemImage ok =  CCMenuItemImage.item("stage_ok.png", "stage_ok.png",
					this, "menuBtnQuitCallback");
			// Anchored at its bottom-right corner and placed at the screen's right edge at y 0, so
			// the button sits in the bottom-right corner of the screen.
			ok.setAnchorPoint(CGPoint.ccp(1f, 0f));
			CCMenu okMenu = CCMenu.menu(ok);
			okMenu.setAnchorPoint(CGPoint.getZero());
			okMenu.setPosition(CGPoint.ccp(Util.getScreenWidth(), 0F));
			addChild(okMenu);
		}

		public void menuBtnQuitCallback(Object sender) {
			retryCnt = 0;

			destroy();
			GameScene.quitGame();
		}
	}

	/**
	 * Help popup used in two ways: at tutorial start (tutorial true) it shows the no-appear toggle
	 * backed by the HelpNoAppear preference, and from the pause menu (tutorial false) it hides
	 * that toggle.
	 */
	private static class HelpLayer extends PopupLayer {

		/**
		 * Help image that scrolls on its own inside a clipped window; the user can drag it, and on
		 * release it either eases back toward its range or resumes the automatic scroll.
		 */
		private static class HelpScrollLayer extends CCLayer {
			/**
			 * Window left edge, top and height; the y values pass through Util.touchYToPixel
			 * before use, while WINDOW_LEFT is used unchanged as an x position.
			 */
			private static final int WINDOW_LEFT = 211;
			private static final int WINDOW_TOP = 97;
			private static final int WINDOW_HEIGHT = 237;

			/**
			 * Finger y from the previous touch event, used to turn each move event into a delta.
			 */
			private float touchBeforeY;
			/**
			 * Summed height of the added help images, which sets how far the layer scrolls; only
			 * one image is added, so it equals that image's height.
			 */
			int layerHeight = 0;

			HelpScrollLayer() {
				setIsTouchEnabled(true);

				// Locale.toString gives forms such as ko_KR, so only those exact Korean and
				// Japanese locales get their own image and every other locale falls back to the
				// English one.
				Locale l = CCDirector.sharedDirector().getActivity().getResources().getConfiguration().locale;
				String locale = l.toString();

				CCSprite help0;
				if (locale.equals("ko_KR")) {
					help0 = CCSprite.sprite("info_help_kr.png");
				} else if (locale.equals("ja_JP")) {
					help0 = CCSprite.sprite("info_help_jp.png");
				} else {
					help0 = CCSprite.sprite("info_help_en.png");
				}
				help0.setAnchorPoint(CGPoint.ccp(0, 1));
				help0.setPosition(CGPoint.ccp(0, 0));
				addChild(help0);
				layerHeight += help0.getContentSize().height;

				setAnchorPoint(CGPoint.ccp(0,1));
				setPosition(CGPoint.ccp(WINDOW_LEFT, Util.touchYToPixel(WINDOW_TOP)));
				// Starts the endless scroll at once; runScroll sets its own start position, so the
				// position set just above is overwritten.
				runScroll();
			}

			/**
			 * Resets the layer to the y computed for WINDOW_TOP + WINDOW_HEIGHT and moves it to
			 * moveToY (WINDOW_TOP's y plus layerHeight). It then calls itself again through
			 * CCCallFunc, so the scroll repeats until ccTouchesBegan stops all actions.
			 */
			@SuppressWarnings("unused") // for scheduling
			public void runScroll() {
				setPosition(CGPoint.ccp(WINDOW_LEFT,
						Util.touchYToPixel(WINDOW_TOP + WINDOW_HEIGHT)));

				float moveToY = Util.touchYToPixel(WINDOW_TOP) + layerHeight;
				// The duration scales with the remaining distance as a fraction of moveToY, which
				// gives 20 s for a run starting at y 0; for example, moveToY 600 and a current y
				// of 150 give 450 * 20 / 600 = 15 s.
				CCSequence action = CCSequence.actions(
						CCMoveTo.action((moveToY - getPosition().y) * 20 / moveToY,
								CGPoint.ccp(WINDOW_LEFT, moveToY)),
						CCCallFunc.action(this, "runScroll") );
				this.runAction(action);
			}

			public void visit(GL10 gl){
				// Clip drawing to the help window.
				gl.glEnable(GL10.GL_SCISSOR_TEST);
				// The scissor box starts at WINDOW_LEFT and at the y computed for WINDOW_TOP +
				// WINDOW_HEIGHT, and spans the layer's content width and WINDOW_HEIGHT pixels; GL
				// discards any child pixels outside it.
				gl.glScissor(WINDOW_LEFT,
						(int)Util.touchYToPixel(WINDOW_TOP + WINDOW_HEIGHT),
						(int)getContentSize().width, WINDOW_HEIGHT);
				super.visit(gl);
				// Disabled again right after the children are drawn, so the clip does not affect
				// nodes drawn later in the same frame.
				gl.glDisable(GL10.GL_SCISSOR_TEST);
			}


			@Override
			public boolean ccTouchesBegan(android.view.MotionEvent event) {
				// Stopping all actions halts the automatic scroll, so only the finger moves the
				// layer during a drag.
				this.stopAllActions();
				touchBeforeY = event.getY();
				return super.ccTouchesBegan(event);
			};

			@Override
			public boolean ccTouchesMoved(android.view.MotionEvent event) {
				// Moves the layer by twice the finger's vertical movement; the subtraction maps
				// Android's downward-growing event y onto the layer's upward-growing y.
				setPosition(getPosition().x, getPosition().y - (event.getY() - touchBeforeY) * 2);
				touchBeforeY = event.getY();
				return super.ccTouchesMoved(event);
			};

			@Override
			public boolean ccTouchesEnded(android.view.MotionEvent event) {
				// When the layer is dragged past either end, it eases back over 0.5 s. Otherwise
				// the automatic scroll resumes from the current spot, using the same
				// distance-based duration as runScroll, and then keeps looping.
				if(getPosition().y < Util.touchYToPixel(WINDOW_TOP) ) {
					CCMoveTo actionTo = CCMoveTo.action(0.5f, CGPoint.ccp(WINDOW_LEFT, 
							Util.touchYToPixel(WINDOW_TOP)));
					runAction(actionTo);	
				} else if(getPosition().y > Util.touchYToPixel(WINDOW_TOP) + layerHeight){
					CCMoveTo actionTo = CCMoveTo.action(0.5f, CGPoint.ccp(WINDOW_LEFT, 
							Util.touchYToPixel(WINDOW_TOP + WINDOW_HEIGHT) + layerHeight));
					runAction(actionTo);	
				} else {
					float moveToY = Util.touchYToPixel(WINDOW_TOP) + layerHeight;
					CCSequence action = CCSequence.actions(
							CCMoveTo.action((moveToY - getPosition().y) * 20 / moveToY,
									CGPoint.ccp(WINDOW_LEFT, moveToY)),
							CCCallFunc.action(this, "runScroll") );
					this.runAction(action);
				}

				return super.ccTouchesEnded(event);
			}
		}

		/**
		 * Mirrors the stored HelpNoAppear setting; it is only read from storage in tutorial mode
		 * and otherwise stays false.
		 */
		private boolean isNoAppear = false;
		private final boolean isTutorialMode;
		HelpLayer(boolean tutorial) {
			isTutorialMode = tutorial;
			setIsKeyEnabled(true);

			if(isTutorialMode) {
				isNoAppear = Tutorial.isHelpNoAppear();
				Log.d(TAG_LOG, "HelpLayer() : isNoAppear = " + isNoAppear);
			}

			CCSprite helpBg = CCSprite.sprite("game_popup_help_bg.png");
			helpBg.setAnchorPoint(CGPoint.ccp(0F, 1F));
			helpBg.setPosition(CGPoint.ccp(156F, Util.touchYToPixel(75F)));
			addChild(helpBg);
			addChild(new HelpScrollLayer());
			initMenu();
		}

		protected void initMenu() {
			CCMenuItem noAppearOnBtn = CCMenuItemImage.item("game_popup_help_noappear_on.png",
					"game_popup_help_noappear_on.png", this, null);
			CCMenuItem noAppearOffBtn = CCMenuItemImage.item("game_popup_help_noappear_off.png",
					"game_popup_help_noappear_off.png", this, null);
			// Index 0 holds the off image and index 1 the on image, so the selected index follows
			// isNoAppear; the items have null selectors because the toggle's own callback handles
			// taps.
			CCMenuItemToggle noAppearToggle = CCMenuItemToggle.item(this, "noAppearBtnCallback",
					noAppearOffBtn, noAppearOnBtn);
			noAppearToggle.setAnchorPoint(CGPoint.ccp(0f, 1f));
			noAppearToggle.setPosition(CGPoint.ccp(168F, Util.touchYToPixel(360F)));
			if(isTutorialMode) {
				noAppearToggle.setVisible(true);
				if(isNoAppear) {
					noAppearToggle.setSelectedIndex(1);
				} else {
					noAppearToggle.setSelectedIndex(0);
				}
			} else {
				noAppearToggle.setVisible(false);
			}

			CCMenuItemImage okBtn = CCMenuItemImage.item("stage_ok.png", "stage_ok.png",
					this, "helpOkBtnCallback");
			okBtn.setAnchorPoint(CGPoint.ccp(0f, 1f));
			okBtn.setPosition(CGPoint.ccp(340F, Util.touchYToPixel(345F)));

			CCMenu btnMenu = CCMenu.menu(noAppearToggle,  okBtn);
			btnMenu.setAnchorPoint(CGPoint.getZero());
			btnMenu.setPosition(CGPoint.getZero());

			addChild(btnMenu);
		}

		public void noAppearBtnCallback(Object sender) {
			toggleAppear();
		}

		@SuppressWarnings("unused")
		public void helpOkBtnCallback(Object sender) {
			destroy();
		}

		/**
		 * Flips the flag and writes it straight to the private Options preferences under the
		 * HelpNoAppear key.
		 */
		public void toggleAppear() {
			isNoAppear = !isNoAppear;

			SharedPreferences pref = CCDirector.sharedDirector().getActivity().getApplicationContext().
			getSharedPreferences("Options", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("HelpNoAppear", isNoAppear);
			// commit writes synchronously on the calling thread before returning.
			editor.commit();
			Log.d(TAG_LOG, "toggleAppear() : isNoAppear = " + isNoAppear);
		}

		@Override
		public void onEnter() {
			super.onEnter();

			// Undoes the director pause that PopupLayer.onEnter applied just before, so scheduled
			// updates and actions, including this popup's scroll, keep running while help is
			// shown.
			CCDirector.sharedDirector().resume();
		};

		@Override
		public boolean ccKeyUp(int keyCode, KeyEvent event) {
			/*
			 * (non-Javadoc)
			 *
			 * 사용자가 백 버튼을 눌렀을때 호출 되는 함수이다.
			 *
			 * @see
			 * org.cocos2d.layers.CCLayer#ccKeyUp(int,
			 * android.view.KeyEvent)
			 */
			boolean res;
			// Back acts like the OK button and reports the key as handled; any other key is left
			// unhandled.
			if(KeyEvent.KEYCODE_BACK == keyCode) {
				helpOkBtnCallback(null);
				res = true;
			} else {
				res = false;
			}

			return res;
		}

	}

	/**
	 * Pause menu with resume, retry and quit buttons, vibration and sound toggles, and a help
	 * button; the director stays paused until this layer is removed.
	 */
	private static class PauseLayer extends PopupLayer {
		PauseLayer() {
			setIsTouchEnabled(true);
			setIsKeyEnabled(true);
			CCSprite bg = CCSprite.sprite("game_pause_help_bg.png");
			bg.setPosition(CGPoint.ccp(Util.getScreenWidth() / 2F, Util.getScreenHeight() / 2F));
			addChild(bg);
			CCSprite title = CCSprite.sprite("game_pause_title.png");
			title.setPosition(CGPoint.ccp(bg.getContentSize().width / 2F, bg.getContentSize().height));
			bg.addChild(title);
			initMenu();
		}

		public boolean ccKeyUp(int keyCode, KeyEvent event) {
			/*
			 * (non-Javadoc)
			 *
			 * 사용자가 백 버튼을 눌렀을때 호출 되는 함수이다.
			 *
			 * @see
			 * org.cocos2d.layers.CCLayer#ccKeyUp(int,
			 * android.view.KeyEvent)
			 */
			boolean res;
			// Back closes the popup, which resumes play through PopupLayer.onExit.
			if(KeyEvent.KEYCODE_BACK == keyCode) {
				destroy();
				res = true;
			} else {
				res = false;
			}

			return res;
		}


		/**
		 * Within each row, every button is placed at the previous button's x plus its width, with
		 * a 20-pixel gap in the first row; for example, with 100-pixel buttons retry sits at 120
		 * and quit at 240. Each CCMenu is then placed at Util.touchYToPixel of a top y plus the
		 * button height.
		 */
		protected void initMenu() {
			CCMenuItem btnResume = CCMenuItemImage.item("game_popup_resume_0.png", "game_popup_resume_0.png",
					this, "menuBtnResumeCallback");
			btnResume.setAnchorPoint(CGPoint.zero());
			btnResume.setPosition(CGPoint.zero());
			CCMenuItem btnRetry = CCMenuItemImage.item("game_popup_retry_0.png", "game_popup_retry_0.png",
					this, "menuBtnRetryCallback");
			btnRetry.setAnchorPoint(CGPoint.zero());
			btnRetry.setPosition(CGPoint.ccp(btnResume.getContentSize().width + 20, 0F));
			CCMenuItem btnQuit = CCMenuItemImage.item("game_popup_quit_0.png", "game_popup_quit_0.png",
					this, "menuBtnQuitCallback");
			btnQuit.setAnchorPoint(CGPoint.zero());
			btnQuit.setPosition(CGPoint.ccp(btnRetry.getPosition().x + btnRetry.getContentSize().width + 20, 0F));
			CCMenu btnList = CCMenu.menu(btnResume,  btnRetry, btnQuit);
			btnList.setPosition(CGPoint.ccp(225F, Util.touchYToPixel(167F + btnRetry.getContentSize().height)));

			addChild(btnList);

			CCMenuItem vibrateOnBtn = CCMenuItemImage.item("game_popup_vibrate_on.png",
					"game_popup_vibrate_on.png", this, null);
			CCMenuItem vibrateOffBtn = CCMenuItemImage.item("game_popup_vibrate_off.png",
					"game_popup_vibrate_off.png", this, null);
			// Index 0 holds the on image and index 1 the off image, so the toggle starts at 1 only
			// when the manager reports the setting off; each tap just flips the manager's state.
			CCMenuItemToggle vibrateToggle = CCMenuItemToggle.item(this, "menuBtnVibrateCallback",
					vibrateOnBtn, vibrateOffBtn);
			if(!VibratorManager.isVibrate()) {
				vibrateToggle.setSelectedIndex(1);
			}
			vibrateToggle.setAnchorPoint(CGPoint.zero());
			vibrateToggle.setPosition(CGPoint.ccp(0F, 0F));

			CCMenuItem soundOnBtn = CCMenuItemImage.item("game_popup_sound_on_0.png",
					"game_popup_sound_on_0.png", this, null);
			CCMenuItem soundOffBtn = CCMenuItemImage.item("game_popup_sound_off_0.png",
					"game_popup_sound_off_0.png", this, null);
			CCMenuItemToggle soundToggle = CCMenuItemToggle.item(this, "menuBtnSoundCallback",
					soundOnBtn, soundOffBtn);
			if(!SoundManager.isSoundOn()) {
				soundToggle.setSelectedIndex(1);
			}
			soundToggle.setAnchorPoint(CGPoint.zero());
			soundToggle.setPosition(CGPoint.ccp(vibrateToggle.getContentSize().width, 0F));

			CCMenuItem btnHelp = CCMenuItemImage.item("game_popup_help_0.png", "game_popup_help_0.png",
					this, "menuBtnHelpCallback");
			btnHelp.setAnchorPoint(CGPoint.zero());
			btnHelp.setPosition(CGPoint.ccp(soundToggle.getPosition().x + soundToggle.getContentSize().width, 0F));

			btnList = CCMenu.menu(vibrateToggle, soundToggle, btnHelp);
			btnList.setPosition(CGPoint.ccp(274F, Util.touchYToPixel(259F + soundToggle.getContentSize().height)));
			addChild(btnList);
		}

		public void menuBtnResumeCallback(Object sender) {
			destroy();
		}

		public void menuBtnRetryCallback(Object sender) {
			retryCnt++;
			checkRetryCnt();
			destroy();
			GameScene.retryGame();
		}

		public void menuBtnVibrateCallback(Object sender) {
			VibratorManager.toggleVibrate();
		}

		public void menuBtnSoundCallback(Object sender) {
			SoundManager.toggleSound();
		}

		/**
		 * The parent is read before destroy, because destroy detaches this layer. Detaching
		 * resumes the director and restores touches, and adding HelpLayer to that scene pauses
		 * them again.
		 */
		public void menuBtnHelpCallback(Object sender) {
			CCNode parent = getParent();
			destroy();

			HelpLayer help = new HelpLayer(false);
			parent.addChild(help, TAG_POPUP_LAYER, TAG_POPUP_LAYER);
		}

		/**
		 * Quitting resets the shared retry streak.
		 */
		public void menuBtnQuitCallback(Object sender) {
			retryCnt = 0;

			destroy();
			GameScene.quitGame();
		}
	}

	/**
	 * Popup shown when the stone stops outside the goal with no shots left; it shows the total
	 * score and offers retry, quit and the two share buttons.
	 */
	private static class GameOverLayer extends PopupLayer {
		GameOverLayer() {
			setIsTouchEnabled(true);
			setIsKeyEnabled(true);

			CCSprite bg = CCSprite.sprite("game_over_bg.png");
			bg.setPosition(CGPoint.ccp(Util.getScreenWidth() / 2F, Util.getScreenHeight() / 2F));
			addChild(bg);
			CCNode score = GameInfo.getNumberImage(GameScore.getTotalScore(), true);
			score.setPosition(558F, Util.touchYToPixel(162F));
			addChild(score);
			initMenu();
		}

		public boolean ccKeyUp(int keyCode, KeyEvent event) {
			/*
			 * (non-Javadoc)
			 *
			 * 사용자가 백 버튼을 눌렀을때 호출 되는 함수이다.
			 *
			 * @see
			 * org.cocos2d.layers.CCLayer#ccKeyUp(int,
			 * android.view.KeyEvent)
			 */
			boolean res;
			// Back goes straight to StageScene.
			if(KeyEvent.KEYCODE_BACK == keyCode) {
				GameScene.quitGame();
				res = true;
			} else {
				res = false;
			}

			return res;
		}

		protected void initMenu() {
			CCMenuItem btnRetry = CCMenuItemImage.item("game_popup_retry_0.png", "game_popup_retry_0.png",
					this, "menuBtnRetryCallback");
			btnRetry.setAnchorPoint(CGPoint.getZero());
			btnRetry.setPosition(CGPoint.getZero());

			CCMenuItem btnQuit = CCMenuItemImage.item("game_popup_quit_0.png", "game_popup_quit_0.png",
					this, "menuBtnQuitCallback");
			btnQuit.setAnchorPoint(CGPoint.getZero());
			btnQuit.setPosition(CGPoint.ccp(btnRetry.getContentSize().width + 8F, 0F));

			CCMenu btnList = CCMenu.menu(btnRetry, btnQuit);
			btnList.setPosition(CGPoint.ccp(365F, Util.touchYToPixel(221F + btnRetry.getContentSize().height)));

			addChild(btnList);

			CCMenuItem btnTwitter = CCMenuItemImage.item("game_popup_twitter_0.png", "game_popup_twitter_0.png",
					this, "menuBtnTwitterCallback");
			btnTwitter.setAnchorPoint(CGPoint.zero());
			btnTwitter.setPosition(CGPoint.zero());
			CCMenuItem btnFacebook = CCMenuItemImage.item("game_popup_facebook_0.png", "game_popup_facebook_0.png",
					this, "menuBtnFacebookCallback");
			btnFacebook.setAnchorPoint(CGPoint.zero());
			// The Facebook button starts 6 pixels before the end of the Twitter button, so the two
			// overlap slightly.
			btnFacebook.setPosition(CGPoint.ccp(btnTwitter.getContentSize().width - 6.0F, 0F));

			btnList = CCMenu.menu(btnTwitter, btnFacebook);
			btnList.setPosition(CGPoint.ccp(206F, Util.touchYToPixel(283F + btnTwitter.getContentSize().height)));

			addChild(btnList);
		}

		public void menuBtnTwitterCallback(Object sender) {
			onClickTwitterButton();
		}

		public void menuBtnFacebookCallback(Object sender) {
			onClickFacebookButton();
		}

		public void menuBtnRetryCallback(Object sender) {
			retryCnt++;
			checkRetryCnt();
			destroy();
			GameScene.retryGame();
		}

		public void menuBtnQuitCallback(Object sender) {
			retryCnt = 0;

			destroy();
			GameScene.quitGame();
		}
	}

	/**
	 * Level result popup: it draws the score board figures, a new-record mark and the medal
	 * animation, and saves the stage score. Each button first checks whether this clear opened a
	 * character or stage, or missed a stage mission, before doing its own action.
	 */
	private static class LevelCompleteLayer extends PopupLayer {
		CCMenu btnList;
		CCMenu snsBtnList;

		/**
		 * Only stores the board; everything is built in onEnter, so btnList and snsBtnList stay
		 * null until the layer enters the scene.
		 */
		LevelCompleteLayer(ScoreBoard calculator) {
			setIsTouchEnabled(true);
			setIsKeyEnabled(true);

			scoreBoard = calculator;
		}

		@Override
		public void onEnter() {
			super.onEnter();

			// Resumes the director that PopupLayer.onEnter just paused, so the medal and
			// new-record actions below actually play.
			CCDirector.sharedDirector().resume();

			CCSprite bg = CCSprite.sprite("game_popup_complete.png");
			bg.setAnchorPoint(CGPoint.ccp(0f, 1f));
			bg.setPosition(CGPoint.ccp(157F, Util.touchYToPixel(79F)));
			addChild(bg);

			CCSprite bgMsg = CCSprite.sprite("game_popup_level_complete.png");
			bgMsg.setPosition(CGPoint.ccp(Util.getScreenWidth() / 2F, Util.getScreenHeight() / 2F));
			addChild(bgMsg);

			// Each row places a number image from the board: goal points, coin points, remaining
			// shots with their points, and finally the stage total.
			CCNode point = GameInfo.getNumberImage(this.scoreBoard.getGoalPoint(), false);
			point.setPosition(CGPoint.ccp(444F, Util.touchYToPixel(123F)));
			addChild(point);
			CCNode coinPoint = GameInfo.getNumberImage(this.scoreBoard.getCoinPoint(), false);
			coinPoint.setPosition(CGPoint.ccp(444F, Util.touchYToPixel(166F)));
			addChild(coinPoint);
			CCSprite limitImg = CCSprite.sprite(CharacterType.getLimitImage(GameInfo.getCharacterType()));
			limitImg.setAnchorPoint(CGPoint.ccp(0F, 1F));
			limitImg.setPosition(CGPoint.ccp(189F,  Util.touchYToPixel(195F)));
			addChild(limitImg);
			CCSprite charImg = GameInfo.getCharImage('x', true);
			charImg.setPosition(CGPoint.ccp(189F + limitImg.getContentSize().width,
					Util.touchYToPixel(195F)));
			addChild(charImg);
			CCNode shootingLimit = GameInfo.getNumberImage(this.scoreBoard.getLeftShooting(), true);
			shootingLimit.setPosition(CGPoint.ccp(301F, Util.touchYToPixel(200F)));
			addChild(shootingLimit);
			CCNode shootingLimitPoint = GameInfo.getNumberImage(this.scoreBoard.getLeftShootingPoint(), false);
			shootingLimitPoint.setPosition(CGPoint.ccp(444F, Util.touchYToPixel(214F)));
			addChild(shootingLimitPoint);
			CCNode levelScore = GameInfo.getNumberImage(this.scoreBoard.getStageScore(), true);
			levelScore.setPosition(CGPoint.ccp(624F, Util.touchYToPixel(256F)));
			addChild(levelScore);
			initMenu();

			// Compared with the stored stage score before setStageScore overwrites it at the end
			// of this method, so the mark appears only for a new best. The sequence hides the
			// mark, waits 0.6 s, then grows it from 0.3 to 1, overshoots to 1.3 and settles back
			// at 1.
			if(this.scoreBoard.getStageScore() > GameScore.getStageScore()) {
				CCSprite newMark = CCSprite.sprite("game_levelcomplete_new.png");
				newMark.setPosition(CGPoint.ccp(445F, Util.touchYToPixel(275F)));
				addChild(newMark);
				newMark.runAction(CCSequence.actions(
						CCFadeOut.action(0F),
						CCDelayTime.action(0.6F),
						CCFadeIn.action(0F),
						CCScaleTo.action(0F, 0.3F),
						CCScaleTo.action(0.2F, 1F),
						CCScaleTo.action(0.1F, 1.3F),
						CCScaleTo.action(0.1F, 1F)
				));
			}

			CCSprite explevelGrade = null;
			// A stored grade of 0, 1 or 2 selects the bronze, silver or gold medal; a negative
			// grade shows no medal.
			if(GameScore.getStageGrade() >= 0) {
				switch(GameScore.getStageGrade()) {
				case 0:
					explevelGrade = CCSprite.sprite("game_levelcomplete_bronze.png");
					break;
				case 1:
					explevelGrade = CCSprite.sprite("game_levelcomplete_silver.png");
					break;
				case 2:
					explevelGrade = CCSprite.sprite("game_levelcomplete_gold.png");
					break;
				}

				explevelGrade.setPosition(CGPoint.ccp(548F, Util.touchYToPixel(175F)));
				addChild(explevelGrade);
			}

			// When the grade for this goal point beats the stored one, the old medal drops to y
			// -100 while turning -180 degrees after a 0.3 s delay. At the same moment the new
			// medal appears at double size off to the right, shrinks into the medal slot, and then
			// wobbles to 10 and -10 degrees before settling at 0.
			if(GameScore.calculateGrade(this.scoreBoard.getGoalPoint()) > GameScore.getStageGrade()) {
				if(explevelGrade != null) {
					explevelGrade.runAction(
							CCSequence.actions(
									CCDelayTime.action(0.3F),
									CCSpawn.actions(
											CCMoveTo.action(1F, CGPoint.ccp(548F, -100F)),
											CCRotateTo.action(1F, -180F)
									)
							)
					);
				}
				CCSprite levelGrade = null;
				switch(GameScore.calculateGrade(this.scoreBoard.getGoalPoint())) {
				case 0:
					levelGrade = CCSprite.sprite("game_levelcomplete_bronze.png");
					break;
				case 1:
					levelGrade= CCSprite.sprite("game_levelcomplete_silver.png");
					break;
				case 2:
					levelGrade = CCSprite.sprite("game_levelcomplete_gold.png");
					break;
				}
				levelGrade.setPosition(CGPoint.ccp(698F, Util.touchYToPixel(-95F)));
				addChild(levelGrade);
				levelGrade.runAction(CCSequence.actions(
						CCFadeOut.action(0F),
						CCDelayTime.action(0.3F),
						CCFadeIn.action(0F),
						CCScaleTo.action(0F, 2F),
						CCSpawn.actions(
								CCScaleTo.action(0.3F, 1F),
								CCMoveTo.action(0.3F, CGPoint.ccp(548F, Util.touchYToPixel(175F)))
						),
						CCRotateTo.action(0.1F, 10F),
						CCRotateTo.action(0.2F, -10F),
						CCRotateTo.action(0.1F, 0F)
				));
			}


			// The totals are captured before setStageScore, so the button callbacks can compare
			// the old and new total for unlocks and check whether this stage had no score before.
			beforeTotalScore = GameScore.getTotalScore();
			beforeStageScore = GameScore.getStageScore();
			GameScore.setStageScore(GameInfo.getMainStage(), GameInfo.getSubStage(), this.scoreBoard.getStageScore());
			// The board is only needed for this display and is released once it has been drawn.
			this.scoreBoard = null;
		}

		public boolean ccKeyUp(int keyCode, KeyEvent event) {
			/*
			 * (non-Javadoc)
			 *
			 * 사용자가 백 버튼을 눌렀을때 호출 되는 함수이다.
			 *
			 * @see
			 * org.cocos2d.layers.CCLayer#ccKeyUp(int,
			 * android.view.KeyEvent)
			 */
			boolean res;
			if(KeyEvent.KEYCODE_BACK == keyCode) {
				GameScene.quitGame();
				res = true;
			} else {
				res = false;
			}

			return res;
		}

		protected void initMenu() {
			CCMenuItem btnTwitter = CCMenuItemImage.item("game_popup_twitter_0.png", "game_popup_twitter_0.png",
					this, "menuBtnTwitterCallback");
			btnTwitter.setAnchorPoint(CGPoint.zero());
			btnTwitter.setPosition(CGPoint.zero());
			CCMenuItem btnFacebook = CCMenuItemImage.item("game_popup_facebook_0.png", "game_popup_facebook_0.png",
					this, "menuBtnFacebookCallback");
			btnFacebook.setAnchorPoint(CGPoint.zero());
			btnFacebook.setPosition(CGPoint.ccp(btnTwitter.getContentSize().width, 0F));

			snsBtnList = CCMenu.menu(btnTwitter, btnFacebook);
			snsBtnList.setPosition(CGPoint.ccp(173F, Util.touchYToPixel(326F + btnTwitter.getContentSize().height)));

			addChild(snsBtnList);

			CCMenuItem btnRetry = CCMenuItemImage.item("game_popup_retry_0.png", "game_popup_retry_0.png",
					this, "menuBtnRetryCallback");
			btnRetry.setAnchorPoint(CGPoint.zero());
			btnRetry.setPosition(CGPoint.zero());

			CCMenuItem btnQuit = CCMenuItemImage.item("game_popup_quit_0.png", "game_popup_quit_0.png",
					this, "menuBtnQuitCallback");
			btnQuit.setAnchorPoint(CGPoint.zero());
			btnQuit.setPosition(CGPoint.ccp(btnRetry.getContentSize().width, 0F));

			CCMenuItem btnNextLevel = CCMenuItemImage.item("game_popup_next_0.png", "game_popup_next_0.png",
					this, "menuBtnNextLevelCallback");
			btnNextLevel.setAnchorPoint(CGPoint.zero());
			btnNextLevel.setPosition(CGPoint.ccp(btnQuit.getPosition().x + btnQuit.getContentSize().width, 0F));

			btnList = CCMenu.menu(btnRetry, btnQuit, btnNextLevel);
			btnList.setPosition(CGPoint.ccp(330F, Util.touchYToPixel(300F + btnRetry.getContentSize().height)));
			addChild(btnList);
		}


		/**
		 * Hidden menus would still take taps, so touch on both menus follows visibility; the menus
		 * only exist after onEnter has built them.
		 */
		public void setVisible(boolean visible) {
			super.setVisible(visible);

			snsBtnList.setIsTouchEnabled(visible);
			btnList.setIsTouchEnabled(visible);
		}

		/**
		 * The parent is read before destroy detaches this layer, and the mission popup is then
		 * added to the same scene.
		 */
		private void missionNewCharacter() {
			CCNode parent = getParent();
			destroy();

			MissionCompleteLayer missionCompleteLayer = new MissionCompleteLayer(MissionCompleteLayer.NEW_CHARACTER);
			parent.addChild(missionCompleteLayer, TAG_POPUP_LAYER, TAG_POPUP_LAYER);
		}

		private void missionNewStage(int newStage) {
			CCNode parent = getParent();
			destroy();

			MissionCompleteLayer missionCompleteLayer = new MissionCompleteLayer(MissionCompleteLayer.NEW_STAGE, newStage);
			parent.addChild(missionCompleteLayer, TAG_POPUP_LAYER, TAG_POPUP_LAYER);
		}

		private void missionFailStage(int failStage) {
			CCNode parent = getParent();
			destroy();

			MissionFailLayer missionFailLayer = new MissionFailLayer(failStage);
			parent.addChild(missionFailLayer, TAG_POPUP_LAYER, TAG_POPUP_LAYER);
		}

		public void menuBtnTwitterCallback(Object sender) {
			onClickTwitterButton();
		}

		public void menuBtnFacebookCallback(Object sender) {
			onClickFacebookButton();
		}

		/**
		 * All three buttons share this order of checks. A newly opened character comes first; then
		 * a newly opened stage, where LiftingStage.doOpen returns its index or a negative value
		 * for none; then a mission failure, when this was the first score on the last sub stage
		 * and the next main stage stays locked. Only when none of these applies does the button
		 * quit.
		 */
		public void menuBtnQuitCallback(Object sender) {
			if(LiftingCharacter.doOpen(beforeTotalScore, GameScore.getTotalScore())) {
				missionNewCharacter();
			} else if(LiftingStage.doOpen(beforeTotalScore, GameScore.getTotalScore()) >= 0) {
				missionNewStage(LiftingStage.doOpen(beforeTotalScore, GameScore.getTotalScore()));
			} else if(beforeStageScore == 0 &&
					GameInfo.getMainStage() + 1 < StageInfo.getMainLength() &&
					GameInfo.getSubStage() + 1 == StageInfo.getSubLength(GameInfo.getMainStage()) &&
					!LiftingStage.isOpened(GameInfo.getMainStage() + 1)) {
				missionFailStage(GameInfo.getMainStage() + 1);
			} else {
				destroy();
				GameScene.quitGame();
			}
		}

		/**
		 * Same unlock checks as quit; only the fallback differs, counting a retry toward the
		 * shared streak before reloading.
		 */
		public void menuBtnRetryCallback(Object sender) {
			if(LiftingCharacter.doOpen(beforeTotalScore, GameScore.getTotalScore())) {
				missionNewCharacter();
			} else if(LiftingStage.doOpen(beforeTotalScore, GameScore.getTotalScore()) >= 0) {
				missionNewStage(LiftingStage.doOpen(beforeTotalScore, GameScore.getTotalScore()));
			} else if(beforeStageScore == 0 &&
					GameInfo.getMainStage() + 1 < StageInfo.getMainLength() &&
					GameInfo.getSubStage() + 1 == StageInfo.getSubLength(GameInfo.getMainStage()) &&
					!LiftingStage.isOpened(GameInfo.getMainStage() + 1)) {
				missionFailStage(GameInfo.getMainStage() + 1);
			} else {
				retryCnt++;
				checkRetryCnt();
				destroy();
				GameScene.retryGame();
			}
		}

		/**
		 * Same unlock checks again; the fallback resets the streak and passes the scene to
		 * playNextLevel, reading it before destroy detaches this layer.
		 */
		public void menuBtnNextLevelCallback(Object sender) {
			if(LiftingCharacter.doOpen(beforeTotalScore, GameScore.getTotalScore())) {
				missionNewCharacter();
			} else if(LiftingStage.doOpen(beforeTotalScore, GameScore.getTotalScore()) >= 0) {
				missionNewStage(LiftingStage.doOpen(beforeTotalScore, GameScore.getTotalScore()));
			} else if(beforeStageScore == 0 &&
					GameInfo.getMainStage() + 1 < StageInfo.getMainLength() &&
					GameInfo.getSubStage() + 1 == StageInfo.getSubLength(GameInfo.getMainStage()) &&
					!LiftingStage.isOpened(GameInfo.getMainStage() + 1)) {
				missionFailStage(GameInfo.getMainStage() + 1);
			} else {
				retryCnt = 0;
				CCNode parent = getParent();
				destroy();
				playNextLevel((CCScene) parent);
			}
		}


		private ScoreBoard scoreBoard;
		//For New Showing
		private int beforeStageScore;
		/**
		 * Totals from before this clear was saved; a beforeStageScore of 0 is what the
		 * mission-failure check looks for.
		 */
		private int beforeTotalScore;
	}

	/**
	 * Popup for a missed mission on main stage failStage; the sprite name uses failStage + 1, so
	 * failStage 2 loads game_mission_stage3_score.png.
	 */
	private static class MissionFailLayer extends PopupLayer {
		MissionFailLayer(int failStage) {
			CCSprite bg = CCSprite.sprite("game_popup_complete.png");
			bg.setAnchorPoint(CGPoint.ccp(0f, 1f));
			bg.setPosition(CGPoint.ccp(157F, Util.touchYToPixel(79F)));
			addChild(bg);

			CCSprite bgMsg = CCSprite.sprite("game_popup_mission_fail.png");
			bgMsg.setPosition(CGPoint.ccp(Util.getScreenWidth() / 2F, Util.getScreenHeight() / 2F));
			addChild(bgMsg);
			CCSprite missionMsg = CCSprite.sprite("game_mission_stage" + (failStage + 1) + "_score.png");
			missionMsg.setAnchorPoint(CGPoint.ccp(0F, 1F));
			missionMsg.setPosition(CGPoint.ccp(432F, Util.touchYToPixel(134F)));
			addChild(missionMsg);
			initMenu();
		}

		protected void initMenu() {
			CCMenuItem btnTwitter = CCMenuItemImage.item("game_popup_twitter_0.png", "game_popup_twitter_0.png",
					this, "menuBtnTwitterCallback");
			btnTwitter.setAnchorPoint(CGPoint.zero());
			btnTwitter.setPosition(CGPoint.zero());
			CCMenuItem btnFacebook = CCMenuItemImage.item("game_popup_facebook_0.png", "game_popup_facebook_0.png",
					this, "menuBtnFacebookCallback");
			btnFacebook.setAnchorPoint(CGPoint.zero());
			btnFacebook.setPosition(CGPoint.ccp(btnTwitter.getContentSize().width, 0F));


			snsBtnList = CCMenu.menu(btnTwitter, btnFacebook);
			snsBtnList.setPosition(CGPoint.ccp(173F, Util.touchYToPixel(326F + btnTwitter.getContentSize().height)));
			addChild(snsBtnList);

			CCMenuItem btnRetry = CCMenuItemImage.item("game_popup_retry_0.png", "game_popup_retry_0.png",
					this, "menuBtnRetryCallback");
			btnRetry.setAnchorPoint(CGPoint.zero());
			btnRetry.setPosition(CGPoint.zero());

			CCMenuItem btnQuit = CCMenuItemImage.item("game_popup_quit_0.png", "game_popup_quit_0.png",
					this, "menuBtnQuitCallback");
			btnQuit.setAnchorPoint(CGPoint.zero());
			btnQuit.setPosition(CGPoint.ccp(btnRetry.getContentSize().width, 0F));

			CCMenuItem btnNextLevel = CCMenuItemImage.item("game_popup_next_0.png", "game_popup_next_0.png",
					this, "menuBtnNextLevelCallback");
			btnNextLevel.setAnchorPoint(CGPoint.zero());
			btnNextLevel.setPosition(CGPoint.ccp(btnQuit.getPosition().x + btnQuit.getContentSize().width, 0F));

			btnList = CCMenu.menu(btnRetry, btnQuit, btnNextLevel);
			btnList.setPosition(CGPoint.ccp(330F, Util.touchYToPixel(300F + btnRetry.getContentSize().height)));
			addChild(btnList);
		}

		public void setVisible(boolean visible) {
			super.setVisible(visible);

			snsBtnList.setIsTouchEnabled(visible);
			btnList.setIsTouchEnabled(visible);
		}

		public void menuBtnTwitterCallback(Object sender) {
			onClickTwitterButton();
		}

		public void menuBtnFacebookCallback(Object sender) {
			onClickFacebookButton();
		}

		public void menuBtnQuitCallback(Object sender) {
			retryCnt = 0;

			destroy();
			quitGame();
		}

		public void menuBtnRetryCallback(Object sender) {
			retryCnt++;
			checkRetryCnt();

			destroy();
			GameScene.retryGame();
		}

		/**
		 * Next level still goes through playNextLevel, which returns to StageScene when the
		 * following main stage is locked.
		 */
		public void menuBtnNextLevelCallback(Object sender) {
			retryCnt = 0;

			CCNode parent = getParent();
			destroy();
			playNextLevel((CCScene)parent);
		}

		private CCMenu btnList;
		private CCMenu snsBtnList;
	}

	/**
	 * Popup announcing a newly opened character or stage; after it, retry, quit and next act
	 * directly, with no further unlock checks.
	 */
	private static class MissionCompleteLayer extends PopupLayer {
		private static final int NEW_CHARACTER = 0;
		private static final int NEW_STAGE = 1;


		/**
		 * Character mode does not use openStage, so 0 is passed.
		 */
		MissionCompleteLayer(int mode) {
			this(mode, 0);
		}

		MissionCompleteLayer(int mode, int openStage) {
			CCSprite bg = CCSprite.sprite("game_popup_complete.png");
			bg.setAnchorPoint(CGPoint.ccp(0f, 1f));
			bg.setPosition(CGPoint.ccp(157F, Util.touchYToPixel(79F)));
			addChild(bg);

			CCSprite bgMsg = CCSprite.sprite("game_popup_mission_complete.png");
			bgMsg.setPosition(CGPoint.ccp(Util.getScreenWidth() / 2F, Util.getScreenHeight() / 2F));
			addChild(bgMsg);

			CCSprite missionMsg;
			switch(mode) {
			case NEW_CHARACTER:
				missionMsg = CCSprite.sprite("game_mission_title_character.png");
				missionMsg.setAnchorPoint(CGPoint.ccp(0F, 1F));
				missionMsg.setPosition(CGPoint.ccp(252F, Util.touchYToPixel(259F)));
				addChild(missionMsg);
				break;
			case NEW_STAGE:
				missionMsg = CCSprite.sprite("game_mission_title_stage.png");
				missionMsg.setAnchorPoint(CGPoint.ccp(0F, 1F));
				missionMsg.setPosition(CGPoint.ccp(269F, Util.touchYToPixel(262F)));
				addChild(missionMsg);
				// Stage images are numbered from 1, so openStage 1 shows game_mission_stage2.png.
				CCSprite stageNum = CCSprite.sprite("game_mission_stage" + (openStage + 1) + ".png");
				stageNum.setAnchorPoint(CGPoint.ccp(0F, 1F));
				stageNum.setPosition(CGPoint.ccp(419F, Util.touchYToPixel(264F)));
				addChild(stageNum);
				break;
			// Any mode other than the two constants stops at once with an AssertionError.
			default:
				throw new AssertionError("MissionCompleteLayer() : Unknown mode type");
			}
			initMenu();
		}

		protected void initMenu() {
			CCMenuItem btnTwitter = CCMenuItemImage.item("game_popup_twitter_0.png", "game_popup_twitter_0.png",
					this, "menuBtnTwitterCallback");
			btnTwitter.setAnchorPoint(CGPoint.zero());
			btnTwitter.setPosition(CGPoint.zero());
			CCMenuItem btnFacebook = CCMenuItemImage.item("game_popup_facebook_0.png", "game_popup_facebook_0.png",
					this, "menuBtnFacebookCallback");
			btnFacebook.setAnchorPoint(CGPoint.zero());
			btnFacebook.setPosition(CGPoint.ccp(btnTwitter.getContentSize().width, 0F));

			snsBtnList = CCMenu.menu(btnTwitter, btnFacebook);
			snsBtnList.setPosition(CGPoint.ccp(173F, Util.touchYToPixel(326F + btnTwitter.getContentSize().height)));

			addChild(snsBtnList);
			CCMenuItem btnRetry = CCMenuItemImage.item("game_popup_retry_0.png", "game_popup_retry_0.png",
					this, "menuBtnRetryCallback");
			btnRetry.setAnchorPoint(CGPoint.zero());
			btnRetry.setPosition(CGPoint.zero());

			CCMenuItem btnQuit = CCMenuItemImage.item("game_popup_quit_0.png", "game_popup_quit_0.png",
					this, "menuBtnQuitCallback");
			btnQuit.setAnchorPoint(CGPoint.zero());
			btnQuit.setPosition(CGPoint.ccp(btnRetry.getContentSize().width, 0F));

			CCMenuItem btnNextLevel = CCMenuItemImage.item("game_popup_next_0.png", "game_popup_next_0.png",
					this, "menuBtnNextLevelCallback");
			btnNextLevel.setAnchorPoint(CGPoint.zero());
			btnNextLevel.setPosition(CGPoint.ccp(btnQuit.getPosition().x + btnQuit.getContentSize().width, 0F));

			btnList = CCMenu.menu(btnRetry, btnQuit, btnNextLevel);
			btnList.setPosition(CGPoint.ccp(330F, Util.touchYToPixel(300F + btnRetry.getContentSize().height)));
			addChild(btnList);
		}

		public void setVisible(boolean visible) {
			super.setVisible(visible);

			snsBtnList.setIsTouchEnabled(visible);
			btnList.setIsTouchEnabled(visible);
		}

		public void menuBtnTwitterCallback(Object sender) {
			onClickTwitterButton();
		}

		public void menuBtnFacebookCallback(Object sender) {
			onClickFacebookButton();
		}

		public void menuBtnQuitCallback(Object sender) {
			retryCnt = 0;

			destroy();
			GameScene.quitGame();
		}

		public void menuBtnRetryCallback(Object sender) {
			retryCnt++;
			checkRetryCnt();

			destroy();
			GameScene.retryGame();
		}

		public void menuBtnNextLevelCallback(Object sender) {
			retryCnt = 0;

			CCNode parent = getParent();
			destroy();
			playNextLevel((CCScene) parent);
		}

		private CCMenu btnList;
		private CCMenu snsBtnList;
	}

	/**
	 * Base of every in-game popup: it draws a shared background and, while attached, pauses the
	 * director and blocks touches on the play and HUD layers. The parent must be the game scene
	 * holding the TAG_GAMEAREA_LAYER and TAG_GAMEINFO_LAYER children, because onEnter and onExit
	 * cast those lookups to CCLayer.
	 */
	public abstract static class PopupLayer extends CCLayer {
		/**
		 * Consecutive retries, static so the count survives scene reloads and is shared by every
		 * popup; retry buttons add one, and most quit and next-level buttons set it back to 0.
		 */
		protected static  int retryCnt = 0;
		/**
		 * Set when any popup enters the scene and cleared when any popup leaves it.
		 */
		private static boolean isPopup = false;

		/**
		 * On the tenth straight retry STRONG_SPIRIT completes and the count starts over: counts 1
		 * to 9 do nothing and 10 fires.
		 */
		public void checkRetryCnt() {
			if(retryCnt >= 10) {
				AchievementOne.STRONG_SPIRIT.complete();
				retryCnt = 0;
			}
		}

		/**
		 * Every popup starts with popup_bg anchored at the origin, drawn beneath whatever the
		 * subclass adds afterwards.
		 */
		public PopupLayer() {
			CCSprite background = CCSprite.sprite("popup_bg.png");
			background.setAnchorPoint(CGPoint.zero());
			addChild(background);
		}

		protected abstract void initMenu();

		/**
		 * Removes the children first, then detaches with cleanup; detaching runs onExit, which
		 * resumes the director and restores touches. Callers that need the scene afterwards must
		 * read getParent() before calling this.
		 */
		protected void destroy() {
			this.removeAllChildren(true);
			this.removeFromParentAndCleanup(true);
		}

		public static boolean isPopup() {
			return isPopup;
		}

		@Override
		public void onEnter() {
			super.onEnter();
			isPopup = true;
			((CCLayer)getParent().getChildByTag(TAG_GAMEAREA_LAYER)).setIsTouchEnabled(false);
			((CCLayer)getParent().getChildByTag(TAG_GAMEINFO_LAYER)).setIsTouchEnabled(false);
			// The game area's tick is scheduled through the director, so pausing it freezes the
			// physics and the stone behind the popup.
			CCDirector.sharedDirector().pause();
		};


		/**
		 * Re-enables both layers and resumes the director, so closing a popup lets tick run again.
		 */
		@Override
		public void onExit() {
			super.onExit();
			isPopup = false;
			((CCLayer)getParent().getChildByTag(TAG_GAMEAREA_LAYER)).setIsTouchEnabled(true);
			((CCLayer)getParent().getChildByTag(TAG_GAMEINFO_LAYER)).setIsTouchEnabled(true);
			CCDirector.sharedDirector().resume();
		}

	}

	/**
	 * HUD layer showing the stage number, the character's shot limit, the remaining shots, the
	 * total score, a ready marker, the skill and pause buttons and the held item icon;
	 * GameAreaLayer keeps it current through its update methods.
	 */
	public static class GameInfoLayer extends CCLayer {
		/**
		 * Container whose only child is the current remaining-shots number, swapped by
		 * updateShootingLimit.
		 */
		private final CCNode shootingLimit;
		private final CCSprite stoneState;
		private CCMenu  btnList;
		/**
		 * Icon of the held active item; null when none is shown, which is what lets updateItem add
		 * a new one.
		 */
		private ItemImage itemImage;

		GameInfoLayer() {
			updateCurrStage();

			// Builds the shot-limit row from left to right starting at x 263: limit image, the 'x'
			// character, a 26-pixel gap, then the remaining-shots container.
			int posBuff = 263;
			CCSprite limitImg = CCSprite.sprite(CharacterType.getLimitImage(GameInfo.getCharacterType()));
			limitImg.setAnchorPoint(CGPoint.ccp(0.0F, 1.0F));
			limitImg.setPosition(posBuff, Util.getScreenHeight());
			addChild(limitImg);
			posBuff += limitImg.getContentSize().width;
			CCSprite charImg = GameInfo.getCharImage('x', true);
			charImg.setPosition(posBuff, Util.getScreenHeight());
			addChild(charImg);
			posBuff += charImg.getContentSize().width + 26.0F;
			shootingLimit = CCNode.node();
			shootingLimit.setAnchorPoint(CGPoint.ccp(1.0F, 1.0F));
			shootingLimit.setPosition(posBuff, Util.getScreenHeight());
			addChild(shootingLimit);
			updateScore();
			stoneState = CCSprite.sprite("gameinfo_state_ready.png");
			stoneState.setAnchorPoint(CGPoint.ccp(0F, 0F));
			stoneState.setPosition(0F, 0F);
			addChild(stoneState);
			// initMenu runs before the setIsTouchEnabled call below, because the override uses
			// btnList.
			initMenu();
			setIsKeyEnabled(true);
			//Just for disable touch event in Popup.
			setIsTouchEnabled(true);
		}

		/**
		 * PopupLayer's onEnter and onExit call this; forwarding the flag to btnList is what
		 * actually blocks the skill and pause buttons while a popup is open.
		 */
		public void setIsTouchEnabled(boolean enabled) {
			/*
			 * (non-Javadoc)
			 *
			 * Popup때문에 menu button의 touch를 조절해야 한다.
			 * Menu의 touch을 Menu 자체 함수를 이용해서 조절햐아 한다.
			 *
			 * @see
			 * org.cocos2d.layers.CCLayer#setIsTouchEnabled(boolean)
			 */
			super.setIsTouchEnabled(enabled);

			btnList.setIsTouchEnabled(enabled);
		};

		public boolean ccKeyUp(int keyCode, KeyEvent event) {
			/*
			 * (non-Javadoc)
			 *
			 * 사용자가 백 버튼을 눌렀을때 호출 되는 함수이다.
			 *
			 * @see
			 * org.cocos2d.layers.CCLayer#ccKeyUp(int,
			 * android.view.KeyEvent)
			 */
			boolean res;
			// Back opens the pause popup and reports the key as handled.
			if(KeyEvent.KEYCODE_BACK == keyCode) {
				menuPauseBtnCallback(null);
				res = true;
			} else {
				res = false;
			}

			return res;
		}

		@Override
		public void onExit() {
			super.onExit();

			removeAllChildren(true);
		};




		/**
		 * The skill item is added first, so enableSkill finds it at child index 0; its third image
		 * is used while it is disabled.
		 */
		public void initMenu() {
			CCMenuItem skillBtn = CCMenuItemImage.item("gameinfo_skill_on.png",
					"gameinfo_skill_on.png", "gameinfo_skill_off.png", this, "menuSkillBtnCallback");
			skillBtn.setAnchorPoint(CGPoint.ccp(0.0F, 1.0F));
			skillBtn.setPosition(0.0F, 0.0F);
			CCMenuItem pauseBtn = CCMenuItemImage.item("gameinfo_pause.png",
					"gameinfo_pause.png", this, "menuPauseBtnCallback");
			pauseBtn.setAnchorPoint(CGPoint.ccp(1.0F, 1.0F));
			pauseBtn.setPosition(Util.getScreenWidth(), 0.0F);

			btnList = CCMenu.menu(skillBtn,  pauseBtn);
			btnList.setPosition(0.0F, Util.getScreenHeight());
			// Both HUD buttons play the pause effect sound when tapped.
			btnList.setClickSound(R.raw.eff_pause);
			addChild(btnList);
		}

		/**
		 * Adds the pause popup to the scene, which pauses the director and disables this layer's
		 * menu through PopupLayer.onEnter.
		 */
		public void menuPauseBtnCallback(Object sender) {
			PauseLayer pause = new PauseLayer();
			getParent().addChild(pause, TAG_POPUP_LAYER, TAG_POPUP_LAYER);
		}

		/**
		 * The skill runs only once the stone has left READY state; the game area performs it and
		 * then greys out this button.
		 */
		public void menuSkillBtnCallback(Object sender) {
			Stone stone = Stone.getInstance();
			if(stone.getState() != SimpleStone.State.READY) {
				((GameAreaLayer)getParent().getChildByTag(TAG_GAMEAREA_LAYER)).useSkill();
			}
		}

		public void enableSkill(boolean enable) {
			((CCMenuItem)btnList.getChildren().get(0)).setIsEnabled(enable);
		}

		/**
		 * Draws the main and sub stage as one-based numbers with a '-' between them, starting at x
		 * 134; for example, main 0 and sub 4 read 1-5.
		 */
		private void updateCurrStage() {
			int posBuff = 134;
			CCNode mainStage = GameInfo.getNumberImage(GameInfo.getMainStage() + 1, true);
			mainStage.setPosition(posBuff, Util.getScreenHeight());
			addChild(mainStage);
			CCSprite charImg = GameInfo.getCharImage('-', true);
			charImg.setPosition(posBuff, Util.getScreenHeight());
			addChild(charImg);
			posBuff += charImg.getContentSize().width;
			CCNode subStage = GameInfo.getNumberImage(GameInfo.getSubStage() + 1, true);
			subStage.setAnchorPoint(CGPoint.ccp(0.0F, 1.0F));
			subStage.setPosition(posBuff, Util.getScreenHeight());
			addChild(subStage);
		}

		/**
		 * Right-aligned at x 693: the number is placed first, and the score label is set just left
		 * of it by subtracting the number's width.
		 */
		public void updateScore() {
			int posBuff = 693;
			CCNode totalScore = GameInfo.getNumberImage(GameScore.getTotalScore(), true);
			totalScore.setPosition(posBuff, Util.getScreenHeight());
			addChild(totalScore);
			posBuff -= totalScore.getContentSize().width;
			CCSprite scoreImg = CCSprite.sprite("gameinfo_score.png");
			scoreImg.setAnchorPoint(CGPoint.ccp(1.0F, 1.0F));
			scoreImg.setPosition(posBuff, Util.getScreenHeight());
			addChild(scoreImg);
		}

		/**
		 * READY shows the ready marker, CONTROL and PROGRESS hide it, and any other state leaves
		 * it as it is.
		 */
		public void updateState(SimpleStone.State state) {
			switch(state) {
			case READY:
				stoneState.setVisible(true);
				break;
			case CONTROL:
			case PROGRESS:
				stoneState.setVisible(false);
				break;
			}
		}

		/**
		 * The old number is removed before the new one is added, so only the current count shows.
		 */
		public void updateShootingLimit(int limit) {
			shootingLimit.removeAllChildren(true);
			shootingLimit.addChild(GameInfo.getNumberImage(limit, true));
		}

		/**
		 * Only active (non-passive) items get an icon, and only when no icon is shown; while one
		 * is shown, later pickups add none.
		 */
		public void updateItem(Item item) {
			if(!item.getType().isPassive() && itemImage == null) {
				itemImage = new ItemImage(item.getItemImage());
				itemImage.add(this, CGPoint.ccp(100F, Util.touchYToPixel(10F)));
			}
		}

		/**
		 * Tapping the icon while the stone is READY uses the held item and removes the icon, which
		 * frees the slot for the next pickup.
		 */
		@Override
		public boolean ccTouchesEnded(MotionEvent event) {
			if(itemImage != null) {
				if(itemImage.isSelected(event.getX(), event.getY()) &&
						Stone.getInstance().getState() == SimpleStone.State.READY) {
					Stone.getInstance().useItem();
					itemImage.destroy();
					itemImage = null;
				}
			}

			return super.ccTouchesEnded(event);
		}

		/**
		 * Item icon built on Basis; hit testing maps the touch x through touchXToFixedPixel and
		 * the touch y through touchYToPixel before checking the sprite's bounding box.
		 */
		static class ItemImage extends Basis {
			public ItemImage(String fileName) {
				super(fileName);
			}

			public void destroy() {
				sprite.removeFromParentAndCleanup(true);
			}

			public boolean isSelected(float touchX, float touchY) {
				return sprite.getBoundingBox().contains(Util.touchXToFixedPixel(touchX),
						Util.touchYToPixel(touchY));
			}
		}
	}

	/**
	 * Play-area layer that owns the physics world and stage units, drives them every frame in
	 * tick, turns touches into aiming, steering, scrolling and skill use, and raises the
	 * level-complete or game-over popups.
	 */
	public static class GameAreaLayer extends CCLayer {
		/**
		 * Read once, when the class loads, from the director's animation interval.
		 */
		private static final float FPS;
		private static float rdelta;

		static {
			FPS = (float) CCDirector.sharedDirector().getAnimationInterval();
			rdelta = 0.0F;
		}

		private boolean isTutorial;
		private Tutorial mTutorial;
		/**
		 * Coin total compared with the stone's obtained count by sweepAndGoal.
		 */
		public int inStageCoinCnt;
		/**
		 * Magnetic achievement flags. beginContact sets both active flags, endContact clears
		 * isInMagneticActive, and tick clears each one when its achievement completes;
		 * isActivateStop arms the pull-field achievement until the stone is READY.
		 */
		public boolean isInMagneticActive;
		public boolean isActivateStop;
		public boolean isOutMagneticActive;
		/**
		 * True from a successful shot until the stone stops; tick runs the stone's movement, goal
		 * and scrolling logic only while it is set.
		 */
		private boolean isStoneMoving;
		private final PowerMeasure mPowerMeasure;
		public final Stone mStone;
		private final World mPhysicsWorld;
		private final Background mBackground;

		private final Scroller mScroller;
		private final Goal mGoal;

		/**
		 * Floating goal-point image near the stone; updateGoalPoint replaces it and
		 * animLevelComplete animates it.
		 */
		public CCNode goalPointImage;
		/**
		 * Last goal point passed to updateGoalPoint, -1 outside the goal. A value of -1 makes the
		 * next goal entry pop in with vibration, and a value above -1 lets an unfreezing stone
		 * complete the level.
		 */
		private int beforeGoalPoint;
		/**
		 * Set together with goalParticlePos by callback_animLevelComplete; tick spawns the
		 * particle once after its body loop.
		 */
		private boolean drawGoalParticle;
		private CGPoint goalParticlePos;
		private UpdateCallback tickCallback;
		/**
		 * Set by a first-pointer touch down on this layer; move and lift events are dropped while
		 * it is false, so a touch that began elsewhere, such as in a popup, cannot shoot or steer.
		 */
		private boolean existFirstTouch; 
		/**
		 * Remembers that the ready sound was stopped at zero drag, so the sound restarts once when
		 * the drag grows again.
		 */
		private boolean beforeStoppingEffect;

		GameAreaLayer() {
			isTutorial = false;
			inStageCoinCnt = 11;
			isInMagneticActive = false;
			isActivateStop = false;
			isOutMagneticActive = false;
			isStoneMoving = false;
			goalPointImage = CCNode.node();
			beforeGoalPoint = -1;
			drawGoalParticle = false;
			tickCallback = new UpdateCallback() {
				@Override
				public void update(float delta) {
					tick(delta);
				}

			};
			existFirstTouch = false;

			//Set TouchEnabled
			setIsTouchEnabled(true);
			//Create u-physics world.
			Vector2 gravity = new Vector2(0.0F, 0.0F);
			// Zero gravity, so bodies move only through shots, forces and contacts; the true flag
			// lets resting bodies sleep.
			mPhysicsWorld = new World(gravity, true);
			mPhysicsWorld.setContinuousPhysics(true);//Important!
			mPhysicsWorld.setContactListener(new CollisionListener());
			// StageMaker is given the world and this layer and builds the stage; the Stone, Goal
			// and Background singletons are read only after parsing().
			StageMaker maker = new StageMaker(mPhysicsWorld, this);
			maker.parsing();
			mStone = Stone.getInstance();
			mGoal = Goal.getInstance();
			mBackground = Background.getInstance();
			// The power gauge is sized from the stone's radius and starts at the stone's centre.
			mPowerMeasure = new PowerMeasure(mStone.getRadius());
			mPowerMeasure.add(this, CGPoint.ccp(mStone.getCenterX(), mStone.getCenterY()));
			mScroller = Scroller.make(this);
			// With more than one background, the view first jumps to Background.getLength();
			// onEnterTransitionDidFinish then animates it back to 0.
			if(Background.getCount() > 1) {
				mScroller.moveAt(Background.getLength() );
			}
		}

		/**
		 * Completing sub stage index 9 of main stages 0 to 4 completes that stage's achievement;
		 * other indices complete nothing.
		 */
		public void uploadStageComplete() {
			if (GameInfo.getSubStage() == 9) {
				switch (GameInfo.getMainStage()) {
				case 0:
					AchievementOne.NO_MORE_BEGINNER.complete();
					break;
				case 1:
					AchievementOne.ITS_EASY.complete();
					break;
				case 2:
					AchievementOne.SO_EASY.complete();
					break;
				case 3:
					AchievementOne.I_NEED_A_HARDER_TASK.complete();
					break;
				case 4:
					AchievementOne.YOURE_A_MASTER.complete();
					break;

				}
			}
		}
		/**
		 * HOLE_IN_ONE needs exactly one shot and an accuracy status of 0 from the goal.
		 */
		public void checkGoalAchievement() {
			int shootCnt = mStone.getShootCnt();
			int goalRes = mGoal.getAccurateStatus();
			//If player can stroke hole in one, you get this achievement.
			if (shootCnt == 1 && goalRes == 0)
				AchievementOne.HOLE_IN_ONE.complete();
		}
		/**
		 * A_LITTLE_MORE needs the last shot spent and a goal result from 0 to 1000 inclusive.
		 */
		public void checkGoalGoodZone(int goalRes) {
			int leftShoot = mStone.getLeftShooting();
			if (leftShoot == 0 && goalRes >= 0 && goalRes <=1000)
				AchievementOne.A_LITTLE_MORE.complete();
		}
		/**
		 * Two or more cushion hits before scoring complete CUSHION_EXPERT and reset the cushion
		 * count.
		 */
		public void checkTwiceAndGoal(int point) {
			if (mStone.getCntOfCushion()>= 2){
				AchievementOne.CUSHION_EXPERT.complete();
				mStone.setCntOfCushion(0);
			}
		}
		
		/**
		 * Only the exact Goal.MAX_POINT counts.
		 */
		public void checkVeryMiddle(int point) {
			if (point == Goal.MAX_POINT)
				AchievementOne.VERY_MIDDLE.complete();
		}
		/**
		 * SWEEP counts only on main stage 0, sub stage 2, when the stone's obtained count equals
		 * inStageCoinCnt.
		 */
		public void sweepAndGoal() {
			int mainSt = GameInfo.getMainStage();
			int subSt = GameInfo.getSubStage();
			if (inStageCoinCnt == mStone.getObtainedCnt() && mainSt == 0 && subSt == 2)
				AchievementOne.SWEEP.complete();
		}

		/**
		 * Must run once the layer is in the scene next to the HUD. It syncs the HUD and, on stage
		 * 0-0 only, starts the tutorial and shows the help popup unless the stored preference
		 * hides it.
		 */
		public void init() {
			updateGameInfoLayer();

			//Set State for Tutorial.
			if ((GameInfo.getMainStage() == 0) && (GameInfo.getSubStage() == 0)) {
				isTutorial = true;
				mTutorial = new Tutorial();
				mTutorial.startShoot(this, mStone);

				if(!Tutorial.isHelpNoAppear()) {
					getParent().addChild(new HelpLayer(true), TAG_POPUP_LAYER,
							TAG_POPUP_LAYER);
				}
				mTutorial.init();
			}
		}

		/**
		 * Pushes the remaining shots and the stone state to the HUD and re-enables the skill
		 * button.
		 */
		private void updateGameInfoLayer() {
			getGameInfoLayer().updateShootingLimit(mStone.getLeftShooting());
			getGameInfoLayer().updateState(mStone.getState());
			getGameInfoLayer().enableSkill(true);
		}

		/**
		 * Finds the HUD through its tag, so getParent() must be the game scene.
		 */
		public GameInfoLayer getGameInfoLayer() {

			return ((GameInfoLayer)getParent().getChildByTag(TAG_GAMEINFO_LAYER));
		}

		/**
		 * Per-frame update: it steps the physics world, syncs units with their bodies, applies
		 * field effects and magnetic achievements, and runs the stone's flow through control,
		 * traps, stopping, goal, game over and scrolling.
		 */
		final synchronized void tick(float delta) {
			synchronized(mPhysicsWorld) {
				// Box2D step with 8 velocity iterations and 1 position iteration, done while
				// holding the world's lock.
				mPhysicsWorld.step(delta, 8, 1);
			}

			rdelta = 0F;

			//FOR_HIGH_SCORE 업적 체크
			if (GameScore.getTotalScore() >= 100000) {
				// Completes as soon as the total score reaches 100000; this is checked every
				// frame.
				AchievementOne.FOR_HIGH_SCORE.complete();
			}

			// A READY stone has its cushion and icy counters cleared before the next shot.
			if (mStone.getState() == SimpleStone.State.READY) {
				mStone.setCntOfCushion(0);
				mStone.resetIcyCnt();
			}
			Body b;
			Array<Body> bodies = new Array<Body>();
			// A new array of the world's bodies is filled each frame.
			mPhysicsWorld.getBodies(bodies);
			Iterator<Body> it = bodies.iterator();
			Object userData;
			while (it.hasNext()) {
				b = it.next();
				userData = b.getUserData();
				// Bodies whose user data is not a Unit, such as walls carrying a WallType, skip
				// the sync.
				if (userData != null && (userData instanceof Unit) == true) {
					Unit unit = (Unit) userData;
					// Movable units drive their bodies: each body is moved to its unit's pixel
					// position converted to metres. A unit paused by beginContact is only marked
					// moving again this frame, so its body skips one move.
					if (unit instanceof IMovable) {
						if (((IMovable) unit).isMoving()) {
							b.setTransform(
									new Vector2(Util.pixelToMeter(unit.getCenterX()),
											Util.pixelToMeter(unit.getCenterY())
											),
											b.getAngle()
							);
						} else {
							((IMovable) unit).setIsMoving(true);
						}
					} else {
						// All other units follow their bodies, with body metres converted to
						// pixels for the sprite.
						unit.updatePosition(
								Util.meterToPixel(b.getPosition().x),
								Util.meterToPixel(b.getPosition().y)
						);
					}

					// Each destroyable unit also runs the stone's destroyable collision check, so
					// the check runs once per destroyable per frame.
					if (unit instanceof IDestroyable) {
						if (((IDestroyable) unit).physIsDestroy()) {
							((IDestroyable) unit).physDestroy();
						}

						mStone.destroyableCollisionChecking();
					} else if (unit instanceof IEffectOverTime) {
						// A burned stone is neither influenced by fields nor checked for the
						// magnetic achievements.
						if (!mStone.isBurned()) {
							((IEffectOverTime) unit).influence(mStone);
							mStone.checkTwoMagneticField();
							// Every IEffectOverTime unit is handled as a MagneticField here.
							MagneticField magneticField = (MagneticField) unit;
							// Push field: MAGNETIC_FIELD_1 completes once a contact has set
							// isInMagneticActive, the field is not started and the stone is READY;
							// the empty branch covers every other case.
							if (magneticField.getIspush()) {
								if (!isInMagneticActive || magneticField.getIsStarted()
										|| mStone.getState() != SimpleStone.State.READY) {
								} else {
									AchievementOne.MAGNETIC_FIELD_1.complete();
									isInMagneticActive = false;
								}
							} else {
								// Pull field: isActivateStop is armed while the field is not
								// started and the stone cannot be shot, and MAGNETIC_FIELD_2
								// completes once the stone then reaches READY.
								if (isOutMagneticActive
										&& !magneticField.getIsStarted()
										&& !mStone.isShootable()) {
									isActivateStop = true;
								}
								if (isActivateStop
										&& mStone.getState() == SimpleStone.State.READY) {
									isActivateStop = false;
									AchievementOne.MAGNETIC_FIELD_2.complete();
									isOutMagneticActive = false;
								}
							}
						} 
					} else if (unit instanceof Stone) {
						// Goal point at the stone's centre, where values above -1 mean the stone
						// is in the goal; it is computed every frame, even while the stone is
						// idle.
						int goalPoint = mGoal.point(mStone.getCenterX(), mStone.getCenterY());

						if (isStoneMoving) {
							//Check collision against icy field
							mStone.checkIcyFieldCollision();
							// Inside the goal's control area the stone switches to CONTROL and the
							// floating goal point is refreshed; anywhere else it is PROGRESS.
							if (mGoal.isControlArea(mStone.getCenterX(), mStone.getCenterY())) {
								mStone.setState(SimpleStone.State.CONTROL);
								if (isTutorial && !mTutorial.isControl()) {
									mTutorial.startControl(mGoal, mStone);
								}
								updateGoalPoint(mStone.getCenterX(), mStone.getY(), goalPoint);
							} else {
								mStone.setState(SimpleStone.State.PROGRESS);
								if (isTutorial && mTutorial.isControl()) {
									mTutorial.endControl();
								}
							}

							// Trap areas apply a vertical force of +10 at the top trap and -10 at
							// the bottom trap; a stone already outside plays the out sound and is
							// put back at its start position.
							if (mBackground.isTopTrapPos(mStone.getCenterX(), mStone.getCenterY())) {
								mStone.physicsForce(new Vector2(0.0F, 10.0F));
								if (mStone.isOutside()) {
									SoundManager.playEffect(R.raw.eff_out);
									mStone.popupAtStartPos();
								}
							} else if (mBackground.isBtmTrapPos(mStone.getCenterX(), mStone.getCenterY())) {
								mStone.physicsForce(new Vector2(0.0F, -10.0F));
								if (mStone.isOutside()) {
									SoundManager.playEffect(R.raw.eff_out);
									mStone.popupAtStartPos();
								}
							}

							//조향스톤이 멈춘 이후
							if (mStone.isStopped()) {
								// Stopping ends the moving phase: the following scroll stops and
								// any open tutorial control or skill step is closed.
								isStoneMoving = false;

								if (mScroller.getState() == Scroller.State.FOLLOWING) {
									mScroller.stop();
								}

								//스톤 멈춘 후 튜토리얼 처리
								if (isTutorial) {
									if (mTutorial.isControl()) {
										mTutorial.endControl();
									}

									if (mTutorial.isSkill()) {
										mTutorial.endSkill();
									}
								}

								// A burned or frozen stone scores nothing here; a frozen one in
								// the goal finishes later through the unfrozen branch below.
								if (!mStone.isBurned() && !mStone.isFrozen()) {
									// Goal!!
									if (goalPoint > -1) {
										// Goal: the point is shown, animLevelComplete leads
										// through its callbacks to the level-complete popup, and
										// the goal achievements are checked.
										updateGoalPoint(mStone.getCenterX(), mStone.getY(), goalPoint);
										animLevelComplete((int) mStone.getCenterX(),
												(int) mStone.getY(), goalPoint);
										uploadStageComplete();
										mStone.resetObstacleCollisionCnt();
										mStone.isCheckCollision();
										checkGoalAchievement();
										checkGoalGoodZone(goalPoint);
										checkTwiceAndGoal(goalPoint);
										checkVeryMiddle(goalPoint);
										sweepAndGoal();
									}
									else if (mStone.getLeftShooting() == 0) {//game over
										// With no shots left, stage 0-0 also completes REALLY_BAD,
										// then the game-over popup opens.
										if ((GameInfo.getMainStage() == 0) && (GameInfo.getSubStage() == 0)){
											AchievementOne.REALLY_BAD.complete();
										}
										mStone.resetObstacleCollisionCnt();
										gameOver();
									} else {
										//Scroller.State.HOME
										mScroller.moveTo(0.3F, (-mStone.getX() + 100F + 30F));
										// Otherwise the view scrolls over 0.3 s to an offset of
										// -stoneX + 130 (a stone at x 900 gives -770), and the
										// stone is stopped for the next shot.
										mStone.stop();
									}
								}

								getGameInfoLayer().updateState(mStone.getState());
							} else {//Did not stopped
								// While the stone still moves, the scroller follows its x.
								mScroller.follow(mStone.getCenterX());
							}
						}//if(isStoneMoving)

						//Unfreeze after Scroller arrive goal point.
						if (mStone.isUnfrozen()) {
							// The same homing scroll as after a normal stop, over 0.5 s.
							mScroller.moveTo(0.5F, (-mStone.getX() + 100F + 30F));

							mStone.setUnfrozen(false);

							//updateGoalPoint 상태 체크해서 level complete!
							if (beforeGoalPoint > -1) {
								// beforeGoalPoint keeps the point recorded while the stone sat in
								// the goal, so an unfrozen stone that stopped there completes the
								// level with that value.
								uploadStageComplete();
								mStone.resetObstacleCollisionCnt();
								mStone.isCheckCollision();
								checkGoalAchievement();
								checkGoalGoodZone(goalPoint);
								checkTwiceAndGoal(goalPoint);
								checkVeryMiddle(goalPoint);
								sweepAndGoal();
								animLevelComplete((int) mStone.getCenterX(),
										(int) mStone.getY(), beforeGoalPoint);
							}
						}
					}
				} // if 실제 객체.
			}

			//Draw the goal particle after iterating the bodies.
			if(drawGoalParticle) {
				// Cleared before spawning, so each request creates exactly one emitter.
				drawGoalParticle = false;
				goalParticle(goalParticlePos.x, goalParticlePos.y);
			}
		}

		/**
		 * Builds the score board for this goal point, completes RENEWAL_SCORE when a positive
		 * previous best is beaten, and opens LevelCompleteLayer, which saves the new score in its
		 * onEnter.
		 */
		public void levelComplete(int goalPoint) {
			ScoreBoard board = mStone.getScoreBoard(goalPoint);

			//RENEWAL_SCORE 체크
			int lastHighestStageScore = GameScore.getStageScore();
			int currentStageScore = board.getStageScore();
			if (lastHighestStageScore > 0 && currentStageScore > lastHighestStageScore) {
				AchievementOne.RENEWAL_SCORE.complete();
			}

			LevelCompleteLayer levelComplete = new LevelCompleteLayer(board);
			getParent().addChild(levelComplete, TAG_POPUP_LAYER, TAG_POPUP_LAYER);
			SoundManager.playEffect(R.raw.eff_levelclear);
		}

		/**
		 * Opens the game-over popup; its onEnter pauses the director, which stops tick.
		 */
		public void gameOver() {
			GameOverLayer gameOver = new GameOverLayer();
			getParent().addChild(gameOver, TAG_POPUP_LAYER, TAG_POPUP_LAYER);
			SoundManager.playEffect(R.raw.eff_gameover);
		}

		/**
		 * Keeps the floating goal-point image in step with the stone while it is in the goal. The
		 * first call with a point above -1 after being outside shows the image for 2000, popping
		 * in from scale 0 with a 300 ms vibration; later calls show the actual goalPoint, and a
		 * call with -1 only removes the image. The image is anchored bottom-right, 15 px right of
		 * and 10 px below the given point, at z 6.
		 */
		public void updateGoalPoint(float pixelX, float pixelY, int goalPoint) {
			//If animation is exist, you are not supposed to do update.
			if(goalPointImage.numberOfRunningActions() <= 0) {
				//Clean up previous goal image
				goalPointImage.removeSelf();

				if (goalPoint > -1) {
					if (beforeGoalPoint == -1) {
						goalPointImage = GameInfo.getPointImage(2000);
						goalPointImage.setAnchorPoint(1F, 0F);
						goalPointImage.setPosition(15F + pixelX, pixelY - 10F);
						goalPointImage.setScale(0F);
						addChild(goalPointImage, 6);
						goalPointImage.runAction(CCScaleTo.action(0.1F, 1F));
						if(VibratorManager.isVibrate()) {
							VibratorManager.vibrate(300);
						}
					} else {
						goalPointImage = GameInfo.getPointImage(goalPoint);
						goalPointImage.setAnchorPoint(1F, 0F);
						goalPointImage.setPosition(15F + pixelX, pixelY - 10F);
						addChild(goalPointImage, 6);
					}
				}
				// Recorded even for -1, so leaving the goal re-arms the pop-in for the next entry.
				beforeGoalPoint = goalPoint;
			}
		}

		/**
		 * Timeline on the point image: a 1 s wait, a pulse to 1.2 and back in 0.2 s, another 1 s
		 * wait, a shrink to 0 in 0.3 s, then callback_animLevelComplete with x, y and the point
		 * boxed in an Integer array, 2.5 s in all.
		 */
		public void animLevelComplete(int pixelX, int pixelY, int goalPoint) {
			Integer[] param = { pixelX, pixelY, goalPoint };
			goalPointImage.runAction(CCSequence.actions(
					CCDelayTime.action(1F),
					CCScaleTo.action(0.1F, 1.2F),
					CCScaleTo.action(0.1F, 1F),
					CCDelayTime.action(1F),
					CCScaleTo.action(0.3F, 0F),
					CCCallFuncND.action(this, "callback_animLevelComplete", param)
			));

			if(VibratorManager.isVibrate()) {
				VibratorManager.vibrate(300);
			}
		}

		/**
		 * Second stage of the goal animation: it picks and pops in a grade sprite whose callback
		 * opens the popup after a 1 s hold, asks tick for the star particle, and removes the point
		 * image.
		 */
		public void callback_animLevelComplete(Object sender, Object data) {
			CCNode goalPointImg = (CCNode)sender;

			Integer[] buff = (Integer[])data;
			int pixelX = buff[0];
			int pixelY = buff[1];
			int goalPoint = buff[2];

			CCSprite goalGrade;
			// Thresholds are checked from the top: 10000 and up is perfect, 5000 great, 1000 good
			// and 0 oops, so 7200 is great; a negative point throws an AssertionError.
			if(goalPoint >= 10000) {
				goalGrade = CCSprite.sprite("effect_point_perfect.png");
			}	else if(goalPoint >= 5000) {
				goalGrade = CCSprite.sprite("effect_point_great.png");
			}	else if(goalPoint >= 1000) {
				goalGrade = CCSprite.sprite("effect_point_good.png");
			}	else if(goalPoint >= 0) {
				goalGrade = CCSprite.sprite("effect_point_oops.png");
			} else{
				throw new AssertionError("animLevelComplete() : out of range = " + goalPoint);
			}

			goalGrade.setAnchorPoint(1F, 0F);
			goalGrade.setPosition(pixelX + 15, pixelY - 10);
			goalGrade.setScale(0F);
			addChild(goalGrade, 6);
			goalGrade.runAction(CCSequence.actions(
					CCScaleTo.action(0.3F, 1.2F),
					CCScaleTo.action(0.1F, 1F),
					CCDelayTime.action(1F),
					CCCallFuncND.action(this, "callback_animGrade", goalPoint)
			));

			// The particle sits half the image width left of x and half its height above y, which
			// is 15 px left of and 10 px above the centre of an image anchored the way
			// updateGoalPoint places it.
			goalParticlePos = CGPoint.ccp(pixelX - goalPointImg.getContentSize().width / 2F,
					pixelY + goalPointImg.getContentSize().height / 2F);
			drawGoalParticle = true;

			goalPointImg.removeSelf();
		}

		/**
		 * Removes the grade sprite and continues to levelComplete with the boxed goal point.
		 */
		public void callback_animGrade(Object sender, Object data) {
			int goalPoint = (Integer)data;

			((CCSprite)sender).removeSelf();
			levelComplete(goalPoint);
		}

		/**
		 * One-shot star burst: 10 particles emitted over 0.5 s, in any direction.
		 */
		private void goalParticle(float x, float y) {
			CCQuadParticleSystem emitter = new CCQuadParticleSystem(10);
			addChild(emitter, 5);

			emitter.setTexture(CCTextureCache.sharedTextureCache().addImage("particle_star.png"));

			emitter.setDuration(0.5F);
			// Mode 0 is cocos2d's gravity mode, where speed and radial and tangential acceleration
			// apply.
			emitter.setEmitterMode(0);
			emitter.setGravity(CGPoint.zero());
			emitter.setSpeed(360F);
			emitter.setSpeedVar(20);
			emitter.setRadialAccel(-120F);
			emitter.setRadialAccelVar(0);
			emitter.setTangentialAccel(30F);
			emitter.setTangentialAccelVar(0);

			emitter.setPosition(CGPoint.ccp(x, y));
			emitter.setPosVar(CGPoint.zero());

			emitter.setAngle(90F);
			// A 360-degree spread around 90 degrees sends particles in any direction.
			emitter.setAngleVar(360F);

			emitter.setLife(0.5F);
			emitter.setStartSpin(0F);
			emitter.setStartSpinVar(0F);
			emitter.setEndSpin(0F);
			emitter.setEndSpinVar(30F);

			ccColor4F startColor = new ccColor4F(1F,1F,1F,1F);
			emitter.setStartColor(startColor);
			ccColor4F startColorVar = new ccColor4F(0,0,0,0);
			emitter.setStartColorVar(startColorVar);
			ccColor4F endColor = new ccColor4F(1F,1F,1F,1F);
			emitter.setEndColor(endColor);
			ccColor4F endColorVar = new ccColor4F(0,0,0,0);
			emitter.setEndColorVar(endColorVar);

			emitter.setStartSize(64F);
			emitter.setStartSizeVar(0F);
			// -1 is cocos2d's value for an end size equal to the start size.
			emitter.setEndSize(-1);
			// Rate = total / life = 10 / 0.5 = 20 particles per second.
			emitter.setEmissionRate(emitter.getTotalParticles()
					/ emitter.getLife());

			emitter.setBlendAdditive(false);
		}

		@Override
		public void onEnter() {
			super.onEnter();
			Log.d(TAG_LOG, "onEnter()");

			// tick is scheduled every frame, and only while the layer is in the scene.
			schedule(tickCallback);
		}
		/**
		 * GameInfo.isPlaying keeps the background music from restarting on each reload; when sound
		 * is off, the music is paused right after it starts.
		 */
		@Override
		public void onEnterTransitionDidFinish() {
			super.onEnterTransitionDidFinish();
			//Set first game background sound and play it.
			if(!GameInfo.isPlaying()) {
				switch(GameInfo.getMainStage()) {
				case 0:
					SoundManager.playBGM(R.raw.bgm_stage1);
					break;
				default:
					SoundManager.playBGM(R.raw.bgm_stage1);
					break;
				}
				if(!SoundManager.isSoundOn()) {
					SoundManager.pauseBGM();
				}
			}

			GameInfo.setPlaying(true);

			//Start scrolling at first stage
			if(Background.getCount() > 1) {
				// Animates the view from the jump made in the constructor back to 0; the first
				// argument grows by 0.3 per background, for example 0.9 for three backgrounds.
				mScroller.moveTo(Background.getCount() * 0.3F, 0F, 0.5F);
			}
		}

		@Override
		public void onExit() {
			super.onExit();

			Log.d(TAG_LOG, "onExit()");

			// Unscheduled first, so tick never steps a world that is being torn down.
			unschedule(tickCallback);
			Body b;
			Array<Body> bodies = new Array<Body>();
			mPhysicsWorld.getBodies(bodies);
			Iterator<Body> it = bodies.iterator();
			while(it.hasNext()) {
				b = it.next();
				// Clearing the user data unlinks each body from its unit before the body is
				// destroyed.
				b.setUserData(null);
				mPhysicsWorld.destroyBody(b);
			}

			// A libgdx Box2D world holds native memory that dispose frees; the world cannot be
			// used afterwards.
			mPhysicsWorld.dispose();
			if (isTutorial) {
				mTutorial.destroy();
			}

			removeAllChildren(true);
		}

		@Override
		public boolean ccTouchesBegan(MotionEvent event) {
			// Only the first pointer (action index 0) is handled; other pointers pass straight to
			// the superclass.
			switch(event.getActionIndex()) {
			case 0:	
				this.existFirstTouch = true;

				// A touch on the stone starts the power gauge: for a shot when the stone can be
				// shot and the view is not scrolling, or for steering when the stone is
				// controllable.
				if (mStone.isSelected(event.getX(), event.getY())) {
					Log.d(TAG_LOG, "Stone is seleted");
					if(mStone.isShootable() && mScroller.isStopped()) {
						mPowerMeasure.setPosition(mStone.getCenterX(), mStone.getCenterY());
						mPowerMeasure.start(event.getX(), event.getY());

						SoundManager.playEffect(R.raw.eff_ready);
					} else if(mStone.isControlable()) {
						mPowerMeasure.setPosition(mStone.getCenterX(), mStone.getCenterY());
						mPowerMeasure.start(event.getX(), event.getY());
					}
				} else {
					// Elsewhere, a stopped view starts a drag scroll with the touch x scaled by
					// 1.2. While the view moves, a tap in the left 40% of the screen, for example
					// x < 320 on an 800-pixel screen, uses the skill if the stone has left READY
					// and the skill is still usable.
					if (mScroller.isStopped()) {
						mScroller.start(event.getX() * 1.2F);
					} else {
						if(event.getX() < (0.4 * Util.getScreenWidth()) &&
								mStone.getState() != SimpleStone.State.READY &&
								mStone.isSkillUsable()) {
							mStone.upSkillCnt();
							mStone.checkSkillCntAchievement();
							useSkill();
						}
					}
				}						
			default:
				break;
			}

			return super.ccTouchesBegan(event);
		}
		/**
		 * Shared by the left-side tap and the HUD skill button: it runs the stone's skill, greys
		 * out the button and closes the tutorial skill step.
		 */
		public void useSkill()
		{
			mStone.useSkill();
			getGameInfoLayer().enableSkill(false);
			if(isTutorial) {
				mTutorial.endSkill();
			}
		}
		@Override
		public boolean ccTouchesMoved(MotionEvent event) {
			// Moves arriving without a touch down seen by this layer are ignored.
			if( !this.existFirstTouch)
			{
				// There is no touch 
			}
			else {
				if (mPowerMeasure.isMeasuring()) {
					if(mStone.isShootable()) {
						// move returns the drag distance; at 0 the ready sound stops, and it
						// restarts once when the drag grows again.
						float dist =
								mPowerMeasure.move(event.getX(), event.getY());
						if(dist == 0F) {
							SoundManager.stopEffect(R.raw.eff_ready);
							beforeStoppingEffect = true;
						} else {
							if(beforeStoppingEffect) {
								beforeStoppingEffect = false;
								SoundManager.playEffect(R.raw.eff_ready);
							}
						}
						// Exhaust intensity follows the drag; for example, a distance of 40 gives
						// 0.5 * 40 / 10 = 2.
						mStone.particleExhaustModify(0.5F * dist / 10F);
					}
				} else {
					// Without an active gauge, the drag scrolls the view when the scroller allows
					// it.
					if(mScroller.isScrollable()) {
						mScroller.scroll(event.getX() * 1.2F);
					}
				}
			}
			return super.ccTouchesMoved(event);
		}

		@Override
		public boolean ccTouchesEnded(MotionEvent event) {
			switch(event.getActionIndex()) {
			// Only the first pointer is handled; a lift without a matching touch down on this
			// layer returns before anything else.
			case 0:
				// At unpaused dialog, the FIRST touch effect set 'touchable'.
				
				if ((event.getActionMasked() == MotionEvent.ACTION_UP) && (existFirstTouch == false))
				{
					// This is for the case when the touch has been made in the paused dialog, itseems like we need to
					//return at present.
					return super.ccTouchesEnded(event);
				}
				else
				{
					// Cleared so later moves are ignored until the next touch down.
					this.existFirstTouch	= false;

					if (mPowerMeasure.isMeasuring()) {
						mPowerMeasure.end(event.getX(), event.getY());
						if(mStone.isShootable()) {
							Vector2 shootPower = mPowerMeasure.getPower();
							SoundManager.stopEffect(R.raw.eff_ready);

							// A zero-length power, meaning no drag, skips the shot entirely.
							if (shootPower.len2() != 0F) {
								// The scroller starts at the stone, so the view can follow the
								// shot.
								if (mScroller.isStopped()) {
									mScroller.start(mStone.getCenterX());
								} else {
									Log.d(TAG_LOG, "ccTouchesEnded() : mScroller is not stopped = "
											+ mScroller.getState());
								}

								if(isTutorial) {
									mTutorial.endShoot();
									if(mStone.isSkillUsable()) {
										mTutorial.startSkill((CCScene)getParent());
									}
								}

								// The shot comes before updateShootingLimit, which reads the
								// stone's remaining shots.
								mStone.physicsShoot( shootPower);

								SoundManager.playEffect(R.raw.eff_shoot);

								getGameInfoLayer().updateShootingLimit(mStone.getLeftShooting());
								// Hands the stone over to tick's movement logic.
								isStoneMoving = true;

								mStone.uploadFirstAchievement();
							}
						} else if(mStone.isControlable()) {
							//SLIDE 업적 체크
							if (mGoal.point(mStone.getCenterX(), mStone.getCenterY()) > -1){
								AchievementOne.SLIDE.complete();
							}

							// Steering keeps the stone's speed but points it opposite to the drag:
							// the direction is normalised and scaled by minus the current speed,
							// so speed 5 with direction (3, 4) gives (-3, -4).
							mStone.physicsControl( mPowerMeasure.getDirection().nor().scl(-mStone.physicsGetVelocity().len()) );
							SoundManager.playEffect(R.raw.eff_control);
							if(VibratorManager.isVibrate()) {
								VibratorManager.vibrate(100);
							}
						}

						// The HUD's ready marker is refreshed after a shot or a steer.
						getGameInfoLayer().updateState(mStone.getState());
					} else {
						// Releasing a plain drag stops the manual scroll.
						if(mScroller.isScrollable()) {
							mScroller.stop();
						}
					}
				}

			default:
				break;
			}

			return super.ccTouchesEnded(event);
		}


		/**
		 * Handles the start and end of each contact that involves the stone, choosing the action
		 * by the other body's user data; contacts without the stone are ignored.
		 */
		private class CollisionListener implements ContactListener {
			@Override
			public void beginContact(Contact contact) {
				Object actorA = contact.getFixtureA().getBody().getUserData();
				Object actorB = contact.getFixtureB().getBody().getUserData();

				Stone stone;
				Object other;
				// The stone may be either fixture, so both sides are tested.
				if(actorA instanceof Stone) {
					Log.d(TAG_LOG, "beginContact A = stone, B = other");
					stone = (Stone) actorA;
					other = actorB;
				} else if(actorB instanceof Stone) {
					Log.d(TAG_LOG, "beginContact B = stone, A = other");
					stone = (Stone) actorB;
					other = actorA;
				} else {
					return;
				}

				//A hovering stone ignores obstacle sensors.
				if (stone.isHover() && (other instanceof ObstacleSensor)) {
					return;
				}


				// Every contact that gets this far notifies the stone first. The branches below
				// are exclusive and tested in order, so a unit of several types gets only the
				// first matching branch.
				stone.collision();
				// Movable
				if (other instanceof IMovable) {
					((IMovable) other).setIsMoving(false);

					// Touching a movable pauses its body sync for a tick; an ObsFixedMoving also
					// completes LOG.
					if (other instanceof ObsFixedMoving) {
						AchievementOne.LOG.complete();
					}
					// Most contacts reset the stone's destroyable counter; only TinyCoin and
					// ObstacleSensor contacts raise it.
					stone.resetDestroyableCollisionCnt();

					// Effect
				} else if (other instanceof IEffect) {
					((IEffect) other).start(stone);

					// Booster fields reuse the shoot sound; icy fields add to the stone's icy
					// counter.
					if (other instanceof BoosterField) {
						SoundManager.playEffect(R.raw.eff_shoot);
					} else if (other instanceof IcyField) {
						stone.upIcyCnt();
					}
					stone.resetDestroyableCollisionCnt();

					// Effect over time
				} else if (other instanceof IEffectOverTime) {
					((IEffectOverTime) other).start();

					// The field is handled as a MagneticField; the push or pull flag and both
					// active flags feed tick's magnetic achievement checks.
					MagneticField magneticField = (MagneticField) other;
					if(magneticField.getIspush()) {
						stone.setIsPushCollision(true);
					} else {
						stone.setIsPullCollision(true);
					}

					isInMagneticActive = true;
					isOutMagneticActive = true;

					stone.resetDestroyableCollisionCnt();

					// Item
				} else if (other instanceof Eatable) {
					((Eatable) other).acquired();

					// Coin
					if (other instanceof Coin) {
						// A coin adds by its type, plays the coin sound and counts toward SWEEP
						// through upObtainedCnt.
						stone.acquireCoin( ((Coin) other).getType() );
						SoundManager.playEffect(R.raw.eff_coin);

						stone.checkObtainedCoin();
						stone.upObtainedCnt();
						if(other instanceof TinyCoin) {
							mStone.upDestroyableCollisionCnt();
						} else {							
							mStone.resetDestroyableCollisionCnt();
						}
					}
					
					// Item

					else if (other instanceof Item) {
						ItemType item = ((Item) other).getType();
						// A RANDOM item is swapped for a concrete type before either the stone or
						// the HUD sees it.
						if(item == ItemType.RANDOM) {
							Random ran = new Random();
							ItemType[] list = ItemType.values();
							//Pick any type except the last one.
							item = list[ran.nextInt(list.length - 1)];
						}

						// RANDOM has already been replaced by a concrete type for the stone.
						// updateItem gets an Item of that type, so its icon is the one held.
						stone.acquireItem(item);
						getGameInfoLayer().updateItem(new Item(item));
						stone.resetDestroyableCollisionCnt();
					} 
					// Obstacle
				} else if (other instanceof Obstacle) {
					((Obstacle) other).collision();

					// Obstacle fixed
					if (other instanceof ObstacleFixed) {
						// Bombs explode on the stone, icy cubes freeze it and complete ICE_MAN,
						// and other fixed obstacles only play a hit sound chosen by speed.
						if (other instanceof Bomb) {
							((Bomb) other).explode( stone );
							SoundManager.playEffect(R.raw.eff_bomb);
						} else if (other instanceof IcyCube) {
							((IcyCube) other).freeze( stone );
							SoundManager.playEffect(R.raw.eff_frozen);

							//ICE_MAN 업적 발생
							AchievementOne.ICE_MAN.complete();
						} else {
							playHitEffect(stone);
						}

						stone.resetDestroyableCollisionCnt();

					} else if (other instanceof ObstacleSensor) {
						stone.upDestroyableCollisionCnt();
					}

					// Every obstacle contact, sensor or fixed, raises the obstacle count that the
					// stone then checks.
					stone.upObstacleCollisionCnt();
					stone.obstacleCollisionChecking();

					// Wall
				} else if(other instanceof WallType) {
					//particle
					collisionParticles(stone.getCenterX(), (WallType) other);
					// Wall hits play a speed-based hit sound and count as a cushion toward
					// CUSHION_EXPERT; only the top and bottom walls also spark particles.
					playHitEffect(stone);
					stone.upCntOfCushion();
					stone.resetDestroyableCollisionCnt();
					stone.setCheckCollision(true);
				}
			}

			/**
			 * Reverses beginContact for movables and effects; the magnetic end only clears
			 * isInMagneticActive and leaves isOutMagneticActive for tick to clear.
			 */
			@Override
			public void endContact(Contact contact) {
				Object actorA = contact.getFixtureA().getBody().getUserData();
				Object actorB = contact.getFixtureB().getBody().getUserData();

				Stone stone;
				Object other;
				if(actorA instanceof Stone) {
					Log.d(TAG_LOG, "endContact A = stone, B = other");
					stone = (Stone) actorA;
					other = actorB;
				} else if(actorB instanceof Stone) {
					Log.d(TAG_LOG, "endContact B = stone, A = other");
					stone = (Stone) actorB;
					other = actorA;
				} else {
					return;
				}

				if (other instanceof IMovable) {
					((IMovable) other).setIsMoving(true);
				}
				// Effect
				else if (other instanceof IEffect) {
					((IEffect) other).stop();
					// Effect over time
				} else if(other instanceof IEffectOverTime) {
					((IEffectOverTime) other).stop();

					isInMagneticActive = false;
				}
			}

			@Override
			public void preSolve(Contact contact, Manifold oldManifold) {
			}

			@Override
			public void postSolve(Contact contact, ContactImpulse impulse) {
			}

			private void playHitEffect(SimpleStone stone) {
				// An absolute velocity sum below 15 plays the slow hit sound and anything else the
				// fast one, so 10 is slow and 15 is fast.
				if(stone.physicsGetAbsVelocitySum() < 15F) {
					SoundManager.playEffect(R.raw.eff_hit_slow);
				} else {
					SoundManager.playEffect(R.raw.eff_hit_fast);
				}
			}

			private void collisionParticles(float stoneCenterX, WallType wallType) {
				// Only UP and DOWN walls get particles; other wall types return before anything is
				// created.
				switch(wallType) {
				case UP:
				case DOWN:
					break;
				default:
					return;
				}

				CCQuadParticleSystem emitter = new CCQuadParticleSystem(10);
				addChild(emitter);

				// One texture per main stage, numbered from 1, so main stage 2 loads
				// particle_stage3.png.
				emitter.setTexture(CCTextureCache.sharedTextureCache().addImage(
						"particle_stage" + (GameInfo.getMainStage() + 1) + ".png"));

				emitter.setDuration(0.5F);
				emitter.setEmitterMode(0);
				emitter.setGravity(CGPoint.zero());
				emitter.setSpeed(160F);
				emitter.setSpeedVar(20);
				emitter.setRadialAccel(-120F);
				emitter.setRadialAccelVar(0);
				emitter.setTangentialAccel(30F);
				emitter.setTangentialAccelVar(0);

				// The burst starts at the stone's x on the fixed y of the wall that was hit.
				switch(wallType) {
				case UP:
					emitter.setPosition(CGPoint.ccp(stoneCenterX, Background.TOP_WALL_Y));
					break;
				case DOWN:
					emitter.setPosition(CGPoint.ccp(stoneCenterX, Background.BTM_WALL_Y));
					break;
				}

				emitter.setPosVar(CGPoint.zero());
				emitter.setAngle(90F);
				emitter.setAngleVar(360F);

				emitter.setLife(0.5F);
				emitter.setStartSpin(0F);
				emitter.setStartSpinVar(0F);
				emitter.setEndSpin(0F);
				emitter.setEndSpinVar(30F);

				ccColor4F startColor = new ccColor4F(1F,1F,1F,1F);
				emitter.setStartColor(startColor);
				ccColor4F startColorVar = new ccColor4F(0,0,0,0);
				emitter.setStartColorVar(startColorVar);
				ccColor4F endColor = new ccColor4F(1F,1F,1F,1F);
				emitter.setEndColor(endColor);
				ccColor4F endColorVar = new ccColor4F(0,0,0,0);
				emitter.setEndColorVar(endColorVar);

				emitter.setStartSize(64F);
				emitter.setStartSizeVar(0F);
				emitter.setEndSize(-1);
				// 10 particles over a 0.5 s life give 20 particles per second.
				emitter.setEmissionRate(emitter.getTotalParticles() / emitter.getLife());

				emitter.setBlendAdditive(false);

			}
		} // CollisionListener




	}

	/**
	 * Snow overlay added on main stage index 3, built from a ParticleSnow emitter with adjusted
	 * settings.
	 */
	private static class SnowLayer extends CCLayer {
		SnowLayer() {
			CCParticleSystem emitter = ParticleSnow.node();
			addChild(emitter, 10);

			// Flakes live 3 s plus or minus 1 and fall with gravity -10 at a speed of 130 plus or
			// minus 30.
			emitter.setLife(3F);
			emitter.setLifeVar(1);

			emitter.setGravity(CGPoint.ccp(0F, -10F));
			emitter.setSpeed(130F);
			emitter.setSpeedVar(30F);

			// The start colour and its variance are read from the emitter, edited and written
			// back: a 0.9 near-white with a blue variance of 0.1.
			ccColor4F startColor = emitter.getStartColor();
			startColor.r = 0.9F;
			startColor.g = 0.9F;
			startColor.b = 0.9F;
			emitter.setStartColor(startColor);

			ccColor4F startColorVar = emitter.getStartColorVar();
			startColorVar.b = 0.1F;
			emitter.setStartColorVar(startColorVar);

			// Rate equals total particles divided by life, so new flakes replace expiring ones at
			// about the pace they expire.
			emitter.setEmissionRate(emitter.getTotalParticles() / emitter.getLife());

			emitter.setTexture(CCTextureCache.sharedTextureCache().addImage("snow.png"));

		}
	}
}
