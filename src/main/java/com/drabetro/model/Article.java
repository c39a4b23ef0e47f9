/*
 * Adds an optional label to a Topic. A missing label field reads as empty, so hasLabel returns
 * false.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * An article row. It may carry a label, such as a mark for a featured article.
 */
public class Article extends Topic {
	private String label;

	public Article(JSONObject row) {
		super(row);
		label = row.optString("label");
	}

	public boolean hasLabel() {
		return label.length() > 0;
	}
}
