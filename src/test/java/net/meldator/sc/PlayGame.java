/*
 * Starts the launcher with the help popup turned off and TINNY chosen, then opens stage 1-1 with
 * two taps on the stage select. After one shot it prints, once a second for eight seconds, the
 * stone's state and x and the classes of the scene's top-level nodes.
 */
package net.meldator.sc;

import java.util.ArrayList;
import java.util.List;

import net.meldator.sc.game.unit.Stone;
import net.meldator.sc.type.CharacterType;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;

/** The README's start: the launcher on an 800x480 screen, stage 1-1 with a shot, a line per second. */
public class PlayGame extends GameTestBase {
    @Override
    protected void beforeStart() {
        // HelpNoAppear is the preference that Tutorial.isHelpNoAppear reads, so the help popup
        // stays away when the stage opens.
        context().getSharedPreferences("Options", 0).edit().putBoolean("HelpNoAppear", true).commit();
        net.meldator.sc.data.GameInfo.setCharacterType(CharacterType.TINNY); // shoots straight
    }

    @Test
    public void play() {
        System.out.println("screen " + view.getWidth() + "x" + view.getHeight() + ", running: " + layers());
        tap(80, 220); // main stage 1
        tap(80, 150); // sub-stage 1
        System.out.println("stage 1-1, running: " + layers());
        // Drags 63 px to the left, starting at the stone's view position at the start of the
        // stage.
        drag(124, 224, 61, 224);
        for (int s = 1; s <= 8; s++) {
            frames(1);
            Stone stone = Stone.getInstance();
            System.out.printf("%d s: stone %s at x %.0f, running: %s%n", s, stone.getState(), stone.getCenterX(), layers());
        }
    }

    private static List<String> layers() {
        List<String> names = new ArrayList<>();
        for (CCNode layer : scene().getChildren()) {
            // The regex strips everything up to the last dot, so
            // "net.meldator.sc.scene.GameScene$GameAreaLayer" prints as "GameScene$GameAreaLayer".
            names.add(layer.getClass().getName().replaceAll(".*\\.", ""));
        }
        return names;
    }
}
