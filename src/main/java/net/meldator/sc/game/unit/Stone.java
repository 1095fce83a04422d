/*
 * The player's shot stone, built on SimpleStone: it keeps per-shot counters that complete
 * achievements, holds the collected coins and one active item, and runs character skills and the
 * freeze, burn, bang and respawn sequences. A static instance set by make is shared through
 * getInstance. Each animation ends in a cocos2d callback named by string, so renaming those public
 * callback methods breaks the chain. The burn path runs burn, callback_animBurn, animBang,
 * callback_animBang and popupAtStartPos, which ends in stop. stop expires the item before
 * super.stop and the skill after it.
 */
package net.meldator.sc.game.unit;

import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.CircleShape;

import java.util.Random;

import net.meldator.sc.R;
import net.meldator.sc.data.ImageInfo;
import net.meldator.sc.game.util.AchievementOne;
import net.meldator.sc.game.util.PowerMeasure;
import net.meldator.sc.game.util.ScoreBoard;
import net.meldator.sc.game.util.Scroller;
import net.meldator.sc.protocol.IBang;
import net.meldator.sc.scene.GameScene;
import net.meldator.sc.type.CharacterType;
import net.meldator.sc.type.CoinType;
import net.meldator.sc.type.ItemType;
import net.meldator.sc.type.SkillType;
import net.meldator.sc.util.SoundManager;
import net.meldator.sc.util.Util;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public final class Stone extends SimpleStone implements IBang {
	/**
	 * Each value serves as both z-order and tag: upper effects draw above the stone at 1, under
	 * effects below it at -1, and the expire methods remove them by the same value.
	 */
	private static final int TAG_SKILL_UPPER = 1;
	private static final int TAG_SKILL_UNDER = -1;
	private int skillGage;
	private int tinyCoin = 0;
	private int tenCoin = 0;
	private int bronzeCoin = 0;
	private int silverCoin = 0;
	private int goldCoin = 0;
	private int goldCony = 0;
	/**
	 * Counts DOUBLE_COIN uses; passed to the ScoreBoard.
	 */
	private int doubleItem = 0;
	/**
	 * The one held active item, or null when the slot is empty; acquireItem keeps the first and
	 * drops later ones.
	 */
	private ItemType item = null;
	private int collisionCnt = 0;
	private boolean isCollision = false;
	private int destroyableCollisionCnt = 0;
	private int obtainedCoinCnt = 0;
	private int collidedIcyCnt = 0;
	private boolean isPushCollided = false;
	private boolean isPullCollided = false;
	private int cntOfCushion = 0;
	private boolean isSkillUsable = true;
	private boolean isUsingSkill = false;
	private boolean isShield = false;
	private boolean isHover = false;
	private boolean isUsingItem = false;
	private boolean isUnfrozen= false;
	private boolean isFrozen = false;
	private boolean isBurned = false;
	
	public void checkObtainedCoin(){
		int totalCoin =
		tinyCoin 	+ 
		tenCoin 	+ 
		bronzeCoin 	+ 
		silverCoin 	+ 
		goldCoin 	+ 
		goldCony	; 
	}
	
	/**
	 * Replaced by every make call; getInstance returns null until make has run.
	 */
	private static Stone singleton;

	public static Stone make(ImageInfo imgInfo, int type) {
		singleton = new Stone(imgInfo, type);
		return singleton;
	}

	public static Stone getInstance() {
		return singleton;
	}
	
	public void uploadFirstAchievement(){
		AchievementOne.SHOOT.complete();
	}
	
	public void upObstacleCollisionCnt() {
		collisionCnt++;
	}
	
	public void obstacleCollisionChecking() {
		// Only a count of exactly two completes the achievement, and the reset makes a later pair
		// count again.
		if(collisionCnt == 2) {
			AchievementOne.GO_AWAY.complete();
			collisionCnt = 0;
		}
	}
	
	public void resetObstacleCollisionCnt() {
		collisionCnt = 0;
	}
	
	public void setCheckCollision(boolean collision){
		isCollision = collision;
	}
	
	/**
	 * Completes ESCAPE_BARELY only if nothing set the flag to true since it was last set to false.
	 */
	public void isCheckCollision() {
		if(!isCollision) {
			AchievementOne.ESCAPE_BARELY.complete();
		}
	}
	
	public void upDestroyableCollisionCnt() {
		destroyableCollisionCnt++;
	}
	
	public void destroyableCollisionChecking() {
		// Counts are judged only while the state is READY: exactly one hit gives SMASH, two or
		// more give RAPID_RUNNER.
		if(this.getState() == SimpleStone.State.READY) {
			if(destroyableCollisionCnt == 1) {
				AchievementOne.SMASH.complete();
			}
			if(destroyableCollisionCnt >= 2) {
				AchievementOne.RAPID_RUNNER.complete();
			}
		}	
	}
	
	public void resetDestroyableCollisionCnt() {
		destroyableCollisionCnt = 0;
	}
	
	public void upObtainedCnt() {
		obtainedCoinCnt++;
	}
	
	public int getObtainedCnt() {
		return obtainedCoinCnt;
	}
	
	public void upIcyCnt() {
		collidedIcyCnt++;
	}
	
	public void resetIcyCnt() {
		collidedIcyCnt = 0;
	}
	
	public void checkIcyFieldCollision(){
		// Three or more icy hits complete the achievement; the reset means each new three counts
		// again.
		if(collidedIcyCnt >= 3) {
			AchievementOne.TRIPLE_CURVE.complete();
			collidedIcyCnt = 0;
		}
	}
	
	public void setIsPushCollision(boolean val) {
		isPushCollided = val;
	}
	
	public void setIsPullCollision(boolean val) {
		isPullCollided = val;
	}
	
	public void checkTwoMagneticField() {
		// Both push and pull hits must be flagged; clearing both makes a single pair complete the
		// achievement once.
		if(isPushCollided == true && isPullCollided == true) {
			isPushCollided = false;
			isPullCollided = false;
			AchievementOne.MAGNETIC_FIELD_3.complete();
		}
	}
	
	public void upCntOfCushion() {
		cntOfCushion++;
	}
	
	public int getCntOfCushion() {
		return cntOfCushion;
	}
	
	public void setCntOfCushion(int val) {
		cntOfCushion = val;
	}
	
	private Stone(ImageInfo imgInfo, int type) {
		super(imgInfo, type);
	}

	/**
	 * Restores skill use and empties the gage on each new start.
	 */
	public void init(int leftShooting) {
		super.init(leftShooting);
		isSkillUsable = true;
		skillGage = 0;
	}

	public CharacterType getCharacter() {
		return character;
	}

	/**
	 * Dispatches on the character's skill, then empties the gage, blocks reuse until init, and
	 * marks the skill active so stop will expire it.
	 */
	public void useSkill() {
		switch (character.getSkill()) {
		case QUICK_STOP:
			useQuickStop();
			break;
		case SHIELD:
			useShield();
			break;
		case QUICK_TURN:
			useQuickTurn();
			break;
		case POWER_UP:
			usePowerUp();
			break;
		case HOVER:
			useHover();
			break;
		default:
			break;
		}

		skillGage = 0;
		isSkillUsable = false;
		isUsingSkill = true;
	}

	/**
	 * Only shield and hover leave lasting state; the other skills remove their effect sprite
	 * themselves through callback_expireSkill.
	 */
	public void expireSkill() {
		switch (character.getSkill()) {
		case SHIELD:
			expireShield();
			break;
		case HOVER:
			expireHover();
			break;
		}

		isUsingSkill = false;
	}

	public boolean isSkillUsable() {
		return isSkillUsable;
	}

	private void useQuickStop() {
		// Putting a Box2D body to sleep zeroes its velocity, so the stone stops at once.
		physBody.setAwake(false);

		CCSprite skillEff = CCSprite.sprite("skill_quickstop.png");
		skillEff.setAnchorPoint(CGPoint.zero());
		skillEff.setPosition(getWidth() / 2 + 5, getHeight() / 2);
		sprite.addChild(skillEff, TAG_SKILL_UPPER, TAG_SKILL_UPPER);

		// After 0.5 s the sequence calls callback_expireSkill with the effect sprite as sender,
		// removing it.
		CCDelayTime delay = CCDelayTime.action(0.5f);
		CCCallFuncN callback = CCCallFuncN.action(this,
				"callback_expireSkill");
		CCSequence seq = CCSequence.actions(delay, callback);
		skillEff.runAction(seq);

		SoundManager.playEffect(R.raw.eff_skill_quickstop);
	}

	private void useShield() {
		// burn reads this flag: a shielded stone only stops.
		isShield = true;

		CCSprite shield = CCSprite.sprite("skill_shield.png");
		shield.setPosition(getWidth() / 2, getHeight() / 2);
		sprite.addChild(shield, TAG_SKILL_UPPER, TAG_SKILL_UPPER);

		SoundManager.playEffect(R.raw.eff_skill_shield);
	}

	private void expireShield() {
		if (isShield) {
			isShield = false;
			sprite.removeChildByTag(TAG_SKILL_UPPER, true);
		}
	}
	
	public boolean isShield(){
		return isShield;
	}

	private void useQuickTurn() {
		// Keeps the speed but points it along +x: a velocity of (3, 4) has length 5 and becomes
		// (5, 0).
		physicsSetVelocity(new Vector2(1.0f, 0)
				.scl(physicsGetVelocity().len()));

		CCSprite skillEff = CCSprite.sprite("skill_quickturn.png");
		skillEff.setPosition(-20, getHeight() / 2);
		sprite.addChild(skillEff, TAG_SKILL_UPPER, TAG_SKILL_UPPER);

		CCDelayTime delay = CCDelayTime.action(0.5f);
		CCCallFuncN callback = CCCallFuncN.action(this,
				"callback_expireSkill");
		CCSequence seq = CCSequence.actions(delay, callback);
		skillEff.runAction(seq);

		SoundManager.playEffect(R.raw.eff_skill_quickturn);
	}
	
	private void usePowerUp() {
		// Adds the impulse PowerMeasure.getMaxPower returns for the current velocity.
		physLinearImpulse(PowerMeasure
				.getMaxPower(physicsGetVelocity()));

		CCSprite skillEff = CCSprite.sprite("skill_powerup.png");
		skillEff.setPosition(-5, getHeight() / 2);
		sprite.addChild(skillEff, TAG_SKILL_UNDER, TAG_SKILL_UNDER);

		CCDelayTime delay = CCDelayTime.action(0.5f);
		CCCallFuncN callback = CCCallFuncN.action(this,
				"callback_expireSkill");
		CCSequence seq = CCSequence.actions(delay, callback);
		skillEff.runAction(seq);

		SoundManager.playEffect(R.raw.eff_skill_powerup);
	}
	
	private void useHover() {
		isHover = true;

		CCSprite hover = CCSprite.sprite("skill_hover.png");
		hover.setPosition(getWidth() / 2, getHeight() / 2 - 5);
		sprite.addChild(hover, TAG_SKILL_UNDER, TAG_SKILL_UNDER);

		SoundManager.playEffect(R.raw.eff_skill_hover);
	}

	private void expireHover() {
		if (isHover) {
			isHover = false;
			sprite.removeChildByTag(TAG_SKILL_UNDER, true);
		}
	}
	
	public boolean isHover(){
		return isHover;
	}

	/**
	 * CCCallFuncN passes the node that ran the sequence, here the effect sprite.
	 */
	public void callback_expireSkill(Object sender) {
		((CCSprite) sender).removeSelf();
	}

	public int skillGage() {
		return 0;
	}

	private void skillGageUp() {
	}

	private void skillGageDown() {
	}

	public boolean isFullGage() {
		return false;
	}

	/**
	 * Uses the held item, if any. Passive items never reach this slot because acquireItem applies
	 * them at once. The slot is empty when the info bar shows an item met while another was in use.
	 */
	public void useItem() {
		if (item != null)
			useItem(item);
	}

	/**
	 * Applies an item's effect. The rates set here (1.5, 5.0) are matched in expireItem by
	 * 0.6666667 (about 1/1.5) and 0.2 (1/5).
	 */
	private void useItem(ItemType item) {
		switch (item) {
		case POW_UP:
			character.setPowerRate(1.5f);
			break;
		case CON_UP:
			character.setControlRate(1.5f);
			// Copies the new rate into leftControl so it applies to the current shot.
			leftControl = character.getControlRate();
			break;
		case ACC_UP:
			character.setAccuracyRate(1.5f);
			break;
		case IRON_MAN:
			// Density rises to 3.0; resetMassData makes Box2D recompute mass from it, otherwise
			// the body keeps its old mass.
			physBody.getFixtureList().get(0).setDensity(3.0f);
			physBody.resetMassData();
			character.setPowerRate(5.0f);
			break;
		case SMOKE:
			CircleShape shape = new CircleShape();
			shape.setRadius(Util.pixelToMeter(sprite.getContentSize().getWidth() / 2));
			// Replaces the fixture with a circle of half the sprite width, final flag true;
			// expireItem rebuilds it with false.
			physSetFixture(shape, DEFAULT_DENSITY, 0.05f, 0.9f, true);
			break;
		case SHOOTING_PLUS:
			leftShooting++;
			break;
		case TELEPORT:
			final Random r = new Random();
			// back to start point with 5% chance or go forward
			if (r.nextInt(100) < 5) {
				physBody.setTransform(new Vector2(Util.pixelToMeter(
						100.0f), Util.pixelToMeter(200.0f)), 0);
				Scroller.getInstance().moveAt(0.0f);
			} else {
				final Goal goal = Goal.getInstance();
				final float r_goal = goal.getRadius();
				// x falls in [centre - 2r, centre - r): with centre 3000 and r 100 it is
				// nextInt(100) + 2800, so 2800 to 2899. nextInt throws if the width casts to 0 or
				// less.
				final float x_min = goal.getCenterX() - 2 * r_goal;
				final float x_max = goal.getCenterX() - r_goal;
				final float x = r.nextInt((int) (x_max - x_min)) + x_min;
				// With a screen height of 480 this is nextInt(360) + 10, so y is 10 to 369.
				final float y = r.nextInt((int) (Util.getScreenHeight() - 2 * 60)) + 10;
				physBody.setTransform(new Vector2(Util.pixelToMeter(x), Util
						.pixelToMeter(y)), 0);
				Scroller.getInstance().moveAt(Background.getLength());
			}
			break;
		case DOUBLE_COIN:
			doubleItem++;
			break;
		case RANDOM:
			break; // do nothing
		default:
			throw new AssertionError("Unknown item : " + item);
		}

		// Passive items leave isUsingItem false, so stop never calls expireItem for them.
		if (!item.isPassive())
			isUsingItem = true;
	}

	/**
	 * Reverses the held item's effect and empties the slot; called only from stop while
	 * isUsingItem is set, which needs this.item non-null for the switch.
	 */
	private void expireItem() {
		switch (this.item) {
		case POW_UP:
			character.setPowerRate(0.6666667f);
			break;
		case CON_UP:
			character.setControlRate(0.6666667f);
			break;
		case ACC_UP:
			character.setAccuracyRate(0.6666667f);
			break;
		case IRON_MAN:
			physBody.getFixtureList().get(0).setDensity(DEFAULT_DENSITY);
			physBody.resetMassData();
			character.setPowerRate(0.2f);
			break;
		case SMOKE:
			CircleShape shape = new CircleShape();
			shape.setRadius(Util.pixelToMeter(sprite.getContentSize().getWidth() / 2));
			physSetFixture(shape, DEFAULT_DENSITY, 0.05f, 0.9f, false);
			break;
		case SHOOTING_PLUS:
		case TELEPORT:
		case DOUBLE_COIN:
		case RANDOM:
			// do nothing
			break;
		default:
			throw new AssertionError("Unknown item : " + this.item);
		}

		isUsingItem = false;
		this.item = null;
	}

	/**
	 * Passive items apply at once; an active one is stored only if the slot is empty.
	 */
	public void acquireItem(ItemType item) {
		if (item.isPassive())
			useItem(item);
		else
			// if we don't own item
			if (this.item == null)
				this.item = item;
	}

	/**
	 * Each coin type has its own counter, later read by getScoreBoard; an unknown type throws
	 * AssertionError.
	 */
	public void acquireCoin(CoinType coin) {
		switch (coin) {
		case TINY_BOX:
			tinyCoin++;
			break;
		case TEN:
			tenCoin++;
			break;
		case BRONZE:
			bronzeCoin++;
			break;
		case SILVER:
			silverCoin++;
			break;
		case GOLD:
			goldCoin++;
			break;
		case CONY_GOLD:
			goldCony++;
			break;
		default:
			throw new AssertionError("("+getClass().getName()+") Unknown coin : " + coin);
		}
	}

	public void stop() {
		Log.d("Stone", "stop()");
		// The item expires first, so super.stop() counts the controls at the normal rate.
		if (isUsingItem)
			expireItem();
		super.stop();
		// The skill expires after super.stop, so shield and hover effects are removed last.
		if (isUsingSkill)
			expireSkill();
	}

	public void collision() {
		// Collisions are ignored while READY, burned or frozen.
		if (getState() != SimpleStone.State.READY && !isBurned && !isFrozen) {
			super.collision();
			skillGageUp();
		}
	}
	public boolean isUnfrozen() {
        return isUnfrozen;
    }
	
	public void setUnfrozen(boolean isUnfrozen) {
        this.isUnfrozen = isUnfrozen;
    }
	
	public boolean isFrozen() {
        return isFrozen;
    }

	/**
	 * Stops the body and the sprite's actions, shows the single frozen frame for 1 s, then calls
	 * callback_animFrozen.
	 */
	public void frozen() {
		Log.d("Stone", "frozen()");
		
		isFrozen = true;
		physBody.setAwake(false);
		sprite.stopAllActions();
		
		final CCAnimation animation = CCAnimation.animation("frozen");
		animation.addFrame(imageInfo.getMainName() + "_frozen.png");
		CCAnimate anim = CCAnimate.action(1.0f, animation, false);
		sprite.runAction(CCSequence.actions(anim, CCCallFunc.action(this, "callback_animFrozen")));

	}
	
	public void callback_animFrozen() {
		// With shots left the bang plays and stop runs; otherwise the parent, cast to
		// GameAreaLayer, ends the game.
		if (leftShooting > 0) {
			animFrozenBang();
			stop();
		} else
			((GameScene.GameAreaLayer) sprite.getParent()).gameOver();
	}

	private void animFrozenBang() {
		Log.d("Stone", "animFrozenBang()");

		final CCAnimation animation = CCAnimation.animation("bang");
		final int len = imageInfo.bangAnimCount();
		final CCSprite bangSprite = CCSprite
				.sprite("character_f_0.png");
		bangSprite.setPosition(getCenterX(), getCenterY() - 5);
		// The bang sprite goes on the parent at z 3, so it draws above the stone;
		// callback_animFrozenBang removes it.
		sprite.getParent().addChild(bangSprite, 3);

		// Frames run character_f_0 to character_f_(len - 1), one per bangAnimCount.
		for (int i = 0; i < len; i++) {
			animation.addFrame(String.format("character_f_%d.png", i));
		}
		CCAnimate action = CCAnimate.action(imageInfo.bangAnimDuration(),
				animation, false);
		bangSprite.runAction(CCSequence.actions(action,
				CCCallFuncN.action(this, "callback_animFrozenBang")));
	}

	public void callback_animFrozenBang(Object sender) {
		// isUnfrozen stays true until setUnfrozen clears it.
		isFrozen = false;	
		isUnfrozen = true;	
		((CCSprite) sender).removeSelf();
		
	}

	public boolean isBurned() {
		return isBurned;
	}

	public void burn() {
		Log.d("Stone", "burn()");
		
		// shield keeps the stone from burning, it only stops
		if (isShield) {
			physBody.setAwake(false);
			return;
		}

		// Like frozen, but the chain continues through callback_animBurn.
		isBurned = true;
		physBody.setAwake(false);
		sprite.stopAllActions();
		
		final CCAnimation animation = CCAnimation.animation("burn");
		animation.addFrame(imageInfo.getMainName() + "_burn.png");
		CCAnimate anim = CCAnimate.action(1.0f, animation, false);
		sprite.runAction(CCSequence.actions(anim, CCCallFunc.action(this, "callback_animBurn")));

	}
	
	public void callback_animBurn() {
		// With shots left the stone hides while the bang plays; callback_animBang then restores it
		// at the start position.
		if (leftShooting > 0) {
			animBang();
			sprite.setVisible(false);
		} else
			((GameScene.GameAreaLayer) sprite.getParent()).gameOver();
		
		// Runs on both branches, using the stone's current centre x and y.
		GameScene.GameAreaLayer gameAreaLayer = (GameScene.GameAreaLayer)sprite.getParent();
		gameAreaLayer.updateGoalPoint(super.getCenterX(), super.getY(), -1);
	}
	
	
	/**
	 * Same as animFrozenBang but with character_b frames, ending in callback_animBang.
	 */
	public void animBang() {
		Log.d("Stone", "animBang()");
		
		final CCAnimation animation = CCAnimation.animation("bang");
		final int len = imageInfo.bangAnimCount();
		final CCSprite bangSprite = CCSprite
				.sprite("character_b_0.png");
		bangSprite.setPosition(getCenterX(), getCenterY() - 5);
		sprite.getParent().addChild(bangSprite, 3);

		for (int i = 0; i < len; i++) {
			animation.addFrame(String.format("character_b_%d.png", i));
		}
		CCAnimate action = CCAnimate.action(imageInfo.bangAnimDuration(),
				animation, false);
		bangSprite.runAction(CCSequence.actions(action,
				CCCallFuncN.action(this, "callback_animBang")));
	}
	
	@Override
	public void callback_animBang(Object sender) {
		Log.d("Stone", "callback_animBang()");
		
		// Clears the burn so collision works again after the respawn.
		isBurned = false;
		popupAtStartPos();
		
		((CCSprite) sender).removeSelf();
	}

	/**
	 * goToStartPos sets the sprite position first, so animPopup, which reads getCenterX and
	 * getCenterY, places its sprite at the start point; stop then readies the next shot.
	 */
	public void popupAtStartPos() {
		goToStartPos();

		animPopup();
		stop();

		sprite.setVisible(true);
	}

	private void goToStartPos() {
		Log.d("Stone", "goToStartPos()");
		Scroller.getInstance().moveTo(0.0f);
		// The physics origin is offset from the sprite point (100, touchYToPixel(200)) by physX
		// and physY, converted to meters.
		physBody.setTransform(
								new Vector2(
										Util.pixelToMeter(imageInfo.physX()+100),
										Util.pixelToMeter(
												Util.touchYToPixel(200.0f)-imageInfo.physY()
										)
								),
								0
		);
		// Moves the sprite too, so it matches the body without waiting for a physics step.
		setPosition(100, Util.touchYToPixel(200.0f));
	}

	private void animPopup() {
		Log.d("Stone", "animPopup()");

		final CCAnimation animation = CCAnimation.animation("bang");
		final int len = imageInfo.bangAnimCount();
		final CCSprite bangSprite = CCSprite
				.sprite("character_p_0.png");
		bangSprite.setPosition(getCenterX(), getCenterY() - 5);
		sprite.getParent().addChild(bangSprite, 3);

		for (int i = 0; i < len; i++) {
			animation.addFrame(String.format("character_p_%d.png", i));
		}
		CCAnimate action = CCAnimate.action(imageInfo.bangAnimDuration(),
				animation, false);
		bangSprite.runAction(CCSequence.actions(action,
				CCCallFuncN.action(this, "callback_animPopup")));
	}

	public void callback_animPopup(Object sender) {
		Log.d("Stone", "callback_animPopup()");

		((CCSprite) sender).removeSelf();
	}

	/**
	 * Outside means more than 10 px past either screen edge: with a screen height of 480 and a
	 * sprite 40 high, y = 531 gives 491 > 490, outside.
	 */
	public boolean isOutside() {
		if (getY() < -10)
			return true;
		if (getY() - sprite.getContentSize().getHeight() > Util
				.getScreenHeight() + 10)
			return true;
		return false;
	}

	/**
	 * Snapshots the coin counts, double-coin uses and shots left into a ScoreBoard for the given
	 * goal point.
	 */
	public ScoreBoard getScoreBoard(int goalPoint) {
		return new ScoreBoard.Builder(goalPoint)
				.gold(goldCoin)
				.silver(silverCoin)
				.bronze(bronzeCoin)
				.tenCoin(tenCoin)
				.tinyCoin(tinyCoin)
				.con(goldCony)
				.doubleItem(doubleItem)
				.leftShooting(leftShooting)
				.build();
	}
	
	/**
	 * Linear and angular damping take the same value; the getter below reads only the linear one.
	 */
	public void physicsSetDamping(float damping) {
		physBody.setLinearDamping(damping);
		physBody.setAngularDamping(damping);
	}
	
	public float physicsGetDamping(){
		return physBody.getLinearDamping();
	}
	
	public void physicsForce(Vector2 force){
		// Applies the force at the body's position with wake true, so a sleeping body resumes
		// moving.
		physBody.applyForce(force, physBody.getPosition(), true);
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

}
