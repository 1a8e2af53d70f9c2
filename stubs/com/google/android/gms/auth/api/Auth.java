// Stand-in for Google Sign-In: GoogleSignInApi reads a sign-in result, which is always unsuccessful here.
package com.google.android.gms.auth.api;

import android.content.Intent;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

public class Auth {
	public static final Auth GoogleSignInApi = new Auth();

	private Auth() {
	}

	public GoogleSignInResult getSignInResultFromIntent(Intent data) {
		// Ignores data, which the SDK parses.
		return new GoogleSignInResult(null);
	}
}
