/*
 * Binds the toast_success_layout layout, a RelativeLayout root with one TextView whose id is text,
 * through an inflate-then-bind path: inflate builds the tree, and bind finds text by id and wraps
 * it together with the root.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;

public final class ToastSuccessLayoutBinding implements ViewBinding {

  private final RelativeLayout rootView;

  public final TextView text;

  private ToastSuccessLayoutBinding(RelativeLayout rootView, TextView text) {
    this.rootView = rootView;
    this.text = text;
  }


  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ToastSuccessLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }


  public static ToastSuccessLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toast_success_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }


  public static ToastSuccessLayoutBinding bind(View rootView) {
    int id;
    missingId:
    {
      // The id is set before the lookup so that the error path below can report it; if text is
      // absent, bind ends in a NullPointerException naming this id.
      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The root cast runs only after text is found, so a wrong root type surfaces here as a
      // ClassCastException.
      return new ToastSuccessLayoutBinding((RelativeLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
