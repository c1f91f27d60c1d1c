package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdListener (no ad network here): the events that InterstitialAd reports.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
