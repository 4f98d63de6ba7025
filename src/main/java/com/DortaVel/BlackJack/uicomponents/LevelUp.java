/*
 * Plays a staged level-up banner over a dark full-width band: a star holding the current level and
 * a level-up image slide in from the right, a huge copy of the star shrinks onto the small one,
 * everything bobs down and up, then the next level number pops in over fireworks and holds for
 * about a second. startAnimation rewinds the animation fields and sets state to the first stage;
 * update advances state through the stage constants in order, and because each stage is a separate
 * if, more than one stage can run in the same frame. draw chooses what to render from state. At
 * the end state returns to -1, both level strings move up by one and the listener is notified.
 */
package com.DortaVel.BlackJack.uicomponents;

import com.DortaVel.BlackJack.BlackJack;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class LevelUp extends BaseObject {

    /**
     * Values held in state; -1 means idle, and draw then renders nothing.
     */
    private static int MOVE_LEFT = 0, STAR_ANIM = 1, SHAKE = 2, TEXT_POP = 3, STAY = 4;

    public interface LevelUpListener {
        public void levelUpCompleted();
    }

    TextureRegion star;
    TextureRegion levelup;
    private int state = -1;
    /**
     * Horizontal offset of star and banner from their resting place; starting at screen width puts
     * them just off the right edge.
     */
    private float animX = Gdx.graphics.getWidth();
    /**
     * Multiplier for the big star overlay; being an int, the fractional subtraction in update
     * truncates, so it falls by exactly one per update, 40 to 0 in 40 updates whatever dt is.
     */
    private int star_scale = 40;
    private float starY = 0;
    private float starX = 0;
    LevelUpListener listener;
    float starWidth = 0;
    float starHeight = 0;
    float shakeY = 0;
    float textScale = 0;
    float stayCount = 0;
    String level = "8";
    String newLevel = "9";
    BitmapFont font;
    public ParticleEffect fireworks;
    boolean isGoingDown = true;
    private Pixmap pixmap;
    private Texture black;

    public LevelUp(BlackJack bJack, TextureAtlas atlas, int level) {
        super(0, 0);
        font = BlackJack.game_font_big;
        star = atlas.findRegion("situation_star");
        levelup = atlas.findRegion("level_up");
        setSize(levelup);
        // The star is drawn 1.6 times its scaled region size.
        starWidth = star.getRegionWidth() * BlackJack.imageScale * 1.6f;
        starHeight = star.getRegionHeight() * BlackJack.imageScale * 1.6f;

        // Centres the star-plus-banner group horizontally, counting the banner width plus 1.5 star
        // widths because the banner is drawn starWidth*1.5 to the right of the star; the position
        // is the star's left edge.
        setPosition((Gdx.graphics.getWidth() - getWidth() - starWidth * 1.5f) / 2,
                (Gdx.graphics.getHeight() - getHeight()) / 2);

        starY = -(getPosition().y - (getHeight() - starHeight) / 2);
        starX = -(Gdx.graphics.getWidth() - starWidth * star_scale) / 2
                - (animX + getPosition().x);

        // Fireworks effect built from the game's own effect and placed right of the star; update
        // steps it every frame, it is started when the bob ends and it is drawn only during the
        // text pop.
        fireworks = new ParticleEffect(bJack.getFireworksEffect());
        fireworks.setPosition(getPosition().x + new GlyphLayout(font, newLevel).width * 1.5f,
                getPosition().y - (starHeight - getHeight()) / 2 * 0.1f + new GlyphLayout(font, newLevel).height);
        fireworks.allowCompletion();
        fireworks.reset();
        fireworks.setDuration(200);

        // 1x1 texture of 80 percent opaque black that draw stretches into the band; the pixmap can
        // be freed once the texture exists.
        pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(0f, 0f, 0f, 0.8f);
        pixmap.fill();
        black = new Texture(pixmap);
        pixmap.dispose();

        this.level = String.valueOf(level);
        // For level 8 the star first shows 8 and the pop shows 9.
        newLevel = String.valueOf(level + 1);
    }

    @Override
    public void draw(SpriteBatch batch) {
        // The font is shared, so it is black only while this object draws and set back to white at
        // the end.
        font.setColor(0f, 0f, 0f, 1f);
        if (state == MOVE_LEFT) {
            // The band is screen wide and three banner heights tall, from one height below the
            // banner to two above it.
            batch.draw(black, 0, getPosition().y - getHeight(),
                    Gdx.graphics.getWidth(), getHeight() * 3);
            batch.draw(levelup, starWidth * 1.5f + animX + getPosition().x,
                    getPosition().y, getWidth(), getHeight());
            // The star is lowered by a tenth of its overhang beyond the banner; a star 160 tall
            // beside a banner 100 tall overhangs 30 on each side and is moved 3 down.
            batch.draw(star, animX + getPosition().x, getPosition().y
                            - (starHeight - getHeight()) / 2 * 0.1f, starWidth,
                    starHeight);
            // The number is centred inside the star using its measured layout width and height and
            // is lowered by the same tenth of the overhang as the star.
            font.draw(
                    batch,
                    level,
                    animX + getPosition().x
                            + (starWidth - new GlyphLayout(font, level).width) / 2,
                    getPosition().y
                            + new GlyphLayout(font, level).height * 0.9f
                            - (starHeight - getHeight()) / 2 * 0.1f
                            + (starHeight - new GlyphLayout(font, level).height) / 2
            );
        } else if (state == STAR_ANIM) {
            batch.draw(black, 0, getPosition().y - getHeight(),
                    Gdx.graphics.getWidth(), getHeight() * 3);
            batch.draw(levelup, starWidth * 1.5f + animX + getPosition().x,
                    getPosition().y, getWidth(), getHeight());
            batch.draw(star, animX + getPosition().x, getPosition().y
                            - (starHeight - getHeight()) / 2 * 0.1f, starWidth,
                    starHeight);
            font.draw(
                    batch,
                    level,
                    animX + getPosition().x
                            + (starWidth - new GlyphLayout(font, level).width) / 2,
                    getPosition().y
                            + new GlyphLayout(font, level).height * 0.9f
                            - (starHeight - getHeight()) / 2 * 0.1f
                            + (starHeight - new GlyphLayout(font, level).height) / 2
            );
            // Overlay star drawn at star_scale times the normal size and moved by starX and starY;
            // as star_scale falls it shrinks onto the small star.
            batch.draw(star, starX + animX + getPosition().x, starY
                            + getPosition().y - (starHeight - getHeight()) / 2 * 0.1f,
                    starWidth * star_scale, starHeight * star_scale);
        } else if (state == SHAKE) {
            batch.draw(black, 0, getPosition().y - getHeight(),
                    Gdx.graphics.getWidth(), getHeight() * 3);
            // During the bob every element is moved down by shakeY.
            batch.draw(levelup, starWidth * 1.5f + animX + getPosition().x,
                    shakeY + getPosition().y, getWidth(), getHeight());
            batch.draw(star, animX + getPosition().x, shakeY + getPosition().y
                            - (starHeight - getHeight()) / 2 * 0.1f, starWidth,
                    starHeight);
            font.draw(
                    batch,
                    level,
                    animX + getPosition().x
                            + (starWidth - new GlyphLayout(font, level).width) / 2,
                    shakeY
                            + getPosition().y
                            + new GlyphLayout(font, level).height * 0.9f
                            - (starHeight - getHeight()) / 2 * 0.1f
                            + (starHeight - new GlyphLayout(font, level).height) / 2
            );
            batch.draw(star, animX + getPosition().x, shakeY + getPosition().y
                            - (starHeight - getHeight()) / 2 * 0.1f, starWidth,
                    starHeight);
        } else if (state == TEXT_POP) {
            batch.draw(black, 0, getPosition().y - getHeight(),
                    Gdx.graphics.getWidth(), getHeight() * 3);
            batch.draw(levelup, starWidth * 1.5f + animX + getPosition().x,
                    getPosition().y, getWidth(), getHeight());
            batch.draw(star, animX + getPosition().x, getPosition().y
                            - (starHeight - getHeight()) / 2 * 0.1f, starWidth,
                    starHeight);
            fireworks.draw(batch);
            // The font scale is set to textScale here and only restored to 1 in update when the
            // pop ends; the centring layouts are measured with the scaled font.
            font.getData().setScale(textScale);
            font.draw(
                    batch,
                    newLevel,
                    animX + getPosition().x
                            + (starWidth - new GlyphLayout(font, newLevel).width) / 2,
                    getPosition().y
                            + new GlyphLayout(font, newLevel).height * 0.9f
                            - (starHeight - getHeight()) / 2 * 0.1f
                            + (starHeight - new GlyphLayout(font, newLevel).height) / 2
            );
        } else if (state == STAY) {
            batch.draw(black, 0, getPosition().y - getHeight(),
                    Gdx.graphics.getWidth(), getHeight() * 3);
            batch.draw(levelup, starWidth * 1.5f + animX + getPosition().x,
                    getPosition().y, getWidth(), getHeight());
            batch.draw(star, animX + getPosition().x, getPosition().y
                            - (starHeight - getHeight()) / 2 * 0.1f, starWidth,
                    starHeight);
            font.draw(
                    batch,
                    newLevel,
                    animX + getPosition().x
                            + (starWidth - new GlyphLayout(font, newLevel).width) / 2,
                    getPosition().y
                            + new GlyphLayout(font, newLevel).height * 0.9f
                            - (starHeight - getHeight()) / 2 * 0.1f
                            + (starHeight - new GlyphLayout(font, newLevel).height) / 2
            );
        }
        font.setColor(1f, 1f, 1f, 1f);
    }

    @Override
    public void update(float dt) {
        // The effect is stepped every frame, including when idle or not yet started.
        fireworks.update(dt);
        if (state == MOVE_LEFT) {
            // Slides left 20 units per 16 ms times BlackJack.scale; when less than one step
            // remains it snaps to 0 and moves to the star stage.
            if (animX > 20 * dt / 0.016f * BlackJack.scale)
                animX += -20 * dt / 0.016f * BlackJack.scale;
            else {
                animX = 0;
                state = STAR_ANIM;
            }
        }

        if (state == STAR_ANIM) {
            if (star_scale > 0.0001f * dt / 0.016f) {
                star_scale += -0.0001f * dt / 0.016f;
                // The factor star_scale/40 - 0.025 is 0.975 at star_scale 40 and 0 at star_scale
                // 1, pulling the overlay offsets toward the small star; starX is only recomputed
                // while it is not negative.
                starY = -(getPosition().y - (starHeight - getHeight()) / 2) * 0.1f
                        * (star_scale / 40f - 0.025f);
                if (starX >= 0) {
                    starX = -(Gdx.graphics.getWidth() - starWidth * star_scale) / 2
                            - (animX + getPosition().x) * (star_scale / 40f - 0.025f);
                }
            } else {
                state = SHAKE;
            }
        }

        if (state == SHAKE) {
            // Moves down 5 units per 16 ms until shakeY passes -15, then up until it passes 6,
            // both times BlackJack.scale, and then starts the fireworks and the text pop.
            if (shakeY > -15 * BlackJack.scale && isGoingDown) {
                shakeY += -5 * BlackJack.scale * dt / 0.016f;
            } else if (isGoingDown) {
                isGoingDown = false;
            }
            if (shakeY < 6 * BlackJack.scale && !isGoingDown) {
                shakeY += 5 * BlackJack.scale * dt / 0.016f;
            } else if (!isGoingDown) {
                state = TEXT_POP;
                fireworks.start();
            }
        }

        if (state == TEXT_POP) {
            // Grows 0.03 per 16 ms, about 33 frames at 60 fps, then snaps to 1 and puts the shared
            // font back to scale 1.
            if (textScale <= 0.97f) {
                textScale += 0.03f * dt / 0.016f;
            } else {
                textScale = 1;
                font.getData().setScale(1);
                state = STAY;
            }
        }

        if (state == STAY) {
            // Holds the final frame for just over one second of accumulated dt.
            stayCount += dt;
            if (stayCount > 1) {
                state = -1;
                // Moves the labels up so a replay starts from the level just reached, for example
                // 8 and 9 become 9 and 10.
                level = newLevel;
                newLevel = String.valueOf(Integer.valueOf(level) + 1);
                if (listener != null)
                    listener.levelUpCompleted();
            }
        }
    }

    /**
     * Rewinds the slide, overlay size, text scale, bob direction and hold timer, then enters the
     * first stage; the listener replaces any earlier one.
     */
    public void startAnimation(LevelUpListener listener) {
        this.listener = listener;
        stayCount = 0;
        star_scale = 40;
        animX = Gdx.graphics.getWidth();
        textScale = 0;
        isGoingDown = true;
        state = MOVE_LEFT;

    }
}
