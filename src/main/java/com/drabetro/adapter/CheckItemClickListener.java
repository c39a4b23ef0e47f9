/*
 * Handles a click on a single-choice row. It records the position as the selection and, when the
 * row was not yet checked, checks it, clears every stored state and redraws, so getView unchecks
 * the others. A click on a row that is already checked leaves it checked.
 */
package com.drabetro.adapter;

import android.view.View;
import android.widget.CheckBox;

class CheckItemClickListener implements View.OnClickListener {
	final CheckableListAdapter adapter;

	private final int position;

	private final CheckBox checkBox;

	CheckItemClickListener(CheckableListAdapter adapter, int position,
			CheckBox checkBox) {
		this.adapter = adapter;
		this.position = position;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {

		adapter.noSelectionYet = false;

		adapter.selectedPosition = position;

		// Stores the state of the box last bound for this position, read before any toggle below.
		CheckableListAdapter.getCheckedStates().put(position,
				((CheckBox) CheckableListAdapter.checkBoxes.get(position))
						.isChecked());

		if (!checkBox.isChecked()) {

			checkBox.toggle();

			adapter.clearChecked();

			CheckableListAdapter.getCheckedStates().put(position, true);

			adapter.notifyDataSetChanged();
		}
		CheckableListAdapter.getSelectedItems();
	}
}
