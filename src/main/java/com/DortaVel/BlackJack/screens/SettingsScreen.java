/*
 * Builds and runs the settings screen, where the player picks one of five casinos in a
 * horizontally paged strip and sees music, sounds and vibration toggles, with choices kept in a
 * libGDX Preferences store. The constructor loads atlas regions, registers them in a Skin and puts
 * the table, arrows and home button on a Stage. render draws the static artwork and toggles with
 * its own SpriteBatch, then the Stage on top. The arrow listeners, the PagedScrollPane callback
 * scrolledToPage and the first-frame restore in render all write the shared current page (1 to 5)
 * and save it under CASINO.
 */
package com.DortaVel.BlackJack.screens;

import com.DortaVel.BlackJack.BlackJack;
import com.DortaVel.BlackJack.inputProcessor.SettingsInputListener;
import com.DortaVel.BlackJack.uicomponents.Toggle;
import com.DortaVel.BlackJack.utils.PagedScrollPane;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

/**
 * Passes itself to PagedScrollPane through PagedScrollPaneInterface so that the pane can report
 * page changes to scrolledToPage.
 */
public class SettingsScreen implements Screen, PagedScrollPane.PagedScrollPaneInterface {

    private BlackJack bJack;
    private Texture background;
    private TextureRegion casinoTitle;
    private TextureRegion effectsTitle;
    private TextureRegion musicText;
    private TextureRegion soundsText;
    private TextureRegion vibrationText;
    private TextureRegion circle;
    private TextureRegion settings;
    private TextureRegion[] tRegions;
    /**
     * Each entry is both a Skin drawable name and a page, and its index must match tRegions,
     * because the page loop takes the drawable from here and the size from tRegions.
     */
    private String[] casinos = { "LasVegas", "Macao", "Reno", "Atlantic", "Monte" };
    Stage stage;
    PagedScrollPane scroll;
    private Toggle music;
    private Toggle sounds;
    private Toggle vibration;
    private SpriteBatch batch;
    Table table;
    private Image arrowLeft;
    private Image arrowRight;
    /**
     * One-based index of the casino shown, from 1 to 5. It is kept in step with the arrows'
     * visibility and with the stored CASINO value.
     */
    private int current = 1;
    Skin skin;
    private Preferences prefs;
    /**
     * Set on the first render, so the saved casino is restored only once.
     */
    boolean called = false;
    Image back;

    public static final String BLACKJACK_SETTINGS = "bj_settings";
    public static final String CASINO = "casino";
    public static final String MUSIC = "music";
    public static final String SOUND = "sound";
    public static final String VIBRATION = "vibration";

    public SettingsScreen(BlackJack blackJack) {

        this.bJack = blackJack;
        // The same Preferences object is shared with SettingsInputListener and written by every
        // arrow and page change.
        this.prefs = Gdx.app.getPreferences(BLACKJACK_SETTINGS);

        background = bJack.getSettingsBackground();
        casinoTitle = bJack.getHomeComponents().findRegion("casino_title");
        effectsTitle = bJack.getHomeComponents().findRegion("effects_title");
        musicText = bJack.getHomeComponents().findRegion("music_title");
        soundsText = bJack.getHomeComponents().findRegion("sounds_title");
        vibrationText = bJack.getHomeComponents().findRegion("vibration_title");
        circle = bJack.getHomeComponents().findRegion("circle");
        settings = bJack.getHomeComponents().findRegion("settings");

        // The Skin only wraps regions from bJack's atlas, so the atlas is not owned here.
        skin = new Skin();
        tRegions = new TextureRegion[5];
        tRegions[0] = bJack.getHomeComponents().findRegion("las_vegas");
        tRegions[1] = bJack.getHomeComponents().findRegion("macao");
        tRegions[2] = bJack.getHomeComponents().findRegion("reno");
        tRegions[3] = bJack.getHomeComponents().findRegion("atlantic_city");
        tRegions[4] = bJack.getHomeComponents().findRegion("monte_carlo");
        skin.add("LasVegas", bJack.getHomeComponents().findRegion("las_vegas"), TextureRegion.class);
        skin.add("Macao", bJack.getHomeComponents().findRegion("macao"), TextureRegion.class);
        skin.add("Reno", bJack.getHomeComponents().findRegion("reno"), TextureRegion.class);
        skin.add("Atlantic", bJack.getHomeComponents().findRegion("atlantic_city"), TextureRegion.class);
        skin.add("Monte", bJack.getHomeComponents().findRegion("monte_carlo"), TextureRegion.class);
        skin.add("home", bJack.getHomeComponents().findRegion("back_home"), TextureRegion.class);
        skin.add("homep", bJack.getHomeComponents().findRegion("back_home_p"), TextureRegion.class);
        skin.add("background", bJack.getHomeComponents().findRegion("set_casino_background"), TextureRegion.class);
        skin.add("arrow", bJack.getHomeComponents().findRegion("set_arrow"), TextureRegion.class);

        //home button
        back = new Image(skin.getDrawable("home"));
        back.setSize(back.getWidth() * BlackJack.imageScale * 1.5f, back.getHeight() * BlackJack.imageScale * 1.5f);
        back.setPosition(Gdx.graphics.getWidth() / 64f, 51f * HomeScreen.resolveBannerHeight(Gdx.graphics.getHeight() / 480f));

        back.addListener(new InputListener(){

            // Returning true claims the touch, so this actor also receives the matching touchUp.
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                back.setDrawable(skin.getDrawable("homep"));
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                back.setDrawable(skin.getDrawable("home"));
                // The local coordinates are checked against the bounds, so dragging off the button
                // before releasing restores the image without leaving the screen.
                if (x > 0 && x < back.getWidth() && y > 0 && y < back.getHeight())
                    goToHome();
                super.touchUp(event, x, y, pointer, button);
            };
        });

