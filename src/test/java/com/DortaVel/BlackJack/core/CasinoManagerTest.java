/*
 * Checks that CasinoManager picks each casino's deck count, its split and double rules, and
 * whether the dealer draws on soft 17. Cards are given by id, and the id modulo 13 gives the rank.
 */
package com.DortaVel.BlackJack.core;

import static com.DortaVel.BlackJack.core.CasinoManager.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Card ids: id % 13 = 0 ace, 1..9 ranks 2..10, 10..12 J Q K. */
public class CasinoManagerTest {

    /**
     * Each check builds a fresh manager from the casino constant.
     */
    private static CasinoManager c(int id) { return new CasinoManager(id); }

    @Test
    public void decksPerCasino() {
        assertEquals(4, c(LAS_VEGAS).getNumOfDeck());
        assertEquals(6, c(MACAO).getNumOfDeck());
        assertEquals(4, c(RENO).getNumOfDeck());
        assertEquals(8, c(ATLANTIC_CITY).getNumOfDeck());
        assertEquals(2, c(MONTE_CARLO).getNumOfDeck());
    }

    @Test
    public void splitOnEqualValueButMonteCarloOnEqualRank() {
        // Ids 10 and 11 are jack and queen: equal in value, but different in rank.
        assertTrue("J + Q, both worth 10", c(LAS_VEGAS).canSplit(10, 11));
        assertFalse("ace + 2", c(LAS_VEGAS).canSplit(0, 1));
        assertFalse("J + Q at Monte Carlo", c(MONTE_CARLO).canSplit(10, 11));
        // 0 and 13 are aces of two suits, both with id % 13 = 0.
        assertTrue("ace of two suits at Monte Carlo", c(MONTE_CARLO).canSplit(0, 13));
    }

    @Test
    public void doubleAnywhereButMonteCarloOnlyOn9To11() {
        assertTrue("10 + J = 20", c(ATLANTIC_CITY).canDouble(9, 10));
        assertFalse("10 + J = 20 at Monte Carlo", c(MONTE_CARLO).canDouble(9, 10));
        assertTrue("4 + 5 = 9 at Monte Carlo", c(MONTE_CARLO).canDouble(3, 4));
        // Ids 0 and 9 are ace and 10; counting the ace as 1 gives 11, inside 9 to 11.
        assertTrue("ace (1) + 10 = 11 at Monte Carlo", c(MONTE_CARLO).canDouble(0, 9));
    }

    @Test
    public void onlyRenoDrawsOnSoft17() {
        assertFalse(c(LAS_VEGAS).drawOnSoftHand());
        assertFalse(c(MACAO).drawOnSoftHand());
        assertTrue(c(RENO).drawOnSoftHand());
        assertFalse(c(ATLANTIC_CITY).drawOnSoftHand());
        assertFalse(c(MONTE_CARLO).drawOnSoftHand());
    }
}
