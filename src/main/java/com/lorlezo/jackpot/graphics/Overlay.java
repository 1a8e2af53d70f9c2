/*
 * Draws solid rectangles by passing an untextured glyph through SpriteBatch, with the colour set
 * for that single quad. draw works out a grey level from progress and hands the rectangle to
 * fillRect.
 */
package com.lorlezo.jackpot.graphics;

/**
 * Plain coloured rectangles drawn through the sprite batch, with no texture.
 */
public class Overlay {
	/**
	 * Colour channels and alpha run from 0 to 1. The batch draws white again afterwards.
	 */
	public static void fillRect(int x, int y, int w, int h, float r, float g, float b, float a, SpriteBatch batch) {
		Glyph glyph = new Glyph();
		glyph.width = w;
		glyph.height = h;
		batch.setAlpha(0f);
		batch.setColor(r * 255, g * 255, b * 255, a);
		batch.draw(new Quad(glyph), x, y);
		batch.setColor(255, 255, 255, 1f);
	}

	/**
	 * A transition: the area is covered with the grey level from (at progress 1) to to (at
	 * progress 0), as opaque as progress. The game's fade runs from black, progress 1 to 0.
	 */
	public static void draw(int x, int y, int w, int h, float from, float to, float center, float progress, SpriteBatch batch) {
		// With from 0, to 1 and progress 0.25, grey is 0.75 and alpha is 0.25.
		float grey = to + (from - to) * progress;
		fillRect(x, y, w, h, grey, grey, grey, progress, batch);
	}
}
