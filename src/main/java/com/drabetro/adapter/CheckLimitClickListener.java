/*
 * Handles a click on a multi-choice row by toggling its check box and keeping the adapter's
 * selectedCount at or below maxSelect. A locked adapter only shows a message. At the limit,
 * checked rows can still be unchecked, but unchecked rows show a limit message instead.
 */
package com.drabetro.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.drabetro.android.R;
import com.drabetro.util.ViewUtils;

class CheckLimitClickListener implements View.OnClickListener {
	final CheckableListAdapter adapter;

	private final int position;

	CheckLimitClickListener(CheckableListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		if (adapter.selectionLocked) {
			ViewUtils.showMessage(adapter.context,
					adapter.context.getString(R.string.message_title),
					adapter.context.getString(R.string.selection_locked));
		} else {

			// Below the limit either direction is allowed; with maxSelect 3 and two boxes checked,
			// checking a third makes selectedCount 3.
			if (adapter.selectedCount < adapter.maxSelect) {
				((CheckBox) CheckableListAdapter.checkBoxes.get(position)).toggle();
				CheckableListAdapter.getCheckedStates().put(position,
						((CheckBox) CheckableListAdapter.checkBoxes.get(position))
								.isChecked());
				if (((CheckBox) CheckableListAdapter.checkBoxes.get(position))
						.isChecked()) {
					adapter.selectedCount++;
				} else {
					adapter.selectedCount--;
				}

			} else {
				// At the limit only unchecking goes through, so with maxSelect 3 and selectedCount
				// 3 a checked row drops the count to 2.
				if (((CheckBox) CheckableListAdapter.checkBoxes.get(position))
						.isChecked()) {

					((CheckBox) CheckableListAdapter.checkBoxes.get(position))
							.toggle();

					CheckableListAdapter.getCheckedStates().put(position,
							((CheckBox) CheckableListAdapter.checkBoxes
									.get(position)).isChecked());

					adapter.selectedCount--;
				} else {

					ViewUtils.showMessage(
							adapter.context,
							adapter.context.getString(R.string.message_title),
							adapter.context.getString(R.string.selection_limit));
				}
			}

		}

		CheckableListAdapter.getSelectedItems();

	}
}
