/*
 * Runs one blackjack table between a human seat and bot dealer seats: it deals the opening hands,
 * passes each player's moves on, settles the round and returns the cards to the deck. Dealing and
 * drawing are asynchronous. Each card goes to the InterfaceManager with a listener, and the next
 * step (the next deal, the next move or a turn change) runs from that listener's callback.
 * initTable must run before initMatch or handResetted, since every step reads the players map. The
 * shared fields counterPlayer, counterCards, playerInTurn and stand carry the round's progress
 * between callbacks, and results are written to the BlackJack object's save game and shown through
 * the interface.
 */
package com.DortaVel.BlackJack.core;

import com.DortaVel.BlackJack.BlackJack;
import com.DortaVel.BlackJack.DeviceInterface;
import com.DortaVel.BlackJack.uicomponents.CardView;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.HashMap;

/**
 * Acts as the listener for both interface animations and player decisions, so every callback comes
 * back to the same shared round state.
 */
public class Table implements InterfaceListener, PlayerInterface.PlayerInterfaceListener {

    /**
     * Starting money for each bot seat; the human seat starts from the saved money value instead.
     */
    public static final int STANDARD_MONEY = 1000;
    /**
     * Switches on the verbose Gdx log lines; the round-result lines in chooseWinner are logged
     * regardless of this flag.
     */
    private boolean log = false;
    private BlackJack bJack;

    private InterfaceManager graphics;
    private TextureAtlas components;
    /**
     * Seats keyed by index 0..n-1; seat 0 is the human, and chooseWinner and otherPlayerBusted
     * treat seat 1 as the dealer.
     */
    private HashMap<Integer, Player> players;
    private Deck deck;

    /**
     * Key of the seat whose move is awaited; moveDone and flipCompleted act on this seat.
     */
    private int playerInTurn;

    /**
     * The deck is shuffled once here; handResetted returns used cards to it through addCardsOut
     * rather than building a new deck.
     */
    public Table(BlackJack bj, int numOfDecks, InterfaceManager graphics, TextureAtlas pokerCards1, TextureAtlas pokerCards2, TextureAtlas components)
    {
        this.bJack = bj;
        this.graphics = graphics;
        this.components = components;

        this.players = new HashMap<Integer, Player>();

        this.deck = new Deck(numOfDecks, 52, pokerCards1, pokerCards2);
        deck.shuffle();
    }

