/*
 * Tests a rectangle, or a DrawCommand's box, against a 5-by-5 box at an actor's position. Disabled
 * actors never hit, and for buttons neither do disabled commands.
 */
package com.lorlezo.jackpot.collision;

import com.lorlezo.jackpot.ui.Actor;
import com.lorlezo.jackpot.ui.DrawCommand;

public class HitTester extends Collision {
	public static boolean hitsActor(int x, int y, int width, int height, Actor actor) {
		if (actor.disabled) return false;
		
		// An actor at (10,10) spans 10 to 14, so a 1x1 box at (14,14) hits and one at (15,15)
		// misses.
		int w = 5;
		int h = 5;
		
		int x2 = actor.x;
		int y2 = actor.y;

		return intersects(x, y, width, height, x2, y2, w, h);
	}
	
	public static boolean hitsButton(DrawCommand source, Actor actor) {
		if (actor.disabled) return false;
		
		int x = source.x;
		int y = source.y;
		int width = source.width;
		int height = source.height;
		
		int w = 5;
		int h = 5;
		
		int x2 = actor.x;
		int y2 = actor.y;

		if (!source.disabled && intersects(x, y, width, height, x2, y2, w, h)) return true;

		return false;
	}
}
