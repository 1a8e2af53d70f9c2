/*
 * Runs ServerApi against a real GameServer started in the static block, whose address goes into
 * the jackpot.server property before any ServerApi is built. Methods run in name order because
 * they share the server: a signs up p1, b adds p2, and c stops it, so c must come last.
 */
package com.lorlezo.jackpot.network;

import static org.junit.Assert.*;

import com.lorlezo.jackpot.host.GameServer;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerApiTest {
	private static final GameServer server = new GameServer() {
		@Override
		protected int[] drawStops() {
			return new int[] { 16, 3, 11 };
		}
	};

	static {
		try {
			server.listen(0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		System.setProperty("jackpot.server", server.getAddress());
	}

	private final ServerApi api = new ServerApi();

	@Test
	public void aSpinResultAndAccountStatus() throws Exception {
		api.signUp("p1", "Ann", "ann");
		// A spin result is the three drawn stops then 2000, the value the account status also ends
		// with.
		assertArrayEquals(new int[] { 16, 3, 11, 2000 }, api.getSpinResult("p1"));
		assertArrayEquals(new int[] { 9, 2000 }, api.getAccountStatus("p1"));
	}

	@Test
	public void bNamesEmailsAndOnline() throws Exception {
		api.signUp("p2", "A&B c", "b+b@c.d");
		assertEquals("A&B c", server.player("p2").name);
		assertEquals("b+b@c.d", server.player("p2").account);
		api.registerEmail("p2", "a+b@c.d");
		assertEquals("a+b@c.d", server.player("p2").email);
		assertEquals(1, api.getOnlineCount("p2"));
		assertThrows(NetworkException.class, () -> api.signUp("", "X", "x"));
	}

	@Test
	public void cStoppedServerFails() {
		server.stop();
		// Once stopped, getOnlineCount gives 0 while getAccountStatus throws NetworkException.
		assertEquals(0, api.getOnlineCount("p1"));
		assertThrows(NetworkException.class, () -> api.getAccountStatus("p1"));
	}
}
