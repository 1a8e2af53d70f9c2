package com.lorlezo.jackpot;

import static org.junit.Assert.*;

import com.lorlezo.jackpot.collision.Collision;
import com.lorlezo.jackpot.collision.HitTester;
import com.lorlezo.jackpot.engine.AnimationLoader;
import com.lorlezo.jackpot.engine.NameIndex;
import com.lorlezo.jackpot.game.Settings;
import com.lorlezo.jackpot.graphics.AnimationLibrary;
import com.lorlezo.jackpot.graphics.Quad;
import com.lorlezo.jackpot.graphics.TextureManager;
import com.lorlezo.jackpot.graphics.Tween;
import com.lorlezo.jackpot.hitbox.Hitbox;
import com.lorlezo.jackpot.hitbox.HitboxQueue;
import com.lorlezo.jackpot.slots.MessageTicker;
import com.lorlezo.jackpot.storage.AssetTextReader;
import com.lorlezo.jackpot.ui.Actor;
import com.lorlezo.jackpot.ui.DrawCommand;
import com.lorlezo.jackpot.util.RandomUtils;
import com.lorlezo.jackpot.util.SettingsXml;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

public class RulesTest {
	private static String pick(MessageTicker t, String... wanted) {
		int i = 0;
		// Picks random messages, up to 20000 times, until one of the wanted texts appears. The
		// last text is returned either way, so a text that never comes fails the caller's
		// assertion.
		do {
			t.pickRandomMessage();
		} while (++i < 20000 && !Arrays.asList(wanted).contains(t.text));
		return t.text;
	}

	@Test
	public void tickerScrollsThenHoldsThenPicksAgain() {
		MessageTicker t = new MessageTicker();
		// number of 5 px moves until the text is fully left of x 72
		int k = (336 + t.text.length() * 30) / 5 + 1;
		for (int i = 1; i < 2 * k + 59; i++) {
			t.scroll();
			// The expected x moves 5 px every second call before call 2k, then 5 px on every call
			// up to call 2k + 58. For a 10-letter text, k is 636 / 5 + 1 = 128, so call 255 gives
			// 408 - 5 * 127 = -227 and call 314 gives -522.
			assertEquals("call " + i, i < 2 * k ? 408 - 5 * (i / 2) : 408 - 5 * (i - k), t.textX);
		}
		t.scroll();
		// The next call puts the text back at 408.
		assertEquals(408, t.textX);
	}

	@Test
	public void tickerMessages() {
		MessageTicker t = new MessageTicker();
		// With spins left, PUSH THE BUTTON! is the only one of the two expected; with none left,
		// only OUT OF SPINS! is.
		t.setSpinsLeft(3);
		assertEquals("PUSH THE BUTTON!", pick(t, "PUSH THE BUTTON!", "OUT OF SPINS!"));
		t.setSpinsLeft(0);
		assertEquals("OUT OF SPINS!", pick(t, "PUSH THE BUTTON!", "OUT OF SPINS!"));
		assertEquals("VERSION 1.21", pick(t, "VERSION 1.21"));
		for (int i = 0; i < 200 && !"GOOD LUCK!".equals(t.text); i++) {
			t.showSpinMessage();
		}
		t.scroll();
		t.scroll();
		assertEquals(93, t.textX);
		t.setText("WIN");
		t.scroll();
		t.scroll();
		assertEquals(198, t.textX);
		t.pickRandomMessage();
		t.scroll();
		t.scroll();
		// A fresh pick starts at 408, and two calls move it once, by 5.
		assertEquals(403, t.textX);
	}

	@Test
	public void settingsSetters() {
		Locale old = Locale.getDefault();
		// The UK default makes the funds text use the pound sign; the finally block restores the
		// old default for later tests.
		Locale.setDefault(Locale.UK);
		try {
			Settings s = new Settings();
			s.setFunds(250);
			assertEquals("£2.50", s.getFundsText());
			s.setEmail("a@b");
			assertTrue(s.hasEmail());
			s.setEmail("ab");
			assertFalse(s.hasEmail());
			s.setStageAndSubstage(2, 3);
			// setStage on its own resets the substage to 0.
			s.setStage(4);
			assertEquals(4, s.getStage());
			assertEquals(0, s.getSubstage());
		} finally {
			Locale.setDefault(old);
		}
	}

	private static Settings reload(Settings s) throws Exception {
		Settings r = new Settings();
		r.load(SettingsXml.parse(s.toXml()).getDocumentElement());
		return r;
	}

	@Test
	public void settingsXmlRoundTrip() throws Exception {
		Settings s = new Settings();
		s.setSoundEnabled(false);
		s.setPlayerId("id&<1>");
		s.setPlayerName("<A & B>");
		Settings r = reload(s);
		assertEquals("id&<1>", r.getPlayerId());
		assertEquals(1, r.getStage());
		assertEquals(2, r.getStartups());
		// Markup characters survive escaping, and loading adds one to startups, taking it from 1
		// to 2. Every other element comes back unchanged.
		assertEquals(s.toXml().replace("<startups>1<", "<startups>2<"), r.toXml());
		s.setPlayerId("");
		r = reload(s);
		// An empty player id reloads as null with stage 0, and the written XML contains no
		// "player" text at all.
		assertNull(r.getPlayerId());
		assertEquals(0, r.getStage());
		assertFalse(r.toXml().contains("player"));
	}

