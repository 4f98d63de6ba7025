/*
 * Holds one seat at the blackjack table: its cards, money and stake, the score shown in its points
 * holders, and six chip sprites that animate bets, payouts and losses. Cards arrive through
 * giveCard, scores are recomputed by updateGlobalPoints and read back through getOutsidePoints or
 * getPoints, and resetHand sends cards and chips away and clears per-hand state for the next
 * round. Chip slots 0 to 2 form the main stack, and slots 3 to 5 form the stack for a double or
 * for the second hand after setSplit. During a split, currentCard and cardOfSplit divide
 * extraCards between the two hands, so getCurrentSplitX, changeSplit and the split scoring methods
 * must be called in dealing order.
 */
package com.DortaVel.BlackJack.core;

import com.DortaVel.BlackJack.BlackJack;
import com.DortaVel.BlackJack.screens.GameScreen;
import com.DortaVel.BlackJack.uicomponents.CardView;
import com.DortaVel.BlackJack.uicomponents.Chip;
import com.DortaVel.BlackJack.uicomponents.Chip.ChipListener;
import com.DortaVel.BlackJack.uicomponents.PointsHolder;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

public class Player 
{
	/**
	 * Consulted in draw for the player in turn and in setSplit to refresh the money display.
	 */
	private Table table;
	private int id;
	private boolean isDealer;
	private CardView mainCard = null;
	private ArrayList<CardView> extraCards;
	/**
	 * Human or automated controller; isHuman tests its type, and its double flag decides whether
	 * chip slots 3 to 5 follow the main stack when chips are lost or returned.
	 */
	private PlayerInterface pInterface;
	private long money = 0;
	private long bet = 0;
	/**
	 * Text for the stake: the plain amount after bet or setSplit, the original amount followed by
	 * x2 after doDouble, and empty after clean or resetHand.
	 */
	String betText = "";
	/**
	 * Six reusable chip sprites; indices 0 to 2 hold the bottom, middle and top chip of the main
	 * stack, and 3 to 5 hold the same layers of the doubled or second split stack.
	 */
	private ArrayList<Chip> chip = new ArrayList<Chip>();
	private TextureAtlas components;
	/**
	 * Last whole-hand total as text, set by updateGlobalPoints; it is not capped, so a bust shows
	 * its raw sum.
	 */
	private String points = "0";
	/**
	 * pHolder shows the whole hand or the first split hand; sHolder shows the second split hand
	 * and is drawn and updated only while split.
	 */
	private PointsHolder pHolder;
	private PointsHolder sHolder;
	private boolean enabled = false;
	private boolean isBlackJack = false;
	private boolean isSplit = false;
	/**
	 * Gates most of the debug logging; some calls log regardless.
	 */
	private boolean log = false;
	private Color splitColor = new Color(1F,1F,1F,0.7F);
	private Color old;
	/**
	 * Colour indices 0 to 5 of the bottom, middle and top chip of the current stake; -1 means no
	 * chip in that layer, and most chip moves skip a layer at -1.
	 */
	int chip1id = -1;
	int chip2id = -1;
	int chip3id = -1;
	ChipListener empty = new ChipListener()
	{
		@Override
		public void onChipMoved() 
		{			
		}		
	};
	/**
	 * Set by loseFiche; resetHand uses it to snap chips home instead of animating them, and to
	 * fire its listener from the main card's return to the deck.
	 */
	boolean lastHandLost = false;
	/**
	 * Score text of the first and second split hands, read by getOutsidePoints with state 1 and 2.
	 */
	String split1 = "";
	String split2 = "";
	/**
	 * Its scaled size places the two split stacks in setSplit.
	 */
	private TextureRegion chip_holder;
	/**
	 * All six chips start centred horizontally just below the bottom edge, where moveFiche and the
	 * return animations also send them; colorFromId supplies a starting image for each index 0 to
	 * 5. Both holders get the same regions.
	 */
	public Player (Table table, int id, long money, PlayerInterface pInterface, boolean isDealer, TextureAtlas components, Sound chipSound)
	{		
		this.isDealer = isDealer;
		this.table = table;
		this.id = id;
		this.money = money;
		this.components = components;
		chip_holder = components.findRegion("chip_holder");
		extraCards = new ArrayList<CardView>();
		this.pInterface = pInterface;
		for (int i = 0; i < 6; i++)
		{
			chip.add(new Chip(components.findRegion(colorFromId(i)), chipSound));
			chip.get(i).setPosition((Gdx.graphics.getWidth() - chip.get(i).getWidth()) / 2, -chip.get(i).getHeight());
		}
		pHolder = new PointsHolder(this, components.findRegion("points"), components.findRegion("points_win"), components.findRegion("points_win_light"), components.findRegion("points_lose"), components.findRegion("lose_text"), components.findRegion("win_text"));
		sHolder = new PointsHolder(this, components.findRegion("points"), components.findRegion("points_win"), components.findRegion("points_win_light"), components.findRegion("points_lose"), components.findRegion("lose_text"), components.findRegion("win_text"));
	}
	
