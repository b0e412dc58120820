/*
 * Holds the views of one item_report_drive row: a LinearLayout named container and TextViews for
 * start, duration, mileage and max speed, all under a LinearLayout root. inflate builds the tree,
 * and bind finds the five views by id, stopping with a NullPointerException at the first id not
 * found. The private constructor runs only with all five in hand.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;

public final class ItemReportDriveBinding implements ViewBinding {
  /**
   * The root is typed LinearLayout because bind casts it to that type; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView txtDuration;

  @NonNull
  public final TextView txtMaxSpeed;

  @NonNull
  public final TextView txtMileage;

  @NonNull
  public final TextView txtStart;

  private ItemReportDriveBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView txtDuration, @NonNull TextView txtMaxSpeed, @NonNull TextView txtMileage,
      @NonNull TextView txtStart) {
    this.rootView = rootView;
    this.container = container;
    this.txtDuration = txtDuration;
    this.txtMaxSpeed = txtMaxSpeed;
    this.txtMileage = txtMileage;
    this.txtStart = txtStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportDriveBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no layout params from a container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root rather than parent, which bind
    // needs. The addView below runs only when attachToParent is true, and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_report_drive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportDriveBinding bind(@NonNull View rootView) {
    int id;
    // Each missing view breaks out at once. For example, a null txtMaxSpeed leaves id at
    // R.id.txtMaxSpeed and skips txtMileage and txtStart.
    missingId: {
      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.txtDuration;
      TextView txtDuration = rootView.findViewById(id);
      if (txtDuration == null) {
        break missingId;
      }

      id = R.id.txtMaxSpeed;
      TextView txtMaxSpeed = rootView.findViewById(id);
      if (txtMaxSpeed == null) {
        break missingId;
      }

      id = R.id.txtMileage;
      TextView txtMileage = rootView.findViewById(id);
      if (txtMileage == null) {
        break missingId;
      }

      id = R.id.txtStart;
      TextView txtStart = rootView.findViewById(id);
      if (txtStart == null) {
        break missingId;
      }

      return new ItemReportDriveBinding((LinearLayout) rootView, container, txtDuration, txtMaxSpeed,
          txtMileage, txtStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
