/*
 * Plays a one-time slide from the home backdrop to a copy of the settings page, then asks the game
 * to show the real settings screen. The constructor registers textures and atlas regions in a Skin
 * and lays out two full-screen tables side by side. It then queues a move-then-run action on the
 * stage. Only render advances that action, once per frame.
 */
package com.DortaVel.BlackJack.screens.transitions;

import com.DortaVel.BlackJack.BlackJack;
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

public class HomeToSettings implements Screen {
	private BlackJack bJack;
	/**
	 * Read once in the constructor to set each toggle's starting state, with false for any key
	 * that is unset.
	 */
	private Preferences prefs;
	Stage stage;
	/**
	 * tHome fills the screen at x = 0, and tSettings is the same size one screen width to its
	 * right, so together they form a strip two screens wide.
	 */
	Table tHome,tSettings;


	public HomeToSettings(BlackJack game) {

		this.bJack = game;
		prefs = Gdx.app.getPreferences("bj_settings");
		stage = new Stage();


		// Local skin used only to look up drawables by name. Every key fetched below must be added
		// here first, or getDrawable throws.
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

		Image skyline = new Image(s.getDrawable("skyline"));
		// The skyline's bottom edge is 50 units times the factor HomeScreen derives from screen
		// height relative to 480.
		skyline.setPosition(0,HomeScreen.resolveBannerHeight(Gdx.graphics.getHeight() / 480f) * 50);

		// Height keeps a fixed ratio to width: on an 800-wide screen it is 800 × 0.343 = 274.4.
		skyline.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getWidth() * 0.343f);

		tHome.addActor(skyline);

		tSettings = new Table();
		tSettings.setBackground(s.getDrawable("settings"));
		tSettings.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// Starts off screen: on an 800-wide display tSettings begins at x = 800 and shows at x = 0
		// once the stage root has moved 800 to the left.
		tSettings.setPosition(Gdx.graphics.getWidth(), 0);

		Table sTable = new Table();
		sTable.setBackground(s.getDrawable("background"));

		// Width follows the raw atlas region, scaled and doubled. The next lines center the panel
		// horizontally and put its bottom at 55% of screen height.
		float w = bJack.getHomeComponents().findRegion("set_casino_background").getRegionWidth() * BlackJack.imageScale * 2;
		sTable.setSize(w, 300*BlackJack.scale);
		sTable.setPosition((Gdx.graphics.getWidth() - w) / 2, Gdx.graphics.getHeight() * 0.55f);

		Image casino = new Image(s.getDrawable("LasVegas"));

		sTable.stack(casino).align(Align.center).height(casino.getHeight() * BlackJack.imageScale).width(casino.getWidth() * BlackJack.imageScale);


		Image casinoTitle = new Image(s.getDrawable("casino_title"));
		casinoTitle.setSize(casinoTitle.getWidth() * BlackJack.imageScale, casinoTitle.getHeight() * BlackJack.imageScale);
		casinoTitle.setPosition((Gdx.graphics.getWidth() - casinoTitle.getWidth()) / 2, 0.8f * Gdx.graphics.getHeight());

		Image effectsTitle = new Image(s.getDrawable("effects_title"));
		effectsTitle.setSize(effectsTitle.getWidth() * BlackJack.imageScale, effectsTitle.getHeight() * BlackJack.imageScale);
		effectsTitle.setPosition((Gdx.graphics.getWidth() - effectsTitle.getWidth()) / 2, 0.46f * Gdx.graphics.getHeight());



		Image musicText = new Image(s.getDrawable("musicTitle"));
		Image soundsText = new Image(s.getDrawable("soundsTitle"));
		Image vibrationText = new Image(s.getDrawable("vibrationTitle"));
		musicText.setSize(musicText.getWidth() * BlackJack.imageScale, musicText.getHeight() * BlackJack.imageScale);
		soundsText.setSize(soundsText.getWidth() * BlackJack.imageScale, soundsText.getHeight() * BlackJack.imageScale);
		vibrationText.setSize(vibrationText.getWidth() * BlackJack.imageScale, vibrationText.getHeight() * BlackJack.imageScale);