	/**
	 * Holders are drawn first, then cards, then chips, so chips sit above cards.
	 */
	public void draw(SpriteBatch batch)
	{
		pHolder.draw(batch);	
		if (isSplit)
			sHolder.draw(batch);
		// While split and in turn, extraCards[0], the first card of the second hand, is layered
		// between the hands. Before changeSplit (cardOfSplit 99) it is drawn last, over every
		// other card. Afterwards it goes above the first hand's cards, indices 1 to cardOfSplit,
		// and below the second hand's later ones. The 99 branch keeps the loop bound from passing
		// the list's size. getPlayerInTurn must be non-null here.
		if (isSplit && table.getPlayerInTurn().getId() == id)
		{
			if (cardOfSplit == 99)
			{
				mainCard.draw(batch);
				for (int i = 1; i < extraCards.size(); i++)
					extraCards.get(i).draw(batch);
				extraCards.get(0).draw(batch);
			}
			else
			{
				mainCard.draw(batch);
				for (int i = 1; i < cardOfSplit+1; i++)
					extraCards.get(i).draw(batch);					
					
				extraCards.get(0).draw(batch);
				for (int i = cardOfSplit+1; i < extraCards.size(); i++)
					extraCards.get(i).draw(batch);	
			}
		}
		else
		{
			// Outside a split, cards draw in dealing order, so later cards cover earlier ones.
			if (mainCard != null)
				mainCard.draw(batch);
			for (int i = 0; i < extraCards.size(); i++)
			{
				extraCards.get(i).draw(batch);
			}
		}
		for (int i = 0; i < chip.size(); i++)
			chip.get(i).draw(batch);
	}	
	
	/**
	 * sHolder only ticks while split, matching draw.
	 */
	public void update(float delta)
	{
		for (int i = 0; i < chip.size(); i++)
			chip.get(i).update(delta);
		pHolder.update(delta);
		if (isSplit)
			sHolder.update(delta);
		for (int i = 0; i < extraCards.size(); i++)
			extraCards.get(i).update(delta);
		if (mainCard != null)
			mainCard.update(delta);		
	}
	
	/**
	 * The first card becomes mainCard and every later one is appended to extraCards. Outside a
	 * split, the points holder is placed left of the hand and shown; human hands sit lower on
	 * screen, and other hands sit 1.5 card heights higher.
	 */
	public void giveCard(CardView card)
	{
		if (!isSplit)
		{
			if (this.isHuman())
				pHolder.setPosition((Gdx.graphics.getWidth()-card.getWidth())/3 + card.getWidth()/4 - pHolder.getWidth()*1.1F, ((Gdx.graphics.getHeight()-card.getHeight())/2)*0.9F + card.getHeight()*0.6F);
			else
				pHolder.setPosition((Gdx.graphics.getWidth()-card.getWidth())/3 + card.getWidth()/4 - pHolder.getWidth()*1.1F, ((Gdx.graphics.getHeight()-card.getHeight())/2) + card.getHeight()*1.5F + card.getHeight()*0.6F);
			pHolder.setVisible(true);
		}		
		if (mainCard == null)
			mainCard = card;
		else
			extraCards.add(card);
	}
	
	/**
	 * Replaces mainCard without touching extraCards or the holder, unlike giveCard.
	 */
	public void giveMainCard(CardView card)
	{
		mainCard = card;
	}
	
	public void addExtraCard(CardView card)
	{
		extraCards.add(card);
	}
	
	/**
	 * Drops the cards and stake only; chips, chip ids, split and holder state are left for
	 * resetHand.
	 */
	public void clean()
	{
		mainCard = null;
		extraCards.clear();
		bet = 0;
		betText = "";
	}
	
	public void bet(long bet)
	{
		if (money >= bet)
			money -= bet;
		this.bet = bet;	
		betText = String.valueOf(bet);
	}
	
	public void addMoney(long money)
	{
		this.money += money;
	}
	
	public int getId()
	{
		return id;
	}
	
	public boolean isHuman()
	{
		if (pInterface instanceof HumanInterface)
			return true;
		return false;
	}
	
	/**
	 * Counts zero whenever mainCard is null, whatever extraCards holds.
	 */
	public int getTotalCardsInHand()
	{
		if (mainCard != null)
			return extraCards.size() + 1;
		else
			return 0;			
	}
	
	public CardView getMainCard()
	{
		return mainCard;
	}
	
	public ArrayList<CardView> getExtraCards()
	{
		return extraCards;
	}
	
	public boolean isDealer()
	{
		return isDealer;
	}
	
	public void setDealer(boolean dealer)
	{
		this.isDealer = dealer;
	}
	
	/**
	 * Parameters come top layer first: the first argument is stored as chip3id and the last as
	 * chip1id. Every chip is first snapped back below the bottom edge. Then, outside a split,
	 * slots 0 to 2 take the colours of the ids in 0..5 and rise to GameScreen.holderCenterY,
	 * stacked 8 percent of a chip height apart. For example, ids (-1, 2, 0) show a blue bottom
	 * chip and a green middle chip.
	 */
	public void moveFiche(int chip3id, int chip2id, int chip1id)
	{
		this.chip1id = chip1id;
		this.chip2id = chip2id;
		this.chip3id = chip3id;		
		for (int i = 0; i < chip.size(); i++)
			chip.get(i).setPosition((Gdx.graphics.getWidth() - chip.get(i).getWidth()) / 2, -chip.get(i).getHeight());
		if (!isSplit)
		{
			if (chip1id >= 0 && chip1id < 6)
			{
				chip.get(0).setChipImage(components.findRegion(colorFromId(chip1id)));
				chip.get(0).moveTo((Gdx.graphics.getWidth()-chip.get(0).getWidth())/2, GameScreen.holderCenterY, 0, false);
			}
			if (chip2id >= 0 && chip2id < 6)
			{			
				chip.get(1).setChipImage(components.findRegion(colorFromId(chip2id)));
				chip.get(1).moveTo((Gdx.graphics.getWidth()-chip.get(1).getWidth())/2, GameScreen.holderCenterY + chip.get(0).getHeight()*0.08F, 5, false);
			}
			if (chip3id >= 0 && chip3id < 6)
			{			
				chip.get(2).setChipImage(components.findRegion(colorFromId(chip3id)));
				chip.get(2).moveTo((Gdx.graphics.getWidth()-chip.get(2).getWidth())/2, GameScreen.holderCenterY + chip.get(0).getHeight()*0.16F, 10, false);
			}
		}			
	}
	
