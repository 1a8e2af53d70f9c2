// Stand-in for Google Sign-In: r sign-in intent, t sign-out (succeeds), u silent sign-in (fails, no account).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
	GoogleSignInClient() {
	}

	public Intent r() {
		return new Intent();
	}

	public Task<Void> t() {
		return Task.forResult(null);
	}

	public Task<GoogleSignInAccount> u() {
		return Task.forFailure(new ApiException("Sign-in required"));
	}
}
