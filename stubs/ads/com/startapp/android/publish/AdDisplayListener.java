package com.startapp.android.publish;

/**
 * Stand-in for StartApp's AdDisplayListener (no ad network here).
 */
public interface AdDisplayListener {

	void adHidden(Ad ad);

	void adDisplayed(Ad ad);

	void adNotDisplayed(Ad ad);

	void adClicked(Ad ad);
}
