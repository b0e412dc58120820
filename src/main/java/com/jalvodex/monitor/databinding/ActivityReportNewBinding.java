/*
 * Holds typed references to the views of the new-report layout. inflate inflates
 * activity_report_new and passes the root to bind. bind finds six required views by id in a fixed
 * order and builds the binding, or throws NullPointerException naming the first missing id.
 * getRoot returns the root LinearLayout that bind received.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;

/**
 * Binds activity_report_new: the toolbar, the report type row, the settings list and the pdf and
 * excel order buttons. All of these are required.
 */
public final class ActivityReportNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button excel;

  @NonNull
  public final Button pdf;

  @NonNull
  public final RecyclerView reportSettings;

  @NonNull
  public final TextView reportType;

  @NonNull
  public final LinearLayout reportTypeContainer;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; bind calls it only once excel, pdf, reportSettings, reportType, reportTypeContainer
   * and toolbar have all been found.
   */
  private ActivityReportNewBinding(@NonNull LinearLayout rootView, @NonNull Button excel,
      @NonNull Button pdf, @NonNull RecyclerView reportSettings, @NonNull TextView reportType,
      @NonNull LinearLayout reportTypeContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.excel = excel;
    this.pdf = pdf;
    this.reportSettings = reportSettings;
    this.reportType = reportType;
    this.reportTypeContainer = reportTypeContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root without layout params from its XML attributes and
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_report_new, parent, false);
    // Adding the root after inflation keeps it as the view bind searches; letting inflate attach
    // would have returned the parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportNewBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so the exception names the first missing view.
    int id;
    // A failed lookup breaks out of this block to the throw below, with id still holding that
    // view's id.
    missingId: {
      id = R.id.excel;
      Button excel = rootView.findViewById(id);
      if (excel == null) {
        break missingId;
      }

      id = R.id.pdf;
      Button pdf = rootView.findViewById(id);
      if (pdf == null) {
        break missingId;
      }

      id = R.id.reportSettings;
      RecyclerView reportSettings = rootView.findViewById(id);
      if (reportSettings == null) {
        break missingId;
      }

      id = R.id.reportType;
      TextView reportType = rootView.findViewById(id);
      if (reportType == null) {
        break missingId;
      }

      id = R.id.reportTypeContainer;
      LinearLayout reportTypeContainer = rootView.findViewById(id);
      if (reportTypeContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The type is the androidx.appcompat Toolbar, so a view of another class with this id fails
      // here with ClassCastException.
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a LinearLayout.
      return new ActivityReportNewBinding((LinearLayout) rootView, excel, pdf, reportSettings,
          reportType, reportTypeContainer, toolbar);
    }
    // Example: if reportType is missing, excel, pdf and reportSettings are found, id is
    // R.id.reportType when the break happens, and the message names that resource in full.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
