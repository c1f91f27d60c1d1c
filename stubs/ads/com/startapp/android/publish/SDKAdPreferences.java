package com.startapp.android.publish;

/**
 * Stand-in for StartApp's SDKAdPreferences (no ad network here): it keeps nothing.
 */
public class SDKAdPreferences {

	public SDKAdPreferences setAge(int age) {
		return this;
	}
}
