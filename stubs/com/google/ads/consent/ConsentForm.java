// Stand-in for Google's Consent SDK: a form that loads at once and closes as NON_PERSONALIZED when shown,
// or fails with the error a test sets.
package com.google.ads.consent;

import android.content.Context;
import java.net.URL;

public class ConsentForm {
	private static String loadError;
	private final ConsentFormListener listener;

	public static void setLoadError(String error) {
		loadError = error;
	}

	private ConsentForm(ConsentFormListener listener) {
		this.listener = listener;
	}

	public void load() {
		if (loadError != null) {
			listener.onConsentFormError(loadError);
		} else {
			listener.onConsentFormLoaded();
		}
	}

	public void show() {
		listener.onConsentFormOpened();
		listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false);
	}

	public static class Builder {
		private ConsentFormListener listener;

		/**
		 * Ignores both; the SDK's form links the privacy URL.
		 */
		public Builder(Context context, URL privacyUrl) {
		}

		public Builder withListener(ConsentFormListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder i() {
			return this;
		}

		public ConsentForm build() {
			return new ConsentForm(listener);
		}
	}
}
