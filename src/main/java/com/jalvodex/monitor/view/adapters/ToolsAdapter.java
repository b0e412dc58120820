/*
 * Backs a list of tools in which each row pairs a title with an icon, taken from the same index of
 * two parallel arrays. getCount follows the title array, so the image array must be at least as
 * long as the title array for getView to index it.
 */
package com.jalvodex.monitor.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvodex.monitor.R;

public class ToolsAdapter extends BaseAdapter {
    private String[] mTitleArray;
    private int[] mImageArray;
    private Context mContext;

    public ToolsAdapter(String[] titleArray, int[] imageArray, Context context) {
        mTitleArray = titleArray;
        mImageArray = imageArray;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null title array gives an empty list instead of failing.
        if (mTitleArray != null) {
            return mTitleArray.length;
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given and inflates item_tools only when there is
        // none.
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.item_tools, null);
        }

        // Title and icon are set on every call so that a reused row shows the current position.
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setText(mTitleArray[position]);

        ImageView toolIcon = view.findViewById(R.id.ivIcon);
        // The array holds drawable resource ids, which setImageResource loads.
        toolIcon.setImageResource(mImageArray[position]);

        return view;
    }
}
