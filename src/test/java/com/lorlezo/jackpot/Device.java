/*
 * A test harness around a Robolectric-built JackpotActivity. It takes the GameView and, by
 * reflection, the renderer inside it, then drives that renderer on the test thread with a GL from
 * StubGl instead of a GL thread. The expected order is serve, then a new Device, then surface or
 * play, then frames and taps. frameUntil and idle alternate frames with the main looper, so work
 * the game posts to the main thread actually runs.
 */
package com.lorlezo.jackpot;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lorlezo.jackpot.engine.GameContext;
import com.lorlezo.jackpot.host.GameServer;
import com.lorlezo.jackpot.host.StubGl;
import com.lorlezo.jackpot.network.NetworkException;
import com.lorlezo.jackpot.render.MachineScreen;
import com.lorlezo.jackpot.slots.SlotMachine;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL11;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs JackpotActivity as a device would: Android starts it, the GL thread calls its renderer and
 * the touchscreen hands taps to its GameView. Tests and the start use it.
 */
public class Device {
	public final ActivityController<JackpotActivity> controller;
	public final JackpotActivity activity;
	public final GameView view;
	public final GLSurfaceView.Renderer renderer;
	public final GL11 gl;

	public Device(StubGl gl) {
		// setup moves the activity through create, start and resume, so the view and the engine
		// exist afterwards.
		controller = Robolectric.buildActivity(JackpotActivity.class).setup();
		activity = controller.get();
		view = activity.findViewById(R.id.gameview);
		// mRenderer is GLSurfaceView's own field; reading it lets frames run without
		// GLSurfaceView's GL thread.
		renderer = ReflectionHelpers.getField(view, "mRenderer");
		this.gl = gl.create();
	}

	public Device() {
		this(new StubGl());
	}

	/**
	 * Points the game and crash servers at a stand-in on a free loopback port. Call it before the
	 * first Device: the server address is read once per run.
	 */
	public static <S extends GameServer> S serve(S server) {
		try {
			// Port 0 lets the server pick a free port. The IOException is wrapped because serve
			// runs in static field initialisers, which cannot throw checked exceptions.
			server.listen(0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		System.setProperty("jackpot.server", server.getAddress());
		return server;
	}

	/**
	 * Signs a new player up with the server, as the registration does, and marks it signed in.
	 */
	public String signIn() throws NetworkException {
		String id = UUID.randomUUID().toString();
		engine().getFontManager().signUp(id, "Player", "PRA");
		engine().getOptions().setPlayerId(id);
		engine().getOptions().setStage(1);
		return id;
	}

	public GameContext engine() {
		return ReflectionHelpers.getField(activity, "engine");
	}

	public MachineScreen screen() {
		return ReflectionHelpers.getField(renderer, "gameScene");
	}

	public SlotMachine board() {
		return engine().getSlotMachine();
	}

	/**
	 * The surface appears: the game builds its graphics.
	 */
	public void surface() {
		renderer.onSurfaceCreated(gl, null);
		// Sizes the surface from the display, the same numbers GameView uses for its scale.
		renderer.onSurfaceChanged(gl, view.getResources().getDisplayMetrics().widthPixels, view.getResources().getDisplayMetrics().heightPixels);
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			renderer.onDrawFrame(gl);
		}
	}

	/**
	 * The surface, then the fade: its 15 frames and the one that ends it. Taps are taken after.
	 */
	public void play() {
		surface();
		frames(16);
	}

	/**
	 * A tap at a point of the 480x800 layout, given to the view in screen pixels, and one frame
	 * to take it.
	 */
	public void tap(int x, int y) {
		float scaleX = view.getResources().getDisplayMetrics().widthPixels / 480f;
		float scaleY = view.getResources().getDisplayMetrics().heightPixels / 800f;
		long now = SystemClock.uptimeMillis();
		// Adding 0.5 aims at the middle of the layout pixel, so GameView's truncating division
		// gives back x. With a scale of 2.25, x 100 is sent as 225.5, and 225.5 / 2.25 = 100.2
		// truncates to 100.
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, (x + 0.5f) * scaleX, (y + 0.5f) * scaleY, 0);
		view.dispatchTouchEvent(down);
		down.recycle();
		frames(1);
	}

	/**
	 * Runs what was posted to the main thread.
	 */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Frames, and the main thread's messages, until the condition holds or a minute passes.
	 */
	public boolean frameUntil(BooleanSupplier condition) {
		// The deadline is in wall-clock time. A false return means the condition never held.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			frames(1);
			idle();
		}
		return true;
	}
}
