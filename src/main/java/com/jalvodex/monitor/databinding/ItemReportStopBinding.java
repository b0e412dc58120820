/*
 * Binds the item_report_stop layout: inflate builds the view tree, and bind finds four TextViews
 * by id under a LinearLayout root, which also serves as container. The lookups run in a fixed
 * order, and the first one that returns null stops the binding with an exception naming that id,
 * so a returned binding always holds all four views.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;

public final class ItemReportStopBinding implements ViewBinding {

  private final LinearLayout rootView;

  public final TextView address;

  public final LinearLayout container;

  public final TextView txtDuration;

  public final TextView txtStart;

  public final TextView txtStopId;

  private ItemReportStopBinding(LinearLayout rootView, TextView address, LinearLayout container,
                                TextView txtDuration, TextView txtStart, TextView txtStopId) {
    this.rootView = rootView;
    this.address = address;
    this.container = container;
    this.txtDuration = txtDuration;
    this.txtStart = txtStart;
    this.txtStopId = txtStopId;
  }


  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemReportStopBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }


  /**
   * The parent only shapes the layout parameters during inflation, and the root is added with
   * addView afterwards, so attachToParent set to true with a null parent throws a
   * NullPointerException.
   */
  public static ItemReportStopBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_report_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }


  public static ItemReportStopBinding bind(View rootView) {
    int id;
    // Each step stores its id before the lookup, so on a break this variable holds exactly the id
    // that was not found.
    missingId:
    {
      id = R.id.address;
      TextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      LinearLayout container = (LinearLayout) rootView;

      id = R.id.txtDuration;
      TextView txtDuration = rootView.findViewById(id);
      if (txtDuration == null) {
        break missingId;
      }

      id = R.id.txtStart;
      TextView txtStart = rootView.findViewById(id);
      if (txtStart == null) {
        break missingId;
      }

      id = R.id.txtStopId;
      TextView txtStopId = rootView.findViewById(id);
      if (txtStopId == null) {
        break missingId;
      }

      return new ItemReportStopBinding((LinearLayout) rootView, address, container, txtDuration,
          txtStart, txtStopId);
    }
    // The id is turned back into its resource name for the message, so a missing txtStart, for
    // example, is reported by its package-qualified name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
