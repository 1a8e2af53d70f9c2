// Stand-in for Google Play Games: gives the games client (a, b) and the players client (c).
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Games {
	public static GamesClient a(Activity activity, GoogleSignInAccount account) {
		return new GamesClient();
	}

	public static GamesClient b(Context context, GoogleSignInAccount account) {
		return new GamesClient();
	}

	public static PlayersClient c(Activity activity, GoogleSignInAccount account) {
		return new PlayersClient();
	}
}
