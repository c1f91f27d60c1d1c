/*
 * Sets its layout in the constructor, so its views can be looked up before show(); a false
 * cancelable keeps back and outside taps from closing it.
 */
package com.gmail.smartpuzzles.ironamazingspiderman.view;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;

/**
 * A dialog in the given theme that shows the given layout; its views are found with findViewById.
 */
public class DialogView extends AppCompatDialog {

	public DialogView(Context context, int layout, int theme, boolean cancelable) {
		super(context, theme);
		setContentView(layout);
		setCancelable(cancelable);
	}
}
