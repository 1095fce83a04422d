/*
 * For each main stage, plays every sub stage with CONY and checks the rebuilt stone, the goal
 * lying to its right and the shots it has left. It gathers the simple class names of the user data
 * on every physics body, with MagneticField split into push or pull. After a main stage's sub
 * stages, the gathered set must hold that stage's row in kinds, plus Bomb, Coin and Item. units
 * reads the bodies from the current stone's world.
 */
package net.meldator.sc.game.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.meldator.sc.GameTestBase;
import net.meldator.sc.data.StageInfo;
import net.meldator.sc.type.CharacterType;

import org.junit.Test;

/** Every stage's data builds a playable stage, and each main stage holds the units of its kind. */
public class StageDataTest extends GameTestBase {
    @Test
    public void everyStageBuildsWithTheUnitsOfItsKind() {
        // Row i lists names that main stage i must contain in at least one of its sub stages; the
        // MagneticField entries carry the suffix added in the loop.
        String[][] kinds = {
                {"ObstacleFixed", "ObstacleSensor"},
                {"Obstacle", "TinyCoin"},
                {"ObsFixedMoving", "BoosterField"},
                {"IcyCube", "IcyField"},
                {"MagneticField push", "MagneticField pull"}};
        for (int main = 0; main < StageInfo.getMainLength(); main++) {
            Set<String> units = new HashSet<String>();
            for (int sub = 0; sub < StageInfo.getSubLength(main); sub++) {
                Stone before = Stone.getInstance();
                play(main, sub, CharacterType.CONY);
                // A new Stone instance shows the stage was built again rather than kept from the
                // previous sub stage.
                assertNotSame(before, Stone.getInstance());
                assertTrue(Goal.getInstance().getCenterX() > Stone.getInstance().getCenterX());
                assertTrue(Stone.getInstance().getLeftShooting() > 0);
                List<Object> found = units();
                int coins = 0;
                for (Object unit : found) {
                    String name = unit.getClass().getSimpleName();
                    units.add(unit instanceof MagneticField
                            ? name + (((MagneticField) unit).getIspush() ? " push" : " pull") : name);
                    coins += unit instanceof Coin ? 1 : 0;
                }
                // Only stage 1-3 has a fixed coin count; instanceof also counts any subclass of
                // Coin.
                if (main == 0 && sub == 2) {
                    assertEquals(11, coins);
                }
            }
            for (String kind : kinds[main]) {
                assertTrue(main + " " + kind, units.contains(kind));
            }
            assertTrue(units.contains("Bomb") && units.contains("Coin") && units.contains("Item"));
        }
    }

    private static List<Object> units() {
        Array<Body> bodies = new Array<Body>();
        // getBodies fills the passed Array with every body in the world, the stone's own body
        // included.
        Stone.getInstance().physBody.getWorld().getBodies(bodies);
        List<Object> units = new ArrayList<Object>();
        for (Body body : bodies) {
            units.add(body.getUserData());
        }
        return units;
    }
}
