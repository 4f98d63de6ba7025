/*
 * Maps a blackjack hand and the dealer's up-card value to a suggested action, returned as one of
 * the action constants. getSuggestedMove picks one of three lookup tables by the situation code:
 * hard totals, soft totals or pairs. The pair table also reads the situation code so that aces are
 * handled separately. The situation and action constants share values (HARD and STAND are both 0),
 * so callers must not mix them.
 */
package com.DortaVel.BlackJack.core;

public  class BlackJackHelper {


    //Possibili situazioni
    public final static int HARD = 0;
    public final static int SOFT = 1;
    public final static int PAIR_NO_ACE = 2;
    public final static int PAIR_ACE = 3;


    //Possibili azioni
    public final static int STAND = 0;
    public final static int HIT = 1;
    public final static int DOUBLE_HIT = 2;
    public final static int DOUBLE_STAND = 3;
    public final static int SPLIT = 4;



    /**
     * Any situation other than HARD or SOFT falls through to the pair table, including unknown
     * codes.
     */
    public static int getSuggestedMove(int situation, int userCards, int dealerValue) {
        int move = 0;
        if(situation == HARD) {
            move = getHardMove(userCards, dealerValue);
        } else if (situation == SOFT) {
            move = getSoftMove(userCards, dealerValue);
        } else {
            move = getPairMove(situation, userCards, dealerValue);
        }


        return move;
    }


    /**
     * userCards is the hand total. For example, a total of 12 against a dealer 5 skips the 17+ and
     * 13–16 branches and stands, while 12 against a 3 hits.
     */
    public static int getHardMove(int userCards, int dealerValue) {
        int move = STAND;
        //Algoritmo
        if(userCards >= 17) {
            move = STAND;
        } else if (userCards <= 16 && userCards >= 13) {
            //Tra 13 e 16
            if(dealerValue >= 2 && dealerValue <= 6) {
                move = STAND;
            } else {
                move = HIT;
            }
        } else  if (userCards == 12){
            if(dealerValue == 2 || dealerValue == 3 || dealerValue >= 7) {
                move = HIT;
            } else {
                move = STAND;
            }
        } else  if (userCards == 11){
            // Only dealer values above 10 lead to a plain hit on 11.
            if(dealerValue <= 10) {
                move = DOUBLE_HIT;
            } else {
                move = HIT;
            }
        }else  if (userCards == 10){
            if(dealerValue <= 9) {
                move = DOUBLE_HIT;
            } else {
                move = HIT;
            }
        } else  if (userCards == 9){
            if((dealerValue >= 3 && dealerValue <= 6))  {
                move = DOUBLE_HIT;
            } else {
                move = HIT;
            }
        } else {
            //User cards <= 8
            move = HIT;
        }

        return move;
    }


    /**
     * A soft 18 splits the dealer values into three groups: 2, 7 or 8 stand, 3 to 6 double then
     * stand, and any other value hits. All totals of 14 or less share the last branch.
     */
    public static int getSoftMove(int userCards, int dealerValue) {
        int move = STAND;
        //Algoritmo
        if(userCards >= 19) {
            move = STAND;
        } else if (userCards == 18) {
            if(dealerValue == 2 || dealerValue == 7 || dealerValue == 8) {
                move = STAND;
            } else {
                if(dealerValue >= 3 && dealerValue <= 6) {
                    move = DOUBLE_STAND;
                } else {
                    move = HIT;
                }
            }
        } else  if (userCards == 17){
            if(dealerValue >= 3 && dealerValue <= 6) {
                move = DOUBLE_HIT;
            } else {
                move = HIT;
            }
        } else  if (userCards == 16 || userCards == 15){
            if(dealerValue >= 4 && dealerValue <= 6) {
                move = DOUBLE_HIT;
            } else {
                move = HIT;
            }
        } else {
            //User cards <= 14
            if((dealerValue == 5 || dealerValue == 6))  {
                move = DOUBLE_HIT;
            } else {
                move = HIT;
            }
        }

        return move;
    }

    /**
     * move starts as SPLIT, and the 18 branch overrides it only for dealer 7, 10 or 11, so a pair
     * totalling 18 against any other value splits. The final else catches every total not matched
     * above, such as 4 or 6, and splits against dealer 7 or lower.
     */
    public static int getPairMove(int situation, int userCards, int dealerValue) {
        int move = SPLIT;
        //Algoritmo
        if(userCards == 20) {
            move = STAND;
        } else if (userCards == 18) {
            if(dealerValue == 7 || dealerValue == 10 || dealerValue == 11) {
                move = STAND;
            }
        } else  if (userCards == 16){
            move = SPLIT;
        } else  if (userCards == 14){
            if(dealerValue <= 7) {
                move = SPLIT;
            }  else {
                move = HIT;
            }
        } else  if (userCards == 12){
            // On a total of 12, PAIR_ACE always splits whatever the dealer shows, while other
            // pairs of 12 split only against 6 or lower.
            if(situation == PAIR_ACE) {
                move = SPLIT;
            } else {
                if(dealerValue <= 6) {
                    move = SPLIT;
                } else {
                    move = HIT;
                }
            }
        } else  if (userCards == 10){
            if(dealerValue <= 9)  {
                move = DOUBLE_HIT;
            } else {
                move = HIT;
            }
        } else  if (userCards == 8){
            if(dealerValue == 5 || dealerValue == 6) {
                move = SPLIT;
            } else {
                move = HIT;
            }
        } else {
            if(dealerValue <= 7) {
                move = SPLIT;
            } else {
                move = HIT;
            }
        }
        return move;
    }
}
