/*
 * Draws the top status strip: a home button that shows its pressed image while touched, a chip
 * with the money text, and a level bar with fill, star, level number and "progress/top" text. The
 * constructor reads money, level and progress from the GameScreen once. It also fixes the x and y
 * of each piece from screen size, region sizes and BlackJack.imageScale. progressChanged sets
 * targets and per-frame steps, and update then moves the fill and text toward them over about
 * numFrames calls. updateMoney only replaces the money text. isTouched hit-tests the home button,
 * giving 0 on a hit and -1 otherwise.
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

public class Situation extends BaseObject {
	/**
	 * Fill fraction of the level bar, used in draw as a width multiplier. It starts at progress
	 * divided by top and changes only during an animation.
	 */
	private float percentage = 1.0f;
	private TextureRegion background;
	private TextureRegion star;
	private TextureRegion chip;
	private TextureRegion home;
	private TextureRegion homep;
	private TextureRegion situationbar;
	private TextureRegion situationbar_fill;
	private BitmapFont font;
	private BitmapFont font_small;
	private boolean touched = false;
	/**
	 * Number of update calls an animation is spread over.
	 */
	int numFrames = 100;
	private GameScreen gScreen;
	String money = "", levelProgress = "2300/8000", level = "18";
	float homeY = 0, homeX = 0, situationBarX = 0, situationBarY = 0,
			chipX = 0, chipY = 0, situationBar2X = 0, situationBar2Y = 0,
			fillX = 0, fillY = 0, starX = 0, starY = 0;
	/**
	 * Per-frame increments and targets set by progressChanged and consumed by update while
	 * toAnimate is true.
	 */
	float stepPercentage = 0, destPercentage = 0;
	boolean toAnimate = false;
	int destProgress = 0, stepProgress = 0, topProgress = 0, currentProgress = 0;

	public Situation(GameScreen gScreen, TextureAtlas atlas) {
		super(0, 0);
		this.gScreen = gScreen;
		background = atlas.findRegion("situation_background");
		star = atlas.findRegion("situation_star");
		chip = atlas.findRegion("chip_blue");
		home = atlas.findRegion("back_home");
		homep = atlas.findRegion("back_home_p");
		situationbar = atlas.findRegion("situation_bar");
		situationbar_fill = atlas.findRegion("situation_bar_fill");
		// This goes to the override below, so the width follows the screen rather than the region.
		setSize(background);
		setVisible(true);

		font = BlackJack.game_font_big;
		font_small = BlackJack.game_font;
		money = String.valueOf(gScreen.getMyMoney());
		level = String.valueOf(gScreen.getMyLevel());
		this.levelProgress = gScreen.getMyLevelProgress() + "/"
				+ gScreen.getLevelTop();
		// Both values are cast to float so that, for example, 2300/8000 gives 0.2875 instead of
		// integer 0.
		this.percentage = (float) gScreen.getMyLevelProgress()
				/ (float) gScreen.getLevelTop();

		// Pins the strip to the top of the screen, since libGDX y grows upward. Each Y below
		// centers a region vertically in the strip as strip bottom + (strip height − scaled region
		// height) / 2.
		setPosition(0, Gdx.graphics.getHeight() - getHeight());
		homeY = Gdx.graphics.getHeight()
				- getHeight()
				+ (getHeight() - home.getRegionHeight() * BlackJack.imageScale)
				/ 2;

		homeX = getWidth() / 64;
		// The first bar starts at the chip's horizontal center, so the chip covers the bar's left
		// end.
		situationBarX = chip.getRegionWidth() * BlackJack.imageScale * 1.2f / 2
				+ getWidth() / 38 + home.getRegionWidth()
				* BlackJack.imageScale;
		situationBarY = Gdx.graphics.getHeight()
				- getHeight()
				+ (getHeight() - situationbar.getRegionHeight()
						* BlackJack.imageScale) / 2;
		chipX = getWidth() / 38 + home.getRegionWidth() * BlackJack.imageScale;
		chipY = Gdx.graphics.getHeight()
				- getHeight()
				+ (getHeight() - chip.getRegionHeight()
						* BlackJack.imageScale
						* 1.2f) / 2;

		// The second bar starts past the first bar (at 0.98 of its width), half a star, and two
		// gaps of width/38.
		situationBar2X = chip.getRegionWidth() * BlackJack.imageScale * 1.2f
				/ 2 + situationbar.getRegionWidth() * BlackJack.imageScale
				* 0.98f + star.getRegionWidth() * BlackJack.imageScale / 2
				+ getWidth() * 2 / 38 + home.getRegionWidth()
				* BlackJack.imageScale;
		situationBar2Y = Gdx.graphics.getHeight()
				- getHeight()
				+ (getHeight() - situationbar.getRegionHeight()
						* BlackJack.imageScale) / 2;

		fillX = chip.getRegionWidth() * BlackJack.imageScale * 1.2f / 2
				+ situationbar.getRegionWidth() * BlackJack.imageScale * 0.98f
				+ star.getRegionWidth() * BlackJack.imageScale / 2
				+ getWidth() * 2 / 38 + home.getRegionWidth()
				* BlackJack.imageScale;
		fillY = Gdx.graphics.getHeight()
				- getHeight()
				+ (getHeight() - situationbar_fill.getRegionHeight()
						* BlackJack.imageScale) / 2;

		// The star starts half a star width left of the second bar, so it covers that bar's left
		// end.
		starX = chip.getRegionWidth() * BlackJack.imageScale * 1.2f / 2
				+ situationbar.getRegionWidth() * BlackJack.imageScale * 0.98f
				+ getWidth() * 2 / 38 + home.getRegionWidth()
				* BlackJack.imageScale;
		starY = Gdx.graphics.getHeight()
				- getHeight()
				+ (getHeight() - 1.1f * star.getRegionHeight()
						* BlackJack.imageScale) / 2;

	}

	public void progressChanged(int oldProgress) {
		this.currentProgress = oldProgress;
		// This is integer division. A gain of 250 over 100 frames gives a step of 2, and update
		// makes up the remaining 50 by snapping to destProgress. Any gain under 100 gives a step
		// of 0, so the text jumps only when the fill finishes.
		this.stepProgress = (gScreen.getMyLevelProgress() - oldProgress)
				/ numFrames;
		// The targets are capped at the level top and at 1.0 so the text and fill stop at full.
		// The steps, however, use the uncapped progress.
		this.destProgress = Math.min(gScreen.getMyLevelProgress(), gScreen.getLevelTop());

		this.topProgress = gScreen.getLevelTop();
		this.stepPercentage = (((float) gScreen.getMyLevelProgress() / (float) gScreen
				.getLevelTop()) - this.percentage)
				/ numFrames;
		this.destPercentage = Math.min((float) gScreen.getMyLevelProgress()
				/ (float) gScreen.getLevelTop(), 1.0f);

		this.toAnimate = true;
		// The level number changes at once and is not animated.
		this.level = String.valueOf(gScreen.getMyLevel());

	}

	@Override
	public void draw(SpriteBatch batch) {
		if (isVisible()) {
			// The background is drawn at x 0 rather than at getPosition().x.
			batch.draw(background, 0, getPosition().y, getWidth(), getHeight());
			if (!touched)
				batch.draw(
						home,
						homeX,
						homeY,
						home.getRegionWidth() * BlackJack.imageScale,
						home.getRegionHeight() * BlackJack.imageScale);
			else
				batch.draw(
						homep,
						homeX,
						homeY,
						home.getRegionWidth() * BlackJack.imageScale,
						home.getRegionHeight() * BlackJack.imageScale);

			batch.draw(situationbar, situationBarX, situationBarY,
					situationbar.getRegionWidth() * BlackJack.imageScale,
					situationbar.getRegionHeight() * BlackJack.imageScale);
			batch.draw(chip, chipX, chipY,
					chip.getRegionWidth() * BlackJack.imageScale*1.2f,
					chip.getRegionHeight() * BlackJack.imageScale*1.2f);
			// The money text is right-aligned: subtracting its width makes it end at a fixed point
			// inside the first bar. Its y is the top of the text, centered vertically in the
			// strip.
			font_small.draw(
					batch,
					money,
					chip.getRegionWidth()
							* BlackJack.imageScale
							* 1.2f
							/ 2
							+ getWidth()
							/ 38
							+ home.getRegionWidth()
							* BlackJack.imageScale
							+ situationbar.getRegionWidth()
							* BlackJack.imageScale
							* 1.1f
							* 0.85f
							- new GlyphLayout(font_small, money).width,

					Gdx.graphics.getHeight()
							- (getHeight() - new GlyphLayout(font_small, money).height)
							/ 2);

			batch.draw(situationbar, situationBar2X, situationBar2Y,
					situationbar.getRegionWidth() * BlackJack.imageScale*1.08f,
					situationbar.getRegionHeight() * BlackJack.imageScale);
			// The fill width scales with percentage. At 0.5 it is half of 1.06 times the scaled
			// bar width.
			batch.draw(
					situationbar_fill,
					fillX,
					fillY,
					situationbar.getRegionWidth() * BlackJack.imageScale
							* percentage*1.06f,
					+situationbar_fill.getRegionHeight() * BlackJack.imageScale);

			batch.draw(star, starX, starY, star.getRegionWidth() * 1.1f
					* BlackJack.imageScale, star.getRegionHeight() * 1.1f
					* BlackJack.imageScale);

			// The progress text is centered in the part of the second bar that lies right of the
			// star.
			font_small.draw(
					batch,
					levelProgress,
					chip.getRegionWidth() * BlackJack.imageScale * 1.2f / 2
							+ situationbar.getRegionWidth()
							* BlackJack.imageScale * 0.98f + getWidth() * 2
							/ 38 + home.getRegionWidth() * BlackJack.imageScale
							+ star.getRegionWidth() * BlackJack.imageScale*1.2f
							+ (situationbar.getRegionWidth() *1.18f
									* BlackJack.imageScale - star
									.getRegionWidth() * BlackJack.imageScale - new GlyphLayout(font_small,
									levelProgress).width) / 2,

					Gdx.graphics.getHeight()
							- (getHeight() - new GlyphLayout(font_small, levelProgress).height)
							/ 2);
			// The level number is drawn in black over the star. The font is then set back to white
			// because font_small is the shared BlackJack.game_font, and other text drawn with it
			// would otherwise stay black.
			font_small.setColor(0, 0, 0, 1);
			font_small
					.draw(batch,
							level,
							chip.getRegionWidth()
									* BlackJack.imageScale
									* 1.2f
									/ 2
									+ situationbar.getRegionWidth()
									* BlackJack.imageScale * 0.98f
									+ getWidth() * 2 / 38
									+ home.getRegionWidth()
									* BlackJack.imageScale
									+ (1.05f * star.getRegionWidth() * BlackJack.imageScale - new GlyphLayout(font_small,
											level).width) / 2,

							Gdx.graphics.getHeight()
									- (getHeight() - new GlyphLayout(font_small,
											level).height) / 2
									- 4 * BlackJack.scale);
			font_small.setColor(1, 1, 1, 1);

		}

	}

	@Override
	public void setSize(TextureRegion region) {
		// The strip is 4% wider than the screen. Its height is 2.1 times the region's scaled
		// height.
		this.width = Gdx.graphics.getWidth() * 1.04f;
		this.height = region.getRegionHeight() * 2.1f * BlackJack.imageScale;
	}

	@Override
	public void update(float dt) {
		// The counter and the fill advance independently. Only the fill reaching its target ends
		// the animation, and at that point the counter is also snapped so both finish on the final
		// values.
		if (toAnimate) {
			if ((this.stepProgress + this.currentProgress) < this.destProgress) {
				this.currentProgress += this.stepProgress;
				levelProgress = this.currentProgress + "/" + this.topProgress;

			} else {
				this.currentProgress = this.destProgress;
				levelProgress = this.currentProgress + "/" + this.topProgress;

			}
			if ((this.percentage + this.stepPercentage) < this.destPercentage) {
				this.percentage += this.stepPercentage;

			} else {
				this.percentage = this.destPercentage;
				this.currentProgress = this.destProgress;
				levelProgress = this.currentProgress + "/" + this.topProgress;
				toAnimate = false;
			}
		}
	}

	public void updateMoney(long l) {
		money = String.valueOf(l);
	}

	@Override
	public int isTouched(float xpoint, float ypoint) {
		// The hit box spans the home image's x range and runs from homeY up to the screen top.
		// ypoint must therefore be in the same bottom-up coordinates used for drawing.
		return xpoint > getWidth() / 64
				&& xpoint < getWidth() / 64
						+ home.getRegionWidth() * BlackJack.imageScale
				&& ypoint < Gdx.graphics.getHeight()
				&& ypoint > Gdx.graphics.getHeight()
						- getHeight()
						+ (getHeight() - home.getRegionHeight()
								* BlackJack.imageScale) / 2 ? 0 : -1;
	}

	/**
	 * Chooses between the home and pressed-home images in draw.
	 */
	public void setTouched(boolean value) {
		this.touched = value;
	}
}
