/*
 * Wraps the item_spinner_dropdown layout, whose single TextView root is also exposed as listItem.
 * Every path ends in bind, which rejects a null root with a NullPointerException and a root of
 * another type with a ClassCastException.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;

import java.util.Objects;

public final class ItemSpinnerDropdownBinding implements ViewBinding {

  private final TextView rootView;

  public final TextView listItem;

  private ItemSpinnerDropdownBinding(TextView rootView, TextView listItem) {
    this.rootView = rootView;
    this.listItem = listItem;
  }


  public TextView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and nothing
   * is attached.
   */
  public static ItemSpinnerDropdownBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }


  public static ItemSpinnerDropdownBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_spinner_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }


  public static ItemSpinnerDropdownBinding bind(View rootView) {
    Objects.requireNonNull(rootView, "rootView");
    TextView listItem = (TextView) rootView;
    return new ItemSpinnerDropdownBinding((TextView) rootView, listItem);
  }
}
