// Stand-in for Google Play services: the failure of an API call.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
	/**
	 * The real class takes a Status, not a message.
	 */
	public ApiException(String message) {
		super(message);
	}
}
