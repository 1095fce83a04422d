package net.meldator.sc.action;

import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4F;

/**
 * Preset exhaust puffs behind the stone: about 20 fading particles blown backwards.
 */
public final class ParticleExhaust {
    private ParticleExhaust() {
    }

    /** A new exhaust emitter (the caller sets its texture, position, size, gravity and rate). */
    public static CCQuadParticleSystem node_2() {
        CCQuadParticleSystem emitter = new CCQuadParticleSystem(20);
        emitter.setDuration(-1); // forever
        emitter.setEmitterMode(0); // gravity mode
        emitter.setPosVar(CGPoint.ccp(2, 4));
        emitter.setGravity(CGPoint.ccp(-200, 0));
        emitter.setAngle(180);
        emitter.setAngleVar(20);
        emitter.setSpeed(40);
        emitter.setSpeedVar(10);
        emitter.setLife(0.8f);
        emitter.setLifeVar(0.3f);
        emitter.setStartSize(28);
        emitter.setStartSizeVar(6);
        emitter.setEndSize(-1); // same as the start size
        emitter.setStartColor(new ccColor4F(1, 1, 1, 0.8f));
        emitter.setStartColorVar(new ccColor4F(0, 0, 0, 0.1f));
        emitter.setEndColor(new ccColor4F(1, 1, 1, 0));
        emitter.setEmissionRate(0.5f);
        return emitter;
    }
}
