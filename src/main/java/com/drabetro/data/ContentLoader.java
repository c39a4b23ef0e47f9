/*
 * Each public method names one server path and passes the page and keyword through. load builds
 * the URL, reads the whole body, parses it as a JSON array and turns each object into the model
 * class for that path. It keeps no state and runs the network call on the caller's thread.
 */
package com.drabetro.data;

import android.app.Activity;

import com.drabetro.model.Article;
import com.drabetro.model.CommentItem;
import com.drabetro.model.NewsItem;
import com.drabetro.model.Topic;
import com.drabetro.util.ViewUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads pages of rows from the content server set in the settings. A failed request or a bad
 * answer gives an empty list, so the adapters ask for the same page again later.
 */
public class ContentLoader {

	public List loadArticles(Activity activity, int page, String keyword) {
		return load(activity, "articles", page, keyword, "");
	}

	public List loadNewsItems(Activity activity, int page, String keyword) {
		return load(activity, "news", page, keyword, "");
	}

	public List loadTopics(Activity activity, int page, String keyword,
			int type) {
		// Only topics add a query parameter: type 2 appends "&type=2".
		return load(activity, "topics", page, keyword, "&type=" + type);
	}

	public List loadComments(Activity activity, int page, String keyword) {
		return load(activity, "comments", page, keyword, "");
	}

	private List load(Activity activity, String path, int page,
			String keyword, String extra) {
		List items = new ArrayList();
		try {
			URL url = new URL(ViewUtils.getSettings(activity).getServer() + path
					+ "?page=" + page + "&keyword="
					+ URLEncoder.encode(keyword, "UTF-8") + extra);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (InputStream in = url.openStream()) {
				byte[] buffer = new byte[4096];
				// Reads until read returns -1 at the end of the stream.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			}
			// A body that is not a JSON array throws here and falls to the catch.
			JSONArray rows = new JSONArray(out.toString("UTF-8"));
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				if (path.equals("articles")) {
					items.add(new Article(row));
				} else if (path.equals("news")) {
					items.add(new NewsItem(row));
				} else if (path.equals("comments")) {
					items.add(new CommentItem(row));
				} else {
					// Every other path, which here is only "topics", builds a plain Topic.
					items.add(new Topic(row));
				}
			}
		} catch (Exception e) {
			// Drops rows parsed before the failure, so a page arrives whole or not at all.
			items.clear();
		}
		return items;
	}
}
