/*
 * Covers sign-in through RegisterActivity, a saved player's rank at start and crash reports,
 * against one GameServer served for the class. A play tap on a signed-out device posts message 6
 * to AppGlobals.handler. Idling runs it, and the activity starts RegisterActivity for a result,
 * which the tests build with Robolectric and feed back with receiveResult. Outcomes are read from
 * the Settings stage and substage, the screen's private state and the server's player records.
 */
package com.lorlezo.jackpot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lorlezo.jackpot.game.Settings;
import com.lorlezo.jackpot.host.GameServer;
import com.lorlezo.jackpot.network.ServerApi;
import com.lorlezo.registration.RegisterActivity;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Sign-in through the in-app registration, the rank at start and crash reports, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	static final GameServer server = Device.serve(new GameServer());

	/**
	 * Asserts message 6 is queued before idling runs it, then returns the registration the
	 * activity started.
	 */
	private static ShadowActivity.IntentForResult tapPlayToSignIn(Device device) {
		device.play();
		device.tap(327, 491);
		assertTrue(AppGlobals.handler.hasMessages(6));
		Device.idle();
		return shadowOf(device.activity).getNextStartedActivityForResult();
	}

	@Test
	public void registrationSignsUpAndPullsTheHandle() {
		Device device = new Device();
		ShadowActivity.IntentForResult registration = tapPlayToSignIn(device);
		// State 4 holds while signing in; five frames turn the throbber to frame 1, and the
		// registration carries request code 10002.
		assertEquals(4, (int)ReflectionHelpers.getField(device.screen(), "state"));
		device.frames(5);
		assertEquals(1, (int)ReflectionHelpers.getField(device.screen(), "throbberFrame"));
		assertEquals(10002, registration.requestCode);
		assertEquals(RegisterActivity.class.getName(), registration.intent.getComponent().getClassName());

		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, registration.intent).setup().get();
		((EditText)register.findViewById(R.id.player_name)).setText(" Ann ");
		// The name was set padded; the server ends up with "Ann", so it is trimmed on the way.
		register.findViewById(R.id.register_button).performClick();
		assertEquals(0, shadowOf(register).getResultCode());
		shadowOf(device.activity).receiveResult(registration.intent, 0, shadowOf(register).getResultIntent());
		Settings options = device.engine().getOptions();
		// A successful sign-up goes straight on to pull the handle, reaching stage 1 and phase 1.
		assertTrue(device.frameUntil(() -> device.board().getPhase() == 1));
		assertEquals(1, options.getStage());
		assertEquals("Ann", server.player(options.getPlayerId()).name);
	}

	@Test
	public void failedSignUpsShowTheirCodesAndOkOrBackReturnsToPlay() {
		Device device = new Device();
		ShadowActivity.IntentForResult registration = tapPlayToSignIn(device);
		Settings options = device.engine().getOptions();
		// An empty userID fails the sign-up, giving stage 2 with substage 2100.
		shadowOf(device.activity).receiveResult(registration.intent, 0, new Intent().putExtra("userID", "").putExtra("userName", "Ann"));
		assertTrue(device.frameUntil(() -> options.getStage() == 2));
		assertEquals(2100, options.getSubstage());
		// The tap at (240, 540) dismisses the error, back to state 1 with the board unmuted.
		device.tap(240, 540);
		assertEquals(1, (int)ReflectionHelpers.getField(device.screen(), "state"));
		assertFalse(device.board().isMuted());

		device.tap(327, 491);
		Device.idle();
		// Backing out of RegisterActivity yields substage 1101; back on the game then returns the
		// screen to state 1 after one frame.
		ActivityController<RegisterActivity> left = Robolectric.buildActivity(RegisterActivity.class, registration.intent).setup();
		left.get().onBackPressed();
		shadowOf(device.activity).receiveResult(registration.intent, shadowOf(left.get()).getResultCode(), shadowOf(left.get()).getResultIntent());
		assertEquals(1101, options.getSubstage());
		device.activity.onBackPressed();
		device.frames(1);
		assertEquals(1, (int)ReflectionHelpers.getField(device.screen(), "state"));
	}

	@Test
	public void aSavedPlayerGetsItsRankAtStart() throws Exception {
		// Signs the player up directly and gives it 2500 in funds, shown as £25.00, so funds count
		// pence; settings.xml then names that player.
		new ServerApi().signUp("saved", "Sam", "PRA");
		server.player("saved").funds = 2500;
		File settings = new File(RuntimeEnvironment.getApplication().getFilesDir(), "settings.xml");
		try (FileWriter writer = new FileWriter(settings)) {
			writer.write("<settings><first_run>true</first_run><sound_enabled>true</sound_enabled><startups>3</startups><player_id>saved</player_id><player_name>Sam</player_name></settings>");
		}
		Settings options = new Device().engine().getOptions();
		// The rank arrives asynchronously, so spins are polled for up to 10 s.
		long end = System.currentTimeMillis() + 10000;
		while (options.getSpins() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals(GameServer.STARTING_SPINS, options.getSpins());
		assertEquals("£25.00", options.getFundsText());
	}

	@Test
	public void aCrashIsReportedThenHandedOn() throws Exception {
		List<Throwable> handed = new ArrayList<>();
		// Set before the Device, so its crash handler finds this one to hand on to.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handed.add(e));
		new Device();
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		crashing.start();
		crashing.join();
		assertEquals("boom", handed.get(0).getMessage());
		// The report starts with a fixed first line, a blank line, then the stack trace.
		assertTrue(server.crashReports().get(0).startsWith("1.21\n\njava.lang.IllegalStateException: boom"));

		// With no earlier handler, a new Device still installs one that reports, with nothing to
		// hand on.
		Thread.setDefaultUncaughtExceptionHandler(null);
		new Device();
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(crashing, new IllegalStateException("no earlier handler"));
		assertTrue(server.crashReports().get(1).contains("no earlier handler"));
	}
}
