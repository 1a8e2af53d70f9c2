// Stand-in for Google's Consent SDK: callbacks of a consent form.
package com.google.ads.consent;

public abstract class ConsentFormListener {
	public void onConsentFormOpened() {
	}

	public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
	}

	public void onConsentFormError(String errorDescription) {
	}

	public void onConsentFormLoaded() {
	}
}
