/*
 * Binds the item_report_type layout, a FrameLayout root holding one TextView with id name. bind
 * looks up that view first and casts the root only once it is found, so a missing name is reported
 * before any problem with the root type.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;

public final class ItemReportTypeBinding implements ViewBinding {

  private final FrameLayout rootView;

  public final TextView name;

  private ItemReportTypeBinding(FrameLayout rootView, TextView name) {
    this.rootView = rootView;
    this.name = name;
  }


  public FrameLayout getRoot() {
    return rootView;
  }

  public static ItemReportTypeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }


  public static ItemReportTypeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_report_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }


  public static ItemReportTypeBinding bind(View rootView) {
    int id;
    missingId:
    {
      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      return new ItemReportTypeBinding((FrameLayout) rootView, name);
    }
    // Reached only when name was not found; the id is turned back into its resource name so the
    // exception text says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
