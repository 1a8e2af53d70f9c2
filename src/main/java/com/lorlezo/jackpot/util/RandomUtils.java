/*
 * One shared Random serves every caller.
 */
package com.lorlezo.jackpot.util;

import java.util.Random;

public class RandomUtils {
	private static final Random random = new Random();

	/**
	 * From 0 to n - 1.
	 */
	public static int randomInt(int n) {
		return random.nextInt(n);
	}

	/**
	 * From min to max, both included.
	 */
	public static int randomInt(int min, int max) {
		// 8 and 30 give 8 + nextInt(23), which is 8 to 30. A min above max makes nextInt throw.
		return min + random.nextInt(max - min + 1);
	}
}