	/**
	 * Chips fly off the left edge for the whole hand or split 1, and off the right edge for the
	 * second split hand. Only the bottom chip carries the listener, so with chip1id below 0 on the
	 * main stack onChipMoveEnded is never called; the second-hand branch always moves slot 3 and
	 * always reports. lastHandLost is set first so resetHand will not bring these chips back.
	 */
	public void loseFiche(final PlayerAnimationInterface animationListener, int split)
	{
		lastHandLost = true;
		if (!isSplit || split == 1)
		{
			if (chip1id >= 0)
				chip.get(0).moveTo(-chip.get(0).getWidth(), (Gdx.graphics.getHeight()-chip.get(0).getHeight())/2, 0, new ChipListener() {					
					@Override
					public void onChipMoved() 
					{
						if (animationListener != null)
							animationListener.onChipMoveEnded();
					}
				}, true);
			if (chip2id >= 0)
			{
				if (log)
					Gdx.app.log("Player", "lost fiches 2 "+ chip2id);
				chip.get(1).moveTo(-chip.get(1).getWidth(), (Gdx.graphics.getHeight()-chip.get(1).getHeight())/2, 5, false);
			}
			if (chip3id >= 0)
			{
				if (log)
					Gdx.app.log("Player", "lost fiches 3 "+ chip3id);
				chip.get(2).moveTo(-chip.get(2).getWidth(), (Gdx.graphics.getHeight()-chip.get(2).getHeight())/2, 10, false);
			}

			// After doDouble the matching layers in slots 3 to 5 leave too; slot 3 goes regardless
			// of chip1id.
			if (this.pInterface.isDouble())
			{
				chip.get(3).moveTo(-chip.get(3).getWidth(), (Gdx.graphics.getHeight()-chip.get(3).getHeight())/2, 0, false);
				if (chip2id >= 0)
					chip.get(4).moveTo(-chip.get(4).getWidth(), (Gdx.graphics.getHeight()-chip.get(4).getHeight())/2, 5, false);
				if (chip3id >= 0)
					chip.get(5).moveTo(-chip.get(5).getWidth(), (Gdx.graphics.getHeight()-chip.get(5).getHeight())/2, 10, false);
			}
		}
		else
		{
			chip.get(3).moveTo(Gdx.graphics.getWidth() + chip.get(3).getWidth(), (Gdx.graphics.getHeight()-chip.get(3).getHeight())/2, 0, new ChipListener() {					
				@Override
				public void onChipMoved() 
				{
					if (animationListener != null)
						animationListener.onChipMoveEnded();
				}
			}, true);
			if (chip2id >= 0)
				chip.get(4).moveTo(Gdx.graphics.getWidth() + chip.get(4).getWidth(), (Gdx.graphics.getHeight()-chip.get(4).getHeight())/2, 5, false);
			if (chip3id >= 0)
				chip.get(5).moveTo(Gdx.graphics.getWidth() + chip.get(5).getWidth(), (Gdx.graphics.getHeight()-chip.get(5).getHeight())/2, 10, false);
		}
	}
	
	/**
	 * Returns the stake below the bottom edge, toward the player. Before a split every call takes
	 * the first branch. Once split, only split 1 moves slots 0 to 2, and any other value,
	 * including the 0 that resetHand passes, moves slots 3 to 5. The listener, when given, rides
	 * on the bottom chip of the moved stack.
	 */
	public void moveFichesBackToPlayer(ChipListener listener, int split, boolean toPlaySound)
	{
		if (!isSplit || split == 1)
		{
			if (listener != null)
				chip.get(0).moveTo((Gdx.graphics.getWidth()-chip.get(0).getWidth())/2, -chip.get(0).getHeight(), 0, listener, toPlaySound);
			else
				chip.get(0).moveTo((Gdx.graphics.getWidth()-chip.get(0).getWidth())/2, -chip.get(0).getHeight(), 0, toPlaySound);
			if (chip2id >= 0)
			{
				chip.get(1).moveTo((Gdx.graphics.getWidth()-chip.get(0).getWidth())/2, -chip.get(0).getHeight(), 5, false);
				if (log)
					Gdx.app.log("Player", "porto chip 2 dal player " + id);
			}
			if (chip3id >= 0)
			{
				chip.get(2).moveTo((Gdx.graphics.getWidth()-chip.get(0).getWidth())/2, -chip.get(0).getHeight(), 10, false);
				if (log)
					Gdx.app.log("Player", "porto chip 3 dal player " + id);
			}
	
			if (pInterface.isDouble())
			{
				chip.get(3).moveTo((Gdx.graphics.getWidth()-chip.get(3).getWidth())/2, -chip.get(3).getHeight(), 0, false);
				if (chip2id >= 0)
					chip.get(4).moveTo((Gdx.graphics.getWidth()-chip.get(4).getWidth())/2, -chip.get(4).getHeight(), 5, false);
				if (chip3id >= 0)
					chip.get(5).moveTo((Gdx.graphics.getWidth()-chip.get(5).getWidth())/2, -chip.get(5).getHeight(), 10, false);
			}
		}
		else
		{
			if (listener != null)
				chip.get(3).moveTo((Gdx.graphics.getWidth()-chip.get(3).getWidth())/2, -chip.get(3).getHeight(), 0, listener, toPlaySound);
			else
				chip.get(3).moveTo((Gdx.graphics.getWidth()-chip.get(3).getWidth())/2, -chip.get(3).getHeight(), 0, toPlaySound);
			if (chip2id >= 0)
				chip.get(4).moveTo((Gdx.graphics.getWidth()-chip.get(4).getWidth())/2, -chip.get(4).getHeight(), 5, false);
			if (chip3id >= 0)
				chip.get(5).moveTo((Gdx.graphics.getWidth()-chip.get(5).getWidth())/2, -chip.get(5).getHeight(), 10, false);
		}
	}
	
