/*
 * Runs once per process, before any activity, and fills static state read later: the screen width
 * in pixels, one shared ContentLoader, and the global image loader with library defaults.
 */
package com.drabetro.android;

import android.app.Application;

import com.drabetro.data.ContentLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: it keeps the screen width for row sizes and the one content loader, and sets
 * up the image loader.
 */
public class DrabeTro extends Application {
	public static int screenWidth;
	private static ContentLoader contentLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		contentLoader = new ContentLoader();
		// Universal Image Loader throws if displayImage runs before init, so doing it here puts it
		// ahead of every row.
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
	}

	public static ContentLoader getContentLoader() {
		return contentLoader;
	}
}
