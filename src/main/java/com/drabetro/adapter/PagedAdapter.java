/*
 * MainActivity calls both loaders on a worker thread and then appends the returned list to its
 * shared rows on the main thread, so an empty list adds nothing.
 */
package com.drabetro.adapter;

import android.widget.BaseAdapter;

import com.drabetro.model.LoadParams;

import java.util.List;

/**
 * A list adapter whose rows come in pages. The start asks for page 1 when the list opens and for
 * the next page when the user reaches the last row.
 */
public abstract class PagedAdapter extends BaseAdapter {

	public abstract List loadFirstPage(LoadParams params);

	public abstract List loadNextPage(LoadParams params);
}
