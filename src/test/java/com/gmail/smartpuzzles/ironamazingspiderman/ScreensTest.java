/*
 * Drives the first three screens through their buttons and grid and checks which fragment shows
 * after each step. It also checks the exit dialog's two answers and the best times the image grid
 * reads from preferences.
 */
package com.gmail.smartpuzzles.ironamazingspiderman;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.gmail.smartpuzzles.ironamazingspiderman.fragment.GameFragment;
import com.gmail.smartpuzzles.ironamazingspiderman.fragment.ImageFragment;
import com.gmail.smartpuzzles.ironamazingspiderman.fragment.LevelFragment;
import com.gmail.smartpuzzles.ironamazingspiderman.fragment.MenuFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The menu, the level picker and the image picker. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private MainActivity activity;

	@Before
	public void start() throws Exception {
		// A zone half an hour off UTC, so that times shown in the local zone are caught.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		activity = Host.start().get();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Idles so the fragment switch is done before the next check.
		Host.screen(activity);
	}

	@Test
	public void exitAsksAndClosesOnYesOnly() {
		click(R.id.btn_exit);
		assertEquals("Exit the game?", ((TextView) Host.dialog().findViewById(R.id.text)).getText().toString());
		Host.dialog().findViewById(R.id.stay).performClick();
		assertFalse(Host.dialog().isShowing());
		// Stay only dismisses; the activity keeps running.
		assertFalse(activity.isFinishing());
		click(R.id.btn_exit);
		Host.dialog().findViewById(R.id.button).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void playOpensTheLevelsAndBackReturns() {
		click(R.id.btn_play);
		assertTrue(Host.screen(activity) instanceof LevelFragment);
		click(R.id.btn_back);
		assertTrue(Host.screen(activity) instanceof MenuFragment);
	}

	@Test
	public void aLevelOpensTheImagesWithTheirBestTimes() {
		// Key 32 is level 3's second image, as 11 is level 1's first in GameTest, and 75 seconds
		// shows as 01:15. The commit writes at once, before the grid is built.
		activity.setPref().putInt("32", 75).commit();
		click(R.id.btn_play);
		click(R.id.level3);
		assertTrue(Host.screen(activity) instanceof ImageFragment);
		// Level 3 is labelled Medium.
		assertEquals("Medium", ((TextView) activity.findViewById(R.id.textView)).getText().toString());
		GridView grid = (GridView) activity.findViewById(R.id.grid);
		assertEquals(DataSet.get(activity.getPref()).images.size(), grid.getAdapter().getCount());
		View best = grid.getAdapter().getView(1, null, grid);
		assertEquals(View.VISIBLE, best.findViewById(R.id.info).getVisibility());
		assertEquals("01:15", ((TextView) best.findViewById(R.id.time)).getText().toString());
		// The first image has no time at this level, so its info is hidden.
		assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.info).getVisibility());
		click(R.id.btn_back);
		assertTrue(Host.screen(activity) instanceof LevelFragment);
	}

	@Test
	public void anImageOpensTheGameAtItsPosition() {
		click(R.id.btn_play);
		click(R.id.level2);
		GridView grid = (GridView) activity.findViewById(R.id.grid);
		// Position 2 and id 2 pick the third image.
		grid.performItemClick(null, 2, 2);
		GameFragment game = (GameFragment) Host.screen(activity);
		assertEquals(2, game.getArguments().getInt("POSITION"));
		// LEVEL comes from the level2 button and travels in the same bundle as POSITION.
		assertEquals(2, game.getArguments().getInt("LEVEL"));
	}
}
