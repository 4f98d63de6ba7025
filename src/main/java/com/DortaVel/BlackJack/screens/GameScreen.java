/*
 * Runs one blackjack table screen with libGDX. The constructor reads saved preferences and grants
 * a once-a-day money bonus. It then picks the casino art, builds the Table and every button, and
 * starts the music. render draws the whole scene each frame in a fixed layer order and advances
 * the blackjack banner animation. The Table drives the round through the InterfaceManager
 * callbacks: dealing and flipping cards, showBlackJack, notifyVictory, addProgress and resetHand.
 * Public handlers such as startGame, hitButton and standButton act on the same table. Throughout,
 * player index 0 is the one whose money, bet and chips the screen shows, and index 1 is the one
 * that moves chips as the dealer.
 */
package com.DortaVel.BlackJack.screens;

import com.DortaVel.BlackJack.BlackJack;
import com.DortaVel.BlackJack.DeviceInterface;
import com.DortaVel.BlackJack.core.BlackJackHelper;
import com.DortaVel.BlackJack.core.CasinoManager;
import com.DortaVel.BlackJack.core.InterfaceListener;
import com.DortaVel.BlackJack.core.InterfaceManager;
import com.DortaVel.BlackJack.core.LevelManager;
import com.DortaVel.BlackJack.core.Player;
import com.DortaVel.BlackJack.core.PlayerInterface;
import com.DortaVel.BlackJack.core.Table;
import com.DortaVel.BlackJack.inputProcessor.GameInputProcessor;
import com.DortaVel.BlackJack.uicomponents.BetPopup;
import com.DortaVel.BlackJack.uicomponents.CardView;
import com.DortaVel.BlackJack.uicomponents.Chip;
import com.DortaVel.BlackJack.uicomponents.GameButton;
import com.DortaVel.BlackJack.uicomponents.LevelUp;
import com.DortaVel.BlackJack.uicomponents.PointsHolder;
import com.DortaVel.BlackJack.uicomponents.Situation;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import java.util.Calendar;
import java.util.Date;

public class GameScreen implements Screen, InterfaceManager {

	/**
	 * Y coordinate at which a chip sits centred in the middle chip holder. It is static, so it is
	 * shared by every class that reads it, and the constructor rewrites it for the current screen
	 * size.
	 */
	public static float holderCenterY = 0;

	/**
	 * Turns true once a bet has been taken from player 0. From then on render prints that player's
	 * bet text under the middle holder.
	 */
	private boolean betCompleted = false;
	/**
	 * Experience collected inside the current level. It is loaded from the save game, and
	 * addProgress carries the excess over when the level's limit is reached.
	 */
	private int progress = 0;

	/**
	 * Gates every diagnostic log call in this class. While it is false, those branches do nothing.
	 */
	private boolean debug = false;

	// ANIMATED BLACKJACK
	boolean isBlackJack = false;
	/**
	 * Scale of the blackjack banner. It rests at 0.86 and grows to 1.2 or 1.4 during the animation
	 * in render.
	 */
	float factor = 0.86f;
	/**
	 * Vertical offset added to the banner while it animates. It moves by 14 scaled pixels per 60
	 * fps frame, in the direction given by sign.
	 */
	float yAnim = 0f;
	/**
	 * Plus one when the banner belongs to the other player, minus one when it belongs to player 0.
	 * It selects the peak size, the direction of travel and whether fireworks start.
	 */
	int sign = 1;
	/**
	 * False while the banner grows, true while it holds and then shrinks back.
	 */
	boolean inverted = false;
	/**
	 * Seconds the banner has been held at its peak. The shrink starts after 1.5 seconds.
	 */
	float counter = 0f;

	// RESET COUNTER
	private int resetCounter = 0;

	/**
	 * Current player level, loaded from the save game. addProgress caps level-ups at 25.
	 */
	private int level = 1;

	/**
	 * Cleared together with resethandCounter in executeResetHand. No other shown code reads them.
	 */
	boolean resetHand = false;
	float resethandCounter = 0f;

	// ANIMATED BLACKJACK
	boolean toAnimateBJ = false;

	/**
	 * When true, render draws the help highlight at helpPosition. Every move handler and every
	 * hand reset clears it.
	 */
	boolean toShowHelp = false;
	Vector2 helpPosition = new Vector2();

	private BlackJack bJack;
	private SpriteBatch batch;

	/**
	 * Created in the constructor with this screen. show installs it as the active input processor.
	 */
	private InputProcessor iProcessor;

	private TextureAtlas pokerCards1;
	private TextureAtlas pokerCards2;

	private Preferences prefs;
	/**
	 * Casino rules picked from preferences. They decide the backgrounds, the deck count and
	 * whether split or double is allowed.
	 */
	public CasinoManager cManager;
	private TextureAtlas components;
	private TextureRegion chip_holder;
	private TextureRegion title;
	private Texture background;
	private TextureRegion helpTexture;
	private TextureRegion rules;
	private TextureRegion blackJack;

	/**
	 * Level-up animation. render draws it last, so it covers everything else.
	 */
	public LevelUp lUp;

	// S U O N I

	private boolean soundEnabled = false;
	/**
	 * The three settings flags are read once in the constructor. They default to false when no
	 * preference is stored.
	 */
	private boolean musicEnabled = false;
	private boolean vibrationEnabled = false;
	/**
	 * Stays null when BlackJack.soundLoaded is false. Every use checks for null first.
	 */
	private Music music;
	
	/**
	 * The sound effects are filled only when sounds are loaded; otherwise they stay null and the
	 * play methods skip them.
	 */
	public Sound blackjackSound;
	public Sound chipSound;
	public Sound coinsSound;
	public Sound winSound;
	public Sound cardSound;
	public Sound flipCardSound;
	public Sound levelUpSound;

	// I P E R L A T R E

	private Table table;

	/**
	 * The play buttons (double, hit, stand, split, info) and the betting buttons (bet, all in,
	 * deal) take turns on screen. startGame and resetGame swap the two groups.
	 */
	private GameButton doubleButton;
	private GameButton hitButton;
	private GameButton standButton;
	private GameButton splitButton;
	private GameButton infoButton;
	private GameButton betButton;
	private GameButton allInButton;
	private GameButton dealButton;

	/**
	 * bPopup holds the chip counters that resolveChipFromBet reads. situation shows money and
	 * level progress. fireworks plays when player 0 gets a blackjack.
	 */
	private BetPopup bPopup;
	private Situation situation;
	public ParticleEffect fireworks;

