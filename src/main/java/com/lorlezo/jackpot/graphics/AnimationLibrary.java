/*
 * Maps an animation name to its list of frame sets; putting a name again replaces its list, and
 * unknown names return null.
 */
package com.lorlezo.jackpot.graphics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnimationLibrary {
	private final Map<String, List<FrameSet>> animations;
	
	public AnimationLibrary() {
		animations = new HashMap<String, List<FrameSet>>();
	}
	
	public void putFrames(String name, List<FrameSet> frames) {
		animations.put(name, frames);
	}
	
	public List<FrameSet> getFrames(String name) {
		return animations.get(name);
	}
}
