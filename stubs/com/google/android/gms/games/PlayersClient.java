// Stand-in for Google Play Games: r loads the current player, which fails as no one is signed in.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class PlayersClient {
	PlayersClient() {
	}

	public Task<Player> r() {
		return Task.forFailure(new ApiException("No signed-in account"));
	}
}
