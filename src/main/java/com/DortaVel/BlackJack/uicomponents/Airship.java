/*
 * Moves an airship sprite back and forth across the screen, trailing a particle smoke effect, and
 * makes it sink at a tilt once destroyed. Each update moves it by a step scaled to frame time. It
 * wraps the ship at either edge and reverses it, starts the engine sound through AirshipSound, and
 * keeps the smoke behind it. Nothing moves until setToUpdate(true) is called.
 */
package com.DortaVel.BlackJack.uicomponents;

import com.DortaVel.BlackJack.BlackJack;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Random;

public class Airship extends BaseObject{

	private TextureRegion airship;
	private boolean touched=false;
	private boolean destroyed=false;
	private boolean isToUpdate=false;
	
	private ParticleEffect smoke;
	
	
	private AirshipSound aSound;

	private Random random;
	
	
	/**
	 * Callback that starts the engine sound as the ship enters view and stops it in setDestroyed.
	 */
	public interface AirshipSound{
		public void playAirshipSound();
		public void stopAirshipSound();
	}
	
	/**
	 * Direction and horizontal draw scale: 1 moves right unflipped, while -1 moves left and
	 * mirrors the sprite so it extends leftward from x.
	 */
	int	signx=1;
	
	long start=0;
	
	/**
	 * Multiplies the first emitter's x-scale and velocity ranges by BlackJack.scale in place, so a
	 * ParticleEffect shared by two airships would be scaled twice.
	 */
	public Airship(float x, float y, TextureRegion airship, ParticleEffect smoke,AirshipSound aSound){
		super(x, y);
		this.airship=airship;
		this.aSound=aSound;
		setSize(airship);
		this.smoke=smoke;
		smoke.setPosition(Gdx.graphics.getWidth()/2,Gdx.graphics.getHeight()/3);
		float scaling=smoke.getEmitters().get(0).getXScale().getHighMax();
		smoke.getEmitters().get(0).getXScale().setHigh(BlackJack.scale*scaling);
		scaling=smoke.getEmitters().get(0).getXScale().getLowMax();
		smoke.getEmitters().get(0).getXScale().setLow(BlackJack.scale*scaling);
		scaling=smoke.getEmitters().get(0).getVelocity().getHighMax();
		smoke.getEmitters().get(0).getVelocity().setHigh(BlackJack.scale*scaling);
		scaling=smoke.getEmitters().get(0).getVelocity().getLowMax();
		smoke.getEmitters().get(0).getVelocity().setLow(BlackJack.scale*scaling);
		smoke.setPosition(Gdx.graphics.getWidth()/2,Gdx.graphics.getHeight()/3);
		setVisible(true);
	}
	public void setTouched(boolean t){
		touched=t;
	}
	public void setToUpdate(boolean t){
		isToUpdate=t;
	}
	
	
	public Airship(TextureRegion airship, ParticleEffect smoke,AirshipSound aSound){
		super(0,0);
		this.aSound=aSound;
		this.airship=airship;
		setSize(airship);
		this.smoke=smoke;
	 	float scaling=smoke.getEmitters().get(0).getXScale().getHighMax();
		smoke.getEmitters().get(0).getXScale().setHigh(BlackJack.scale*scaling);
		scaling=smoke.getEmitters().get(0).getXScale().getLowMax();
		smoke.getEmitters().get(0).getXScale().setLow(BlackJack.scale*scaling);
		scaling=smoke.getEmitters().get(0).getVelocity().getHighMax();
		smoke.getEmitters().get(0).getVelocity().setHigh(BlackJack.scale*scaling);
		scaling=smoke.getEmitters().get(0).getVelocity().getLowMax();
		smoke.getEmitters().get(0).getVelocity().setLow(BlackJack.scale*scaling);
		smoke.setPosition(Gdx.graphics.getWidth()/2,Gdx.graphics.getHeight()/3);
		setVisible(true);
		
	}

