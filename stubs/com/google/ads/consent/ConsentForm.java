// Stand-in for Google's Consent SDK: a form that loads at once and closes as NON_PERSONALIZED when shown.
package com.google.ads.consent;

import android.content.Context;
import java.net.URL;

public class ConsentForm {
	private final ConsentFormListener listener;

	private ConsentForm(ConsentFormListener listener) {
		this.listener = listener;
	}

	public void m() {
		listener.c();
	}

	public void n() {
		listener.d();
		listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false);
	}

	public static class Builder {
		private ConsentFormListener listener;

		public Builder(Context context, URL privacyUrl) {
		}

		public Builder withListener(ConsentFormListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder i() {
			return this;
		}

		public ConsentForm g() {
			return new ConsentForm(listener);
		}
	}
}
