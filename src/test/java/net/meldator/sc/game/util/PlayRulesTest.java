/*
 * Exercises Goal, PowerMeasure and Scroller directly, without playing a stage. Goal points are
 * sampled from the centre to one pixel past the rim. The power meter is fed start, move and end
 * positions around a stone at 124, 256. The scroller is moved, made to follow and dragged over a
 * background made with 3.
 */
package net.meldator.sc.game.util;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;

import net.meldator.sc.GameTestBase;
import net.meldator.sc.game.unit.Background;
import net.meldator.sc.game.unit.Goal;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.types.CGPoint;
import org.junit.Test;

/** The rules under shooting, scrolling and scoring: goal points, the sling's power, scroll limits. */
public class PlayRulesTest extends GameTestBase {
    @Test
    public void goalPointFallsFromCentreToRimAndControlAreaSurroundsIt() {
        Goal g = Goal.make(560, 256, 60);
        // At the centre the goal gives its top 20000 points, with accurate status 0.
        assertEquals(20000, g.point(560, 256));
        assertEquals(0, g.getAccurateStatus());
        int near = g.point(575, 256), far = g.point(560, 296);
        assertTrue(20000 > near && near > far && far > 0);
        assertEquals(0, g.point(620, 256));
        // At 621, one pixel past the 60 radius, the point becomes -1 and the status 1, yet that
        // spot still counts as control area.
        assertEquals(-1, g.point(621, 256));
        assertEquals(1, g.getAccurateStatus());
        assertTrue(g.isControlArea(621, 256));
        assertFalse(g.isControlArea(124, 256)); // the stone's start
    }

    @Test
    public void powerIsOppositeTheDragZeroInsideTheStoneAndCapped() {
        Scroller.make(new CCLayer()); // view at rest
        PowerMeasure m = new PowerMeasure(22);
        m.add(new CCLayer(), CGPoint.ccp(124, 256));
        m.start(124, 224);
        assertTrue(m.isMeasuring());
        // 140, 224 is inside the 22 radius around 124, 224, so no power is set; 61 is 63 px out,
        // and a pull to the left gives power pointing right.
        assertEquals(0, m.move(140, 224), 0);
        assertEquals(0, m.getPower().len(), 0);
        assertEquals(63, m.move(61, 224), 1e-3f);
        Vector2 p = m.getPower();
        assertTrue(p.x > 0 && p.y == 0);
        m.move(124, 424);
        Vector2 cap = m.getPower();
        m.end(124, 724);
        assertFalse(m.isMeasuring());
        // The direction is the raw drag from 124, 224 to 124, 724; the power stays at the cap
        // already reached by the move to 424.
        assertEquals(new Vector2(0, -500), m.getDirection());
        assertEquals(cap, m.getPower());
        assertTrue(cap.y > p.len() && cap.x == 0);
        Vector2 max = PowerMeasure.getMaxPower(new Vector2(3, -4));
        assertEquals(cap.len(), max.len(), 1e-4f);
        // getMaxPower scales its argument to the cap length and keeps its direction: 3, -4 gives x
        // over length 3/5 = 0.6.
        assertEquals(0.6f, max.x / max.len(), 1e-5f);
    }

    @Test
    public void scrollStaysBetweenHomeAndTheFarEnd() {
        Background.make(3); // far end 1600
        Scroller s = Scroller.make(new CCLayer());
        s.moveAt(-50);
        assertEquals(0, Scroller.getQuantity(), 0);
        s.moveAt(5000);
        assertEquals(1600, Scroller.getQuantity(), 0);
        // follow(100) stays at home and follow(1000) gives 870, so following keeps the followed x
        // 130 from the view's left.
        s.follow(100);
        assertEquals(0, Scroller.getQuantity(), 0);
        s.follow(1000);
        assertEquals(870, Scroller.getQuantity(), 0);
        s.stop();
        // After start(400), scroll(100) moves the view by 400 - 100 = 300, from 870 to 1170;
        // scroll(-2000) would add 2400 and is held at 1600.
        s.start(400);
        s.scroll(100);
        assertEquals(1170, Scroller.getQuantity(), 0);
        s.scroll(-2000);
        assertEquals(1600, Scroller.getQuantity(), 0);
    }
}
