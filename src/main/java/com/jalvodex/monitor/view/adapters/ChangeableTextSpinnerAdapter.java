package com.jalvodex.monitor.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalvodex.monitor.R;

import java.util.ArrayList;

/**
 * Spinner adapter whose closed view can show another text for one position, for example the
 * chosen dates in place of "custom period". The dropdown keeps the original names.
 */
public class ChangeableTextSpinnerAdapter extends ArrayAdapter<String> {

    private int customPosition = -1;
    private String customName;

    public ChangeableTextSpinnerAdapter(Context context, ArrayList<String> items) {
        super(context, R.layout.item_spinner, items);
        setDropDownViewResource(R.layout.item_spinner_dropdown);
    }

    public void setCustomPeriodName(int position, String text) {
        customPosition = position;
        customName = text;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        if (position == customPosition) {
            view.setText(customName);
        }
        return view;
    }
}
