/*
 * Shows a betting popup for the game screen. It has a background that animates open, six chip
 * slots worth 10, 50, 250, 500, 1000 and 2500, and the running bet total. update drives the
 * opening and closing animations through heightFactor and chipFactor, and draw renders chips,
 * labels and separators only once opening has finished. dispatchTouch maps a touch to a slot, adds
 * that chip's value if the level unlocks it and the player at index 0 can afford it, and enables
 * the deal button. Per-colour counters record the chips added; their getters count down on each
 * read, and resetBetPopup restores them from saved copies.
 */
package com.DortaVel.BlackJack.uicomponents;

import com.DortaVel.BlackJack.BlackJack;
import com.DortaVel.BlackJack.screens.GameScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** The popup for betting */
public class BetPopup extends BaseObject {

	/**
	 * Fraction from 0 to 1 of the background's height that gets drawn; update grows it while
	 * showing and shrinks it while hiding.
	 */
	private float heightFactor = 0;
	/**
	 * chipFactor scales chips and separators from 0 to 1; offsetX is one sixth of the popup width,
	 * the width of each chip slot; offsetInternal is the gap that centres a chip inside its slot.
	 */
	private float chipFactor = 0, offsetX = 0, offsetInternal = 0;
	/**
	 * Player level that unlocks the higher chips: 250 at 4, 500 at 7, 1000 at 9, 2500 at 12. It
	 * stays 1 until show reads the real level, so before that only the 10 and 50 slots respond.
	 */
	private int level = 1;

	/**
	 * log gates the debug output in resetBetPopup; showFinished is true only between a completed
	 * opening animation and the next hide, and gates drawing of everything except the background.
	 */
	private boolean log = false, showFinished = false;
	String s = "";
	/**
	 * Current bet total, the sum of every chip value accepted by dispatchTouch since the last
	 * resetPuntata.
	 */
	int puntata = 0;
	/**
	 * Animation direction flags; show and hide each set one and clear the other, and update clears
	 * each one when its animation ends.
	 */
	private boolean toShow = false, toHide = false;
	/**
	 * Working per-colour chip counts; each getter returns the count and then lowers it by one.
	 */
	int blueCounter = 0;
	int greenCounter = 0;
	int pinkCounter = 0;
	int purpleCounter = 0;
	int redCounter = 0;
	int yellowCounter = 0;
	/**
	 * Number of chips accepted since the last reset; setNumChipTouched can overwrite it.
	 */
	int totalCounter = 0;
	/**
	 * Copies of the per-colour counts that the getters do not touch; resetBetPopup uses them to
	 * restore the working counts.
	 */
	int blueCounterC = 0;
	int greenCounterC = 0;
	int pinkCounterC = 0;
	int purpleCounterC = 0;
	int redCounterC = 0;
	int yellowCounterC = 0;
	/**
	 * False until the first touch after construction or after resetBetPopup; that first touch
	 * clears the previous bet before any chip is added.
	 */
	private boolean firstTouched = false;
	private GameScreen gScreen;
	private TextureRegion betPopup, chip_blue, chip_green, chip_pink,
			chip_purple, chip_red, chip_yellow, separator, locked4, locked7,
			locked9, locked12;
	/**
	 * Kept so show and hide can look up the all-in button images.
	 */
	private TextureAtlas chips;
	private BitmapFont font, font_small;

	private TextureRegion money;

