/*
 * An on/off switch drawn as a track with a chip: the green chip near the right end when on, the
 * red chip near the left end when off. switchOn and switchOff start a slide that update advances
 * through toggleFactor, an x offset added to the chip. When the chip reaches the other end, isOn
 * flips and the offset snaps to that state's rest value. Calls made while a slide runs are
 * ignored. setOn jumps straight to a state without animating. A new toggle starts on.
 */
package com.DortaVel.BlackJack.uicomponents;

import com.DortaVel.BlackJack.BlackJack;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Toggle extends BaseObject {

	private TextureRegion toggleOff;
	private TextureRegion toggleOn;
	private TextureRegion chipOff;
	private TextureRegion chipOn;
	private boolean isOn;
	/**
	 * Chip x offset: 0 at rest when on, −width at rest when off, and changing in between during a
	 * slide.
	 */
	private float toggleFactor = 0.0f;
	/**
	 * Slide direction: +1 moves toward on, −1 toward off.
	 */
	private int signX = 1;
	private boolean isAnimating = false;
	private boolean debug = false;

	public Toggle(float x, float y, TextureAtlas atlas) {
		super(x, y);
		isOn = true;
		toggleOff = atlas.findRegion("off");
		toggleOn = atlas.findRegion("on");
		chipOff = atlas.findRegion("chip_red");
		chipOn = atlas.findRegion("chip_green");
		setSize(toggleOn);
		setVisible(true);
	}

	public Toggle(TextureAtlas atlas) {
		super(0, 0);
		isOn = true;
		toggleOff = atlas.findRegion("off");
		toggleOn = atlas.findRegion("on");
		chipOff = atlas.findRegion("chip_red");
		chipOn = atlas.findRegion("chip_green");
		setSize(toggleOn);
		setVisible(true);
	}

	@Override
	public void draw(SpriteBatch batch) {
		if (isOn) {
			batch.draw(toggleOn, getPosition().x, getPosition().y, getWidth(),
					getHeight());
			// The on chip, enlarged 1.1 times, overhangs the track's right edge by a tenth of its
			// width and is centered vertically on the track.
			batch.draw(
					chipOn,
					toggleFactor
							+ getPosition().x
							+ width
							- chipOn.getRegionWidth()
							* BlackJack.imageScale
							* 1.1f
							* 0.9f,
					getPosition().y
							- (chipOn.getRegionHeight() * 1.1f * BlackJack.imageScale - height)
							/ 2, chipOn.getRegionWidth() * BlackJack.imageScale
							* 1.1f, chipOn.getRegionHeight()
							* BlackJack.imageScale * 1.1f

			);
		} else {
			batch.draw(toggleOff, getPosition().x, getPosition().y, getWidth(),
					getHeight());
			// The off chip is sized from chipOn. With toggleFactor at −width, its left edge lands
			// a tenth of its width left of the track.
			batch.draw(
					chipOff,
					toggleFactor
							+ getPosition().x
							+ width
							- chipOn.getRegionWidth()
							* BlackJack.imageScale
							* 1.1f
							* 0.1f,
					getPosition().y
							- (chipOn.getRegionHeight() * 1.1f * BlackJack.imageScale - height)
							/ 2, chipOn.getRegionWidth() * BlackJack.imageScale
							* 1.1f, chipOn.getRegionHeight()
							* BlackJack.imageScale * 1.1f

			);
		}
	}

	@Override
	public void update(float dt) {
		if (isAnimating) {
			if (signX > 0) {
				// The slide ends when the chip, measured by the off-state formula, reaches the on
				// position, which is at toggleFactor −0.8 of the chip width.
				if (width - chipOn.getRegionWidth() * BlackJack.imageScale
						* 1.1f * 0.1f + toggleFactor < width
						- chipOn.getRegionWidth() * BlackJack.imageScale * 1.1f
						* 0.9f) {
					// The chip moves 5 pixels per 16 ms, so its speed does not depend on frame
					// rate (about 312 pixels per second).
					toggleFactor += signX * 5 * dt / 0.016f;
				} else {
					toggleFactor = 0;
					isAnimating = false;
					isOn = true;
				}
			} else {
				// The slide ends when the on-state chip reaches the off position, −0.1 of the chip
				// width from the track's x.
				if (getPosition().x
						+ width
						- chipOn.getRegionWidth() * BlackJack.imageScale
						* 1.1f * 0.9f + toggleFactor > getPosition().x
						- chipOn.getRegionWidth() * BlackJack.imageScale * 1.1f
						* 0.1f) {
					toggleFactor += signX * 5 * dt / 0.016f;
				} else {
					// Snaps to the off rest offset, so the off branch of draw puts the chip
					// exactly at its left position.
					toggleFactor = -width;
					isAnimating = false;
					isOn = false;
				}
			}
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

	public void switchOff() {
		if (debug)
			Gdx.app.log("Toggle", "Switch off");
		if (!isAnimating) {
			signX = -1;
			isAnimating = true;
		}
	}

	public boolean isOn() {
		return isOn;
	}

	public void setOn(boolean value) {
		this.isOn = value;
		if (!isOn) {
			// Uses the same rest offsets as the end of a slide. It does not stop a running slide.
			this.toggleFactor = -width;
		} else {
			this.toggleFactor = 0.0f;
		}
	}

}
