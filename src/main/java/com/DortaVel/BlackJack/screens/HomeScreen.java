/*
 * Runs the blackjack home menu as a libGDX Screen. The constructor builds a three-frame
 * background, an airship, a skyline strip, a fireworks effect, a central Play control, nine menu
 * cards and a quit image, and render updates and draws them every frame in a fixed layer order.
 * show calls appear, which brings the cards and Play in; the goTo methods record a target screen
 * and call disappear. Play reports the end of its animation through the DisappearListener
 * callbacks, which switch screens or turn fireworks drawing back on. isAppear guards both
 * transitions, so a repeated call does nothing. A HomeInputProcessor is built with this screen and
 * installed as the input processor in show.
 */
package com.DortaVel.BlackJack.screens;

import com.DortaVel.BlackJack.BlackJack;
import com.DortaVel.BlackJack.inputProcessor.HomeInputProcessor;
import com.DortaVel.BlackJack.uicomponents.Airship;
import com.DortaVel.BlackJack.uicomponents.CardHome;
import com.DortaVel.BlackJack.uicomponents.Play;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.util.Random;

public class HomeScreen implements Screen, Play.DisappearListener {
    
    private boolean debug = false;
    
    /**
     * Counts render frames so the background is re-evaluated only every third frame; reset to 0
     * when a flicker cycle ends.
     */
    private int counter = 0;
    /**
     * Time in milliseconds when the current background cycle began; 0 means no cycle has started
     * yet.
     */
    private long start = 0;
    /**
     * Selects the background texture: 0 draws home_0, 1 draws home_1, and any other value draws
     * home_2.
     */
    private int state=  0; 
    private Random rand = new Random();
    /**
     * Y offset at which the skyline is drawn, computed once in the constructor from the banner
     * scale.
     */
    float banner = -1;		
    private boolean loaded = false;

    /**
     * Screen id to switch to once the disappear animation ends; -1 means no target has been chosen
     * and the callback does nothing.
     */
    int screenToGoOn = -1;
    
    boolean toDrawFireWorks = true;
    boolean isAppear = false;

	private SpriteBatch batch;

	private BlackJack bJack;

	private Preferences prefs;
	private boolean soundEnabled;

    private Skin skin;

    private Texture home_0;
    private Texture home_1;
    private Texture home_2;

	private Play play;
	private CardHome money;
	private CardHome stats;
	private CardHome settings;
	private CardHome social;
	private CardHome leaderboard;
	private CardHome achievements;
	private CardHome facebook;
	private CardHome twitter;
    private CardHome gplus;
	private Image quit;
    private Airship airship;

    private TextureRegion skyline;

	private HomeInputProcessor iProcessor;

    public ParticleEffect fireworks;