    public void initTable(int playersNumber, int playerInTurn)
    {
        // This seat gets doMove once all opening cards are dealt; handResetted later forces it
        // back to 0.
        this.playerInTurn = playerInTurn;

        // Seat 0 is the human, with the saved balance and the chip sound; every other seat is a
        // bot marked as dealer, with STANDARD_MONEY and no sound.
        for(int i=0; i<playersNumber; i++)
        {
            if(i==0) {
                players.put(i, new Player(this, i, bJack.getSaveGame().getMoney_value(), new HumanInterface(this), false, components, graphics.getChipSound()));
                // size()-1 picks the seat just added; it equals i only while the map starts empty
                // and is filled in order. The interface gets its player back-reference before any
                // move is asked of it.
                players.get(players.size()-1).getPlayerInterface().setPlayer(players.get(players.size() - 1));
            }
            else {
                players.put(i, new Player(this, i, STANDARD_MONEY, new BotInterface(this, graphics.getCasinoManager()), true, components, null));
                players.get(players.size()-1).getPlayerInterface().setPlayer(players.get(players.size() - 1));
                players.get(players.size() - 1).setDealer(true);
            }
        }
    }
    /**
     * Seat currently receiving its opening cards in initMatch.
     */
    int counterPlayer = 0;
    /**
     * Opening cards dealt to that seat so far; at 2 the seat is complete and is checked.
     */
    int counterCards = 0;
    /**
     * Deals one card per call and returns; initMatchCardGiven calls back here once the card is
     * shown. With seat 0 human and seat 1 bot, the steps run (0,0) face up, (0,1) face up, (0,2)
     * check, (1,0) face up, (1,1) covered, (1,2) check, then counterPlayer equals size and the
     * seat in turn gets doMove.
     */
    public void initMatch()
    {
        if(log)
            Gdx.app.log("Table", "Init counter player " + counterPlayer + " counter cards " + counterCards);
        if(counterPlayer < players.size()) {
            if(!players.get(counterPlayer).isHuman()) {
                if(log)
                        Gdx.app.log("Table", "Init match not human");
                if (counterCards == 0) {
                    giveUncoveredCard(counterPlayer);
                    counterCards++;
                } else if (counterCards < 2) {
                    giveCoveredCard(counterPlayer);
                    counterCards++;
                } else {
                    // A two-card 21 marks blackjack before the deal moves on to the next seat.
                    if(players.get(counterPlayer).getPoints()==21)
                        players.get(counterPlayer).setBlackJack(true);
                    counterPlayer++;
                    counterCards = 0;
                    // Direct recursion rather than a callback, because no card was dealt at this
                    // step.
                    initMatch();
                }
            }
            else
            {
                if(counterCards == 0)
                {
                    giveUncoveredCard(counterPlayer);
                    counterCards++;
                }
                else if(counterCards < 2)
                {
                    giveUncoveredCard(counterPlayer);
                    counterCards++;
                }
                else
                {
                    if(players.get(counterPlayer).getPoints()==21) {
                        players.get(counterPlayer).setBlackJack(true);
                        // Counts the human's blackjack in the save game, then offers a share whose
                        // reward arrives later through the listener.
                        bJack.getSaveGame().addN_blackjack_value(1);
                        DeviceInterface.ShareListener sListener = new DeviceInterface.ShareListener() {
                            @Override
                            public void shareCompleted(int result, int numShared) {
                                // A share that reached no network earns nothing and is not celebrated.
                                if(result != 0)
                                    return;
                                // The reward is 50 per numShared: a numShared of 2 adds 100 to
                                // seat 0 and shows that same amount.
                                getPlayers().get(0).addMoney(50*numShared);
                                graphics.refreshMoney();
                                bJack.device.showPointsAdded(50*numShared,"CONGRATULATIONS!\nYou've earned ", 0, 1200);
                                graphics.playCoinsSound();
                            }
                        };
                        // Each slot stays -1 unless its social preference is on, in which case it
                        // holds the code passed to shareBlackJack for that slot.
                        int[] networks = {-1,-1,-1};
                        if(bJack.getSocialPrefs().getBoolean("bj_fb",false))
                            networks[0] = 0;
                        if(bJack.getSocialPrefs().getBoolean("bj_gp",false))
                            networks[1] = 2;
                        if(bJack.getSocialPrefs().getBoolean("bj_tw",false))
                            networks[2] = 1;
                        bJack.device.shareBlackJack(sListener, networks);

                    }
                    // Split and double are decided from the ids of the two opening cards; here
                    // they are only switched on, never off.
                    if (graphics.canSplit(players.get(counterPlayer).getMainCard().getId(),
                                players.get(counterPlayer).getExtraCards().get(0).getId()))
                        graphics.setSplit(true);
                    if (graphics.canDouble(players.get(counterPlayer).getMainCard().getId(),
                            players.get(counterPlayer).getExtraCards().get(0).getId()))
                        graphics.setDouble(true);
                    counterCards = 0;
                    counterPlayer++;

                    initMatch();
                }
            }
        }
        else
            players.get(playerInTurn).getPlayerInterface().doMove();
    }
    
    public void giveCoveredCard(int player)
    {
        // The card joins the player's hand before the animation starts, and this table is the
        // animation's listener, so the deal resumes in initMatchCardGiven.
        CardView c = deck.getCard();
        players.get(player).giveCard(c);
        graphics.giveCoveredCard(player, c, this);
    }

    public void giveUncoveredCard(int player)
    {
        // Same as giveCoveredCard, but the card is shown face up.
        CardView c = deck.getCard();
        players.get(player).giveCard(c);
        graphics.giveUncoveredCard(player, c, this);
    }

    public Deck getDeck() {
        return deck;
    }

    public HashMap<Integer, Player> getPlayers() {
        return players;
    }


    public Player getPlayerInTurn(){

        return players.get(playerInTurn) ;
    }

    @Override
    public void initMatchCardGiven() {
        try {
            // counterPlayer is still the seat just dealt, because initMatch advances it only after
            // the second card; any exception here is swallowed so dealing continues.
            getPlayers().get(counterPlayer).updateGlobalPoints();
        } catch (Exception e) {
        }
        initMatch();
    }

    /**
     * False while the first seat plays; true once the turn has passed to the second seat.
     */
    boolean stand = false;

