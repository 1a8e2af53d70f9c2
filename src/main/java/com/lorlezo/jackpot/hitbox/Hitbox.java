/*
 * Box with a position, a size and a disabled flag; new boxes have -500 in all four values.
 */
package com.lorlezo.jackpot.hitbox;

public class Hitbox {
	public int x, y;
	public int width;
	public int height;
	public boolean disabled;

	public Hitbox() {
		x = y = -500;
		width = height = -500;
	}
	
	@Override
	public String toString() {
		return x + ":" + y;
	}
}
