package net.meldator.sc.game.util;

import android.content.Context;

import net.meldator.sc.game.unit.Goal;
import net.meldator.sc.game.unit.Stone;
import net.meldator.sc.scene.GameScene;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * The hints of stage 1-1: shoot (next to the stone), skill (under the skill button) and control
 * (over the goal). They live in a layer put into the scene with tag and z
 * GameScene.TAG_TUTORIAL_LAYER (above the info bar, below the popups); each hint is removed once
 * done.
 */
public class Tutorial {
    private CCLayer layer;
    private GameScene.GameAreaLayer area;
    private CCSprite shootHint;
    private CCSprite skillHint;
    private CCSprite controlHint;

    /**
     * The "do not show again" choice HelpLayer stores in the "Options" preferences.
     */
    public static boolean isHelpNoAppear() {
        return CCDirector.sharedDirector().getActivity().getApplicationContext()
                .getSharedPreferences("Options", Context.MODE_PRIVATE).getBoolean("HelpNoAppear", false);
    }

    /**
     * Starts the shoot hint's pointing motion; runs after startShoot.
     */
    public void init() {
        if (shootHint != null) {
            nudge(shootHint);
        }
    }

    /**
     * Puts the hint layer into the area's scene and the shoot hint right of the stone, where the
     * stone is when the view rests at scroll 0 (the start scroll ends there).
     */
    public void startShoot(GameScene.GameAreaLayer gameArea, Stone stone) {
        area = gameArea;
        layer = new CCLayer() { };
        area.getParent().addChild(layer, GameScene.TAG_TUTORIAL_LAYER, GameScene.TAG_TUTORIAL_LAYER);
        shootHint = hint("tutorial_shoot.png", 0F, 0.5F,
                stone.getCenterX() + stone.getRadius() + 10F, stone.getCenterY());
    }

    public void endShoot() {
        shootHint = remove(shootHint);
    }

    /**
     * Shows the skill hint under the skill button (top-left) unless it is shown already.
     */
    public void startSkill(CCScene scene) {
        if (skillHint == null) {
            skillHint = hint("tutorial_skill.png", 0F, 1F, 10F, 405F);
            nudge(skillHint);
        }
    }

    public boolean isSkill() {
        return skillHint != null;
    }

    public void endSkill() {
        skillHint = remove(skillHint);
    }

    /**
     * Shows the control hint over the goal's top as it is on screen now, kept inside the field.
     */
    public void startControl(Goal goal, Stone stone) {
        CGPoint top = area.convertToWorldSpace(goal.getCenterX(), goal.getCenterY() + goal.getRadius());
        controlHint = hint("tutorial_control.png", 0.5F, 0F,
                Math.max(120F, Math.min(680F, top.x)), Math.min(320F, top.y));
        nudge(controlHint);
    }

    public boolean isControl() {
        return controlHint != null;
    }

    public void endControl() {
        controlHint = remove(controlHint);
    }

    /**
     * Drops the hints. The layer itself goes with its scene: this runs while the scene exits,
     * so the scene's children are left alone.
     */
    public void destroy() {
        if (layer != null) {
            layer.removeAllChildren(true);
        }
        shootHint = null;
        skillHint = null;
        controlHint = null;
    }

    /**
     * One pointing move (15 px left and back), then again; CCCallFuncN calls it by name.
     */
    public void nudge(Object sender) {
        CCNode node = (CCNode) sender;
        CGPoint at = node.getPosition();
        node.runAction(CCSequence.actions(
                CCMoveTo.action(0.3F, CGPoint.ccp(at.x - 15F, at.y)),
                CCMoveTo.action(0.3F, CGPoint.ccp(at.x, at.y)),
                CCCallFuncN.action(this, "nudge")));
    }

    private CCSprite hint(String file, float anchorX, float anchorY, float x, float y) {
        CCSprite sprite = CCSprite.sprite(file);
        sprite.setAnchorPoint(CGPoint.ccp(anchorX, anchorY));
        sprite.setPosition(x, y);
        layer.addChild(sprite);
        return sprite;
    }

    private static CCSprite remove(CCSprite hint) {
        if (hint != null) {
            hint.removeFromParentAndCleanup(true);
        }
        return null;
    }
}
