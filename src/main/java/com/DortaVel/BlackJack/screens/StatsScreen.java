/*
 * Draws a statistics page: a scrolling chart backdrop, a header, a level progress bar with a star,
 * five labelled values from the save game, and a stage-based back button. The constructor takes
 * atlas regions from the game object, builds the button and a key listener, and places the level
 * bar. show() reads the save data into the strings and fill fraction that render() draws each
 * frame, so values shown before it are placeholders. render() draws with its own SpriteBatch, then
 * draws the stage so the button sits on top. The button and the Back/Backspace keys both lead to
 * goToHome().
 */
package com.DortaVel.BlackJack.screens;

import com.DortaVel.BlackJack.BlackJack;
import com.DortaVel.BlackJack.core.LevelManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class StatsScreen implements Screen {
    /**
     * Fraction of the level bar that is filled; 1 until show() replaces it with progress over the
     * level limit.
     */
    private float percentage = 1;
    String levelProgress = "2300/8000";
    /**
     * Read from Gdx.graphics once, when the object is made, so a later resize does not move these
     * positions. The constructor overwrites levelX and levelY through setLevelPosition().
     */
    float levelX = Gdx.graphics.getWidth() / 2, levelY = Gdx.graphics.getHeight() / 2;
    float textX = Gdx.graphics.getWidth() * 0.2f;
    float valueX = Gdx.graphics.getWidth() * 0.8f;
    /**
     * Scroll offsets of the two chart copies, advanced every frame in render().
     */
    float chartX1 = 0, chartX2 = 0;
    /**
     * Display strings for the stat rows and the star; show() fills them from the save game.
     */
    String money_value = "0$", n_blackjack = "0", n_bets = "0", n_allins = "0", n_busted = "0", level = "1";

    /** All main objects of the game */
    private BlackJack bJack;

    /** Main components of the game **/
    private Texture background;
    private BitmapFont font_small;
    private TextureRegion situationbar, situationbar_fill, circle, stats, star, levels, stats_title, chart;
    Skin skin;
    Image back;
    private SpriteBatch batch;
    Stage stage;

    public StatsScreen (BlackJack bJack) {
        /** Initialize the instance of each object and of all the components **/
        this.bJack = bJack;
        background = bJack.getSettingsBackground();
        // The same object as BlackJack.game_font, so a colour change made through either name
        // affects both.
        font_small = BlackJack.game_font;

        situationbar = bJack.getHomeComponents().findRegion("situation_bar");
        situationbar_fill = bJack.getHomeComponents().findRegion("situation_bar_fill");
        circle = bJack.getHomeComponents().findRegion("circle");
        stats = bJack.getHomeComponents().findRegion("stats");
        star = bJack.getHomeComponents().findRegion("situation_star");
        levels = bJack.getHomeComponents().findRegion("stat_level_title");
        stats_title = bJack.getHomeComponents().findRegion("stats_title");
        chart = bJack.getHomeComponents().findRegion("chart");

        skin = new Skin();
        skin.add("LasVegas", bJack.getHomeComponents().findRegion("las_vegas"), TextureRegion.class);
        skin.add("home", bJack.getHomeComponents().findRegion("back_home"), TextureRegion.class);
        skin.add("homep", bJack.getHomeComponents().findRegion("back_home_p"), TextureRegion.class);

        back = new Image(skin.getDrawable("home"));
        // Scaled to 1.5 × imageScale. x is 1/64 of the screen width; y is 51 times what
        // HomeScreen.resolveBannerHeight() returns for the height ratio to 480.
        back.setSize(back.getWidth()*BlackJack.imageScale*1.5f, back.getHeight()*BlackJack.imageScale*1.5f);
        back.setPosition(Gdx.graphics.getWidth() / 64.0f, 51.0f * HomeScreen.resolveBannerHeight(Gdx.graphics.getHeight() / 480.0f));

        back.addListener(new InputListener () {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                back.setDrawable(skin.getDrawable("homep"));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                back.setDrawable(skin.getDrawable("home"));
                // x and y are local to the image, so a release outside its box only restores the
                // normal drawable and stays on this screen.
                if(x > 0 && x < back.getWidth() && y > 0 && y < back.getHeight())
                    goToHome();
                super.touchUp(event, x, y, pointer, button);
            }
        });

        batch = new SpriteBatch();
        // A stage in screen pixels; resize() sets the real viewport.
        stage = new Stage(new ScreenViewport());
        stage.addActor(back);
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                // Backspace mirrors the Android back key on keyboards. Returning true consumes
                // every key, not just these two.
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.BACKSPACE)
                    goToHome();
                return true;
            }
        });


        // Puts the bar's right edge at 1.1 × valueX, level with the title image. With an 800 px
        // width, valueX is 640, so a 200 px bar starts at 704 − 200 = 504.
        setLevelPosition(valueX * 1.1f - situationbar.getRegionWidth()*BlackJack.imageScale, Gdx.graphics.getHeight()*0.68f - new GlyphLayout(font_small, "money").height);

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();

        // Advances 0.3 px per frame regardless of delta, so the scroll speed follows the frame
        // rate.
        chartX1 += 0.3f;
        chartX2 += 0.3f;
        // The screen width cancels, so this tests chartX1 > 2 × the scaled chart width. For
        // example, a 100 px chart at scale 1 wraps past 200.
        // A copy that leaves on the right comes back just left of the other one.
        if(chartX1 + Gdx.graphics.getWidth() - chart.getRegionWidth()*2*BlackJack.imageScale > Gdx.graphics.getWidth())
            chartX1 = chartX2 - chart.getRegionWidth()*2*2*BlackJack.imageScale;
        // Let w be one drawn copy's width. When chartX2 passes 2w, chartX1 has grown back to about
        // 0 since its reset to about −w. Both offsets then restart from the same value, and the
        // cycle repeats every 2w/0.3 frames, e.g. about 1333 frames for w = 200.
        if(chartX2 + Gdx.graphics.getWidth() - chart.getRegionWidth()*2*2*BlackJack.imageScale > Gdx.graphics.getWidth())
            chartX2 = chartX1;

        batch.draw(background, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // Each copy is twice its region's width and six times its height. The second copy's base x
        // is one drawn width further left, so at zero offsets the two sit edge to edge, ending at
        // the right screen edge.
        batch.draw(chart, chartX1+Gdx.graphics.getWidth() - chart.getRegionWidth()*2*BlackJack.imageScale, 0, chart.getRegionWidth() * BlackJack.imageScale * 2, chart.getRegionHeight() * BlackJack.imageScale * 3 * 2);
        batch.draw(chart, chartX2+Gdx.graphics.getWidth() - chart.getRegionWidth()*2*2*BlackJack.imageScale, 0, chart.getRegionWidth() * BlackJack.imageScale * 2, chart.getRegionHeight() * BlackJack.imageScale * 3 * 2);
        // The circle is drawn at twice scale with a fifth of its width past the left edge. The
        // stats icon is centred on it, with the horizontal offset widened by 1.1.
        batch.draw(circle, -circle.getRegionWidth()*BlackJack.imageScale * 0.2f*2, Gdx.graphics.getHeight()*0.8f, circle.getRegionWidth()*BlackJack.imageScale*2, circle.getRegionHeight()*BlackJack.imageScale*2);
        batch.draw(stats, -circle.getRegionWidth()*BlackJack.imageScale * 0.2f*2 +(circle.getRegionWidth()*BlackJack.imageScale*2 - stats.getRegionWidth()*BlackJack.imageScale)*1.1f/2,
                Gdx.graphics.getHeight()*0.8f + (circle.getRegionHeight()*BlackJack.imageScale*2 - stats.getRegionHeight()*BlackJack.imageScale)/2,
                circle.getRegionWidth()*BlackJack.imageScale, circle.getRegionHeight()*BlackJack.imageScale);
        // Title centred horizontally at 1.4 × scale, level with the circle.
        batch.draw(stats_title, (Gdx.graphics.getWidth()-stats_title.getRegionWidth()*BlackJack.imageScale*1.4f)/2, Gdx.graphics.getHeight()*0.8f, stats_title.getRegionWidth()*BlackJack.imageScale*1.4f, stats_title.getRegionHeight()*BlackJack.imageScale*1.4f);

        batch.draw(situationbar, levelX, levelY, situationbar.getRegionWidth()*BlackJack.imageScale, situationbar.getRegionHeight()*BlackJack.imageScale);
        // The fill is centred vertically in the bar, and its width is bar width × percentage ×
        // 0.98. For example, 2300/8000 on a 200 px bar gives 200 × 0.2875 × 0.98 ≈ 56 px.
        batch.draw(situationbar_fill, levelX, levelY + (situationbar.getRegionHeight()-situationbar_fill.getRegionHeight())*BlackJack.imageScale*0.5f, situationbar.getRegionWidth()*BlackJack.imageScale*percentage*0.98f, situationbar_fill.getRegionHeight()*BlackJack.imageScale);
        // The star is a square 1.1 × its region height, placed roughly centred on the bar's left
        // end.
        batch.draw(star, levelX - star.getRegionWidth()*BlackJack.imageScale*0.5f, levelY - (star.getRegionHeight()-situationbar.getRegionHeight())*BlackJack.imageScale*0.5f, star.getRegionHeight()*1.1f*BlackJack.imageScale, star.getRegionHeight()*1.1f*BlackJack.imageScale);
        // Right-aligns the progress text inside the bar with a gap of a tenth of its width.
        // BitmapFont draws from the top of the text, so adding the height to the centred bottom
        // gives the y it needs.
        font_small.draw(batch, levelProgress, levelX+ situationbar.getRegionWidth()*BlackJack.imageScale - new GlyphLayout(font_small, levelProgress).width*1.1f, levelY + (situationbar.getRegionHeight()*BlackJack.imageScale - new GlyphLayout(font_small, levelProgress).height)/2 + new GlyphLayout(font_small, levelProgress).height);
        // The level number is drawn in black, then the font goes back to white, because the shared
        // font keeps its colour into later frames and other uses.
        BlackJack.game_font.setColor(0, 0, 0, 1);
        BlackJack.game_font.draw(batch, level, levelX - star.getRegionWidth()*BlackJack.imageScale*0.5f+(star.getRegionWidth()*BlackJack.imageScale-new GlyphLayout(BlackJack.game_font, level).width)*1.1f/2, levelY - (star.getRegionHeight()-situationbar.getRegionHeight())*BlackJack.imageScale*0.5f + new GlyphLayout(BlackJack.game_font, level).height + (star.getRegionHeight()*1.1f*BlackJack.imageScale - new GlyphLayout(BlackJack.game_font, level).height)/2);
        BlackJack.game_font.setColor(1, 1, 1, 1);
        // Uses the same y as the constructor's setLevelPosition() call, so the title lines up with
        // the bar.
        batch.draw(levels, textX, Gdx.graphics.getHeight()*0.68f - new GlyphLayout(font_small, "money").height, levels.getRegionWidth()*BlackJack.imageScale, levels.getRegionHeight()*BlackJack.imageScale);

        // Labels start at 0.2 × width, in rows 0.08 × height apart from 0.6 down to 0.28.
        BlackJack.stats_font.draw(batch,"money", textX, Gdx.graphics.getHeight()*0.6f);
        BlackJack.stats_font.draw(batch,"# blackjack ", textX, Gdx.graphics.getHeight()*0.52f);
        BlackJack.stats_font.draw(batch,"# bets", textX, Gdx.graphics.getHeight()*0.44f);
        BlackJack.stats_font.draw(batch,"# all-ins", textX, Gdx.graphics.getHeight()*0.36f);
        BlackJack.stats_font.draw(batch,"# busted", textX, Gdx.graphics.getHeight()*0.28f);
        // Values are right-aligned to valueX by subtracting their layout width. At 800 px wide, a
        // 60 px "150$" starts at 580 and ends at 640.
        BlackJack.stats_font.draw(batch, money_value , valueX-new GlyphLayout(BlackJack.stats_font, money_value).width, Gdx.graphics.getHeight() * 0.6f);
        BlackJack.stats_font.draw(batch, n_blackjack , valueX-new GlyphLayout(BlackJack.stats_font, n_blackjack).width, Gdx.graphics.getHeight() * 0.52f);
        BlackJack.stats_font.draw(batch, n_bets , valueX-new GlyphLayout(BlackJack.stats_font, n_bets).width, Gdx.graphics.getHeight() * 0.44f);
        BlackJack.stats_font.draw(batch, n_allins , valueX-new GlyphLayout(BlackJack.stats_font, n_allins).width, Gdx.graphics.getHeight() * 0.36f);
        BlackJack.stats_font.draw(batch, n_busted , valueX-new GlyphLayout(BlackJack.stats_font, n_busted).width, Gdx.graphics.getHeight() * 0.28f);
        batch.end();
        // Drawn after batch.end() so the back button lies over everything in the batch.
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // true recentres the camera, so stage coordinates stay in screen pixels after a resize.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
        /** Change input processor and load the saved statistics **/
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setInputProcessor(stage);
        money_value = String.valueOf(bJack.getSaveGame().getMoney_value()) + "$";
        n_blackjack = String.valueOf(bJack.getSaveGame().getN_blackjack_value());
        n_bets = String.valueOf(bJack.getSaveGame().getN_bet_value());
        n_allins = String.valueOf(bJack.getSaveGame().getN_allin_value());
        n_busted = String.valueOf(bJack.getSaveGame().getN_busted_value());
        levelProgress = String.valueOf(bJack.getSaveGame().getLevel_state_value()) + "/" + LevelManager.getLimit(bJack.getSaveGame().getLevel_value());
        level = String.valueOf(bJack.getSaveGame().getLevel_value());

        // Casting the numerator to float makes this a floating-point division, e.g. 2300/8000
        // gives 0.2875 for the bar fill.
        percentage = (float)bJack.getSaveGame().getLevel_state_value()/LevelManager.getLimit(bJack.getSaveGame().getLevel_value());
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        batch.dispose();
        stage.dispose();
        skin.dispose();
    }

    public void goToHome() {
        // The single exit path from this screen, used by both the button release and the key
        // listener.
        bJack.changeScreen(this, BlackJack.ANIM_STATS_HOME);
    }

    public void setLevelPosition(float x, float y) {
        // Sets where the bar, star, progress text and level number are drawn on each frame.
        levelX = x;
        levelY = y;
    }
}
