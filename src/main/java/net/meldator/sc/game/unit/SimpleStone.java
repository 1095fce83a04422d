/*
 * A physics-driven stone that is shot, then steered by further impulses, moving through READY,
 * CONTROL and PROGRESS states. init sets the shot budget and the control budget, the latter from
 * the character's control rate. physicsShoot spends a shot, randomly rotates the vector and scales
 * it by the character's power, and physicsControl spends control charges until none are left.
 * isStopped and isAlmostStoppedXY poll velocity and also retune the smoke emitter attached at
 * construction, and stop returns the stone to READY with its control budget refilled. The skill
 * counter is static, so all stones share it until checkSkillCntAchievement resets it.
 */
package net.meldator.sc.game.unit;

import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;

import java.util.Random;

import net.meldator.sc.action.ParticleExhaust;
import net.meldator.sc.data.GameInfo;
import net.meldator.sc.data.ImageInfo;
import net.meldator.sc.game.util.AchievementOne;
import net.meldator.sc.type.CharacterType;
import net.meldator.sc.type.StageType;
import net.meldator.sc.util.Util;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.types.CGPoint;

/**
 * 物理属性込みのStone クラス
 */
public class SimpleStone extends Unit {
	protected final static float DEFAULT_DENSITY = 0.6f;
	/**
	 * Tag under which the emitter is added to the sprite, so particleExhaustModify can look it up
	 * again.
	 */
	private static final int TAG_PARTICLE_EXHAUST = 0;

	// 摩擦抵抗
	private static float DAMPING;
	// ステータス
	private State mState=State.READY;
	// 操作可能数
	protected int leftControl;
	// 発射数
	protected int leftShooting;
	// 発射した回数
	protected int shootCnt = 0;

	public enum State{
		READY,
		CONTROL,
		PROGRESS
	}

	protected final static String TAG_LOG = "Stone";

	// 1 ゲーム内でスキルを使った回数。実績解除に使用。
	protected static int usedSkillCnt = 0;

	/**
	 * Unlocks the character's achievement only when exactly one skill was used since the last
	 * check; the shared counter is reset on every call, unlocked or not.
	 */
	public void checkSkillCntAchievement(){
		if (usedSkillCnt == 1) {
			switch (character.getCharacterType()){
			case CharacterType.CONY: AchievementOne.STOP.complete();
					break;
			case CharacterType.TOMY: AchievementOne.SHIELD.complete();
					break;
			case CharacterType.STUPY: AchievementOne.QUICK_TURN.complete();
					break;
			case CharacterType.TINNY: AchievementOne.POWER_UP.complete();
					break;
			case CharacterType.CHINY: AchievementOne.HOVER.complete();
					break;
			}
		}
		usedSkillCnt = 0;
	}

	public void upSkillCnt(){
		usedSkillCnt++;
	}


	// キャラタイプ
	protected 	 CharacterType character ;

	public SimpleStone(ImageInfo imgInfo,int characterType) {
		super(imgInfo);
		character = new CharacterType(characterType);
		// DAMPING is static, so each new stone overwrites it for every stone; physAdd reads it
		// when the body is created.
		DAMPING = StageType.get(GameInfo.getMainStage()).getDamping();
		// Uses the sprite, so it must exist by this point, and it must run before isStopped, whose
		// emitter lookup expects this child.
		particleExhaustStart();
	}


	/**
	 * Until this runs leftShooting is 0, so isShootable stays false.
	 */
	public void init(int shotNum){
		leftShooting = shotNum;
		leftControl = character.getControlRate();
	}

	@Override
	public void add(World world, CCLayer layer, CGPoint position) {
		super.add(world, layer, position, 2);
	}

	public State getState(){return mState;}
	public void setState(State state){mState = state;}

