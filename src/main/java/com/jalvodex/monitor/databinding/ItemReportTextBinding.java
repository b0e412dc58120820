/*
 * Binds the item_report_text layout, whose root must be a ConstraintLayout, and requires two
 * children under it: the ImageView icExpand and the TextView value. bind looks them up in that
 * order and throws on the first one absent, and the root cast comes only after both lookups
 * succeed.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;

public final class ItemReportTextBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final ImageView icExpand;

  public final TextView value;

  private ItemReportTextBinding(ConstraintLayout rootView, ImageView icExpand, TextView value) {
    this.rootView = rootView;
    this.icExpand = icExpand;
    this.value = value;
  }


  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemReportTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }


  /**
   * With attachToParent false the view is returned unattached for the caller to add later; with
   * true the parent must be non-null.
   */
  public static ItemReportTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_report_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }


  public static ItemReportTextBinding bind(View rootView) {
    int id;
    missingId:
    {
      id = R.id.icExpand;
      ImageView icExpand = rootView.findViewById(id);
      if (icExpand == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      // If both children exist but the root is not a ConstraintLayout, this cast throws a
      // ClassCastException instead of the missing-view message.
      return new ItemReportTextBinding((ConstraintLayout) rootView, icExpand, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
