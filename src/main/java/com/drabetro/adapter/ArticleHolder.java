/*
 * A plain holder with no logic: three view fields for the adapter to fill, and a final reference
 * to the adapter that built it.
 */
package com.drabetro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Article row subviews found once at inflation and reused while the row is recycled.
 */
class ArticleHolder {
	TextView titleView;
	TextView labelView;
	ImageView imageView;
	final ArticleListAdapter adapter;

	ArticleHolder(ArticleListAdapter adapter) {
		this.adapter = adapter;
	}
}
