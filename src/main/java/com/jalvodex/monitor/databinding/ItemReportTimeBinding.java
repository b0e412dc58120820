/*
 * Binds the item_report_time layout to a holder whose RelativeLayout root is also exposed as
 * container, plus one TextView, txtStart, found by id. inflate creates the tree and hands it to
 * bind, which either returns a complete binding or throws.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;

public final class ItemReportTimeBinding implements ViewBinding {

  private final RelativeLayout rootView;

  public final RelativeLayout container;

  public final TextView txtStart;

  private ItemReportTimeBinding(RelativeLayout rootView, RelativeLayout container,
                                TextView txtStart) {
    this.rootView = rootView;
    this.container = container;
    this.txtStart = txtStart;
  }


  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ItemReportTimeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }


  public static ItemReportTimeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_report_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }


  public static ItemReportTimeBinding bind(View rootView) {
    int id;
    missingId:
    {
      // The root cast happens before any id is set, so a root of the wrong type fails with a
      // ClassCastException before txtStart is searched for. A null root passes the cast and fails
      // at the findViewById call below instead.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.txtStart;
      TextView txtStart = rootView.findViewById(id);
      if (txtStart == null) {
        break missingId;
      }

      return new ItemReportTimeBinding((RelativeLayout) rootView, container, txtStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
