/*
 * Checks LevelManager.getLimit, the total needed to end each level. Levels 1 to 13 come from a
 * table; beyond it the formula 50000 + 25000 * (level - 10) gives 150000 for 14, and level 0 gives
 * 50000 - 250000 = -200000.
 */
package com.DortaVel.BlackJack.core;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class LevelManagerTest {

    /** Levels 1-13 from the table; 14 and 0 from 50_000 + 25_000 * (level - 10). */
    @Test
    public void limitsComeFromTheTableThenTheFormula() {
        int[] levels = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 0};
        int[] expected = {100, 500, 1000, 2_500, 5_000, 7_500, 10_000, 15_000, 25_000,
                50_000, 75_000, 100_000, 125_000, 150_000, -200_000};
        int[] actual = new int[levels.length];
        for (int i = 0; i < levels.length; i++) actual[i] = LevelManager.getLimit(levels[i]);
        assertArrayEquals(expected, actual);
    }
}
