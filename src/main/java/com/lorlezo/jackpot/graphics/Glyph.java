/*
 * Plain data that TextureManager and Overlay fill in and then wrap in a Quad.
 */
package com.lorlezo.jackpot.graphics;

/**
 * A rectangle of a texture page: its size in pixels and its texture coordinates.
 */
public class Glyph {
	public int width;
	public int height;
	public float u1, v1, u2, v2;
	public int pageId;
}