	public BetPopup(GameScreen gScreen, float x, float y,
			TextureRegion betPopup, TextureAtlas chips) {
		super(x, y);
		this.gScreen = gScreen;
		this.betPopup = betPopup;
		this.chips = chips;
		setSize(betPopup);
		chip_blue = chips.findRegion("chip_blue");
		chip_green = chips.findRegion("chip_green");
		chip_pink = chips.findRegion("chip_pink");
		chip_purple = chips.findRegion("chip_purple");
		chip_red = chips.findRegion("chip_red");
		chip_yellow = chips.findRegion("chip_yellow");
		// Lock images come from the atlas entries named "level" in index order, one per lockable
		// slot; the atlas needs at least four of them or get throws.
		locked4 = chips.findRegions("level").get(0);
		locked7 = chips.findRegions("level").get(1);
		locked9 = chips.findRegions("level").get(2);
		locked12 = chips.findRegions("level").get(3);
		this.separator = chips.findRegion("separator");
		// Computed after setSize so the slot width comes from the sized popup.
		offsetX = getWidth() / 6;
		// Example: with a slot 200 wide and a scaled chip 120 wide, offsetInternal is 40, leaving
		// equal gaps on both sides of the chip.
		offsetInternal = (offsetX - (chip_blue.getRegionWidth() * BlackJack.imageScale)) / 2;
		this.font = BlackJack.game_font_big;
		this.font_small = BlackJack.game_font;
	}

	/**
	 * Same setup as the other constructor, but the popup starts at the origin and the coins region
	 * is also loaded.
	 */
	public BetPopup(GameScreen gScreen, TextureRegion betPopup,
			TextureAtlas chips) {
		super(0, 0);
		this.gScreen = gScreen;
		this.betPopup = betPopup;
		setSize(betPopup);
		this.chips = chips;
		chip_blue = chips.findRegion("chip_blue");
		chip_green = chips.findRegion("chip_green");
		chip_pink = chips.findRegion("chip_pink");
		chip_purple = chips.findRegion("chip_purple");
		chip_red = chips.findRegion("chip_red");
		chip_yellow = chips.findRegion("chip_yellow");
		locked4 = chips.findRegions("level").get(0);
		locked7 = chips.findRegions("level").get(1);
		locked9 = chips.findRegions("level").get(2);
		locked12 = chips.findRegions("level").get(3);
		this.money = chips.findRegion("coins");
		separator = chips.findRegion("separator");
		offsetX = getWidth() / 6;
		offsetInternal = (offsetX - (chip_blue.getRegionWidth() * BlackJack.imageScale)) / 2;
		this.font = BlackJack.game_font_big;
		this.font_small = BlackJack.game_font;
	}

