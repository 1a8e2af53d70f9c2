/*
 * Reel symbol sprite named by kind index, from 0 grapes to 6 seven. It moves vertically with
 * wraparound and can snap to a target y.
 */
package com.lorlezo.jackpot.slots;

import com.lorlezo.jackpot.engine.GameContext;

public class ReelSymbol extends AnimatedSprite {
	
	private static final String[] SYMBOL_NAMES = {
			"grapes",
			"lemon",
			"cherries",
			"bell",
			"diamond",
			"bar",
			"seven"
	};
	
	public int targetPosition;
	
	public ReelSymbol(int kind, GameContext ctx) {
		super(SYMBOL_NAMES[kind], ctx);
	}
	
	void scroll() {
		posY += speed;
		// wrap around the length of the reel strip
		if (posY < 0) {
			posY += 3240;
		} else if (posY >= 3240) {
			posY -= 3240;
		}
		if (targetPosition != -1) {
			// Snaps when within one step. At speed 40 with target 340, y 310 leaves a gap of 30,
			// so the symbol halts at 340.
			if (Math.abs(posY - targetPosition) <= Math.abs(speed)) {
				posY = targetPosition;
				speed = 0;
			}
		}
	}

}
