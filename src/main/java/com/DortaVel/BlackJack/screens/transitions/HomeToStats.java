/*
 * Builds a one-shot animated slide from the home backdrop to a static snapshot of the player's
 * stats, then hands control to the real stats screen. The constructor lays out two full-screen
 * tables side by side on one stage: the home image on screen and the stats panel one screen width
 * to its right. It fills the stats panel from the save game. It then queues a 0.6 second move of
 * the whole stage followed by a screen change. render only clears the screen and advances that
 * action, so the hand-off fires from inside stage.act once the move completes.
 */
package com.DortaVel.BlackJack.screens.transitions;

import com.DortaVel.BlackJack.BlackJack;
import com.DortaVel.BlackJack.core.LevelManager;
import com.DortaVel.BlackJack.screens.HomeScreen;
import com.DortaVel.BlackJack.uicomponents.StatsBar;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Simple transition screen to move from Home to Stats screen
 *
 */
public class HomeToStats implements Screen {
	
	/**
	 * Kept as a field because the Runnable queued at the end of the constructor calls changeScreen
	 * on it after the slide finishes.
	 */
	private BlackJack bJack;
	Stage stage;
	Table tHome, tStats;
	/**
	 * Right edge that every value label is aligned to, and the base for the level bar position. It
	 * is computed once from the width at construction, and resize is empty, so later size changes
	 * do not move the layout.
	 */
	float valueX = Gdx.graphics.getWidth()*0.8f;
	/**
	 * Left edge shared by the row labels and the level title, 20% of the screen width.
	 */
	float textX = Gdx.graphics.getWidth()*0.2f;
	
	public HomeToStats(BlackJack bjack) {
		
		this.bJack = bjack;
		stage = new Stage();
		Skin s = new Skin();
		
		//add to skin
		s.add("home", bJack.getHome2(), Texture.class);
		s.add("settings", bJack.getSettingsBackground(), Texture.class);
		// Atlas regions are registered as TextureRegion so that getDrawable can wrap them as
		// drawables later.
		s.add("bar", bJack.getHomeComponents().findRegion("situation_bar"), TextureRegion.class);
		s.add("fill", bJack.getHomeComponents().findRegion("situation_bar_fill"), TextureRegion.class);
		s.add("star", bJack.getHomeComponents().findRegion("situation_star"), TextureRegion.class);
		s.add("stats", bJack.getHomeComponents().findRegion("stats_title"), TextureRegion.class);
		s.add("level", bJack.getHomeComponents().findRegion("stat_level_title"), TextureRegion.class);
		s.add("skyline", bJack.getHomeComponents().findRegion("skyline"), TextureRegion.class);
		
		s.add("font", BlackJack.stats_font, BitmapFont.class);
		
		
		tHome = new Table();
		tHome.setBackground(s.getDrawable("home"));
		tHome.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Image skyline = new Image(s.getDrawable("skyline"));
		// Uses the same formula as the skyline in SettingsToHome: a base of 50 scaled by
		// HomeScreen.resolveBannerHeight applied to the height-to-480 ratio.
		skyline.setPosition(0, 50f * HomeScreen.resolveBannerHeight(Gdx.graphics.getHeight() / 480f));
		// Height is tied to the width (0.343 × width) rather than the screen height, so the
		// skyline keeps a fixed aspect ratio on any screen.
		skyline.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getWidth()*0.343f);
		tHome.addActor(skyline);
		
		tStats = new Table();
		tStats.setBackground(s.getDrawable("settings"));
		tStats.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// Starts exactly one screen width to the right, so moving the stage left by one width
		// brings it to 0,0 while tHome leaves to the left.
		tStats.setPosition(Gdx.graphics.getWidth(), 0);
		
		// The cast to float happens before the division, so progress is fractional: 30 out of a
		// limit of 100 gives 0.3 instead of integer 0.
		float percentage = (float) bJack.getSaveGame().getLevel_state_value() / LevelManager.getLimit(bJack.getSaveGame().getLevel_value());
		
		StatsBar sBar = new StatsBar(s.getDrawable("bar"), s.getDrawable("fill"), s.getDrawable("star"), percentage);
		// Puts the bar's right edge at 1.1 × valueX, which is 88% of the width. With width 1000
		// and a scaled bar width of 300, x = 880 − 300 = 580. y matches the level title on the
		// same row.
		sBar.setPosition(valueX*1.1f - bJack.getHomeComponents().findRegion("situation_bar").getRegionWidth()*BlackJack.imageScale, Gdx.graphics.getHeight()*0.68f - new GlyphLayout(BlackJack.game_font, "money").height);
		
		Image stats = new Image(s.getDrawable("stats"));
		stats.setSize(stats.getWidth()*BlackJack.imageScale*1.4f, stats.getHeight()*BlackJack.imageScale*1.4f);
		// Scaled 1.4 times larger than the other images, then centered horizontally by halving the
		// leftover width.
		stats.setPosition((Gdx.graphics.getWidth() - stats.getWidth()) / 2f, Gdx.graphics.getHeight()*0.8f);
		
		String money_value = bJack.getSaveGame().getMoney_value() + "$";
		String n_blackjack = String.valueOf(bJack.getSaveGame().getN_blackjack_value());
		String n_bets = String.valueOf(bJack.getSaveGame().getN_bet_value());
		String n_allins = String.valueOf(bJack.getSaveGame().getN_allin_value());
		String n_busted = String.valueOf(bJack.getSaveGame().getN_busted_value());
		
