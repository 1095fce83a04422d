package net.meldator.sc.data;

/**
 * The stage counts: 5 main stages of 10 sub-stages each.
 */
public final class StageInfo {
    private StageInfo() {
    }

    public static int getMainLength() {
        return 5;
    }

    public static int getSubLength(int main) {
        return 10;
    }
}
