/*
 * Decodes an image stream into a bitmap and uploads it as a new 2D texture, using one filter for
 * both shrinking and enlarging. It returns the new texture name and leaves that texture bound.
 */
package com.lorlezo.jackpot.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL11;

/**
 * Uploads images as GL textures. GL calls need the thread that owns the current GL context.
 */
public class GlWrapper {
	private final GL11 gl;

	public GlWrapper(GL11 gl) {
		this.gl = gl;
	}

	/**
	 * Returns the new texture's id. linear picks linear filtering, otherwise nearest.
	 */
	public int loadTexture(InputStream image, boolean linear) {
		Bitmap bitmap = BitmapFactory.decodeStream(image);
		int[] textureId = new int[1];
		gl.glGenTextures(1, textureId, 0);
		gl.glBindTexture(GL11.GL_TEXTURE_2D, textureId[0]);
		float filter = linear ? GL11.GL_LINEAR : GL11.GL_NEAREST;
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, filter);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, filter);
		GLUtils.texImage2D(GL11.GL_TEXTURE_2D, 0, bitmap, 0);
		// texImage2D has already copied the pixels into GL, so the bitmap's memory can be freed at
		// once.
		bitmap.recycle();
		return textureId[0];
	}
}
