/*
 * Gives typed access to the three child views of item_report_select, an icExpand ImageView plus
 * label and value TextViews, beneath a ConstraintLayout root. inflate builds the view tree and
 * hands its root to bind. bind finds each view by id in order and throws on the first id absent,
 * so a returned binding has no null field.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;

public final class ItemReportSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icExpand;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView value;

  private ItemReportSelectBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icExpand,
      @NonNull TextView label, @NonNull TextView value) {
    this.rootView = rootView;
    this.icExpand = icExpand;
    this.label = label;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to size layout params; the caller adds the root where
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root for bind. Attaching happens
    // below only on request, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_report_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icExpand;
      ImageView icExpand = rootView.findViewById(id);
      if (icExpand == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // Reached only after icExpand and label were found; a null value here leaves id at
      // R.id.value for the message.
      id = R.id.value;
      TextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      return new ItemReportSelectBinding((ConstraintLayout) rootView, icExpand, label, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
