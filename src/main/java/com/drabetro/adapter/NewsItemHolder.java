/*
 * Caches the views of one news row, so NewsItemAdapter can rebind a recycled row without
 * findViewById.
 */
package com.drabetro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class NewsItemHolder {
	TextView summaryView;
	TextView countView;
	TextView titleView;
	ImageView imageView;
	TextView extraView;
	final NewsItemAdapter adapter;

	NewsItemHolder(NewsItemAdapter adapter) {
		this.adapter = adapter;
	}
}
