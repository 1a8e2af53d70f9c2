// Stand-in for Google's AdMob mediation adapter: only its class is used, as a key for network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
