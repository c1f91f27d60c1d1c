/*
 * Provides the common base for the game's screens. onAttach requires the host to implement
 * OnClickListener, and it stores the host both as the listener and, by cast, as MainActivity, so
 * the host must be that activity. getScreen turns a Screen value into a new fragment carrying the
 * given bundle as its arguments, and subclasses hand that fragment to listener.switchFragment to
 * navigate. animate plays a short bouncing scale-in on any views passed to it.
 */
package com.gmail.smartpuzzles.ironamazingspiderman.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.gmail.smartpuzzles.ironamazingspiderman.MainActivity;

public abstract class BaseFragment extends Fragment {

	protected MainActivity activity;
	public OnClickListener listener;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A host without the interface fails at attach time instead of when a later click first
		// uses the listener.
		if (context instanceof BaseFragment.OnClickListener) {
			this.listener = (BaseFragment.OnClickListener) context;
			this.activity = (MainActivity) context;
		} else {
			throw new RuntimeException(context.toString()+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The listener is set only between attach and detach, so click handlers that use it rely
		// on the fragment still being attached.
		this.listener = null;
	}

	/**
	 * view click listener interface
	 */
	public interface OnClickListener {
		void switchFragment(Fragment fragment);
	}

	/**
	 * enum list for detail fragment
	 */
	public enum Screen {
		MENU,
		LEVEL,
		IMAGE,
		GAME
	}

	protected Fragment getScreen(Screen screen, Bundle bundle) {
		switch (screen) {
			case MENU:
				return MenuFragment.newInstance(bundle);
			case LEVEL:
				return LevelFragment.newInstance(bundle);
			case IMAGE:
				return ImageFragment.newInstance(bundle);
			case GAME:
				return GameFragment.newInstance(bundle);
		}
		return null;
	}

	protected void animate(View... views){
		AnimatorSet animatorSet = new AnimatorSet();
		// An empty AnimatorSet serves as the anchor, so every view's animators are joined to it
		// with with() and all start at the same moment.
		AnimatorSet.Builder builder = animatorSet.play(new AnimatorSet());

		for(View view : views) {
			// Each view grows from 80% to full size on both axes. The 500 ms duration and bounce
			// interpolator set below apply to all of them.
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1.0f);
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1.0f);
			builder.with(scaleX).with(scaleY);
		}
		animatorSet.setDuration(500);
		animatorSet.setInterpolator(new BounceInterpolator());
		animatorSet.start();
	}
}
