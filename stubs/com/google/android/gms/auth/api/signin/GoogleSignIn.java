// Stand-in for Google Sign-In: gives a sign-in client.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public class GoogleSignIn {
	/**
	 * Both arguments are ignored.
	 */
	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient();
	}
}
