package com.lorlezo.jackpot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Message;
import android.os.Process;
import android.widget.EditText;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.lorlezo.jackpot.engine.SoundPlayer;
import com.lorlezo.jackpot.game.GameState;
import com.lorlezo.jackpot.game.Settings;
import com.lorlezo.jackpot.host.GameServer;
import com.lorlezo.jackpot.slots.SlotMachine;
import com.lorlezo.jackpot.ui.DrawCommand;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/**
 * The settings and claim panels, the interstitial and the activity's messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	static final GameServer server = Device.serve(new GameServer() {
		@Override
		protected int[] drawStops() {
			return new int[] { 0, 0, 1 };
		}
	});

	private static String started(Device device) {
		Device.idle();
		return shadowOf(device.activity).getNextStartedActivity().getDataString();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		Device.idle();
	}

	@Test
	public void settingsPanelTogglesSoundRatesClosesAndQuits() throws IOException {
		Device device = new Device();
		int[] pauses = new int[2];
		// A SoundPlayer that only counts calls: pauses in pauses[0] and resumes in pauses[1].
		device.engine().setSoundPlayer(new SoundPlayer(device.activity, device.engine().getOptions(), device.activity.getAssets().list("sound")) {
			@Override
			public void pause() {
				pauses[0]++;
			}

			@Override
			public void resume() {
				pauses[1]++;
			}
		});
		device.play();
		SlotMachine board = device.board();
		Settings options = device.engine().getOptions();
		// Back is expected to mute the board once a frame has run.
		device.activity.onBackPressed();
		device.frames(1);
		assertTrue(board.isMuted());
		device.tap(100, 230);
		assertFalse(options.isSoundEnabled());
		device.tap(100, 230);
		assertTrue(options.isSoundEnabled());
		// By this point the test expects two pause calls and one resume call.
		assertEquals("[2, 1]", Arrays.toString(pauses));

		device.tap(100, 310);
		assertEquals("market://details?id=com.lorlezo.jackpot", started(device));
		String web = "http://play.google.com/store/apps/details?id=com.lorlezo.jackpot";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Only the web link gets an activity that resolves it. With checkActivities on,
		// Robolectric refuses intents that nothing resolves, so the same tap is expected to start
		// the web link instead.
		shadowOf(device.activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		device.tap(100, 310);
		assertEquals(web, started(device));

		// The test expects the tap at (100, 390) to unmute the board and the tap at (90, 510) to
		// mute it again. The tap at (100, 550) should finish the activity once the looper runs.
		device.tap(100, 390);
		assertFalse(board.isMuted());
		device.tap(90, 510);
		assertTrue(board.isMuted());
		device.tap(100, 550);
		Device.idle();
		assertTrue(device.activity.isFinishing());
	}

	@Test
	@Config(qualifiers = "fr")
	public void claimPanelTakesAnEmailAndClaims() throws Exception {
		// The fr qualifier makes the dialog's title and button text come out in French.
		Device device = new Device();
		String id = device.signIn();
		Settings options = device.engine().getOptions();
		GameState state = device.engine().getGameState();
		device.play();
		// After funds of 2000 and the tap at (240, 515), the claim button stays disabled while no
		// email is set.
		options.setFunds(2000);
		device.tap(240, 515);
		device.frames(1);
		DrawCommand claim = ReflectionHelpers.getField(device.screen(), "claimButton");
		assertTrue(claim.disabled);

		// Tapping the email field switches to input mode 1 and posts message 10; the dialog
		// appears when the looper runs.
		device.tap(200, 430);
		assertEquals(1, state.getInputMode());
		assertTrue(AppGlobals.handler.hasMessages(10));
		Device.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Entrez votre adresse e-mail", shadowOf(dialog).getTitle());
		assertEquals("Annuler", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		// Cancelling keeps the email empty and sets the input mode back to 0.
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("", options.getEmail());
		assertEquals(0, state.getInputMode());

		device.tap(200, 430);
		Device.idle();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText)shadowOf(dialog).getView()).setText(" ann@example.com ");
		// The entered text is trimmed, and its width at font 0, size 20 is stored along with it.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("ann@example.com", options.getEmail());
		assertEquals(device.engine().getFontRenderer().stringWidth(0, "ann@example.com", 20), options.getEmailWidth());
		device.frames(1);
		assertFalse(claim.disabled);
		// With an email set, the claim goes through: the screen's state becomes 1, the server
		// holds the email and the funds drop to 0.
		device.tap(240, 540);
		assertEquals(1, (int)ReflectionHelpers.getField(device.screen(), "state"));
		assertEquals("ann@example.com", server.player(id).email);
		assertEquals(0f, options.getFunds(), 0);

		options.setFunds(2000);
		device.tap(240, 515);
		device.tap(200, 430);
		Device.idle();
		// Dismissing the dialog with cancel, rather than a button, must also leave the email
		// empty.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		Device.idle();
		assertEquals("", options.getEmail());
		// An email width of 500 is expected to put the field at x 67 within three frames.
		options.setEmailWidth(500);
		device.frames(3);
		assertEquals(67, (int)ReflectionHelpers.getField(device.screen(), "emailFieldX"));
	}

	@Test
	public void anInterstitialFollowsEveryFifthSpin() throws Exception {
		Device device = new Device();
		server.player(device.signIn()).spins = 6;
		device.play();
		GameState state = device.engine().getGameState();
		device.tap(327, 491);
		// Runs up to 2000 frames until the game shows its prompt; message 9 must then be waiting.
		for (int frame = 0; frame < 2000 && !state.isPromptShown(); frame++) {
			device.frames(1);
		}
		assertTrue(AppGlobals.handler.hasMessages(9));
		InterstitialAd ad = ReflectionHelpers.getField(device.activity, "interstitialAd");
		Device.idle();
		// After the looper runs, the prompt and the pause are both cleared and the ad has loaded
		// twice.
		assertFalse(state.isPromptShown() || state.isPaused());
		assertEquals(2, ad.getLoadCount());
		AdListener listener = ReflectionHelpers.getField(ad, "listener");
		// Opening the ad is expected to pause the game.
		listener.onAdOpened();
		assertTrue(state.isPaused());
	}

	@Test
	public void messagesShareOpenListingsSignOutLoadAdsAndStop() throws Exception {
		Device device = new Device();
		device.signIn();
		Settings options = device.engine().getOptions();
		// Message 3 is expected to start a chooser whose shared text ends with the game's package
		// id. Message 5 should open the market page of the package it carries.
		AppGlobals.handler.sendEmptyMessage(3);
		Device.idle();
		Intent share = shadowOf(device.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertTrue(((Intent)share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.lorlezo.jackpot"));
		AppGlobals.handler.sendMessage(Message.obtain(AppGlobals.handler, 5, "com.other.game"));
		assertEquals("market://details?id=com.other.game", started(device));

		AppGlobals.handler.sendEmptyMessage(8);
		Device.idle();
		assertEquals(2, ((InterstitialAd)ReflectionHelpers.getField(device.activity, "interstitialAd")).getLoadCount());

		// Message 7 leaves the stage at 1 while the looper runs. Stage 0 and a null player id
		// arrive later without the looper running, so the test polls for up to 5 seconds.
		AppGlobals.handler.sendEmptyMessage(7);
		Device.idle();
		assertEquals(1, options.getStage());
		long end = System.currentTimeMillis() + 5000;
		while (options.getStage() != 0 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals(0, options.getStage());
		assertEquals(null, options.getPlayerId());

		// Message -2 shows a Not ready dialog, and its positive button kills the process.
		AppGlobals.handler.sendEmptyMessage(-2);
		Device.idle();
		AlertDialog notReady = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Not ready", shadowOf(notReady).getTitle());
		click(notReady, DialogInterface.BUTTON_POSITIVE);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
