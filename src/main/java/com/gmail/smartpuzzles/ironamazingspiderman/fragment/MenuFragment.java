/*
 * Starts the flow of screens: Play opens the level picker with this fragment's own arguments, so
 * whatever bundle the activity built reaches every later screen. Exit opens a dialog from the
 * dialog_exit layout through the activity, with the question as its text. Its two buttons are
 * wired right after openDialog returns, so the dialog's views must already exist by then.
 */
package com.gmail.smartpuzzles.ironamazingspiderman.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gmail.smartpuzzles.ironamazingspiderman.R;

/**
 * The first screen. Play hands this fragment's arguments bundle on to the level picker; Exit asks
 * before it closes the app, since back is switched off.
 */
public class MenuFragment extends BaseFragment {

	public static MenuFragment newInstance(Bundle bundle) {
		MenuFragment fragment = new MenuFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		return inflater.inflate(R.layout.fragment_menu, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		View btnPlay = view.findViewById(R.id.btn_play);
		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.switchFragment(getScreen(Screen.LEVEL, getArguments()));
			}
		});

		View btnExit = view.findViewById(R.id.btn_exit);
		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog dialog = activity.openDialog(R.layout.dialog_exit, "Exit the game?");
				dialog.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismissed before finish, so the dialog is not left on a window that is
						// going away.
						dialog.dismiss();
						activity.finish();
					}
				});
				dialog.findViewById(R.id.stay).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stay only closes the dialog; the menu stays as it was.
						dialog.dismiss();
					}
				});
			}
		});

		animate(btnPlay, btnExit);
	}
}
