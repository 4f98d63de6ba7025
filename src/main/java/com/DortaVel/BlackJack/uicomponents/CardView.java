/*
 * Shows one playing card that can flip between face and back with a squash animation, slide to a
 * target, and scale over time. state holds both the resting face (FRONT, BACK) and any running
 * animation, and update returns it to a resting face when that animation ends. flip and moveTo
 * each store a listener that is called once on completion and then cleared. Both share one field,
 * so a new call replaces a pending listener. reset puts the card back on the deck position, hidden
 * and face up, so it can be dealt again.
 */
package com.DortaVel.BlackJack.uicomponents;

import com.DortaVel.BlackJack.BlackJack;
import com.DortaVel.BlackJack.core.Deck;
import com.DortaVel.BlackJack.core.InterfaceListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class CardView extends BaseObject
{
	/**
	 * Width fraction during a flip: 1 is full width, and it shrinks to near 0 before the face
	 * swaps.
	 */
	private float flipFactor=1.0f;
	private float destX, destY;
	private float stepX, stepY;
	public static final int FRONT=0;
	public static final int BACK=1;
	public static final int FLIP_FRONT_BACK=2;
	public static final int FLIP_BACK_FRONT=3;
	public static final int MOVE_TO_FRONT=4;
	public static final int MOVE_TO_BACK=5;
	private int state=FRONT;
	/**
	 * Seconds a moveTo should take; used only to size the step taken on each update.
	 */
	private float time=0.5f;
	private TextureRegion card, back;
	private boolean log=false;
	private InterfaceListener listener;
	
	private float scale=1;
	private boolean toScale=false;
	
	/**
	 * Becomes true once the flip reaches its narrowest point, after which the other face is drawn.
	 */
	boolean passed=false;	
	float tempoPassato=0.0f;
	/**
	 * The scale animation lasts 0.3 s, measured by tempoPassato.
	 */
	float tempoNecessario=0.3f;
		
	private float fineScala=1;
	private float distanza=0;
	private float inizioScala=1;
	
	private int id; //deck index, id%13 gives the rank
	
	public CardView(float x, float y, int id, TextureRegion inside, TextureRegion card, TextureRegion back)
	{
		super(x,y);
		this.id=id;
		this.card=card;
		this.back=back;
		this.setSize(card);
		this.state=FRONT;
	}
	
	public CardView(int id, TextureRegion card, TextureRegion back)
	{
		super(0,0);
		this.id=id;
		this.card=card;
		this.back=back;
		this.setSize(card);
		this.state=FRONT;
	}
	
	@Override
	public void draw(SpriteBatch batch)
	{
		if(this.isVisible())
		{
			// The back is never scaled; scale affects only FRONT drawing.
			if(state==BACK || state==MOVE_TO_BACK)
			{
				batch.draw(back, this.getPosition().x, this.getPosition().y, this.getWidth(), this.getHeight());
			}
			else if(state==FRONT)
			{
				batch.draw(card, this.getPosition().x, this.getPosition().y, this.getWidth()*scale, this.getHeight()*scale);
			}
			else if(state==FLIP_FRONT_BACK || state==MOVE_TO_FRONT)
			{
				// MOVE_TO_FRONT shares this branch, and there passed is false and flipFactor is
				// near 1, so the face is drawn at about full width.
				if(passed==false)
				{
					// Shifting x by half the lost width keeps the card centered while it narrows.
					batch.draw(card, this.getPosition().x+(1-flipFactor)*this.getWidth()/2, this.getPosition().y, flipFactor*this.getWidth(), this.getHeight());
				}
				else
				{
					batch.draw(back, this.getPosition().x+(1-flipFactor)*this.getWidth()/2, this.getPosition().y, flipFactor*this.getWidth(), this.getHeight());
				}
			}
			else if(state==FLIP_BACK_FRONT)
			{
				if(passed)
				{
					if(log)
						Gdx.app.log("CardView", "FlipFactor "+flipFactor);
					batch.draw(card, this.getPosition().x+(1-flipFactor)*this.getWidth()/2, this.getPosition().y, flipFactor*this.getWidth(), this.getHeight());
				}
				else
				{
					batch.draw(back, this.getPosition().x+(1-flipFactor)*this.getWidth()/2, this.getPosition().y, flipFactor*this.getWidth(), this.getHeight());
				}
			}
		}
	}
	
	@Override
	public void update(float dt)
	{
		if(toScale==true)
		{
			tempoPassato+=dt;
			if(tempoPassato<tempoNecessario)
			{
				// Linear: scaling from 1 to 1.5 gives 1.25 at 0.15 s and ends exactly at 1.5.
				scale=inizioScala+distanza*(tempoPassato/tempoNecessario);
			}
			else
			{
				tempoPassato=0;
				scale=fineScala;
				toScale=false;
			}
		}
		if(state==FLIP_BACK_FRONT || state==FLIP_FRONT_BACK)
		{
			// Moves 0.12 of the width per 16 ms frame, scaled by frame time. At dt 0.016 the
			// factor falls 1, 0.88 … 0.04 over eight frames, drops below the half-step threshold
			// 0.06, then grows back to about 1.0 in eight more.
			float passo=0.12f;
			if(passed==false)
			{
				flipFactor-=passo*(dt/0.016f);
				if(flipFactor<passo/2*(dt/0.016f))
				{
					passed=true;
				}
			}
			else
			{
				flipFactor+=passo*(dt/0.016f);
				if(flipFactor>0.99f)
				{
					if(state==FLIP_FRONT_BACK)
						state=BACK;
					else
						state=FRONT;
					if(listener!=null)
						listener.flipCompleted();
					listener=null;
					passed=false;
				}
			}
		}
		else if(state==MOVE_TO_FRONT || state==MOVE_TO_BACK)
		{
			// Each axis stops once it is within one step; only when both are within a step does
			// the card snap to the target and rest as FRONT or BACK.
			if((Math.abs(getPosition().x-destX)>Math.abs(stepX)))
				getPosition().x+=stepX;
			if(Math.abs(getPosition().y-destY)>Math.abs(stepY))
				getPosition().y+=stepY;
			if(Math.abs(getPosition().x-destX)<=Math.abs(stepX) && Math.abs(getPosition().y-destY)<=Math.abs(stepY))
			{
				getPosition().x=destX;
				getPosition().y=destY;
				if(state==MOVE_TO_FRONT)
					state=FRONT;
				else
					state=BACK;
				if(listener!=null)
					listener.initMatchCardGiven();
				listener=null;
			}
		}
	}
	
	public void flip(InterfaceListener listener)
	{
		if(this.state==FRONT)
			state=FLIP_FRONT_BACK;
		else
			state=FLIP_BACK_FRONT;
		this.listener=listener;
	}
	
	@Override
	public void setSize(TextureRegion region)
	{
		width=region.getRegionWidth()*BlackJack.imageScale*1.1f;
		height=region.getRegionHeight()*BlackJack.imageScale*1.1f;
	}
	
	public void moveTo(float x, float y, InterfaceListener listener)
	{
		this.listener=listener;
		destX=x;
		destY=y;
		// The step is the distance times 0.016/time, so a move takes about 31 updates whatever dt
		// is; 310 units gives steps of 9.92. A target equal to the current position gives zero
		// steps and finishes on the next update.
		stepX=(destX-getPosition().x)*(0.016f)/time;
		stepY=(destY-getPosition().y)*(0.016f)/time;
		if(log)
			Gdx.app.log("CardView", "stepX "+stepX+" stepY "+stepY);
		// Any state other than FRONT, including a running flip, becomes MOVE_TO_BACK.
		if(state==FRONT)
			state=MOVE_TO_FRONT;
		else
			state=MOVE_TO_BACK;
	}
	
	public void setState(int state)
	{
		this.state=state;
	}
	
	public int getId()
	{
		return this.id;
	}
	
	public void setId(int id)
	{
		this.id=id;
	}
	
	public int getValue()
	{
		// The first rank counts 1 and ranks past the tenth count 10: id 0 gives 1, 9 gives 10, 12
		// gives 10 and 14 gives 2.
		return (id%13)<10?(id%13)+1:10;
	}
	
	public static int getValue(int id)
	{
		return (id%13)<10?(id%13)+1:10;
	}
	
	public boolean isBackFacing()
	{
		// Flip states never count as back-facing, even while the back is showing.
		return (state==BACK || state==MOVE_TO_BACK);
	}
	
	public void setScale(float scala)
	{
		fineScala=scala;
		// Starts from the current scale, so a call made during scaling continues from the value
		// already reached.
		inizioScala=scale;
		distanza=fineScala-scale;
		toScale=true;
	}
	
	public void reset()
	{
		fineScala=1;
		distanza=0;
		inizioScala=1;
		setPosition(Deck.x, Deck.y);
		passed=false;
		tempoPassato=0;
		toScale=false;
		flipFactor=1;
		scale=1;
		setVisible(false);
		this.state=FRONT;
	}
	
	public int getState()
	{
		return this.state;
	}
	
	@Override
	public void setVisible(boolean visible)
	{
		if(log)
			Gdx.app.log("CardView", "Carta "+id+" value: "+getValue()+" chiamato setVisible: "+visible);
		super.setVisible(visible);
	}
}
