/*
 * Binds the map_type_item layout, a RelativeLayout root with one TextView, tvItem. inflate creates
 * the tree and bind finds tvItem by id, throwing a NullPointerException with the id's resource
 * name if it is absent and a ClassCastException if the root is not a RelativeLayout.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;

public final class MapTypeItemBinding implements ViewBinding {

  private final RelativeLayout rootView;

  public final TextView tvItem;

  private MapTypeItemBinding(RelativeLayout rootView, TextView tvItem) {
    this.rootView = rootView;
    this.tvItem = tvItem;
  }


  public RelativeLayout getRoot() {
    return rootView;
  }

  public static MapTypeItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }


  /**
   * The parent only supplies layout parameters during inflation; attaching is a separate addView
   * step controlled by attachToParent.
   */
  public static MapTypeItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }


  public static MapTypeItemBinding bind(View rootView) {
    int id;
    missingId:
    {
      id = R.id.tvItem;
      TextView tvItem = rootView.findViewById(id);
      if (tvItem == null) {
        break missingId;
      }

      return new MapTypeItemBinding((RelativeLayout) rootView, tvItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
