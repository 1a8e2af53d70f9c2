/*
 * Holds mutable UI state for a game: level, pause and back-press flags, dialog and prompt flags,
 * an input mode number and a Tween effect created once per instance.
 */
package com.lorlezo.jackpot.game;

import com.lorlezo.jackpot.graphics.Tween;

public class GameState {
	private int level;
	private boolean paused, backPressed;
	private boolean dialogRequested, promptShown;
	private boolean dialogOpen;
	private int inputMode;

	private final Tween effect;
	
	public GameState() {
		effect = new Tween();
	}
	
	/**
	 * Runs the effect backwards from progress 1 toward 0 at 1/15 per advance, with from, to and
	 * center all zero. It reports finished once progress drops below zero, after the 15th or 16th
	 * advance depending on float rounding.
	 */
	public void restartEffect() {
		effect.start(0f, 0f, 0f, 15, true);
	}

	public int getInputMode() {
		return inputMode;
	}

	public Tween getEffect() {
		return effect;
	}

	public int getLevel() {
		return level;
	}

	public boolean isPaused() {
		return paused;
	}

	// Returns whether back was pressed and clears it.
	public boolean consumeBackPress() {
		// Reading clears the flag, so each press is seen by only one caller.
		boolean ret = backPressed;
		backPressed = false;
		return ret;
	}
	
	public boolean isDialogRequested() {
		return dialogRequested;
	}

	public boolean isPromptShown() {
		return promptShown;
	}

	public boolean isDialogOpen() {
		return dialogOpen;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void setBackPressed(boolean backPressed) {
		this.backPressed = backPressed;
	}
	
	public void setInputMode(int inputMode) {
		this.inputMode = inputMode;
	}
	
	public void setDialogRequested(boolean dialogRequested) {
		this.dialogRequested = dialogRequested;
	}

	public void setPromptShown(boolean promptShown) {
		this.promptShown = promptShown;
	}

	public void setDialogOpen(boolean dialogOpen) {
		this.dialogOpen = dialogOpen;
	}
}