	@Override
	public void draw(SpriteBatch batch) {
		// Smoke is drawn first so the ship covers it; a destroyed ship is rotated by -45 degrees
		// times signx.
		smoke.draw(batch);
		if(!destroyed)
			batch.draw(airship,getPosition().x,getPosition().y,0,0,width,height,signx, 1,0);
		else
			batch.draw(airship,getPosition().x,getPosition().y,0,0,width,height,signx, 1,signx*-45);
	}

	@Override
	public void update(float dt) {
		if(isToUpdate){
			// A destroyed ship never wraps at either edge: it keeps drifting out while it sinks.
			if((getPosition().x>=Gdx.graphics.getWidth()*1.4f || getPosition().x<width*-2) && !destroyed){
				// A ship going right past 1.4 screen widths restarts at 1.3 widths heading left,
				// and one going left past -2 ship widths restarts at -width heading right.
				if(signx>0)
					getPosition().x=Gdx.graphics.getWidth()*1.3f;
				else
					getPosition().x=-width;
					// Runs after either branch, so every wrap reverses direction.
					signx=-1*signx;
					start=System.currentTimeMillis();
			}
			// The engine starts on the step that reaches the left edge going right, or 1.1 screen
			// widths going left; steps scale with frame time, so they seldom land on either exactly.
			float step = 0.5f * dt/0.016f *BlackJack.scale*2;
			// At dt 0.016 and scale 1, step is 1 pixel; at dt 0.032 it is 2.
			if(((getPosition().x<0 && getPosition().x+step>=0 && signx>0) || (getPosition().x>Gdx.graphics.getWidth()*1.1f && getPosition().x-step<=Gdx.graphics.getWidth()*1.1f && signx < 0)) && !destroyed){
					aSound.playAirshipSound();
			}
				
			smoke.update(dt);
				// Smoke trails 0.2 ship widths behind the ship in its direction of travel, and
				// sits at x once the ship is destroyed.
				if(signx>0&& !destroyed)
					smoke.setPosition(getPosition().x-width*0.2f,getPosition().y+height*0.7f);
				else if(!destroyed)
					smoke.setPosition(getPosition().x+width*0.2f,getPosition().y+height*0.7f);
				else if(signx>0)
					smoke.setPosition(getPosition().x,getPosition().y+height*0.7f);
				else
					smoke.setPosition(getPosition().x,getPosition().y+height*0.7f);
				getPosition().x+=signx*step;	
				// Sinking is 1 pixel per frame regardless of dt, and the ship is hidden once y
				// reaches -2 ship widths.
				if(destroyed && getPosition().y>width*-2)
					getPosition().y-=1f;	
				else if(destroyed)
					setVisible(false);	
				
		}
	}
	@Override
	public int isTouched(float x,float y){
		// When mirrored, the ship covers x from position minus width to position; a point strictly
		// inside that box returns 0, and any other returns -1.
		if(signx>0)
			return super.isTouched(x, y);
		else if(width+x>getPosition().x){
			if(x<getPosition().x){
				if(y>getPosition().y){
					if(y<getPosition().y+height){
						return 0;
					}
				}
			}
		}
		return -1;
	}
	public void setDestroyed(boolean t){
		destroyed=t;
		if(destroyed){
			// These changes to the emitter persist, and setDestroyed(false) does not undo them.
			smoke.getEmitters().get(0).getSpawnWidth().setLow(5f);
			smoke.getEmitters().get(0).getSpawnWidth().setHigh(10f,40f);
			
			smoke.getEmitters().get(0).getSpawnHeight().setLow(30f);
			smoke.getEmitters().get(0).getSpawnHeight().setHigh(30f,40f);
			
			smoke.getEmitters().get(0).getAngle().setLow(45f,45f);
			smoke.getEmitters().get(0).getAngle().setHigh(45f,45f);
		}
		// Stops the sound on every call, including when t is false.
		aSound.stopAirshipSound();
	}
}
