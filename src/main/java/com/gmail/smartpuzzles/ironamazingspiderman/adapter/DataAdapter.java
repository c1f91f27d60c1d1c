/*
 * Builds the item views for a set of puzzle images. Each item shows its picture, loaded through
 * Glide, and, when one is stored, the best completion time for this adapter's level. Times are
 * read from the app's private shared preferences under the key level followed by image id, the
 * same key GameFragment writes when a puzzle is solved. Item views are recycled through a
 * ViewHolder kept in each view's tag.
 */
package com.gmail.smartpuzzles.ironamazingspiderman.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gmail.smartpuzzles.ironamazingspiderman.DataSet;
import com.gmail.smartpuzzles.ironamazingspiderman.R;
import com.gmail.smartpuzzles.ironamazingspiderman.view.SquaredImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DataAdapter extends ArrayAdapter<DataSet.Image>{

	private ArrayList<DataSet.Image> images;
	/**
	 * Field initializers run after super(...) returns, so getContext() already gives the context
	 * passed to the constructor.
	 */
	private SharedPreferences pref = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);
	private int level;

	public DataAdapter(Context context, ArrayList<DataSet.Image> items, int level){
		// The resource id -1 is never used because getView inflates item_image itself instead of
		// relying on ArrayAdapter's default view creation.
		super(context, -1, items);
		this.images = items;
		this.level = level;
	}

	@Override
	public @NonNull View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if(convertView != null){
			holder = (ViewHolder) convertView.getTag();
		}else{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_image, parent, false);
			holder.image = (SquaredImageView) convertView.findViewById(R.id.image);
			holder.info = (LinearLayout) convertView.findViewById(R.id.info);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		}
		// A recycled view may still show the previous row's time, so the info block is hidden
		// first and shown again only when this row has a record.
		holder.info.setVisibility(View.GONE);

		// The key joins the level and the image id as text; for example, level 3 and id 12 give
		// "312". A value of 0 means no recorded time.
		int bestTime = pref.getInt(level +""+ images.get(position).id, 0);
		if(bestTime!=0){
			// The stored value is in seconds, so it is turned into milliseconds and formatted as
			// mm:ss in UTC so the local offset cannot shift it; 75 shows as "01:15".
			Date time = new java.util.Date(bestTime*1000);
			SimpleDateFormat sdf = new SimpleDateFormat("mm:ss", Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			holder.info.setVisibility(View.VISIBLE);
			holder.time.setText(sdf.format(time));
		}

		// Glide loads into the holder's image view and caches both source and resized images on
		// disk.
		Glide
				.with(getContext())
				.load(images.get(position).url())
				.asBitmap()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(holder.image);

		return convertView;
	}

	private static class ViewHolder{
		SquaredImageView image;
		LinearLayout info;
		TextView time;
	}
}
