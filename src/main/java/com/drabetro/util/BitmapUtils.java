/*
 * Decodes a whole file through BitmapFactory, which returns null when it cannot decode it.
 */
package com.drabetro.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapUtils {

	public static Bitmap decodeFile(File file) {
		return BitmapFactory.decodeFile(file.getPath());
	}
}
