// Stand-in for Google's Consent SDK: callbacks of a consent form (d opened, c loaded).
package com.google.ads.consent;

public abstract class ConsentFormListener {
	public void d() {
	}

	public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
	}

	public void onConsentFormError(String errorDescription) {
	}

	public void c() {
	}
}
