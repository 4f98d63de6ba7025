/*
 * Plays the reverse slide from a static copy of the settings panel back to the home backdrop, then
 * switches to the home screen. The constructor rebuilds the settings layout (selected casino,
 * arrows, effect titles and three toggles) from the stored preferences. It places that layout on
 * screen, with the home table one width to the left. The whole stage is moved right by one width
 * over 0.6 seconds, and the queued Runnable then calls changeScreen. render just clears the screen
 * and advances the stage each frame. dispose frees the stage.
 */
package com.DortaVel.BlackJack.screens.transitions;

import com.DortaVel.BlackJack.BlackJack;
import com.DortaVel.BlackJack.core.CasinoManager;
import com.DortaVel.BlackJack.screens.HomeScreen;
import com.DortaVel.BlackJack.uicomponents.ToggleActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

/**
 * This class creates a simple transition
 * screen to move from Settings to Home
 *
 */
public class SettingsToHome implements Screen {
	
	Stage stage;
	Table tHome, tSettings;
	private BlackJack bJack;
	/**
	 * Only read in this class (getInteger and getBoolean); nothing is written back.
	 */
	private Preferences prefs;
	
	public SettingsToHome(BlackJack bjack) {
		
		this.bJack = bjack;
		prefs = Gdx.app.getPreferences("bj_settings");
		stage = new Stage();

		Skin s = new Skin();
			
		s.add("home", bJack.getHome2(), Texture.class);
		s.add("settings", bJack.getSettingsBackground(), Texture.class);
		s.add("LasVegas", bJack.getHomeComponents().findRegion("las_vegas"), TextureRegion.class);
		s.add("Macao", bJack.getHomeComponents().findRegion("macao"), TextureRegion.class);
		s.add("Reno", bJack.getHomeComponents().findRegion("reno"), TextureRegion.class);
		s.add("Atlantic", bJack.getHomeComponents().findRegion("atlantic_city"), TextureRegion.class);
		s.add("Monte", bJack.getHomeComponents().findRegion("monte_carlo"), TextureRegion.class);
		s.add("background", bJack.getHomeComponents().findRegion("set_casino_background"), TextureRegion.class);
		s.add("arrow", bJack.getHomeComponents().findRegion("set_arrow"), TextureRegion.class);
		s.add("musicTitle", bJack.getHomeComponents().findRegion("music_title"), TextureRegion.class);
		s.add("soundsTitle", bJack.getHomeComponents().findRegion("sounds_title"), TextureRegion.class);
		s.add("vibrationTitle", bJack.getHomeComponents().findRegion("vibration_title"), TextureRegion.class);
		s.add("casino_title", bJack.getHomeComponents().findRegion("casino_title"), TextureRegion.class);
		s.add("effects_title", bJack.getHomeComponents().findRegion("effects_title"), TextureRegion.class);
		s.add("toggle", bJack.getHomeComponents().findRegion("on"), TextureRegion.class);
		s.add("chip", bJack.getHomeComponents().findRegion("chip_green"), TextureRegion.class);
		s.add("toggleoff", bJack.getHomeComponents().findRegion("off"), TextureRegion.class);
		s.add("chipoff", bJack.getHomeComponents().findRegion("chip_red"), TextureRegion.class);
		s.add("skyline", bJack.getHomeComponents().findRegion("skyline"), TextureRegion.class);
		
		tHome = new Table();
		tHome.setBackground(s.getDrawable("home"));
		tHome.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// Starts one screen width to the left, so moving the stage right by one width lands it at
		// 0,0 while tSettings leaves to the right.
		tHome.setPosition(-Gdx.graphics.getWidth(), 0);
		Image skyline = new Image(s.getDrawable("skyline"));
		skyline.setPosition(0, 50f * HomeScreen.resolveBannerHeight(Gdx.graphics.getHeight() / 480f));
		skyline.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getWidth()*0.343f);
		tHome.addActor(skyline);
		
		tSettings = new Table();
		tSettings.setBackground(s.getDrawable("settings"));
		tSettings.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		tSettings.setPosition(0, 0);
		
