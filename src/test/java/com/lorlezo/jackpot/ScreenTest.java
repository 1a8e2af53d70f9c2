/*
 * Drives the game screen under Robolectric through Device: each test builds one, brings up its
 * surface or starts play, then taps layout points or advances frames and asserts on the
 * SlotMachine board, engine libraries, sound pool or GL calls. One GameServer serves the class,
 * and its drawStops returns a clone of the static stops. So a test sets stops to pick the next
 * spin's stops and must put back { 0, 1, 3 }, which the other tests expect.
 */
package com.lorlezo.jackpot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.lorlezo.jackpot.engine.GameContext;
import com.lorlezo.jackpot.graphics.FrameSet;
import com.lorlezo.jackpot.graphics.Glyph;
import com.lorlezo.jackpot.hitbox.Hitbox;
import com.lorlezo.jackpot.host.GameServer;
import com.lorlezo.jackpot.host.StubGl;
import com.lorlezo.jackpot.slots.MessageTicker;
import com.lorlezo.jackpot.slots.ReelSymbol;
import com.lorlezo.jackpot.slots.SlotMachine;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game screen: init from the shipped assets, the fade, a spin, the ticker, sound, text and touch.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
	/**
	 * Read at each draw; null makes drawStops throw, which the failed-spin check uses.
	 */
	static int[] stops = { 0, 1, 3 };
	static final GameServer server = Device.serve(new GameServer() {
		@Override
		protected int[] drawStops() {
			// Cloned so nothing done to the returned array changes stops for later draws.
			return stops.clone();
		}
	});

	@Test
	public void initBuildsEverySpriteWithItsAnimations() {
		Device device = new Device();
		device.surface();
		Device.idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNotNull(device.screen());
		GameContext engine = device.engine();
		// Element 0 names the sprite, the rest its FrameSet names in library order.
		String[][] animations = {
			{ "grapes", "default", "moving_up", "moving_down" }, { "seven", "default", "moving_up", "moving_down" },
			{ "handle", "default", "pull" }, { "play_button", "default", "off" }, { "coin", "default" } };
		for (String[] sprite : animations) {
			List<String> names = new ArrayList<>();
			for (FrameSet set : engine.getAnimationLibrary().getFrames(sprite[0])) {
				names.add(set.getName());
			}
			assertEquals(Arrays.asList(sprite).subList(1, sprite.length), names);
		}
		assertEquals(120, device.board().reels[0].getSymbols()[0].width);
	}

	@Test
	public void tapsAreTakenOnceTheFadeHasRun() throws Exception {
		Device device = new Device();
		device.signIn();
		device.surface();
		device.frames(15);
		// The fade is still running, so the first tap must leave phase 0; the repeated tap starts
		// a spin.
		assertFalse(device.engine().getGameState().getEffect().isFinished());
		device.tap(327, 491);
		assertEquals(0, device.board().getPhase());
		device.tap(327, 491);
		assertEquals(1, device.board().getPhase());
	}

	@Test
	public void spinStopsTheReelsInTurnPaysAndReturnsToIdle() throws Exception {
		Device device = new Device();
		device.signIn();
		device.play();
		SlotMachine board = device.board();
		device.tap(327, 491);
		assertEquals(1, board.getPhase());
		// Handle animation 1 is pull, by the init test's order; reel state 1 spins, 0 is stopped.
		assertEquals(1, board.handle.animIndex);
		assertEquals(1, board.reels[0].getState());
		// Reels stop left to right, each while the later ones still move.
		assertTrue(device.frameUntil(() -> board.reels[0].getState() == 0));
		// Stop indices match the server's { 0, 1, 3 }.
		assertEquals(0, board.reels[0].getStopIndex());
		assertTrue(board.reels[1].getState() != 0 && board.reels[2].getState() != 0);
		assertTrue(device.frameUntil(() -> board.reels[1].getState() == 0));
		assertTrue(board.reels[2].getState() != 0);
		assertTrue(device.frameUntil(() -> board.reels[2].getState() == 0));
		assertEquals(Arrays.asList(1, 3), Arrays.asList(board.reels[1].getStopIndex(), board.reels[2].getStopIndex()));
		ReelSymbol[] first = board.reels[0].getSymbols();
		// Reel 0's first two symbols end stacked at y 340 with no gap.
		assertEquals(Arrays.asList(340, 340 + first[0].height), Arrays.asList(first[0].posY, first[1].posY));
		assertTrue(device.frameUntil(() -> board.getPhase() == 5));
		assertEquals("£2.50!", board.ticker.text);
		assertTrue(device.frameUntil(() -> Arrays.stream(board.coins).anyMatch(c -> c.active)));
		assertTrue(device.frameUntil(() -> board.getPhase() == 0));
		assertFalse(Arrays.stream(board.coins).anyMatch(c -> c.active));

		// a spin the server fails after a win pays nothing
		stops = null;
		// Restored in finally because stops is shared, even if an assertion fails.
		try {
			device.tap(327, 491);
			// Waiting for 0 or 5 lets the next line tell a paid spin from an unpaid one.
			assertTrue(device.frameUntil(() -> board.getPhase() == 0 || board.getPhase() == 5));
			assertEquals(0, board.getPhase());
		} finally {
			stops = new int[] { 0, 1, 3 };
		}
	}

	@Test
	public void threeSevensShowTheJackpot() throws Exception {
		stops = new int[] { 16, 3, 11 };
		Device device = new Device();
		device.signIn();
		device.surface();
		SlotMachine board = device.board();
		board.pullHandle();
		// Steps board.update up to 5000 times with 1 ms sleeps so timed reel motion advances,
		// stopping at phase 5.
		for (int i = 0; i < 5000 && board.getPhase() != 5; i++) {
			board.update();
			Thread.sleep(1);
		}
		assertEquals("JACKPOT!", board.ticker.text);
		stops = new int[] { 0, 1, 3 };
	}

	@Test
	public void tickerScrollsAndHoldsTheSpinMessage() throws Exception {
		Device device = new Device();
		device.signIn();
		device.play();
		MessageTicker ticker = device.board().ticker;
		int x = ticker.textX;
		device.frames(4);
		// Four frames scroll the idle text 10 left; after the tap the spin message holds still.
		assertEquals(x - 10, ticker.textX);
		device.tap(327, 491);
		x = ticker.textX;
		assertTrue(Arrays.asList("GOOD LUCK!", "HERE WE GO!", "WHEEEEE!").contains(ticker.text));
		device.frames(10);
		assertEquals(x, ticker.textX);
	}

	@Test
	public void spinSoundsGoToTheSoundPoolUnlessSoundIsOff() throws Exception {
		Device device = new Device();
		device.signIn();
		device.play();
		SlotMachine board = device.board();
		// Private pool of the sound player; its shadow's playedSounds grows live as frames run.
		ShadowSoundPool pool = Shadow.extract(ReflectionHelpers.getField(device.engine().getSoundPlayer(), "pool"));
		List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(pool, "playedSounds");
		device.tap(327, 491);
		assertTrue(device.frameUntil(() -> board.reels[2].getState() == 0));
		// In SoundPool.play, loop -1 repeats and 0 plays once: six looping and three one-shot
		// plays by the time reel 2 stops.
		assertEquals(6, played.stream().filter(p -> p.loop == -1).count());
		assertEquals(3, played.stream().filter(p -> p.loop == 0).count());
		assertTrue(device.frameUntil(() -> played.size() > 9));
		assertEquals(0, played.get(9).loop);
		assertTrue(device.frameUntil(() -> board.getPhase() == 0));

		played.clear();
		device.engine().getOptions().setSoundEnabled(false);
		device.tap(327, 491);
		assertTrue(device.frameUntil(() -> board.getPhase() == 5));
		assertEquals(0, played.size());
	}

	@Test
	public void panelTextIsDrawnWithTheShippedFont() throws Exception {
		Map<Integer, Integer> draws = new HashMap<>();
		// Keeps the texture of each glBindTexture (args[1]) and counts each glDrawArrays against
		// it.
		Device device = new Device(new StubGl() {
			int bound;

			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				if (method.getName().equals("glBindTexture")) {
					bound = (Integer)args[1];
				} else if (method.getName().equals("glDrawArrays")) {
					draws.merge(bound, 1, Integer::sum);
				}
				return super.invoke(proxy, method, args);
			}
		});
		device.play();
		Map<Integer, Glyph>[] large = ReflectionHelpers.getField(device.engine().getFontRenderer(), "fontMapsLarge");
		// The large 'S' glyph's page is the texture panel text uses.
		int font = large[0].get((int)'S').pageId;
		device.tap(327, 491);
		draws.clear();
		device.frames(1);
		// One draw per character, spaces included: 13 here, 34 for the failure message below.
		assertEquals(Integer.valueOf("Signing in...".length()), draws.get(font));
		// Stage 2, substage 2100 is the failed sign-in, which shows the substage as its error
		// code.
		device.engine().getOptions().setStageAndSubstage(2, 2100);
		draws.clear();
		device.frames(1);
		assertEquals(Integer.valueOf("Failed to sign in. Error code 2100".length()), draws.get(font));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aTapOnAScaledScreenLandsOnTheLayout() {
		Device device = new Device();
		long now = SystemClock.uptimeMillis();
		// At xhdpi the 360×640 dp screen is 720×1280 px, scaled 1.5 across and 1.6 down; the +1
		// still truncates back, e.g. (327×1.5+1)/1.5 = 327.67 gives 327.
		device.view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 327 * 1.5f + 1, 491 * 1.6f + 1, 0));
		Hitbox touch = device.engine().getTouches().drain();
		assertEquals(Arrays.asList(327, 491), Arrays.asList(touch.x, touch.y));
	}
}
