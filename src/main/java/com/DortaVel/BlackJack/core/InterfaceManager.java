package com.DortaVel.BlackJack.core;

import com.DortaVel.BlackJack.uicomponents.CardView;
import com.badlogic.gdx.audio.Sound;

/**
 * Everything the game logic asks of the screen: sounds, casino rules, stats and card animations.
 */
public interface InterfaceManager {

    Sound getChipSound();

    // Suoni generici
    void playCoinsSound();

    void playBlackJackSound();


    // Regole del casino
    CasinoManager getCasinoManager();

    boolean canSplit(int card1, int card2);

    boolean canDouble(int card1, int card2);


    // Game - Stats
    void notifyVictory(int won);

    void notifyVictorySplit(int won, int split);

    void setDouble(boolean activateDouble);

    void setSplit(boolean activateSplit);

    void addProgress(long tot_win);

    void refreshMoney();


    // Game - Mano
    void giveCoveredCard(int id, CardView c, InterfaceListener listener);

    /**
     * The listener is told when the card is shown. The covered and uncovered variants differ only
     * in which face is shown.
     */
    void giveUncoveredCard(int id, CardView c, InterfaceListener listener);


    //Reset giocatori
    void resetHand();

    /**
     * player is the seat whose cards are flipped before the listener is called.
     */
    void flipCards(int player, InterfaceListener listener);

    void showBlackJack(int id);

    void resetGame();

}
