// Stand-in for Google's Mobile Ads SDK: records that initialisation was called.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	public static boolean initialized;

	public static void initialize(Context context) {
		initialized = true;
	}
}
