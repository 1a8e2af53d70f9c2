/*
 * Holds a button's quads and its hit box. The single-image constructor loads the image through
 * TextureManager, uses it as sprite and sizes the hit box from it.
 */
package com.lorlezo.jackpot.ui;

import com.lorlezo.jackpot.graphics.Quad;
import com.lorlezo.jackpot.graphics.TextureManager;

/**
 * A button: its image, placed at x and y, and the box a touch must hit. A disabled button takes
 * no touches.
 */
public class DrawCommand {
	public int x, y;
	public int width, height;
	public boolean disabled;
	public boolean animated;
	public Quad frames;
	public Quad sprite;
	public Quad image;
	public Quad disabledImage;

	public DrawCommand(String image, TextureManager textures) {
		this.image = textures.load(image, true);
		sprite = this.image;
		// The width and height are read from the loaded quad, so the image must load; a null quad
		// stops the constructor here.
		width = sprite.width;
		height = sprite.height;
	}

	public DrawCommand(String image, String disabledImage, TextureManager textures) {
		this(image, textures);
		this.disabledImage = textures.load(disabledImage, true);
	}
}
