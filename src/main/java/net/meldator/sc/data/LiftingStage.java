package net.meldator.sc.data;

/**
 * Main stages open as the total score grows. game_mission_stage(n)_score.png shows THRESHOLD[n-1].
 */
public final class LiftingStage {
    /** Total score that opens each main stage; main stage 0 is always open. */
    static final int[] THRESHOLD = {0, 40000, 100000, 170000, 250000};

    private LiftingStage() {
    }

    public static boolean isOpened(int main) {
        return main == 0 || GameScore.getTotalScore() >= THRESHOLD[main];
    }

    /**
     * The main stage whose threshold lies in (beforeTotal, afterTotal] (the highest if several),
     * else -1.
     */
    public static int doOpen(int beforeTotal, int afterTotal) {
        int opened = -1;
        for (int main = 1; main < THRESHOLD.length; main++) {
            if (beforeTotal < THRESHOLD[main] && THRESHOLD[main] <= afterTotal) {
                opened = main;
            }
        }
        return opened;
    }
}
