/*
 * Checks that the game finishes its activity by itself some time after the surface is created,
 * with no frames drawn. It must not finish at once, must finish within 35 seconds and must take at
 * least 8.
 */
package com.lorlezo.jackpot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorlezo.jackpot.host.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The package check, in a JVM of its own: an earlier test's check, still waiting out its delay,
 * would finish this test's game before its own.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageCheckTest {
	static final GameServer server = Device.serve(new GameServer());

	@Test
	public void thePackageCheckFinishesTheGameAfterItsDelay() {
		Device device = new Device();
		long start = System.currentTimeMillis();
		device.surface();
		Device.idle();
		assertFalse(device.activity.isFinishing());
		// Each pass runs whatever the main looper has due; the loop stops when the activity
		// finishes or 35 seconds of wall-clock time have passed.
		while (!device.activity.isFinishing() && System.currentTimeMillis() < start + 35000) {
			Device.idle();
		}
		assertTrue(device.activity.isFinishing());
		assertTrue(System.currentTimeMillis() - start >= 8000);
	}
}
