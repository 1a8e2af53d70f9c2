/*
 * Handles uncaught exceptions by turning the throwable's stack trace into text and posting it as a
 * URL-encoded form to a crash endpoint. It then passes the exception on to whatever default
 * handler existed when the reporter was constructed. The post runs on the failing thread and
 * blocks until the response is read or an IOException occurs.
 */
package com.lorlezo.jackpot.crashreport;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class CrashReporter implements Thread.UncaughtExceptionHandler {
	private final Thread.UncaughtExceptionHandler defaultHandler;
	private final String reportUrl;
	
	public CrashReporter() {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The server address is stored reversed.
		String domain = "elpmaxe.stroper//:sptth";
		domain = new StringBuilder(domain).reverse().toString();
		// The system property jackpot.server replaces the address, to point at a local stand-in.
		reportUrl = System.getProperty("jackpot.server", domain) + "/jackpot/crash.php";
	}
	
	/**
	 * Returns false on any IOException and true once the response has been read; its one caller
	 * ignores the result.
	 */
	private boolean sendReport(String stacktrace) {
		try {
			URL url = new URL(reportUrl);
			StringBuilder sb = new StringBuilder();
			sb.append("stacktrace=" + URLEncoder.encode(stacktrace, "UTF-8"));
			String urlParameters = sb.toString();
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setInstanceFollowRedirects(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("charset", "utf-8");
			// URL encoding leaves only ASCII in the body, so this byte count matches what
			// writeBytes sends, one byte per char.
			connection.setRequestProperty("Content-Length", Integer.toString(urlParameters.getBytes().length));
			connection.setUseCaches(false);
			DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
			dos.writeBytes(urlParameters);
			dos.flush();
			dos.close();
			BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line = br.readLine();
			while (line != null) {
				sb.append(line);
				line = br.readLine();
			}
			br.close();
		} catch (IOException ex) {
			return false;
		}
		return true;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);
		// The trace follows a fixed prefix and a blank line.
		String stacktrace = "1.21" + "\n\n" + result.toString();
		printWriter.close();
		
		sendReport(stacktrace);

		// This is null when no default handler was set before construction; the report has been
		// sent either way.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, e);
		}
	}
}
