/*
 * Launches the app as the tests do, then prints the class of the screen on show and every
 * non-empty text in its visible views, depth first.
 */
package com.gmail.smartpuzzles.ironamazingspiderman;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the app in its host, Robolectric, against the server stand-in.
 * It prints what the screen shows once loading has ended: the screen and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		MainActivity activity = Host.start().get();
		Fragment screen = Host.screen(activity);
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(screen.getView());
	}

	private static void print(View view) {
		// A hidden view hides its whole subtree, so nothing below it is printed.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		// Children are visited in order, so texts print in the order of the view tree.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
	}
}
