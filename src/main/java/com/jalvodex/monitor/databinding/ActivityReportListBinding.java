/*
 * Holds typed references to the views of the report list layout. inflate inflates
 * activity_report_list and hands the root to bind. bind finds the five required views by id in
 * order and builds the binding, or throws NullPointerException naming the first id it could not
 * find.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalvodex.monitor.R;

/**
 * Binds activity_report_list: back and refresh buttons, the report list, its empty text and the
 * new-report button. All of these are required.
 */
public final class ActivityReportListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final FloatingActionButton fabNewReport;

  @NonNull
  public final TextView noData;

  @NonNull
  public final RecyclerView rvReport;

  @NonNull
  public final ImageButton update;

  /**
   * Reached only from bind, after all five lookups have returned views.
   */
  private ActivityReportListBinding(@NonNull LinearLayout rootView, @NonNull ImageButton back,
      @NonNull FloatingActionButton fabNewReport, @NonNull TextView noData,
      @NonNull RecyclerView rvReport, @NonNull ImageButton update) {
    this.rootView = rootView;
    this.back = back;
    this.fabNewReport = fabNewReport;
    this.noData = noData;
    this.rvReport = rvReport;
    this.update = update;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportListBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is not added to any view hierarchy; the caller attaches the root, for example as
    // an activity's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_report_list, parent, false);
    // The root is added before bind runs, so if bind then throws, the incomplete root already sits
    // in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportListBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so the exception names the first missing view.
    int id;
    // The lookup order decides which id is reported when several views are missing: back is
    // checked first, update last.
    missingId: {
      id = R.id.back;
      ImageButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.fabNewReport;
      FloatingActionButton fabNewReport = rootView.findViewById(id);
      if (fabNewReport == null) {
        break missingId;
      }

      id = R.id.noData;
      TextView noData = rootView.findViewById(id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.rvReport;
      RecyclerView rvReport = rootView.findViewById(id);
      if (rvReport == null) {
        break missingId;
      }

      id = R.id.update;
      ImageButton update = rootView.findViewById(id);
      if (update == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a LinearLayout.
      return new ActivityReportListBinding((LinearLayout) rootView, back, fabNewReport, noData,
          rvReport, update);
    }
    // Example: with noData and update both absent, back and fabNewReport are found, the break
    // happens at noData, and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
