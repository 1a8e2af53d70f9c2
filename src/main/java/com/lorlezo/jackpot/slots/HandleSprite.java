/*
 * Handle sprite using the "handle" frames, fixed at screen position 435, 267.
 */
package com.lorlezo.jackpot.slots;

import com.lorlezo.jackpot.engine.GameContext;

public class HandleSprite extends AnimatedSprite {

	public HandleSprite(GameContext ctx) {
		super("handle", ctx);
		posX = 435;
		posY = 267;
	}

}
