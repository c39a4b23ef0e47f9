/*
 * Reads each field once with org.json's opt methods, so a missing field gives an empty string or 0
 * instead of an exception. The object is then read-only, and subclasses add fields after calling
 * this constructor.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * One row of the content server's answer: id, title, summary, image URL and comment count.
 */
public class Topic {
	private String contentId;
	private String title;
	private String summary;
	private String imageUrl;
	private int commentCount;

	public Topic(JSONObject row) {
		contentId = row.optString("contentId");
		title = row.optString("title");
		summary = row.optString("summary");
		imageUrl = row.optString("imageUrl");
		commentCount = row.optInt("commentCount");
	}

	public String getContentId() {
		return contentId;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getCommentCount() {
		return commentCount;
	}
}
