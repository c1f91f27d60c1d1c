package com.startapp.android.publish.model;

/**
 * Stand-in for StartApp's AdPreferences (no ad network here): it keeps nothing.
 */
public class AdPreferences {

	public AdPreferences setLatitude(double latitude) {
		return this;
	}

	public AdPreferences setLongitude(double longitude) {
		return this;
	}
}
