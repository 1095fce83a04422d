// Stand-in for the cocos2d-android engine, written from its callers.
package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4F;

/** Emits nothing; keeps the settings read back or telling emitters apart. */
public abstract class CCParticleSystem extends CCNode {
    private final int totalParticles;
    private float life, emissionRate;
    private CGPoint gravity = CGPoint.zero();
    private ccColor4F startColor = new ccColor4F(0, 0, 0, 0), startColorVar = new ccColor4F(0, 0, 0, 0);
    private CCTexture2D texture;

    /**
     * Only the count is kept; the engine also sets up storage for that many particles.
     */
    protected CCParticleSystem(int totalParticles) { this.totalParticles = totalParticles; }

    public int getTotalParticles() { return totalParticles; }
    /**
     * This and each other empty setter drops its value, unlike the engine, where every such
     * setting shapes the emitted particles.
     */
    public void setDuration(float v) { }
    public void setLife(float v) { life = v; }
    public float getLife() { return life; }
    public void setEmissionRate(float v) { emissionRate = v; }
    public float getEmissionRate() { return emissionRate; }
    public void setStartSize(float v) { }
    public void setGravity(CGPoint v) { gravity = v; }
    public CGPoint getGravity() { return gravity; }
    public void setStartColor(ccColor4F v) { startColor = v; }
    public ccColor4F getStartColor() { return startColor; }
    public void setStartColorVar(ccColor4F v) { startColorVar = v; }
    public ccColor4F getStartColorVar() { return startColorVar; }
    public void setTexture(CCTexture2D v) { texture = v; }
    public CCTexture2D getTexture() { return texture; }
    public void setLifeVar(float v) { }
    public void setSpeed(float v) { }
    public void setSpeedVar(float v) { }
    public void setRadialAccel(float v) { }
    public void setRadialAccelVar(float v) { }
    public void setTangentialAccel(float v) { }
    public void setTangentialAccelVar(float v) { }
    public void setAngle(float v) { }
    public void setAngleVar(float v) { }
    public void setStartSpin(float v) { }
    public void setStartSpinVar(float v) { }
    public void setEndSpin(float v) { }
    public void setEndSpinVar(float v) { }
    public void setStartSizeVar(float v) { }
    public void setEndSize(float v) { }
    public void setEmitterMode(int v) { }
    public void setPosVar(CGPoint v) { }
    public void setEndColor(ccColor4F v) { }
    public void setEndColorVar(ccColor4F v) { }
    public void setBlendAdditive(boolean v) { }
}
