/*
 * Draws a betting chip and moves it to a target with an eased slide. The move can wait a number of
 * updates first and can play a sound partway through. moveTo records the start, distance and
 * target and sets state to MOVE. update then waits, places the chip by getFactor of the elapsed
 * fraction, and at the end snaps to the target, returns to FRONT and calls the listener once.
 */
package com.DortaVel.BlackJack.uicomponents;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Chip extends BaseObject
{
	public static final int FRONT=0;
	public static final int MOVE=1;
	private int state=FRONT;
	private float time=0.5f;
	private TextureRegion chip;
	private Sound sound;
	private boolean log=false;
	private ChipListener listener;
	
	private float destX, destY;
	
	/**
	 * Counted in update calls, not seconds: with waiting 3, three updates pass and the chip starts
	 * moving on the fourth.
	 */
	private int waiting=0; //waiting chiamate
	private boolean toPlaySound=false;
	
	boolean passed=false;
	
	float timePassed=0;
	/**
	 * Fraction of the move at which the easing switches from linear to decelerating.
	 */
	float h=0.5f;
	float starty=0;
	float startx=0;
	float distancey=0;
	float distancex=0;
	
	public Chip(float x, float y, TextureRegion chip, Sound sound)
	{
		super(x,y);
		this.sound=sound;
		this.chip=chip;
		this.setSize(chip);
		this.state=FRONT;
		this.setVisible(true);
	}
	
	public Chip(TextureRegion chip, Sound sound)
	{
		super(0, 0);
		this.sound=sound;
		this.chip=chip;
		this.setSize(chip);
		this.state=FRONT;
		this.setVisible(true);
	}
	
	public void setChipImage(TextureRegion chip) {
		this.chip = chip;
	}
	
	@Override
	public void draw(SpriteBatch batch)
	{
		if(this.isVisible())
		{
			// Any other state set through setState hides the chip.
			if(state==FRONT || state==MOVE)
				batch.draw(chip, this.getPosition().x, this.getPosition().y, this.getWidth(), this.getHeight());
		}
	}
	
	@Override
	public void update(float dt)
	{
		if(state==MOVE)
		{
			if(waiting>0)
			{
				waiting--;
			}
			else
			{
				// The check runs before dt is added, so the sound plays at most once per move, on
				// the first update after 0.15 s (30 percent of 0.5 s).
				if(passed==false && timePassed>=time*0.3f)
				{
					passed=true;
					if(toPlaySound && sound!=null)
						sound.play(1f);
				}
				timePassed+=dt;
				if(timePassed<time)
				{
					getPosition().y=starty+distancey*getFactor(timePassed/time);
					getPosition().x=startx+distancex*getFactor(timePassed/time);
				}
				else
				{
					getPosition().x=destX;
					getPosition().y=destY;
					state=0;
					if(log)
						Gdx.app.log("Chip", "Il listener è != a null? "+ (listener==null ? false : true));
					if(listener!=null)
						listener.onChipMoved();
					listener=null;
					passed=false;
				}
			}
		}
	}
	
	// easing: linear up to h, then decelerating towards 1
	private float getFactor(float p)
	{
		// With h 0.5, the linear part 2p/1.5 reaches 0.667 at p 0.5, where the quadratic part
		// gives the same value and the same slope of 1.333. At p 1 it gives 1 with zero speed.
		if(p<0 || p>h)
			return (p*p-2*p+h*h)/(h*h-1);
		else
			return 2*p/(h+1);
	}
	
	public void flip()
	{
		
	}
	
	/**
	 * Leaves the listener field as it is, so a listener from a move still running fires when this
	 * move ends.
	 */
	public void moveTo(float x, float y, int waiting, boolean sound)
	{
		toPlaySound=sound;
		destX=x;
		destY=y;
		distancey=destY-getPosition().y;
		distancex=destX-getPosition().x;
		this.waiting=waiting;
		starty=getPosition().y;
		startx=getPosition().x;
		state=MOVE;
		timePassed=0;
		if(log)
			Gdx.app.log("CHIP", "MOVE TO: parto da "+startx+"-"+starty+" e faccio la distanza "+distancex+"-"+distancey);
	}
	
	public void setState(int state)
	{
		this.state=state;
	}
	
	public interface ChipListener
	{
		public void onChipMoved();
	}
	
	public void moveTo(float x, float y, int waiting, ChipListener listener, boolean sound)
	{
		toPlaySound=sound;
		destX=x;
		destY=y;
		this.listener=listener;
		distancey=destY-getPosition().y;
		distancex=destX-getPosition().x;
		this.waiting=waiting;
		starty=getPosition().y;
		startx=getPosition().x;
		state=MOVE;
		timePassed=0;
		if(log)
			Gdx.app.log("Chip", "Chiamo MoveTo con listener != null: "+(listener==null ? false : true));
		if(log)
			Gdx.app.log("CHIP", "MOVE TO: parto da "+startx+"-"+starty+" e faccio la distanza "+distancex+"-"+distancey);
	}

}
