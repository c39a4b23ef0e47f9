/*
 * Supplies article rows to a paged list. The content loader fetches pages of articles, the adapter
 * serves them by position, and getView binds each one to a full-width row with its image, title
 * and optional label. Page 1 comes from loadFirstPage, while loadNextPage walks forward from a
 * page counter that setPage can reset.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.R;
import com.drabetro.data.ContentLoader;
import com.drabetro.model.Article;
import com.drabetro.model.LoadParams;
import com.drabetro.util.ViewUtils;

import java.util.List;

public class ArticleListAdapter extends PagedAdapter {
	private List items;
	Activity activity;
	ContentLoader loader;
	/**
	 * Next page to request; it starts at 2 because loadFirstPage always asks for page 1 itself.
	 */
	private int page = 2;

	public ArticleListAdapter(Activity activity, List items) {
		this.activity = activity;
		this.items = items;
		this.loader = DrabeTro.getContentLoader();
	}

	public Article getArticle(int position) {
		return (Article) items.get(position);
	}

	@Override
	public List loadFirstPage(LoadParams params) {
		return loader.loadArticles(activity, 1, "");
	}

	/**
	 * Requests the current page and then advances the counter; an empty result steps it back so
	 * the same page is asked for again next time. For example, with page at 2 a filled result
	 * leaves it at 3 and an empty one leaves it at 2.
	 */
	@Override
	public List loadNextPage(LoadParams params) {
		List newItems = loader.loadArticles(activity, page++, "");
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
		return getArticle(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ArticleHolder holder;
		Article article = (Article) items.get(position);

		if (convertView == null) {
			holder = new ArticleHolder(this);

			LayoutInflater inflater = LayoutInflater.from(activity);
			view = inflater.inflate(R.layout.article_row, null);
			// Each row is as wide as the screen and three quarters as tall, so a width of 1080
			// gives a height of 810.
			view.setLayoutParams(new AbsListView.LayoutParams(
					DrabeTro.screenWidth, DrabeTro.screenWidth * 3 / 4));
			holder.titleView = (TextView) view.findViewById(R.id.article_title);
			holder.labelView = (TextView) view.findViewById(R.id.article_label);
			holder.imageView = (ImageView) view
					.findViewById(R.id.article_image);
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The holder rides on the view's tag, so a recycled row gets its child views back
			// without another lookup.
			view.setTag(holder);
		} else {
			holder = (ArticleHolder) convertView.getTag();
		}
		
		ViewUtils.displayImage(
				ViewUtils.getImageLoader(),
				article.getImageUrl(), 
				holder.imageView,
				ViewUtils.buildImageOptions(R.drawable.article_placeholder, 0));
		
		holder.titleView.setText(article.getTitle());

		// Visibility is reset first because a recycled row may still carry GONE from an article
		// without a label.
		holder.labelView.setVisibility(View.VISIBLE);
		if (!article.hasLabel()) {
			holder.labelView.setVisibility(View.GONE);
		}
		

		return view;
	}
}