	/**
	 * Payout chips enter from the left edge for split 0 or 1 and from the right edge otherwise.
	 * The callback sits only on the bottom chip, so if chip1id is outside 0..5, onChipMoveEnded
	 * never fires. animationListener must be non-null here.
	 */
	public void moveDealerFiche(int chip3id, int chip2id, int chip1id, final PlayerAnimationInterface animationListener, int split)
	{
		if (split <= 1)
		{
			Gdx.app.log("Plyaer", "moveDealerFiche " + chip1id);
			if (chip1id >= 0 && chip1id < 6)
			{
				Gdx.app.log("Plyaer", "Chiamo la move della chip");
				chip.get(0).setChipImage(components.findRegion(colorFromId(chip1id)));
				// The chip is placed before moving, so the animation starts there wherever the
				// slot last stopped; it ends below the bottom edge, the spot
				// moveFichesBackToPlayer also uses, and its image is replaced by the payout
				// colour.
				chip.get(0).setPosition(-chip.get(0).getWidth(), (Gdx.graphics.getHeight()-chip.get(0).getHeight())/2);
				chip.get(0).moveTo((Gdx.graphics.getWidth()-chip.get(0).getWidth())/2, -chip.get(0).getHeight(), 0, new ChipListener() 
				{					
					@Override
					public void onChipMoved() 
					{
						Gdx.app.log("Plyaer", "OnChipmoved");
						animationListener.onChipMoveEnded();
					}
				}, true);
			}
			if (chip2id >= 0 && chip2id < 6)
			{			
				chip.get(1).setChipImage(components.findRegion(colorFromId(chip2id)));
				chip.get(1).setPosition(-chip.get(1).getWidth(), (Gdx.graphics.getHeight()-chip.get(1).getHeight())/2);
				chip.get(1).moveTo((Gdx.graphics.getWidth()-chip.get(1).getWidth())/2, -chip.get(1).getHeight(), 5, false);
			}
			if (chip3id >= 0 && chip3id < 6)
			{			
				chip.get(2).setChipImage(components.findRegion(colorFromId(chip3id)));
				chip.get(2).setPosition(-chip.get(2).getWidth(), (Gdx.graphics.getHeight()-chip.get(2).getHeight())/2);
				chip.get(2).moveTo((Gdx.graphics.getWidth()-chip.get(2).getWidth())/2, -chip.get(2).getHeight(), 10, false);
			}
		}
		else
		{
			if (chip1id >= 0 && chip1id < 6)
			{
				chip.get(3).setChipImage(components.findRegion(colorFromId(chip1id)));
				// The second-hand payout reuses slots 3 to 5, replacing the doubled or split
				// stack's images.
				chip.get(3).setPosition(Gdx.graphics.getWidth()+chip.get(3).getWidth(), (Gdx.graphics.getHeight()-chip.get(3).getHeight())/2);
				chip.get(3).moveTo((Gdx.graphics.getWidth()-chip.get(3).getWidth())/2, -chip.get(3).getHeight(), 0, new ChipListener() 
				{					
					@Override
					public void onChipMoved() 
					{
						Gdx.app.log("Plyaer", "OnChipmoved split 2");
						animationListener.onChipMoveEnded();
					}
				}, true);
			}
			if (chip2id >= 0 && chip2id < 6)
			{			
				chip.get(4).setChipImage(components.findRegion(colorFromId(chip2id)));
				chip.get(4).setPosition(Gdx.graphics.getWidth()+chip.get(4).getWidth(), (Gdx.graphics.getHeight()-chip.get(4).getHeight())/2);
				chip.get(4).moveTo((Gdx.graphics.getWidth()-chip.get(1).getWidth())/2, -chip.get(4).getHeight(), 5, false);
			}
			if (chip3id >= 0 && chip3id < 6)
			{			
				chip.get(5).setChipImage(components.findRegion(colorFromId(chip3id)));
				chip.get(5).setPosition(Gdx.graphics.getWidth()+chip.get(5).getWidth(), (Gdx.graphics.getHeight()-chip.get(5).getHeight())/2);
				chip.get(5).moveTo((Gdx.graphics.getWidth()-chip.get(5).getWidth())/2, -chip.get(5).getHeight(), 10, false);
			}
		}
	}
	
	/**
	 * Marks all three layers empty, so later moves that check ids skip them; chip positions are
	 * unchanged.
	 */
	public void resetChipId()
	{
		chip1id = -1;
		chip2id = -1;
		chip3id = -1;
	}
	
