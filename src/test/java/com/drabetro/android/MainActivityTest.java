/*
 * Each test starts a ContentServer on a free local port and writes its address into the app's
 * settings. It then opens MainActivity with one list intent, waits for the worker thread and the
 * main looper, and checks the laid-out rows. Paged lists go through controller or open, which wait
 * for the first load, while choice lists start no load and are built directly.
 */
package com.drabetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drabetro.adapter.CheckableListAdapter;
import com.drabetro.model.Topic;
import com.drabetro.stubs.ContentServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.util.TimeZone;

/**
 * The jobs as a user meets them: MainActivity over the content server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The title colours expected from getCurrentTextColor for unread and read rows.
	 */
	static final int UNREAD = 0xff212121, READ = 0xff9e9e9e;
	HttpServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which the next line stores.
		server = ContentServer.start(0);
		pointAt(server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	void pointAt(int port) {
		// Uses the same file and key that Settings.getServer reads. The trailing slash matters
		// because ContentLoader appends the path directly.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putString("server", "http://127.0.0.1:" + port + "/").commit();
	}

	Intent list(String list) {
		return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("list", list);
	}

	ActivityController controller(Intent intent) throws Exception {
		// setup runs create, start and resume, so the first load has already started when await
		// runs.
		ActivityController controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		await((MainActivity) controller.get());
		return controller;
	}

	MainActivity open(Intent intent) throws Exception {
		return (MainActivity) controller(intent).get();
	}

	/** Waits for the page load, then lets the main thread append and lay out its rows. */
	void await(MainActivity activity) throws Exception {
		// join gives up after 10000 ms, so a stuck load shows as a wrong count rather than a hung
		// run. loading is null for choice lists, so they can't use this.
		activity.loading.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	AdapterView view(MainActivity activity) {
		return (AdapterView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	View row(MainActivity activity, int position) {
		// Indexes laid-out children, not adapter positions; these match only while the first row
		// sits at the top.
		return view(activity).getChildAt(position);
	}

	String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	void scrollToEnd(MainActivity activity) throws Exception {
		// Calls the listener directly. Few rows fit on screen, so MainActivity's last-row check
		// passes.
		activity.onScrollStateChanged((AbsListView) view(activity), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		await(activity);
	}

	@Test
	public void articleRowsFillTheScreenWidthAndShowLabelsOnlyWhenSet() throws Exception {
		MainActivity activity = open(list("articles"));
		View row = row(activity, 0);
		assertEquals(DrabeTro.screenWidth, row.getLayoutParams().width);
		// The row is as wide as the screen and three quarters of that high: 480 pixels wide gives
		// 360.
		assertEquals(DrabeTro.screenWidth * 3 / 4, row.getLayoutParams().height);
		assertEquals("Article 1", text(row, R.id.article_title));
		assertEquals(View.VISIBLE, row.findViewById(R.id.article_label).getVisibility());
		assertEquals(View.GONE, row(activity, 1).findViewById(R.id.article_label).getVisibility());
	}

	@Test
	public void newsRowsShowTitleSummaryAndThumbnailOnlyWithUrl() throws Exception {
		MainActivity activity = open(list("news"));
		View row = row(activity, 0);
		assertEquals("News 1", text(row, R.id.row_title));
		assertEquals("Summary of news 1", text(row, R.id.row_summary));
		assertEquals(View.VISIBLE, row.findViewById(R.id.thumb_image).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.row_count).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.row_extra).getVisibility());
		assertEquals(View.GONE, row(activity, 1).findViewById(R.id.thumb_image).getVisibility());
	}

	@Test
	public void topicsOfOneTypeShowCommentCounts() throws Exception {
		MainActivity activity = open(list("topics").putExtra("type", 2));
		// Loads page 1 and then page 2. The count stays 3, so page 2 of type 2 brought no rows.
		scrollToEnd(activity);
		assertEquals(3, view(activity).getCount());
		assertEquals("Topic 8", text(row(activity, 0), R.id.row_title));
		assertEquals("4  comments", text(row(activity, 0), R.id.row_count));
		View last = row(activity, 2);
		assertEquals(View.GONE, last.findViewById(R.id.row_count).getVisibility());
		assertEquals(View.GONE, last.findViewById(R.id.thumb_layout).getVisibility());
	}

	@Test
	public void commentsShowTheirTimeOrHideTheReplyFrame() throws Exception {
		// Fixes the zone that formatTime reads, so the expected text holds on any machine.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		MainActivity activity = open(list("comments"));
		View row = row(activity, 0);
		assertEquals("2026-11-30 00:54", text(row, R.id.reply_time));
		assertEquals(View.VISIBLE, row.findViewById(R.id.reply_layout).getVisibility());
		assertEquals("1  comments", text(row, R.id.row_count));
		View untimed = row(activity, 2);
		assertEquals(View.GONE, untimed.findViewById(R.id.reply_layout).getVisibility());
		assertEquals(View.GONE, untimed.findViewById(R.id.reply_time).getVisibility());
	}

	@Test
	public void scrollingToTheLastRowAppendsTheNextPage() throws Exception {
		MainActivity activity = open(list("news"));
		// Page 2 starts at from = (2 - 1) * 5 = 5, which is items index 5.
		assertEquals(5, view(activity).getCount());
		scrollToEnd(activity);
		assertEquals(10, view(activity).getCount());
		assertEquals("News 6", ((Topic) activity.items.get(5)).getTitle());
	}

	@Test
	public void aFailedPageIsAskedForAgain() throws Exception {
		server.stop(0);
		// Binding and then closing a socket on port 0 yields a port with nothing listening, so
		// every request there is refused.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		pointAt(port);
		MainActivity activity = open(list("news"));
		// No rows means the last visible position is -1, which equals size - 1, so the scroll
		// still loads.
		assertEquals(0, view(activity).getCount());
		scrollToEnd(activity);
		assertEquals(0, view(activity).getCount());
		// Restarting on the same port keeps the stored address valid.
		server = ContentServer.start(port);
		scrollToEnd(activity);
		assertEquals("News 6", text(row(activity, 0), R.id.row_title));
	}

	@Test
	public void tappingARowShowsItsTitleAsRead() throws Exception {
		MainActivity activity = open(list("news"));
		AdapterView list = view(activity);
		assertEquals(UNREAD, ((TextView) row(activity, 0).findViewById(R.id.row_title)).getCurrentTextColor());
		// This reaches onItemClick, which records row 0's content id and notifies the adapter;
		// idling the looper lets the rows redraw.
		list.performItemClick(row(activity, 0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(READ, ((TextView) row(activity, 0).findViewById(R.id.row_title)).getCurrentTextColor());
		assertEquals(UNREAD, ((TextView) row(activity, 1).findViewById(R.id.row_title)).getCurrentTextColor());
	}

	@Test
	public void theImageSwitchMovesThumbnailsToTheRight() throws Exception {
		ActivityController controller = controller(list("news"));
		View row = row((MainActivity) controller.get(), 0);
		View thumb = row.findViewById(R.id.thumb_layout);
		assertTrue(thumb.getLeft() < ((View) row.findViewById(R.id.row_title).getParent()).getLeft());
		// Id LISTS.length is the image switch. It starts unchecked, so "right" is stored and the
		// activity is recreated.
		shadowOf((MainActivity) controller.get()).clickMenuItem(MainActivity.LISTS.length);
		shadowOf(Looper.getMainLooper()).idle();
		// After the recreate, the controller is read again and the new activity's first load is
		// awaited.
		MainActivity activity = (MainActivity) controller.get();
		await(activity);
		row = row(activity, 0);
		thumb = row.findViewById(R.id.thumb_layout);
		assertTrue(thumb.getLeft() > ((View) row.findViewById(R.id.row_title).getParent()).getLeft());
	}

	@Test
	public void theGalleryShowsTheFirstPageOfNewsImages() throws Exception {
		MainActivity activity = open(list("gallery"));
		// No scroll listener is set on the gallery, so only page 1's 5 rows appear.
		assertEquals(5, view(activity).getCount());
		assertNotNull(row(activity, 0).findViewById(R.id.gallery_image));
	}

	Intent choice(int maxSelect, boolean locked) {
		return list("choice").putExtra("items", new String[] { "a", "b", "c" })
				.putExtra("maxSelect", maxSelect).putExtra("locked", locked);
	}

	void tap(MainActivity activity, int position) {
		// Clicks the row view itself, since MainActivity sets no item click listener on choice
		// lists.
		row(activity, position).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void singleChoiceKeepsOneItem() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, choice(1, false)).setup().get();
		tap(activity, 0);
		tap(activity, 1);
		// The selection is read from a static on the class, not from this activity's adapter.
		assertEquals(1, CheckableListAdapter.getSelectedItems().size());
		assertTrue(((CheckBox) row(activity, 1).findViewById(R.id.choice_check)).isChecked());
	}

	@Test
	public void multiChoiceStopsAtItsLimitAndALockedChoiceChangesNothing() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, choice(2, false)).setup().get();
		tap(activity, 0);
		tap(activity, 1);
		// The third tap goes past the limit of 2; the test expects a dialog and the count to stay
		// at 2.
		tap(activity, 2);
		assertEquals(activity.getString(R.string.selection_limit), message());
		assertEquals(2, CheckableListAdapter.getSelectedItems().size());

		activity = Robolectric.buildActivity(MainActivity.class, choice(2, true)).setup().get();
		tap(activity, 0);
		assertEquals(activity.getString(R.string.selection_locked), message());
		assertEquals(0, CheckableListAdapter.getSelectedItems().size());
	}
}
