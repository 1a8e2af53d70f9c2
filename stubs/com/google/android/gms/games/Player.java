// Stand-in for Google Play Games: a player (L3 id, j display name).
package com.google.android.gms.games;

public interface Player {
	String L3();

	String j();
}
