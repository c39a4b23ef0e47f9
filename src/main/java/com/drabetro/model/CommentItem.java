/*
 * Adds one time field to a Topic, read with optLong, which gives 0 for an absent field.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * A comment row. Its time is in milliseconds since 1970, and 0 when unknown.
 */
public class CommentItem extends Topic {
	private long time;

	public CommentItem(JSONObject row) {
		super(row);
		time = row.optLong("time");
	}

	public long getTime() {
		return time;
	}
}
