/*
 * Builds the image screen from the arguments bundle that the level picker passed on. LEVEL_TEXT
 * heads the screen, and LEVEL picks which best times the DataAdapter shows. The images come from
 * the dataset kept in the activity's preferences. The activity, listener, getScreen and animate
 * are inherited from BaseFragment. The tap handler writes into that same bundle object and passes
 * it on, so the game screen gets LEVEL, LEVEL_TEXT and POSITION together, and a later tap after
 * coming back just overwrites POSITION.
 */
package com.gmail.smartpuzzles.ironamazingspiderman.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.gmail.smartpuzzles.ironamazingspiderman.DataSet;
import com.gmail.smartpuzzles.ironamazingspiderman.R;
import com.gmail.smartpuzzles.ironamazingspiderman.adapter.DataAdapter;

/**
 * Image picker: the dataset's images with their best times at the chosen LEVEL. A tap writes
 * POSITION into the arguments bundle and hands it on to the game.
 */
public class ImageFragment extends BaseFragment {

	public static ImageFragment newInstance(Bundle bundle) {
		ImageFragment fragment = new ImageFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		return inflater.inflate(R.layout.fragment_image, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null screen takes the player back one step, here to the level picker.
				listener.switchFragment(null);
			}
		});

		TextView textView = (TextView) view.findViewById(R.id.textView);
		textView.setText(getArguments().getString("LEVEL_TEXT"));

		GridView grid = (GridView) view.findViewById(R.id.grid);
		grid.setAdapter(new DataAdapter(getContext(), DataSet.get(activity.getPref()).images, getArguments().getInt("LEVEL")));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				getArguments().putInt("POSITION", position);
				listener.switchFragment(getScreen(Screen.GAME, getArguments()));
			}
		});

		animate(textView, grid, view.findViewById(R.id.btn_back));
	}
}
