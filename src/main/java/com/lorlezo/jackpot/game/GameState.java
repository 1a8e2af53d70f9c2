package com.lorlezo.jackpot.game;

import com.lorlezo.jackpot.graphics.Tween;

public class GameState {
	private int level;
	private boolean paused, tapped;
	private boolean active, hit;
	private boolean visible;
	private int lives;

	private final Tween effect;
	
	public GameState() {
		effect = new Tween();
	}
	
	/**
	 * Runs progress from 1 down to 0 in steps of 1/15, with from, to and center all 0.
	 */
	public void restartEffect() {
		effect.start(0f, 0f, 0f, 15, true);
	}

	public int getLives() {
		return lives;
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

	// Returns whether a tap is pending and clears it.
	public boolean consumeTap() {
		// Reading clears the flag, so each tap is seen by only one caller.
		boolean ret = tapped;
		tapped = false;
		return ret;
	}
	
	public boolean isActive() {
		return active;
	}

	public boolean isHit() {
		return hit;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void setTapped(boolean tapped) {
		this.tapped = tapped;
	}
	
	public void setLives(int lives) {
		this.lives = lives;
	}
	
	public void setActive(boolean active) {
		this.active = active;
	}

	public void setHit(boolean hit) {
		this.hit = hit;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