	public HomeScreen(BlackJack bJack) {
		batch = new SpriteBatch();
		this.bJack = bJack;

        prefs = Gdx.app.getPreferences("bj_settings");
        soundEnabled = prefs.getBoolean("sound", false);

        skin = bJack.getSkin();

        skin.add("quit_p", bJack.getHomeComponents().findRegion("quit_p"), TextureRegion.class);
        skin.add("quit", bJack.getHomeComponents().findRegion("quit"), TextureRegion.class);

        home_0 = bJack.getHome0();
        home_1 = bJack.getHome1();
        home_2 = bJack.getHome2();

        // Linear filtering smooths the backgrounds, which are stretched to the full window in
        // render.
        home_0.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        home_1.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        home_2.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        play = new Play(bJack.getHomeComponents());
        // Centres Play in the window on both axes.
        play.setPosition(((Gdx.graphics.getWidth()-play.getWidth())*0.5f), (Gdx.graphics.getHeight()-play.getHeight()) * 0.5f);

        // The left column stacks downward from 51% of the screen height, each card offset by a
        // fraction of the heights of the cards above it so they overlap.
        money = new CardHome(-40*BlackJack.scale, Gdx.graphics.getHeight() * 0.51f, 20f, bJack.getHomeComponents().findRegion("card"), bJack.getHomeComponents().findRegion("coins"), bJack.getHomeComponents().findRegion("picche"));
        stats = new CardHome(-60*BlackJack.scale, Gdx.graphics.getHeight() * 0.51f - (money.getHeight() * 0.7f), 5f, bJack.getHomeComponents().findRegion("card"), bJack.getHomeComponents().findRegion("stats"), bJack.getHomeComponents().findRegion("cuori"));
        settings = new CardHome(-60*BlackJack.scale, Gdx.graphics.getHeight() * 0.51f - (money.getHeight() * 0.7f) - (stats.getHeight() * 0.7f), -5f, bJack.getHomeComponents().findRegion("card"), bJack.getHomeComponents().findRegion("settings"), bJack.getHomeComponents().findRegion("fiori"));
        social = new CardHome(-60*BlackJack.scale, Gdx.graphics.getHeight() * 0.51f - (money.getHeight() * 0.7f) - (0.75f * stats.getHeight()) - (0.95f*settings.getHeight()), 5f, bJack.getHomeComponents().findRegion("card"), bJack.getHomeComponents().findRegion("social"), bJack.getHomeComponents().findRegion("quadri"));

        // The right column starts at 60% of the height, and each later card is placed below
        // leaderboard by the summed, scaled heights of the cards above it.
        leaderboard = new CardHome(Gdx.graphics.getWidth()-150*BlackJack.scale, Gdx.graphics.getHeight() * 0.6f, -20f, bJack.getHomeComponents().findRegion("card"), bJack.getHomeComponents().findRegion("cup"), bJack.getHomeComponents().findRegion("picche"));
        achievements = new CardHome(Gdx.graphics.getWidth()-135*BlackJack.scale, leaderboard.getPosition().y - (0.95f * leaderboard.getHeight()), -10f, bJack.getHomeComponents().findRegion("card"), bJack.getHomeComponents().findRegion("achievements"), bJack.getHomeComponents().findRegion("cuori"));
        facebook = new CardHome(Gdx.graphics.getWidth()-115*BlackJack.scale, leaderboard.getPosition().y - (1.1f * leaderboard.getHeight()) - (achievements.getHeight() * 0.95f), 5f, bJack.getHomeComponents().findRegion("card"), bJack.getHomeComponents().findRegion("fb"), bJack.getHomeComponents().findRegion("fiori"));
        twitter = new CardHome(Gdx.graphics.getWidth()-130*BlackJack.scale, leaderboard.getPosition().y - (1.0f * leaderboard.getHeight()) - (0.9f * achievements.getHeight()) - (0.90f*facebook.getHeight()), -10f, bJack.getHomeComponents().findRegion("card"), bJack.getHomeComponents().findRegion("tw"), bJack.getHomeComponents().findRegion("quadri"));
        gplus = new CardHome(Gdx.graphics.getWidth()-115*BlackJack.scale, leaderboard.getPosition().y - (1.0f * leaderboard.getHeight()) - (0.9f * achievements.getHeight()) - (0.95f*facebook.getHeight()) - (0.90f*twitter.getHeight()), 8f, bJack.getHomeComponents().findRegion("card"), bJack.getHomeComponents().findRegion("gplus"), bJack.getHomeComponents().findRegion("picche"));

        quit = new Image(skin.getDrawable("quit"));
        quit.setSize(bJack.getHomeComponents().findRegion("quit").getRegionWidth()*BlackJack.imageScale, bJack.getHomeComponents().findRegion("quit").getRegionHeight()*BlackJack.imageScale);
        // x centres the quit image inside a strip 117/720 of the screen width wide; y places it a
        // quarter of its own height above the scaled 50-pixel banner.
        quit.setPosition(((((Gdx.graphics.getWidth()*117/720)-quit.getWidth())) / 2), 50*resolveBannerHeight(Gdx.graphics.getHeight()/(float)480)+(quit.getHeight()*0.25f));

        airship = new Airship(0, Gdx.graphics.getHeight()*0.15f, bJack.getHomeComponents().findRegion("dirigibile"), bJack.getSmokeEffect(), new Airship.AirshipSound() {
            // Holds the sound instance id from the last play, or -1 when sound was off, so stop
            // skips the call in that case.
            long id;
            @Override
            public void playAirshipSound() {
                id = HomeScreen.this.playAirshipSound();
            }

            @Override
            public void stopAirshipSound() {
                if(id!=-1&&BlackJack.soundLoaded)
                    HomeScreen.this.bJack.getAirshipSound().stop(id);
            }
        });
        // Starts the airship just off the left edge, one full width to the left of x = 0.
        airship.setPosition(-airship.width, Gdx.graphics.getHeight() * 0.20f);

		skyline = bJack.getHomeComponents().findRegion("skyline");
		
		iProcessor = new HomeInputProcessor(this);

        fireworks = bJack.getFireworksEffect();
		// Each range keeps its maximum, scaled by BlackJack.scale; setHigh and setLow with one
		// value set both the min and max of the range. For example, a high max of 10 with scale
		// 1.5 gives a fixed high of 15.
		float scaling = fireworks.getEmitters().get(0).getXScale().getHighMax();
		fireworks.getEmitters().get(0).getXScale().setHigh(BlackJack.scale*scaling);
		scaling = fireworks.getEmitters().get(0).getXScale().getLowMax();
		fireworks.getEmitters().get(0).getXScale().setLow(BlackJack.scale*scaling);
		scaling = fireworks.getEmitters().get(0).getVelocity().getHighMax();
		fireworks.getEmitters().get(0).getVelocity().setHigh(BlackJack.scale*scaling);
		scaling = fireworks.getEmitters().get(0).getVelocity().getLowMax();
		fireworks.getEmitters().get(0).getVelocity().setLow(BlackJack.scale*scaling);
		// Aims the fireworks at the centre of Play until startFireworks moves them.
		fireworks.setPosition(Gdx.graphics.getWidth()/2, play.getPosition().y+(play.getHeight()/2));

		banner = 50.0f*resolveBannerHeight((float)Gdx.graphics.getHeight()/(float)480);		
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Runs before drawing so this frame already uses the updated state.
        updateBackground();

		batch.begin();

		// Draw order sets the layering: background, airship, skyline, fireworks, Play, the cards,
		// then quit on top.
		if(state == 0)
		    batch.draw(home_0, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		else if(state == 1)
		    batch.draw(home_1, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		else
		    batch.draw(home_2, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        airship.update(delta);
		airship.draw(batch);
		
		batch.draw(skyline, 0, banner, Gdx.graphics.getWidth(), Gdx.graphics.getWidth()*0.343f);

        // Fireworks are advanced even while hidden, so they keep running during the disappear
        // animation.
        fireworks.update(delta);

        if(toDrawFireWorks)
		    fireworks.draw(batch);

		play.update(delta);
		play.draw(batch);

		money.update(delta);
		money.draw(batch);
		stats.update(delta);
		stats.draw(batch);
		settings.update(delta);
		settings.draw(batch);
		social.update(delta);
		social.draw(batch);
		leaderboard.update(delta);
		leaderboard.draw(batch);
		achievements.update(delta);
		achievements.draw(batch);
		facebook.update(delta);
		facebook.draw(batch);
		twitter.update(delta);
		twitter.draw(batch);
        gplus.update(delta);
        gplus.draw(batch);

		quit.draw(batch, 1);

		batch.end();
	}

	/**
	 * Callers pass screen height divided by 480. The result is a multiplier on
	 * a 50‑pixel banner, e.g. 800/480 ≈ 1.667 gives 1.5, so 75 px; 1280/480 ≈ 2.667 gives 2.0, so
	 * 100 px.
	 */
	public static float resolveBannerHeight(float heightRatio) {
		// Starts at 1, so a ratio of 3 or more that falls outside 5 to 5.2 also returns 1.
		float bannerHeight = 1;
		if(heightRatio<0.6f)
			bannerHeight = 0.5f;
		else if(heightRatio<0.85f)
			bannerHeight = 0.75f;
		else if(heightRatio<1.25f)
			bannerHeight = 1;
		else if(heightRatio<1.75f)
			bannerHeight = 1.5f;
		else if(heightRatio==2.5104167f)
			bannerHeight = 2.5f;
		else if(heightRatio<3)
			bannerHeight = 2.0f;
        else if(heightRatio>=5 && heightRatio <=5.2f)
			bannerHeight = 3.5f;
		return bannerHeight;
	}

    private void updateBackground() {
		// Example: the check runs only on frames 3, 6, 9 and so on. While state is 0 and less than
		// a random 400 to 1599 ms has passed, it stays 0. Under a random 2000 to 3199 ms it
		// becomes 1, and under 4000 to 5199 ms it becomes 2. After that the cycle restarts.
		counter++;
		if(counter%3 == 0){
			if(start == 0)
				start = System.currentTimeMillis();
			// Each comparison draws a new random limit, so the switch points jitter from one check
			// to the next. The state==0 test means that once the frame has moved past 0, the cycle
			// cannot go back to 0 until the reset.
			if((System.currentTimeMillis()-start)<(rand.nextInt(1200)+(400))&&state==0){
				state = 0;
			}
			else if((System.currentTimeMillis()-start)<(rand.nextInt(1200)+(2000))){
				state = 1;
			}
			else if((System.currentTimeMillis()-start)<(rand.nextInt(1200)+(4000))){
				state = 2;
			}
			else{
				state = 0;
				// Resetting start and counter begins a new cycle from frame 0.
				start = System.currentTimeMillis();
				counter = 0;
			}
		}
	}
	
	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
        // Catching the back key lets the input processor handle it rather than the system.
        Gdx.input.setCatchBackKey(true);
		Gdx.input.setInputProcessor(iProcessor);

        if(BlackJack.ads!=null) BlackJack.ads.showAd(true);

        BlackJack.multiplayer.login();

        // Restarts fireworks and the airship, which are paused or hidden while other screens are
        // shown.
        fireworks.start();
        airship.setToUpdate(true);
        appear();

        // Re-read on each show so a sound setting changed elsewhere applies to later plays.
        soundEnabled = prefs.getBoolean("sound", false);

        // loaded makes homeLoaded run only on the first show of this instance.
        if(!loaded) {
            BlackJack.device.homeLoaded();
            loaded = true;
        }

        if(debug)
            Gdx.app.log("Home", "fine di show");
	}

	@Override
	public void hide() {
        // stop() with no id halts every playing instance of the airship sound, whatever id the
        // airship callback holds.
        if(bJack.getAirshipSound()!=null&&BlackJack.soundLoaded) {
            bJack.getAirshipSound().stop();
        }
	}

	@Override
	public void pause() {
        if(bJack.getAirshipSound()!=null&&BlackJack.soundLoaded) {
            bJack.getAirshipSound().stop();
        }
	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		if(fireworks!=null)
			fireworks.dispose();
		// The batch is owned here; the textures and regions come from bJack and are not disposed.
		batch.dispose();
	}

	public Play getPlay() {
		return play;
	}

	public void startGame() {
		 bJack.changeScreen(this, BlackJack.GAME_SCREEN);
	}
	
	public void startFireworks(float x, float y){
		fireworks.setPosition(x, y);
			// If the current burst is still running, allowCompletion lets its particles finish
			// instead of cutting them; a finished effect is reset before start.
			if(!fireworks.isComplete())fireworks.allowCompletion();
			else
				fireworks.reset();
			fireworks.start();
	}

	public CardHome getMoney() {
		return money;
	}

	public CardHome getStats() {
		return stats;
	}

	public CardHome getSettings() {
		return settings;
	}

	public CardHome getSocial() {
		return social;
	}

	public CardHome getLeaderboard() {
		return leaderboard;
	}

	public CardHome getAchievements() {
		return achievements;
	}

	public CardHome getFacebook() {
		return facebook;
	}

	public CardHome getTwitter() {
		return twitter;
	}

    public Airship getAirship() {
        return airship;
    }

    public CardHome getGplus() {
        return gplus;
    }

    public void setGplus(CardHome gplus) {
        this.gplus = gplus;
    }

    public void setAirship(Airship airship) {
        this.airship = airship;
    }

    public void playHustonSound() {
        if(soundEnabled&&BlackJack.soundLoaded)
            bJack.getHustonSound().play();
    }

    public long playAirshipSound() {
        // Returns the sound instance id for a later stop, or -1 when sound is disabled or not
        // loaded.
        return (soundEnabled&&BlackJack.soundLoaded)? bJack.getAirshipSound().play(0.4f):-1;
    }

    public Image getQuit() {
        return quit;
    }

    public void setQuit(Image quit) {
        this.quit = quit;
    }

    public void setQuitTouched(boolean touched) {
        // Swaps between the two drawables registered in the skin by the constructor.
        if(touched)
            quit.setDrawable(skin.getDrawable("quit_p"));
        else
            quit.setDrawable(skin.getDrawable("quit"));
    }

    public void goToSettings() {
        // The target is stored first because onDisappearFinished reads it once Play's animation
        // ends.
        screenToGoOn = BlackJack.ANIM_HOME_SETTINGS;
        disappear();
    }

    public void goToSocial() {
        screenToGoOn = BlackJack.ANIM_HOME_SOCIAL;
        disappear();
    }

    public void goToStats() {
        screenToGoOn = BlackJack.ANIM_HOME_STATS;
        disappear();
    }

    public void disappear() {
        if(debug)
            Gdx.app.log("BJ", "disappear");
        // Only acts when the menu is showing, so repeated calls do not restart the animations;
        // fireworks are hidden right away.
        if(isAppear) {
            if(debug)
                Gdx.app.log("BJ", "disappear 2");
            isAppear = false;
            money.disappear();
            social.disappear();
            stats.disappear();
            settings.disappear();
            leaderboard.disappear();
            achievements.disappear();
            facebook.disappear();
            twitter.disappear();
            gplus.disappear();
            toDrawFireWorks = false;
            // Passing this makes Play call onDisappearFinished when its animation completes.
            play.disappear(this);
        }
    }

    public void appear() {
        if(debug)
            Gdx.app.log("BJ", "appear");
        // Only acts when the menu is hidden; show calls this on every display.
        if(!isAppear) {
            if(debug)
                Gdx.app.log("BJ", "appear2");
            isAppear = true;
            money.appear();
            stats.appear();
            settings.appear();
            social.appear();
            leaderboard.appear();
            achievements.appear();
            facebook.appear();
            twitter.appear();
            gplus.appear();
            play.appear(this);
        }
    }

    @Override
    public void onDisappearFinished() {
        // Changes screen only when a goTo method set a target, then resets Play for the next
        // display.
        if(screenToGoOn>=0) {
            bJack.changeScreen(this, screenToGoOn);
            play.reset();
        }
    }

    @Override
    public void onAppearFinished() {
        play.reset();
        // Turns fireworks drawing back on after disappear disabled it.
        toDrawFireWorks = true;
    }

}
