/*
 * Holds one textured rectangle as four (x, y, z) vertices and matching texture coordinates, filled
 * from a Glyph along with its texture page id.
 */
package com.lorlezo.jackpot.graphics;

public class Quad {
	private int pageId;

	public int width;
	public int height;
	
	public final float[] vertices;
	public final float[] texCoords;
	
	public boolean dirty;
	
	public Quad() {
		this.vertices = new float[3 * 4];
		this.texCoords = new float[2 * 4];
	}
	
	public int getPageId() {
		return pageId;
	}
	
	public void setGlyph(Glyph glyph) {
		width = glyph.width;
		height = glyph.height;

		// Vertices run (0,0), (w,0), (0,h), (w,h), with z and the origin left at zero; the texture
		// coordinates below follow the same order.
		vertices[3] = width;
		vertices[7] = height;
		vertices[9] = width;
		vertices[10] = height;

		texCoords[0] = glyph.u1;
		texCoords[1] = glyph.v1;
		texCoords[2] = glyph.u2;
		texCoords[3] = glyph.v1;
		texCoords[4] = glyph.u1;
		texCoords[5] = glyph.v2;
		texCoords[6] = glyph.u2;
		texCoords[7] = glyph.v2;
		
		pageId = glyph.pageId;
	}
	
	public Quad(Glyph glyph) {
		this();
		
		setGlyph(glyph);
	}
}