    /**
     * The first call passes the turn between seats 0 and 1, so only two seats ever play. If the
     * new seat is the dealer, its covered card is flipped and flipCompleted starts its moves. The
     * second call settles the round and clears the toggle.
     */
    public void currentPlayerStand(){
        if(!stand) {
            stand = true;
            if(playerInTurn == 0)
                playerInTurn = 1;
            else
                playerInTurn = 0;
            if (players.get(playerInTurn).isDealer()) {
                players.get(playerInTurn).updateGlobalPoints();
                graphics.flipCards(playerInTurn, this);
            }
        } else {
            chooseWinner();
            stand = false;
        }
    }

    /**
     * Sceglie il vincitore fra robot e player. Notifica l'interfaccia
     */

    private void chooseWinner() {
        // Finds the seat with the most points; -1 marks a bust, so a bust loses to any standing
        // total. An equal total moves playerMax to the later seat and sets tie.
        int playerMax = -1;
        boolean tie = false;
        // Without a split one comparison decides the round; with a split, each of the human's two
        // hands is settled against seat 1's points on its own.
        if(!players.get(0).isSplit()) {
            for (int i = 0; i < players.size(); i++) {
                if (playerMax >= 0) {
                    if (players.get(playerMax).getPoints() < players.get(i).getPoints())
                        playerMax = i;
                    else if (players.get(playerMax).getPoints() == players.get(i).getPoints()) {
                        playerMax = i;
                        tie = true;
                    }
                } else
                    playerMax = i;
            }
            // A human win records the bet, or 1.5 times the bet rounded when the human has
            // blackjack; a bet of 25 records 38, from 37.5 rounded.
            if (players.get(playerMax).isHuman() && !tie) {
                if(!players.get(0).hasBlackJack()) {
                    bJack.getSaveGame().addLevel_state_value(players.get(0).getBet());
                    bJack.getSaveGame().addMoneyWon(players.get(0).getBet());
                    graphics.addProgress(players.get(0).getBet());
                }
                else {
                    bJack.getSaveGame().addLevel_state_value(Math.round(players.get(0).getBet() * 1.5f));
                    bJack.getSaveGame().addMoneyWon(Math.round(players.get(0).getBet() * 1.5f));
                    graphics.addProgress(Math.round(players.get(0).getBet() * 1.5f));
                }
                bJack.getSaveGame().addWonConsecutive(1);
                graphics.notifyVictory(1);
            } else if (!players.get(playerMax).isHuman() && !tie) {
                // A dealer win resets the winning streak to 0.
                bJack.getSaveGame().setWon_consecutive_value(0);
                graphics.notifyVictory(-1);
            } else {
                // if Player has BLACKJACK
                if(players.get(0).hasBlackJack())
                {
                    // ... and also the Dealer --> Notifico un pareggio
                    if(players.get(1).hasBlackJack()) {
                        bJack.getSaveGame().addTie(1);
                        bJack.getSaveGame().setWon_consecutive_value(0);
                        graphics.notifyVictory(0);
                    }
                    // ... but Dealer does not
                    else {
                        // At equal totals, a human blackjack against a dealer without one counts
                        // as a win at the plain bet, not 1.5 times.
                        bJack.getSaveGame().addLevel_state_value(players.get(0).getBet());
                        bJack.getSaveGame().addMoneyWon(players.get(0).getBet());
                        graphics.addProgress(players.get(0).getBet());
                        bJack.getSaveGame().addWonConsecutive(1);
                        graphics.notifyVictory(1);
                    }
                }
                else
                {
                    // At equal totals, a dealer blackjack counts as a loss; without one it is a
                    // push.
                    if(players.get(1).hasBlackJack())
                    {
                        bJack.getSaveGame().setWon_consecutive_value(0);
                        graphics.notifyVictory(-1);
                    }
                    else {
                        bJack.getSaveGame().addTie(1);
                        bJack.getSaveGame().setWon_consecutive_value(0);
                        graphics.notifyVictory(0);
                    }
                }
            }
        }
        else
        {
            Gdx.app.log("Table", "1 Player "+players.get(0).getCurrentSplitPoints(true) + " dealer " +players.get(1).getPoints());

            // Each hand stakes half the bet with integer division, so a bet of 25 gives 12 per
            // hand, or Math.round(12*1.5)=18 with blackjack. The >= 0 check keeps a busted hand
            // (-1) from winning.
            if(players.get(0).getCurrentSplitPoints(true) > players.get(1).getPoints() && players.get(0).getCurrentSplitPoints(true) >= 0) {
                if(!players.get(0).hasBlackJack()) {
                    bJack.getSaveGame().addLevel_state_value(players.get(0).getBet()/2);
                    bJack.getSaveGame().addMoneyWon(players.get(0).getBet()/2);
                    graphics.addProgress(players.get(0).getBet()/2);
                }
                else
                {
                    bJack.getSaveGame().addLevel_state_value(Math.round((players.get(0).getBet() / 2) * 1.5f));
                    bJack.getSaveGame().addMoneyWon(Math.round((players.get(0).getBet() / 2) * 1.5f));
                    graphics.addProgress(Math.round((players.get(0).getBet() / 2) * 1.5f));
                }

                bJack.getSaveGame().addWonConsecutive(1);
                graphics.notifyVictorySplit(1, 1);
            }
            else if(players.get(0).getCurrentSplitPoints(true) >= players.get(1).getPoints() && players.get(0).getCurrentSplitPoints(true) != -1) {
                // This branch runs only when the hand is not greater, so >= means equal totals; a
                // busted hand (-1) never pushes, even against a busted dealer.
                bJack.getSaveGame().addTie(1);
                bJack.getSaveGame().setWon_consecutive_value(0);
                graphics.notifyVictorySplit(0, 1);
            }
            else {
                bJack.getSaveGame().setWon_consecutive_value(0);
                graphics.notifyVictorySplit(-1, 1);
            }


            // The hand selected by false is settled the same way and reported as hand 2.
            Gdx.app.log("Table","2 Player "+players.get(0).getCurrentSplitPoints(false) + " dealer " +players.get(1).getPoints());
            if(players.get(0).getCurrentSplitPoints(false) > players.get(1).getPoints() && players.get(0).getCurrentSplitPoints(false) >= 0) {
                if(!players.get(0).hasBlackJack()) {
                    bJack.getSaveGame().addLevel_state_value(players.get(0).getBet()/2);
                    bJack.getSaveGame().addMoneyWon(players.get(0).getBet()/2);
                    graphics.addProgress(players.get(0).getBet()/2);
                }
                else
                {
                    bJack.getSaveGame().addLevel_state_value(Math.round((players.get(0).getBet()/2)*1.5f));
                    bJack.getSaveGame().addMoneyWon(Math.round((players.get(0).getBet()/2)*1.5f));
                    graphics.addProgress(Math.round((players.get(0).getBet() / 2) * 1.5f));
                }
                bJack.getSaveGame().addWonConsecutive(1);
                graphics.notifyVictorySplit(1, 2);
            }
            else if(players.get(0).getCurrentSplitPoints(false) >= players.get(1).getPoints() && players.get(0).getCurrentSplitPoints(false) != -1) {
                bJack.getSaveGame().addTie(1);
                bJack.getSaveGame().setWon_consecutive_value(0);
                graphics.notifyVictorySplit(0, 2);
            }
            else {
                bJack.getSaveGame().setWon_consecutive_value(0);
                graphics.notifyVictorySplit(-1, 2);
            }
        }
        // Add 1 time played
        bJack.getSaveGame().addN_bet_value(1);
    }

