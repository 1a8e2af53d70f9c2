/*
 * One reel of 28 symbol sprites built from a strip of symbol kinds. It has three states: 0 at
 * rest, 1 spinning and 2 stopping. startSpin sets every symbol moving 40 pixels per tick and loops
 * a sound, and beginStopping gives the stop symbol a target y of 340. update scrolls all symbols
 * until that symbol halts, then plays the stop sound and re-lays the strip.
 */
package com.lorlezo.jackpot.slots;

import com.lorlezo.jackpot.engine.GameContext;
import com.lorlezo.jackpot.engine.SoundPlayer;
import com.lorlezo.jackpot.util.RandomUtils;

public class Reel {

	private static final String[] SPIN_SOUNDS = {
		"sound/spin_1.ogg",
		"sound/spin_2.ogg",
		"sound/spin_3.ogg"
	};
	
	public static final int[] REEL_X = {
			55, 180, 305
	};
	
	private int state;
	/**
	 * Volatile because the result thread writes it through startSpin while update and SlotMachine
	 * read it.
	 */
	private volatile int stopIndex;
	private int spinSoundId;
	private final boolean moveUp;
	private final SoundPlayer audio;
	private final ReelSymbol[] symbols;
	
	public Reel(int x, int[] symbolKinds, boolean moveUp, GameContext ctx) {
		this.moveUp = moveUp;
		audio = ctx.getSoundPlayer();
		// symbolKinds needs at least 28 entries. The starting y values set here are replaced by
		// layoutSymbols.
		symbols = new ReelSymbol[28];
		int y = 0;
		for (int i = 0; i < 28; i++) {
			symbols[i] = new ReelSymbol(symbolKinds[i], ctx);
			symbols[i].posX = x;
			symbols[i].posY = y;
			y += symbols[i].height;
		}
		stopIndex = RandomUtils.randomInt(28);
		layoutSymbols();
	}
	
	// stacks the symbols downwards, starting with the stop symbol at y 340
	private void layoutSymbols() {
		// Walks the strip circularly from stopIndex. setAnimation runs after n advances, so the
		// stop symbol is reset on the last pass and all 28 return to "default".
		int n = stopIndex;
		int y = 340;
		for (int i = 0; i < 28; i++) {
			symbols[n].posY = y;
			symbols[n].speed = 0;
			y += symbols[n].height;
			n++;
			if (n >= 28) {
				n = 0;
			}
			symbols[n].setAnimation("default");
		}
	}
	
	public void update() {
		switch (state) {
		case 1:
			for (ReelSymbol s : symbols) {
				s.scroll();
			}
			break;
		case 2:
			for (ReelSymbol s : symbols) {
				s.scroll();
			}
			if (symbols[stopIndex].speed == 0) {
				audio.stopSound(spinSoundId);
				spinSoundId = -1;
				audio.playSound("sound/stop.ogg");
				layoutSymbols();
				state = 0;
			}
			break;
		}
	}
	
	public int getState() {
		return state;
	}
	
	public int getStopIndex() {
		return stopIndex;
	}
	
	public ReelSymbol[] getSymbols() {
		return symbols;
	}
	
	public void startSpin(int symbol, int n) {
		stopIndex = symbol;
		for (ReelSymbol s : symbols) {
			s.targetPosition = -1;
			s.speed = (moveUp ? -40 : 40);
			s.setAnimation(moveUp ? "moving_up" : "moving_down");
		}
		// When a real stop index arrives, the loop sound from the earlier start is stopped before
		// the new one begins.
		if (stopIndex != -1) {
			if (spinSoundId != -1) {
				audio.stopSound(spinSoundId);
			}
		}
		spinSoundId = audio.playLoop(SPIN_SOUNDS[n], -1);
		state = 1;
	}
	
	public void beginStopping() {
		symbols[stopIndex].targetPosition = 340;
		state = 2;
	}

}