		Table sTable = new Table();
		sTable.setBackground(s.getDrawable("background"));
		// The panel is twice the scaled width of its background region. Its height is 300 × scale,
		// which the arrow placement below repeats.
		float w = bJack.getHomeComponents().findRegion("set_casino_background").getRegionWidth()*BlackJack.imageScale*2f;
		sTable.setSize(w, 300f*BlackJack.scale);
		// Centered horizontally, with its bottom edge at 55% of the screen height.
		sTable.setPosition((Gdx.graphics.getWidth() - w) / 2f, Gdx.graphics.getHeight()*0.55f);
		
		Image casino;
		
		// Set as selected casino image
		if(prefs.getInteger("casino") == CasinoManager.LAS_VEGAS) {
			casino = new Image(s.getDrawable("LasVegas"));
		}
		else if(prefs.getInteger("casino") == CasinoManager.MACAO)
			casino = new Image(s.getDrawable("Macao"));
		else if(prefs.getInteger("casino") == CasinoManager.RENO)
			casino = new Image(s.getDrawable("Reno"));
		else if(prefs.getInteger("casino") == CasinoManager.ATLANTIC_CITY)
			casino = new Image(s.getDrawable("Atlantic"));
		else if(prefs.getInteger("casino") == CasinoManager.MONTE_CARLO)
			casino = new Image(s.getDrawable("Monte"));
		else 
			casino = new Image(s.getDrawable("LasVegas"));
			
		
		// The casino image is stacked in the middle of the panel at its region size times
		// imageScale.
		sTable.stack(casino).align(Align.center).height(casino.getHeight()*BlackJack.imageScale).width(casino.getWidth()*BlackJack.imageScale);
		
		Image casinoTitle = new Image(s.getDrawable("casino_title"));
		casinoTitle.setSize(casinoTitle.getWidth()*BlackJack.imageScale, casinoTitle.getHeight()*BlackJack.imageScale);
		casinoTitle.setPosition((Gdx.graphics.getWidth()-casinoTitle.getWidth()) / 2f, 0.8f*Gdx.graphics.getHeight());
		
		Image effectsTitle = new Image(s.getDrawable("effects_title"));
		effectsTitle.setSize(effectsTitle.getWidth()*BlackJack.imageScale, effectsTitle.getHeight()*BlackJack.imageScale);
		effectsTitle.setPosition((Gdx.graphics.getWidth()-effectsTitle.getWidth()) / 2f, 0.46f*Gdx.graphics.getHeight());
		
		Image musicText = new Image(s.getDrawable("musicTitle"));
		Image soundsText = new Image(s.getDrawable("soundsTitle"));
		Image vibrationText = new Image(s.getDrawable("vibrationTitle"));
		musicText.setSize(musicText.getWidth()*BlackJack.imageScale, musicText.getHeight()*BlackJack.imageScale);
		soundsText.setSize(soundsText.getWidth()*BlackJack.imageScale, soundsText.getHeight()*BlackJack.imageScale);
		vibrationText.setSize(vibrationText.getWidth()*BlackJack.imageScale, vibrationText.getHeight()*BlackJack.imageScale);
		// The vibration title anchors the column at 22% of the width. Music and sounds are shifted
		// right by half their width difference to it; the widths are already scaled by imageScale.
		musicText.setPosition(Gdx.graphics.getWidth()*0.22f + ((vibrationText.getWidth() - musicText.getWidth())*0.5f), Gdx.graphics.getHeight()*0.37f);
		// For example, if vibration is 200 wide and sounds 120, sounds starts 40 to the right of
		// the anchor, so both share a center line.
		soundsText.setPosition(Gdx.graphics.getWidth()*0.22f + ((vibrationText.getWidth() - soundsText.getWidth())*0.5f), Gdx.graphics.getHeight()*0.27f);
		// The vibration title is the anchor for this column, so it is the only title placed
		// exactly at 22% of the width.
		vibrationText.setPosition(Gdx.graphics.getWidth()*0.22f, Gdx.graphics.getHeight()*0.17f);

