/*
 * Gives typed access to the views of item_report_date_interval: label, dateFrom and dateTo
 * TextViews and a dateMore ImageView, under a ConstraintLayout root. Either inflate overload
 * creates the tree and delegates to bind. bind resolves the four views by id in a fixed order and
 * throws on the first one absent, so a returned binding has every field set.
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

public final class ItemReportDateIntervalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateFrom;

  @NonNull
  public final ImageView dateMore;

  @NonNull
  public final TextView dateTo;

  @NonNull
  public final TextView label;

  private ItemReportDateIntervalBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateFrom, @NonNull ImageView dateMore, @NonNull TextView dateTo,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.dateFrom = dateFrom;
    this.dateMore = dateMore;
    this.dateTo = dateTo;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportDateIntervalBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent-derived layout params; the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportDateIntervalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not parent, comes back for bind.
    // attachToParent true then adds it, and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_report_date_interval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportDateIntervalBinding bind(@NonNull View rootView) {
    int id;
    // The order is dateFrom, dateMore, dateTo, label. For example, a missing dateTo breaks with id
    // equal to R.id.dateTo and leaves label unchecked.
    missingId: {
      id = R.id.dateFrom;
      TextView dateFrom = rootView.findViewById(id);
      if (dateFrom == null) {
        break missingId;
      }

      id = R.id.dateMore;
      ImageView dateMore = rootView.findViewById(id);
      if (dateMore == null) {
        break missingId;
      }

      id = R.id.dateTo;
      TextView dateTo = rootView.findViewById(id);
      if (dateTo == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      return new ItemReportDateIntervalBinding((ConstraintLayout) rootView, dateFrom, dateMore,
          dateTo, label);
    }
    // Converts the int id to its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
