/*
 * Binds no child views, so the binding holds only the root as a plain View. inflate creates that
 * root, and bind stores it without any id lookup or cast.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;

public final class ItemReportBottomSpaceBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemReportBottomSpaceBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportBottomSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportBottomSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_report_bottom_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportBottomSpaceBinding bind(@NonNull View rootView) {
    // This is the only check bind makes: with no child lookups, a null root is the one failure it
    // reports, by the name of the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemReportBottomSpaceBinding(rootView);
  }
}
