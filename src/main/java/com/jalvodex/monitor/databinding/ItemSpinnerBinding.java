/*
 * Wraps the item_spinner layout, whose root is itself a TextView, so getRoot() and listItem return
 * the same view and bind needs no id lookups.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;

import java.util.Objects;

public final class ItemSpinnerBinding implements ViewBinding {

  private final TextView rootView;

  public final TextView listItem;

  private ItemSpinnerBinding(TextView rootView, TextView listItem) {
    this.rootView = rootView;
    this.listItem = listItem;
  }


  public TextView getRoot() {
    return rootView;
  }

  public static ItemSpinnerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }


  /**
   * Passing a parent lets the inflater build layout parameters for it, while attachment is left to
   * the addView call below, which runs only when attachToParent is true.
   */
  public static ItemSpinnerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }


  public static ItemSpinnerBinding bind(View rootView) {
    Objects.requireNonNull(rootView, "rootView");
    TextView listItem = (TextView) rootView;
    return new ItemSpinnerBinding((TextView) rootView, listItem);
  }
}
