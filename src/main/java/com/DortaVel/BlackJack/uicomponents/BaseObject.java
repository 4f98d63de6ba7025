package com.DortaVel.BlackJack.uicomponents;

import com.DortaVel.BlackJack.BlackJack;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * Base of every sprite: a position, a size in screen pixels and a visibility. Objects start hidden.
 */
public abstract class BaseObject
{
	private Vector2 position;
	public float width, height;
	private boolean visible = false;

	public BaseObject(float x, float y)
	{
		position = new Vector2(x, y);
	}

	/**
	 * The live position: callers move the object by writing to it.
	 */
	public Vector2 getPosition()
	{
		return position;
	}

	public void setPosition(float x, float y)
	{
		position.set(x, y);
	}

	public float getWidth()
	{
		return width;
	}

	public float getHeight()
	{
		return height;
	}

	/**
	 * Takes the size of the region, scaled to the screen.
	 */
	public void setSize(TextureRegion region)
	{
		width = region.getRegionWidth() * BlackJack.imageScale;
		height = region.getRegionHeight() * BlackJack.imageScale;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	/**
	 * 0 when (x, y) falls inside the object, -1 otherwise or while it is hidden.
	 */
	public int isTouched(float x, float y)
	{
		if (visible && x >= position.x && x <= position.x + width && y >= position.y && y <= position.y + height)
			return 0;
		return -1;
	}

	public abstract void draw(SpriteBatch batch);

	public abstract void update(float dt);
}
