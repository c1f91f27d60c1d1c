/*
 * Plays puzzles through the real screens with touch events on PuzzleView, and moves time with
 * Robolectric's main-looper clock, so the one-second ticks run without waiting. The board's
 * private tiles and hint fields are read by reflection. The open helper reaches the Beginner board
 * of an image, and solve takes the board to its end in pairs of taps. The play helper lets time
 * pass, reads the clock, solves, and turns the clock into seconds spent.
 */
package com.gmail.smartpuzzles.ironamazingspiderman;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.gmail.smartpuzzles.ironamazingspiderman.fragment.ImageFragment;
import com.gmail.smartpuzzles.ironamazingspiderman.view.PuzzleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimeZone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A puzzle played, the clock run out, next and back; then the board's rules. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private MainActivity activity;
	private PuzzleView board;

	@Before
	public void start() throws Exception {
		// A zone half an hour off UTC, so that times shown in the local zone are caught.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		activity = Host.start().get();
	}

	/** Opens the Beginner puzzle of the image at position and waits for its picture. */
	private void open(int position) throws Exception {
		click(R.id.btn_play);
		click(R.id.level1);
		((GridView) activity.findViewById(R.id.grid)).performItemClick(null, position, position);
		Host.screen(activity);
		// Beginner is a 3 x 3 board of 9 tiles at 10 seconds each, so a ready board shows 01:30.
		Host.idleUntil(() -> text(R.id.left_time).equals("01:30"));
		board = (PuzzleView) activity.findViewById(R.id.puzzle_view);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		Host.screen(activity);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void pass(int seconds) {
		// Advances the looper's clock, running every tick posted in that span.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private Object field(String name) throws Exception {
		Field field = PuzzleView.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(board);
	}

	private void tap(int place) throws Exception {
		// The board is square, so 9 tiles give a size of 3.
		int size = (int) Math.sqrt(((int[]) field("tiles")).length);
		// The cell's centre, which onTouchEvent maps back to that place.
		float x = (place % size + 0.5f) * board.getWidth() / size;
		float y = (place / size + 0.5f) * board.getHeight() / size;
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** Puts every tile in its place, each by a tap on the place and one on the tile that belongs there. */
	private void solve() throws Exception {
		int[] tiles = (int[]) field("tiles");
		for (int place = 0; place < tiles.length; place++) {
			// Places before this one already hold their pieces, so the search starts here. The
			// tiles array is the board's own, changed in place by each swap, so it stays current.
			int from = place;
			while (tiles[from] != place) from++;
			if (from != place) {
				tap(place);
				tap(from);
			}
		}
	}

	/** Plays the puzzle for about the given seconds, solves it and answers the seconds that its clock counted. */
	private int play(int seconds) throws Exception {
		assertTrue(board.isRunning());
		pass(seconds);
		String left = text(R.id.left_time);
		solve();
		assertFalse(board.isRunning());
		// Time left is read before solving; 01:25 gives 90 - 60 - 25 = 5 seconds.
		return 90 - Integer.parseInt(left.substring(0, 2)) * 60 - Integer.parseInt(left.substring(3));
	}

	@Test
	public void aPuzzlePlayedToTheEndKeepsTheBestTime() throws Exception {
		open(0);
		click(R.id.btn_play);
		int best = play(5);
		assertEquals("Completed in " + best + " seconds", ((TextView) Host.dialog().findViewById(R.id.text)).getText().toString());
		// The best time of level 1's first image is kept under the key 11.
		assertEquals(best, activity.getPref().getInt("11", 0));
		String shown = text(R.id.best_time);
		assertEquals(String.format("00:%02d", best), shown);

		Host.dialog().findViewById(R.id.retry).performClick();
		// Retry starts again from zero, so three seconds more must come out slower.
		int slower = play(best + 3);
		assertTrue(slower > best);
		assertEquals("Completed in " + slower + " seconds", ((TextView) Host.dialog().findViewById(R.id.text)).getText().toString());
		// A slower time keeps the stored best.
		assertEquals(best, activity.getPref().getInt("11", 0));
		assertEquals(shown, text(R.id.best_time));

		// Next after a retried puzzle: the next one waits for Play.
		Host.dialog().findViewById(R.id.button).performClick();
		click(R.id.btn_next);
		Host.idleUntil(() -> text(R.id.left_time).equals("01:30"));
		assertFalse(board.isRunning());
	}

	@Test
	public void theClockRunsOutAndRetryStartsAgain() throws Exception {
		open(0);
		click(R.id.btn_play);
		// After 80 of 90 seconds the board is still running.
		pass(80);
		assertTrue(board.isRunning());
		// At 90 the clock hits zero and the game ends.
		pass(20);
		assertFalse(board.isRunning());
		assertEquals("00:00", text(R.id.left_time));
		Dialog timeout = Host.dialog();
		// The time-out dialog has no text view, unlike the completion dialog.
		assertNull(timeout.findViewById(R.id.text));
		assertTrue((Boolean) field("hint"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_retry).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.img_hint).getVisibility());
		// Retry reshuffles and starts the clock at once.
		timeout.findViewById(R.id.retry).performClick();
		assertTrue(board.isRunning());
		assertEquals("01:30", text(R.id.left_time));
	}

	@Test
	public void nextAndBackAskWhileRunningAndNextPastTheLastGoesBack() throws Exception {
		open(1);
		click(R.id.btn_play);
		// Back while running pauses the board before asking.
		click(R.id.btn_back);
		assertFalse(board.isRunning());
		// Stay picks the clock up again.
		Host.dialog().findViewById(R.id.stay).performClick();
		assertTrue(board.isRunning());
		pass(2);

		click(R.id.btn_next);
		assertFalse(board.isRunning());
		Host.dialog().findViewById(R.id.button).performClick();
		Host.idleUntil(() -> text(R.id.left_time).equals("01:30"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_play).getVisibility());
		assertFalse(board.isRunning());

		// Position 2 is the last image, so Next from it goes back to the picker.
		click(R.id.btn_next);
		assertTrue(Host.screen(activity) instanceof ImageFragment);
	}

	@Test
	public void tapsWhilePausedMoveNothingAndTheHintClearsOnATouch() throws Exception {
		open(0);
		int[] before = ((int[]) field("tiles")).clone();
		// Without Play the board is paused, so these taps change nothing.
		tap(0);
		tap(1);
		assertArrayEquals(before, (int[]) field("tiles"));

		click(R.id.img_hint);
		assertTrue((Boolean) field("hint"));
		// This touch clears the hint instead of selecting a tile.
		tap(0);
		assertFalse((Boolean) field("hint"));
	}
}
