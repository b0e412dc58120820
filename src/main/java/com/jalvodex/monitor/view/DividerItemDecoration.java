package com.jalvodex.monitor.view;

import android.content.Context;

/**
 * Thin divider between the rows of a vertical RecyclerView, drawn with the theme's list divider.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
