/*
 * Allocates 50 Particle and 1000 Sprite objects once, at construction, and keeps them in
 * fixed-size private arrays.
 */
package com.lorlezo.jackpot.graphics;

public class ObjectPools {
	private final Particle[] particlePool;
	private final Sprite[] spritePool;
	
	public ObjectPools() {
		particlePool = new Particle[50];
		for (int pi = 0; pi < particlePool.length; pi++) {
			particlePool[pi] = new Particle();
		}
				
		spritePool = new Sprite[1000];
		for (int pi = 0; pi < spritePool.length; pi++) {
			spritePool[pi] = new Sprite();
		}
	}
}
