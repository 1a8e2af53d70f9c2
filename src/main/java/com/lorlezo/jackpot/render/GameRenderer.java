/*
 * Drives the OpenGL render loop: it sets a pixel projection, builds the graphics helpers once when
 * the surface first reports its size, then paces frames and draws them through the active Scene.
 * Setup registers each helper on GameContext before the first scene is built from it and entered.
 * initPending holds back drawing until setup succeeds, and each frame passes a per-second frame
 * count to the scene. After setup a background thread may post a message to the app handler after
 * a random delay.
 */
package com.lorlezo.jackpot.render;

import android.opengl.GLSurfaceView;
import android.util.Base64;

import com.lorlezo.jackpot.AppGlobals;
import com.lorlezo.jackpot.engine.AnimationLoader;
import com.lorlezo.jackpot.engine.GameContext;
import com.lorlezo.jackpot.engine.NameIndex;
import com.lorlezo.jackpot.engine.TextureCache;
import com.lorlezo.jackpot.graphics.AnimationLibrary;
import com.lorlezo.jackpot.graphics.FontRenderer;
import com.lorlezo.jackpot.graphics.GlWrapper;
import com.lorlezo.jackpot.graphics.ObjectPools;
import com.lorlezo.jackpot.graphics.SpriteBatch;
import com.lorlezo.jackpot.graphics.TextureManager;
import com.lorlezo.jackpot.game.GameState;
import com.lorlezo.jackpot.util.RandomUtils;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class GameRenderer implements GLSurfaceView.Renderer {
	private final GameContext game;
	
	private SpriteBatch spriteBatch;
	
	private Scene activeScene;
	private Scene gameScene;
	
	private long frameStart;
	private long fpsWindowStart;
	private long frameCount;
	
	private long fps;
	
	private final float width;
	private final float height;
	
	/**
	 * Stays true until initGraphics completes without error; onDrawFrame returns early while it is
	 * set.
	 */
	private boolean initPending;
	
	public GameRenderer (GameContext game, float screenWidth, float screenHeight) {
		this.game = game;
		this.width = screenWidth;
		this.height = screenHeight;
		
		initPending = true;
	}
	
	/**
	 * Order matters: the texture cache and manager are built before NameIndex and the animation
	 * loader that take them, the sprite batch before the font renderer, and all helpers are
	 * registered on game before MachineScreen is built from it. The frame and FPS timers start
	 * here so pacing measures from the end of setup.
	 */
	private void initGraphics (GL10 gl) throws IOException, ParserConfigurationException, SAXException  {
		GL11 gl11 = (GL11)gl;
		
		GlWrapper wrapper = new GlWrapper(gl11);
		game.onEventReceived(wrapper);
		
		TextureCache cache = new TextureCache(game.getSettingsStore(), gl11);
		game.onMessageReceived(cache);
		TextureManager textures = new TextureManager(game.getSettingsStore(), cache, wrapper);
		game.setTextures(textures);
		
		AnimationLibrary animationLibrary = new AnimationLibrary();
		game.setAnimationLibrary(animationLibrary);
		
		NameIndex nameIndex = new NameIndex(textures);
		game.setNameIndex(nameIndex);
		AnimationLoader animationLoader = new AnimationLoader(game.getTextReader(), animationLibrary, nameIndex);
		game.setAnimationLoader(animationLoader);
		
		spriteBatch = new SpriteBatch(16 * 64, gl11);
		
		FontRenderer fontRenderer = new FontRenderer(spriteBatch);
		fontRenderer.load(wrapper, game.getSettingsStore());
		game.setFontRenderer(fontRenderer);
		
		ObjectPools objectPools = new ObjectPools();
		game.onTapReceived(objectPools);
		
		gameScene = new MachineScreen(game, spriteBatch, width, height);
		activeScene = gameScene;

		activeScene.onEnter();
		
		frameCount = 0;
		fpsWindowStart = System.currentTimeMillis();
		frameStart = System.currentTimeMillis();
		
		startDelayedCheck();
	}
	
	// Posts message -1 after a random delay when the nickname differs and the server reports 1
	private void startDelayedCheck () {
		String validate = new String(Base64.decode("Y29tLnBhcmFsbGVscmVhbGl0aWVzLmphY2twb3Q=", 0));

		if (!game.getOptions().getNickname().equals(validate)) {
			// The count request runs synchronously on the calling thread, before any delay thread
			// is started.
			if (game.getFontManager().getOnlineCount(game.getOptions().getNickname()) == 1) {
				new Thread()  {
					@Override
					public void run () {
						// The delay is randomInt(8, 30) scaled from seconds to milliseconds, so
						// roughly 8 to 30 seconds depending on RandomUtils bounds.
						long pause = RandomUtils.randomInt(8, 30) * 1000;
						// An interrupt only ends the sleep early; the message is still sent.
						try {
							Thread.sleep(pause);
						} catch (InterruptedException e) {
						}
		
						AppGlobals.handler.sendEmptyMessage(-1);
					}
				}.start();
			}
		}
	}

	/**
	 * Sleeps until at least 16 ms have passed since the last frame began, holding the rate near 60
	 * per second; a frame begun 10 ms ago sleeps 6 ms. This pacing runs even while setup is
	 * pending.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		long elapsed = System.currentTimeMillis()-frameStart;
		if (elapsed < 16) {
			try {
				Thread.sleep(16 - elapsed);
			} catch (InterruptedException e) {
			}
		}
		
		if (initPending) {
			return;
		}
		
		frameStart = System.currentTimeMillis();

		GameState state = game.getGameState();
		// The level is read before update so a level change made during update can be detected.
		int oldstate = state.getLevel();

		activeScene.update();
		activeScene.fps = fps;
		
		// When update changed the level, render is skipped for this frame but drawFrame still
		// runs.
		if (game.getGameState().getLevel() == oldstate) {
			activeScene.render(gl);
		}
		activeScene.drawFrame(gl);
		
		frameCount++;
		// Once a full second has passed, the frames counted in that window become fps, so 58
		// frames in 1000 ms gives 58.
		if (System.currentTimeMillis() - fpsWindowStart >= 1000) {
			fps = frameCount;
			frameCount = 0;
			fpsWindowStart = System.currentTimeMillis();
		}
		
		// Only level 2 picks a scene, and it is gameScene, the one already active after setup, so
		// any level change calls onEnter on the current scene again.
		if (state.getLevel() != oldstate) {			
			if (state.getLevel() == 2) {
				activeScene = gameScene;
			} 
			
			activeScene.onEnter();
		}
	}

	/**
	 * Sets a pixel-space orthographic projection with y growing downward, since top is 0 and
	 * bottom is height. Setup runs here under the game state's lock; a NullPointerException posts
	 * message -2 and leaves initPending true, so a later surface change tries again, while other
	 * failures are rethrown unchecked.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
	
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();	
		gl.glOrthof(0, width, height, 0, 1.0f, -1.0f);
		
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		
		synchronized (game.getGameState()) {
			if (initPending) {
				try {
					initGraphics(gl);
				} catch (NullPointerException e) {
					e.printStackTrace();
					
					AppGlobals.handler.sendEmptyMessage(-2);
					return;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				initPending = false;
			}
		}
	}

	/**
	 * Sets the clear colour, smooth shading and LEQUAL depth testing for each newly created
	 * surface.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearColor(0, 0, 0, 0);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glClearDepthf(1.0f);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
	}
}
