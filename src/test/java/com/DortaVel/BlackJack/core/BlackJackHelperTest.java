/*
 * Checks BlackJackHelper.getSuggestedMove with one case for each branch of each situation. Hard
 * totals, soft totals, pairs without aces and a pair of aces are each checked against dealer up
 * cards where the suggested move changes.
 */
package com.DortaVel.BlackJack.core;

import static com.DortaVel.BlackJack.core.BlackJackHelper.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** One case per branch, through getSuggestedMove; the dealer's ace counts 11. */
public class BlackJackHelperTest {

    /**
     * Puts the situation, total and dealer card in the failure message, so a failing case can be
     * read without a debugger.
     */
    private static void move(int expected, int situation, int total, int dealer) {
        assertEquals("situation " + situation + ", total " + total + " vs " + dealer,
                expected, getSuggestedMove(situation, total, dealer));
    }

    @Test
    public void hardTotals() {
        move(STAND, HARD, 17, 11);
        move(STAND, HARD, 16, 6);
        move(HIT, HARD, 13, 7);
        move(HIT, HARD, 12, 3);
        move(STAND, HARD, 12, 4);
        move(HIT, HARD, 12, 7);
        // Hard 11 doubles against 10 but only hits against an ace, which the helper counts as 11.
        move(DOUBLE_HIT, HARD, 11, 10);
        move(HIT, HARD, 11, 11);
        move(DOUBLE_HIT, HARD, 10, 9);
        move(HIT, HARD, 10, 10);
        move(DOUBLE_HIT, HARD, 9, 3);
        move(HIT, HARD, 9, 2);
        move(HIT, HARD, 8, 6);
    }

    @Test
    public void softTotals() {
        move(STAND, SOFT, 19, 6);
        move(STAND, SOFT, 18, 2);
        // Soft 18 stands against 2 but doubles (or else stands) against 3.
        move(DOUBLE_STAND, SOFT, 18, 3);
        move(HIT, SOFT, 18, 9);
        move(DOUBLE_HIT, SOFT, 17, 3);
        move(HIT, SOFT, 17, 2);
        move(DOUBLE_HIT, SOFT, 15, 4);
        move(HIT, SOFT, 16, 3);
        move(DOUBLE_HIT, SOFT, 13, 5);
        move(HIT, SOFT, 14, 4);
    }

    /** userCards is the pair's total: 20 = two tens, 18 = two nines, ... 4 = two twos. */
    @Test
    public void pairsWithoutAces() {
        // The total picks the pair, so 16 is two eights, split even against an ace.
        move(STAND, PAIR_NO_ACE, 20, 6);
        move(STAND, PAIR_NO_ACE, 18, 7);
        move(SPLIT, PAIR_NO_ACE, 18, 8);
        move(SPLIT, PAIR_NO_ACE, 16, 11);
        move(SPLIT, PAIR_NO_ACE, 14, 7);
        move(HIT, PAIR_NO_ACE, 14, 8);
        move(SPLIT, PAIR_NO_ACE, 12, 6);
        move(HIT, PAIR_NO_ACE, 12, 7);
        move(DOUBLE_HIT, PAIR_NO_ACE, 10, 9);
        move(HIT, PAIR_NO_ACE, 10, 10);
        move(SPLIT, PAIR_NO_ACE, 8, 5);
        move(HIT, PAIR_NO_ACE, 8, 4);
        move(SPLIT, PAIR_NO_ACE, 6, 7);
        move(HIT, PAIR_NO_ACE, 4, 8);
    }

    /** Two aces total 12 like two sixes, but always split (two sixes hit against a 7). */
    @Test
    public void pairOfAcesAlwaysSplits() {
        move(SPLIT, PAIR_ACE, 12, 7);
    }
}
