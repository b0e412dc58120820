/*
 * Turns the item_report_stat layout, whose root must be a LinearLayout, into a holder whose
 * getRoot() and public container field are the same view. Both inflate overloads end in bind,
 * which looks up no child ids and only null-checks and casts the root.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;

import java.util.Objects;

public final class ItemReportStatBinding implements ViewBinding {

  private final LinearLayout rootView;

  public final LinearLayout container;

  private ItemReportStatBinding(LinearLayout rootView, LinearLayout container) {
    this.rootView = rootView;
    this.container = container;
  }


  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemReportStatBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }


  public static ItemReportStatBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_report_stat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }


  public static ItemReportStatBinding bind(View rootView) {
    Objects.requireNonNull(rootView, "rootView");
    // A root of any other view type fails here with a ClassCastException, after the null check
    // above has already rejected a null root.
    LinearLayout container = (LinearLayout) rootView;
    return new ItemReportStatBinding((LinearLayout) rootView, container);
  }
}
