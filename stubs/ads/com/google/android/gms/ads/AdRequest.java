package com.google.android.gms.ads;

import android.location.Location;

/**
 * Stand-in for AdMob's AdRequest (no ad network here): it carries nothing.
 */
public class AdRequest {

	public static class Builder {

		/**
		 * The location is dropped here; AdMob's builder keeps it.
		 */
		public Builder setLocation(Location location) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
