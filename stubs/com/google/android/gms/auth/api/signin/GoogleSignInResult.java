// Stand-in for Google Sign-In: a sign-in result (b success, a account).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
	private final GoogleSignInAccount account;

	public GoogleSignInResult(GoogleSignInAccount account) {
		this.account = account;
	}

	public boolean b() {
		return account != null;
	}

	public GoogleSignInAccount a() {
		return account;
	}
}
