/*
 * Holds just a title, set once from the choice intent's items array.
 */
package com.drabetro.model;

/**
 * One choice of a checkable list.
 */
public class SelectableItem {
	private String title;

	public SelectableItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
