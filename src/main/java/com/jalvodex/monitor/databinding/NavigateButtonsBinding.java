/*
 * Binds the navigate_buttons layout: a LinearLayout root with three ImageButtons,
 * btnDefineLocation, btnZoomIn and btnZoomOut. bind searches for them in that order, recording
 * each id first, and stops at the first one not found, so a layout missing both zoom buttons is
 * reported as missing btnZoomIn only. Only when all three exist is the root cast and a binding
 * returned.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;

public final class NavigateButtonsBinding implements ViewBinding {

  private final LinearLayout rootView;

  public final ImageButton btnDefineLocation;

  public final ImageButton btnZoomIn;

  public final ImageButton btnZoomOut;

  private NavigateButtonsBinding(LinearLayout rootView, ImageButton btnDefineLocation,
                                 ImageButton btnZoomIn, ImageButton btnZoomOut) {
    this.rootView = rootView;
    this.btnDefineLocation = btnDefineLocation;
    this.btnZoomIn = btnZoomIn;
    this.btnZoomOut = btnZoomOut;
  }


  public LinearLayout getRoot() {
    return rootView;
  }

  public static NavigateButtonsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }


  /**
   * When attachToParent is true the view is added to parent after inflation, so parent must not be
   * null in that case.
   */
  public static NavigateButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.navigate_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }


  public static NavigateButtonsBinding bind(View rootView) {
    int id;
    missingId:
    {
      id = R.id.btnDefineLocation;
      ImageButton btnDefineLocation = rootView.findViewById(id);
      if (btnDefineLocation == null) {
        break missingId;
      }

      id = R.id.btnZoomIn;
      ImageButton btnZoomIn = rootView.findViewById(id);
      if (btnZoomIn == null) {
        break missingId;
      }

      id = R.id.btnZoomOut;
      ImageButton btnZoomOut = rootView.findViewById(id);
      if (btnZoomOut == null) {
        break missingId;
      }

      return new NavigateButtonsBinding((LinearLayout) rootView, btnDefineLocation, btnZoomIn,
          btnZoomOut);
    }
    // The recorded id is converted to its resource name so the exception message names the view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
