/*
 * Binds the item_device_multi_select layout. inflate builds the tree, and bind finds a
 * MaterialCheckBox and a TextView by id in it, throwing if either is absent, before building the
 * holder around a CheckableRelativeLayout root.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.view.CheckableRelativeLayout;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ItemDeviceMultiSelectBinding implements ViewBinding {
  @NonNull
  private final CheckableRelativeLayout rootView;

  @NonNull
  public final MaterialCheckBox checked;

  @NonNull
  public final TextView name;

  private ItemDeviceMultiSelectBinding(@NonNull CheckableRelativeLayout rootView,
      @NonNull MaterialCheckBox checked, @NonNull TextView name) {
    this.rootView = rootView;
    this.checked = checked;
    this.name = name;
  }

  @Override
  @NonNull
  public CheckableRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceMultiSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceMultiSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the layout params here. The view joins it only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_device_multi_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceMultiSelectBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order and break out on the first null, so with checked missing, id is
    // R.id.checked and name is never searched.
    missingId: {
      id = R.id.checked;
      MaterialCheckBox checked = rootView.findViewById(id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CheckableRelativeLayout, else it throws
      // ClassCastException.
      return new ItemDeviceMultiSelectBinding((CheckableRelativeLayout) rootView, checked, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
