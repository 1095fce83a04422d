/*
 * Computes a cleared stage's score once, at construction. The Builder collects the counts, the
 * private constructor turns the coin counts into points through each CoinType's point value and
 * the doubling, and the getters only read the stored results.
 */
package net.meldator.sc.game.util;

import net.meldator.sc.type.CoinType;

/**
 * A cleared stage's score: goal point + coin points + a bonus per shot left.
 */
public final class ScoreBoard {
    /** Bonus points for each shot left. */
    public static final int SHOOTING_BONUS = 1000;

    private final int goalPoint;
    private final int coinPoint;
    private final int leftShooting;

    private ScoreBoard(Builder b) {
        goalPoint = b.goalPoint;
        // Each coin type gives its point value times its count; counts never set in the Builder
        // stay 0.
        int coins = CoinType.GOLD.point() * b.gold + CoinType.SILVER.point() * b.silver
                + CoinType.BRONZE.point() * b.bronze + CoinType.TEN.point() * b.tenCoin
                + CoinType.TINY_BOX.point() * b.tinyCoin + CoinType.CONY_GOLD.point() * b.con;
        // Each double-coin item doubles the coin points once more.
        for (int i = 0; i < b.doubleItem; i++) {
            // Doubling compounds: two double-coin items multiply the coin points by 4, e.g. 300
            // becomes 1200; a count of zero or less leaves them unchanged.
            coins *= 2;
        }
        coinPoint = coins;
        leftShooting = b.leftShooting;
    }

    public int getGoalPoint() {
        return goalPoint;
    }

    public int getCoinPoint() {
        return coinPoint;
    }

    public int getLeftShooting() {
        return leftShooting;
    }

    public int getLeftShootingPoint() {
        return leftShooting * SHOOTING_BONUS;
    }

    /**
     * Example: goal 5000, coin points 1200 and 2 shots left give 5000 + 1200 + 2000 = 8200.
     */
    public int getStageScore() {
        return goalPoint + coinPoint + getLeftShootingPoint();
    }

    /**
     * Collects the goal point and the counts of coins, double-coin items and shots left.
     */
    public static final class Builder {
        private final int goalPoint;
        private int gold;
        private int silver;
        private int bronze;
        private int tenCoin;
        private int tinyCoin;
        private int con;
        private int doubleItem;
        private int leftShooting;

        /**
         * The goal point is fixed here; each setter replaces its count rather than adding to it,
         * so calling gold twice keeps the last value.
         */
        public Builder(int goalPoint) {
            this.goalPoint = goalPoint;
        }

        public Builder gold(int n) {
            gold = n;
            return this;
        }

        public Builder silver(int n) {
            silver = n;
            return this;
        }

        public Builder bronze(int n) {
            bronze = n;
            return this;
        }

        public Builder tenCoin(int n) {
            tenCoin = n;
            return this;
        }

        public Builder tinyCoin(int n) {
            tinyCoin = n;
            return this;
        }

        public Builder con(int n) {
            con = n;
            return this;
        }

        public Builder doubleItem(int n) {
            doubleItem = n;
            return this;
        }

        public Builder leftShooting(int n) {
            leftShooting = n;
            return this;
        }

        /**
         * Each call makes a new ScoreBoard from the Builder's current counts, so one Builder can
         * yield several boards.
         */
        public ScoreBoard build() {
            return new ScoreBoard(this);
        }
    }
}
