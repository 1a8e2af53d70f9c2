// Stand-in for Google Play Games: loading the current player fails, as no one is signed in.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class PlayersClient {
	PlayersClient() {
	}

	public Task<Player> getCurrentPlayer() {
		return Task.forFailure(new ApiException("No signed-in account"));
	}
}
