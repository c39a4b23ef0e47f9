/*
 * Wraps one private preferences file named "settings" and reads every value with a default, so
 * nothing has to be stored first. Each new instance sees the same file.
 */
package com.drabetro.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, kept in the app's shared preferences.
 */
public class Settings {
	private SharedPreferences prefs;

	public Settings(Context context) {
		prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	/**
	 * "right" puts the thumbnail on the right of new rows; anything else is "left".
	 */
	public String getImageAlign() {
		return prefs.getString("imageAlign", "left");
	}

	public void setImageAlign(String imageAlign) {
		// commit writes before it returns, so the recreate that follows reads the new value.
		prefs.edit().putString("imageAlign", imageAlign).commit();
	}

	/**
	 * The content server's address, ending in a slash.
	 */
	public String getServer() {
		return prefs.getString("server", "http://localhost:8080/");
	}
}
