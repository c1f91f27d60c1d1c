/*
 * Runs one puzzle on the main thread. The host sets a listener, a bitmap, a level, the clock and
 * auto-start, then calls reset, which shuffles the board and may start the one-second tick.
 * Touches become taps on places, and every second tap swaps two places; each change, the time
 * left, the end of the clock and the solved board are reported to the GameListener. The listener
 * must be set before setBitmap or reset, which call it unchecked, and setLevel must come before
 * reset, which sizes the board from it.
 */
package com.gmail.smartpuzzles.ironamazingspiderman.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

/**
 * The board: the picture cut into (level + 2) x (level + 2) tiles and shuffled. While the game
 * runs, a tap on one tile and then on another swaps them, until every tile is in its place. With
 * the clock on, the player has 10 seconds a tile.
 */
public class PuzzleView extends View {

	public interface GameListener {
		void onInitImage(Bitmap bitmap);
		void onViewChanged(int count);
		void onGameComplete(int mode, int time, int count);
		void onGameOver();
		void onTimeChanged(int time);
	}

	/**
	 * Level 1 gives a 3 x 3 board, so 9 x 10 = 90 seconds, shown as 01:30.
	 */
	private static final int SECONDS_PER_TILE = 10;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint mark = new Paint();
	private final Random random = new Random();
	private GameListener listener;
	private Bitmap bitmap;
	private int level;
	private int size;
	/** tiles[place] is the piece of the picture that stands at that place. */
	private int[] tiles;
	/**
	 * The first tapped place of a pair, or -1 when none is waiting.
	 */
	private int selected = -1;
	private int moves;
	private int seconds;
	private boolean timeEnable;
	private boolean autoStart;
	private boolean running;
	private boolean hint;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Counted first, so with 90 seconds the 90th tick leaves 0 and ends the game.
			seconds++;
			if (timeEnable) {
				int left = tiles.length * SECONDS_PER_TILE - seconds;
				listener.onTimeChanged(left);
				if (left <= 0) {
					running = false;
					listener.onGameOver();
					return;
				}
			}
			postDelayed(this, 1000);
		}
	};

	public PuzzleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mark.setStyle(Paint.Style.STROKE);
		mark.setStrokeWidth(6);
		mark.setColor(Color.YELLOW);
	}

	public void setGameListener(GameListener listener) {
		this.listener = listener;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		listener.onInitImage(bitmap);
		invalidate();
	}

	public void setLevel(int level) {
		this.level = level;
		this.size = level + 2;
	}

	public void setTimeEnable(boolean timeEnable) {
		this.timeEnable = timeEnable;
	}

	public void setAutoStart(boolean autoStart) {
		this.autoStart = autoStart;
	}

	/**
	 * Shuffles the tiles into an order that is not already whole and sets moves and clock back.
	 */
	public void reset() {
		// Stops the old tick so it cannot run against the new board.
		pause();
		tiles = new int[size * size];
		for (int i = 0; i < tiles.length; i++) tiles[i] = i;
		while (isWhole()) {
			// A Fisher-Yates shuffle, redone only when it lands back on the solved order, which
			// for 4 tiles happens once in 24.
			for (int i = tiles.length - 1; i > 0; i--) swap(i, random.nextInt(i + 1));
		}
		selected = -1;
		moves = 0;
		seconds = 0;
		hint = false;
		listener.onTimeChanged(tiles.length * SECONDS_PER_TILE);
		invalidate();
		if (autoStart) resume();
	}

	public void resume() {
		// Without this guard a second call would post a second tick and count two seconds a
		// second.
		if (tiles == null || running) return;
		running = true;
		postDelayed(tick, 1000);
	}

	public void pause() {
		running = false;
		removeCallbacks(tick);
	}

	public boolean isRunning() {
		return running;
	}

	/** The whole picture in place of the tiles, until the board is next touched. */
	public void showHint() {
		hint = true;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN) return true;
		// A touch during the hint only clears it and moves nothing.
		if (hint) hint = false;
		else if (running) {
			// Clamped so a touch on the far edge stays in the last cell; with width 300 and size
			// 3, x = 150 gives column 1.
			int column = Math.min(size - 1, (int) (event.getX() * size / getWidth()));
			int row = Math.min(size - 1, (int) (event.getY() * size / getHeight()));
			tap(row * size + column);
		}
		invalidate();
		return true;
	}

	private void tap(int place) {
		if (selected < 0) {
			selected = place;
			return;
		}
		// A second tap on the selected place just drops the selection without a move.
		if (selected != place) {
			swap(selected, place);
			moves++;
			listener.onViewChanged(moves);
		}
		selected = -1;
		if (isWhole()) {
			pause();
			listener.onGameComplete(level, seconds, moves);
		}
	}

	private void swap(int a, int b) {
		int tile = tiles[a];
		tiles[a] = tiles[b];
		tiles[b] = tile;
	}

	private boolean isWhole() {
		for (int i = 0; i < tiles.length; i++) if (tiles[i] != i) return false;
		return true;
	}

	/** The rectangle of cell i when a width x height area is cut into size x size cells. */
	private Rect cell(int i, int width, int height) {
		int column = i % size, row = i / size;
		// Integer division makes the cells meet without gaps: a width of 100 cut in 3 gives 0-33,
		// 33-66 and 66-100.
		return new Rect(column * width / size, row * height / size,
				(column + 1) * width / size, (row + 1) * height / size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null || tiles == null) return;
		if (hint) {
			canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);
			return;
		}
		for (int place = 0; place < tiles.length; place++) {
			Rect target = cell(place, getWidth(), getHeight());
			canvas.drawBitmap(bitmap, cell(tiles[place], bitmap.getWidth(), bitmap.getHeight()), target, paint);
			if (place == selected) canvas.drawRect(target, mark);
		}
	}
}
