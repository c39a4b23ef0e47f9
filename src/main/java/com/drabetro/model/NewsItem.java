/*
 * Has the same fields as Topic; only its class sets news rows apart.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * A news row of the content server.
 */
public class NewsItem extends Topic {

	public NewsItem(JSONObject row) {
		super(row);
	}
}
