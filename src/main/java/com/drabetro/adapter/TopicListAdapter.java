/*
 * Binds pages of topics of one type to news-style rows. The type goes into every loader call: page
 * 1 from loadFirstPage and later pages by the counter in loadNextPage. getView picks a left or
 * right layout and shows a web or local thumbnail. It shows the comment count through bindCount
 * and colours the title by read state from the read-record store.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.R;
import com.drabetro.data.ContentLoader;
import com.drabetro.db.ReadRecordStore;
import com.drabetro.model.LoadParams;
import com.drabetro.model.Topic;
import com.drabetro.util.BitmapUtils;
import com.drabetro.util.ViewUtils;

import java.io.File;
import java.util.List;

public class TopicListAdapter extends PagedAdapter {
	private List items;
	Activity activity;
	ContentLoader loader;
	/**
	 * Starts at 2, since loadFirstPage fetches page 1.
	 */
	private int page = 2;
	/**
	 * Passed unchanged to every loadTopics call, so all pages come from the same topic type.
	 */
	int type;
	private ColorStateList readColor;
	private ColorStateList unreadColor;

	public TopicListAdapter(Activity activity, List items, int type) {
		this.activity = activity;
		loader = DrabeTro.getContentLoader();
		this.items = items;
		this.type = type;
		Resources resource = activity.getBaseContext().getResources();
		unreadColor = resource.getColorStateList(R.color.unread_title);
		readColor = resource.getColorStateList(R.color.read_title);
	}

	public Topic getTopic(int position) {
		return (Topic) items.get(position);
	}

	@Override
	public List loadFirstPage(LoadParams params) {
		return loader.loadTopics(activity, 1, "", type);
	}

	/**
	 * A count of 0 hides the view; otherwise it shows the count, two spaces and the comments
	 * label, so 12 gives "12  " followed by that label.
	 */
	public void bindCount(Topic item, TextView countView) {
		if (item.getCommentCount() == 0) {
			countView.setVisibility(View.GONE);
		} else {
			countView.setVisibility(View.VISIBLE);
			countView.setText(item.getCommentCount() + "  "
					+ activity.getString(R.string.comments));
		}
	}

	/**
	 * Asks for the current page and then advances; an empty result steps back so the next call
	 * retries, so page 3 coming back empty stays 3.
	 */
	@Override
	public List loadNextPage(LoadParams params) {
		List newItems = loader.loadTopics(activity, page++, "", type);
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
		return getTopic(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		TopicListHolder holder;
		Topic topic = (Topic) items.get(position);

		if (convertView == null) {
			holder = new TopicListHolder(this);

			if ("right".equals(ViewUtils.getSettings(activity).getImageAlign())) {
				v = LayoutInflater.from(activity).inflate(
						R.layout.news_row_right, null);
			} else {
				v = LayoutInflater.from(activity).inflate(
						R.layout.news_row_left, null);
			}

			holder.thumbLayout = (RelativeLayout) v
					.findViewById(R.id.thumb_layout);
			holder.summaryView = (TextView) v
					.findViewById(R.id.row_summary);
			holder.titleView = (TextView) v
					.findViewById(R.id.row_title);
			holder.countView = (TextView) v
					.findViewById(R.id.row_count);
			holder.extraView = (TextView) v
					.findViewById(R.id.row_extra);
			// The extra view is hidden once at inflation and never shown again by this adapter, so
			// recycled rows keep it hidden.
			holder.extraView.setVisibility(View.GONE);
			holder.imageView = (ImageView) v
					.findViewById(R.id.thumb_image);
			v.setTag(holder);
		} else {
			holder = (TopicListHolder) convertView.getTag();
			v = convertView;
		}
		// An empty URL hides both the image and its frame.
		if (ViewUtils.isEmpty(topic.getImageUrl())) {
			holder.imageView.setVisibility(View.GONE);
			holder.thumbLayout.setVisibility(View.GONE);
		} else {
			
			try {
				if (topic.getImageUrl().contains("http")) {
					ViewUtils.displayImage(
							ViewUtils.getImageLoader(),
							topic.getImageUrl(), holder.imageView,
							ViewUtils.getImageOptions(R.drawable.thumb_placeholder));
				} else { 
			        // local image path
			        File file = new File(topic.getImageUrl());
			        if (file.exists()) {
			        	Bitmap bitmap = BitmapUtils.decodeFile(file);
			        	holder.imageView.setImageBitmap(bitmap);
					} else {
						holder.imageView.setImageResource(R.drawable.thumb_placeholder);
					}
				} 
			} catch (Exception e) {
				// An exception in the block above falls back to the image loader with the
				// placeholder.
				ViewUtils.displayImage(
						ViewUtils.getImageLoader(),
						topic.getImageUrl(), holder.imageView,
						ViewUtils.getImageOptions(R.drawable.thumb_placeholder));
			}
			
			// Visibility and scaling are restored after loading, since a recycled row may have
			// been hidden for an item without an image.
			holder.imageView.setVisibility(View.VISIBLE);
			holder.thumbLayout.setVisibility(View.VISIBLE);
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		}
		bindCount(topic, holder.countView);

		holder.titleView.setText(topic.getTitle());
		holder.summaryView.setText(topic.getSummary());
		ViewUtils.applyTextStyle(holder.titleView, holder.summaryView);

		// The store is opened for each bind and closed after the lookup; a stored content id gives
		// the read colour.
		ReadRecordStore readStore = new ReadRecordStore(activity);
		if (readStore.isRead(topic.getContentId())) {
			holder.titleView.setTextColor(readColor);
		} else {
			holder.titleView.setTextColor(unreadColor);
		}
		readStore.close();

		return v;
	}
}
