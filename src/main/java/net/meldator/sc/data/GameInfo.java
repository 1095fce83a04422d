package net.meldator.sc.data;

import net.meldator.sc.type.CharacterType;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * The current play: stage, character and whether a stage BGM runs; plus the digit and glyph
 * images the scenes lay out. Stages are zero-based here and shown one-based.
 */
public final class GameInfo {
    private static int mainStage = 0;
    private static int subStage = 0;
    private static int characterType = CharacterType.CONY;
    private static boolean playing = false;

    private GameInfo() {
    }

    public static int getMainStage() {
        return mainStage;
    }

    public static void setMainStage(int main) {
        mainStage = main;
    }

    public static int getSubStage() {
        return subStage;
    }

    public static void setSubStage(int sub) {
        subStage = sub;
    }

    public static int getCharacterType() {
        return characterType;
    }

    public static void setCharacterType(int type) {
        characterType = type;
    }

    /**
     * True while a stage BGM plays, so a retry or next level does not restart it.
     */
    public static boolean isPlaying() {
        return playing;
    }

    public static void setPlaying(boolean isPlaying) {
        playing = isPlaying;
    }

    /**
     * The number's digits (number_b_d.png when big, else number_s_d.png) side by side. The node
     * is anchored at its top-right corner, so the callers' x is where the number ends (right
     * aligned columns) and their y its top.
     */
    public static CCNode getNumberImage(int number, boolean big) {
        CCNode node = digits(number, big ? "number_b_" : "number_s_");
        node.setAnchorPoint(CGPoint.ccp(1F, 1F));
        return node;
    }

    /**
     * The glyph ('x' loads char_b_x.png, '-' char_b_minus.png; char_s_ when not big), anchored at
     * its left/top corner so that glyphs and numbers line up along a top edge.
     */
    public static CCSprite getCharImage(char c, boolean big) {
        CCSprite glyph = CCSprite.sprite((big ? "char_b_" : "char_s_")
                + (c == '-' ? "minus" : String.valueOf(c)) + ".png");
        glyph.setAnchorPoint(CGPoint.ccp(0F, 1F));
        return glyph;
    }

    /**
     * The goal pop-up's point digits (point_d.png); the caller sets the anchor.
     */
    public static CCNode getPointImage(int point) {
        return digits(point, "point_");
    }

    /**
     * One sprite per digit from x 0 rightwards, bottoms at y 0; the content size is the digits'
     * total width and the tallest height.
     */
    private static CCNode digits(int number, String prefix) {
        CCNode node = CCNode.node();
        float width = 0F;
        float height = 0F;
        for (char d : String.valueOf(number).toCharArray()) {
            CCSprite digit = CCSprite.sprite(prefix + d + ".png");
            digit.setAnchorPoint(CGPoint.zero());
            digit.setPosition(width, 0F);
            node.addChild(digit);
            width += digit.getContentSize().width;
            height = Math.max(height, digit.getContentSize().height);
        }
        node.setContentSize(width, height);
        return node;
    }
}
