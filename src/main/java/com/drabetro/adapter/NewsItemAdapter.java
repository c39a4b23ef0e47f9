/*
 * Binds pages of news items to list rows, fetched through the content loader: page 1 from
 * loadFirstPage, later pages by a counter in loadNextPage. getView picks a left or right image
 * layout from settings and loads a web or local thumbnail. It also hides the count and extra views
 * and colours the title by whether the read-record store lists the item's content id.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.R;
import com.drabetro.data.ContentLoader;
import com.drabetro.db.ReadRecordStore;
import com.drabetro.model.LoadParams;
import com.drabetro.model.NewsItem;
import com.drabetro.model.Topic;
import com.drabetro.util.BitmapUtils;
import com.drabetro.util.ViewUtils;

import java.io.File;
import java.util.List;

public class NewsItemAdapter extends PagedAdapter {
	private Context context;
	private List items;
	Activity activity;
	ContentLoader loader;
	/**
	 * Starts at 2 because loadFirstPage always requests page 1 on its own.
	 */
	private int page = 2;
	String category;
	private ColorStateList unreadColor;
	private ColorStateList readColor;

	public NewsItemAdapter(Activity activity, Context context, List items,
			String category) {
		this.context = context;
		this.items = items;
		this.activity = activity;
		loader = DrabeTro.getContentLoader();
		this.category = category;

		// The colours are resolved once here, so each bind only applies them.
		Resources resource = activity.getBaseContext().getResources();
		unreadColor = resource.getColorStateList(R.color.unread_title);
		readColor = resource.getColorStateList(R.color.read_title);
	}

	public Topic getNewsItem(int position) {
		return (Topic) items.get(position);
	}

	@Override
	public List loadFirstPage(LoadParams params) {
		return loader.loadNewsItems(activity, 1, "");
	}

	/**
	 * Hides both views whatever the item, and does so on every bind.
	 */
	public void hideViews(NewsItem item, TextView countView, TextView extraView) {
		countView.setVisibility(View.GONE);
		extraView.setVisibility(View.GONE);
	}

	/**
	 * Requests the current page, then advances; an empty result undoes the advance so the same
	 * page is retried. Page 5 coming back empty stays 5, and page 5 coming back filled becomes 6.
	 */
	@Override
	public List loadNextPage(LoadParams params) {
		List newItems = loader.loadNewsItems(activity, page++, "");
		if (newItems.size() == 0)
			page--;
		return newItems;
	}

	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getNewsItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		NewsItemHolder holder;
		NewsItem news = (NewsItem) items.get(position);

		if (convertView == null) {
			holder = new NewsItemHolder(this);
			// Alignment is read only when inflating, so recycled rows keep their original side.
			if ("right".equals(ViewUtils.getSettings(activity).getImageAlign())) {
				view = LayoutInflater.from(context).inflate(
						R.layout.news_row_right, null);
			} else {
				view = LayoutInflater.from(context).inflate(
						R.layout.news_row_left, null);
			}

			holder.summaryView = (TextView) view
					.findViewById(R.id.row_summary);
			holder.titleView = (TextView) view
					.findViewById(R.id.row_title);
			holder.countView = (TextView) view
					.findViewById(R.id.row_count);
			holder.extraView = (TextView) view
					.findViewById(R.id.row_extra);
			holder.imageView = (ImageView) view
					.findViewById(R.id.thumb_image);
			view.setTag(holder);
		} else {
			holder = (NewsItemHolder) convertView.getTag();
			view = convertView;
		}

		// An empty URL hides the image view; a non-empty one makes it visible again, which matters
		// for recycled rows.
		if (ViewUtils.isEmpty(news.getImageUrl())) {
			holder.imageView.setVisibility(View.GONE);
		} else {
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			try {
				// A URL containing "http" goes to the image loader. Anything else is read as a
				// local file path, and a missing file shows the placeholder.
				if (news.getImageUrl().contains("http")) {
					ViewUtils.displayImage(
							ViewUtils.getImageLoader(),
							news.getImageUrl(), holder.imageView,
							ViewUtils.getImageOptions(R.drawable.thumb_placeholder));
				} else { 
			        // local image path
			        File file = new File(news.getImageUrl());
			        if (file.exists()) {
			        	Bitmap bitmap = BitmapUtils.decodeFile(file);
			        	holder.imageView.setImageBitmap(bitmap);
					} else {
						holder.imageView.setImageResource(R.drawable.thumb_placeholder);
					}
				} 
			} catch (Exception e) {
				// An exception in the branch above, such as a failed decode, falls back to the
				// image loader with the placeholder.
				ViewUtils.displayImage(
						ViewUtils.getImageLoader(),
						news.getImageUrl(), holder.imageView,
						ViewUtils.getImageOptions(R.drawable.thumb_placeholder));
			}
		}

		hideViews(news, holder.countView, holder.extraView);
		holder.titleView.setText(news.getTitle());
		holder.summaryView.setText(news.getSummary());
		ViewUtils.applyTextStyle(holder.titleView, holder.summaryView);

		// A read-record store is opened for each bind and closed right after the check.
		ReadRecordStore readStore = new ReadRecordStore(activity);
		if (readStore.isRead(news.getContentId())) {
			holder.titleView.setTextColor(readColor);
		} else {
			holder.titleView.setTextColor(unreadColor);
		}
		readStore.close();

		return view;
	}
}
