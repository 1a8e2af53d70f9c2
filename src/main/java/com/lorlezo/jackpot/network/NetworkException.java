/*
 * Checked exception that either wraps another exception as its cause or carries only a message.
 */
package com.lorlezo.jackpot.network;

public class NetworkException extends Exception {
	public NetworkException (Exception cause) {
		super(cause);
	}
	
	public NetworkException (String message) {
		super(message);
	}
}