    public void victoryNotified()
    {
        // Seat 0's balance is saved locally and to the cloud before the table is reset.
        bJack.getSaveGame().setMoney_value(players.get(0).getMoney());
        bJack.saveLocal();
        Gdx.app.log("Table", "VictoryNotified");
        bJack.multiplayer.saveToCloud(bJack.getSaveGame());
        graphics.resetHand();

        // A zero or negative balance only brings up the message; this method does nothing else
        // about it.
        if(players.get(0).getMoney() <= 0)
        {
            bJack.device.showPointsAdded(-1,"YOU RUN OUT OF MONEY\nBuy more coins from the Home screen or wait until tomorrow",0,5000);
        }
    }

    public void handResetted()
    {
        // Cards go back to the deck through addCardsOut before the hands are cleared; clearing
        // first would lose them from the deck.
        for(int i=0; i<players.size();i++)
        {
            // The main card can be null, so it is returned only when present.
            if(players.get(i).getMainCard() != null)
                this.deck.addCardsOut(players.get(i).getMainCard());
            this.deck.addCardsOut(players.get(i).getExtraCards());

            players.get(i).getExtraCards().clear();
            players.get(i).resetMainCard();

        }
        this.counterPlayer = 0;
        this.counterCards = 0;
        // The turn restarts at seat 0 whatever initTable was given, and then a new opening deal
        // begins.
        this.playerInTurn = 0;
        initMatch();
    }

