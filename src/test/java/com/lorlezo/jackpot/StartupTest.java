/*
 * Checks what the activity sets up on creation and what its lifecycle does, steered by a
 * settings.xml written first. Review, consent, sign-in and ad checks read counters and flags kept
 * in statics of the stubbed Google classes. So tests compare with values read before acting, or
 * put stub answers back in finally.
 */
package com.lorlezo.jackpot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.play.core.review.ReviewManager;
import com.lorlezo.jackpot.engine.GameContext;
import com.lorlezo.jackpot.game.Settings;
import com.lorlezo.jackpot.host.GameServer;
import com.lorlezo.jackpot.render.GameRenderer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Start, review, consent and the activity's lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	static {
		Device.serve(new GameServer());
	}

	private static File saved(String name) {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
	}

	private static void saveSettings(int startups) throws IOException {
		// Sound off and a chosen startup count; a new Device counts one more start, e.g. 7 saved
		// reads as 8.
		Files.writeString(saved("settings.xml").toPath(), "<settings><first_run>false</first_run><sound_enabled>false</sound_enabled><startups>" + startups + "</startups></settings>");
	}

	private static InterstitialAd ad(Device device) {
		// The activity's private interstitial, whose stub records each load.
		return ReflectionHelpers.getField(device.activity, "interstitialAd");
	}

	@Test
	public void startsWithItsViewEngineServicesAndAds() throws IOException {
		saveSettings(7);
		Device device = new Device();
		GameContext engine = device.engine();

		assertTrue(device.renderer instanceof GameRenderer);
		assertSame(engine, ReflectionHelpers.getField(device.renderer, "game"));
		assertNotNull(engine.getTouches());
		assertEquals(8, engine.getOptions().getStartups());
		assertEquals(false, engine.getOptions().isSoundEnabled());
		assertNotNull(engine.getTranslator());
		assertNotNull(engine.getSoundPlayer());
		assertNotNull(engine.getFontManager());
		assertTrue(MobileAds.initialized);
		assertEquals(1, ad(device).getLoadCount());
		// Outside the EEA, the consent stub's default, the request has no npa key, so ads stay
		// personalised; npa 1 asks AdMob for non-personalised ads.
		assertNull(ad(device).getLoadedRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
	}

	@Test
	public void everyTwentyFifthStartAndMessageElevenAskForAReview() throws IOException {
		// 24 saved makes this the 25th start, which asks for one review; 25 saved, the 26th, asks
		// for none.
		saveSettings(24);
		int launched = ReviewManager.launchCount;
		new Device();
		Device.idle();
		assertEquals(launched + 1, ReviewManager.launchCount);
		saveSettings(25);
		Device device = new Device();
		Device.idle();
		assertEquals(launched + 1, ReviewManager.launchCount);
		// Message 11 asks again and closes the dialog flag set just before.
		device.engine().getGameState().setDialogOpen(true);
		AppGlobals.handler.sendEmptyMessage(11);
		Device.idle();
		assertEquals(launched + 2, ReviewManager.launchCount);
		assertEquals(false, device.engine().getGameState().isDialogOpen());
	}

	@Test
	public void unknownConsentInTheEeaShowsTheFormAndAdsBecomeNonPersonalised() {
		// EEA with UNKNOWN consent must end non-personalised, whether the shown form closes as
		// NON_PERSONALIZED or fails to load.
		ConsentInformation.setAnswer(true, ConsentStatus.UNKNOWN);
		try {
			Device device = new Device();
			assertTrue(ReflectionHelpers.getField(device.activity, "nonPersonalized"));
			assertEquals("1", ad(device).getLoadedRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
			ConsentForm.setLoadError("offline");
			device = new Device();
			assertEquals("1", ad(device).getLoadedRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
		} finally {
			// Restores the stub defaults that the other tests expect.
			ConsentForm.setLoadError(null);
			ConsentInformation.setAnswer(false, ConsentStatus.PERSONALIZED);
		}
	}

	@Test
	public void pauseOpensTheSettingsResumeSignsInAndStopSaves() throws IOException {
		Device device = new Device();
		device.play();
		Settings options = device.engine().getOptions();
		int silentSignIns = GoogleSignInClient.silentSignIns;
		// Pausing mutes the board; resuming tries one silent sign-in, counted by the stub.
		device.controller.pause();
		assertTrue(device.board().isMuted());
		device.controller.resume();
		assertEquals(silentSignIns + 1, GoogleSignInClient.silentSignIns);

		options.setSoundEnabled(false);
		options.setPlayerId("p1");
		options.setPlayerName("Ann");
		device.engine().getLog().logMessage("Failed to load file");
		// Stopping writes settings.xml with this run's options, startups 1 and the player just
		// set, and the logged line to log.txt.
		device.controller.pause().stop();
		assertEquals("<settings><first_run>true</first_run><sound_enabled>false</sound_enabled><startups>1</startups><player_id>p1</player_id><player_name>Ann</player_name></settings>", Files.readString(saved("settings.xml").toPath()));
		assertEquals("Failed to load file\n", Files.readString(saved("log.txt").toPath()));

		Settings next = new Device().engine().getOptions();
		// The next start reads the file back: sound off, startups 2, the player id and stage 1 for
		// a saved player.
		assertEquals(Arrays.asList(false, 2, "p1", 1), Arrays.asList(next.isSoundEnabled(), next.getStartups(), next.getPlayerId(), next.getStage()));
	}
}
