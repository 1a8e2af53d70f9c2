// Stand-in for Google Play Games: setting the popup gravity does nothing here.
package com.google.android.gms.games;

public class GamesClient {
	GamesClient() {
	}

	public void setGravityForPopups(int gravity) {
	}
}
