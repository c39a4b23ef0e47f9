/*
 * Binds pages of comment items to list rows. The content loader supplies page 1 through
 * loadFirstPage and later pages through the counter in loadNextPage. getView picks a left or right
 * image layout, shows a web or local thumbnail, fills the counters through bindCounters, and
 * colours the title by whether the read-record store holds the content id.
 */
package com.drabetro.adapter;

import android.annotation.SuppressLint;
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
import com.drabetro.model.CommentItem;
import com.drabetro.model.LoadParams;
import com.drabetro.util.BitmapUtils;
import com.drabetro.util.ViewUtils;

import java.io.File;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class CommentListAdapter extends PagedAdapter {
	private List items;
	Activity activity;
	/**
	 * Next page for loadNextPage; page 1 is fetched by loadFirstPage, so counting starts at 2.
	 */
	private int page = 2;
	ContentLoader loader;
	/**
	 * Both colours are resolved once in the constructor, so getView only applies them.
	 */
	private ColorStateList readColor;
	private ColorStateList unreadColor;

	public CommentListAdapter(Activity activity, List items) {
		this.activity = activity;
		this.items = items;
		this.loader = DrabeTro.getContentLoader();
		Resources resource = activity.getBaseContext().getResources();
		unreadColor = resource.getColorStateList(R.color.unread_title);
		readColor = resource.getColorStateList(R.color.read_title);
	}

	public CommentItem getComment(int position) {
		return (CommentItem) items.get(position);
	}

	@Override
	public List loadFirstPage(LoadParams params) {
		return loader.loadComments(activity, 1, "");
	}

	/**
	 * A zero count hides the count view. Otherwise it shows the number, two spaces and a label. A
	 * time above zero shows the formatted time in timeView and reveals replyLayout. A time of zero
	 * or below hides both.
	 */
	public void bindCounters(CommentItem item, TextView countView,
			TextView timeView, RelativeLayout replyLayout) {
		if (item.getCommentCount() == 0) {
			countView.setVisibility(View.GONE);
		} else {
			countView.setVisibility(View.VISIBLE);
			countView.setText(item.getCommentCount() + "  "
					+ activity.getString(R.string.comments));
		}
		if (item.getTime() > 0) {
			replyLayout.setVisibility(View.VISIBLE);
			timeView.setVisibility(View.VISIBLE);
			timeView.setText(ViewUtils.formatTime(item.getTime()));
		} else {

			timeView.setVisibility(View.GONE);
			replyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Asks for the current page and advances; on an empty result the counter steps back, so with
	 * page 4 an empty reply leaves 4 for the next try.
	 */
	@Override
	public List loadNextPage(LoadParams params) {
		List newItems = loader.loadComments(activity, page++, "");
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
		return getComment(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		CommentListHolder holder;
		CommentItem comment = (CommentItem) items.get(position);

		if (convertView == null) {
			holder = new CommentListHolder(this);

			// The alignment setting is read only when a new row is inflated; a recycled row keeps
			// the layout it was built with.
			if ("right".equals(ViewUtils.getSettings(activity).getImageAlign())) {
				v = LayoutInflater.from(activity).inflate(
						R.layout.comment_row_right, null);
			} else {
				v = LayoutInflater.from(activity).inflate(
						R.layout.comment_row_left, null);
			}

			holder.thumbLayout = (RelativeLayout) v
					.findViewById(R.id.thumb_layout);
			holder.summaryView = (TextView) v
					.findViewById(R.id.row_summary);
			holder.titleView = (TextView) v
					.findViewById(R.id.row_title);
			holder.countView = (TextView) v
					.findViewById(R.id.row_count);
			holder.timeView = (TextView) v
					.findViewById(R.id.reply_time);
			holder.replyLayout = (RelativeLayout) v
					.findViewById(R.id.reply_layout);
			holder.imageView = (ImageView) v
					.findViewById(R.id.thumb_image);
			v.setTag(holder);
		} else {
			holder = (CommentListHolder) convertView.getTag();
			v = convertView;
		}
		// With no image URL both the image and its frame are hidden, so the text fills the row.
		if (ViewUtils.isEmpty(comment.getImageUrl())) {
			holder.imageView.setVisibility(View.GONE);
			holder.thumbLayout.setVisibility(View.GONE);
		} else {
			holder.imageView.setVisibility(View.VISIBLE);
			holder.thumbLayout.setVisibility(View.VISIBLE);
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			try {
				// "http" URLs use the image loader. Other values are read as local paths, and a
				// missing file shows the placeholder.
				if (comment.getImageUrl().contains("http")) {
					ViewUtils.displayImage(
							ViewUtils.getImageLoader(),
							comment.getImageUrl(), holder.imageView,
							ViewUtils.getImageOptions(R.drawable.thumb_placeholder));
				} else { 
			        // local image path
			        File file = new File(comment.getImageUrl());
			        if (file.exists()) {
			        	Bitmap bitmap = BitmapUtils.decodeFile(file);
			        	holder.imageView.setImageBitmap(bitmap);
					} else {
						holder.imageView.setImageResource(R.drawable.thumb_placeholder);
					}
				} 
			} catch (Exception e) {
				// Any exception in the branch above, such as a decode error, falls back to the
				// image loader with the same placeholder.
				ViewUtils.displayImage(
						ViewUtils.getImageLoader(), comment.getImageUrl(),
						holder.imageView, ViewUtils.getImageOptions(R.drawable.thumb_placeholder));
			}

		}

		bindCounters(comment, holder.countView, holder.timeView,
				holder.replyLayout);

		holder.titleView.setText(comment.getTitle());
		holder.summaryView.setText(comment.getSummary());
		ViewUtils.applyTextStyle(holder.titleView, holder.summaryView);

		// A store is opened and closed for each bound row; the title gets the read colour when the
		// store has this content id and the unread colour otherwise.
		ReadRecordStore readStore = new ReadRecordStore(activity);
		if (readStore.isRead(comment.getContentId())) {
			holder.titleView.setTextColor(readColor);
		} else {
			holder.titleView.setTextColor(unreadColor);
		}
		readStore.close();

		return v;
	}
}
