/*
 * Maps a card id to points by id % 13: 0 yields ASSO_VALUE, 1–9 yield the remainder plus one (id
 * 14 gives 2), and 10–12 yield 10.
 */
package com.DortaVel.BlackJack.core;

public class CardUtils {

    public static final int ASSO_VALUE = 13434;

	public static int getValueFromId(int id) {
        int value = 0;

        if (id % 13 == 0) {
            value = ASSO_VALUE;
        } else {
            if (id % 13 < 10) {
                value = (id % 13) + 1;
            } else {
                value = 10;
            }
        }

        return value;
	}

}
