package com.lorlezo.jackpot.graphics;

public class FrameSet {
	private final String name;
	public int width;
	public int height;
	
	private final int[] images;
	private final int[] ticks;
	
	/**
	 * The arrays are kept as given, not copied; ticks must be at least as long as images.
	 */
	public FrameSet(String name, int[] images, int[] ticks) {
		this.name = name;
		this.ticks = ticks;
		this.images = images;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * The frame count comes from images alone.
	 */
	public int getFrameCount() {
		return images.length;
	}

	public int getImage(int i) {
		return images[i];
	}
	
	public int getTicks(int i) {
		return ticks[i];
	}
}
