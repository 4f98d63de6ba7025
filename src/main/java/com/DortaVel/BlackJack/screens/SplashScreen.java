/*
 * Shows a white splash page with a logo and a banner hidden under a cover sprite, then animates it
 * away and asks the game to switch to the home screen. The constructor loads the atlas and puts
 * sprites and a generated white texture into a skin. show() builds stage actors from those skin
 * entries, and render() clears the screen and steps the stage. setReady() must come after show(),
 * because it attaches actions to the actors show() creates; the last of those actions calls
 * tweenCompleted().
 */
package com.DortaVel.BlackJack.screens;

import com.DortaVel.BlackJack.BlackJack;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class SplashScreen implements Screen {
    SpriteBatch batch;
    Image entertainmentCover;
    Image entertainmentImage;
    Image logoImage;
    Table table;
    /**
     * ready is set by setReady(); completed records a tweenCompleted() call that came before it.
     */
    boolean ready = false;
    private boolean completed = false;
    BlackJack mGame;
    Stage stage;
    TextureAtlas splashAtlas;
    Skin skin;

    public SplashScreen(BlackJack game) {
        this.mGame = game;
        stage = new Stage(new ScreenViewport());
        // A scale of 0.5 or below loads the atlas from "datascaled" instead of "data", as BlackJack does.
        if(BlackJack.scale > 0.5f)
            splashAtlas = new TextureAtlas(Gdx.files.internal("data/splash_components.txt"));
        else
            splashAtlas = new TextureAtlas(Gdx.files.internal("datascaled/splash_components.txt"));

        skin = new Skin();

        /** Initialize skin with correct components **/
        skin.add("splash_logo", splashAtlas.createSprite("splash_logo"), Sprite.class);
        skin.add("splash_entertainment", splashAtlas.createSprite("splash_entertainment"), Sprite.class);

        // A 1x1 white texture that the skin stretches as a drawable, so the table can fill the
        // screen with white.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        skin.add("white", new Texture(pixmap));
        skin.add("splash_cover", splashAtlas.createSprite("splash_cover"), Sprite.class);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1, 1, 1, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {
        table = new Table();
        table.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        table.setBackground(skin.getDrawable("white"));
        table.setColor(1, 1, 1, 1);

        logoImage = new Image(skin.getDrawable("splash_logo"));
        logoImage.setOrigin(logoImage.getWidth()/2, logoImage.getHeight()/2);
        logoImage.setSize(logoImage.getWidth() * BlackJack.imageScale, logoImage.getHeight() * BlackJack.imageScale);
        // Centred horizontally; vertically it gets two thirds of the spare height, e.g. a 480 px
        // screen and a 120 px logo give y = 240, above the 180 of a true centre.
        logoImage.setPosition((Gdx.graphics.getWidth() - logoImage.getWidth())/2, (Gdx.graphics.getHeight() - logoImage.getHeight())*2/3);
        logoImage.getColor().a = 1;

        entertainmentImage = new Image(skin.getDrawable("splash_entertainment"));
        entertainmentImage.setOrigin(entertainmentImage.getWidth()/2, entertainmentImage.getHeight()/2);
        entertainmentImage.setSize(entertainmentImage.getWidth() * BlackJack.imageScale, entertainmentImage.getHeight() * BlackJack.imageScale);
        entertainmentImage.setPosition(0, 10);
        entertainmentImage.getColor().a = 1;

        entertainmentCover = new Image(skin.getDrawable("splash_cover"));
        entertainmentCover.setOrigin(entertainmentCover.getWidth()/2, entertainmentCover.getHeight()/2);
        entertainmentCover.setSize(entertainmentCover.getWidth() * BlackJack.imageScale, entertainmentCover.getHeight() * BlackJack.imageScale);
        // Same spot as the banner, but added to the stage after it, so it is drawn on top and
        // hides the banner until it slides away.
        entertainmentCover.setPosition(0, 10);
        entertainmentCover.getColor().a = 1;

        batch = new SpriteBatch();

        stage.addActor(table);
        stage.addActor(logoImage);
        stage.addActor(entertainmentImage);
        stage.addActor(entertainmentCover);
    }

    public void tweenCompleted() {
        // setReady() sets ready before attaching the table's final action, so when that action
        // runs this switches to HOME_SCREEN.
        if(ready)
            mGame.changeScreen(this, BlackJack.HOME_SCREEN);
        else
            completed = true;
    }

    public void setReady() {
        ready = true;
        // Banner, logo and table wait 0.2 + 1 s and fade over 0.2 s, ending at 1.4 s. The cover
        // waits 0.2 s, slides for 0.5 s, waits 0.5 s and fades for 0.2 s, also ending at 1.4 s.
        entertainmentImage.addAction(Actions.sequence(Actions.delay(0.2f), Actions.delay(1), Actions.fadeOut(0.2f)));
        // Sliding 0.932 × banner width uncovers most of the banner; a 300 px scaled banner moves
        // the cover about 280 px.
        entertainmentCover.addAction(Actions.sequence(Actions.delay(0.2f), Actions.moveBy(entertainmentImage.getWidth()*0.932f, 0, 0.5f), Actions.delay(0.5f), Actions.fadeOut(0.2f)));
        logoImage.addAction(Actions.sequence(Actions.delay(0.2f), Actions.delay(1), Actions.fadeOut(0.2f)));
        table.addAction(Actions.sequence(Actions.delay(0.2f), Actions.delay(1), Actions.fadeOut(0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                tweenCompleted();
            }
        }) ));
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
        batch.dispose();
        stage.dispose();
        skin.dispose();
        splashAtlas.dispose();
    }
}