	/**
	 * Draws the background with its height scaled by heightFactor, so it grows upward from its
	 * bottom edge; chips, labels, separators and the bet total appear only once showFinished is
	 * set.
	 */
	@Override
	public void draw(SpriteBatch batch) {
		if (isVisible()) {
			batch.draw(betPopup, this.getPosition().x, this.getPosition().y,
					this.width, this.height * heightFactor);
			if (showFinished) {
				// Each chip sits 1.8 scaled chip heights below the popup's top and is sized by
				// chipFactor from its bottom-left corner; all six slots use the blue chip's
				// dimensions.
				batch.draw(chip_blue, offsetInternal
						+ getPosition().x, getPosition().y + getHeight()
						- (chip_blue.getRegionHeight() * BlackJack.imageScale * 1.8f),
						(chip_blue.getRegionWidth() * BlackJack.imageScale) * chipFactor,
						(chip_blue.getRegionHeight() * BlackJack.imageScale) * chipFactor);
				// Labels are centred in their slot: with a slot 200 wide and text 40 wide, the
				// label starts 80 in. Labels are drawn even when their slot is locked.
				font_small.draw(
						batch,
						"10",
						getPosition().x
								+ (offsetX - new GlyphLayout(font_small, "10").width)
								/ 2,
						getPosition().y + getHeight()
								- (chip_blue.getRegionHeight() * BlackJack.imageScale * 1.6f)
								- new GlyphLayout(font_small, "10").height);
				// offsetInternal * 2 plus the scaled chip width equals offsetX, so each separator
				// lands on the right edge of a slot; Math.max keeps it at least 2 pixels wide.
				batch.draw(separator, getPosition().x + offsetInternal * 2
						+ ((chip_blue.getRegionWidth()) * BlackJack.imageScale),
						getPosition().y + getHeight()
								- (separator.getRegionHeight() * BlackJack.imageScale * 1.3f),
						Math.max(2, separator.getRegionWidth() * BlackJack.imageScale),
						separator.getRegionHeight() * BlackJack.imageScale * chipFactor);
				batch.draw(chip_red, getPosition().x + offsetX
						+ offsetInternal, getPosition().y + getHeight()
						- (chip_blue.getRegionHeight() * BlackJack.imageScale * 1.8f),
						(chip_blue.getRegionWidth() * BlackJack.imageScale) * chipFactor,
						(chip_blue.getRegionHeight() * BlackJack.imageScale) * chipFactor);
				font_small.draw(
						batch,
						"50",
						offsetX
								+ getPosition().x
								+ (offsetX - new GlyphLayout(font_small, "50").width)
								/ 2,
						getPosition().y + getHeight()
								- (chip_blue.getRegionHeight() * BlackJack.imageScale * 1.6f)
								- new GlyphLayout(font_small, "50").height);
				batch.draw(
						separator,
						getPosition().x
								+ offsetInternal
								* 2
								+ ((chip_blue.getRegionWidth()) * BlackJack.imageScale)
								+ offsetX,
						getPosition().y + getHeight()
								- (separator.getRegionHeight() * BlackJack.imageScale * 1.3f),
						Math.max(2, separator.getRegionWidth() * BlackJack.imageScale),
						separator.getRegionHeight() * BlackJack.imageScale * chipFactor);
				// Below level 4 the 250 slot shows a lock image instead of the green chip; the
				// later slots do the same below levels 7, 9 and 12.
				if (level < 4)
					batch.draw(
							locked4,
							getPosition().x + offsetX * 2 + offsetInternal,
							getPosition().y
									+ getHeight()
									- (chip_blue.getRegionHeight() * BlackJack.imageScale * 1.8f),
							(chip_blue.getRegionWidth() * BlackJack.imageScale)
									* chipFactor,
							(chip_blue.getRegionHeight() * BlackJack.imageScale)
									* chipFactor);
				else
					batch.draw(
							chip_green,
							getPosition().x + offsetX * 2 + offsetInternal,
							getPosition().y
									+ getHeight()
									- (chip_blue.getRegionHeight() * BlackJack.imageScale * 1.8f),
							(chip_blue.getRegionWidth() * BlackJack.imageScale)
									* chipFactor,
							(chip_blue.getRegionHeight() * BlackJack.imageScale)
									* chipFactor);
				font_small.draw(
						batch,
						"250",
						offsetX
								* 2
								+ getPosition().x
								+ (offsetX - new GlyphLayout(font_small, "250").width)
								/ 2,
						getPosition().y
								+ getHeight()
								- (chip_blue.getRegionHeight() * BlackJack.imageScale * 1.6f)
								- new GlyphLayout(font_small, "250").height);
				batch.draw(
						separator,
						getPosition().x
								+ offsetInternal
								* 2
								+ ((chip_blue.getRegionWidth()) * BlackJack.imageScale)
								+ offsetX * 2,
						getPosition().y + getHeight()
								- (separator.getRegionHeight() * BlackJack.imageScale * 1.3f),
						Math.max(2, separator.getRegionWidth() * BlackJack.imageScale),
						separator.getRegionHeight() * BlackJack.imageScale * chipFactor);
				if (level < 7)
					batch.draw(
							locked7,
							getPosition().x + offsetX * 3 + offsetInternal,
							getPosition().y
									+ getHeight()
									- (chip_blue.getRegionHeight() * BlackJack.imageScale * 1.8f),
							(chip_blue.getRegionWidth() * BlackJack.imageScale)
									* chipFactor,
							(chip_blue.getRegionHeight() * BlackJack.imageScale)
									* chipFactor);
				else
					batch.draw(
							chip_purple,
							getPosition().x + offsetX * 3 + offsetInternal,
							getPosition().y
									+ getHeight()
									- (chip_blue.getRegionHeight() * BlackJack.imageScale * 1.8f),
							(chip_blue.getRegionWidth() * BlackJack.imageScale)
									* chipFactor,
							(chip_blue.getRegionHeight() * BlackJack.imageScale)
									* chipFactor);
				font_small.draw(
						batch,
						"500",
						offsetX
								* 3
								+ getPosition().x
								+ (offsetX - new GlyphLayout(font_small, "500").width)
								/ 2,
						getPosition().y
								+ getHeight()
								- (chip_blue.getRegionHeight() * BlackJack.imageScale * 1.6f)
								- new GlyphLayout(font_small, "500").height);
				batch.draw(
						separator,
						getPosition().x
								+ offsetInternal
								* 2
								+ ((chip_blue.getRegionWidth()) * BlackJack.imageScale)
								+ offsetX * 3,
						getPosition().y + getHeight()
								- (separator.getRegionHeight() * BlackJack.imageScale * 1.3f),
						Math.max(2, separator.getRegionWidth() * BlackJack.imageScale),
						separator.getRegionHeight() * BlackJack.imageScale * chipFactor);
				if (level < 9)
					batch.draw(
							locked9,
							getPosition().x + offsetX * 4 + offsetInternal,
							getPosition().y
									+ getHeight()
									- (chip_blue.getRegionHeight() * BlackJack.imageScale * 1.8f),
							(chip_blue.getRegionWidth() * BlackJack.imageScale)
									* chipFactor,
							(chip_blue.getRegionHeight() * BlackJack.imageScale)
									* chipFactor);
				else
					batch.draw(
							chip_yellow,
							getPosition().x + offsetX * 4 + offsetInternal,
							getPosition().y
									+ getHeight()
									- (chip_blue.getRegionHeight() * BlackJack.imageScale * 1.8f),
							(chip_blue.getRegionWidth() * BlackJack.imageScale)
									* chipFactor,
							(chip_blue.getRegionHeight() * BlackJack.imageScale)
									* chipFactor);
				font_small.draw(
						batch,
						"1000",
						offsetX
								* 4
								+ getPosition().x
								+ (offsetX - new GlyphLayout(font_small, "1000").width)
								/ 2,
						getPosition().y
								+ getHeight()
								- (chip_blue.getRegionHeight() * BlackJack.imageScale * 1.6f)
								- new GlyphLayout(font_small, "1000").height);
				batch.draw(
						separator,
						getPosition().x
								+ offsetInternal
								* 2
								+ ((chip_blue.getRegionWidth()) * BlackJack.imageScale)
								+ offsetX * 4,
						getPosition().y + getHeight()
								- (separator.getRegionHeight() * BlackJack.imageScale * 1.3f),
						Math.max(2, separator.getRegionWidth() * BlackJack.imageScale),
						separator.getRegionHeight() * BlackJack.imageScale * chipFactor);
				if (level < 12)
					batch.draw(
							locked12,
							getPosition().x + offsetX * 5 + offsetInternal,
							getPosition().y
									+ getHeight()
									- (chip_blue.getRegionHeight() * BlackJack.imageScale * 1.8f),
							(chip_blue.getRegionWidth() * BlackJack.imageScale)
									* chipFactor,
							(chip_blue.getRegionHeight() * BlackJack.imageScale)
									* chipFactor);
				else
					batch.draw(
							chip_pink,
							getPosition().x + offsetX * 5 + offsetInternal,
							getPosition().y
									+ getHeight()
									- (chip_blue.getRegionHeight() * BlackJack.imageScale * 1.8f),
							(chip_blue.getRegionWidth() * BlackJack.imageScale)
									* chipFactor,
							(chip_blue.getRegionHeight() * BlackJack.imageScale)
									* chipFactor);
				font_small.draw(
						batch,
						"2500",
						offsetX
								* 5
								+ getPosition().x
								+ (offsetX - new GlyphLayout(font_small, "2500").width)
								/ 2,
						getPosition().y
								+ getHeight()
								- (chip_blue.getRegionHeight() * BlackJack.imageScale * 1.6f)
								- new GlyphLayout(font_small, "2500").height);
				// The bet total is centred on the screen width rather than the popup's, at 27
				// percent of the popup's height above its bottom.
				font.draw(batch, String.valueOf(puntata),
						(Gdx.graphics.getWidth() - new GlyphLayout(font,
								String.valueOf(puntata)).width) / 2,
						getPosition().y + getHeight() * 0.27f);
			}
		}
	}

