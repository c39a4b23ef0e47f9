/*
 * Holds the title and check box of one choice row, so a recycled row skips the view lookups.
 */
package com.drabetro.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class CheckableHolder {
	TextView titleView;
	CheckBox checkBox;
	final CheckableListAdapter adapter;

	CheckableHolder(CheckableListAdapter adapter) {
		this.adapter = adapter;
	}
}
