/*
 * A play button that breathes while idle, its width swelling and narrowing between about 0.97 and
 * 1.03 of full size while its height moves the opposite way, and that can also grow from nothing
 * or shrink to nothing with a listener called at the end. appear and disappear reset the scale
 * factors and set a flag, and update steps the factors each frame. The flag stays set after the
 * end is reached, so the listener is called again on each later update until reset clears both
 * flags and returns the button to the idle pulse.
 */
package com.DortaVel.BlackJack.uicomponents;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Play extends BaseObject {

    /**
     * One listener receives both the shrink and the grow callbacks.
     */
    public interface DisappearListener {
        void onDisappearFinished();

        void onAppearFinished();
    }

    private DisappearListener dListener;
    private TextureAtlas atlas;
    private TextureRegion play;
    private TextureRegion playt;
    private TextureRegion currentT;
    private boolean touched = false;
    private float widthFactor = 1;
    private float heightFactor = 1;
    private boolean toDisappear = false;
    private boolean toAppear = false;
    private boolean log = false;
    /**
     * Direction of the idle pulse: true while width grows, false while it narrows.
     */
    boolean isWidthGrowing = true;

    public Play(float x, float y, TextureAtlas atlas) {
        super(x, y);
        this.atlas = atlas;
        play = atlas.findRegion("play");
        playt = atlas.findRegion("play_p");
        currentT = play;
        setSize(play);
        setPosition(x, y);
        setVisible(true);
    }

    public Play(TextureAtlas atlas) {
        super(0, 0);
        this.atlas = atlas;
        play = atlas.findRegion("play");
        playt = atlas.findRegion("play_p");
        currentT = play;
        setSize(play);
        // Moves the left edge half a width left of the origin, so the button is centred on x 0.
        setPosition(getPosition().x - getWidth() * widthFactor / 2, getPosition().y);
        setVisible(true);
    }

    @Override
    public void draw(SpriteBatch batch) {
        if (isVisible()) {
            // The pressed region is drawn at full size with no scaling; the normal region keeps
            // its width centred, while its height grows up from the bottom edge because y is not
            // offset.
            if (touched)
                batch.draw(playt, getPosition().x + getWidth()
                                * (1 - widthFactor) / 2, getPosition().y, getWidth(),
                        getHeight());
            else
                batch.draw(currentT, getPosition().x + getWidth()
                                * (1 - widthFactor) / 2, getPosition().y, getWidth()
                                * widthFactor, getHeight() * heightFactor);
        }
    }

    @Override
    public void update(float dt) {
        if (toDisappear || toAppear) {
            if (toDisappear) {
                // Steps 0.1 per 16 ms, about 10 frames at 60 fps, and snaps to the end when less
                // than one step remains; toDisappear is checked first, so it wins if both flags
                // are set.
                if (widthFactor >= 0.1f * dt / 0.016f) {
                    widthFactor -= 0.1f * dt / 0.016f;
                    heightFactor -= 0.1f * dt / 0.016f;
                } else {
                    widthFactor = 0;
                    heightFactor = 0;
                    dListener.onDisappearFinished();
                }
            } else {
                if (widthFactor <= 1 - 0.1f * dt / 0.016f) {
                    widthFactor += 0.1f * dt / 0.016f;
                    heightFactor += 0.1f * dt / 0.016f;
                } else {
                    widthFactor = 1;
                    heightFactor = 1;
                    dListener.onAppearFinished();
                }
            }
        } else {
            if (log) {
                Gdx.app.log("Play", "widthFactor " + widthFactor + " heightfactor " + heightFactor);
            }
            // Idle pulse, not scaled by dt: width changes 0.0012 and height 0.0004 per update, so
            // crossing from 0.97 to 1.03 takes 50 updates and a full cycle about 100.
            if (widthFactor < 1.03f && isWidthGrowing) {
                widthFactor += 0.0012f;
                heightFactor -= 0.0004f;
            } else if (widthFactor >= 1.03f && isWidthGrowing) {
                isWidthGrowing = false;
            } else if (widthFactor > 0.97f && !isWidthGrowing) {
                widthFactor -= 0.0012f;
                heightFactor += 0.0004f;
            } else if (widthFactor <= 0.97f && !isWidthGrowing) {
                isWidthGrowing = true;
            }

        }
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    public void disappear(DisappearListener dListener) {
        this.dListener = dListener;
        // Shrinking always starts from full size, whatever point the pulse had reached.
        widthFactor = 1;
        heightFactor = 1;
        toDisappear = true;
    }

    public void appear(DisappearListener dListener) {
        this.dListener = dListener;
        widthFactor = 0;
        heightFactor = 0;
        toAppear = true;
    }

    /**
     * After clearing the flags, the idle pulse carries on from whatever factors are left.
     */
    public void reset() {
        toAppear = false;
        toDisappear = false;
    }
}
