/*
 * Lists selectable items with check boxes: single choice when maxSelect is 1, and multi-choice up
 * to maxSelect otherwise. Its maps live in static fields shared with the click listeners, so each
 * new adapter replaces the maps of any earlier one. getView registers each row's check box and
 * listener, the listeners update checkedStates and the counters, and getSelectedItems reads
 * checkedStates back into items.
 */
package com.drabetro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drabetro.android.R;
import com.drabetro.model.SelectableItem;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckableListAdapter extends BaseAdapter {

	private static ArrayList items;
	/**
	 * Maps each position to the check box last bound for it; because rows are recycled, one box
	 * can appear under several positions.
	 */
	static HashMap checkBoxes;
	/**
	 * Maps each position to its checked flag. clearChecked fills keys 0 to n-1 with false, and
	 * getView and getSelectedItems rely on every key being present.
	 */
	private static HashMap checkedStates;
	int maxSelect;
	boolean selectionLocked;
	Context context;
	int selectedCount;
	private LayoutInflater inflater = null;

	public CheckableListAdapter(ArrayList itemsInput, Context context,
			int maxSelect, boolean selectionLocked) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		checkedStates = new HashMap();
		checkBoxes = new HashMap();
		this.maxSelect = maxSelect;
		this.selectionLocked = selectionLocked;
		items = itemsInput;

		if (maxSelect == 1) {
			singleChoice = true;
		}

		// Must come after items is assigned, since it reads items.size().
		clearChecked();

	}

	/**
	 * In single-choice mode row 0 matches this starting value, so noSelectionYet keeps it
	 * unchecked until the first click.
	 */
	int selectedPosition = 0;
	boolean noSelectionYet = true;
	/**
	 * Field initializers run before the constructor body, so the true set there for maxSelect 1
	 * stands.
	 */
	private boolean singleChoice = false;

	public static HashMap getCheckedStates() {
		return checkedStates;
	}

	/**
	 * Walks keys 0 to size minus 1 and collects the items flagged true; for example, states {0:
	 * false, 1: true, 2: false} give a list holding only items[1].
	 */
	public static ArrayList getSelectedItems() {
		ArrayList selectedItems = new ArrayList();

		HashMap checkedStates = getCheckedStates();
		int totalItems = checkedStates.size();
		for (int i = 0; i < totalItems; i++) {
			Boolean checked = (Boolean) checkedStates.get(i);
			if (checked) {
				selectedItems.add(items.get(i));
			}
		}

		return selectedItems;
	}

	/**
	 * For 4 items this writes keys 0 to 3, all false, and so unchecks everything in both modes.
	 */
	final void clearChecked() {
		int totalItems = items.size();
		for (int i = 0; i < totalItems; i++) {
			getCheckedStates().put(i, false);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		CheckableHolder holder;

		if (convertView == null) {
			holder = new CheckableHolder(this);
			convertView = inflater.inflate(R.layout.choice_row, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.choice_title); 
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.choice_check); 
			convertView.setTag(holder);
		} else {
			holder = (CheckableHolder) convertView.getTag();
		}

		final CheckBox checkBox = holder.checkBox;
		checkBoxes.put(position, checkBox);

		holder.titleView.setText(((SelectableItem) items.get(position))
				.getTitle());

		if (singleChoice) {

			if (position == selectedPosition) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
			if (noSelectionYet) {
				holder.checkBox.setChecked(false);
			}

			View.OnClickListener clicker = new CheckItemClickListener(this,
					position, checkBox);
			convertView.setOnClickListener(clicker);
		} else {

			// Multi-choice rows read their stored flag, so a recycled box shows this position's
			// state rather than the one it had before.
			checkBox.setChecked((Boolean) getCheckedStates().get(position));

			View.OnClickListener clicker = new CheckLimitClickListener(this,
					position);
			convertView.setOnClickListener(clicker);

		}

		return convertView;
	}

}
