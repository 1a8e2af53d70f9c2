// Stand-in for Google's Mobile Ads SDK: ad callbacks (L opened, G closed), all empty.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void K() {
	}

	public void P() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void L() {
	}

	public void G() {
	}
}
