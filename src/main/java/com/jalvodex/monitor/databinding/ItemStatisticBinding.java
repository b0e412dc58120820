/*
 * Binds the item_statistic layout: a LinearLayout root, exposed both by getRoot() and as
 * speedName, and two TextViews found by the ids name and value. bind checks name, casts the root,
 * then checks value, throwing on the first missing view, so a returned binding holds all three
 * references.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;

public final class ItemStatisticBinding implements ViewBinding {

  private final LinearLayout rootView;

  public final TextView name;

  public final LinearLayout speedName;

  public final TextView value;

  private ItemStatisticBinding(LinearLayout rootView, TextView name, LinearLayout speedName,
                               TextView value) {
    this.rootView = rootView;
    this.name = name;
    this.speedName = speedName;
    this.value = value;
  }


  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemStatisticBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }


  public static ItemStatisticBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_statistic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }


  public static ItemStatisticBinding bind(View rootView) {
    int id;
    missingId:
    {
      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // No lookup happens here because the root itself is used, so this cast sits between the two
      // searches and a wrong root type is reported only when name exists.
      LinearLayout speedName = (LinearLayout) rootView;

      id = R.id.value;
      TextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      return new ItemStatisticBinding((LinearLayout) rootView, name, speedName, value);
    }
    // For example, a layout lacking value reaches this line with id still set to R.id.value, and
    // that resource's name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
