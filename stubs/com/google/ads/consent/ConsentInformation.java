// Stand-in for Google's Consent SDK: answers at once; by default outside the EEA with PERSONALIZED.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
	private static boolean inEea = false;
	private static ConsentStatus status = ConsentStatus.PERSONALIZED;

	public static void setAnswer(boolean inEea, ConsentStatus status) {
		ConsentInformation.inEea = inEea;
		ConsentInformation.status = status;
	}

	public static ConsentInformation getInstance(Context context) {
		// New per call, unlike the SDK's singleton; answers live in statics.
		return new ConsentInformation();
	}

	public boolean isRequestLocationInEeaOrUnknown() {
		return inEea;
	}

	public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
		listener.onConsentInfoUpdated(status);
	}
}