		// Titles share a left edge at 22% of width, and music and sounds shift by half the width
		// difference to center on the vibration title. Example: a 200-wide vibration title and a
		// 120-wide music title on an 800-wide screen give x = 176 + 40 = 216. Heights 0.37, 0.27
		// and 0.17 match the toggles, so each title shares a row with its toggle.
		musicText.setPosition(Gdx.graphics.getWidth() * 0.22f + (vibrationText.getWidth() - musicText.getWidth()) * 0.5f, Gdx.graphics.getHeight() * 0.37f);
		soundsText.setPosition(Gdx.graphics.getWidth() * 0.22f + (vibrationText.getWidth() - soundsText.getWidth()) * 0.5f, Gdx.graphics.getHeight() * 0.27f);
		vibrationText.setPosition(Gdx.graphics.getWidth() * 0.22f, Gdx.graphics.getHeight() * 0.17f);


		Image arrowRight = new Image(s.getDrawable("arrow"));
		arrowRight.setSize(arrowRight.getWidth() * BlackJack.imageScale, arrowRight.getHeight() * BlackJack.imageScale);
		// The y value centers the arrow in the casino panel, which starts at 0.55 of height and is
		// 300 × scale tall. The x value leaves one arrow width of gap at the right edge.
		arrowRight.setPosition(Gdx.graphics.getWidth() - arrowRight.getWidth() * 2, Gdx.graphics.getHeight() * 0.55f + (300*BlackJack.scale - arrowRight.getHeight()) / 2);


		// The three toggles read the keys music, sound and vibration.
		ToggleActor music = new ToggleActor(s.getDrawable("toggle"), s.getDrawable("chip"), s.getDrawable("toggleoff"), s.getDrawable("chipoff") , prefs.getBoolean("music",false));
		music.setPosition(Gdx.graphics.getWidth() * 0.6f, Gdx.graphics.getHeight() * 0.37f);

		ToggleActor sounds = new ToggleActor(s.getDrawable("toggle"), s.getDrawable("chip"), s.getDrawable("toggleoff"), s.getDrawable("chipoff") , prefs.getBoolean("sound",false));
		sounds.setPosition(Gdx.graphics.getWidth() * 0.6f, Gdx.graphics.getHeight() * 0.27f);

		ToggleActor vibration = new ToggleActor(s.getDrawable("toggle"), s.getDrawable("chip"), s.getDrawable("toggleoff"), s.getDrawable("chipoff"), prefs.getBoolean("vibration",false));
		vibration.setPosition(Gdx.graphics.getWidth() * 0.6f, Gdx.graphics.getHeight() * 0.17f);


		// Children draw in the order they are added, so anything added after the casino panel
		// draws over it.
		tSettings.addActor(sTable);
		tSettings.addActor(casinoTitle);
		tSettings.addActor(effectsTitle);

		tSettings.addActor(musicText);
		tSettings.addActor(soundsText);
		tSettings.addActor(vibrationText);
		tSettings.addActor(arrowRight);
		tSettings.addActor(music);
		tSettings.addActor(sounds);
		tSettings.addActor(vibration);

		// slide both tables left, then hand over to the settings screen
		stage.addAction(Actions.sequence(Actions.moveBy(-Gdx.graphics.getWidth(), 0,0.6f),Actions.run(new Runnable() {
			@Override
			public void run() {
				bJack.changeScreen(HomeToSettings.this, BlackJack.SETTINGS_SCREEN);
			}
		})));

		stage.addActor(tHome);
		stage.addActor(tSettings);




	}


	@Override
	public void render(float delta) {

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// act advances the queued slide; without it the tables never move and the screen change
		// never fires.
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
		// Releases the stage and the batch it created.
		stage.dispose();
	}

}
