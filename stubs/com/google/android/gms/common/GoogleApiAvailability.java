// Stand-in for Google Play services: reports the services as missing (r instance, i availability).
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
	private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

	public static GoogleApiAvailability r() {
		return INSTANCE;
	}

	public int i(Context context) {
		return ConnectionResult.SERVICE_MISSING;
	}
}
