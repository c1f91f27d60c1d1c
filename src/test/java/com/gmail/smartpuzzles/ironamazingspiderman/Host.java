/*
 * Helpers that every test uses. The launch helper resets the app's statics and points it at an
 * address, and start adds the wait for loading. The server helper starts the test server once per
 * JVM. The idleUntil helper runs the main looper while background threads finish, and screen and
 * dialog read what is on show.
 */
package com.gmail.smartpuzzles.ironamazingspiderman;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import stub.Server;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as Android's launcher does, against the server stand-in from
 * stubs/, and runs the main looper while the network and image threads work.
 */
final class Host {

	private static String server;

	/** Launches MainActivity with the settings pointed at the given address; loading goes on. */
	static ActivityController<MainActivity> launch(String address) throws Exception {
		// A new process: the statics of an earlier start in this JVM are cleared.
		AdsManager.Admob.interstitialAd = null;
		// MainActivity keeps its screens in a static list, so the list is emptied here by
		// reflection.
		Field screens = MainActivity.class.getDeclaredField("screens");
		screens.setAccessible(true);
		((List<?>) screens.get(null)).clear();
		// The dataset and image addresses are both set to the given one.
		System.setProperty("dataset.server", address);
		System.setProperty("dataset.images", address);
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup() takes the activity through create, start and resume, and makes it visible.
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** Launches against the server stand-in and runs until loading has ended. */
	static ActivityController<MainActivity> start() throws Exception {
		ActivityController<MainActivity> controller = launch(server());
		idleUntil(() -> !dialog().isShowing());
		return controller;
	}

	/** The address of the server stand-in, started on first use. */
	static String server() throws Exception {
		if (server == null) server = Server.start();
		return server;
	}

	/** Runs the main looper until done answers true, for ten seconds at most. */
	static void idleUntil(Callable<Boolean> done) throws Exception {
		// Polls every 10 ms; each idle runs what worker threads have posted to the main looper
		// since the last poll.
		for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(10)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(getMainLooper()).idle();
		}
	}

	/** The screen on show. */
	static Fragment screen(FragmentActivity activity) {
		// Idles first so that pending fragment transactions are committed before the lookup.
		shadowOf(getMainLooper()).idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	static Dialog dialog() {
		// The latest dialog made, which may already be dismissed.
		return ShadowDialog.getLatestDialog();
	}
}
