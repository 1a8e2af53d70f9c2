package com.lorlezo.jackpot.graphics;

public class FrameSet {
	private final String name;
	public int index;
	public int ticks;
	
	private final int[] widths;
	private final int[] heights;
	
	/**
	 * The arrays are kept as given, not copied; heights must be at least as long as widths.
	 */
	public FrameSet(String name, int[] widths, int[] heights) {
		this.name = name;
		this.heights = heights;
		this.widths = widths;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * The frame count comes from widths alone.
	 */
	public int getFrameCount() {
		return widths.length;
	}

	public int getWidth(int i) {
		return widths[i];
	}
	
	public int getHeight(int i) {
		return heights[i];
	}
}
