/*
 * Base for screens the renderer drives: it takes shared state, settings and graphics helpers from
 * GameContext and leaves update, onEnter and render to subclasses. Each frame the renderer calls
 * update, then render unless the level changed, then drawFrame. Only with uses3d does it load
 * eight throbber frames, the font renderer and a number format; otherwise those fields stay null,
 * and drawFrame needs textRenderer.
 */
package com.lorlezo.jackpot.render;

import com.lorlezo.jackpot.engine.GameContext;
import com.lorlezo.jackpot.ui.DrawCommand;
import com.lorlezo.jackpot.graphics.FontRenderer;
import com.lorlezo.jackpot.graphics.Matrix;
import com.lorlezo.jackpot.graphics.Overlay;
import com.lorlezo.jackpot.graphics.Quad;
import com.lorlezo.jackpot.graphics.SpriteBatch;
import com.lorlezo.jackpot.graphics.TextureManager;
import com.lorlezo.jackpot.graphics.Tween;
import com.lorlezo.jackpot.game.GameState;
import com.lorlezo.jackpot.game.Settings;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.microedition.khronos.opengles.GL10;

public abstract class Scene {
	protected GameContext engine;
	protected GameState gameState;
	protected Settings settings;
	
	protected SpriteBatch spriteBatch;
	protected final float width;
	protected final float height;

	protected Matrix matrix;
	
	protected TextureManager textures;
	protected Quad[] throbberFrames;
	
	protected FontRenderer textRenderer;
	protected NumberFormat numberFormat;

	public long fps;
	
	public Scene (GameContext engine, SpriteBatch batch, float width, float height, boolean uses3d) {
		this.engine = engine;
		
		gameState = engine.getGameState();
		settings = engine.getOptions();
		spriteBatch = batch;
		this.width = width;
		this.height = height;
		
		matrix = new Matrix();
		
		if (uses3d) {
			textures = engine.getTextures();
			throbberFrames = new Quad[8];
			for (int i = 0; i < throbberFrames.length; i++) {
				// Names use a single digit, progress_throbber00 to progress_throbber07, for
				// indexes 0 to 7.
				throbberFrames[i] = textures.load("gfx/common/progress_throbber0" + i + ".png", true);
			}
			
			textRenderer = engine.getFontRenderer();
			
			numberFormat = DecimalFormat.getInstance();
			// Keeps at most one fraction digit, so 2.46 formats as 2.5 in the default locale with
			// the default half-even rounding.
			numberFormat.setMaximumFractionDigits(1);
		}
	}
	
	/**
	 * Animated commands draw their frame set, others their single sprite, at the command's x and
	 * y.
	 */
	protected void drawSprite (DrawCommand d) {
		if (d.animated) {
			spriteBatch.draw(d.frames, d.x, d.y);
		} else {
			spriteBatch.draw(d.sprite, d.x, d.y);
		}
	}
	
	/**
	 * Flushes queued text before and after the transition overlay so the layers draw in order,
	 * then runs an empty begin and end on the sprite batch and turns texturing and blending off.
	 * The overlay always covers a fixed 480 by 800 area, not the scene's width and height.
	 */
	protected void drawFrame (GL10 gl) {
		textRenderer.flush();
		
		Tween t = gameState.getEffect();
		if (!t.isFinished()) {
			Overlay.draw(0, 0, 480, 800, t.from, t.to, t.center, t.progress, spriteBatch);
		}
		
		textRenderer.flush();
		spriteBatch.begin();
		spriteBatch.end();
		
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisable(GL10.GL_BLEND);
	}

	public abstract void update ();
	public abstract void onEnter ();
	public abstract void render (GL10 gl);
}
