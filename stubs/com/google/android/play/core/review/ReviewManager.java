// Stand-in for Google Play Core: review flows succeed at once; launches are counted.
package com.google.android.play.core.review;

import android.app.Activity;
import com.google.android.play.core.tasks.Task;

public class ReviewManager {
	/**
	 * A counter that exists only in this stub, shared by all managers.
	 */
	public static int launchCount;

	ReviewManager() {
	}

	public Task<ReviewInfo> requestReviewFlow() {
		return Task.forResult(new ReviewInfo());
	}

	public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
		launchCount++;
		return Task.forResult(null);
	}
}
