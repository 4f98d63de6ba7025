/*
 * Gives the limit for a player level, taken from a fixed table for levels 1 to 13.
 */
package com.DortaVel.BlackJack.core;

public class LevelManager {

    public static int getLimit(int level) {

        int limit;

        switch (level) {
            case 1:
                limit = 100;
                break;
            case 2:
                limit = 500;
                break;
            case 3:
                limit = 1000;
                break;
            case 4:
                limit = 2_500;
                break;
            case 5:
                limit = 5_000;
                break;
            case 6:
                limit = 7_500;
                break;
            case 7:
                limit = 10_000;
                break;
            case 8:
                limit = 15_000;
                break;
            case 9:
                limit = 25_000;
                break;
            case 10:
                limit = 50_000;
                break;
            case 11:
                limit = 75_000;
                break;
            case 12:
                limit = 100_000;
                break;
            case 13:
                limit = 125_000;
                break;
            default:
                // Continues the 25,000 step of levels 10–13, so level 14 gives 150,000. Level 0
                // gives −200,000, and very large levels overflow int.
                limit = 50_000 + 25_000 * (level - 10);
        }

        return limit;
    }
}
