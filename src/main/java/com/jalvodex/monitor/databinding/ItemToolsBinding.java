/*
 * Binds the item_tools layout, a RelativeLayout root with an ImageView ivIcon and a TextView
 * txtTitle below it. bind finds them in that order and returns a binding only when both exist;
 * otherwise it throws, naming the first missing id.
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

public final class ItemToolsBinding implements ViewBinding {

  private final RelativeLayout rootView;

  public final ImageView ivIcon;

  public final TextView txtTitle;

  private ItemToolsBinding(RelativeLayout rootView, ImageView ivIcon, TextView txtTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.txtTitle = txtTitle;
  }


  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ItemToolsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }


  /**
   * A true attachToParent with a null parent makes addView throw.
   */
  public static ItemToolsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }


  public static ItemToolsBinding bind(View rootView) {
    // Set just before each lookup, so after a break it names the view that was missing rather than
    // the last one found.
    int id;
    missingId:
    {
      id = R.id.ivIcon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ItemToolsBinding((RelativeLayout) rootView, ivIcon, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
