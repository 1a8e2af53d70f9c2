/*
 * Collects log text in one StringBuilder. Every method locks the instance, so threads can log
 * while another thread reads or clears the log.
 */
package com.lorlezo.jackpot.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The in-memory log. SettingsStore.flushLog appends it to log.txt and clears it.
 */
public class LanguageData {
	private final StringBuilder log = new StringBuilder();

	public synchronized void logMessage(String message) {
		log.append(message).append('\n');
	}

	public synchronized void logException(Exception e) {
		StringWriter trace = new StringWriter();
		// printStackTrace ends each of its lines itself, so no newline is added here.
		e.printStackTrace(new PrintWriter(trace));
		log.append(trace);
	}

	public synchronized String getLog() {
		return log.toString();
	}

	public synchronized void clearLog() {
		log.setLength(0);
	}
}
