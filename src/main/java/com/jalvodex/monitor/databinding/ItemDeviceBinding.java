/*
 * Keeps typed references to the child views of the item_device layout. Either inflate overload
 * builds the tree and passes its root to bind. bind looks up nine views by id, stops at the first
 * one not found, and only then calls the private constructor. The root must be a
 * CheckableRelativeLayout, because bind casts it to that type.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.view.CheckableRelativeLayout;

public final class ItemDeviceBinding implements ViewBinding {
  @NonNull
  private final CheckableRelativeLayout rootView;

  @NonNull
  public final LinearLayout icon;

  @NonNull
  public final ImageView ivAction;

  @NonNull
  public final LinearLayout speedContainer;

  @NonNull
  public final LinearLayout timeContainer;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView txtDeviceName;

  @NonNull
  public final TextView txtDuration;

  @NonNull
  public final TextView txtLastAddress;

  @NonNull
  public final TextView txtStart;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ItemDeviceBinding(@NonNull CheckableRelativeLayout rootView, @NonNull LinearLayout icon,
      @NonNull ImageView ivAction, @NonNull LinearLayout speedContainer,
      @NonNull LinearLayout timeContainer, @NonNull TextView tvSpeed,
      @NonNull TextView txtDeviceName, @NonNull TextView txtDuration,
      @NonNull TextView txtLastAddress, @NonNull TextView txtStart) {
    this.rootView = rootView;
    this.icon = icon;
    this.ivAction = ivAction;
    this.speedContainer = speedContainer;
    this.timeContainer = timeContainer;
    this.tvSpeed = tvSpeed;
    this.txtDeviceName = txtDeviceName;
    this.txtDuration = txtDuration;
    this.txtLastAddress = txtLastAddress;
    this.txtStart = txtStart;
  }

  @Override
  @NonNull
  public CheckableRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the parent supply layout params
    // without adding the view. The view is added below only on request, and then parent must not
    // be null or addView throws.
    View root = inflater.inflate(R.layout.item_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block and leaves id at the view that failed. For example,
    // if ivAction is absent, id stays R.id.ivAction and the seven later ids are never searched.
    missingId: {
      id = R.id.icon;
      LinearLayout icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ivAction;
      ImageView ivAction = rootView.findViewById(id);
      if (ivAction == null) {
        break missingId;
      }

      id = R.id.speedContainer;
      LinearLayout speedContainer = rootView.findViewById(id);
      if (speedContainer == null) {
        break missingId;
      }

      id = R.id.timeContainer;
      LinearLayout timeContainer = rootView.findViewById(id);
      if (timeContainer == null) {
        break missingId;
      }

      id = R.id.tvSpeed;
      TextView tvSpeed = rootView.findViewById(id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.txtDeviceName;
      TextView txtDeviceName = rootView.findViewById(id);
      if (txtDeviceName == null) {
        break missingId;
      }

      id = R.id.txtDuration;
      TextView txtDuration = rootView.findViewById(id);
      if (txtDuration == null) {
        break missingId;
      }

      id = R.id.txtLastAddress;
      TextView txtLastAddress = rootView.findViewById(id);
      if (txtLastAddress == null) {
        break missingId;
      }

      id = R.id.txtStart;
      TextView txtStart = rootView.findViewById(id);
      if (txtStart == null) {
        break missingId;
      }

      // Runs only when all nine views were found; the cast throws ClassCastException if the root
      // is some other type.
      return new ItemDeviceBinding((CheckableRelativeLayout) rootView, icon, ivAction,
          speedContainer, timeContainer, tvSpeed, txtDeviceName, txtDuration, txtLastAddress,
          txtStart);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message says which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
