/*
 * Player driven by human input: doMove enables the player's controls and the chosen move is
 * reported elsewhere. After a double, the turn instead ends automatically.
 */
package com.DortaVel.BlackJack.core;

public class HumanInterface implements PlayerInterface {

    private Player player;
    private boolean isDouble = false;

    PlayerInterfaceListener pListener;

    public HumanInterface(PlayerInterfaceListener pListener) {
        this.pListener = pListener;
    }


    @Override
    public void doMove() {
        if (!player.hasBlackJack()) {
            if (!isDouble) {
                player.setEnabled(true);
            }
            else {
                pListener.moveDone(PlayerInterface.STAND);
            }
        } else {
            pListener.showBlackJack(player.getId());
        }
    }

    @Override
    public void setPlayer(Player player) {
        this.player = player;
    }


    @Override
    public boolean isDouble() {
        return isDouble;
    }

    /**
     * Setting the flag immediately asks for one card. The next doMove then reports STAND, because
     * isDouble stays true until reset.
     */
    @Override
    public void setDouble(boolean isDouble) {
        this.isDouble = isDouble;
        pListener.moveDone(PlayerInterface.ASK_CARD);
    }

    @Override
    public void playerChanged(int idPlayerInTurn) {

    }

    @Override
    public void reset() {
        isDouble = false;
    }
}
