/*
 * Binds the route_info_window layout, a RelativeLayout root holding two ImageViews, close and
 * openMap, and a TextView, text. bind looks them up in that order and throws, naming the first one
 * not found; only after all three are present does it cast the root and build the binding.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;

public final class RouteInfoWindowBinding implements ViewBinding {

  private final RelativeLayout rootView;

  public final ImageView close;

  public final ImageView openMap;

  public final TextView text;

  private RouteInfoWindowBinding(RelativeLayout rootView, ImageView close, ImageView openMap,
                                 TextView text) {
    this.rootView = rootView;
    this.close = close;
    this.openMap = openMap;
    this.text = text;
  }


  public RelativeLayout getRoot() {
    return rootView;
  }

  public static RouteInfoWindowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }


  /**
   * The parent shapes layout parameters during inflation, and attachment comes afterwards only
   * when attachToParent is true, so a null parent is allowed only when it is false.
   */
  public static RouteInfoWindowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.route_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }


  public static RouteInfoWindowBinding bind(View rootView) {
    int id;
    missingId:
    {
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.openMap;
      ImageView openMap = rootView.findViewById(id);
      if (openMap == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with a ClassCastException even though all
      // three children were found.
      return new RouteInfoWindowBinding((RelativeLayout) rootView, close, openMap, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
