package net.meldator.sc.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2d.nodes.CCDirector;

/**
 * Best stage scores, kept in the "Score" preferences under "stage_main_sub". A stage with a
 * stored score has been cleared; its medal is the grade of that best score.
 */
public final class GameScore {
    private static final String PREFS = "Score";

    private GameScore() {
    }

    private static SharedPreferences prefs() {
        return CCDirector.sharedDirector().getActivity().getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(int main, int sub) {
        return "stage_" + main + "_" + sub;
    }

    /**
     * The sum of all best stage scores.
     */
    public static int getTotalScore() {
        SharedPreferences pref = prefs();
        int total = 0;
        for (int main = 0; main < StageInfo.getMainLength(); main++) {
            for (int sub = 0; sub < StageInfo.getSubLength(main); sub++) {
                total += pref.getInt(key(main, sub), 0);
            }
        }
        return total;
    }

    /**
     * The best score of the current GameInfo stage, 0 when never cleared.
     */
    public static int getStageScore() {
        return getStageScore(GameInfo.getMainStage(), GameInfo.getSubStage());
    }

    public static int getStageScore(int main, int sub) {
        return prefs().getInt(key(main, sub), 0);
    }

    /**
     * Stores the score when it is the stage's first or beats its best.
     */
    public static void setStageScore(int main, int sub, int score) {
        SharedPreferences pref = prefs();
        String key = key(main, sub);
        if (!pref.contains(key) || score > pref.getInt(key, 0)) {
            pref.edit().putInt(key, score).commit();
        }
    }

    /**
     * The current stage's medal: -1 when never cleared, else the grade of its best score.
     */
    public static int getStageGrade() {
        return getStageGrade(GameInfo.getMainStage(), GameInfo.getSubStage());
    }

    public static int getStageGrade(int main, int sub) {
        SharedPreferences pref = prefs();
        String key = key(main, sub);
        return pref.contains(key) ? calculateGrade(pref.getInt(key, 0)) : -1;
    }

    /**
     * 2 gold from 10000, 1 silver from 5000, else 0 bronze: any clear earns a medal.
     */
    public static int calculateGrade(int goalPoint) {
        if (goalPoint >= 10000) {
            return 2;
        } else if (goalPoint >= 5000) {
            return 1;
        }
        return 0;
    }
}