	public GameScreen(BlackJack bjack) {
		this.bJack = bjack;
		batch = new SpriteBatch();
		Gdx.input.setInputProcessor(iProcessor);
		iProcessor = new GameInputProcessor(this);
		pokerCards1 = this.bJack.getPokerCards1();
		pokerCards2 = this.bJack.getPokerCards2();

		// DAILY BONUS

		prefs = Gdx.app.getPreferences("bj_settings");
		// A missing value reads as 0, which lies many days in the past. So the first launch always
		// gets the bonus.
		long lastChecked = prefs.getLong("last_checked", 0L);
		Date dStart = new Date(lastChecked);
		Date dEnd = new Date(System.currentTimeMillis());

		if (daysBetween(dStart, dEnd) >= 1)
		{
			// Adds 1000 to the saved money at most once per calendar day. The timestamp is
			// restamped right after.
			bjack.getSaveGame().setMoney_value(bjack.getSaveGame().getMoney_value() + 1000);
			BlackJack.device.showPointsAdded(-1, "CONGRATULATIONS\nWe gave you extra $1000" +
					"to play for free", 0, 1200);
			// flush persists the new timestamp at once, so restarting the game the same day does
			// not grant the bonus again.
			prefs.putLong("last_checked", System.currentTimeMillis());
			prefs.flush();
		}


		// Level and progress come from the save game so that addProgress continues from where the
		// last session stopped.
		progress = bjack.getSaveGame().getLevel_state_value();
		level = bjack.getSaveGame().getLevel_value();

		// An unknown or missing casino id falls into the final else below, which uses the Las
		// Vegas title and the default background.
		cManager = new CasinoManager(prefs.getInteger("casino", CasinoManager.LAS_VEGAS));
		components = bjack.getHomeComponents();
		chip_holder = components.findRegion("chip_holder");

		// Get casino background and title
		if(cManager.getCasinoId() == CasinoManager.MACAO)
		{
			title = components.findRegion("macao");
			background = bjack.getGameBackgroundRed();
		}
		else if(cManager.getCasinoId() == CasinoManager.RENO)
		{
			title = components.findRegion("reno");
			background = bjack.getGameBackgroundBlue();
		}
		else if(cManager.getCasinoId() == CasinoManager.ATLANTIC_CITY){
			title = components.findRegion("atlantic_city");
			background = bjack.getGameBackground();
		}
		else if(cManager.getCasinoId() == CasinoManager.MONTE_CARLO)
		{
			title = components.findRegion("monte_carlo");
			background = bjack.getGameBackgroundBlue();
		}
		else
		{
			title = components.findRegion("las_vegas");
			background = bjack.getGameBackground();
		}

		// The background is stretched over the full screen in render. Linear filtering smooths
		// that scaling.
		background.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		// Get help textue
		helpTexture = components.findRegion("button_help");

		// Get Casino Rules

		if(cManager.getCasinoId() != CasinoManager.RENO)
			rules = components.findRegion("table_center");
		else
			rules = components.findRegion("table_center_reno");

		// Get BlackJack text
		blackJack = components.findRegion("blackjack");

		// Initialize LevelUp animation
		lUp = new LevelUp(bjack, components, level);

		// Get and prepare sounds
		musicEnabled = prefs.getBoolean("music", false);
		vibrationEnabled = prefs.getBoolean("vibration", false);
		soundEnabled = prefs.getBoolean("sound", false);

		// Without loaded sounds, music and every effect stay null, and all play methods and show
		// skip them.
		if(BlackJack.soundLoaded)
		{
			music = this.bJack.getGameOst();
			if(musicEnabled && music != null)
			{
				// Music plays at 0.4 volume when enabled.
				music.setLooping(true);
				music.setVolume(0.4f);
				music.play();
			}
			else if(music != null)
			{
				// When music is disabled, it is still set to loop, but at volume zero. A later
				// play call in show or resume therefore stays silent.
				music.setLooping(true);
				music.setVolume(0f);
			}

			blackjackSound = this.bJack.getBlackjackSound();
			chipSound = this.bJack.getChipSound();
			coinsSound = this.bJack.getCoinsSound();
			winSound = this.bJack.getWinSound();
			cardSound = this.bJack.getCardSound();
			flipCardSound = this.bJack.getFlipCardSound();
			levelUpSound = this.bJack.getLevelUpSound();
		}

		// Prepare the table (init players and bots, too)
		table = new Table(bjack, cManager.getNumOfDeck(), this, pokerCards1, pokerCards2, components);
		table.initTable(2,0);

		// U I   C O M P O N E N T S
		doubleButton = new GameButton(components.findRegion("button_orange"), components.findRegion("button_orange_p"), components.findRegion("button_orange_d"), components.findRegion("double"));
		hitButton = new GameButton(components.findRegion("button_red"), components.findRegion("button_red_p"), components.findRegion("button_orange_d"), components.findRegion("hit"));
		standButton = new GameButton(components.findRegion("button_green"), components.findRegion("button_green_p"), components.findRegion("button_orange_d"), components.findRegion("stand"));
		splitButton = new GameButton(components.findRegion("button_orange"), components.findRegion("button_orange_p"), components.findRegion("button_orange_d"), components.findRegion("split"));
		infoButton = new GameButton(components.findRegion("button_blue"), components.findRegion("button_blue_p"), components.findRegion("button_orange_d"), components.findRegion("help_icon"));
		// Split starts disabled. Only setSplit or the handlers below change it during a hand.
		splitButton.setDisabled(true);

		betButton = new GameButton(components.findRegion("button_orange"), components.findRegion("button_orange_p"), components.findRegion("button_orange_d"), components.findRegion("bet"));
		allInButton = new GameButton(components.findRegion("button_orange"), components.findRegion("button_orange_p"), components.findRegion("button_orange_d"), components.findRegion("all_in"));
		dealButton = new GameButton(components.findRegion("button_green"), components.findRegion("button_green_p"), components.findRegion("button_orange_d"), components.findRegion("deal"));

		// Gap used to spread the double, hit and stand buttons. For example, with a 1080-pixel
		// screen and 150-pixel buttons, offset is (1080 - 750) / 3 = 110. Double then starts at x
		// 75, hit at 335 and stand at 595.
		float offset = (Gdx.graphics.getWidth() - 5 * doubleButton.getWidth()) / 3;
		doubleButton.setPosition(doubleButton.getWidth()/2, Gdx.graphics.getHeight() * 0.12f);
		hitButton.setPosition(doubleButton.getWidth() * 1.5f + offset, Gdx.graphics.getHeight() * 0.095f);
		standButton.setPosition(doubleButton.getWidth() * 2.5f + offset * 2, Gdx.graphics.getHeight() * 0.095f);
		splitButton.setPosition(Gdx.graphics.getWidth() - splitButton.getWidth() * 1.5f, Gdx.graphics.getHeight() * 0.12f);
		allInButton.setPosition(doubleButton.getWidth() * 0.8f, Gdx.graphics.getHeight() * 0.115f);
		betButton.setPosition((Gdx.graphics.getWidth() - betButton.getWidth()) / 2, Gdx.graphics.getHeight() * 0.092f);
		dealButton.setPosition(Gdx.graphics.getWidth() - dealButton.getWidth() * 1.8f, Gdx.graphics.getHeight() * 0.115f);

		// Deal starts disabled. Nothing in this class enables it.
		dealButton.setDisabled(true);


		bPopup = new BetPopup(this, components.findRegion("bet_background"), components);
		// Centres the bet popup horizontally on the bet button and places it 2.2 button heights
		// above the button's bottom edge.
		bPopup.setPosition(betButton.getPosition().x + betButton.getWidth() / 2 - bPopup.getWidth() / 2, betButton.getPosition().y + betButton.getHeight() * 2.2f);

		situation = new Situation(this, components);
		// The info button sits near the left edge, directly below the situation bar at the top of
		// the screen.
		infoButton.setPosition(5 * BlackJack.scale, Gdx.graphics.getHeight() - situation.getHeight() - infoButton.getHeight());

		// Middle holder's y (0.26 of the screen height) plus half the height difference between
		// the holder and a chip, both scaled. This centres a chip vertically in the holder.
		holderCenterY = (Gdx.graphics.getHeight() * 0.26f) + (chip_holder.getRegionHeight() * BlackJack.imageScale - components.findRegion("chip_blue").getRegionHeight() * BlackJack.imageScale) / 2;


		if(debug)
			Gdx.app.log("GameScreen", "Table - cards: " + table.getDeck().cardsLeft() + " players " + table.getPlayers().size() + " in turn: " + table.getPlayerInTurn().getId());

		// Copies the shared effect so that this screen's emitter state is its own. allowCompletion
		// lets the effect end after its 800 ms duration instead of looping.
		fireworks = new ParticleEffect(bjack.getFireworksEffect());
		fireworks.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
		fireworks.allowCompletion();
		fireworks.setDuration(800);

	}


