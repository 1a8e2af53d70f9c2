// Stand-in for Google Sign-In: sign-in options (the games default, Builder e server client id).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
	public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

	private GoogleSignInOptions() {
	}

	public static class Builder {
		/**
		 * Ignores the given options; the real Builder copies them.
		 */
		public Builder(GoogleSignInOptions options) {
		}

		public Builder e(String serverClientId) {
			return this;
		}

		public GoogleSignInOptions build() {
			return new GoogleSignInOptions();
		}
	}
}