	/**
	 * Index in extraCards of the last card of the first split hand, set by changeSplit; 99 means
	 * the second hand has not started, and resetHand restores it.
	 */
	private int cardOfSplit = 99;
	/**
	 * Raised once per getCurrentSplitX call, starting at -1 so the first call gives 0; compared
	 * with cardOfSplit to tell which split hand is being dealt.
	 */
	private int currentCard = -1;
	/**
	 * Face-down extra cards are skipped, so a hidden card stays out of the total; mainCard is
	 * always counted and must be non-null. Aces are added last: one counts 11 and the rest count 1
	 * if that stays at or under 21, or else all count 1. For example, king, ace, ace gives 10 + 11
	 * + 1 = 22, too high, so the total is 10 + 2 = 12; ace and 7 gives 18.
	 */
	public void updateGlobalPoints()
	{
		int p = 0;
		int nAssi = 0;
		for (int i = 0; i < extraCards.size(); i++)
		{
			if (!extraCards.get(i).isBackFacing())
			{
				if (extraCards.get(i).getValue() != 1)
					p += extraCards.get(i).getValue();
				else
					nAssi++;
			}
		}
		if (mainCard.getValue() == 1)
			nAssi++;
		else
			p += mainCard.getValue();
		
		if (nAssi > 0)
		{
			if (p + 11 + (nAssi-1) <= 21)
			{
				p += 11 + (nAssi-1);
			}
			else
			{
				p += nAssi;
			}
		}
		
		// While split, the current hand's text is refreshed too, chosen by whether currentCard is
		// still before cardOfSplit.
		if (isSplit)
		{
			if (currentCard < cardOfSplit)
			{
				if (log)
					Gdx.app.log("Player", "1 Chiamo con " + currentCard + " cardOfSplit " + cardOfSplit);
				split1 = String.valueOf(getCurrentSplitPoints());
			}
			else
			{
				if (log)
					Gdx.app.log("Player", "2 Chiamo con " + currentCard + " cardOfSplit " + cardOfSplit);
				split2 = String.valueOf(getCurrentSplitPoints());
			}
		}	
		points = String.valueOf(p);
	}
	
	/**
	 * State 0 gives the whole-hand text, 1 the first split hand, and any other value the second.
	 */
	public String getOutsidePoints(int state)
	{
		return state == 0 ? points : state == 1 ? split1 : split2;
	}
	
	/**
	 * Unlike updateGlobalPoints, it counts face-down cards as well and returns -1 for a bust, so a
	 * bust compares below any total from 0 upward.
	 */
	public int getPoints()
	{
		int p = 0;
		int nAssi = 0;
		for (int j = 0; j < extraCards.size(); j++)
		{
			if (extraCards.get(j).getValue() != 1)
				p += extraCards.get(j).getValue();
			else
				nAssi++;
		}
		if (mainCard.getValue() == 1)
			nAssi++;
		else
			p += mainCard.getValue();
		
		if (nAssi > 0)
		{
			if (p + 11 + (nAssi-1) <= 21)
			{
				p += 11 + (nAssi-1);
			}
			else
			{
				p += nAssi;
			}
		}
		if (log)
			Gdx.app.log("PLayer", "get points " + p);
		if (p > 21) //busta
			p = -1;
		return p;
	}
	
	public long getMoney()
	{
		return money;
	}
		
	public String getBetText()
	{
		return betText;
	}
	
	public long getBet()
	{
		return bet;
	}
	
	public PlayerInterface getPlayerInterface()
	{
		return pInterface;
	}
	
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
	
	public boolean isEnabled()
	{
		return enabled;
	}

	public PointsHolder getpHolder() 
	{
		return pHolder;
	}
	
	public int getChip1id() {
		return chip1id;
	}
	public int getChip2id() {
		return chip2id;
	}
	public int getChip3id() {
		return chip3id;
	}

	/**
	 * Maps 0 to 5 onto atlas region names; any other id, such as the -1 of an empty layer, falls
	 * back to chip_blue.
	 */
	public String colorFromId(int id)
	{
		String color = "chip_blue";
		switch(id)
		{
			case 0:
			{
				color = "chip_blue";
				break;
			}
			case 1:
			{
				color = "chip_red";
				break;
			}
			case 2:
			{
				color = "chip_green";
				break;
			}
			case 3:
			{
				color = "chip_purple";
				break;
			}
			case 4:
			{
				color = "chip_yellow";
				break;
			}			
			case 5:
			{
				color = "chip_pink";
				break;
			}
		}
		return color;
	}
	
	/**
	 * Callback for the end of a chip animation started by loseFiche or moveDealerFiche.
	 */
	public interface PlayerAnimationInterface
	{
		void onChipMoveEnded();
	}

