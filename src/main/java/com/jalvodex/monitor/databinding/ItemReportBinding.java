/*
 * Holds the views of an item_report entry: name and period TextViews, excel and pdf ImageButtons,
 * a LinearLayout named buttons and a ProgressBar, all under a ConstraintLayout root. inflate
 * builds the tree, and bind resolves the six views by id. bind throws a NullPointerException that
 * names the first id it cannot find, so only a complete set reaches the private constructor.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;

public final class ItemReportBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to it; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final ImageButton excel;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageButton pdf;

  @NonNull
  public final TextView period;

  @NonNull
  public final ProgressBar progress;

  private ItemReportBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout buttons,
      @NonNull ImageButton excel, @NonNull TextView name, @NonNull ImageButton pdf,
      @NonNull TextView period, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.excel = excel;
    this.name = name;
    this.pdf = pdf;
    this.period = period;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root, so bind
    // receives it. The manual addView follows only when attachToParent is set, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.item_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go buttons, excel, name, pdf, period, progress, and a null stops the chain at once.
    // For example, a missing pdf leaves id at R.id.pdf and leaves period and progress unchecked.
    missingId: {
      id = R.id.buttons;
      LinearLayout buttons = rootView.findViewById(id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.excel;
      ImageButton excel = rootView.findViewById(id);
      if (excel == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pdf;
      ImageButton pdf = rootView.findViewById(id);
      if (pdf == null) {
        break missingId;
      }

      id = R.id.period;
      TextView period = rootView.findViewById(id);
      if (period == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      return new ItemReportBinding((ConstraintLayout) rootView, buttons, excel, name, pdf, period,
          progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