        //toggles
        music = new Toggle(bJack.getHomeComponents());
        music.setPosition(Gdx.graphics.getWidth() * 0.60f, Gdx.graphics.getHeight() * 0.37f);
        // The toggle is switched off only when the stored value is false or missing. A stored true
        // leaves it as the Toggle constructor made it.
        if(!prefs.getBoolean(MUSIC, false)) music.setOn(false);

        sounds = new Toggle(bJack.getHomeComponents());
        sounds.setPosition(Gdx.graphics.getWidth() * 0.60f, Gdx.graphics.getHeight() * 0.27f);
        if(!prefs.getBoolean(SOUND, false)) sounds.setOn(false);

        vibration = new Toggle(bJack.getHomeComponents());
        vibration.setPosition(Gdx.graphics.getWidth() * 0.60f, Gdx.graphics.getHeight() * 0.17f);
        if(!prefs.getBoolean(VIBRATION, false)) vibration.setOn(false);

        batch = new SpriteBatch();
        stage = new Stage(new ScreenViewport());

        this.table = new Table();
        // Twice the scaled width of the casino background region. The table, the scroll pane and
        // the horizontal centring all use it.
        float w = bJack.getHomeComponents().findRegion("set_casino_background").getRegionWidth() * BlackJack.imageScale * 2;
        table.setSize(w, 300 * BlackJack.scale);
        table.setPosition((Gdx.graphics.getWidth() - w)/2, Gdx.graphics.getHeight() * 0.55f);
        table.setBackground(skin.getDrawable("background"));


        // Listens on the whole Stage, so it receives input that no actor handles, such as keys,
        // once show makes the Stage the input processor.
        stage.addListener(new SettingsInputListener(this, prefs));

        scroll = new PagedScrollPane(this);
        scroll.setSize(w, 500 * BlackJack.imageScale);
        for (int l = 0; l < casinos.length; l++) {
            Table levels = new Table();
            Image i = new Image(skin.getDrawable(casinos[l]));
            // Each page holds one casino image, sized from its atlas region times imageScale.
            levels.add(i).align(Align.center).height(tRegions[l].getRegionHeight() * BlackJack.imageScale).width(tRegions[l].getRegionWidth() * BlackJack.imageScale);
            scroll.addPage(levels);

        }
        scroll.setFlingTime(.5f);