	/**
	 * With no main card dealt, it only calls back. Otherwise exactly one path reports. After a
	 * loss, the chips are already off screen, so they are snapped below the bottom edge, and the
	 * main card's trip to the deck triggers handResetted through initMatchCardGiven. Otherwise,
	 * the chips animate back and the bottom chip's arrival triggers it. rListener may be null.
	 */
	public void resetHand(final ResetHandListener rListener) 
	{	
		if (mainCard != null)
		{
			if (lastHandLost)
			{
				for (int i = 0; i < chip.size(); i++)
				{
					if (log)
						Gdx.app.log("Player", "Setto chip " + i + " nella posizione iniziale. player: " + id);
					chip.get(i).setPosition((Gdx.graphics.getWidth() - chip.get(i).getWidth()) / 2, -chip.get(i).getHeight());
				}
			}
			else
			{
				moveFichesBackToPlayer(new ChipListener() 
				{
					@Override
					public void onChipMoved() 
					{
						if (rListener != null)
							rListener.handResetted();
					}
				}, 0, false);
			}	
			for (int i = 0; i < extraCards.size(); i++)
			{
				// Cards fly back to the deck position but stay in mainCard and extraCards; clean
				// is what empties them.
				extraCards.get(i).moveTo(Deck.x, Deck.y, null);
			}
			if (lastHandLost)
				mainCard.moveTo(Deck.x, Deck.y, new InterfaceListener() 
				{					
					@Override
					public void initMatchCardGiven() 
					{
						if (rListener != null)
							rListener.handResetted();
					}
					
					@Override
					public void flipCompleted() 
					{						
					}

					@Override
					public void blackJackFinished() 
					{						
					}
				});
			else
				mainCard.moveTo(Deck.x, Deck.y, null);
			// Per-hand state is cleared right after the animations start, so the next hand begins
			// with no stake, hidden holders, no chip ids and no split, and with cardOfSplit back
			// at 99.
			betText = "";
			bet = 0;
			pHolder.setVisible(false);
			pHolder.setState(0);
			sHolder.setVisible(false);
			sHolder.setState(0);
			sHolder.reset();
			points = "";
			split1 = "";
			split2 = "";
			lastHandLost = false;
			Gdx.app.log("Player", "Setto chipid1 = -1");
			chip1id = -1;
			chip2id = -1;
			chip3id = -1;
			pInterface.reset();
			isSplit = false;
			isBlackJack = false;
			cardOfSplit = 99;
			currentCard = -1;
			pHolder.reset();
		}
		else
		{
			if (rListener != null)
				rListener.handResetted();
		}
	}

	/**
	 * betText is built before the stake doubles, so a 50 bet reads 50x2 while bet becomes 100 and
	 * money drops by 50. Slots 3 to 5 copy the main stack's colours and move onto slots 0 to 2.
	 * The controller's double flag then makes loseFiche and moveFichesBackToPlayer move them too.
	 */
	public void doDouble() 
	{
		betText = bet + "x2";
		money -= bet;
		this.bet *= 2;
		chip.get(3).setChipImage(components.findRegion(colorFromId(chip1id)));
		chip.get(3).moveTo(chip.get(0).getPosition().x, chip.get(0).getPosition().y, 0, true);
		if (chip2id >= 0)
		{
			chip.get(4).setChipImage(components.findRegion(colorFromId(chip2id)));
			chip.get(4).moveTo(chip.get(1).getPosition().x, chip.get(1).getPosition().y, 5, false);
		}
		if (chip3id >= 0)
		{
			chip.get(5).setChipImage(components.findRegion(colorFromId(chip3id)));
			chip.get(5).moveTo(chip.get(2).getPosition().x, chip.get(2).getPosition().y, 10, false);
		}		
		pInterface.setDouble(true);
	}
	public void resetMainCard() 
	{
		mainCard = null;		
	}
	
	public boolean hasBlackJack() 
	{
		return isBlackJack;
	}
	public void setBlackJack(boolean blackJack) 
	{
		this.isBlackJack = blackJack;
	}
	
	public boolean isSplit() 
	{
		return isSplit;
	}
	
