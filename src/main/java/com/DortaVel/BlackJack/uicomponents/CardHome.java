/*
 * Draws a decorative card built from three regions: a card face turned by a fixed angle, a seed
 * near one top corner, and a center image that is not rotated. The card can slide horizontally on
 * and off screen. Which half of the screen x falls in picks the layout: a right-hand card puts its
 * seed by its left edge and mirrors it, while a left-hand card puts both extras by its right edge.
 * The constructor and setPosition find the seed and center corners by rotating their offsets about
 * the card's lower-left corner, which matches how draw rotates the card. appear and disappear set
 * state and the offset xFactor, and update moves that offset each frame until it reaches its end.
 */
package com.DortaVel.BlackJack.uicomponents;

import com.DortaVel.BlackJack.BlackJack;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class CardHome extends BaseObject {
	
	/**
	 * card is drawn rotated, seed is drawn rotated with it, and center is always drawn upright.
	 */
	private TextureRegion card, center, seed;
	/**
	 * In degrees, applied in draw about each region's lower-left corner (origin 0,0).
	 */
	private float rotation;
	/**
	 * Screen positions of the seed's lower-left corner, already rotated about the card corner;
	 * xFactor is added only when drawing.
	 */
	private int seedX, seedY;
	/**
	 * Region sizes are multiplied by BlackJack.imageScale and rounded, while setSize doubles the
	 * card itself.
	 */
	private int seedWidth, seedHeight, centerWidth, centerHeight;
	private int centerX, centerY;
	
	/**
	 * 1 draws the seed as is; -1 makes its horizontal scale negative, mirroring it about its left
	 * edge.
	 */
	private int signX=1;
	
	private float scale=1.0f;
	
	/**
	 * Values of state; -1 means no slide is running.
	 */
	private static final int TO_APPEAR=1;
	private static final int TO_DISAPPEAR=0;
	
	/**
	 * Horizontal offset added to every x in draw; 0 is the resting place, and about one card width
	 * pushes the card off its side.
	 */
	private float xFactor=0f;
	
	private int state=-1;
	
	private boolean log=false;
 
	public CardHome(float x, float y, float r, TextureRegion card, TextureRegion inside, TextureRegion seed)
	{
		super(x, y);
		this.card=card;
		this.center=inside;
		this.seed=seed;
		this.rotation=r;
		this.setSize(card);
		card.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		seedHeight=Math.round(seed.getRegionHeight()*BlackJack.imageScale);
		seedWidth=Math.round(seed.getRegionWidth()*BlackJack.imageScale);
		centerHeight=Math.round(center.getRegionHeight()*BlackJack.imageScale);
		centerWidth=Math.round(center.getRegionWidth()*BlackJack.imageScale);
		// The screen width is halved with integer division, so a card exactly at the middle counts
		// as left-hand.
		if(x>Gdx.graphics.getWidth()/2)
		{
			seedX=Math.round(x+1.5f*seedWidth); 
			seedY=Math.round(y+this.getHeight()-1.5f*seedHeight); 
			centerX=Math.round(x+centerWidth/2);
			centerY=Math.round(y+0.95f*this.getHeight()/2-centerHeight/2);
			
			// the right-hand card shows the seed mirrored
			this.signX*=-1;
			// Rotates the seed corner about (x, y) by taking its distance and angle from the card
			// corner, adding r in radians, and rebuilding the point. With r=90 an offset (a, b)
			// becomes (-b, a); with r=0 it stays put apart from rounding.
			float catetoA=seedX-x;
			float catetoB=seedY-y;
			float ipotenusa=(float) Math.sqrt(catetoA*catetoA+catetoB*catetoB);
			float angolo=(float) Math.asin(catetoB/ipotenusa);
			float nuovoAngolo=(float) (angolo+r*Math.PI/180);
			seedY=(int) (y+Math.round(ipotenusa*Math.sin(nuovoAngolo)));
			seedX=(int) (x+Math.round(ipotenusa*Math.cos(nuovoAngolo)));
			// The center is rotated through its middle point (offset plus half its size), and half
			// its size is then taken off again, so its middle follows the card while the region
			// stays upright.
			catetoA=centerX-x+centerWidth/2;
			catetoB=centerY-y+centerHeight/2;
			ipotenusa=(float) Math.sqrt(catetoA*catetoA+catetoB*catetoB);
			angolo=(float) Math.asin(catetoB/ipotenusa);
			nuovoAngolo=(float) (angolo+r*Math.PI/180);
			centerY=(int) (y+Math.round(ipotenusa*Math.sin(nuovoAngolo))-centerHeight/2);
			centerX=(int) (x+Math.round(ipotenusa*Math.cos(nuovoAngolo))-centerWidth/2);
		}
		else
		{
			// The left-hand layout puts the seed and center near the card's right edge, then
			// repeats the same rotation steps.
			seedX=Math.round(x+this.getWidth()-1.5f*seedWidth); 
			seedY=Math.round(y+this.getHeight()-1.5f*seedHeight); 
			centerX=Math.round(x+this.getWidth()-1.5f*centerWidth);
			centerY=Math.round(y+0.95f*this.getHeight()/2-centerHeight/2);
			
			float catetoA=seedX-x;
			float catetoB=seedY-y;
			float ipotenusa=(float) Math.sqrt(catetoA*catetoA+catetoB*catetoB);
			float angolo=(float) Math.asin(catetoB/ipotenusa);
			float nuovoAngolo=(float) (angolo+r*Math.PI/180);
			seedY=(int) (y+Math.round(ipotenusa*Math.sin(nuovoAngolo)));
			seedX=(int) (x+Math.round(ipotenusa*Math.cos(nuovoAngolo)));
			catetoA=centerX-x+centerWidth/2;
			catetoB=centerY-y+centerHeight/2;
			ipotenusa=(float) Math.sqrt(catetoA*catetoA+catetoB*catetoB);
			angolo=(float) Math.asin(catetoB/ipotenusa);
			nuovoAngolo=(float) (angolo+r*Math.PI/180);
			centerY=(int) (y+Math.round(ipotenusa*Math.sin(nuovoAngolo))-centerHeight/2);
			centerX=(int) (x+Math.round(ipotenusa*Math.cos(nuovoAngolo))-centerWidth/2);
		}
		this.setVisible(true);
	}
	
	@Override
	public void setSize(TextureRegion region)
	{
		// The card is drawn at twice the image scale, so a 50-pixel region at imageScale 1 is 100
		// units wide.
		width=region.getRegionWidth()*BlackJack.imageScale*2;
		height=region.getRegionHeight()*BlackJack.imageScale*2;
	}

	@Override
	public void draw(SpriteBatch batch)
	{
		// All three draws add xFactor so the parts slide as one; only center passes a rotation of
		// 0.
		batch.draw(card, this.getPosition().x+xFactor, this.getPosition().y, 0, 0, this.getWidth(), this.getHeight(), scale, scale, rotation);
		batch.draw(seed, seedX+xFactor, seedY, 0, 0, seedWidth, seedHeight, this.signX*scale, scale, rotation);
		batch.draw(center, centerX+xFactor, centerY, 0, 0, centerWidth, centerHeight, scale, scale, 0);
	}
	
	@Override
	public void update(float dt)
	{
		// 20 units per 16 ms frame, scaled by the real frame time and BlackJack.scale; at dt 0.032
		// and scale 1 the offset moves 40 units.
		float passo=20f;
		if(state==TO_DISAPPEAR)
		{
			if(log)
				Gdx.app.log("CardHome", "TO DISAPPEAR "+xFactor);
			// Right-hand cards leave to the right and left-hand ones to the left; once the offset
			// passes the card width it is clamped there and state returns to -1.
			if(this.getPosition().x>Gdx.graphics.getWidth()/2)
			{
				if(xFactor<=width)
					xFactor+=(passo*dt/0.016f)*BlackJack.scale;
				else
				{
					xFactor=width;
					state=-1;
				}
			}
			else
			{
				if(xFactor>=-width)
					xFactor-=(passo*dt/0.016f)*BlackJack.scale;
				else
				{
					xFactor=-width;
					state=-1;
				}
			}
		}
		else if(state==TO_APPEAR)
		{
			if(log)
				Gdx.app.log("CardHome", "TO APPEAR "+xFactor);
			if(this.getPosition().x>Gdx.graphics.getWidth()/2)
			{
				// Appearing counts the offset toward 0, and when less than one step remains it
				// snaps to 0 instead of overshooting.
				if(xFactor>=passo*dt/0.016f*BlackJack.scale)
					xFactor-=(passo*dt/0.016f)*BlackJack.scale;
				else
				{
					xFactor=0;
					state=-1;
				}
			}
			else
			{
				if(xFactor<=-passo*dt/0.016f*BlackJack.scale)
					xFactor+=(passo*dt/0.016f)*BlackJack.scale;
				else
				{
					xFactor=0;
					state=-1;
				}
				
			}
		}
	}
	
	/**
	 * Changes only the draw scale: seed and center corners are not recomputed, and each region
	 * scales about its own corner.
	 */
	public void setScale(float newScale)
	{
		scale=newScale;
	}
	
	@Override
	public void setPosition(float x, float y)
	{
		// Repeats the constructor layout using the stored rotation; changing getPosition()
		// directly would leave seed and center at the old place.
		super.setPosition(x, y);
		if(x>Gdx.graphics.getWidth()/2)
		{
			seedX=Math.round(x+1.5f*seedWidth); 
			seedY=Math.round(y+this.getHeight()-1.5f*seedHeight); 
			centerX=Math.round(x+centerWidth/2);
			centerY=Math.round(y+0.95f*this.getHeight()/2-centerHeight/2);
			
		
			// a right-hand card always shows the seed mirrored
			this.signX=-1;
			float catetoA=seedX-x;
			float catetoB=seedY-y;
			float ipotenusa=(float) Math.sqrt(catetoA*catetoA+catetoB*catetoB);
			float angolo=(float) Math.asin(catetoB/ipotenusa);
			float nuovoAngolo=(float) (angolo+rotation*Math.PI/180);
			seedY=(int) (y+Math.round(ipotenusa*Math.sin(nuovoAngolo)));
			seedX=(int) (x+Math.round(ipotenusa*Math.cos(nuovoAngolo)));
			catetoA=centerX-x+centerWidth/2;
			catetoB=centerY-y+centerHeight/2;
			ipotenusa=(float) Math.sqrt(catetoA*catetoA+catetoB*catetoB);
			angolo=(float) Math.asin(catetoB/ipotenusa);
			nuovoAngolo=(float) (angolo+rotation*Math.PI/180);
			centerY=(int) (y+Math.round(ipotenusa*Math.sin(nuovoAngolo))-centerHeight/2);
			centerX=(int) (x+Math.round(ipotenusa*Math.cos(nuovoAngolo))-centerWidth/2);
		}
		else
		{
			seedX=Math.round(x+this.getWidth()-1.5f*seedWidth); 
			seedY=Math.round(y+this.getHeight()-1.5f*seedHeight); 
			centerX=Math.round(x+this.getWidth()-1.5f*centerWidth);
			centerY=Math.round(y+0.95f*this.getHeight()/2-centerHeight/2);
			
			float catetoA=seedX-x;
			float catetoB=seedY-y;
			float ipotenusa=(float) Math.sqrt(catetoA*catetoA+catetoB*catetoB);
			float angolo=(float) Math.asin(catetoB/ipotenusa);
			float nuovoAngolo=(float) (angolo+rotation*Math.PI/180);
			seedY=(int) (y+Math.round(ipotenusa*Math.sin(nuovoAngolo)));
			seedX=(int) (x+Math.round(ipotenusa*Math.cos(nuovoAngolo)));
			catetoA=centerX-x+centerWidth/2;
			catetoB=centerY-y+centerHeight/2;
			ipotenusa=(float) Math.sqrt(catetoA*catetoA+catetoB*catetoB);
			angolo=(float) Math.asin(catetoB/ipotenusa);
			nuovoAngolo=(float) (angolo+rotation*Math.PI/180);
			centerY=(int) (y+Math.round(ipotenusa*Math.sin(nuovoAngolo))-centerHeight/2);
			centerX=(int) (x+Math.round(ipotenusa*Math.cos(nuovoAngolo))-centerWidth/2);
		}
	}
	
	/**
	 * Slides out from the current offset; update picks the direction from the card's side.
	 */
	public void disappear()
	{
		state= TO_DISAPPEAR;
	}
	
	public void appear()
	{
		// A right-hand card starts at an offset of screen width minus x, which puts its corner at
		// the right screen edge; a left-hand card starts one card width to the left.
		if(this.getPosition().x>Gdx.graphics.getWidth()/2)
		{
			xFactor=(Gdx.graphics.getWidth()-this.getPosition().x);
		}
		else
		{
			xFactor=-width;
		}
		state= TO_APPEAR;
	}
}
