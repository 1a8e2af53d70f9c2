// Stand-in for Google Play Games: gives the games client and the players client.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Every method ignores its arguments, unlike the real API.
 */
public class Games {
	public static GamesClient getGamesClient(Activity activity, GoogleSignInAccount account) {
		return new GamesClient();
	}

	public static GamesClient getGamesClient(Context context, GoogleSignInAccount account) {
		return new GamesClient();
	}

	public static PlayersClient getPlayersClient(Activity activity, GoogleSignInAccount account) {
		return new PlayersClient();
	}
}