	/**
	 * Width is 1.04 times the screen width and height is 2.1 times the texture's scaled height;
	 * the texture's own width is not used.
	 */
	@Override
	public void setSize(TextureRegion texture) {
		this.width = Gdx.graphics.getWidth() * 1.04f;
		this.height = texture.getRegionHeight() * 2.1f * BlackJack.imageScale;
	}

	/**
	 * Advances the animations, scaled so one 16 millisecond frame counts as one full step. At
	 * 0.016 per frame, opening adds 0.08 to heightFactor each frame; chips start growing by 0.3
	 * once it reaches 0.9, around frame 12, and on about frame 14 both are clamped to 1 and
	 * showFinished is set.
	 */
	@Override
	public void update(float elapsedTime) {
		if (toShow) {
			if (heightFactor < 1) {
				heightFactor += 0.08f * elapsedTime / 0.016f;
				if (heightFactor >= 0.9f) {
					chipFactor += 0.3f * elapsedTime / 0.016f;
				}
			} else {
				heightFactor = 1f;
				chipFactor = 1f;
				toShow = false;
				showFinished = true;
			}
		}
		if (toHide) {
			if (heightFactor > 0) {
				// Chips shrink ahead of the background on each frame, but draw skips them anyway,
				// since hide has already cleared showFinished.
				if (chipFactor > 0) {
					chipFactor -= 0.3f * elapsedTime / 0.016f;
				} else
					chipFactor = 0f;
				heightFactor -= 0.08f * elapsedTime / 0.016f;
			} else {
				heightFactor = 0f;
				chipFactor = 0f;
				toHide = false;
				setVisible(false);
			}
		}
	}

