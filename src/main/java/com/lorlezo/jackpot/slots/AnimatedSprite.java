/*
 * Base for sprites that take a named group of frame sequences from the context's animation loader
 * and library. Each sprite keeps a screen position, size and active flag, and steps through its
 * current sequence once per tick. The constructor loads the frames and selects "default", so a
 * subclass constructor already sees width and height set.
 */
package com.lorlezo.jackpot.slots;

import com.lorlezo.jackpot.engine.GameContext;
import com.lorlezo.jackpot.graphics.FrameSet;

import java.util.List;

public abstract class AnimatedSprite {

	public int posX, posY;
	public int width, height;
	public float speed;
	public float scale;
	public int frameIndex;
	public int frameTimer;
	public FrameSet[] frames;
	public int animIndex;
	public String spriteName;
	private final GameContext context;
	public boolean active;
	
	public AnimatedSprite(String spriteName, GameContext ctx) {
		this.spriteName = spriteName;
		this.context = ctx;
		active = true;
		loadFrames();
	}
	
	/**
	 * Any exception from loading or lookup is rethrown as a RuntimeException naming the sprite. A
	 * null list leaves frames unset and selects no sequence.
	 */
	private void loadFrames() {
		try {
			context.getAnimationLoader().loadAnimation(spriteName);
			List<FrameSet> frames = context.getAnimationLibrary().getFrames(spriteName);
			if (frames != null) {
				this.frames = frames.toArray(new FrameSet[frames.size()]);
				setAnimation("default");
			}
		} catch (Exception x) {
			x.printStackTrace();
			throw new RuntimeException(spriteName+": properties are missing!");
		}
	}
	
	public int getFrameImage() {
		return frames[animIndex].getImage(frameIndex);
	}
	
	/**
	 * Names match ignoring case. If names repeat, the last match wins, and an unknown name leaves
	 * the sprite unchanged.
	 */
	public void setAnimation(String name) {
		for (int i = 0; i < frames.length; i++) {
			if (frames[i].getName().equalsIgnoreCase(name)) {
				animIndex = i;
				frameIndex = 0;
				frameTimer = frames[animIndex].getTicks(frameIndex);
				width = frames[animIndex].width;
				height = frames[animIndex].height;
			}
		}
	}
	
	/**
	 * Call once per tick. The animation loops back to frame 0 after the last frame, and each
	 * frame's duration comes from getTicks.
	 */
	public void advanceFrame() {
		// frameTimer counts the ticks left on the current frame. If getTicks gives 3, the first
		// two calls bring it to 1 and the third moves to the next frame.
		if (--frameTimer <= 0) {
			frameIndex++;
			if (frameIndex >= frames[animIndex].getFrameCount()) {
				frameIndex = 0;
			}
			frameTimer = frames[animIndex].getTicks(frameIndex);
		}
	}
	
	@Override
	public String toString() {
		return spriteName+":"+posX+":"+posY+":"+active;
	}

}
