/*
 * Immutable. TextureManager copies these values into a Glyph, and id becomes the page that
 * SpriteBatch binds.
 */
package com.lorlezo.jackpot.graphics;

/**
 * A loaded GL texture and the part of it that is used.
 */
public class Texture {
	public final int id;
	public final int width;
	public final int height;
	public final float u1, v1, u2, v2;

	public Texture(int id, int width, int height, float u1, float v1, float u2, float v2) {
		this.id = id;
		this.width = width;
		this.height = height;
		this.u1 = u1;
		this.v1 = v1;
		this.u2 = u2;
		this.v2 = v2;
	}
}