	/**
	 * Reads the player's level each time the popup opens, so the locks reflect it. While the popup
	 * is open, the all-in button shows the "x" region.
	 */
	public void show() {
		level = gScreen.getMyLevel();
		setVisible(true);
		gScreen.getAllInButton().setText(chips.findRegion("x"));
		toShow = true;
		toHide = false;
	}

	/**
	 * Clears showFinished at once, so chips and the bet total vanish immediately while the
	 * background shrinks over later updates; the all-in button gets its "all_in" image back.
	 */
	public void hide() {
		toHide = true;
		toShow = false;
		showFinished = false;
		gScreen.getAllInButton().setText(chips.findRegion("all_in"));
	}

	/**
	 * x is tested against multiples of offsetX without adding the popup's own x position. y must
	 * fall between 2.6 and 0.7 scaled chip heights below the popup's top. Slot ranges run from 0
	 * to 0.8, 1 to 1.8 and so on in units of offsetX, so a touch matches at most one slot, and
	 * touches in the gaps match none.
	 */
	public void dispatchTouch(float x, float y) {
		if (firstTouched == false) {
			firstTouched = true;
			resetPuntata();
		}
		// A chip is added only if the new total stays within the money of the player at index 0;
		// with 100 money and a bet of 60, a 50 chip is refused but a 10 chip is accepted.
		if (x > 0
				&& x < offsetX * 0.8f
				&& y < getPosition().y + getHeight()
						- chip_blue.getRegionHeight() * BlackJack.imageScale
						* 0.7f
				&& y > getPosition().y
						+ getHeight()
						- chip_blue.getRegionHeight() * 2.6f
						* BlackJack.imageScale
				&& puntata + 10 <= gScreen.getTable().getPlayers().get(0)
						.getMoney()) {
			puntata += 10;
			blueCounter++;
			blueCounterC++;
			totalCounter++;
		}
		if (x > offsetX
				&& x < offsetX * 1.8f
				&& y < getPosition().y + getHeight()
						- chip_blue.getRegionHeight() * BlackJack.imageScale
						* 0.7f
				&& y > getPosition().y
						+ getHeight()
						- chip_blue.getRegionHeight() * 2.6f
						* BlackJack.imageScale
				&& puntata + 50 <= gScreen.getTable().getPlayers().get(0)
						.getMoney()) {
			puntata += 50;
			redCounter++;
			redCounterC++;
			totalCounter++;
		}
		// The higher slots also require the level that show read.
		if (level >= 4
				&& x > offsetX * 2
				&& x < offsetX * 2.8f
				&& y < getPosition().y + getHeight()
						- chip_blue.getRegionHeight() * BlackJack.imageScale
						* 0.7f
				&& y > getPosition().y
						+ getHeight()
						- chip_blue.getRegionHeight() * 2.6f
						* BlackJack.imageScale
				&& puntata + 250 <= gScreen.getTable().getPlayers().get(0)
						.getMoney()) {
			puntata += 250;
			greenCounter++;
			greenCounterC++;
			totalCounter++;
		}
		if (level >= 7
				&& x > offsetX * 3
				&& x < offsetX * 3.8f
				&& y < getPosition().y + getHeight()
						- chip_blue.getRegionHeight() * BlackJack.imageScale
						* 0.7f
				&& y > getPosition().y
						+ getHeight()
						- chip_blue.getRegionHeight() * 2.6f
						* BlackJack.imageScale
				&& puntata + 500 <= gScreen.getTable().getPlayers().get(0)
						.getMoney()) {
			puntata += 500;
			purpleCounter++;
			purpleCounterC++;
			totalCounter++;
		}
		if (level >= 9
				&& x > offsetX * 4
				&& x < offsetX * 4.8f
				&& y < getPosition().y + getHeight()
						- chip_blue.getRegionHeight() * BlackJack.imageScale
						* 0.7f
				&& y > getPosition().y
						+ getHeight()
						- chip_blue.getRegionHeight() * 2.6f
						* BlackJack.imageScale
				&& puntata + 1000 <= gScreen.getTable().getPlayers().get(0)
						.getMoney()) {
			puntata += 1000;
			yellowCounter++;
			yellowCounterC++;
			totalCounter++;
		}
		if (level >= 12
				&& x > offsetX * 5
				&& x < offsetX * 5.8f
				&& y < getPosition().y + getHeight()
						- chip_blue.getRegionHeight() * BlackJack.imageScale
						* 0.7f
				&& y > getPosition().y
						+ getHeight()
						- chip_blue.getRegionHeight() * 2.6f
						* BlackJack.imageScale
				&& puntata + 2500 <= gScreen.getTable().getPlayers().get(0)
						.getMoney()) {
			puntata += 2500;
			pinkCounter++;
			pinkCounterC++;
			totalCounter++;
		}
		// The deal button is only ever enabled here, never disabled.
		if (puntata > 0) {
			gScreen.getDealButton().setDisabled(false);
		}
	}

