/*
 * Callbacks signalling that a card flip, a blackjack display or the initial deal has finished.
 */
package com.DortaVel.BlackJack.core;

public interface InterfaceListener {

    void flipCompleted();

    void blackJackFinished();

    void initMatchCardGiven();


}
