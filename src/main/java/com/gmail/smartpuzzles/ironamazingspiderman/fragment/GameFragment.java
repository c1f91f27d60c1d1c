/*
 * Runs one puzzle round. It reads the image position, level and label from its arguments, loads
 * the image list from DataSet, and loads the selected image through Glide into a PuzzleView.
 * PuzzleView events drive the rest of the screen: the hint thumbnail, the timer text, saving and
 * showing the best time, and the complete and time-out dialogs. Next moves through the list and
 * back leaves the screen through switchFragment(null). While a round is running, both pause it and
 * ask for confirmation first. The best time is stored in shared preferences under level followed
 * by image id, the key DataAdapter reads.
 */
package com.gmail.smartpuzzles.ironamazingspiderman.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gmail.smartpuzzles.ironamazingspiderman.AdsManager;
import com.gmail.smartpuzzles.ironamazingspiderman.DataSet;
import com.gmail.smartpuzzles.ironamazingspiderman.R;
import com.gmail.smartpuzzles.ironamazingspiderman.view.DialogView;
import com.gmail.smartpuzzles.ironamazingspiderman.view.PuzzleView;
import com.gmail.smartpuzzles.ironamazingspiderman.view.SquaredImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class GameFragment extends BaseFragment {

	private PuzzleView puzzleView;
	private AppCompatImageButton btnRetry, btnPlay;
	private SquaredImageView imgHint;
	private int position;
	private int level;
	/**
	 * Best time in seconds for the current image and level, where 0 means none is recorded yet.
	 */
	private int bestTime;
	private String levelText;
	private ArrayList<DataSet.Image> images;

	public static GameFragment newInstance(Bundle bundle) {
		GameFragment fragment = new GameFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments()!=null){
			// POSITION indexes the images list loaded below. LEVEL defaults to 1 when the key is
			// missing.
			this.position = getArguments().getInt("POSITION");
			this.level = getArguments().getInt("LEVEL", 1);
			this.levelText = getArguments().getString("LEVEL_TEXT");
		}
		SharedPreferences pref = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);
		images = DataSet.get(pref).images;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		return inflater.inflate(R.layout.fragment_game, container, false);
	}

	@Override
	public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ViewGroup puzzle_container = (ViewGroup)view.findViewById(R.id.puzzle_container);

		TextView textView = (TextView) view.findViewById(R.id.textView);
		textView.setText(levelText);

		imgHint = (SquaredImageView) view.findViewById(R.id.img_hint);
		imgHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// puzzleView is assigned further down in this method, but clicks arrive only after
				// onViewCreated returns, so it is set by then.
				puzzleView.showHint();
			}
		});

		btnRetry = (AppCompatImageButton)view.findViewById(R.id.btn_retry);
		btnRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry turns auto-start on and leaves the play button hidden. nextPuzzle instead
				// turns auto-start off and shows btnPlay so the user can call resume.
				puzzleView.setAutoStart(true);
				puzzleView.reset();
				btnRetry.setVisibility(View.GONE);
				imgHint.setVisibility(View.VISIBLE);
				animate(imgHint);
			}
		});

		btnPlay = (AppCompatImageButton)view.findViewById(R.id.btn_play);
		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				puzzleView.resume();
				btnPlay.setVisibility(View.GONE);
			}
		});

		puzzleView = (PuzzleView) view.findViewById(R.id.puzzle_view);
		puzzleView.setGameListener(new PuzzleView.GameListener() {
			@Override
			public void onInitImage(Bitmap bitmap) {
				// ThumbnailUtils scales the bitmap and crops its centre to 100x100 pixels for the
				// hint button.
				imgHint.setImageBitmap(ThumbnailUtils.extractThumbnail(bitmap, 100, 100));
				// The best time is re-read whenever an image is set up, so after nextPuzzle it
				// matches the new image and not the previous one.
				bestTime = activity.getPref().getInt(level + "" + images.get(position).id, 0);
				showBestTime(view, bestTime);
			}

			@Override
			public void onViewChanged(int count) {

			}

			@Override
			public void onGameComplete(int mode, int time, int count) {
				imgHint.setVisibility(View.GONE);
				btnRetry.setVisibility(View.VISIBLE);
				animate(btnRetry);
				// A time is saved only when no record exists or the new one is faster; for
				// example, with a best of 90 and a time of 75, 75 is stored. commit() writes
				// synchronously.
				if(bestTime==0 || bestTime>time){
					bestTime = time;
					activity.setPref().putInt(level + "" + images.get(position).id, time).commit();
					showBestTime(view, time);
				}
				final DialogView dialog = new DialogView(getContext(), R.layout.dialog_complete, R.style.AppTheme_Dialog, false);
				dialog.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Performing a click on btnRetry reuses its handler, so the dialog's retry
						// and the on-screen button behave the same way.
						btnRetry.performClick();
					}
				});
				dialog.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						AdsManager.showInterstitialAds(getContext());
					}
				});
				((TextView)dialog.findViewById(R.id.text)).setText("Completed in "+ time + " seconds");
				((ViewGroup)dialog.findViewById(R.id.ad_view)).addView(AdsManager.showAdmobBanner(getContext(), com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE));
				dialog.show();
			}

			@Override
			public void onGameOver() {
				final DialogView dialog = new DialogView(getContext(), R.layout.dialog_timeout, R.style.AppTheme_Dialog, false);
				dialog.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						btnRetry.performClick();
					}
				});
				dialog.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						AdsManager.showInterstitialAds(getContext());
					}
				});
				((ViewGroup)dialog.findViewById(R.id.ad_view)).addView(AdsManager.showAdmobBanner(getContext(), com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE));
				dialog.show();
				// After a time-out the hint is shown and only retry is offered; the hint button is
				// hidden.
				puzzleView.showHint();
				btnRetry.setVisibility(View.VISIBLE);
				imgHint.setVisibility(View.GONE);
			}

			@Override
			public void onTimeChanged(int time) {
				// time is in seconds. It is converted to milliseconds and formatted in UTC as
				// mm:ss, so 125 shows as "02:05".
				java.util.Date date = new java.util.Date(time*1000);
				SimpleDateFormat sdf = new SimpleDateFormat("mm:ss", Locale.US);
				sdf.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
				((TextView) view.findViewById(R.id.left_time)).setText(sdf.format(date));
			}
		});
		// The game listener is registered before loading, so PuzzleView already has it when the
		// bitmap arrives.
		loadPuzzle();

		AppCompatImageButton btnNext = (AppCompatImageButton)view.findViewById(R.id.btn_next);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A running round is paused while the dialog is open; stay resumes it and the
				// other button moves to the next puzzle.
				if(puzzleView.isRunning()){
					puzzleView.pause();
					final DialogView dialog = new DialogView(getContext(), R.layout.dialog_running, R.style.AppTheme_Dialog, false);
					dialog.findViewById(R.id.stay).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
							puzzleView.resume();
						}
					});
					dialog.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
							puzzleView.setAutoStart(false);
							nextPuzzle();
							AdsManager.showInterstitialAds(getContext());
						}
					});
					((ViewGroup)dialog.findViewById(R.id.ad_view)).addView(AdsManager.showAdmobBanner(getContext(), com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE));
					dialog.show();
				}else{
					puzzleView.setAutoStart(false);
					nextPuzzle();
				}
			}
		});

		view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(puzzleView.isRunning()){
					puzzleView.pause();
					final DialogView dialog = new DialogView(getContext(), R.layout.dialog_running, R.style.AppTheme_Dialog, false);
					dialog.findViewById(R.id.stay).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
							puzzleView.resume();
						}
					});
					dialog.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
							listener.switchFragment(null);
						}
					});
					((ViewGroup)dialog.findViewById(R.id.ad_view)).addView(AdsManager.showAdmobBanner(getContext(), com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE));
					dialog.show();
				}else{
					// When nothing is running, back leaves at once without a dialog.
					listener.switchFragment(null);
				}
			}
		});

		animate(textView, imgHint, btnPlay, btnNext, puzzle_container, view.findViewById(R.id.btn_back));
	}

	/**
	 * Glide delivers the bitmap asynchronously to the SimpleTarget. Bitmap, level and timer are
	 * set before reset so the new round starts with all three in place.
	 */
	private void loadPuzzle(){
		Glide
				.with(getContext())
				.load(images.get(position).url())
				.asBitmap()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

						puzzleView.setBitmap(resource);
						puzzleView.setLevel(level);
						puzzleView.setTimeEnable(true);
						puzzleView.reset();
					}
				});
	}
	/**
	 * Moves to the next image or leaves the screen after the last one; for example, with 10
	 * images, position 9 becomes 10 and switchFragment(null) is called.
	 */
	private void nextPuzzle(){
		position++;
		if(position>=images.size()){
			listener.switchFragment(null);
		}else{
			loadPuzzle();
			btnRetry.setVisibility(View.GONE);
			imgHint.setVisibility(View.VISIBLE);
			btnPlay.setVisibility(View.VISIBLE);
			animate(imgHint, btnPlay);
		}
	}

	/**
	 * Shows sec seconds as mm:ss in UTC in the best-time text view of the given root view.
	 */
	private void showBestTime(View view, int sec){
		java.util.Date date = new java.util.Date(sec*1000);
		SimpleDateFormat sdf = new SimpleDateFormat("mm:ss", Locale.US);
		sdf.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		((TextView) view.findViewById(R.id.best_time)).setText(sdf.format(date));
	}
}