	/**
	 * Needs mainCard and extraCards[0]. The first hand, mainCard, moves right of pHolder at the
	 * left edge; the second, extraCards[0], moves to 60 percent of screen width beside sHolder and
	 * shrinks to 0.8 when it arrives. Slots 3 to 5 are stacked on slots 0 to 2 with the same
	 * colours, then the two stacks slide apart. Money pays a second equal stake and bet holds the
	 * total: a 50 stake gives bet 100 and 50 less money.
	 */
	public void setSplit() 
	{
		Gdx.app.log("Player", "Chiamato SET SPLIT");
		this.isSplit = true;
		pHolder.setPosition(0, ((Gdx.graphics.getHeight()-mainCard.getHeight())/2)*0.9F + mainCard.getHeight()*0.6F);
		pHolder.setSplitState(1);
		mainCard.moveTo(pHolder.getWidth()*1.1F, mainCard.getPosition().y, null);
		sHolder.setPosition(Gdx.graphics.getWidth()*0.6F - pHolder.getWidth()*1.1F, ((Gdx.graphics.getHeight()-mainCard.getHeight())/2)*0.9F + mainCard.getHeight()*0.6F);
		sHolder.setSplitState(2);
		sHolder.setVisible(true);
		extraCards.get(0).moveTo(Gdx.graphics.getWidth()*0.6F, extraCards.get(0).getPosition().y, new InterfaceListener() 
		{					
			@Override
			public void initMatchCardGiven() 
			{
				Gdx.app.log("Player", "Chiamato INITMATCHCARDGIVEN IN SETSPLIT");
				extraCards.get(0).setScale(0.8F);						
			}
			
			@Override
			public void flipCompleted() 
			{						
			}

			@Override
			public void blackJackFinished() 
			{						
			}
		});
		
		chip.get(3).setPosition(chip.get(0).getPosition().x, chip.get(0).getPosition().y);
		chip.get(3).setChipImage(components.findRegion(colorFromId(chip1id)));
		// Left stack x is half a scaled holder width in from the edge plus the gap that centres a
		// chip in the holder; the right stack uses the mirror offset, 1.5 holder widths from the
		// right edge, and both sit at 31 percent of screen height.
		chip.get(0).moveTo(((chip_holder.getRegionWidth()*BlackJack.imageScale/2) + (((chip_holder.getRegionWidth()*BlackJack.imageScale) - chip.get(0).getWidth())/2)), 
						    (Gdx.graphics.getHeight() * 0.31f + ((chip_holder.getRegionHeight()*BlackJack.imageScale-chip.get(0).getHeight())/2)), 0, true);

		chip.get(3).moveTo(Gdx.graphics.getWidth() - (chip_holder.getRegionWidth()*BlackJack.imageScale)*1.5F + ((chip_holder.getRegionWidth()*BlackJack.imageScale - chip.get(0).getWidth())/2), 
						    (Gdx.graphics.getHeight() * 0.31f + ((chip_holder.getRegionHeight()*BlackJack.imageScale-chip.get(0).getHeight())/2)), 0, true);
				
		if (chip2id >= 0)
		{
			chip.get(4).setPosition(chip.get(1).getPosition().x, chip.get(1).getPosition().y);
			chip.get(4).setChipImage(components.findRegion(colorFromId(chip2id)));
			chip.get(1).moveTo(((chip_holder.getRegionWidth()*BlackJack.imageScale/2) + (((chip_holder.getRegionWidth()*BlackJack.imageScale) - chip.get(0).getWidth())/2)), 
							    (Gdx.graphics.getHeight() * 0.31f + ((chip_holder.getRegionHeight()*BlackJack.imageScale-chip.get(0).getHeight())/2)) + chip.get(0).getHeight()*0.08F, 5, false);

			chip.get(4).moveTo(Gdx.graphics.getWidth() - (chip_holder.getRegionWidth()*BlackJack.imageScale)*1.5F + ((chip_holder.getRegionWidth()*BlackJack.imageScale - chip.get(0).getWidth())/2), 
							    (Gdx.graphics.getHeight() * 0.31f + ((chip_holder.getRegionHeight()*BlackJack.imageScale-chip.get(0).getHeight())/2)) + chip.get(0).getHeight()*0.08F, 5, false);
		}
		if (chip3id >= 0)
		{
			chip.get(5).setPosition(chip.get(2).getPosition().x, chip.get(2).getPosition().y);
			chip.get(5).setChipImage(components.findRegion(colorFromId(chip3id)));
			chip.get(2).moveTo(((chip_holder.getRegionWidth()*BlackJack.imageScale/2) + (((chip_holder.getRegionWidth()*BlackJack.imageScale) - chip.get(0).getWidth())/2)), 
							    (Gdx.graphics.getHeight() * 0.31f + ((chip_holder.getRegionHeight()*BlackJack.imageScale-chip.get(0).getHeight())/2)) + chip.get(0).getHeight()*0.16F, 10, false);

			chip.get(5).moveTo(Gdx.graphics.getWidth() - (chip_holder.getRegionWidth()*BlackJack.imageScale)*1.5F + ((chip_holder.getRegionWidth()*BlackJack.imageScale - chip.get(0).getWidth())/2), 
							    (Gdx.graphics.getHeight() * 0.31f + ((chip_holder.getRegionHeight()*BlackJack.imageScale-chip.get(0).getHeight())/2)) + chip.get(0).getHeight()*0.16F, 10, false);
		}
		
		money -= bet;
		bet *= 2;
		betText = String.valueOf(bet);
		table.getGraphics().refreshMoney();		
		updateGlobalPoints();
	}
	
	/**
	 * Each call advances currentCard, so it must run once per dealt card, even when not split and
	 * returning 0. The x steps 20 percent of a card width per card beyond the second: before
	 * cardOfSplit it starts right of pHolder, and after it, at 60 percent of screen width less the
	 * first hand's cards. With 4 cards in hand on the first side, the offset is 2 × 0.2 = 0.4 card
	 * widths.
	 */
	public float getCurrentSplitX() 
	{
		currentCard++;
		if (log)
			Gdx.app.log("Player", "getCurrentSplitX current " + currentCard);
		return isSplit ? (currentCard < cardOfSplit ? pHolder.getWidth()*1.1F + ((getTotalCardsInHand() - 2)*(mainCard.getWidth()*0.2F)) : Gdx.graphics.getWidth()*0.6F + ((getTotalCardsInHand()-2-cardOfSplit)*(mainCard.getWidth()*0.2F))) : 0;
	}
	
	public int getCardOfSplit()
	{
		return cardOfSplit;
	}
	
	/**
	 * Scores whichever hand is being dealt, with updateGlobalPoints' ace rule but no bust mapping.
	 * Before changeSplit, every extra card after index 0 belongs to the first hand; afterwards the
	 * second hand is extraCards[0] plus indices above cardOfSplit. For example, if
	 * getCurrentSplitX ran twice for the first hand, changeSplit sets cardOfSplit to 2, and cards
	 * from index 3 on belong to the second hand.
	 */
	public int getCurrentSplitPoints()
	{
		if (log)
			Gdx.app.log("Player", "getCurrentSplitPoints current " + currentCard + " cardofsplit " + cardOfSplit);
		int p = 0;
		int nAssi = 0;
		if (currentCard < cardOfSplit)
		{
			for (int j = 1; j < extraCards.size(); j++)
			{
				if (extraCards.get(j).getValue() != 1)
					p += extraCards.get(j).getValue();
				else
					nAssi++;
			}
			if (mainCard.getValue() == 1)
				nAssi++;
			else
				p += mainCard.getValue();
			
			if (nAssi > 0)
			{
				if (p + 11 + (nAssi-1) <= 21)
				{
					p += 11 + (nAssi-1);
				}
				else
				{
					p += nAssi;
				}
			}			
		}
		else
		{
			for (int j = cardOfSplit+1; j < extraCards.size(); j++)
			{
				if (extraCards.get(j).getValue() != 1)
					p += extraCards.get(j).getValue();
				else
					nAssi++;
			}
			if (extraCards.get(0).getValue() == 1)
				nAssi++;
			else
				p += extraCards.get(0).getValue();
			
			if (nAssi > 0)
			{
				if (p + 11 + (nAssi-1) <= 21)
				{
					p += 11 + (nAssi-1);
				}
				else
				{
					p += nAssi;
				}
			}	
		}
		return p;
	}
	