    /**
     * FlipCard secondo InterfaceListener
     */
    @Override
    public void flipCompleted() {
        // Points are recomputed after the flip and before the seat in turn moves, so its move uses
        // the totals after the flip.
        players.get(playerInTurn).updateGlobalPoints();
        players.get(playerInTurn).getPlayerInterface().doMove();
    }

    /**
     * Notificato dall'interfaccia in seguito ad una azione del player
     */
    @Override
    public void moveDone(int type) {
        if (type == PlayerInterface.ASK_CARD){
            // Input is disabled while the drawn card animates; the listener below decides what
            // follows once the card is shown.
            players.get(playerInTurn).setEnabled(false);
            CardView c = deck.getCard();
            players.get(playerInTurn).giveCard(c);
            graphics.giveUncoveredCard(playerInTurn, c, new InterfaceListener() {
                @Override
                public void initMatchCardGiven() {
                    // Points are refreshed first, so the checks below include the drawn card.
                    players.get(playerInTurn).updateGlobalPoints();
                    if(!players.get(playerInTurn).isSplit()) {
                        // Play continues only below 21. Exactly 21 and a bust (-1) both end the
                        // turn; for the human only a bust adds to the busted count.
                        if (players.get(playerInTurn).getPoints() < 21 && players.get(playerInTurn).getPoints() >= 0) {
                            players.get(playerInTurn).getPlayerInterface().doMove();
                        } else {
                            if(players.get(playerInTurn).isHuman() && players.get(playerInTurn).getPoints() < 0)
                                bJack.getSaveGame().addN_busted_value(1);
                            currentPlayerStand();
                        }
                    }
                    else
                    {
                        if(log)
                            Gdx.app.log("Table", "Player Split: current splitpoints " + players.get(playerInTurn).getCurrentSplitPoints());
                        // In a split only the current hand's total matters; below 21 the same hand
                        // keeps playing.
                        if (players.get(playerInTurn).getCurrentSplitPoints() < 21 && players.get(playerInTurn).getCurrentSplitPoints() >= 0)
                            players.get(playerInTurn).getPlayerInterface().doMove();
                        else {
                            // A bust on either hand is counted (the current hand's points are its plain sum).
                            if (players.get(playerInTurn).isHuman() && players.get(playerInTurn).getCurrentSplitPoints() > 21)
                                bJack.getSaveGame().addN_busted_value(1);
                            // If the other split hand is still to play, play switches to it;
                            // otherwise the turn ends.
                            if(players.get(playerInTurn).hasSplitLeft())
                            {

                                players.get(playerInTurn).changeSplit();

                                players.get(playerInTurn).getPlayerInterface().doMove();
                            }
                            else {
                                currentPlayerStand();
                            }
                        }
                    }
                }
                // Only the card-given callback matters for a drawn card; the other two callbacks
                // do nothing.
                @Override
                public void flipCompleted() {

                }

                @Override
                public void blackJackFinished() {

                }
            });
        }
        else if(type == PlayerInterface.STAND || type == PlayerInterface.STAND_SPLIT)
        {
            // Standing closes any split before the turn is handed over; move types other than ask,
            // stand and stand-split are ignored.
            players.get(playerInTurn).splitEnded();
            players.get(playerInTurn).setEnabled(false);
            currentPlayerStand();
        }
    }

    @Override
    public boolean otherPlayerBusted() {
        // Checks the seat not in turn: with seat 0 in turn it looks at seat 1, otherwise at seat
        // 0. A split human counts as busted only when both hands are at -1.
        if(playerInTurn==0)
        {
            if(players.get(1).getPoints() == -1)
                return true;
        }
        else
        {
            if(players.get(0).isSplit())
            {
                if(players.get(0).getCurrentSplitPoints(true)==-1 && players.get(0).getCurrentSplitPoints(false)==-1)
                    return true;
            }
            else
                if(players.get(0).getPoints() == -1)
                    return true;
        }
        return false;
    }

    @Override
    public void showBlackJack(int playerID) {
        graphics.showBlackJack(playerID);
        // That seat's input is disabled while its blackjack is shown.
        players.get(playerID).setEnabled(false);
    }

    /**
     * Notifico la fine del blackjack
     */
    @Override
    public void blackJackFinished()
    {
        // Ends the turn the same way a stand does, so it follows currentPlayerStand's toggle:
        // first a turn change, then settlement.
        currentPlayerStand();
    }

    public InterfaceManager getGraphics()
    {
        return this.graphics;
    }


}
