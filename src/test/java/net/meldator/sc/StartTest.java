package net.meldator.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest extends GameTestBase {
    @Test
    public void launcherRunsTheStageSelect() {
        assertNotNull(find("StageLayer"));
    }
}
