/*
 * Caches one topic row's views, including the thumbnail frame, so TopicListAdapter can rebind
 * recycled rows without looking them up again.
 */
package com.drabetro.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class TopicListHolder {
	TextView titleView;
	TextView summaryView;
	TextView countView;
	TextView extraView;
	ImageView imageView;
	RelativeLayout thumbLayout;
	final TopicListAdapter adapter;

	TopicListHolder(TopicListAdapter adapter) {
		this.adapter = adapter;
	}
}
