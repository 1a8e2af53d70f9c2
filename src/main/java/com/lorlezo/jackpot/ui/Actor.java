/*
 * A mutable point with a flag; HitTester.hitsActor and hitsButton test against it.
 */
package com.lorlezo.jackpot.ui;

/**
 * The pointer: where the latest touch landed. A disabled pointer hits nothing.
 */
public class Actor {
	public int x, y;
	public boolean disabled;

	public Actor(int x, int y, boolean disabled) {
		this.x = x;
		this.y = y;
		this.disabled = disabled;
	}
}
