/*
 * Buffers quads in direct, native-order float buffers: 12 position floats and 8 texture floats per
 * quad. flush draws each waiting run with one texture bind and one colour. draw decides when a run
 * must end, and setAlpha, setColor, setClip and resetClip end it before changing GL state, so
 * earlier quads keep the state they were queued under. begin turns on the client arrays and
 * blending that flush relies on, so it must come before any flush that draws.
 */
package com.lorlezo.jackpot.graphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL11;

/**
 * Collects quads that share a texture page and colour, and draws each as the triangle strip its
 * Quad lays out. Waiting quads are drawn when the page, colour or clip changes, when the batch is
 * full, and on begin and end, so everything reaches the screen in the order it was drawn.
 */
public class SpriteBatch {
	private final GL11 gl;
	private final int capacity;
	private final FloatBuffer vertices;
	private final FloatBuffer texCoords;
	private int count;
	private int pageId;
	private int offsetX, offsetY;
	private float red = 1f, green = 1f, blue = 1f, opacity = 1f, fade;

	public SpriteBatch(int capacity, GL11 gl) {
		this.capacity = capacity;
		this.gl = gl;
		// Room for capacity quads of four x, y, z vertices at 4 bytes a float; 100 quads take 4800
		// bytes.
		vertices = ByteBuffer.allocateDirect(capacity * 12 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		texCoords = ByteBuffer.allocateDirect(capacity * 8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/**
	 * Draws what is waiting, then sets up textured, blended drawing.
	 */
	public void begin() {
		flush();
		gl.glEnable(GL11.GL_TEXTURE_2D);
		gl.glEnable(GL11.GL_BLEND);
		gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
	}

	public void end() {
		flush();
	}

	/**
	 * Moves everything drawn after this call by x and y.
	 */
	public void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	public void draw(Quad quad, int x, int y) {
		// A full buffer or a different page forces out the waiting run. pageId is compared only
		// while quads are waiting.
		if (count == capacity || (count > 0 && quad.getPageId() != pageId)) {
			flush();
		}
		pageId = quad.getPageId();
		for (int i = 0; i < 12; i += 3) {
			vertices.put(quad.vertices[i] + x + offsetX);
			vertices.put(quad.vertices[i + 1] + y + offsetY);
			vertices.put(quad.vertices[i + 2]);
		}
		texCoords.put(quad.texCoords);
		count++;
	}

	/**
	 * How far what follows is faded out: 0 draws it as opaque as its colour, 1 hides it.
	 */
	public void setAlpha(float fade) {
		if (fade != this.fade) {
			flush();
			this.fade = fade;
		}
	}

	/**
	 * r, g and b run from 0 to 255; a is the opacity, from 0 to 1.
	 */
	public void setColor(float r, float g, float b, float a) {
		if (r / 255f != red || g / 255f != green || b / 255f != blue || a != opacity) {
			flush();
			red = r / 255f;
			green = g / 255f;
			blue = b / 255f;
			opacity = a;
		}
	}

	/**
	 * Limits drawing to a rectangle in screen pixels, top-left origin.
	 */
	public void setClip(int x, int y, int width, int height) {
		flush();
		int[] viewport = new int[4];
		gl.glGetIntegerv(GL11.GL_VIEWPORT, viewport, 0);
		gl.glEnable(GL11.GL_SCISSOR_TEST);
		// GL's scissor origin is bottom-left: with an 800-pixel viewport, a clip at y 100 with
		// height 50 gets its bottom edge at 650.
		gl.glScissor(x, viewport[3] - y - height, width, height);
	}

	public void resetClip() {
		flush();
		gl.glDisable(GL11.GL_SCISSOR_TEST);
	}

	private void flush() {
		if (count == 0) {
			return;
		}
		vertices.flip();
		texCoords.flip();
		gl.glBindTexture(GL11.GL_TEXTURE_2D, pageId);
		// fade scales the opacity: opacity 0.8 with fade 0.25 draws at 0.6.
		gl.glColor4f(red, green, blue, opacity * (1f - fade));
		gl.glVertexPointer(3, GL11.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL11.GL_FLOAT, 0, texCoords);
		// Each quad is its own four-vertex strip, so neighbouring quads never join into one strip.
		for (int i = 0; i < count; i++) {
			gl.glDrawArrays(GL11.GL_TRIANGLE_STRIP, i * 4, 4);
		}
		// clear sets the position back to zero, so the next draw writes from the start of each
		// buffer.
		vertices.clear();
		texCoords.clear();
		count = 0;
	}
}
