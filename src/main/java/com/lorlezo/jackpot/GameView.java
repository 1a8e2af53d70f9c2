/*
 * Connects the engine to an OpenGL ES 1 surface. setEngine gives the engine a touch queue and
 * installs a GameRenderer that knows the screen-to-layout scale. onTouchEvent pushes each
 * finger-down onto that queue in layout units. setEngine must run before the first touch, because
 * the queue and the scales start unset.
 */
package com.lorlezo.jackpot;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.lorlezo.jackpot.engine.GameContext;
import com.lorlezo.jackpot.hitbox.Hitbox;
import com.lorlezo.jackpot.hitbox.HitboxQueue;
import com.lorlezo.jackpot.render.GameRenderer;

/**
 * The game's GL surface. The game draws a fixed 480x800 layout scaled to the screen, and touches
 * are handed to it in that layout's space.
 */
public class GameView extends GLSurfaceView {
	private HitboxQueue touches;
	private float scaleX, scaleY;

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEngine(GameContext engine) {
		touches = new HitboxQueue();
		engine.setTouches(touches);
		DisplayMetrics screen = getResources().getDisplayMetrics();
		// The scale comes from the display size, not the view size: a 1080x1920 screen gives 2.25
		// and 2.4, so a touch at (540, 960) becomes (240, 400).
		scaleX = screen.widthPixels / 480f;
		scaleY = screen.heightPixels / 800f;
		setEGLContextClientVersion(1);
		setRenderer(new GameRenderer(engine, scaleX, scaleY));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Hitbox touch = new Hitbox();
			touch.x = (int)(event.getX() / scaleX);
			touch.y = (int)(event.getY() / scaleY);
			touches.push(touch);
		}
		return true;
	}
}
