/*
 * Buffers pushed hitboxes under one lock; drain empties them and returns a new box copying the
 * latest one.
 */
package com.lorlezo.jackpot.hitbox;

import java.util.ArrayList;
import java.util.List;

public class HitboxQueue {
	private final List<Hitbox> pending;
	private int lastX, lastY;
	private boolean dirty;
	
	public HitboxQueue() {
		pending = new ArrayList<Hitbox>();
		lastX = lastY = -500;
	}
	
	public synchronized void push(Hitbox box) {
		pending.add(box);
		lastX = box.x;
		lastY = box.y;
	}
	
	// Empties the queue and returns a copy of the most recently pushed box.
	public synchronized Hitbox drain() {
		Hitbox ret = new Hitbox();
		// Every pending box is removed, but each overwrites the copy, so the last pushed wins; on
		// an empty queue the result keeps the constructor's -500 values and is not disabled.
		while (!pending.isEmpty()) {
			Hitbox acq = pending.remove(0);
			ret.x = acq.x;
			ret.y = acq.y;
			ret.disabled = acq.disabled;
			ret.width = acq.width;
			ret.height = acq.height;
		}
		return ret;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
}
