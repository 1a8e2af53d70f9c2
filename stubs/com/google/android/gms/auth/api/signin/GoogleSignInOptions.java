// Stand-in for Google Sign-In: sign-in options (q default, Builder e server client id, a build).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
	public static final GoogleSignInOptions q = new GoogleSignInOptions();

	private GoogleSignInOptions() {
	}

	public static class Builder {
		public Builder(GoogleSignInOptions options) {
		}

		public Builder e(String serverClientId) {
			return this;
		}

		public GoogleSignInOptions a() {
			return new GoogleSignInOptions();
		}
	}
}
