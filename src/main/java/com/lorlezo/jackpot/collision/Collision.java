package com.lorlezo.jackpot.collision;

public class Collision {
	// Edges are inclusive: boxes that share a border pixel count as overlapping.
	public static boolean intersects(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh) {
		// Width 10 at x 0 spans 0 to 9, so it touches a box at x 9 but not at x 10.
		if (aw + ax - 1 >= bx && bw + bx - 1 >= ax && ah + ay - 1 >= by && bh + by - 1 >= ay) {
			return true;
		}
		
		return false;
	}
}
