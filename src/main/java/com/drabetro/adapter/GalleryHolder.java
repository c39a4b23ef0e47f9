/*
 * Caches the image view of one gallery cell for reuse.
 */
package com.drabetro.adapter;

import android.widget.ImageView;

class GalleryHolder {
	ImageView imageView;
	final GalleryAdapter adapter;

	GalleryHolder(GalleryAdapter adapter) {
		this.adapter = adapter;
	}
}
