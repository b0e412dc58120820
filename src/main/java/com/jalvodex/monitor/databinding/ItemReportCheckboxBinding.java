/*
 * Binds the item_report_checkbox layout, pairing a TextView label with a MaterialCheckBox value
 * under a ConstraintLayout root. inflate builds the tree, and bind looks up label then value by
 * id. bind throws a NullPointerException that names the first missing one, and otherwise calls the
 * private constructor.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ItemReportCheckboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final MaterialCheckBox value;

  private ItemReportCheckboxBinding(@NonNull ConstraintLayout rootView, @NonNull TextView label,
      @NonNull MaterialCheckBox value) {
    this.rootView = rootView;
    this.label = label;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent only sets layout params. The view is added to parent below only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_report_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportCheckboxBinding bind(@NonNull View rootView) {
    int id;
    // If label is missing, id is R.id.label at the break and value is never looked up.
    missingId: {
      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.value;
      MaterialCheckBox value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new ItemReportCheckboxBinding((ConstraintLayout) rootView, label, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