	/**
	 * Call only after changeSplit, since the first-hand loop runs to index cardOfSplit. True takes
	 * mainCard with extraCards 1 to cardOfSplit; false takes extraCards[0] with the cards after
	 * cardOfSplit. A bust returns -1.
	 */
	public int getCurrentSplitPoints(boolean split1)
	{
		if (log)
			Gdx.app.log("Player", "getCurrentSplitPoints current " + currentCard + " cardofsplit " + cardOfSplit);
		int p = 0;
		int nAssi = 0;
		if (split1)
		{
			for (int j = 1; j < cardOfSplit+1; j++)
			{
				if (extraCards.get(j).getValue() != 1)
					p += extraCards.get(j).getValue();
				else
					nAssi++;
			}
			if (mainCard.getValue() == 1)
				nAssi++;
			else
				p += mainCard.getValue();
			
			if (nAssi > 0)
			{
				if (p + 11 + (nAssi-1) <= 21)
				{
					p += 11 + (nAssi-1);
				}
				else
				{
					p += nAssi;
				}
			}
			if (log)
				Gdx.app.log("Player", "split1 " + p);
		}
		else
		{		
			for (int j = cardOfSplit+1; j < extraCards.size(); j++)
			{
				if (extraCards.get(j).getValue() != 1)
					p += extraCards.get(j).getValue();
				else
					nAssi++;
			}
			if (extraCards.get(0).getValue() == 1)
				nAssi++;
			else
				p += extraCards.get(0).getValue();
			
			if (nAssi > 0)
			{
				if (p + 11 + (nAssi-1) <= 21)
				{
					p += 11 + (nAssi-1);
				}
				else
				{
					p += nAssi;
				}
			}
			if (log)
				Gdx.app.log("Player", "split2 " + p);
		}
		if (p > 21) //busta
			p = -1;
		return p;
	}

	/**
	 * True when an ace can still count as 11 without passing 21, face-down cards included. Ace and
	 * 6 gives true (17); ace, 6 and 9 gives false, since 15 + 11 > 21.
	 */
	public boolean isSoftHand()
	{
		int p = 0;
		int nAssi = 0;
		for (int j = 0; j < extraCards.size(); j++)
		{
			if (extraCards.get(j).getValue() != 1)
				p += extraCards.get(j).getValue();
			else
				nAssi++;
			if (log)
				Gdx.app.log("Player c", "p " + p);
		}
		if (mainCard.getValue() == 1)
			nAssi++;
		else
			p += mainCard.getValue();
	
		if (nAssi > 0)
		{
			if (p + 11 + (nAssi-1) <= 21)
				return true;
		}			
		return false;
	}

	/**
	 * True until currentCard reaches cardOfSplit; with cardOfSplit at 99, it stays true for the
	 * whole first hand.
	 */
	public boolean hasSplitLeft() 
	{
		return currentCard < cardOfSplit;
	}
	
	/**
	 * Ends the first hand: its cards shrink to 0.8 and extraCards[0] returns to full size to mark
	 * the active hand. cardOfSplit becomes one past currentCard, the index of the first hand's
	 * last extra card.
	 */
	public void changeSplit() 
	{
		Gdx.app.log("Player", "Chiamato CHANGE SPLIT");
		for (int j = 1; j < extraCards.size(); j++)
			extraCards.get(j).setScale(0.8F);	
		mainCard.setScale(0.8F);
		extraCards.get(0).setScale(1F);
		cardOfSplit = currentCard+1;
		if (log)
			Gdx.app.log("Player", "setto cardOfSplit a " + cardOfSplit);
	}
	
	/**
	 * 1 gives the first hand's holder; any other value gives the second's.
	 */
	public PointsHolder getSplitPointsHolder(int split)
	{
		return split == 1 ? pHolder : sHolder;
	}

	/**
	 * Restores full scale to mainCard and every extra card from index 1; extraCards[0] is already
	 * full size from changeSplit.
	 */
	public void splitEnded() 
	{
		mainCard.setScale(1F);
		for (int j = 1; j < extraCards.size(); j++)
			extraCards.get(j).setScale(1F);		
	}
	
	/**
	 * Matches by card id across extraCards and then mainCard, which must be non-null.
	 */
	public boolean containsCard(int id)
	{
		for (int i = 0; i < extraCards.size(); i++)
		{
			if (extraCards.get(i).getId() == id)
				return true;
		}
		if (mainCard.getId() == id)
			return true;		
		return false;
	}

	/**
	 * Called from resetHand once the hand's cards or chips finish returning, or at once when no
	 * hand was dealt.
	 */
	public interface ResetHandListener 
	{
		void handResetted();
	}
}
