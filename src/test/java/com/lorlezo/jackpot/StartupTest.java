package com.lorlezo.jackpot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.lorlezo.jackpot.engine.GameContext;
import com.lorlezo.jackpot.host.GameServer;
import com.lorlezo.jackpot.render.GameRenderer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	static {
		Device.serve(new GameServer());
	}

	@Test
	public void startsWithItsViewEngineServicesAndAds() throws IOException {
		File settings = new File(RuntimeEnvironment.getApplication().getFilesDir(), "settings.xml");
		try (FileWriter writer = new FileWriter(settings)) {
			writer.write("<settings><first_run>false</first_run><sound_enabled>false</sound_enabled><startups>7</startups></settings>");
		}
		Device device = new Device();
		GameContext engine = device.engine();

		assertTrue(device.renderer instanceof GameRenderer);
		assertSame(engine, ReflectionHelpers.getField(device.renderer, "game"));
		assertNotNull(engine.getScreen());
		assertEquals(8, engine.getOptions().getStartups());
		assertEquals(false, engine.getOptions().isSoundEnabled());
		assertNotNull(engine.getTimer());
		assertNotNull(engine.getSoundPlayer());
		assertNotNull(engine.getFontManager());
		assertTrue(MobileAds.initialized);
		InterstitialAd ad = ReflectionHelpers.getField(device.activity, "interstitialAd");
		assertEquals(1, ad.getLoadCount());
	}
}
