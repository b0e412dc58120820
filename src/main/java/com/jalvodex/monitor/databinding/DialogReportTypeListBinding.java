/*
 * Wraps an inflated dialog_report_type_list view, holding its RecyclerView and the EditText used
 * for search. inflate delegates to bind, which finds reports and then search below the root. It
 * builds the binding only when both exist; if either is missing it throws a NullPointerException
 * naming the first one absent.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;

/**
 * Binds dialog_report_type_list: the filter field and the report type list. Both are required.
 */
public final class DialogReportTypeListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView reports;

  @NonNull
  public final EditText search;

  /**
   * Private, so that a binding comes only from bind, with both children already found.
   */
  private DialogReportTypeListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView reports,
      @NonNull EditText search) {
    this.rootView = rootView;
    this.reports = reports;
    this.search = search;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReportTypeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_report_type_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReportTypeListBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup, which the exception message uses after a break.
    int id;
    missingId: {
      // reports is looked up before search, so if both are missing the message names reports.
      id = R.id.reports;
      RecyclerView reports = rootView.findViewById(id);
      if (reports == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new DialogReportTypeListBinding((LinearLayout) rootView, reports, search);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