	@Test
	public void collisionEdgesAreInclusive() {
		int[][] cases = { { 9, 0, 1 }, { 10, 0, 0 }, { 0, 9, 1 }, { 0, 10, 0 }, { -4, 0, 1 }, { -5, 0, 0 }, { 0, -4, 1 }, { 0, -5, 0 } };
		for (int[] c : cases) {
			// A 5x5 box at x 9 covers 9 to 13 and overlaps 0 to 9. At x 10 it only touches, and at
			// -5 its right edge just meets 0, so boxes that only touch don't count. Actors at the
			// same points are expected to give the same answers.
			assertEquals(Arrays.toString(c), c[2] == 1, Collision.intersects(0, 0, 10, 10, c[0], c[1], 5, 5));
			assertEquals(Arrays.toString(c), c[2] == 1, HitTester.hitsActor(0, 0, 10, 10, new Actor(c[0], c[1], false)));
		}
		// A disabled actor hits nothing, even inside the box.
		assertFalse(HitTester.hitsActor(0, 0, 10, 10, new Actor(0, 0, true)));
	}

	@Test
	public void hitsButtonSkipsDisabled() {
		DrawCommand d = new DrawCommand("b.png", new TextureManager(null, null, null) {
			@Override
			public Quad load(String path, boolean cached) {
				// Every load returns a 10x10 quad, so the button's box runs from 0 to 9 on both
				// axes.
				Quad q = new Quad();
				q.width = q.height = 10;
				return q;
			}
		});
		assertTrue(HitTester.hitsButton(d, new Actor(9, 9, false)));
		assertFalse(HitTester.hitsButton(d, new Actor(10, 0, false)));
		assertFalse(HitTester.hitsButton(d, new Actor(0, 0, true)));
		d.disabled = true;
		assertFalse(HitTester.hitsButton(d, new Actor(0, 0, false)));
	}

	@Test
	public void anAnimationWhoseImageIsMissingStillLoads() throws Exception {
		// The .dat file names a frame list and an animation file, and the image the frame list
		// names loads as null.
		Map<String, String> files = Map.of("data/props/x.dat", "GFX_FILE x.txt\nANIM_FILE x.anim\n", "x.txt", "missing.png\n", "x.anim", "NAME default\nFRAMES 1\n0 5\n");
		AnimationLibrary library = new AnimationLibrary();
		new AnimationLoader(new AssetTextReader(null) {
			@Override
			public String readText(String filename) {
				return files.get(filename);
			}
		}, library, new NameIndex(new TextureManager(null, null, null) {
			@Override
			public Quad load(String path, boolean cached) {
				return null;
			}
		})).loadAnimation("x");
		// The animation is still expected to load with its name despite the null image.
		assertEquals("default", library.getFrames("x").get(0).getName());
	}

	@Test
	public void drainGivesLastBoxThenEmpty() {
		HitboxQueue q = new HitboxQueue();
		Hitbox a = new Hitbox(), b = new Hitbox();
		a.x = 1;
		q.push(a);
		q.push(b);
		// b changes after it was pushed, and drain is expected to show those changes. So the queue
		// either keeps b itself or reads it at drain time.
		b.x = 3;
		b.width = 7;
		b.disabled = true;
		Hitbox r = q.drain();
		assertEquals(3, r.x);
		assertEquals(-500, r.y);
		assertEquals(7, r.width);
		assertTrue(r.disabled);
		// A second drain, with nothing new pushed, gives -500 for x and width and no disabled
		// flag.
		r = q.drain();
		assertEquals(-500, r.x);
		assertEquals(-500, r.width);
		assertFalse(r.disabled);
	}

	@Test
	public void tweenFinishesOneStepPastTheEnd() {
		for (boolean rev : new boolean[] { false, true }) {
			Tween t = new Tween();
			// With 4 steps, progress moves a quarter per advance, up from 0 or, when reversed,
			// down from 1. Only the fifth advance finishes the tween.
			t.start(0, 10, 5, 4, rev);
			for (int i = 1; i <= 4; i++) {
				t.advance();
				assertEquals(rev ? 1 - i / 4f : i / 4f, t.progress, 0);
				assertFalse(t.isFinished());
			}
			t.advance();
			assertEquals(rev ? 0 : 1, t.progress, 0);
			assertTrue(t.isFinished());
		}
		Tween t = new Tween();
		// With zero steps, the first advance finishes the tween at progress 1.
		t.start(0, 10, 5, 0, false);
		t.advance();
		assertEquals(1, t.progress, 0);
		assertTrue(t.isFinished());
	}

	@Test
	public void randomIntCoversBothEnds() {
		boolean low = false, high = false;
		// There are 23 possible values, so in 20000 draws the chance of missing one end is at most
		// (22/23)^20000, about e^-889.
		for (int i = 0; i < 20000 && !(low && high); i++) {
			int n = RandomUtils.randomInt(8, 30);
			assertTrue("" + n, n >= 8 && n <= 30);
			low |= n == 8;
			high |= n == 30;
		}
		assertTrue(low && high);
	}
}
