/*
 * Contract between a player's decision logic and the game, with move codes passed to
 * PlayerInterfaceListener.moveDone; the split variants use codes 2 and 3.
 */
package com.DortaVel.BlackJack.core;

public interface PlayerInterface {


	int ASK_CARD = 0;
    int ASK_SPLIT_CARD = 2;
	int STAND = 1;
	int STAND_SPLIT = 3;

    interface PlayerInterfaceListener {
        void moveDone(int moveDone);
        boolean otherPlayerBusted();
        void showBlackJack(int idPlayer);
    }

    void doMove();

    boolean isDouble();

    void setDouble(boolean isDouble);

    void setPlayer(Player player);

    void playerChanged(int idPlayerInTurn);

    void reset();

}
