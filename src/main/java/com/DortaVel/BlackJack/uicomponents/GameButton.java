/*
 * Draws a button as one of three background regions (pressed, disabled or normal) with a text
 * region centred on top, and animates one shared scale between 0 and 1 so it can pop in or shrink
 * away. appear and disappear only set flags, and update then steps scaleFactor each frame, calling
 * the optional callback when a limit is reached and hiding the button at the end of a disappear.
 * While the button is disabled or either animation runs, isTouched returns -1, so taps are
 * ignored. The scale starts at 0, so a new button is drawn at zero size until appear is called.
 */
package com.DortaVel.BlackJack.uicomponents;

import com.DortaVel.BlackJack.BlackJack;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class GameButton extends BaseObject {

    /**
     * Callback told when a grow or shrink animation has reached its end.
     */
    public interface GameButtonInterface {
        public void appearCompleted();

        public void disappearCompleted();
    }

    private TextureRegion enabled;
    private TextureRegion touchedTexture;
    private TextureRegion disabledTexture;
    private TextureRegion text;
    private boolean touched = false;
    private boolean disabled = false;
    /**
     * Draw scale for background and text, 0 when fully shrunk and 1 at full size.
     */
    private float scaleFactor = 0;
    /**
     * Set by appear and cleared in update once the scale has been clamped to 1.
     */
    boolean appear = false;
    boolean disappear = false;
    /**
     * One listener serves both animations; the last appear(listener) or disappear(listener) call
     * replaces it, while the plain appear() and disappear() keep whatever was set before.
     */
    private GameButtonInterface gInterface;

    public GameButton(float x, float y, TextureRegion bg, TextureRegion bgt,
                      TextureRegion disabled, TextureRegion text) {
        super(x, y);
        enabled = bg;
        touchedTexture = bgt;
        disabledTexture = disabled;
        this.text = text;
        // Size is taken from the normal background only, so the pressed and disabled regions are
        // stretched to that size.
        setSize(bg);
    }

    public GameButton(TextureRegion bg, TextureRegion bgt,
                      TextureRegion disabled, TextureRegion text) {
        super(0, 0);
        enabled = bg;
        touchedTexture = bgt;
        disabledTexture = disabled;
        this.text = text;
        setSize(bg);
    }

    @Override
    public void draw(SpriteBatch batch) {
        if (isVisible()) {
            // Touched takes priority over disabled, which takes priority over normal; adding
            // width*(1-s)/2 keeps the scaled image centred, so at width 100 and s 0.5 it is drawn
            // 50 wide starting 25 in.
            if (touched)
                batch.draw(touchedTexture, getPosition().x + width
                                * (1 - scaleFactor) / 2, getPosition().y + height
                                * (1 - scaleFactor) / 2, getWidth() * scaleFactor,
                        getHeight() * scaleFactor);
            else if (disabled)
                batch.draw(disabledTexture, getPosition().x + width
                                * (1 - scaleFactor) / 2, getPosition().y + height
                                * (1 - scaleFactor) / 2, getWidth() * scaleFactor,
                        getHeight() * scaleFactor);
            else
                batch.draw(enabled, getPosition().x + width * (1 - scaleFactor)
                        / 2, getPosition().y + height * (1 - scaleFactor) / 2,
                        getWidth() * scaleFactor, getHeight() * scaleFactor);

            // The text is first centred in the full button using its region size times
            // BlackJack.imageScale, then moved by half the size it loses to scaling, so it shrinks
            // about its own centre.
            batch.draw(text, getPosition().x
                            + (getWidth() - text.getRegionWidth() * BlackJack.imageScale)
                            / 2
                            + text.getRegionWidth() * BlackJack.imageScale
                            * (1 - scaleFactor) / 2,
                    getPosition().y
                            + (getHeight() - text.getRegionHeight()
                            * BlackJack.imageScale) / 2
                            + text.getRegionHeight() * BlackJack.imageScale
                            * (1 - scaleFactor) / 2,
                    text.getRegionWidth() * BlackJack.imageScale * scaleFactor,
                    text.getRegionHeight() * BlackJack.imageScale * scaleFactor);
        }
    }

    @Override
    public void update(float dt) {

        if (appear) {
            if (scaleFactor < 1) {
                // Step of 0.05 per 16 ms of frame time, about 20 frames at 60 fps; the scale can
                // pass 1 on one frame and is clamped on the next, when the callback fires.
                scaleFactor += 0.05f * dt / 0.016f;
            } else {
                scaleFactor = 1;
                appear = false;
                if (gInterface != null) {
                    gInterface.appearCompleted();
                }
            }
        }

        if (disappear) {
            if (scaleFactor > 0) {
                // Mirror of the grow step; the frame after the scale reaches 0 it is clamped, the
                // flag is cleared and the button is hidden.
                scaleFactor -= 0.05f * dt / 0.016f;
            } else {
                scaleFactor = 0;
                disappear = false;
                // Hiding comes before the callback, so the listener already sees the button
                // invisible.
                this.setVisible(false);
                if (gInterface != null) {
                    gInterface.disappearCompleted();
                }
            }
        }
    }

    /**
     * Visible at once; growth starts from the current scale, so on a button already at 1 the next
     * update ends the animation and fires any previously set callback.
     */
    public void appear() {
        this.setVisible(true);
        appear = true;
    }

    public void disappear() {
        disappear = true;
    }

    public void appear(GameButtonInterface appearInterface) {
        this.setVisible(true);
        appear = true;
        gInterface = appearInterface;
    }

    public void disappear(GameButtonInterface disappearInterface) {
        disappear = true;
        gInterface = disappearInterface;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    @Override
    public int isTouched(float x, float y) {
        if (disabled || appear || disappear)
            return -1;
        return super.isTouched(x, y);
    }

    public void setText(TextureRegion text) {
        this.text = text;
    }
}