        arrowLeft = new Image(skin.getDrawable("arrow"));
        arrowLeft.setSize(arrowLeft.getWidth() * BlackJack.imageScale * 1.2f, arrowLeft.getHeight() * BlackJack.imageScale * 1.2f);
        // The scale of -1 mirrors the arrow about its left edge (origin 0,0), so it is drawn from
        // x minus width up to x. Placing it at 2 times its width gives a span of width to 2×width,
        // mirroring the right arrow's span ending at screenWidth minus width. The y value centres
        // the arrow in the table's 300×scale height starting at 0.55 of the screen.
        arrowLeft.setPosition(arrowLeft.getWidth() * 2, Gdx.graphics.getHeight() * 0.55f + (300 * BlackJack.scale - arrowLeft.getHeight()) / 2);
        arrowLeft.setScale(-1f,1f);

        arrowRight = new Image(skin.getDrawable("arrow"));
        arrowRight.setSize(arrowRight.getWidth() * BlackJack.imageScale * 1.2f, arrowRight.getHeight() * BlackJack.imageScale * 1.2f);
        arrowRight.setPosition(Gdx.graphics.getWidth() - arrowRight.getWidth() * 2, Gdx.graphics.getHeight() * 0.55f + (300 * BlackJack.scale - arrowLeft.getHeight()) / 2);