	/**
	 * Zeroes the bet, the chip total and both sets of per-colour counters; firstTouched is left
	 * unchanged.
	 */
	public void resetPuntata() {
		puntata = 0;
		blueCounter = 0;
		greenCounter = 0;
		pinkCounter = 0;
		purpleCounter = 0;
		redCounter = 0;
		yellowCounter = 0;
		totalCounter = 0;
		blueCounterC = 0;
		greenCounterC = 0;
		pinkCounterC = 0;
		purpleCounterC = 0;
		redCounterC = 0;
		yellowCounterC = 0;
	}

	public int getPuntata() {
		return puntata;
	}

	/**
	 * Read with post-decrement: a count of 3 returns 3 and leaves 2, so repeated calls count the
	 * chips down one at a time; calls past zero keep going negative.
	 */
	public int getBlueCounter() {
		blueCounter = blueCounter - 1;
		return blueCounter + 1;
	}

	public int getGreenCounter() {
		greenCounter = greenCounter - 1;
		return greenCounter + 1;
	}

	public int getPinkCounter() {
		pinkCounter = pinkCounter - 1;
		return pinkCounter + 1;
	}

	public int getPurpleCounter() {
		purpleCounter = purpleCounter - 1;
		return purpleCounter + 1;
	}

	public int getRedCounter() {
		redCounter = redCounter - 1;
		return redCounter + 1;
	}

