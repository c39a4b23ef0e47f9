/*
 * Feeds gallery cells, one image per news item, from a list held in a static field shared by all
 * instances. getView inflates or reuses a cell. It then loads the item's image from the web
 * through the image loader or from a local file, and falls back to a placeholder.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.drabetro.android.R;
import com.drabetro.model.NewsItem;
import com.drabetro.util.BitmapUtils;
import com.drabetro.util.ViewUtils;

import java.io.File;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {
	private Context context;

	/**
	 * Static, so building a new adapter replaces the list that every instance reads.
	 */
	public static List items;
	
	Activity activity;

	public GalleryAdapter(Context context, Activity activity, List itemsinput) {
		this.context = context;
		items = itemsinput;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions wrap around the list, so with 5 items position 7 gives item 2. The list must
		// not be empty, since modulo by zero throws ArithmeticException.
		return items.get(position % items.size());
	}   

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		GalleryHolder holder;

		if (convertView == null) {

			holder = new GalleryHolder(this);

			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.gallery_cell, null);
			// Cells size to their content inside the Gallery.
			view.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)); 
			holder.imageView = (ImageView) view
					.findViewById(R.id.gallery_image); 
			view.setTag(holder);
		} else {
			holder = (GalleryHolder) convertView.getTag();
			view = convertView;
		}

		NewsItem newsItem = (NewsItem) items
				.get(position % items.size()); 

		// Set on every bind, so new and reused cells scale the same way.
		holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		try {
			// URLs containing "http" use the image loader. Other values are treated as local file
			// paths, decoded if the file exists, else the placeholder shows.
			if (newsItem.getImageUrl().contains("http")) {
				ViewUtils.displayImage(
						ViewUtils.getImageLoader(), newsItem.getImageUrl(), 
						holder.imageView, ViewUtils.getImageOptions(R.drawable.thumb_placeholder));
			} else {
		        File file = new File(newsItem.getImageUrl());
		        if (file.exists()) {
		        	Bitmap bitmap = BitmapUtils.decodeFile(file);
		        	holder.imageView.setImageBitmap(bitmap);
				} else {
					holder.imageView.setImageResource(R.drawable.thumb_placeholder);
				}
			}
		} catch (Exception e) {
			// Any exception in the block above falls back to the image loader with the
			// placeholder.
			ViewUtils.displayImage(ViewUtils.getImageLoader(), newsItem.getImageUrl(), 
					holder.imageView, 
					ViewUtils.getImageOptions(
							R.drawable.thumb_placeholder));
		}                                              

		return view;
	}

	/**
	 * Created along with the adapter and tied to the looper of the thread that builds it.
	 */
	private Handler handler = new GalleryHandler(this);
	GalleryAdapter adapter;

}
