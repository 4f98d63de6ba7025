/*
 * Builds a shoe of card views, deals from its front and recycles discarded cards once it runs out.
 * Cards handed to addCardsOut wait in a separate list until getCard finds the shoe empty. They are
 * then reset, merged back and shuffled.
 */
package com.DortaVel.BlackJack.core;

import com.DortaVel.BlackJack.uicomponents.CardView;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.ArrayList;
import java.util.Collections;

public class Deck {


	
	/**
	 * Static, so every Deck shares one position; each constructor overwrites it with the current
	 * screen width and height, which is where new cards are placed.
	 */
	public static float x,y;

	private ArrayList<CardView> cards;
	private ArrayList<CardView> cardsOut;

	public Deck(int numOfDeck, int totCard, TextureAtlas pokerCards1, TextureAtlas pokerCards2) {
        x = Gdx.graphics.getWidth();
        y = Gdx.graphics.getHeight();

		cards = new ArrayList<CardView>();
		cardsOut = new ArrayList<CardView>();


		for(int i=0; i<numOfDeck; i++) {
			for(int j=0; j<totCard; j++) {
				// Ids below 26 take their face from the first atlas and the rest from the second,
				// while every card uses the same back region from the second atlas. Each pass
				// repeats ids 0 to totCard − 1, so each id appears numOfDeck times.
				if(j<26)
					cards.add(new CardView(j,pokerCards1.findRegion(String.valueOf(j)), pokerCards2.findRegion("pk_back_red")));
				else
					cards.add(new CardView(j,pokerCards2.findRegion(String.valueOf(j)),pokerCards2.findRegion("pk_back_red")));
				cards.get(cards.size()-1).setPosition(x,y);
			}
		}
	}

    public void shuffle() {
        Collections.shuffle(cards);
        Collections.shuffle(cards);
        Collections.shuffle(cards);
    }

	public int cardsLeft() {
		return cards.size();
	}
	
	public int cardsOut() {
		return cardsOut.size();
	}

    /**
     * Draws from the front. When empty, the cards passed to addCardsOut are reset, put back and
     * shuffled. If both lists are empty, get(0) throws IndexOutOfBoundsException.
     */
    public CardView getCard() {

        if(cardsLeft() == 0) {
            Gdx.app.log("Deck","Mazzo finito, devo resettare");

            for(int i=0; i<cardsOut.size(); i++) {
                if(cardsOut.get(i) != null)
                    cardsOut.get(i).reset();
                else
                    Gdx.app.log("Deck","Resetto carta " + i + " ma è nulla");
            }

            cards.addAll(cardsOut);
            cardsOut.clear();
            shuffle();
        }

        CardView c = cards.get(0);
        cards.remove(0);

        return c;
    }

	/**
	 * Returns the live list, so any change the caller makes alters the deck directly.
	 */
	public ArrayList<CardView> getCards() {
		return cards;
	}

	public void setCards(ArrayList<CardView> cards) {
		this.cards = cards;
	}

	public void addCardsOut(CardView c) {
		cardsOut.add(c);
	}

	public void addCardsOut(ArrayList<CardView> cards) {
		cardsOut.addAll(cards);
	}
	

}
