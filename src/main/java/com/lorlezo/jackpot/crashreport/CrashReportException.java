/*
 * Checked exception that wraps another exception as its cause.
 */
package com.lorlezo.jackpot.crashreport;

public class CrashReportException extends Exception {
	public CrashReportException(Exception source) {
		super(source);
	}
}
