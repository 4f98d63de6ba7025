/*
 * A two-state switch widget drawn as a track image with a chip image on top of it. The constructor
 * and setOn swap both drawables and snap the chip to one end at once. switchOn and switchOff
 * instead start a slide that act advances each frame; only when the slide reaches its end are the
 * state, drawables and final position set. So isOn keeps reporting the old state while the chip is
 * moving, and a switch call made during a slide is ignored.
 */
package com.DortaVel.BlackJack.uicomponents;

import com.DortaVel.BlackJack.BlackJack;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ToggleActor extends Table {
	
	private boolean isOn = false;
	/**
	 * Slide direction used by act: +1 moves the chip right toward the on end, -1 moves it left
	 * toward the off end.
	 */
	private int signX = 1;
	private boolean isAnimating = false;
	private boolean debug = false;
	Drawable toggleOn;
	Drawable toggleOff;
	Drawable chipOn;
	Drawable chipOff;
	
	Image toggle;
	Image chip;
	
	public ToggleActor (Drawable toggleon, Drawable chipon, Drawable toggleoff, Drawable chipoff, boolean isOn) {
		super();
		this.isOn = isOn;
		this.toggleOn = toggleon;
		this.toggleOff = toggleoff;
		this.chipOn = chipon;
		this.chipOff = chipoff;
		
		if (isOn) {
			this.toggle = new Image(toggleon);
			this.chip = new Image(chipon);
		}
		else {
			this.toggle = new Image(toggleoff);
			this.chip = new Image(chipoff);
		}
		
		addActor(this.toggle);
		addActor(this.chip);
		
		// Both images are scaled after being added, and the chip position below is computed from
		// these scaled sizes.
		chip.setSize(chip.getWidth() * BlackJack.imageScale, chip.getHeight() * BlackJack.imageScale);
		toggle.setSize(toggle.getWidth() * BlackJack.imageScale, toggle.getHeight() * BlackJack.imageScale);
		
		if (isOn) {
			// On end: x = toggleWidth - 0.99*chipWidth, and y centres a chip 1.1 times its height
			// on the track. With toggle 100x30 and chip 40x40: x = 60.4, y = -(44-30)/2 = -7; the
			// off end gives x = -4.4.
			chip.setPosition(toggle.getWidth() - chip.getWidth()*1.1f * 0.9f, -(chip.getHeight()*1.1f - toggle.getHeight())/2f);
		}
		else {
			chip.setPosition(-chip.getWidth()*1.1f * 0.1f, -(chip.getHeight()*1.1f - toggle.getHeight())/2f);
		}
	}
	
	public void setOn (boolean isOn) {
		this.isOn = isOn;
		// Set Toggle image
		if (isOn) {
			toggle.setDrawable(toggleOn);
			chip.setDrawable(chipOn);
		}
		else {
			toggle.setDrawable(toggleOff);
			chip.setDrawable(chipOff);
		}
		// Set Chip position
		if (isOn) {
			chip.setPosition(toggle.getWidth() - chip.getWidth()*1.1f * 0.9f, -(chip.getHeight()*1.1f - toggle.getHeight())/2f);
		}
		else {
			chip.setPosition(-chip.getWidth()*1.1f * 0.1f, -(chip.getHeight()*1.1f - toggle.getHeight())/2f);
		}
	}
	
	public boolean isOn() {
		return this.isOn;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		if (isAnimating) {
			if (signX > 0) {
				if (chip.getX() < toggle.getWidth() - chip.getWidth()*1.1f * 0.9f) {
					// Moves 5 px per 0.016 s, scaled by delta, so a 0.032 s frame moves 10 px. A
					// step may pass the end; the next frame then takes the else branch and snaps
					// the chip to the exact end.
					chip.setPosition(chip.getX() + 5*signX*delta/0.016f, chip.getY());
				}
				else {
					isAnimating = false;
					isOn = true;
					toggle.setDrawable(toggleOn);
					chip.setDrawable(chipOn);
					chip.setPosition(toggle.getWidth() - chip.getWidth()*1.1f * 0.9f, -(chip.getHeight()*1.1f - toggle.getHeight())/2f);
				}
			}
			else {
				if (chip.getX() > -chip.getWidth()*1.1f * 0.1f) {
					chip.setPosition(chip.getX() + 5*signX*delta/0.016f, chip.getY());
				}
				else {
					isAnimating = false;
					isOn = false;
					toggle.setDrawable(toggleOff);
					chip.setDrawable(chipOff);
					chip.setPosition(-chip.getWidth()*1.1f * 0.1f, -(chip.getHeight()*1.1f - toggle.getHeight())/2f);
				}
			}
		}
		
	}
	
	public void switchOff() {
		if (debug)
		Gdx.app.log("Toggle", "Switch off");
		if (!isAnimating) {
			signX = -1;
			isAnimating = true;
		}
	}
	
	public void switchOn() {
		if (debug)
		Gdx.app.log("Toggle", "Switch On");
		if (!isAnimating) {
			signX = 1;
			isAnimating = true;
		}
	}
	
}
