/*
 * Holds the chosen casino id and answers the table rules that vary by casino: deck count, split
 * and double eligibility, and whether a soft hand draws.
 */
package com.DortaVel.BlackJack.core;

import com.DortaVel.BlackJack.uicomponents.CardView;

public class CasinoManager {

    public static final int LAS_VEGAS  = 1;
    public static final int MACAO  = 2;
    public static final int RENO  = 3;
    public static final int ATLANTIC_CITY  = 4;
    public static final int MONTE_CARLO  = 5;

    private int casino;

    public CasinoManager(int casino_id) {
        this.casino = casino_id;
    }


    public int getNumOfDeck() {
        int num;

        switch(casino) {
            case ATLANTIC_CITY: num = 8; break;
            case MACAO: num = 6; break;
            case MONTE_CARLO: num = 2; break;
            // Las Vegas, Reno and any unrecognised id use 4 decks.
            default: num = 4;
        }

        return num;
    }

    public boolean canSplit(int card1, int card2) {
        boolean canSplit;

        // Monte Carlo compares rank (id % 13), so only identical ranks split there; elsewhere any
        // two cards whose CardView.getValue results match may split.
        if(casino == MONTE_CARLO) {
            //Solo se stessa carta
            canSplit = (card1 % 13) == (card2 % 13);
        } else {
            //Punteggio uguale
            canSplit = CardView.getValue(card1) == CardView.getValue(card2);
        }

        return canSplit;
    }

    public boolean canDouble(int card1, int card2) {
        boolean canDouble = true;

        // Outside Monte Carlo doubling is always allowed; in Monte Carlo the two cards' values
        // must sum to 9, 10 or 11.
        if(casino == MONTE_CARLO) {
            //Solo con somma 9, 10 o 11
            int score = CardView.getValue(card1) + CardView.getValue(card2);
            canDouble = (score == 9 || score == 10 || score == 11);
        }

        return canDouble;
    }

    public boolean drawOnSoftHand() {
        return (casino == RENO);
    }

    public int getCasinoId() {
        return casino;
    }


}
