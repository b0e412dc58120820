/*
 * Shows an array of map-type names as rows and draws the entry at selectedItem in the accent
 * colour. The starting selection is read from preferences at construction, and setSelectedItem
 * changes it for later draws. Dropdown rows reuse getView, so both lists look alike.
 */
package com.jalvodex.monitor.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.utils.PreferenceUtils;

public class SelectMapTypeAdapter extends ArrayAdapter<String> {
	private String[] mapTypes;
	private int selectedItem = 0;

	public SelectMapTypeAdapter(Context context, String[] mapTypes) {
		super(context, android.R.layout.simple_list_item_1, mapTypes);
		this.mapTypes = mapTypes;

		selectedItem = PreferenceUtils.getMapTypeIndex(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated on each call, so the accent colour never needs to be reset for
		// rows that are not selected.
		View rowView = inflater.inflate(R.layout.map_type_item, null);
		TextView tvItem = rowView.findViewById(R.id.tvItem);

		tvItem.setText(mapTypes[position]);

		if (selectedItem == position) {
			tvItem.setTextColor(getContext().getResources().getColor(R.color.accent));
		}

		return rowView;
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public View getDropDownView(int position, View convertView,
								ViewGroup parent) {
		return getView(position, convertView, parent);
	}

	/**
	 * Doesn't notify the list; rows show the new selection only when getView next runs for them.
	 */
	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
	}

	public int getSelectedItem() {
		return selectedItem;
	}
}
