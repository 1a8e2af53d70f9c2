// Stand-in for Google Sign-In: r sign-in intent, t sign-out (succeeds), u silent sign-in (fails, no account; counted for tests).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
	public static int silentSignIns;

	GoogleSignInClient() {
	}

	public Intent r() {
		return new Intent();
	}

	public Task<Void> t() {
		return Task.forResult(null);
	}

	public Task<GoogleSignInAccount> u() {
		silentSignIns++;
		return Task.forFailure(new ApiException("Sign-in required"));
	}
}