	public int getYellowCounter() {
		yellowCounter = yellowCounter - 1;
		return yellowCounter + 1;
	}

	public TextureRegion getChip_blue() {
		return chip_blue;
	}

	public void setChip_blue(TextureRegion chip_blue) {
		this.chip_blue = chip_blue;
	}

	public TextureRegion getChip_green() {
		return chip_green;
	}

	public void setChip_green(TextureRegion chip_green) {
		this.chip_green = chip_green;
	}

	public TextureRegion getChip_pink() {
		return chip_pink;
	}

	public void setChip_pink(TextureRegion chip_pink) {
		this.chip_pink = chip_pink;
	}

	public TextureRegion getChip_purple() {
		return chip_purple;
	}

	public void setChip_purple(TextureRegion chip_purple) {
		this.chip_purple = chip_purple;
	}

	public TextureRegion getChip_red() {
		return chip_red;
	}

	public void setChip_red(TextureRegion chip_red) {
		this.chip_red = chip_red;
	}

	public TextureRegion getChip_yellow() {
		return chip_yellow;
	}

	public void setChip_yellow(TextureRegion chip_yellow) {
		this.chip_yellow = chip_yellow;
	}

	/**
	 * Counts chips accepted since the last reset; unlike the colour getters, reading it does not
	 * change it.
	 */
	public int getNumChipTouched() {
		return totalCounter;
	}

	public void setNumChipTouched(int num) {
		totalCounter = num;
	}

	/**
	 * These setters change only the working count, so resetBetPopup later overwrites the value
	 * with the saved copy.
	 */
	public void setBlueCounter(int blueCounter) {
		this.blueCounter = blueCounter;
	}

	public void setGreenCounter(int greenCounter) {
		this.greenCounter = greenCounter;
	}

	public void setPinkCounter(int pinkCounter) {
		this.pinkCounter = pinkCounter;
	}

	public void setPurpleCounter(int purpleCounter) {
		this.purpleCounter = purpleCounter;
	}

	public void setRedCounter(int redCounter) {
		this.redCounter = redCounter;
	}

	public void setYellowCounter(int yellowCounter) {
		this.yellowCounter = yellowCounter;
	}

	/**
	 * Restores the working counts from the saved copies and sets firstTouched back to false, so
	 * the next touch starts a new bet; the bet total itself stays until that touch.
	 */
	public void resetBetPopup() {
		this.blueCounter = blueCounterC;
		this.greenCounter = greenCounterC;
		this.pinkCounter = pinkCounterC;
		this.purpleCounter = purpleCounterC;
		this.redCounter = redCounterC;
		this.yellowCounter = yellowCounterC;
		this.firstTouched = false;
		if (log)
			Gdx.app.log("resetBetPopup", "blueCounter è " + blueCounter);
	}

	@Override
	public int isTouched(float x, float y) {
		return super.isTouched(x, y);
	}

}
