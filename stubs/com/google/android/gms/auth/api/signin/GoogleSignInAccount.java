// Stand-in for Google Sign-In: a signed-in account (a4 its id).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
	private final String id;

	public GoogleSignInAccount(String id) {
		this.id = id;
	}

	public String a4() {
		return id;
	}
}