	@Override
	public void render(float delta) {

		// Classic OpenGL command
		Gdx.gl.glClearColor(1, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Drawing order is layering order. The background, title and rules come first, then the
		// chip holders and players, then the buttons, popup and status bar. The help highlight,
		// bet text, fireworks and blackjack banner follow, and the level-up overlay is drawn last,
		// on top.
		batch.begin();
		// DRAW BACKGROUND

		batch.draw(background, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		// DRAW TITLE

		batch.draw(title,(Gdx.graphics.getWidth() - title.getRegionWidth() * BlackJack.imageScale) / 2,
				Gdx.graphics.getHeight() * 0.48f + rules.getRegionHeight() * BlackJack.imageScale * 1.66f,
				title.getRegionWidth() * BlackJack.imageScale * 1.11f,
				title.getRegionHeight() * BlackJack.imageScale * 1.11f);

		// DRAW RULES

		batch.draw(rules, (Gdx.graphics.getWidth() - rules.getRegionWidth() * BlackJack.imageScale * 1.66f) / 2,
				Gdx.graphics.getHeight() * 0.46f, rules.getRegionWidth() * BlackJack.imageScale * 1.66f,
				rules.getRegionHeight() * BlackJack.imageScale * 1.66f);


		// DISEGNO LE FICHES

		batch.draw(chip_holder, (Gdx.graphics.getWidth() - chip_holder.getRegionWidth() * BlackJack.imageScale) / 2, Gdx.graphics.getHeight() * 0.26f, chip_holder.getRegionWidth() * BlackJack.imageScale, chip_holder.getRegionHeight() * BlackJack.imageScale);
		// Two more holders, one at each side, sit slightly higher (0.31 of the height) than the
		// middle one.
		batch.draw(chip_holder, chip_holder.getRegionWidth() * BlackJack.imageScale / 2, Gdx.graphics.getHeight() * 0.31f, chip_holder.getRegionWidth() * BlackJack.imageScale, chip_holder.getRegionHeight() * BlackJack.imageScale);
		batch.draw(chip_holder, Gdx.graphics.getWidth() - chip_holder.getRegionWidth() * BlackJack.imageScale * 1.5f, Gdx.graphics.getHeight() * 0.31f, chip_holder.getRegionWidth() * BlackJack.imageScale, chip_holder.getRegionHeight() * BlackJack.imageScale);

		// Disegno i giocatori

		for (int i = 0; i < table.getPlayers().size(); i++) {
			// Each player is updated before it is drawn, so its card and chip animations advance
			// by this frame's delta.
			table.getPlayers().get(i).update(delta);
			table.getPlayers().get(i).draw(batch);
		}

		// D R A W   U I   C O M P O N E N T S
		doubleButton.update(delta);
		doubleButton.draw(batch);
		hitButton.update(delta);
		hitButton.draw(batch);
		standButton.update(delta);
		standButton.draw(batch);
		splitButton.update(delta);
		splitButton.draw(batch);
		betButton.update(delta);
		betButton.draw(batch);
		allInButton.update(delta);
		allInButton.draw(batch);
		dealButton.update(delta);
		dealButton.draw(batch);
		bPopup.update(delta);
		bPopup.draw(batch);
		situation.update(delta);
		situation.draw(batch);
		infoButton.update(delta);
		infoButton.draw(batch);

		if(toShowHelp)
			batch.draw(helpTexture, helpPosition.x, helpPosition.y,
				helpTexture.getRegionWidth() * BlackJack.imageScale,
				helpTexture.getRegionHeight() * BlackJack.imageScale);


		// The text is measured with GlyphLayout to centre it horizontally. It is lowered by its
		// own height under the 0.27 line.
		if(betCompleted)
			BlackJack.game_font.draw(batch, table.getPlayers().get(0).getBetText()
					,(Gdx.graphics.getWidth() - new GlyphLayout(BlackJack.game_font, table.getPlayers().get(0).getBetText()).width) / 2
					,(0.27f * Gdx.graphics.getHeight()) - new GlyphLayout(BlackJack.game_font, table.getPlayers().get(0).getBetText()).height);


		// Fireworks update every frame. They show only between start in showBlackJack and the end
		// of their duration.
		fireworks.update(delta);
		fireworks.draw(batch);
		// BlackJack
		if(isBlackJack)
		batch.draw(blackJack, (Gdx.graphics.getWidth() - blackJack.getRegionWidth() * BlackJack.imageScale * 1.43f * factor) / 2,
								Gdx.graphics.getHeight() * 0.46f + rules.getRegionHeight() * BlackJack.imageScale * 1.66f - blackJack.getRegionHeight() * factor * BlackJack.imageScale * 1.43f * 0.76f + yAnim,
				blackJack.getRegionWidth() * BlackJack.imageScale * 1.43f * factor, blackJack.getRegionHeight() * BlackJack.imageScale * 1.43f * factor);


		// Steps are scaled by delta / 0.016, so speed matches 60 fps at any frame rate. For
		// example, at 30 fps (delta 0.033) each step is about twice as large. Growing from 0.86 to
		// 1.2 in 0.03 steps takes 12 frames at 60 fps. Growing to 1.4 in 0.05 steps takes 11
		// frames.
		if(toAnimateBJ)
		{
			if(!inverted)
			{
				if(sign == 1)
				{
					if(factor < 1.2f)
					{
						// Other player's blackjack: the banner grows to 1.2 and moves up.
						factor += 0.03f * delta / 0.016f;
						yAnim += sign * 14 * BlackJack.scale * delta / 0.016f;
				}
					else
					{
						factor = 1.2f;
						inverted = true;							
					}	
				}
				else
				{
					// Player 0's blackjack (sign -1): the banner grows to 1.4 and moves down,
					// because yAnim gains sign times the step.
					if(factor < 1.4f)
					{
						factor += 0.05f * delta / 0.016f;
						yAnim += sign * 14 * BlackJack.scale * delta / 0.016f;
					}
					else
					{
						factor = 1.4f;
						inverted = true;							
					}
				}
			}
			else
			{
				// Holds the banner at its peak size for 1.5 seconds before shrinking.
				if(counter < 1.5)
				{
					counter += delta;
				}
				else
				{
					if(sign == 1)
					{
						if(factor > 0.86f)
						{
							factor -= 0.03f * delta / 0.016f;
							yAnim -= sign * 14 * BlackJack.scale * delta / 0.016f;
						}
						else
						{
							// Back at rest size, so every flag and the counter are reset.
							// table.blackJackFinished then lets the table continue the round.
							// Until this point the banner keeps the flow waiting.
							factor = 0.86f;
							toAnimateBJ = false;
							isBlackJack = false;
							inverted = false;
							table.blackJackFinished();
							counter = 0;
							fireworks.allowCompletion();
						}
					}
					else 
					{
						if(factor > 0.86f)
						{
							factor -= 0.05f * delta / 0.016f;
							yAnim -= sign * 14 * BlackJack.scale * delta / 0.016f;
						}
						else
						{
							factor = 0.86f;
							toAnimateBJ = false;
							isBlackJack = false;
							table.blackJackFinished();
							inverted = false;
							counter = 0;
							fireworks.allowCompletion();
						}
					}
				}
			}
		}

		// The level-up overlay is drawn last, so it covers the table and the buttons.
		lUp.update(delta);
		lUp.draw(batch);
		batch.end();
	}

	@Override
	public void resize(int width, int height) {
	}

	/**
	 * Catching the back key lets the input processor handle it. The betting buttons animate in,
	 * and music restarts when present, at volume zero if disabled in settings.
	 */
	@Override
	public void show() {
		// Needed to let the back button work on Android when pressed
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setInputProcessor(iProcessor);
		betButton.appear();
		allInButton.appear();
		dealButton.appear();
		if(music != null && BlackJack.soundLoaded)
			music.play();

	}

	/**
	 * Counts calendar days, not 24-hour spans. Both dates are cut to local midnight, then the
	 * start is stepped a day at a time until it is no longer before the end. For example, a start
	 * at 23:00 and an end at 01:00 the next day give 1. A start on or after the end gives 0.
	 */
	public static long daysBetween(Date startDate, Date endDate) {       
		Calendar sDate = getDatePart(startDate);
		Calendar eDate = getDatePart(endDate);

		long daysBetween = 0;
		// Stepping through the calendar counts each day once, even across days of unusual length.
		while (sDate.before(eDate)) {
			sDate.add(Calendar.DAY_OF_MONTH, 1);
			daysBetween++;
		}
		return daysBetween;
	}

	/**
	 * Returns a new Calendar in the default time zone, set to the given date's midnight. The
	 * caller can move it without touching the date.
	 */
	public static Calendar getDatePart(Date date){
		Calendar cal = Calendar.getInstance();       // get calendar instance
		cal.setTime(date);                           // set cal to date
		cal.set(Calendar.HOUR_OF_DAY, 0);            // set hour to midnight
		cal.set(Calendar.MINUTE, 0);                 // set minute in hour
		cal.set(Calendar.SECOND, 0);                 // set second in minute
		cal.set(Calendar.MILLISECOND, 0);            // set millisecond in second

		return cal;                                  // return the date part
	}

	/**
	 * Hiding ends this screen: music pauses and dispose runs. The sprite batch is gone afterwards,
	 * so this instance is not rendered again.
	 */
	@Override
	public void hide() {
		if(debug)
			Gdx.app.log("GameScreen", "Chiamato hide");
		// The exception is caught and printed, so a music failure here does not stop dispose
		// below.
		try {
			music.pause();
		} catch (Exception e) {
			e.printStackTrace();
		}
		dispose();
	}

	/**
	 * pause stops the music and resume plays it again. Both are skipped when there is no music or
	 * sounds are not loaded.
	 */
	@Override
	public void pause() {
		if(music != null &&  BlackJack.soundLoaded)
			music.stop();		
	}

	@Override
	public void resume() {
		if(music != null && BlackJack.soundLoaded)
			music.play();		
	}

	/**
	 * Submits the won-money score, saves player 0's current money, stamps the save time and frees
	 * the sprite batch. It needs the table to exist.
	 */
	@Override
	public void dispose() {
		if(debug)
			Gdx.app.log("GameScreen", "Submitto lo score " + getTable().getPlayers().get(0).getMoney());

		/**
		 * Invio soldi vinti e salvo i soldi attuali
		 */
		BlackJack.multiplayer.submitScore(bJack.getSaveGame().getMoney_won_value());
		// Player 0's current money becomes the saved money. The daily bonus added earlier to the
		// save game is kept only if player 0 received it through the table.
		bJack.getSaveGame().setMoney_value(table.getPlayers().get(0).getMoney());

		bJack.getSaveGame().setDate(System.currentTimeMillis());	
		batch.dispose();
	}

	/**
	 * The InterfaceManager getter through which the table reads the casino rules.
	 */
	@Override
	public CasinoManager getCasinoManager() {
		return cManager;
	}

	/**
	 * Cambio schermata
	 */
	public void goToHome() {

		// resetCounter wraps at 25 in resetGame. So leaving after more than 8 hands since the last
		// wrap shows an interstitial before going home.
		if(resetCounter > 8)
		{
			BlackJack.ads.showInterstitial();
		}

		bJack.changeScreen(this, BlackJack.HOME_SCREEN);
	}

	/**
	 * Metodi di dare la carta coperta e scoperta implementano
	 * una interfaccia che permette di eseguire le giuste azioni
	 * una volta che l'animazione della carta è conclusa.
	 */
	// Flow di spegazione al giocatore in turno di una certa carta
	// COVERED
	@Override
	public void giveCoveredCard(int p, CardView c, InterfaceListener iListener)
	{
		// Card x is the first-card offset, a third of the free width, plus 0.3 card widths per
		// card already in hand, so cards overlap by 70 percent. For example, with a 1080-pixel
		// screen and 100-pixel cards, the first card goes to 326.7 and the third to 386.7. Player
		// 0's row sits just below centre and the other row 1.5 card heights above it.
		if(debug)
			Gdx.app.log("GameScreen", "giveCoveredCard p: " + p + " c: " + c);
		if(table.getPlayers().get(p).isHuman())
		{
			if(debug)
				Gdx.app.log("GameScreen", "give 1");
			c.setVisible(true);
			c.setState(CardView.BACK);
			float firstCardX = (Gdx.graphics.getWidth() - c.getWidth()) / 3;
			c.moveTo(table.getPlayers().get(p).getTotalCardsInHand() * c.getWidth() * 0.3f + firstCardX, 0.96f * (Gdx.graphics.getHeight() - c.getHeight()) / 2, iListener);

		}
		else
		{
			if(debug)
				Gdx.app.log("GameScreen", "give 2");
			c.setVisible(true);
			c.setState(CardView.BACK);
			float firstCardX = (Gdx.graphics.getWidth() - c.getWidth()) / 3;
			c.moveTo(table.getPlayers().get(p).getTotalCardsInHand() * c.getWidth() * 0.3f + firstCardX, (Gdx.graphics.getHeight() - c.getHeight()) / 2 + c.getHeight() * 1.5f, iListener);

		}

		// The deal sound plays when the move starts. The listener is called by the card when its
		// move completes.
		playCardSound();

	}

	// UNCOVERED
	@Override
	public void giveUncoveredCard(int p, CardView c, InterfaceListener iListener)
	{
		if(debug)
			Gdx.app.log("GameScreen", "giveUncoveredCard p: " + p + " c: " + c);
		if(table.getPlayers().get(p).isHuman())
		{
			if(debug)
				Gdx.app.log("GameScreen", "give 3");
			// During a split, the card goes to the x of the hand currently being played rather
			// than to the overlapped row.
			if(!table.getPlayers().get(p).isSplit())
			{
				if(debug)
					Gdx.app.log("GameScreen", "give 4");
				c.setVisible(true);
				c.setState(CardView.FRONT);
				float firstCardX = (Gdx.graphics.getWidth() - c.getWidth()) / 3;
				c.moveTo(table.getPlayers().get(p).getTotalCardsInHand() * c.getWidth() * 0.3f + firstCardX, 0.96f * (Gdx.graphics.getHeight() - c.getHeight()) / 2, iListener);
			}
			else
			{
				if(debug)
					Gdx.app.log("GameScreen", "give 5");
				c.setVisible(true);
				c.setState(CardView.FRONT);
				c.moveTo(table.getPlayers().get(p).getCurrentSplitX(), 0.96f * (Gdx.graphics.getHeight() - c.getHeight()) / 2, iListener);
			}
		}
		else
		{
			if(debug)
				Gdx.app.log("GameScreen", "give 6");
			c.setVisible(true);
			c.setState(CardView.FRONT);
			float firstCardX = (Gdx.graphics.getWidth() - c.getWidth()) / 3;
			c.moveTo(table.getPlayers().get(p).getTotalCardsInHand() * c.getWidth() * 0.3f + firstCardX, (Gdx.graphics.getHeight() - c.getHeight()) / 2 + c.getHeight() * 1.5f, iListener);

		}

		playCardSound();
	}

	// Rivelo la carta coperta
	@Override
	public void flipCards(int p, InterfaceListener iListener)
	{
		// flip the hidden card when on turn
		playFlipCardSound();
		// The first extra card is the one dealt face down. Flipping it reports back through the
		// listener.
		table.getPlayers().get(p).getExtraCards().get(0).flip(iListener);
	}

	/**
	 * The table holds every player. Index 0 and index 1 are used directly all through this class.
	 */
	public Table getTable()
	{
		return this.table;
	}

	public GameButton getDoubleButton() {
		return doubleButton;
	}

	/**
	 * These setters only replace the field. render draws whatever button the field holds on the
	 * next frame, at that button's own position.
	 */
	public void setDoubleButton(GameButton doubleButton) {
		this.doubleButton = doubleButton;
	}

	public GameButton getHitButton() {
		return hitButton;
	}

	public void setHitButton(GameButton hitButton) {
		this.hitButton = hitButton;
	}

	public GameButton getStandButton() {
		return standButton;
	}

	public GameButton getInfoButton() {
		return infoButton;
	}

	public void setInfoButton(GameButton infoButton) {
		this.infoButton = infoButton;
	}

	public void setStandButton(GameButton standButton) {
		this.standButton = standButton;
	}

	public GameButton getSplitButton() {
		return splitButton;
	}

	public void setSplitButton(GameButton splitButton) {
		this.splitButton = splitButton;
	}

	public GameButton getBetButton() {
		return betButton;
	}

	public void setBetButton(GameButton betButton) {
		this.betButton = betButton;
	}

	public GameButton getAllInButton() {
		return allInButton;
	}

	public void setAllInButton(GameButton allInButton) {
		this.allInButton = allInButton;
	}

	public GameButton getDealButton() {
		return dealButton;
	}

	public void setDealButton(GameButton dealButton) {
		this.dealButton = dealButton;
	}

	/**
	 * Starts a round from the betting state. The betting buttons animate out, and only the all-in
	 * button's completion triggers the next step. isAllin is final so the callback can read it.
	 */
	public void startGame(final boolean isAllin)
	{
		if(debug)
			Gdx.app.log("GameScreen", "StartGame tocall: " + isAllin);
		betButton.disappear();
		dealButton.disappear();
		allInButton.disappear(new GameButton.GameButtonInterface() {

			@Override
			public void disappearCompleted() {
				// Double and split start disabled. Hit and stand are enabled, and the table may
				// re-enable the others through setDouble and setSplit.
				getDoubleButton().setDisabled(true);
				getSplitButton().setDisabled(true);
				getHitButton().setDisabled(false);
				getStandButton().setDisabled(false);
				standButton.appear();
				splitButton.appear();
				hitButton.appear();
				doubleButton.appear();
				infoButton.appear();
				// The hand is reset only after the play buttons are shown. The bet is taken inside
				// that reset's callback.
				executeResetHand(isAllin);
			}

			@Override
			public void appearCompleted() {
			}
		});


	}

	/**
	 * Swaps the play buttons back for the betting buttons. The betting ones appear only when the
	 * double button has finished disappearing.
	 */
	@Override
	public void resetGame() {
		if(debug)
			Gdx.app.log("GameScreen", "resetGame");
		standButton.disappear();
		splitButton.disappear();
		hitButton.disappear();
		infoButton.disappear();
		doubleButton.disappear(new GameButton.GameButtonInterface() {

			@Override
			public void disappearCompleted() {
				betButton.appear();
				dealButton.appear();
				allInButton.appear();
			}

			@Override
			public void appearCompleted() {
			}
		});

		/**
		 * Un contatore per ogni mano: ogni 25 mani
		 * mostro un interstitial
		 */
		resetCounter ++;
		// The interstitial is loaded on hand 3 of each 25-hand cycle and shown on hand 25, when
		// the counter returns to 0.
		if(resetCounter == 25)
		{
			resetCounter = 0;
			BlackJack.ads.showInterstitial();
		}
		else if (resetCounter == 3)
		{
			BlackJack.ads.loadInterstitial();
		}
	}

	/**
	 * Takes player 0's bet, moves chips matching it into the pot and refreshes the money shown. An
	 * all-in also offers a share that can earn a bonus.
	 */
	public void removePuntataFromPlayer(boolean isAllin) {
		if(debug)
			Gdx.app.log("GameScreen", "removePuntataFromPlayer isAllin: " + isAllin);
		if(isAllin)
		{
			// All in bets everything player 0 has. The popup is then set to one blue, one red and
			// one green chip with three touched, so resolveChipFromBet picks a three-chip stack.
			// With only those three counters above zero, the picks are 2, 2 and 1.
			table.getPlayers().get(0).bet(table.getPlayers().get(0).getMoney());

			bPopup.setBlueCounter(1);
			bPopup.setGreenCounter(1);
			bPopup.setRedCounter(1);
			bPopup.setNumChipTouched(3);

			bJack.getSaveGame().addN_allin_value(1);

			// Pays 50 per network reached, added to player 0 and shown at once.
			DeviceInterface.ShareListener sListener = new DeviceInterface.ShareListener() {

				@Override
				public void shareCompleted(int result, int numShared) {
					// A share that reached no network earns nothing and is not celebrated.
					if(result != 0)
						return;

					getTable().getPlayers().get(0).addMoney(numShared * 50);
					situation.updateMoney(table.getPlayers().get(0).getMoney());

					BlackJack.device.showPointsAdded(numShared * 50, "CONGRATULATIONS!\nYou've earned ", 0, 1200);
					playCoinsSound();
				}
			};

			// -1 means no network selected
			int[] networks = {-1, -1, -1};

			// Each enabled sharing preference writes its fixed code into its own slot. Slots left
			// at -1 are not shared to.
			if(bJack.getSocialPrefs().getBoolean("ai_fb", false))
				networks[0] = 0;
			if(bJack.getSocialPrefs().getBoolean("ai_gp", false))
				networks[1] = 2;
			if(bJack.getSocialPrefs().getBoolean("ai_tw", false))
				networks[2] = 1;

			BlackJack.device.shareAllin(sListener, networks);

		}
		else table.getPlayers().get(0).bet(bPopup.getPuntata());
		// Arguments are evaluated left to right, so position 3 is resolved before 2, and 2 before
		// 1. Position 2 can change a popup counter.
		table.getPlayers().get(0).moveFiche(resolveChipFromBet(3), resolveChipFromBet(2),resolveChipFromBet(1));
		
		if(debug)
			Gdx.app.log("GameScreen", "Risposte " + resolveChipFromBet(3) + " " + resolveChipFromBet(2) + " " + resolveChipFromBet(1));

		situation.updateMoney(table.getPlayers().get(0).getMoney());

		// From now on render prints the bet under the middle holder.
		betCompleted = true;
	}

	/**
	 * All in follows the same path as a normal start, with the flag set.
	 */
	public void doAllin()
	{
		startGame(true);	
	}

	public BetPopup getBetPopup() {
		return bPopup;
	}

	public Situation getSituation() {
		return situation;
	}

	/**
	 * Acts only when it is player 0's turn and that player is enabled. After asking for a card,
	 * double and split stay off unless the table turns them back on.
	 */
	public void hitButton()
	{
		toShowHelp= false;
		if(table.getPlayerInTurn().getId() == 0)
			if(table.getPlayerInTurn().isEnabled())
			{
				// ASK_CARD goes through the table, which deals and calls giveUncoveredCard.
				table.moveDone(PlayerInterface.ASK_CARD);
				getDoubleButton().setDisabled(true);
				getSplitButton().setDisabled(true);
			}
	}

	/**
	 * Stand without a split ends the turn with STAND. On a split, stand on the left hand switches
	 * to the right hand. Stand on the right hand ends the turn with STAND_SPLIT.
	 */
	public void standButton()
	{
		toShowHelp= false;
		if(table.getPlayerInTurn().getId() == 0)
			if(table.getPlayerInTurn().isEnabled())
			{
				// No split
				if(!table.getPlayerInTurn().isSplit())
				{
					table.moveDone(PlayerInterface.STAND);
					getDoubleButton().setDisabled(true);
					getSplitButton().setDisabled(true);
					getHitButton().setDisabled(true);
					getStandButton().setDisabled(true);
				}
				// Split
				else
				{
					if(debug)
						Gdx.app.log("GameScreen", "PLAYER IS SPLIT");
					if(table.getPlayerInTurn().hasSplitLeft()) // Left player
					{
						// Stand on the left hand is ignored until that hand has more than one
						// extra card.
						if(table.getPlayerInTurn().getExtraCards().size() > 1)
						{
							if(debug)
								Gdx.app.log("GameScreen", "HasSplitleft");
							// Switches play to the right hand. doMove lets that player's interface
							// continue the turn.
							table.getPlayerInTurn().changeSplit();
							table.getPlayerInTurn().getPlayerInterface().doMove();
						}
					}
					else // Right player
					{
						// Stand on the right hand is ignored until the extra cards outnumber the
						// split's card count.
						if(table.getPlayerInTurn().getExtraCards().size() > table.getPlayerInTurn().getCardOfSplit())
						{
							table.moveDone(PlayerInterface.STAND_SPLIT);
							getDoubleButton().setDisabled(true);
							getSplitButton().setDisabled(true);
							getHitButton().setDisabled(true);
							getStandButton().setDisabled(true);
						}
					}
				}
			}
	}

	/**
	 * Money of player 0, read live from the table rather than from the save game.
	 */
	public long getMyMoney()
	{
		return table.getPlayers().get(0).getMoney();
	}

	public int getMyLevel()
	{
		return level;
	}

	/**
	 * Progress and level change only in addProgress and its level-up callback.
	 */
	public int getMyLevelProgress()
	{
		return progress;
	}

	/**
	 * Progress needed to finish the current level.
	 */
	public int getLevelTop()
	{
		return LevelManager.getLimit(level);
	}

	/**
	 * Serve a notificare la vittoria, i parametri possono
	 * assumere valore -1,0,1
	 */
	@Override
	public void notifyVictory(int won) {
		// The table is told only from each animation's end callback, so it waits until the chips
		// have moved. Player 0 wins with 1, loses with -1, and any other value is a push.
		if(debug)
			Gdx.app.log("GameScreen", "Notify victory: " + won);
		// I WON
		if(won == 1)
		{
			playWinSound();
			table.getPlayers().get(0).getpHolder().setState(PointsHolder.POINTS_WIN);
			table.getPlayers().get(1).getpHolder().setState(PointsHolder.POINTS_LOSE);
			// The dealer moves chips of the same three ids as player 0's stack. The callback runs
			// when that move ends.
			table.getPlayers().get(1).moveDealerFiche(	table.getPlayers().get(0).getChip3id(),
					table.getPlayers().get(0).getChip2id(),
					table.getPlayers().get(0).getChip1id(),
					new Player.PlayerAnimationInterface() {

						@Override
						public void onChipMoveEnded() {
							// Pays twice the bet, or 2.5 times rounded for a blackjack. For
							// example, a bet of 100 pays 200, while a blackjack on a bet of 15
							// pays round(37.5) = 38.
							if(debug)
								Gdx.app.log("GameScreen", "Aggiungo i soldi al player " + table.getPlayers().get(0).getBet());

							// Se ho il blackjack mi vengono dati 2.5X
							if(table.getPlayers().get(0).hasBlackJack())
								table.getPlayers().get(0).addMoney(Math.round(table.getPlayers().get(0).getBet() * 2.5f));
							else
								table.getPlayers().get(0).addMoney(2 * table.getPlayers().get(0).getBet());
							situation.updateMoney(table.getPlayers().get(0).getMoney());
							// CHECK CHE ALL DEALING HA FINITO
							table.victoryNotified();
						}
					}, 0);

			// Player 0's stack returns at the same time, with no listener, so the payout waits
			// only on the dealer's move.
			table.getPlayers().get(0).moveFichesBackToPlayer(null, 0, true);
		}
		else if(won == -1)
		{
			table.getPlayers().get(1).getpHolder().setState(PointsHolder.POINTS_WIN);
			table.getPlayers().get(0).getpHolder().setState(PointsHolder.POINTS_LOSE);
			// A loss adds no money. The chips just leave, and the table is told when they are
			// gone.
			table.getPlayers().get(0).loseFiche(new Player.PlayerAnimationInterface() {

				@Override
				public void onChipMoveEnded() {
					if(debug)
						Gdx.app.log("GameScreen", "Ho perso i soldi " + table.getPlayers().get(0).getBet());
					// CHECK CHE ALL DEALING HA FINITO
					table.victoryNotified();
				}
			}, 0);
		}
		else
		{
			table.getPlayers().get(0).getpHolder().setState(PointsHolder.POINTS_WIN);
			table.getPlayers().get(1).getpHolder().setState(PointsHolder.POINTS_WIN);
			// A push returns the bet once, after the chips are back.
			table.getPlayers().get(0).moveFichesBackToPlayer(new Chip.ChipListener() {

				@Override
				public void onChipMoved() {
					if(debug)
						Gdx.app.log("GameScreen", "Ho pareggiato " + table.getPlayers().get(0).getBet());
					table.getPlayers().get(0).addMoney(table.getPlayers().get(0).getBet());
					situation.updateMoney(table.getPlayers().get(0).getMoney());
					// CHECK CHE ALL DEALING HA FINITO
					table.victoryNotified();
				}
			}, 0, true);
		}
	}

	/**
	 * Counts settled split hands for the whole life of the screen. Every even count means both
	 * hands of one split round are done. For example, settles 1 and 2 end the first round, and 3
	 * and 4 the next.
	 */
	private int splitHandsSettled = 0;

	/**
	 * Called once per split hand. getBet() here covers both hands, so each hand settles on half of
	 * it. The table is told when the second of the two hands has settled, whichever that is.
	 */
	@Override
	public void notifyVictorySplit(int won, final int split) {
		if(debug)
			Gdx.app.log("GameScreen", "Hai vinto: " + won +  " split " + split);
		// I WON
		if(won == 1)
		{
			// A winning split hand plays the coins sound instead of the win sound. Only that
			// hand's points holder is marked.
			playCoinsSound();
			table.getPlayers().get(0).getSplitPointsHolder(split).setState(PointsHolder.POINTS_WIN);
			table.getPlayers().get(1).getpHolder().setState(PointsHolder.POINTS_LOSE);

			table.getPlayers().get(1).moveDealerFiche(	table.getPlayers().get(0).getChip3id(),
					table.getPlayers().get(0).getChip2id(),
					table.getPlayers().get(0).getChip1id(),
					new Player.PlayerAnimationInterface() {

						@Override
						public void onChipMoveEnded() {
							// With a bet of 200 covering both hands, a winning hand adds 200
							// (twice its own 100), and a blackjack adds round(100 * 2.5) = 250.
							if(debug)
								Gdx.app.log("GameScreen", "Aggiungo i soldi al player " + table.getPlayers().get(0).getBet());
							// Se ho il blackjack mi vengono dati 2.5X
							if(table.getPlayers().get(0).hasBlackJack())
								table.getPlayers().get(0).addMoney(Math.round((table.getPlayers().get(0).getBet() / 2) * 2.5f));
							else
								table.getPlayers().get(0).addMoney(table.getPlayers().get(0).getBet());
							situation.updateMoney(table.getPlayers().get(0).getMoney());
							// CHECK CHE ALL DEALING HA FINITO
							if(++splitHandsSettled % 2 == 0)
								table.victoryNotified();
						}
					}, split);

			// The hand's own chips return at the same time, with no listener. The payout waits
			// only on the dealer's move.
			table.getPlayers().get(0).moveFichesBackToPlayer(null, split, true);


		}
		else if(won == -1)
		{
			table.getPlayers().get(1).getpHolder().setState(PointsHolder.POINTS_WIN);
			table.getPlayers().get(0).getSplitPointsHolder(split).setState(PointsHolder.POINTS_LOSE);
			// A lost split hand adds nothing. It still counts towards the pair of settles.
			table.getPlayers().get(0).loseFiche(new Player.PlayerAnimationInterface() {

				@Override
				public void onChipMoveEnded() {
					// The second hand to settle ends the round.
					if(++splitHandsSettled % 2 == 0)
						table.victoryNotified();
				}
			}, split);
		}
		else
		{
			table.getPlayers().get(0).getSplitPointsHolder(split).setState(PointsHolder.POINTS_WIN);
			table.getPlayers().get(1).getpHolder().setState(PointsHolder.POINTS_WIN);

			// A pushed split hand returns half the bet, rounded. For example, a bet of 200 returns
			// 100.
			table.getPlayers().get(0).moveFichesBackToPlayer(new Chip.ChipListener() {

				@Override
				public void onChipMoved() {
					table.getPlayers().get(0).addMoney(Math.round((table.getPlayers().get(0).getBet() / 2f )));
					situation.updateMoney(table.getPlayers().get(0).getMoney());
					// CHECK CHE ALL DEALING HA FINITO
					if(++splitHandsSettled % 2 == 0)
						table.victoryNotified();
				}
			}, split, true);
		}
	}

	/**
	 * The InterfaceManager entry for ending a hand. It only brings the betting buttons back.
	 */
	@Override
	public void resetHand()
	{
		if(debug)
			Gdx.app.log("GameScreen", "resetHand");
		resetGame();
	}

	/**
	 * Clears the old hand before a new bet is taken. Player 0's reset runs asynchronously, and its
	 * callback then resets the popup, tells the table, and takes the bet.
	 */
	public void executeResetHand(final boolean isAllin)
	{
		if(debug)
			Gdx.app.log("GameScreen", "executeResetHand tocall: " + isAllin);
		resetHand = false;
		resethandCounter = 0f;
		// The bet is taken inside this callback, so it never lands on a hand that is still being
		// cleared.
		table.getPlayers().get(0).resetHand(new Player.ResetHandListener() {

			@Override
			public void handResetted() {
				bPopup.resetBetPopup();
				table.handResetted();
				removePuntataFromPlayer(isAllin);
			}
		});

		// The dealer's hand resets without a listener. Nothing waits for it.
		table.getPlayers().get(1).resetHand(null);
		// Stops any banner or help highlight left over from the previous hand.
		isBlackJack = false;
		toAnimateBJ = false;
		toShowHelp = false;
	}

	/**
	 * Only controls whether render draws the banner. The animation itself needs toAnimateBJ.
	 */
	public void setBlackJack(boolean bj)
	{
		isBlackJack = bj;
	}

	public boolean isBlackJack()
	{
		return isBlackJack;
	}

	/**
	 * Freezes the four play buttons. It then chooses the banner direction by who has the blackjack
	 * and starts the animation unless one is running. The sound plays on every call, and a call
	 * during a running animation still changes sign, which the animation then follows.
	 */
	@Override
	public void showBlackJack(int player) {
		getDoubleButton().setDisabled(true);
		getSplitButton().setDisabled(true);
		getHitButton().setDisabled(true);
		getStandButton().setDisabled(true);
		if(player == 0)
		{
			sign = -1;
		}
		else sign = 1;
		playBlackJackSound();
		if(!toAnimateBJ)
		{
			toAnimateBJ = true;
			isBlackJack = true;
			if(sign == -1)
				fireworks.start();
		}
	}

	/**
	 * NUMERI!
	 * 0 è il blu
	 * 1 è il rosso
	 * 2 è il verde
	 * 3 è il viola
	 * 4 è il giallo
	 * 5 è il rosa
	 */
	public int resolveChipFromBet(int num)
	{
		// Maps the popup counters to chip ids: blue 0, red 1, green 2, purple 3, yellow 4 and pink
		// 5. num is the position asked for in a stack of up to three. A combination not covered
		// returns -1, such as num 3 with fewer than three chips touched, or every counter at zero.
		if(debug)
			Gdx.app.log("GameScreen", "numChipTouched " + bPopup.getNumChipTouched());
		// With three or more chips touched, positions 3 and 2 take the highest colour present.
		// Position 1 takes the next lower colour present, or the highest again when no lower one
		// exists. For example, pink 2 and blue 1 give 5, 5 and 0.
		if(bPopup.getNumChipTouched() >= 3)
		{
			if(num == 3)
			{
				if(debug)
					Gdx.app.log("GameScreen", "num = 3");
				if(bPopup.getPinkCounter() > 0)
					return 5;
				if(bPopup.getYellowCounter() > 0)
					return 4;
				if(bPopup.getPurpleCounter() > 0)
					return 3;
				if(bPopup.getGreenCounter() > 0)
					return 2;
				if(bPopup.getRedCounter() > 0)
					return 1;
				if(bPopup.getBlueCounter() > 0)
					return 0;	

			}
			else if(num == 2)
			{
				// Besides returning the highest colour, this branch sets that colour's counter to
				// 1. The counter stays above zero, so position 1 still finds it.
				if(debug)
					Gdx.app.log("GameScreen", "num = 2");
				// Quindi la seconda fiche
				if(bPopup.getPinkCounter() > 0)
				{
					bPopup.setPinkCounter(1);
					return 5;
				}
				if(bPopup.getYellowCounter() > 0)
				{
					bPopup.setYellowCounter(1);
					return 4;
				}
				if(bPopup.getPurpleCounter() > 0)
				{
					bPopup.setPurpleCounter(1);
					return 3;
				}
				if(bPopup.getGreenCounter() > 0)
				{
					bPopup.setGreenCounter(1);
					return 2;
				}
				if(bPopup.getRedCounter() > 0)
				{
					bPopup.setRedCounter(1);
					return 1;
				}
				if(bPopup.getBlueCounter() > 0)
				{
					bPopup.setBlueCounter(1);
					return 0;
				}
			}
			else // se mi chiedono la prima di tre
			{
				// The branches run from pink down to red. Each returns the highest colour below
				// the one found, or that colour itself when none lies below. If only blue is
				// present, 0 is returned.
				if(debug)
					Gdx.app.log("GameScreen", "num = 1");
				// rosa
				if(bPopup.getPinkCounter() > 0)
				{
					if(debug)
						Gdx.app.log("GameScreen", "pinkCounter");
					// c'è il giallo?
					if(bPopup.getYellowCounter() > 0)
					{
						return 4;
					}
					if(bPopup.getPurpleCounter() > 0)
					{
						return 3;
					}
					if(bPopup.getGreenCounter() > 0)
					{
						return 2;
					}
					if(bPopup.getRedCounter() > 0)
					{
						return 1;
					}
					if(bPopup.getBlueCounter() > 0)
					{
						return 0;
					}
					return 5;
				}
				// giallo
				if(bPopup.getYellowCounter() > 0)
				{
					if(debug)
						Gdx.app.log("GameScreen", "yellowCounter");
					if(bPopup.getPurpleCounter() > 0)
					{
						return 3;
					}
					if(bPopup.getGreenCounter() > 0)
					{
						return 2;
					}
					if(bPopup.getRedCounter() > 0)
					{
						return 1;
					}
					if(bPopup.getBlueCounter() > 0)
					{
						return 0;
					}
					return 4;
				}
				// viola
				if(bPopup.getPurpleCounter() > 0)
				{
					if(debug)
						Gdx.app.log("GameScreen", "purpleCounter");
					if(bPopup.getGreenCounter() > 0)
					{
						return 2;
					}
					if(bPopup.getRedCounter() > 0)
					{
						return 1;
					}
					if(bPopup.getBlueCounter() > 0)
					{
						return 0;
					}
					return 3;
				}
				// verde
				if(bPopup.getGreenCounter() > 0)
				{
					if(debug)
						Gdx.app.log("GameScreen", "greenCounter");
					if(bPopup.getRedCounter() > 0)
					{
						return 1;
					}
					if(bPopup.getBlueCounter() > 0)
					{
						return 0;
					}
					return 2;
				}
				if(bPopup.getRedCounter() > 0)
				{
					if(debug)
						Gdx.app.log("GameScreen", "redCounter");
					if(bPopup.getBlueCounter() > 0)
					{
						return 0;
					}
					return 1;
				}
				return 0;
			}

		}
		else if(bPopup.getNumChipTouched() >= 2)
		{
			// With two chips touched, position 2 takes the highest colour present and position 1
			// the next lower one, or the same colour again. For example, red 1 and green 1 give 2
			// and 1.
			if(num == 2)
			{
				if(debug)
					Gdx.app.log("GameScreen", "num = 2");
				if(bPopup.getPinkCounter() > 0)
					return 5;
				if(bPopup.getYellowCounter() > 0)
					return 4;
				if(bPopup.getPurpleCounter() > 0)
					return 3;
				if(bPopup.getGreenCounter() > 0)
					return 2;
				if(bPopup.getRedCounter() > 0)
					return 1;
				if(bPopup.getBlueCounter() > 0)
					return 0;	

			}
			else if(num == 1)
			{


				// Same selection as position 1 of the three-chip case, without the logging inside
				// each colour.
				if(debug)
					Gdx.app.log("GameScreen", "num = 1");
				// rosa
				if(bPopup.getPinkCounter() > 0)
				{
					// c'è il giallo?
					if(bPopup.getYellowCounter() > 0)
					{
						return 4;
					}
					if(bPopup.getPurpleCounter() > 0)
					{
						return 3;
					}
					if(bPopup.getGreenCounter() > 0)
					{
						return 2;
					}
					if(bPopup.getRedCounter() > 0)
					{
						return 1;
					}
					if(bPopup.getBlueCounter() > 0)
					{
						return 0;
					}
					return 5;
				}
				// giallo
				if(bPopup.getYellowCounter() > 0)
				{
					if(bPopup.getPurpleCounter() > 0)
					{
						return 3;
					}
					if(bPopup.getGreenCounter() > 0)
					{
						return 2;
					}
					if(bPopup.getRedCounter() > 0)
					{
						return 1;
					}
					if(bPopup.getBlueCounter() > 0)
					{
						return 0;
					}
					return 4;
				}
				// viola
				if(bPopup.getPurpleCounter() > 0)
				{
					if(bPopup.getGreenCounter() > 0)
					{
						return 2;
					}
					if(bPopup.getRedCounter() > 0)
					{
						return 1;
					}
					if(bPopup.getBlueCounter() > 0)
					{
						return 0;
					}
					return 3;
				}
				// verde
				if(bPopup.getGreenCounter() > 0)
				{
					if(bPopup.getRedCounter() > 0)
					{
						return 1;
					}
					if(bPopup.getBlueCounter() > 0)
					{
						return 0;
					}
					return 2;
				}
				if(bPopup.getRedCounter() > 0)
				{
					if(bPopup.getBlueCounter() > 0)
					{
						return 0;
					}
					return 1;
				}
				return 0;
			}
		}
		else
		{
			// With fewer than two chips touched, position 1 scans from blue upwards and returns
			// the lowest colour present.
			if(num == 1)
			{
				if(debug)
					Gdx.app.log("GameScreen", "Altrimenti num == 1");
				// questo non dovrebbe accadere
				// blu
				if(bPopup.getBlueCounter() > 0)
				{
					return 0;
				}
				// rosso
				if(bPopup.getRedCounter() > 0)
				{
					return 1;
				}
				// verde
				if(bPopup.getGreenCounter() > 0)
				{
					return 2;
				}
				// viola
				if(bPopup.getPurpleCounter() > 0)
				{
					return 3;
				}
				// giallo
				if(bPopup.getYellowCounter() > 0)
				{
					return 4;
				}
				// rosa
				if(bPopup.getPinkCounter() > 0)
				{
					return 5;
				}
			}
		}
		// Reached when no branch returned a chip id.
		return -1;
	}

	public LevelUp getLevelUp() {
		return lUp;
	}

	/**
	 * Acts only if player 0 can cover a second bet of the same size. For example, with money 80
	 * and a bet of 100 the touch is ignored. Otherwise the four play buttons are frozen and the
	 * bet is doubled.
	 */
	public void doubleButtonTouched()
	{

		toShowHelp = false;
		if(getTable().getPlayers().get(0).getMoney() >= getTable().getPlayers().get(0).getBet())
		{
			getDoubleButton().setDisabled(true);
			getSplitButton().setDisabled(true);
			getHitButton().setDisabled(true);
			getStandButton().setDisabled(true);
			executeDouble();
		}
	}

	/**
	 * Needs money to cover the second hand and casino rules that allow splitting the first two
	 * cards. Hit and stand stay enabled so the left hand can be played, and the split is counted
	 * in the save game.
	 */
	public void splitButtonTouched() 
	{
		toShowHelp = false;
		// The main card and the first extra card are the opening two cards checked against the
		// rules.
		if(getTable().getPlayers().get(0).getMoney() >= getTable().getPlayers().get(0).getBet())
			if(cManager.canSplit(table.getPlayers().get(0).getMainCard().getId(), table.getPlayers().get(0).getExtraCards().get(0).getId()))
			{
				getDoubleButton().setDisabled(true);
				getSplitButton().setDisabled(true);
				getInfoButton().disappear();
				bJack.getSaveGame().addSplit(1);
				executeSplit();
			}
	}

	private void executeSplit() 
	{
		table.getPlayers().get(0).setSplit();

	}

	/**
	 * The money display updates right after doDouble, so it reflects the extra bet.
	 */
	private void executeDouble() 
	{
		table.getPlayers().get(0).doDouble();
		situation.updateMoney(table.getPlayers().get(0).getMoney());
	}

	/**
	 * The table asks the casino rules through these hooks and reports the answers back through
	 * setSplit and setDouble.
	 */
	@Override
	public boolean canSplit(int card1, int card2) 
	{
		return cManager.canSplit(card1, card2);
	}

	@Override
	public void setSplit(boolean canSplit) 
	{
		getSplitButton().setDisabled(!canSplit);
	}

	@Override
	public boolean canDouble(int card1, int card2) 
	{
		return cManager.canDouble(card1, card2);
	}

	@Override
	public void setDouble(boolean canDouble) 
	{
		getDoubleButton().setDisabled(!canDouble);
	}

	/**
	 * Highlights the button for the move the strategy table suggests for player 0's hand against
	 * the dealer's visible points. Nothing is shown when the dealer's points are not a plain
	 * integer or player 0 has no extra card.
	 */
	public void getHelp() 
	{
		if(debug)
			Gdx.app.log("GameScreen", "Help asked");
		// Check if I can get suggestion
		boolean toGet = true;
		// The dealer's outside points come as a string. Any parse failure means there is no usable
		// up value, so no hint is given.
		try
		{
			Integer.valueOf(table.getPlayers().get(1).getOutsidePoints(0));
		}
		catch(Exception e)
		{
			toGet = false;
		}

		// A pair needs exactly two cards of equal value. An id divisible by 13 marks the ace pair.
		// Otherwise the hand is soft or hard, as the player reports.
		if(table.getPlayers().get(0).getExtraCards().size() > 0 && toGet)
		{
			int state;
			// A pair counts only as the first two cards of equal value. An id divisible by 13 is
			// treated as an ace pair.
			if(table.getPlayers().get(0).getMainCard().getValue() == table.getPlayers().get(0).getExtraCards().get(0).getValue() && table.getPlayers().get(0).getExtraCards().size()==1)
			{
				// player has a pair
				if(table.getPlayers().get(0).getMainCard().getId() % 13 == 0) {
					// the player has a pair ACE
					state = BlackJackHelper.PAIR_ACE;
				} else {
					// PAIR_NO_ACE
					state = BlackJackHelper.PAIR_NO_ACE;
				}
			}
			else if(table.getPlayers().get(0).isSoftHand())
			{
				// SOFT
				state = BlackJackHelper.SOFT;
			}
			else
			{
				// HARD
				state = BlackJackHelper.HARD;
			}


			// The strategy table takes the hand type, player 0's total and the dealer's visible
			// value.
			int response = BlackJackHelper.getSuggestedMove(state, table.getPlayers().get(0).getPoints(), Integer.valueOf(table.getPlayers().get(1).getOutsidePoints(0)));
			if(state == BlackJackHelper.PAIR_ACE)
			{
				if(debug)
					Gdx.app.log("GameScreen", "state PAIR_ACE");
				else if(state == BlackJackHelper.PAIR_NO_ACE)
				{
					if(debug)
						Gdx.app.log("GameScreen", "state PAIR_NO_ACE");
					else if(state == BlackJackHelper.HARD)
					{
						if(debug)
							Gdx.app.log("GameScreen", "state HARD");
						else if(state == BlackJackHelper.SOFT && debug)
							Gdx.app.log("GameScreen", "state SOFT");
					}
				}
			}

			if(debug)
				Gdx.app.log("GameScreen", "total = " + table.getPlayers().get(0).getPoints());
			if(debug)
				Gdx.app.log("GameScreen", "dealer = " + Integer.valueOf(table.getPlayers().get(1).getOutsidePoints(0)));

			// A double falls back to hit or stand when doubling is not allowed. Any other value
			// leaves the hint hidden.
			if(response == BlackJackHelper.HIT)
			{
				if(debug)
					Gdx.app.log("GameScreen", "consiglio HIT");
				// Centres the help texture over the button: it is shifted left and down by half
				// the size difference. For example, a 200-pixel highlight over a 150-pixel button
				// starts 25 pixels to its left.
				helpPosition.set(hitButton.getPosition().x - (helpTexture.getRegionWidth() * BlackJack.imageScale - hitButton.width) / 2,
						hitButton.getPosition().y - (helpTexture.getRegionHeight() * BlackJack.imageScale - hitButton.height) / 2);

				toShowHelp = true;
			}
			else if(response == BlackJackHelper.STAND)
			{
				if(debug)
					Gdx.app.log("GameScreen", "consiglio STAND");
				helpPosition.set(standButton.getPosition().x - (helpTexture.getRegionWidth() * BlackJack.imageScale - standButton.width) / 2,
						standButton.getPosition().y - (helpTexture.getRegionHeight() * BlackJack.imageScale - standButton.height) / 2);

				toShowHelp = true;
			}
			else if(response == BlackJackHelper.SPLIT)
			{
				if(debug)
					Gdx.app.log("GameScreen", "consiglio SPLIT");
				helpPosition.set(splitButton.getPosition().x - (helpTexture.getRegionWidth() * BlackJack.imageScale - splitButton.width) / 2,
						splitButton.getPosition().y - (helpTexture.getRegionHeight() * BlackJack.imageScale - splitButton.height) / 2);

				toShowHelp = true;
			}
			else if(response == BlackJackHelper.DOUBLE_HIT)
			{
				if(debug)
					Gdx.app.log("GameScreen", "consiglio DOUBLE_HIT");
				// When the double button is disabled, the hint moves to hit here, and to stand in
				// the DOUBLE_STAND case below.
				if(getDoubleButton().isDisabled())
				{
					helpPosition.set(hitButton.getPosition().x - (helpTexture.getRegionWidth() * BlackJack.imageScale - hitButton.width) / 2,
							hitButton.getPosition().y - (helpTexture.getRegionHeight() * BlackJack.imageScale - hitButton.height) / 2);

					toShowHelp = true;
				}
				else
				{
					helpPosition.set(doubleButton.getPosition().x - (helpTexture.getRegionWidth() * BlackJack.imageScale - doubleButton.width) / 2,
							doubleButton.getPosition().y - (helpTexture.getRegionHeight() * BlackJack.imageScale - doubleButton.height) / 2);

					toShowHelp = true;
				}
			}
			else if(response == BlackJackHelper.DOUBLE_STAND)
			{
				if(debug)
					Gdx.app.log("GameScreen", "consiglio DOUBLE_STAND");
				if(getDoubleButton().isDisabled())
				{
					helpPosition.set(standButton.getPosition().x - (helpTexture.getRegionWidth() * BlackJack.imageScale - standButton.width) / 2,
							standButton.getPosition().y - (helpTexture.getRegionHeight() * BlackJack.imageScale - standButton.height) / 2);

					toShowHelp = true;
				}
				else
				{
					helpPosition.set(doubleButton.getPosition().x - (helpTexture.getRegionWidth() * BlackJack.imageScale - doubleButton.width) / 2,
							doubleButton.getPosition().y - (helpTexture.getRegionHeight() * BlackJack.imageScale - doubleButton.height) / 2);

					toShowHelp = true;
				}
			}
		}
	}

	/**
	 * The InterfaceManager hook that shows player 0's current money in the status bar.
	 */
	@Override
	public void refreshMoney()
	{
		situation.updateMoney(table.getPlayers().get(0).getMoney());
	}


	/**
	 * Somma i punti al progress del caso
	 */
	@Override
	public void addProgress(long value) {
		// The status bar receives the value from before the change, to compare with the new one.
		int oldProgress = progress;
		// At level 25, once the limit is reached, progress stays pinned at the limit instead of
		// growing.
		if(progress >= LevelManager.getLimit(level) && level == 25)
		{
			progress = LevelManager.getLimit(level);
		}
		else
			progress += value;
		situation.progressChanged(oldProgress);

		// The level rises only in the animation's callback, so level and progress keep their old
		// values until it finishes.
		if(progress >= LevelManager.getLimit(level) && level < 25)
		{
			playLevelUpSound();
			lUp.startAnimation(new LevelUp.LevelUpListener() {

				@Override
				public void levelUpCompleted() {
					// Progress past the limit carries over. For example, with a limit of 1000, 950
					// plus 120 gives 1070, which becomes 70 at the new level.
					level ++;
					progress -= LevelManager.getLimit(level - 1);
					situation.progressChanged(0);
					bJack.getSaveGame().setLevel_value(level);
					bJack.getSaveGame().setLevel_state_value(progress);
					Gdx.app.log("Table", "levelUpCompleted");	
					// The new level and progress are written to the save game first, so the cloud
					// copy holds them.
					BlackJack.multiplayer.saveToCloud(bJack.getSaveGame());
					
					DeviceInterface.ShareListener sListener = new DeviceInterface.ShareListener() {

						@Override
						public void shareCompleted(int result, int numShared) {
							// A share that reached no network earns nothing and is not celebrated.
							if(result != 0)
								return;

							// A level-up share pays 100 per network reached, twice the all-in
							// reward.
							getTable().getPlayers().get(0).addMoney(numShared * 100);
							situation.updateMoney(table.getPlayers().get(0).getMoney());

							BlackJack.device.showPointsAdded(numShared * 100, "CONGRATULATIONS!\nYou've earned ", 0, 1200);
							playCoinsSound();
						}
					};

					// -1 means no network selected
					int[] networks = {-1, -1, -1};

					if(bJack.getSocialPrefs().getBoolean("lu_fb", false))
						networks[0] = 0;
					if(bJack.getSocialPrefs().getBoolean("lu_gp", false))
						networks[1] = 2;
					if(bJack.getSocialPrefs().getBoolean("lu_tw", false))
						networks[2] = 1;

					BlackJack.device.shareLevelUp(sListener, networks);
				}
			});
		}
	}

	/**
	 * Each sound plays at full volume only when sound is enabled, the effect exists and sounds are
	 * loaded. Vibration depends only on its own setting.
	 */
	@Override
	public void playBlackJackSound() 
	{
		if(soundEnabled && blackjackSound != null && BlackJack.soundLoaded)
			blackjackSound.play(1f);
		
		// The vibration for a blackjack is 200 ms, shorter than the 500 ms used for a level-up.
		if(vibrationEnabled)
		Gdx.input.vibrate(200); //vibrate for 200 milliseconds
	}

	/**
	 * The chip sound is not called anywhere in this class. Other code can get the sound through
	 * getChipSound.
	 */
	public void playChipSound() 
	{
		if(soundEnabled && chipSound != null && BlackJack.soundLoaded)
			chipSound.play(1f);		
	}

	@Override
	public void playCoinsSound() 
	{
		if(soundEnabled && coinsSound != null && BlackJack.soundLoaded)
			coinsSound.play(1f);		
	}

	public void playWinSound()
	{
		if(soundEnabled && winSound != null && BlackJack.soundLoaded)
			winSound.play(1f);		
	}

	public void playCardSound() 
	{
		if(soundEnabled && cardSound != null && BlackJack.soundLoaded)
			cardSound.play(1f);		
	}

	public void playFlipCardSound() 
	{
		if(soundEnabled && flipCardSound != null  && BlackJack.soundLoaded)
			flipCardSound.play(1f);		
	}

	public void playLevelUpSound() 
	{
		if(soundEnabled && levelUpSound != null && BlackJack.soundLoaded)
			levelUpSound.play(1f);

		if(vibrationEnabled)
			Gdx.input.vibrate(500); //vibrate for 500 milliseconds
	}


	/**
	 * Returns null when sound is disabled or not loaded. Callers that check for null stay silent
	 * without reading the settings.
	 */
	@Override
	public Sound getChipSound()
	{
		return soundEnabled && BlackJack.soundLoaded ? chipSound : null;
	}

}
