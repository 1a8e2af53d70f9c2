/*
 * Checks the game's behaviour when its server can't be reached: a spin is expected to stop the
 * three reels at 0, 1 and 2.
 */
package com.lorlezo.jackpot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorlezo.jackpot.slots.SlotMachine;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoServerTest {
	static {
		// Binding port 0 and then closing the socket gives a loopback port that is now closed.
		// That port is set as the server address before any Device is built.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("jackpot.server", "http://127.0.0.1:" + closed.getLocalPort());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void withNoServerTheReelsStopAtZeroOneAndTwo() {
		Device device = new Device();
		// Sets a player id and stage 1, the same values Device.signIn sets, so the game plays as
		// for a signed-in player.
		device.engine().getOptions().setPlayerId("offline");
		device.engine().getOptions().setStage(1);
		device.play();
		SlotMachine board = device.board();
		device.tap(327, 491);
		assertTrue(device.frameUntil(() -> board.getPhase() == 0));
		assertEquals(Arrays.asList(0, 1, 2), Arrays.asList(board.reels[0].getStopIndex(), board.reels[1].getStopIndex(), board.reels[2].getStopIndex()));
	}
}
