/*
 * A libGDX Game that fits a 720x1280 portrait layout to any window, keeps the shared scale
 * factors, fonts and platform interfaces in static fields, and loads every texture, atlas,
 * particle effect and sound through one AssetManager. create computes the scale, shows the splash
 * screen and queues the assets. render then advances loading and builds the remaining screens once
 * everything is in. Screens switch through changeScreen: codes 0 to 4 reuse stored instances,
 * while the game and transition codes build a fresh screen on each call. The save game is read
 * from preferences in create and written back, and optionally sent to the cloud, in dispose.
 */
package com.DortaVel.BlackJack;

import com.DortaVel.BlackJack.screens.GameScreen;
import com.DortaVel.BlackJack.screens.HomeScreen;
import com.DortaVel.BlackJack.screens.SettingsScreen;
import com.DortaVel.BlackJack.screens.SocialScreen;
import com.DortaVel.BlackJack.screens.SplashScreen;
import com.DortaVel.BlackJack.screens.StatsScreen;
import com.DortaVel.BlackJack.screens.transitions.HomeToSettings;
import com.DortaVel.BlackJack.screens.transitions.HomeToSocial;
import com.DortaVel.BlackJack.screens.transitions.HomeToStats;
import com.DortaVel.BlackJack.screens.transitions.SettingsToHome;
import com.DortaVel.BlackJack.screens.transitions.SocialToHome;
import com.DortaVel.BlackJack.screens.transitions.StatsToHome;
import com.DortaVel.BlackJack.utils.ParticleEffectLoader;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.util.ArrayList;

public class BlackJack extends Game {

	/**
	 * Codes 0 to 4 double as indexes into screens, so they must match the order in which create
	 * and render add the screens; GAME_SCREEN is never used as an index.
	 */
	public static final int SPLASH_SCREEN = 0;
	public static final int HOME_SCREEN = 1;
	public static final int SETTINGS_SCREEN = 2;
	public static final int STATS_SCREEN = 3;
	public static final int SOCIAL_SCREEN = 4;
	public static final int GAME_SCREEN = 9;
	
	/**
	 * Each animation code makes changeScreen build a new transition screen rather than reuse a
	 * stored one.
	 */
	public static final int ANIM_HOME_SETTINGS = 100;
	public static final int ANIM_SETTINGS_HOME = 101;
	public static final int ANIM_HOME_STATS = 102;
	public static final int ANIM_STATS_HOME = 103;
	public static final int ANIM_SOCIAL_HOME = 104;
	public static final int ANIM_HOME_SOCIAL = 105;
	
	private static final int VIRTUAL_WIDTH = 720;
	private static final int VIRTUAL_HEIGHT = 1280;
	/**
	 * 720/1280 gives 0.5625; windows wider than this get side bars, and taller ones get bars above
	 * and below.
	 */
	private static final float ASPECT_RATIO = VIRTUAL_WIDTH/(float)VIRTUAL_HEIGHT;

	/**
	 * Window pixels per virtual unit, rewritten by create and every resize; imageScale is doubled
	 * whenever the datascaled set is in use.
	 */
	public static float scale = 1.0f;
	public static float imageScale = 1.0f;
	// True when create queued the datascaled set; a later resize keeps using the set that was loaded.
	private boolean scaledAssets;
	private Camera camera;
	private Rectangle viewport;
	private Skin skin;
	
	/**
	 * Set once the loading-done branch in render has run, so the later screens are built only
	 * once.
	 */
	private boolean called = false;
	Preferences social_prefs;
	
	/**
	 * Index 0 is the splash screen from create; indexes 1 to 4 are added by render after loading,
	 * in the order of the screen codes.
	 */
	public ArrayList<Screen> screens = new ArrayList<Screen>();
	SaveGame mSaveGame =new SaveGame();

	/**
	 * Owns every queued asset; the getters below only work after render's update has reported
	 * loading complete.
	 */
	private AssetManager manager =new AssetManager();
	/**
	 * Generated once in create from the scale at that time; resize does not regenerate them.
	 */
	public static BitmapFont game_font;
	public static BitmapFont game_font_big;
	public static BitmapFont stats_font;
	public static AdsInterface ads;
	public static MultiPlayerInterface multiplayer;
	public static DeviceInterface device;
	/**
	 * Cleared only when queuing the sounds throws on both attempts in create.
	 */
	public static boolean soundLoaded = true;
	