        arrowLeft.addListener(new InputListener(){
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                // Stops at page 1, then the right arrow is shown again because there is now a page
                // to its right.
                if (current > 1) {
                    current--;
                }
                if (current < 5) {
                    arrowRight.setVisible(true);
                }
                if (current == 1) {
                    arrowLeft.setVisible(false);
                }
                scroll.scrollToPage(current);
                // Saved on every tap, so the choice survives leaving the screen without any
                // separate save step.
                prefs.putInteger(CASINO, current);
                prefs.flush();
                super.touchUp(event, x, y, pointer, button);
            };
        });

        // During construction current still holds its initial 1, so the left arrow starts hidden.
        // The stored casino is applied later in render.
        if(current == 1){
            arrowLeft.setVisible(false);
        }


        if(current == 5){
            arrowRight.setVisible(false);
        }

        arrowRight.addListener(new InputListener(){
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                // Mirror of the left arrow: it stops at 5, reveals the left arrow and hides itself
                // on the last page.
                if (current < 5) {
                    current++;
                }
                if (current > 1) {
                    arrowLeft.setVisible(true);
                }
                if (current == 5) {
                    arrowRight.setVisible(false);
                }
                scroll.scrollToPage(current);
                prefs.putInteger(CASINO, current);
                prefs.flush();
                super.touchUp(event, x, y, pointer, button);
            };
        });


        scroll.setFlingTime(0);
        // Allows horizontal scrolling and disables vertical scrolling.
        scroll.setScrollingDisabled(false, true);

        table.padLeft(16 * BlackJack.scale);
        table.padRight(16 * BlackJack.scale);

        // Stacking makes the scroll pane fill the table inside the 16×scale side padding.
        table.stack(scroll);
        stage.addActor(table);
        stage.addActor(arrowLeft);
        stage.addActor(arrowRight);
        stage.addActor(back);

    }

    @Override
    public void render(float delta) {

        // Clears to white. The full-screen background then covers it.
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        batch.draw(background, 0,0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Each title's x is half the screen width minus half its scaled width, which centres it.
        batch.draw(casinoTitle, (Gdx.graphics.getWidth() - casinoTitle.getRegionWidth() * BlackJack.imageScale) / 2, Gdx.graphics.getHeight() * 0.80f,
                casinoTitle.getRegionWidth() * BlackJack.imageScale, casinoTitle.getRegionHeight() * BlackJack.imageScale);
        batch.draw(effectsTitle, (Gdx.graphics.getWidth() - effectsTitle.getRegionWidth() * BlackJack.imageScale) / 2, Gdx.graphics.getHeight() * 0.46f,
                effectsTitle.getRegionWidth() * BlackJack.imageScale, effectsTitle.getRegionHeight() * BlackJack.imageScale);

        // Shifted by half the width difference from the vibration label so that the centres line
        // up. For example, with vibration 200 wide, music 120 wide and imageScale 1, x is
        // 0.22w+40, putting the centre at 0.22w+100, the same as vibration's.
        batch.draw(musicText, Gdx.graphics.getWidth() * 0.22f + (vibrationText.getRegionWidth() - musicText.getRegionWidth()) * BlackJack.imageScale * 0.5f , Gdx.graphics.getHeight() * 0.37f,
                musicText.getRegionWidth() * BlackJack.imageScale, musicText.getRegionHeight() * BlackJack.imageScale);

        batch.draw(soundsText, Gdx.graphics.getWidth() * 0.22f + (vibrationText.getRegionWidth() - soundsText.getRegionWidth()) * BlackJack.imageScale * 0.5f , Gdx.graphics.getHeight() * 0.27f,
                soundsText.getRegionWidth() * BlackJack.imageScale, soundsText.getRegionHeight() * BlackJack.imageScale);

        batch.draw(vibrationText, Gdx.graphics.getWidth() * 0.22f, Gdx.graphics.getHeight() * 0.17f,
                vibrationText.getRegionWidth() * BlackJack.imageScale, vibrationText.getRegionHeight() * BlackJack.imageScale);

        // The circle is drawn at twice its scaled size and starts 40% of its scaled width, or 20%
        // of its drawn width, past the left edge, so it is clipped.
        batch.draw(circle, -circle.getRegionWidth() * BlackJack.imageScale * 0.2f * 2, Gdx.graphics.getHeight() * 0.80f,
                circle.getRegionWidth() * BlackJack.imageScale * 2, circle.getRegionHeight() * BlackJack.imageScale * 2);
        batch.draw(settings, -circle.getRegionWidth() * BlackJack.imageScale * 0.2f * 2 + (circle.getRegionWidth() * BlackJack.imageScale * 2 - settings.getRegionWidth() * BlackJack.imageScale) / 2,
                Gdx.graphics.getHeight() * 0.80f+ (circle.getRegionHeight() * BlackJack.imageScale * 2 - settings.getRegionHeight() * BlackJack.imageScale) / 2,
                circle.getRegionWidth() * BlackJack.imageScale, circle.getRegionHeight() * BlackJack.imageScale);

        // The toggles draw through this batch, so they must run between begin and end.
        music.update(delta);
        music.draw(batch);

        sounds.update(delta);
        sounds.draw(batch);

        vibration.update(delta);
        vibration.draw(batch);

        batch.end();
        // The Stage is drawn after batch.end() because the Stage draws with its own batch. Its
        // actors therefore appear above the background art.
        stage.act(delta);
        stage.draw();

        // The saved casino is applied on the first frame, after the stage has acted and drawn
        // once, rather than in the constructor. With no stored value the default 1 (Las Vegas) is
        // passed on, and scrolledToPage writes it straight back to the preferences.
        if (!called) {
            called = true;
            current = (prefs.getInteger(CASINO, 1));
            scroll.scrollToPage(current);
            scrolledToPage(current);
        }

    }

    @Override
    public void resize(int width, int height) {
        // The true argument re-centres the camera, keeping stage coordinates equal to screen
        // pixels for the ScreenViewport.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
        // Catching the back key stops the system from handling it, so the key reaches the Stage
        // and its listeners.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setInputProcessor(stage);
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
        // The background texture and atlas come from bJack and are not disposed here.
        batch.dispose();
        stage.dispose();
        skin.dispose();
    }

    /**
     * These return the toggles built in the constructor, so the toggle's state is shared with
     * whoever holds them.
     */
    public Toggle getMusicToggle() {
        return  music;
    }
    public Toggle getSoundsToggle() {
        return  sounds;
    }
    public Toggle getVibrationToggle() {
        return  vibration;
    }

    public void goToHome() {
        // The animation constant tells BlackJack which transition to run from this screen to home.
        bJack.changeScreen(this, BlackJack.ANIM_SETTINGS_HOME);
    }

    @Override
    public void scrolledToPage(int page) {
        current = page;
        // On page 1 only the left arrow is hidden and the right arrow keeps its visibility. A
        // middle page, such as 3, shows both arrows.
        if (page == 1) {
            arrowLeft.setVisible(false);
        } else if (page == 5) {
            arrowRight.setVisible(false);
            // the left arrow, hidden by the constructor, must show here too when the saved casino is the last one
            arrowLeft.setVisible(true);
        } else {
            arrowLeft.setVisible(true);
            arrowRight.setVisible(true);
        }
        // Flushing writes the stored value at once. It also stores the default 1 when nothing was
        // saved before.
        prefs.putInteger(CASINO, current);
        prefs.flush();
    }
}