	public boolean isStopped(){
		Vector2 velocity = physicsGetVelocity();
		float vX = Math.abs(velocity.x);
		float vY = Math.abs(velocity.y);
		float stoppedCriteria;
		// CONTROL uses a tighter threshold: a velocity of (0.06, 0.05) sums to 0.11, which counts
		// as stopped in READY or PROGRESS but not in CONTROL.
		switch (mState){
		case CONTROL: stoppedCriteria = 0.1f;
			break;
		default: stoppedCriteria = 0.15f;
			break;
		}
		// Called for its side effect on the smoke, each time the stone is polled.
		particleExhaustModify(vX);

		return ( (vX + vY) < stoppedCriteria);
	}

	public boolean isAlmostStoppedXY(){
		Vector2 velocity = physicsGetVelocity();
		float vX = Math.abs(velocity.x);
		float vY = Math.abs(velocity.y);
		particleExhaustModify(vX);

		// A looser check: a velocity of (0.6, 0.3) sums to 0.9, which is under 1 and counts as
		// almost stopped.
		return ( (vX + vY) < 1);
	}

	public boolean isSelected(float touchX, float touchY){
		// Converts the touch coordinates to pixels before testing them against the sprite's
		// bounds.
		return sprite.getBoundingBox().contains(Util.touchXToPixel(touchX), Util.touchYToPixel(touchY));
	}

	public boolean isShootable(){
		return ((mState == State.READY) && (leftShooting > 0));
	}

	public boolean isControlable(){
		return ((mState == State.CONTROL) && (leftControl > 0));

	}

	public int getLeftShooting(){
		return leftShooting;
	}

	public int getLeftControl() {
		return leftControl ;
	}

	public int getShootCnt() {
		return shootCnt ;
	}

	/**
	 * Refills the control budget but leaves leftShooting as it is.
	 */
	public void stop(){
		mState = State.READY;
		physBody.setAwake(false);
		sprite.stopAllActions();
		sprite.runAction(startAction);
		leftControl = character.getControlRate();
	}

	public void collision(){
		Log.d(TAG_LOG, "collision()");
		sprite.stopAllActions();
		if (endAction != null)
			sprite.runAction(endAction);
	}

	public float getRadius(){
		return imageInfo.physWidth() / 2;
	}


	/**
	 * 煙を付ける。
	 */
	public void particleExhaustStart(){

		CCParticleSystem emitter =ParticleExhaust.node_2();
		sprite.addChild(emitter,-1,TAG_PARTICLE_EXHAUST);


		// Water stages get a bigger, higher smoke with weaker sideways gravity than all other
		// stages.
		switch(StageType.get(GameInfo.getMainStage())){
		case WATER: emitter.setTexture(CCTextureCache.sharedTextureCache().addImage("exhaust_water.png"));
					emitter.setPosition(CGPoint.ccp(getX()-5,getY()+50));
					emitter.setStartSize(8*14f);
					emitter.setGravity(CGPoint.ccp(-50,0));
					break;
		default:	emitter.setTexture(CCTextureCache.sharedTextureCache().addImage("exhaust.png"));
					emitter.setPosition(CGPoint.ccp(getX(),getY()+30));
					emitter.setStartSize(8*3.5f);
					emitter.setGravity(CGPoint.ccp(-200,0));
				break;
		}
		emitter.setEmissionRate(0.5f);
	}

	public void particleExhaustModify(float velX){
		CCParticleSystem emitter = (CCParticleSystem) sprite.getChildByTag(TAG_PARTICLE_EXHAUST);
		// The cast truncates, so 0.8 keeps the base rate of 0.5, while 2.7 sets the rate to 2.7.
		if( (int)velX == 0 )
			emitter.setEmissionRate(0.5f);
		else
			emitter.setEmissionRate(velX);

	}


	/**************************************************
	 * 物理関連
	 **************************************************/
	/**
	 * 物理設定初期化
	 * @param world ワールド
	 * @param shape 物理形状
	 * @param position 位置(X,Y)
	 */
	@Override
	protected void physAdd(World world, Shape shape, CGPoint position) {

 		// Dynamic body with rotation locked, and both dampings taken from the stage-wide DAMPING
 		// value.
 		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(Util.pixelToMeter(position.x), Util.pixelToMeter(position.y));
		bodyDef.linearDamping = DAMPING;
		bodyDef.angularDamping = DAMPING;
		bodyDef.fixedRotation = true; // 回転無効

		// Locks on the world so creating the body cannot overlap other code that locks the same
		// world.
		synchronized (world) {
			physBody = world.createBody(bodyDef);
		}
		// Lets code that holds only the body get back to this stone.
		physBody.setUserData(this);

		// 反発係数は小さく(大きいとはじき飛ぶ)。摩擦係数は大きく。
		physSetFixture(shape, DEFAULT_DENSITY, 0.05f, 0.9f, false);
	}

