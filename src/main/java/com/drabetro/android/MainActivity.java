/*
 * Builds one screen from the intent: a Gallery, or a ListView with either a choice list or one
 * paged list. Paged rows live in items, which the adapter also holds. load fetches a page on a
 * worker thread and appends it on the main thread, and stopping at the last row asks for more. The
 * menu opens another list, or flips the image setting and rebuilds the screen.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ListView;

import com.drabetro.adapter.ArticleListAdapter;
import com.drabetro.adapter.CheckableListAdapter;
import com.drabetro.adapter.CommentListAdapter;
import com.drabetro.adapter.GalleryAdapter;
import com.drabetro.adapter.NewsItemAdapter;
import com.drabetro.adapter.PagedAdapter;
import com.drabetro.adapter.TopicListAdapter;
import com.drabetro.db.ReadRecordStore;
import com.drabetro.model.LoadParams;
import com.drabetro.model.SelectableItem;
import com.drabetro.model.Topic;
import com.drabetro.util.Settings;
import com.drabetro.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The start. The extra "list" picks what it shows: news (the default), articles, topics (with the
 * int extra "type"), comments, gallery, or choice (with the extras "items", "maxSelect" and
 * "locked").
 */
public class MainActivity extends Activity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	/**
	 * Each index is also a menu item id; "choice" is left out, so only an intent can open it.
	 */
	static final String[] LISTS = { "news", "articles", "topics", "comments",
			"gallery" };
	ArrayList items = new ArrayList();
	/** What the view shows, and where its pages come from. */
	BaseAdapter adapter;
	PagedAdapter pages;
	Thread loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String list = intent.getStringExtra("list");
		if ("gallery".equals(list)) {
			Gallery gallery = new Gallery(this);
			adapter = new GalleryAdapter(this, this, items);
			// The news adapter only fetches. Its rows land in the shared items and show through
			// the gallery adapter, and no scroll listener is set here, so the gallery keeps page
			// 1.
			pages = new NewsItemAdapter(this, this, items, null);
			gallery.setAdapter(adapter);
			setContentView(gallery);
			load(true);
			return;
		}
		ListView listView = new ListView(this);
		if ("choice".equals(list)) {
			ArrayList choices = new ArrayList();
			// A choice intent must carry "items", because the loop cannot run over a missing
			// array.
			for (String title : intent.getStringArrayExtra("items")) {
				choices.add(new SelectableItem(title));
			}
			adapter = new CheckableListAdapter(choices, this,
					intent.getIntExtra("maxSelect", 1),
					intent.getBooleanExtra("locked", false));
		} else {
			if ("articles".equals(list)) {
				pages = new ArticleListAdapter(this, items);
			} else if ("topics".equals(list)) {
				pages = new TopicListAdapter(this, items, intent.getIntExtra(
						"type", 0));
			} else if ("comments".equals(list)) {
				pages = new CommentListAdapter(this, items);
			} else {
				pages = new NewsItemAdapter(this, this, items,
						intent.getStringExtra("category"));
			}
			adapter = pages;
			listView.setOnScrollListener(this);
			listView.setOnItemClickListener(this);
			load(true);
		}
		listView.setAdapter(adapter);
		setContentView(listView);
	}

	/**
	 * Loads a page off the main thread, then appends its rows on it. No second load starts while
	 * one runs.
	 */
	void load(final boolean first) {
		// A scroll event that arrives during a load is dropped, not queued.
		if (loading != null && loading.isAlive())
			return;
		loading = new Thread() {
			@Override
			public void run() {
				final List page = first ? pages.loadFirstPage(new LoadParams())
						: pages.loadNextPage(new LoadParams());
				// Items must change and notifyDataSetChanged must run together on the main thread,
				// or ListView throws when its count changes without notice.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						items.addAll(page);
						adapter.notifyDataSetChanged();
					}
				});
			}
		};
		loading.start();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With 5 rows, the last visible position 4 equals size - 1, so the next page loads. An
		// empty list gives -1 == -1, so a failed first page is retried as well.
		if (scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == items.size() - 1)
			load(false);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		ReadRecordStore readStore = new ReadRecordStore(this);
		// Every paged row type extends Topic, and choice lists set no click listener, so this cast
		// holds.
		readStore.markRead(((Topic) items.get(position)).getContentId());
		readStore.close();
		// Redraws the rows so the tapped title can show as read.
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		for (int i = 0; i < LISTS.length; i++) {
			menu.add(0, i, 0, LISTS[i]);
		}
		menu.add(0, LISTS.length, 0, "Image on the right").setCheckable(true)
				.setChecked("right".equals(ViewUtils.getSettings(this)
						.getImageAlign()));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() < LISTS.length) {
			startActivity(new Intent(this, MainActivity.class).putExtra("list",
					LISTS[item.getItemId()]));
		} else {
			Settings settings = ViewUtils.getSettings(this);
			// Android doesn't toggle a checkable item by itself, so isChecked is the state before
			// the tap: unchecked ("left") stores "right".
			settings.setImageAlign(item.isChecked() ? "left" : "right");
			// The new instance rebuilds its rows with the new alignment and loads page 1 again.
			recreate();
		}
		return true;
	}
}
