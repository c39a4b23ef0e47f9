/*
 * Stateless static helpers. Image calls go through the global ImageLoader that DrabeTro
 * initialises, and the other helpers wrap standard Android and Java calls with the app's fixed
 * choices.
 */
package com.drabetro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers shared by the list adapters: images, text style, time and messages.
 */
public class ViewUtils {

	public static ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	public static void displayImage(ImageLoader loader, String url,
			ImageView imageView, DisplayImageOptions options) {
		// Passes straight through to the loader, which fetches, caches and sets the image
		// asynchronously.
		loader.displayImage(url, imageView, options);
	}

	/**
	 * The placeholder shows while loading, for an empty URL and on failure. Images are cached in
	 * memory and on disk, with corners rounded by cornerRadius pixels.
	 */
	public static DisplayImageOptions buildImageOptions(int placeholder,
			int cornerRadius) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(cornerRadius)).build();
	}

	public static DisplayImageOptions getImageOptions(int placeholder) {
		// A radius of 0 leaves square corners, with the same placeholder and caching as rounded
		// images.
		return buildImageOptions(placeholder, 0);
	}

	public static boolean isEmpty(String text) {
		// Both null and "" count as empty; a string of spaces does not.
		return text == null || text.length() == 0;
	}

	public static void applyTextStyle(TextView title, TextView summary) {
		title.setTypeface(Typeface.DEFAULT_BOLD);
		summary.setTypeface(Typeface.DEFAULT);
	}

	public static String formatTime(long time) {
		// Formats in the default time zone, so the same time reads differently on devices in
		// different zones.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	public static void showMessage(Context context, String title,
			String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static Settings getSettings(Activity activity) {
		// Builds a new wrapper on every call; all of them read the same preferences file.
		return new Settings(activity);
	}
}
