package com.startapp.android.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.model.AdPreferences;

/**
 * Stand-in for StartApp's StartAppAd (no ad network here): a load ends on the main looper's next turn, and a shown ad
 * is displayed and hidden at once, on the turn after showAd().
 */
public class StartAppAd extends Ad {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean ready;

	public StartAppAd(Context context) {
	}

	public void loadAd(AdPreferences preferences) {
		loadSplash(preferences, null);
	}

	public void loadSplash(AdPreferences preferences, final AdEventListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ready = true;
				if (listener != null) listener.onReceiveAd(StartAppAd.this);
			}
		});
	}

	public boolean isReady() {
		return ready;
	}

	public void showAd() {
		showAd(null);
	}

	public void showAd(final AdDisplayListener listener) {
		if (!ready) return;
		ready = false;
		// With no listener the ad is only marked not ready; StartApp's shows it anyway.
		if (listener != null) handler.post(new Runnable() {
			@Override
			public void run() {
				listener.adDisplayed(StartAppAd.this);
				listener.adHidden(StartAppAd.this);
			}
		});
	}
}
