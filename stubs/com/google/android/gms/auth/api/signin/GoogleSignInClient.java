// Stand-in for Google Sign-In: sign-in intent, sign-out (succeeds), silent sign-in (fails, no account; counted for tests).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
	public static int silentSignIns;

	GoogleSignInClient() {
	}

	/**
	 * Empty; the SDK's intent starts its sign-in screen.
	 */
	public Intent getSignInIntent() {
		return new Intent();
	}

	public Task<Void> signOut() {
		return Task.forResult(null);
	}

	public Task<GoogleSignInAccount> silentSignIn() {
		silentSignIns++;
		return Task.forFailure(new ApiException("Sign-in required"));
	}
}