	/**
	 * Applies character power only; unlike a shot, the direction is not randomized.
	 */
	public void physLinearImpulse(Vector2 arg){
		physBody.applyLinearImpulse(modifyPower(arg), physBody.getPosition(), true);
	}


	/**
	 * 石をショットする
	 * @param trigger 発射調整ベクトル
	 */
	public void physicsShoot(Vector2 trigger){
		Log.d(TAG_LOG, "physicsShoot = "+trigger);
		// The counters change only while shots remain, but the state change and the impulse happen
		// either way.
		if (leftShooting > 0) {
			leftShooting--;
			shootCnt++;
		}
		mState = State.PROGRESS;
		physBody.applyLinearImpulse(modifyAll(trigger), physBody.getPosition(), true);
	}

	public void physicsControl(Vector2 trigger) {
		Log.d(TAG_LOG, "physicsControl = " + trigger);
		if (leftControl > 0)
			leftControl--;
		// With leftControl at 2, one call leaves 1 and stays in CONTROL; the next call reaches 0
		// and moves to PROGRESS.
		if (leftControl == 0)
			mState = State.PROGRESS;
		else
			mState = State.CONTROL;
		physBody.applyLinearImpulse(modifyPower(trigger), physBody.getPosition(), true);
	}

	/**
	 * 石のキャラクター毎のパワー補正
	 * @param target 入力ベクトル
	 * @return 出力ベクトル
	 */
	private Vector2 modifyPower(Vector2 target){
		// Scales a copy, so the caller's vector is left unchanged.
		Vector2 result = target.cpy();
		result.scl(character.getPowerRate());
		return result;
	}

	private Vector2 modifyDirection(Vector2 target){
		Vector2 output = new Vector2();
		Random rand = new Random();
		// nextInt(n + 1) gives 0 to n inclusive, and the sign is chosen at random. For example, an
		// accuracy rate of 3 gives a rotation in the range -3 to 3.
		int angle = rand.nextInt(character.getAccuracyRate()+1);
		if ( !rand.nextBoolean() )
			angle = -angle;
		// Standard 2D rotation of target by the signed angle, using Util's sine and cosine.
		output.x = (target.x * Util.getCos(angle)) -(target.y * Util.getSin(angle));
		output.y = (target.x * Util.getSin(angle)) +(target.y * Util.getCos(angle));

		return output;
	}

	private Vector2 modifyAll(Vector2 target){
		// Rotates first, then scales, so the random spread changes the direction but not the
		// length before power is applied.
		return modifyPower(modifyDirection(target));
	}

	/**
	 * The same |vx| + |vy| measure that isStopped uses, but without touching the emitter.
	 */
	public float physicsGetAbsVelocitySum() {
		Vector2 velocity = physicsGetVelocity();
		float vX = Math.abs(velocity.x);
		float vY = Math.abs(velocity.y);
		return (vX + vY);

	}

	/**
	 * 物理演算用Velocityを取得.
	 * @return (速度X,速度Y)のベクトル
	 */
	public Vector2 physicsGetVelocity() {
		return physBody.getLinearVelocity();
	}

	/**
	 * 物理演算用Velocityをセット.
	 * @param vector (速度X,速度Y)のベクトル
	 */
	public void physicsSetVelocity(Vector2 vector) {
		physBody.setLinearVelocity(vector);
	}

	/**
	 * 物理演算オブジェクトが有効かどうかの状態チェック
	 * @return true=有効、false=無効
	 */
	public boolean physicsIsAwake(){
		return physBody.isAwake();
	}

	public void physSetAwake(boolean trigger){
		physBody.setAwake(trigger);
	}
}
