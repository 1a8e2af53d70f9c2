/*
 * Coin sprite that falls 12 pixels per animate call and goes inactive once its y reaches 800.
 */
package com.lorlezo.jackpot.slots;

import com.lorlezo.jackpot.engine.GameContext;

public class CoinSprite extends AnimatedSprite {

	public CoinSprite(GameContext ctx) {
		super("coin", ctx);
	}

	public void animate() {
		posY += 12;
		if (posY >= 800) {
			active = false;
		}
	}
	
}
