/*
 * Stand-in for the game server and the crash report server, for local runs and tests.
 * Serves /jackpot/a.php, b.php, d.php, f.php, g.php and crash.php on 127.0.0.1 only and keeps
 * everything in memory.
 *
 * Win rule for a spin (stops s1, s2, s3, each 0 to 27), in pence:
 *   2000 for the three sevens, stops 16, 3 and 11;
 *   otherwise 250 when s1 + s2 + s3 is a multiple of 4;
 *   otherwise 0.
 * A new player starts with 10 spins and 0 funds. g.php (the package/licence check) always
 * refuses: it answers online 1.
 */
package com.lorlezo.jackpot.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GameServer {
	public static final int STARTING_SPINS = 10;
	public static final int JACKPOT_WIN = 2000;
	public static final int SMALL_WIN = 250;

	public static class Player {
		public String id, name, account, email;
		public int spins, funds;
	}

	private final Map<String, Player> players = new HashMap<>();
	private final List<String> crashReports = new ArrayList<>();
	private final Random random = new Random();
	private HttpServer server;
	private ExecutorService executor;

	public static GameServer start(int port) throws IOException {
		GameServer s = new GameServer();
		s.listen(port);
		return s;
	}

	/** Binds to 127.0.0.1 only; for a subclass, construct it and call this. */
	public synchronized void listen(int port) throws IOException {
		if (server != null) throw new IllegalStateException("already listening");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/jackpot/a.php", ex -> handle(ex, this::signUp));
		server.createContext("/jackpot/b.php", ex -> handle(ex, this::spin));
		server.createContext("/jackpot/d.php", ex -> handle(ex, this::status));
		server.createContext("/jackpot/f.php", ex -> handle(ex, this::claim));
		server.createContext("/jackpot/g.php", ex -> handle(ex, f -> "<online>1</online>"));
		server.createContext("/jackpot/crash.php", ex -> handle(ex, this::crash));
		executor = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "GameServer");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.start();
	}

	public int getPort() { return server.getAddress().getPort(); }

	public String getAddress() { return "http://127.0.0.1:" + getPort(); }

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public synchronized Player player(String id) { return players.get(id); }

	public synchronized List<String> crashReports() { return Collections.unmodifiableList(new ArrayList<>(crashReports)); }

	/** Three stops, each 0 to 27. Tests may override this to fix them. */
	protected int[] drawStops() {
		synchronized (random) {
			return new int[] { random.nextInt(28), random.nextInt(28), random.nextInt(28) };
		}
	}

	public static int win(int[] s) {
		if (s[0] == 16 && s[1] == 3 && s[2] == 11) return JACKPOT_WIN;
		return (s[0] + s[1] + s[2]) % 4 == 0 ? SMALL_WIN : 0;
	}

	private synchronized String signUp(Map<String, String> f) {
		String id = f.get("a");
		if (id == null || id.isEmpty()) return "<result>1</result>";
		Player p = players.get(id);
		if (p == null) {
			p = new Player();
			p.id = id;
			p.name = f.get("b");
			p.account = f.get("c");
			p.spins = STARTING_SPINS;
			players.put(id, p);
		}
		return "<result>0</result>";
	}

	private synchronized String spin(Map<String, String> f) {
		Player p = players.get(f.get("a"));
		int[] s = { -1, -1, -1 };
		int win = 0;
		if (p != null && p.spins > 0) {
			p.spins--;
			s = drawStops();
			win = win(s);
			p.funds += win;
		}
		return "<spin_result><result_1>" + s[0] + "</result_1><result_2>" + s[1] + "</result_2><result_3>" + s[2]
				+ "</result_3><result_4>" + win + "</result_4></spin_result>";
	}

	private synchronized String status(Map<String, String> f) {
		Player p = players.get(f.get("a"));
		return "<spins>" + (p == null ? 0 : p.spins) + "</spins><funds>" + (p == null ? 0 : p.funds) + "</funds>";
	}

	private synchronized String claim(Map<String, String> f) {
		Player p = players.get(f.get("a"));
		if (p != null) p.email = f.get("b");
		return "<result>0</result>";
	}

	private synchronized String crash(Map<String, String> f) {
		String trace = f.getOrDefault("stacktrace", "");
		crashReports.add(trace);
		System.out.println("Crash report:\n" + trace);
		return "<result>0</result>";
	}

	private interface Endpoint { String answer(Map<String, String> form); }

	private static void handle(HttpExchange ex, Endpoint endpoint) throws IOException {
		try {
			String body;
			try (InputStream in = ex.getRequestBody()) {
				body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			String query = ex.getRequestURI().getRawQuery();
			if (query != null && body.isEmpty()) body = query;
			byte[] reply;
			try {
				reply = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><reply>" + endpoint.answer(parseForm(body)) + "</reply>")
						.getBytes(StandardCharsets.UTF_8);
			} catch (RuntimeException e) {
				e.printStackTrace();
				ex.sendResponseHeaders(500, -1);
				return;
			}
			ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			ex.sendResponseHeaders(200, reply.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(reply);
			}
		} finally {
			ex.close();
		}
	}

	static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(decode(key), decode(value));
		}
		return form;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	public static void main(String[] args) throws IOException {
		GameServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Game server at " + s.getAddress() + "/jackpot/");
	}
}
