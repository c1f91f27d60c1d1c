package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdSize (no ad network here): a width and a height in dp; a width of -1
 * fills the parent's width.
 */
public final class AdSize {

	/**
	 * Fixed at 50 dp here; AdMob's height varies by screen.
	 */
	public static final AdSize SMART_BANNER = new AdSize(-1, 50);
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
