package com.startapp.android.publish;

import android.app.Activity;

/**
 * Stand-in for StartApp's SDK entry (no ad network here): there is nothing to set up.
 */
public class StartAppSDK {

	public static void init(Activity activity, String devId, String appId, SDKAdPreferences preferences, boolean returnAds) {
	}
}
