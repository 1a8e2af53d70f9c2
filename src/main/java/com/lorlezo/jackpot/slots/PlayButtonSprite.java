/*
 * Play button sprite using the "play_button" frames, fixed at screen position 327, 491.
 */
package com.lorlezo.jackpot.slots;

import com.lorlezo.jackpot.engine.GameContext;

public class PlayButtonSprite extends AnimatedSprite {

	public PlayButtonSprite(GameContext ctx) {
		super("play_button", ctx);
		posX = 327;
		posY = 491;
	}

}
