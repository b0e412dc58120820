/*
 * Gives typed access to the checkbox and label of one item_map_layer row. The two inflate
 * overloads build the view tree and delegate to bind. bind fetches both views by id and raises a
 * NullPointerException naming the first id not found; otherwise it wraps them with the root cast
 * to CheckableRelativeLayout.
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

public final class ItemMapLayerBinding implements ViewBinding {
  @NonNull
  private final CheckableRelativeLayout rootView;

  @NonNull
  public final MaterialCheckBox checked;

  @NonNull
  public final TextView name;

  private ItemMapLayerBinding(@NonNull CheckableRelativeLayout rootView,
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
  public static ItemMapLayerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and without container-specific layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMapLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_map_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMapLayerBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the lookup being tried, so a break leaves the failing id for the message
    // below.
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

      return new ItemMapLayerBinding((CheckableRelativeLayout) rootView, checked, name);
    }
    // getResourceName yields the readable resource name for that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
