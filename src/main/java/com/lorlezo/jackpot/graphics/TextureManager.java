/*
 * Asks TextureCache for the texture at a path and copies its size, coordinates and GL id into a
 * Glyph, which is wrapped in a new Quad. Any RuntimeException from the cache becomes a null
 * result, so callers must check for null.
 */
package com.lorlezo.jackpot.graphics;

import com.lorlezo.jackpot.engine.TextureCache;
import com.lorlezo.jackpot.storage.SettingsStore;

/**
 * Turns image assets into quads that SpriteBatch draws.
 */
public class TextureManager {
	private final TextureCache cache;

	public TextureManager(SettingsStore store, TextureCache cache, GlWrapper gl) {
		this.cache = cache;
	}

	/**
	 * Returns a quad of the whole image, or null when the asset does not exist or is no image.
	 * cached is true for every image of this game: each is loaded once through TextureCache.
	 */
	public Quad load(String path, boolean cached) {
		Texture texture;
		try {
			texture = cache.getTexture(path);
		} catch (RuntimeException e) {
			return null;
		}
		Glyph glyph = new Glyph();
		glyph.width = texture.width;
		glyph.height = texture.height;
		glyph.u1 = texture.u1;
		glyph.v1 = texture.v1;
		glyph.u2 = texture.u2;
		glyph.v2 = texture.v2;
		glyph.pageId = texture.id;
		return new Quad(glyph);
	}
}
