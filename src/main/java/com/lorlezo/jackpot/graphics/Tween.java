package com.lorlezo.jackpot.graphics;

/**
 * Steps a progress value between 0 and 1 by a fixed amount per advance and flags when it passes an
 * end; from, to and center are stored but not used here.
 */
public class Tween {
	private boolean finished;

	public float to;
	public float from;
	public float progress;
	public float center;

	// Progress change per tick; negative when running in reverse.
	private float step;
	
	public void advance() {
		progress += step;
		
		if (step < 0f) {
			if (progress < 0f) {
				progress = 0f;
				finished = true;
			}
		} else if (step > 0f) {
			// With time 4, progress reaches exactly 1 after four advances, but only the fifth
			// exceeds 1, clamps and sets finished.
			if (progress > 1f) {
				progress = 1f;
				finished = true;
			}
		}
	}
	
	public boolean isFinished() {
		return finished;
	}

	public void start(float from, float to, float center, float time, boolean reverse) {
		this.from = from;
		this.to = to;
		this.center = center;
		
		progress = reverse ? 1f : 0f;
		
		step = 1f;
		step /= time;
		step *= reverse ? -1 : 1;
		
		finished = false;
	}
}
