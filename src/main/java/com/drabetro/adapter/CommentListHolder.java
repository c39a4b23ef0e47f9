/*
 * Caches the views of one comment row, including the thumbnail frame and the reply area, so
 * CommentListAdapter rebinds recycled rows without findViewById.
 */
package com.drabetro.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CommentListHolder {
	TextView titleView;
	TextView summaryView;
	TextView countView;
	TextView timeView;
	ImageView imageView;
	RelativeLayout thumbLayout;
	RelativeLayout replyLayout;
	final CommentListAdapter adapter;

	CommentListHolder(CommentListAdapter adapter) {
		this.adapter = adapter;
	}
}
