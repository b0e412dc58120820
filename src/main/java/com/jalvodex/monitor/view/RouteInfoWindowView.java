package com.jalvodex.monitor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.jalvodex.monitor.databinding.RouteInfoWindowBinding;

/**
 * Info window of the navigation marker: the route title with an "open" and a "close" button.
 */
public class RouteInfoWindowView extends FrameLayout {

    public RouteInfoWindowView(Context context, String title, OnClickListener onOpen, OnClickListener onClose) {
        super(context);

        RouteInfoWindowBinding binding = RouteInfoWindowBinding.inflate(LayoutInflater.from(context), this, true);
        binding.text.setText(title);
        binding.openMap.setOnClickListener(onOpen);
        binding.close.setOnClickListener(onClose);
    }
}