		Label money = new Label("money", s, "font", new Color(1.0f, 1.0f, 1.0f, 1.0f));
		// Rows sit at 60, 52, 44, 36 and 28% of the height, each lowered by its text height times
		// 1.35 or 1.30 (alternating). Each value label below uses the same percentage and factor
		// as its row label.
		money.setPosition(textX, Gdx.graphics.getHeight()*0.60f - (new GlyphLayout(BlackJack.stats_font, "money").height*1.35f));
		Label bj = new Label("# blackjack", s, "font", new Color(1.0f, 1.0f, 1.0f, 1.0f));
		bj.setPosition(textX, Gdx.graphics.getHeight()*0.52f - (new GlyphLayout(BlackJack.stats_font, "# blackjack").height*1.30f));
		Label bets = new Label("# bets", s, "font", new Color(1.0f, 1.0f, 1.0f, 1.0f));
		bets.setPosition(textX, Gdx.graphics.getHeight()*0.44f - (new GlyphLayout(BlackJack.stats_font, "# bets").height*1.35f));
		Label allin = new Label("# all-ins", s, "font", new Color(1.0f, 1.0f, 1.0f, 1.0f));
		allin.setPosition(textX, Gdx.graphics.getHeight()*0.36f - (new GlyphLayout(BlackJack.stats_font, "# all-ins").height*1.30f));
		Label busted = new Label("# busted", s, "font", new Color(1.0f, 1.0f, 1.0f, 1.0f));
		busted.setPosition(textX, Gdx.graphics.getHeight()*0.28f - (new GlyphLayout(BlackJack.stats_font, "# busted").height*1.35f));
		
		Label moneyV = new Label(money_value, s, "font", new Color(1.0f, 1.0f, 1.0f, 1.0f));
		// Right-aligns each value at valueX by subtracting its measured width. With width 1000 and
		// "250$" measuring 60, x = 800 − 60 = 740.
		moneyV.setPosition(valueX - new GlyphLayout(BlackJack.stats_font, money_value).width, Gdx.graphics.getHeight()*0.60f - (new GlyphLayout(BlackJack.stats_font, money_value).height*1.35f));
		Label bjV = new Label(n_blackjack, s, "font", new Color(1.0f, 1.0f, 1.0f, 1.0f));
		bjV.setPosition(valueX - new GlyphLayout(BlackJack.stats_font, n_blackjack).width, Gdx.graphics.getHeight()*0.52f - (new GlyphLayout(BlackJack.stats_font, n_blackjack).height*1.30f));
		Label betsV = new Label(n_bets, s, "font", new Color(1.0f, 1.0f, 1.0f, 1.0f));
		betsV.setPosition(valueX - new GlyphLayout(BlackJack.stats_font, n_bets).width, Gdx.graphics.getHeight()*0.44f - (new GlyphLayout(BlackJack.stats_font, n_bets).height*1.35f));
		Label allinV = new Label(n_allins, s, "font", new Color(1.0f, 1.0f, 1.0f, 1.0f));
		allinV.setPosition(valueX - new GlyphLayout(BlackJack.stats_font, n_allins).width, Gdx.graphics.getHeight()*0.36f - (new GlyphLayout(BlackJack.stats_font, n_allins).height*1.30f));
		Label bustedV = new Label(n_busted, s, "font", new Color(1.0f, 1.0f, 1.0f, 1.0f));
		bustedV.setPosition(valueX - new GlyphLayout(BlackJack.stats_font, n_busted).width, Gdx.graphics.getHeight()*0.28f - (new GlyphLayout(BlackJack.stats_font, n_busted).height*1.35f));
		
		Image level = new Image(s.getDrawable("level"));
		level.setSize(level.getWidth()*BlackJack.imageScale, level.getHeight()*BlackJack.imageScale);
		// The y offset is measured with game_font, as for the bar, not stats_font like the rows.
		level.setPosition(textX, Gdx.graphics.getHeight()*0.68f - new GlyphLayout(BlackJack.game_font, "money").height);
		
		
		tStats.addActor(sBar);
		tStats.addActor(stats);
		tStats.addActor(money);
		tStats.addActor(moneyV);
		tStats.addActor(bj);
		tStats.addActor(bjV);
		tStats.addActor(bets);
		tStats.addActor(betsV);
		tStats.addActor(allin);
		tStats.addActor(allinV);
		tStats.addActor(busted);
		tStats.addActor(bustedV);
		tStats.addActor(level);
		
		// slide left, then switch to the stats screen (id 3)
		stage.addAction(Actions.sequence(Actions.moveBy(-Gdx.graphics.getWidth(), 0, .6f), Actions.run(new Runnable() {
	        @Override
	        public void run () {
	           // Runs only after moveBy has finished, because Actions.sequence starts each step
	           // when the previous one completes.
	           bJack.changeScreen(HomeToStats.this, BlackJack.STATS_SCREEN);
	        }
	      })));
		
		// ADD ALL TO STAGE
		stage.addActor(tHome);
		// Added after tHome, so it is drawn above it wherever the two overlap.
		stage.addActor(tStats);
	}
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// Advancing the stage is what drives the move and the final screen change. Without act,
		// the transition never ends.
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		
	}

	@Override
	public void hide() {
	
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
	
	}

	@Override
	public void dispose() {
		// Only the stage is released here. The textures and regions come from the BlackJack
		// instance.
		stage.dispose();
	}

}