		Image arrowRight = new Image(s.getDrawable("arrow"));
		arrowRight.setSize(arrowRight.getWidth()*BlackJack.imageScale, arrowRight.getHeight()*BlackJack.imageScale);
		// Vertically centered in the casino panel's 300 × scale band. Horizontally, the right edge
		// sits one arrow width in from the screen's right side.
		arrowRight.setPosition((Gdx.graphics.getWidth() - arrowRight.getWidth()*2f), Gdx.graphics.getHeight()*0.55f + (300f*BlackJack.scale - arrowRight.getHeight())/2f);
		
		Image arrowLeft = new Image(s.getDrawable("arrow"));
		arrowLeft.setSize(arrowLeft.getWidth()*BlackJack.imageScale, arrowLeft.getHeight()*BlackJack.imageScale);
		arrowLeft.setPosition(arrowLeft.getWidth()*2f, (Gdx.graphics.getHeight()*0.55f + (300f*BlackJack.scale - arrowLeft.getHeight())/2f));
		// With the origin at the left edge, the negative scale draws the image leftward from x.
		// The left arrow therefore covers one to two arrow widths from the left side, mirroring
		// the right arrow.
		arrowLeft.setScaleX(-1.0f);
		
		// The left arrow is hidden only for LAS_VEGAS and the right only for MONTE_CARLO. Any
		// other stored value, including an unmatched one, shows both arrows.
		if(prefs.getInteger("casino") == CasinoManager.LAS_VEGAS) {
			arrowLeft.setVisible(false);
		}
		if(prefs.getInteger("casino") == CasinoManager.MONTE_CARLO) {
			arrowRight.setVisible(false);
		}
		
		// Each toggle starts in its saved state and falls back to off when the key is missing. The
		// three rows at 37, 27 and 17% of the height line up with the titles to their left.
		ToggleActor music = new ToggleActor(s.getDrawable("toggle"), s.getDrawable("chip"), s.getDrawable("toggleoff"), s.getDrawable("chipoff"), prefs.getBoolean("music", false));
		music.setPosition(Gdx.graphics.getWidth()*0.60f, Gdx.graphics.getHeight()*0.37f);
		ToggleActor sounds = new ToggleActor(s.getDrawable("toggle"), s.getDrawable("chip"), s.getDrawable("toggleoff"), s.getDrawable("chipoff"), prefs.getBoolean("sound", false));
		sounds.setPosition(Gdx.graphics.getWidth()*0.60f, Gdx.graphics.getHeight()*0.27f);
		ToggleActor vibration = new ToggleActor(s.getDrawable("toggle"), s.getDrawable("chip"), s.getDrawable("toggleoff"), s.getDrawable("chipoff"), prefs.getBoolean("vibration", false));
		vibration.setPosition(Gdx.graphics.getWidth()*0.60f, Gdx.graphics.getHeight()*0.17f);
		
		tSettings.addActor(sTable);
		tSettings.addActor(casinoTitle);
		tSettings.addActor(effectsTitle);
		tSettings.addActor(musicText);
		tSettings.addActor(soundsText);
		tSettings.addActor(vibrationText);
		tSettings.addActor(arrowRight);
		tSettings.addActor(arrowLeft);
		tSettings.addActor(music);
		tSettings.addActor(sounds);
		tSettings.addActor(vibration);
		
		// slide right, then switch to the home screen (id 1)
		stage.addAction(Actions.sequence(Actions.moveBy(Gdx.graphics.getWidth(), 0, .6f), Actions.run(new Runnable() {
	        @Override
	        public void run () {
	           // Runs only once the 0.6 second move is done, because the sequence starts it after
	           // moveBy completes.
	           bJack.changeScreen(SettingsToHome.this, BlackJack.HOME_SCREEN);
	        }
	      })));
	
		// Add both
		stage.addActor(tHome);
		// Added after tHome, so it is drawn on top where the two overlap.
		stage.addActor(tSettings);
	}
	
	@Override
	public void render(float delta) {
		// Clears to black each frame before drawing, so nothing from the previous frame remains
		// behind the sliding tables.
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// Advancing the stage drives both the slide and the final screen change.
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
		// Disposing the stage releases its resources. The drawables come from textures owned by
		// the BlackJack instance.
		stage.dispose();
	}
}
