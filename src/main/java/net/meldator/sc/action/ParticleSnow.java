package net.meldator.sc.action;

import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4F;

/**
 * Preset snowfall over the whole screen: 300 white flakes falling from above the top edge.
 */
public final class ParticleSnow {
    private ParticleSnow() {
    }

    /** A new snow emitter (the caller sets its texture). */
    public static CCQuadParticleSystem node() {
        CCQuadParticleSystem emitter = new CCQuadParticleSystem(300);
        emitter.setDuration(-1); // forever
        emitter.setEmitterMode(0); // gravity mode
        emitter.setPosition(CGPoint.ccp(400, 490));
        emitter.setPosVar(CGPoint.ccp(400, 0));
        emitter.setGravity(CGPoint.ccp(0, -10));
        emitter.setAngle(-90);
        emitter.setAngleVar(5);
        emitter.setSpeed(130);
        emitter.setSpeedVar(30);
        emitter.setLife(3);
        emitter.setLifeVar(1);
        emitter.setStartSize(8);
        emitter.setStartSizeVar(4);
        emitter.setEndSize(-1); // same as the start size
        emitter.setStartColor(new ccColor4F(1, 1, 1, 1));
        emitter.setStartColorVar(new ccColor4F(0, 0, 0, 0));
        emitter.setEndColor(new ccColor4F(1, 1, 1, 0));
        emitter.setEmissionRate(100);
        return emitter;
    }
}
