// Stand-in for AdMob's banner sizes (com.google.ads), in dp; a width of -1 fills the parent.
package com.google.ads;

public class AdSize
{
	public static final AdSize SMART_BANNER = new AdSize(-1, 50);

	final int width, height;

	private AdSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
}
