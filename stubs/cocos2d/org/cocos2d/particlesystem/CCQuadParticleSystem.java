// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.particlesystem;

/** The particle system the project creates. */
public class CCQuadParticleSystem extends CCParticleSystem {
    public CCQuadParticleSystem(int totalParticles) { super(totalParticles); }
}
