// Stand-in for Google Play Games: r sets the popup gravity, which does nothing here.
package com.google.android.gms.games;

public class GamesClient {
	GamesClient() {
	}

	public void r(int gravity) {
	}
}
