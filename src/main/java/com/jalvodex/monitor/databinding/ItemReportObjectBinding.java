/*
 * Binds the item_report_object layout: an icExpand ImageView plus label and value TextViews inside
 * a ConstraintLayout root. inflate makes the tree, and bind locates the three views by id. bind
 * throws a NullPointerException naming the first one not found, and otherwise builds the binding
 * through the private constructor.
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

public final class ItemReportObjectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icExpand;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView value;

  private ItemReportObjectBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icExpand,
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
  public static ItemReportObjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportObjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. The view is added to it below only when
    // attachToParent is true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.item_report_object, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportObjectBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup. If label is null, id is R.id.label at the break and value is
    // never searched.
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

      id = R.id.value;
      TextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout.
      return new ItemReportObjectBinding((ConstraintLayout) rootView, icExpand, label, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
