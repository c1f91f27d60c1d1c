package com.startapp.android.publish;

/**
 * Stand-in for StartApp's AdEventListener (no ad network here).
 */
public interface AdEventListener {

	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad);
}
