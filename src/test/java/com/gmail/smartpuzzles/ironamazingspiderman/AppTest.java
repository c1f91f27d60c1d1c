/*
 * Starts MainActivity through Host against the test server and checks start-up: the dataset saved
 * to preferences, the banner and the menu, and the failure dialog when nothing answers. It also
 * checks the interstitial shown and reloaded on a screen switch, and a recreation that reuses what
 * was loaded. Host clears the activity's statics before each launch, so every test starts as in a
 * new process.
 */
package com.gmail.smartpuzzles.ironamazingspiderman;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gmail.smartpuzzles.ironamazingspiderman.fragment.LevelFragment;
import com.gmail.smartpuzzles.ironamazingspiderman.fragment.MenuFragment;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;

import stub.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Start and load, start with no server, ads, screens and restart. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void startLoadsTheDatasetAndShowsTheMenu() throws Exception {
		MainActivity activity = Host.start().get();
		assertTrue(activity.getPref().getString("dataset", "").contains("\"images\""));
		assertTrue(Host.screen(activity) instanceof MenuFragment);
		// The banner is added as the first child of ad_view.
		assertTrue(((ViewGroup) activity.findViewById(R.id.ad_view)).getChildAt(0) instanceof AdView);
		ImageView background = (ImageView) activity.findViewById(R.id.img_background);
		Host.idleUntil(() -> background.getDrawable() != null);
	}

	@Test
	public void startWithNoServerSaysSoAndCancelCloses() throws Exception {
		int port;
		// A socket is bound to a free port and closed at once, so nothing listens there and the
		// connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		MainActivity activity = Host.launch("http://127.0.0.1:" + port + "/").get();
		TextView note = (TextView) Host.dialog().findViewById(R.id.note);
		Host.idleUntil(() -> note.getText().toString().equals("Connection to server failed. Please restart App"));
		// Cancelling the failure dialog finishes the activity.
		Host.dialog().cancel();
		Host.idleUntil(activity::isFinishing);
	}

	@Test
	public void aScreenSwitchShowsTheLoadedInterstitialAndLoadsTheNext() throws Exception {
		MainActivity activity = Host.start().get();
		activity.findViewById(R.id.btn_play).performClick();
		Host.idleUntil(() -> AdsManager.Admob.interstitialAd.isLoaded());
		InterstitialAd loaded = AdsManager.Admob.interstitialAd;
		// A switch shows the loaded ad, which clears its loaded flag, and a new InterstitialAd is
		// made and loaded.
		activity.switchFragment(null);
		Host.idleUntil(() -> AdsManager.Admob.interstitialAd != loaded && AdsManager.Admob.interstitialAd.isLoaded());
		assertFalse(loaded.isLoaded());
	}

	@Test
	public void backReturnsAndARecreatedActivityFetchesNothing() throws Exception {
		ActivityController<MainActivity> controller = Host.start();
		controller.get().findViewById(R.id.btn_play).performClick();
		assertTrue(Host.screen(controller.get()) instanceof LevelFragment);
		controller.get().switchFragment(null);
		assertTrue(Host.screen(controller.get()) instanceof MenuFragment);

		// Server.dataRequests counts dataset requests, so a recreation must leave it as it was.
		int requests = Server.dataRequests;
		// Nulled so that the check below proves the recreated activity makes a new one.
		AdsManager.Admob.interstitialAd = null;
		controller.recreate();
		Host.screen(controller.get());
		assertEquals(requests, Server.dataRequests);
		assertNotNull(AdsManager.Admob.interstitialAd);

		// An interstitial already loaded is kept for the next switch, not shown.
		Host.idleUntil(() -> AdsManager.Admob.interstitialAd.isLoaded());
		InterstitialAd loaded = AdsManager.Admob.interstitialAd;
		controller.recreate();
		Host.screen(controller.get());
		assertTrue(loaded.isLoaded());
	}

	@Test
	public void aRotationWhileLoadingStartsTheLoadingAgain() throws Exception {
		// The latch is set before launch and released only after the recreation, so the first
		// loading is still open when the activity is rebuilt.
		Server.hold = new CountDownLatch(1);
		ActivityController<MainActivity> controller = Host.launch(Host.server());
		controller.recreate();
		Server.hold.countDown();
		// Cleared so that later tests are not held.
		Server.hold = null;
		Host.idleUntil(() -> !Host.dialog().isShowing());
		assertTrue(Host.screen(controller.get()) instanceof MenuFragment);
	}
}
