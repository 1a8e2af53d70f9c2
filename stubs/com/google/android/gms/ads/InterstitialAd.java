// Stand-in for Google's Mobile Ads SDK: an interstitial that records loads and, when shown, opens and closes at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener;
	private AdRequest loadedRequest;
	private int loadCount;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Only records; the SDK fetches an ad and reports it to onAdLoaded.
	 */
	public void loadAd(AdRequest request) {
		loadedRequest = request;
		loadCount++;
	}

	public void show() {
		listener.onAdOpened();
		listener.onAdClosed();
	}

	public AdRequest getLoadedRequest() {
		return loadedRequest;
	}

	public int getLoadCount() {
		return loadCount;
	}
}
