package net.meldator.sc.data;

import net.meldator.sc.type.CharacterType;

/**
 * Characters open as the total score grows; CONY is always open.
 */
public final class LiftingCharacter {
    /** Total score that opens each character, indexed by the CharacterType constants. */
    static final int[] THRESHOLD = {0, 20000, 70000, 140000, 220000};

    private LiftingCharacter() {
    }

    public static boolean isOpened(int characterType) {
        return characterType == CharacterType.CONY
                || GameScore.getTotalScore() >= THRESHOLD[characterType];
    }

    /**
     * True when a character's threshold lies in (beforeTotal, afterTotal].
     */
    public static boolean doOpen(int beforeTotal, int afterTotal) {
        for (int type = 1; type < THRESHOLD.length; type++) {
            if (beforeTotal < THRESHOLD[type] && THRESHOLD[type] <= afterTotal) {
                return true;
            }
        }
        return false;
    }
}
