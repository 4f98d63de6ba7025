/*
 * Automated player that decides its moves by fixed dealer-style rules and reports them through the
 * listener instead of returning them. setPlayer must be called before doMove, which reads the
 * player's blackjack state and points.
 */
package com.DortaVel.BlackJack.core;

public class BotInterface implements PlayerInterface {

    private Player player;
    private CasinoManager cManager;

    private PlayerInterfaceListener pListener;

    public BotInterface(PlayerInterfaceListener pListener, CasinoManager cManager) {
        this.cManager = cManager;
        this.pListener = pListener;
    }

    @Override
    public void setPlayer(Player player) {
        this.player = player;
    }

    @Override
    public void doMove() {
        if(!player.hasBlackJack()) {

            // A soft 17 draws only when the casino's drawOnSoftHand rule is on; otherwise it
            // stands.
            if(player.getPoints() == 17 && player.isSoftHand()) {

                if (cManager.drawOnSoftHand()) {
                    pListener.moveDone(PlayerInterface.ASK_CARD);
                } else {
                    pListener.moveDone(PlayerInterface.STAND);
                }

            } else if (player.getPoints() < 17 &&  player.getPoints() >= 0 && !pListener.otherPlayerBusted()) {
                // Totals from 0 to 16 draw unless the listener reports that another player has
                // busted, and anything else stands.
                pListener.moveDone(PlayerInterface.ASK_CARD);
            } else {
                pListener.moveDone(PlayerInterface.STAND);
            }
        } else {
            pListener.showBlackJack(player.getId());
        }
    }

    @Override
    public boolean isDouble() {
        return false;
    }

    @Override
    public void setDouble(boolean isDouble) {

    }

    @Override
    public void playerChanged(int idPlayerInTurn) {
        //NOP
    }

    @Override
    public void reset() {

    }
}
