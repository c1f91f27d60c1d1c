/*
 * Lets the player pick one of six difficulty levels before choosing an image. Each tile writes
 * LEVEL (1 to 6) and a label under LEVEL_TEXT into this fragment's own arguments bundle. It then
 * asks the host to open the IMAGE screen with that same bundle, which carries the values on to
 * GameFragment, where they are read back. Back passes null to switchFragment, as GameFragment does
 * when it leaves.
 */
package com.gmail.smartpuzzles.ironamazingspiderman.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gmail.smartpuzzles.ironamazingspiderman.R;

public class LevelFragment extends BaseFragment  {

	public static LevelFragment newInstance(Bundle bundle) {
		LevelFragment fragment = new LevelFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		return inflater.inflate(R.layout.fragment_level, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.switchFragment(null);
			}
		});

		RelativeLayout lv1 = (RelativeLayout) view.findViewById(R.id.level1);
		lv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The existing arguments bundle is changed in place, so getArguments() must not be
				// null here and newInstance must have been given a bundle. Any other entries in it
				// are passed on unchanged.
				getArguments().putInt("LEVEL", 1);
				getArguments().putString("LEVEL_TEXT", "Beginner");
				// getScreen builds a new image-selection fragment whose arguments are this same
				// bundle, so the level written just above travels with it.
				listener.switchFragment(getScreen(Screen.IMAGE, getArguments()));
			}
		});

		RelativeLayout lv2 = (RelativeLayout) view.findViewById(R.id.level2);
		lv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getArguments().putInt("LEVEL", 2);
				getArguments().putString("LEVEL_TEXT", "Easy");
				listener.switchFragment(getScreen(Screen.IMAGE, getArguments()));
			}
		});

		RelativeLayout lv3 = (RelativeLayout) view.findViewById(R.id.level3);
		lv3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getArguments().putInt("LEVEL", 3);
				getArguments().putString("LEVEL_TEXT", "Medium");
				listener.switchFragment(getScreen(Screen.IMAGE, getArguments()));
			}
		});

		RelativeLayout lv4 = (RelativeLayout) view.findViewById(R.id.level4);
		lv4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getArguments().putInt("LEVEL", 4);
				getArguments().putString("LEVEL_TEXT", "Hard");
				listener.switchFragment(getScreen(Screen.IMAGE, getArguments()));
			}
		});

		RelativeLayout lv5 = (RelativeLayout) view.findViewById(R.id.level5);
		lv5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getArguments().putInt("LEVEL", 5);
				getArguments().putString("LEVEL_TEXT", "Hardest");
				listener.switchFragment(getScreen(Screen.IMAGE, getArguments()));
			}
		});

		RelativeLayout lv6 = (RelativeLayout) view.findViewById(R.id.level6);
		lv6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getArguments().putInt("LEVEL", 6);
				getArguments().putString("LEVEL_TEXT", "Master");
				listener.switchFragment(getScreen(Screen.IMAGE, getArguments()));
			}
		});

		// All six tiles and the back button get the same bouncing scale-in together when the
		// screen appears.
		animate(lv1, lv2, lv3, lv4, lv5, lv6, view.findViewById(R.id.btn_back));
	}
}