	/**
	 * Any of the three interfaces may be null, and each is checked before use here and in dispose.
	 * They are stored statically, so a second instance would overwrite them.
	 */
	public BlackJack(AdsInterface adsControl, DeviceInterface dev, MultiPlayerInterface multi)
	{
		ads = adsControl;
		if (ads != null)
		{
			ads.loadAd();
		}
		multiplayer = multi;
		device = dev;
	}

	@Override
	public void create () {

		//Load save game
		loadLocal();
		
		social_prefs = Gdx.app.getPreferences("social_prefs");

		// Example: a 1080x2400 window gives 0.45, which is below 0.5625, so scale is 1080/720 =
		// 1.5 and crop.y is (2400 - 1920)/2 = 240. A 1440x1920 window gives 0.75, so scale is
		// 1920/1280 = 1.5 and crop.x is (1440 - 1080)/2 = 180.
		float aspectRatio = (float) Gdx.graphics.getWidth() / (float) Gdx.graphics.getHeight();
		camera = new OrthographicCamera(VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
		Vector2 crop = new Vector2(0f, 0f);
		
		//Scale according to aspect ratio
		if (aspectRatio > ASPECT_RATIO)
		{
		    scale = (float)Gdx.graphics.getHeight() / VIRTUAL_HEIGHT;
		    crop.x = (Gdx.graphics.getWidth() - (VIRTUAL_WIDTH*scale))/2.0f;
		} 
		else if (aspectRatio < ASPECT_RATIO)
		{
		    scale = (float) Gdx.graphics.getWidth() / VIRTUAL_WIDTH;
		    crop.y = (Gdx.graphics.getHeight() - (VIRTUAL_HEIGHT*scale))/2.0f;
		}
		else
		    scale = (float) Gdx.graphics.getWidth() / VIRTUAL_WIDTH;
		
		
		//Create view port
		viewport = new Rectangle(crop.x, crop.y, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		// Example: a 360x640 window gives scale 0.5, which selects the datascaled set with
		// imageScale 1.0; at 1080x1920 the scale is 1.5 and imageScale stays 1.5.
		scaledAssets = scale <= 0.5f;
		if (scaledAssets)
			imageScale = scale*2;
		else
			imageScale = scale;
		
		//Add splash screen
		screens.add(new SplashScreen(this));
		// The splash screen is set before any asset is queued, so it can draw while render drives
		// the loading.
		this.setScreen(screens.get(0));

		// Displays with scale at or below 0.5 load the datascaled set. Every getter below asks for
		// the set that was queued here, whatever the scale becomes after a resize.
		if (scaledAssets)
		{
			manager.load("datascaled/home_0.jpg", Texture.class);
			manager.load("datascaled/home_1.jpg", Texture.class);
			manager.load("datascaled/home_2.jpg", Texture.class);
			manager.load("datascaled/table_green.jpg", Texture.class);
			manager.load("datascaled/table_blue.jpg", Texture.class);
			manager.load("datascaled/table_red.jpg", Texture.class);
			manager.load("datascaled/home.txt", TextureAtlas.class);
			manager.load("datascaled/poker_cards.txt", TextureAtlas.class);
			manager.load("datascaled/poker_cards2.txt", TextureAtlas.class);
			manager.load("datascaled/set_background.jpg", Texture.class);
		}
		else
		{
			manager.load("data/home_0.jpg", Texture.class);
			manager.load("data/home_1.jpg", Texture.class);
			manager.load("data/home_2.jpg", Texture.class);
			manager.load("data/table_green.jpg", Texture.class);
			manager.load("data/table_blue.jpg", Texture.class);
			manager.load("data/table_red.jpg", Texture.class);
			manager.load("data/home.txt", TextureAtlas.class);
			manager.load("data/poker_cards.txt", TextureAtlas.class);
			manager.load("data/poker_cards2.txt", TextureAtlas.class);
			manager.load("data/set_background.jpg", Texture.class);
		}
		
		// Load Main Font
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("data/game_font.ttf")); 
		// Sizes follow the scale at creation, rounded: at scale 1.5 the fonts are 51 and 90
		// pixels.
		game_font = generator.generateFont(fontSize(java.lang.Math.round(34*scale)));
		game_font_big = generator.generateFont(fontSize(java.lang.Math.round(60*scale)));
		// Disposing the generator frees the font file, but the fonts already generated remain
		// usable.
		generator.dispose(); 
		
		// Load Stats Font
		FreeTypeFontGenerator stats_generator = new FreeTypeFontGenerator(Gdx.files.internal("data/stats_font.ttf")); 
		stats_font = stats_generator.generateFont(fontSize(java.lang.Math.round(60*scale)));
		stats_generator.dispose(); 
		
		// The loader must be set before the .p files are queued, so those files are loaded by
		// ParticleEffectLoader.
		manager.setLoader(ParticleEffect.class, new ParticleEffectLoader(new InternalFileHandleResolver()));
		manager.load("particle/explosion.p", ParticleEffect.class);
		manager.load("particle/smoke.p", ParticleEffect.class);
		manager.load("particle/star.p", ParticleEffect.class);

		// load only queues a file, so this block catches errors raised while queuing. The catch
		// queues the same ten files again, and only a second failure marks the sound as
		// unavailable.
		try {
			manager.load("sounds/huston.wav", Sound.class);
			manager.load("sounds/airship.wav", Sound.class);
			manager.load("sounds/chip.wav", Sound.class);
			manager.load("sounds/coins.wav", Sound.class);
			manager.load("sounds/blackjack.wav", Sound.class);
			manager.load("sounds/level_up.wav", Sound.class);
			manager.load("sounds/win_sound.wav", Sound.class);
			manager.load("sounds/card.wav", Sound.class);
			manager.load("sounds/flip_card.wav", Sound.class);
			manager.load("sounds/soundtrack.ogg", Music.class);
		} catch (Exception e) {
			try{
				manager.load("sounds/huston.wav", Sound.class);
				manager.load("sounds/airship.wav", Sound.class);
				manager.load("sounds/chip.wav", Sound.class);
				manager.load("sounds/coins.wav", Sound.class);
				manager.load("sounds/blackjack.wav", Sound.class);
				manager.load("sounds/level_up.wav", Sound.class);
				manager.load("sounds/win_sound.wav", Sound.class);
				manager.load("sounds/card.wav", Sound.class);
				manager.load("sounds/flip_card.wav", Sound.class);
				manager.load("sounds/soundtrack.ogg", Music.class);
			} catch (Exception e2){
				e2.printStackTrace();
				soundLoaded = false;
			}
		}
	}
	
	/**
	 * Builds a parameter with only the pixel size set; every other field keeps its default.
	 */
	private static FreeTypeFontGenerator.FreeTypeFontParameter fontSize(int size) {
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = size;
		return parameter;
	}

	/**
	 * Forwards the id to the current save game, whichever instance loadLocal or setSaveGame last
	 * stored.
	 */
	public void achievementUnlocked(String achId) {
		mSaveGame.achievementUnlocked(achId);
	}

	@Override
	public void dispose() {
		// Writing locally first stamps the date on the same object that is then sent to the cloud.
		saveLocal();
		if (multiplayer != null){
			Gdx.app.log("BlackJack","Called dispose");
			multiplayer.submitScore(getSaveGame().getMoney_won_value());
			multiplayer.saveToCloud(mSaveGame);
		}
		// Game.dispose hides the current screen before the asset manager frees the textures and
		// sounds it may use, and before the generated fonts go.
		super.dispose();
    	manager.dispose();
		game_font.dispose();
		game_font_big.dispose();
		stats_font.dispose();
	}

	@Override
	public void render () {
		// The current screen draws before loading advances. update returns true once the queue is
		// empty, and called stops the screens from being built again on every later frame.
		super.render();
		if (manager.update() && called == false)
		{
			called = true;
			this.skin = new Skin();
			screens.add(new HomeScreen(this));
			screens.add(new SettingsScreen(this));
			screens.add(new StatsScreen(this));
			screens.add(new SocialScreen(this));
			((SplashScreen)screens.get(0)).setReady();
		}
	}

	@Override
	public void resize (int width, int height)
	{
		// Same fit as in create. Example: at 1080x2400 the scale is 1.5, crop.y is 240, and the
		// viewport is 1080x1920 at y 240.
		float aspectRatio = (float) width / (float) height;
		Vector2 crop = new Vector2(0f, 0f);
		
		//Scale according to aspect ratio
		if (aspectRatio > ASPECT_RATIO)
		{
		    scale = (float)height / VIRTUAL_HEIGHT;
		    crop.x = (width - (VIRTUAL_WIDTH*scale))/2.0f;
		} 
		else if (aspectRatio < ASPECT_RATIO)
		{
		    scale = (float) width / VIRTUAL_WIDTH;
		    crop.y = (height - (VIRTUAL_HEIGHT*scale))/2.0f;
		}
		else
		    scale = (float) width / VIRTUAL_WIDTH;
		
		// Keeps the asset set chosen in create, so a resize across the 0.5 threshold still doubles
		// the scale only for the datascaled set.
		if (scaledAssets)
			imageScale = scale*2;
		else
			imageScale = scale;
		
		float w = VIRTUAL_WIDTH * scale;
		float h = VIRTUAL_HEIGHT * scale;
		
		viewport = new Rectangle(crop.x, crop.y, w, h);
		super.resize(width, height);
	}
	
	/**
	 * Codes 1 to 4 index screens that render adds only after loading. Asking for them earlier
	 * makes get throw IndexOutOfBoundsException, and codes matching no case are ignored.
	 */
	public void changeScreen(Screen current ,int screen) {
		
		switch (screen) {
		case SPLASH_SCREEN:
			this.setScreen(screens.get(SPLASH_SCREEN));
			break;
		case HOME_SCREEN:
			this.setScreen(screens.get(HOME_SCREEN));
			break;
		case SETTINGS_SCREEN:
			this.setScreen(screens.get(SETTINGS_SCREEN));
			break;
		case STATS_SCREEN:
			this.setScreen(screens.get(STATS_SCREEN));
			break;
		case SOCIAL_SCREEN:
			this.setScreen(screens.get(SOCIAL_SCREEN));
			break;
		case GAME_SCREEN:
			// Each request builds a new game screen; the old one is not kept in screens.
			this.setScreen(new GameScreen(this));
			break;
		case ANIM_HOME_SETTINGS:
			this.setScreen(new HomeToSettings(this));
			break;
		case ANIM_SETTINGS_HOME:
			this.setScreen(new SettingsToHome(this));
			break;
		case ANIM_HOME_STATS:
			this.setScreen(new HomeToStats(this));
			break;
		case ANIM_STATS_HOME:
			this.setScreen(new StatsToHome(this));
			break;
		case ANIM_HOME_SOCIAL:
			this.setScreen(new HomeToSocial(this));
			break;
		case ANIM_SOCIAL_HOME:
			this.setScreen(new SocialToHome(this));
			break;
		default:
			break;
		}		
		
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
	}
	
	/**
	 * Null until render finishes loading and creates the skin.
	 */
	public Skin getSkin()
	{
		return this.skin;
	}
	
	/**
	 * Picks the asset path of the set that create queued.
	 */
	public Texture getHome0()
	{
		if (!scaledAssets)
			return manager.get("data/home_0.jpg", Texture.class);
		else
			return manager.get("datascaled/home_0.jpg", Texture.class);
	}
	
	/**
	 * Like getHome0, this picks the path by scaledAssets. manager.get throws if the asset is still
	 * loading.
	 */
	public Texture getHome1()
	{
		if (!scaledAssets)
			return manager.get("data/home_1.jpg", Texture.class);
		else
			return manager.get("datascaled/home_1.jpg", Texture.class);		
	}
	
	public Texture getHome2()
	{
		if (!scaledAssets)
			return manager.get("data/home_2.jpg", Texture.class);
		else
			return manager.get("datascaled/home_2.jpg", Texture.class);
	}
	
	public TextureAtlas getHomeComponents()
	{
		if (!scaledAssets)
			return manager.get("data/home.txt", TextureAtlas.class);
		else
			return manager.get("datascaled/home.txt", TextureAtlas.class);
	}
	
	/**
	 * Returns the green table; the blue and red getters below pick their paths the same way.
	 */
	public Texture getGameBackground()
	{
		if (!scaledAssets)
			return manager.get("data/table_green.jpg", Texture.class);
		else
			return manager.get("datascaled/table_green.jpg", Texture.class);
	}

	public Texture getGameBackgroundBlue()
	{
		if (!scaledAssets)
			return manager.get("data/table_blue.jpg", Texture.class);
		else
			return manager.get("datascaled/table_blue.jpg", Texture.class);
	}

	public Texture getGameBackgroundRed()
	{
		if (!scaledAssets)
			return manager.get("data/table_red.jpg", Texture.class);
		else
			return manager.get("datascaled/table_red.jpg", Texture.class);
	}
	
	public Texture getSettingsBackground()
	{
		if (!scaledAssets)
			return manager.get("data/set_background.jpg", Texture.class);
		else
			return manager.get("datascaled/set_background.jpg", Texture.class);
	}
	
	public TextureAtlas getPokerCards1()
	{
		if (!scaledAssets)
			return manager.get("data/poker_cards.txt", TextureAtlas.class);
		else
			return manager.get("datascaled/poker_cards.txt", TextureAtlas.class);
	}

	public TextureAtlas getPokerCards2()
	{
		if (!scaledAssets)
			return manager.get("data/poker_cards2.txt", TextureAtlas.class);
		else
			return manager.get("datascaled/poker_cards2.txt", TextureAtlas.class);
	}
	
	/**
	 * Returns the star.p effect.
	 */
	public ParticleEffect getFireworksEffect()
	{
		return manager.get("particle/star.p",  ParticleEffect.class);
	}
	
	public ParticleEffect getSmokeEffect()
	{
		return manager.get("particle/smoke.p",  ParticleEffect.class);
	}
	
	/**
	 * These sound getters rely on the sounds having been queued and fully loaded; when soundLoaded
	 * is false they have nothing to return.
	 */
	public Sound getHustonSound()
	{
		return manager.get("sounds/huston.wav",  Sound.class);
	}
	
	public Sound getBlackjackSound()
	{
		return manager.get("sounds/blackjack.wav",  Sound.class);
	}
	
	public Sound getChipSound()
	{
		return manager.get("sounds/chip.wav",  Sound.class);
	}

	public Sound getCoinsSound()
	{
		return manager.get("sounds/coins.wav",  Sound.class);
	}
	
	public Sound getLevelUpSound()
	{
		return manager.get("sounds/level_up.wav",  Sound.class);
	}
	
	public Sound getWinSound()
	{
		return manager.get("sounds/win_sound.wav",  Sound.class);
	}
	
	public Sound getAirshipSound()
	{
		return manager.get("sounds/airship.wav",  Sound.class);
	}

	public Sound getCardSound()
	{
		return manager.get("sounds/card.wav",  Sound.class);
	}
	
	public Sound getFlipCardSound()
	{
		return manager.get("sounds/flip_card.wav",  Sound.class);
	}
	
	/**
	 * Replaces mSaveGame with one read from the gamestate preferences; create calls this before
	 * anything else.
	 */
	public void loadLocal()
	{	
		Preferences sp = Gdx.app.getPreferences("gamestate");
		mSaveGame = new SaveGame(sp, "gamestate");
	}
	
	/**
	 * Stamps the current time in milliseconds before writing to the same gamestate preferences
	 * that loadLocal reads.
	 */
	public void saveLocal()
	{
		Preferences sp = Gdx.app.getPreferences("gamestate");
		mSaveGame.setDate(System.currentTimeMillis());
		mSaveGame.save(sp, "gamestate");
	}
	
	public SaveGame getSaveGame()
	{
		return mSaveGame;
	}
	
	/**
	 * Only replaces the reference; the new state reaches the preferences at the next saveLocal,
	 * for example in dispose.
	 */
	public void setSaveGame(SaveGame sg)
	{
		mSaveGame = sg;
		Gdx.app.log("BlackJack", "cambio save " + mSaveGame.getMoney_value());
	}
	
	/**
	 * Returned as Music, so the track is streamed rather than loaded like the Sound effects.
	 */
	public Music getGameOst()
	{
		return manager.get("sounds/soundtrack.ogg",  Music.class);
	}
	
	/**
	 * Null until create has run.
	 */
	public Preferences getSocialPrefs(){
		return social_prefs;
	}
}
