/*
 * Draws a player's points badge in one of three looks picked by an int state: the plain
 * background, a win look, or a lose look. The win look puts a larger glow region centered behind
 * the badge and a win caption below it. The lose look swaps the badge image and puts a lose
 * caption below it. Every look then draws the text from the player's getOutsidePoints for the
 * current split index, centered in the badge. Callers choose the look with setState and the hand
 * with setSplitState, and reset sets only the split index back to 0.
 */
package com.DortaVel.BlackJack.uicomponents;

import com.DortaVel.BlackJack.BlackJack;
import com.DortaVel.BlackJack.core.Player;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class PointsHolder extends BaseObject {
	/**
	 * Values for state. Any value other than POINTS and POINTS_WIN falls through to the lose look
	 * in draw.
	 */
	public static final int POINTS = 0;
	public static final int POINTS_WIN = 1;
	public static final int POINTS_LOSE = 2;
	private TextureRegion points;
	private TextureRegion pointsWin;
	private TextureRegion pointsLose;
	private TextureRegion loseText, winText;
	private TextureRegion pointsWinBg;
	private Player p;
	private int state = POINTS;
	boolean passed = false;
	/**
	 * Index handed to getOutsidePoints. It stays 0 until setSplitState changes it, and reset puts
	 * it back to 0 without touching state.
	 */
	int splitState=0;

	public PointsHolder(float x, float y, Player p, TextureRegion background,
			TextureRegion pointsWin, TextureRegion pointsWinBg,
			TextureRegion pointsLose, TextureRegion loseText,
			TextureRegion winText) {
		super(x, y);
		this.points = background;
		this.pointsWin = pointsWin;
		this.pointsLose = pointsLose;
		this.pointsWinBg = pointsWinBg;
		this.loseText = loseText;
		this.winText = winText;

		// The size comes from the plain background, so the win and lose badges are stretched into
		// the same box.
		setSize(background);
		this.p = p;
		state = POINTS;

	}

	public PointsHolder(Player p, TextureRegion background,
			TextureRegion pointsWin, TextureRegion pointsWinBg,
			TextureRegion pointsLose, TextureRegion loseText,
			TextureRegion winText) {
		// Starts at the origin, unlike the other constructor, which takes x and y.
		super(0, 0);
		this.points = background;
		this.pointsWin = pointsWin;
		this.pointsLose = pointsLose;
		this.pointsWinBg = pointsWinBg;
		this.loseText = loseText;
		this.winText = winText;
		setSize(background);
		this.p = p;
		state = POINTS;
	}

	@Override
	public void draw(SpriteBatch batch) {
		if (isVisible()) {
			if (state == PointsHolder.POINTS) {
				batch.draw(points, getPosition().x, getPosition().y,
						getWidth(), getHeight());
			} else if (state == PointsHolder.POINTS_WIN) {
				// The glow is drawn first so the badge covers it. Shifting by half the size
				// difference centers it: a 120-pixel glow around a 100-pixel badge at scale 1
				// starts 10 pixels left of and below the badge.
				batch.draw(pointsWinBg,
						getPosition().x
								- (pointsWinBg.getRegionWidth() - pointsWin
										.getRegionWidth()) * BlackJack.imageScale
								* 0.5f,
						getPosition().y
								- (pointsWinBg.getRegionHeight() - pointsWin
										.getRegionHeight())
								* BlackJack.imageScale * 0.5f, pointsWinBg
								.getRegionWidth() * BlackJack.imageScale,
						pointsWinBg.getRegionHeight() * BlackJack.imageScale);

				batch.draw(pointsWin, getPosition().x, getPosition().y,
						getWidth(), getHeight());
				// The caption hangs below the badge, moved down by 1.3 times its own scaled
				// height, and is left-aligned with the badge.
				batch.draw(winText, getPosition().x,
						getPosition().y - winText.getRegionHeight()
								* BlackJack.imageScale * 1.3f,
						winText.getRegionWidth() * BlackJack.imageScale,
						winText.getRegionHeight() * BlackJack.imageScale);
			} else {
				batch.draw(pointsLose, getPosition().x, getPosition().y,
						getWidth(), getHeight());
				batch.draw(loseText, getPosition().x, getPosition().y
						- loseText.getRegionHeight() * BlackJack.imageScale
						* 1.15f,
						loseText.getRegionWidth() * BlackJack.imageScale,
						loseText.getRegionHeight() * BlackJack.imageScale);
			}
			// The text is centered horizontally within the left 77.7% of the badge and vertically
			// within its full height. The glyph height is added because BitmapFont takes y as the
			// top of the text.
			BlackJack.game_font.draw(batch, p.getOutsidePoints(this.splitState),
					getPosition().x
							+ (getWidth() * 0.777f - new GlyphLayout(BlackJack.game_font,
									p.getOutsidePoints(this.splitState)).width)
							/ 2,
					getPosition().y
							+ new GlyphLayout(BlackJack.game_font, p.getOutsidePoints(this.splitState)).height
							+ (getHeight() - new GlyphLayout(BlackJack.game_font,
									p.getOutsidePoints(this.splitState)).height) * 0.5f);
		}
	}

	@Override
	public void update(float dt) {

	}

	public void flip() {
		
	}
	
	public void setSplitState(int pos) {
		this.splitState=pos;
	}
	
	public void reset() {
		this.splitState=0;
	}

	public void setState(int newState) {
		state = newState;
	}

}
