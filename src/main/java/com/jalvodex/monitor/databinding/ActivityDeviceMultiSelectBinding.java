/*
 * Holds typed references to the views of the device multi-select layout. Either inflate overload
 * inflates activity_device_multi_select and passes the root to bind. bind looks up the eight
 * required views by id in a fixed order and builds the binding only when all are found; otherwise
 * it throws NullPointerException naming the first missing id.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalvodex.monitor.R;

/**
 * Binds activity_device_multi_select: the search field with its clear button, the back and more
 * buttons, the group button, the selected count, the device list and the confirm button. All of
 * these are required.
 */
public final class ActivityDeviceMultiSelectBinding implements ViewBinding {
  /**
   * The root passed to bind and exposed only through getRoot; the cast in bind means it is always
   * a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final ImageButton closeSearch;

  @NonNull
  public final TextView count;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FloatingActionButton fabOk;

  @NonNull
  public final Button group;

  @NonNull
  public final ImageButton more;

  @NonNull
  public final RecyclerView rvDevice;

  /**
   * Private, so bind is the only way to create a binding, and every argument has already been
   * checked for null there.
   */
  private ActivityDeviceMultiSelectBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton back, @NonNull ImageButton closeSearch, @NonNull TextView count,
      @NonNull EditText etSearch, @NonNull FloatingActionButton fabOk, @NonNull Button group,
      @NonNull ImageButton more, @NonNull RecyclerView rvDevice) {
    this.rootView = rootView;
    this.back = back;
    this.closeSearch = closeSearch;
    this.count = count;
    this.etSearch = etSearch;
    this.fabOk = fabOk;
    this.group = group;
    this.more = more;
    this.rvDevice = rvDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes from the XML give it no layout params, and the
   * view is not attached anywhere.
   */
  @NonNull
  public static ActivityDeviceMultiSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceMultiSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_device_multi_select, parent, false);
    // Attaching here rather than through inflate's own attach flag keeps the inflated root as the
    // returned view, so bind searches the layout and not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceMultiSelectBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so the exception names the first missing view.
    int id;
    // Each failed lookup breaks out to the throw below with id still set; the block can only end
    // by return or break.
    missingId: {
      id = R.id.back;
      // A view with this id but of another class fails here with ClassCastException, not with the
      // missing-view exception.
      ImageButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.closeSearch;
      ImageButton closeSearch = rootView.findViewById(id);
      if (closeSearch == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = rootView.findViewById(id);
      if (count == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fabOk;
      FloatingActionButton fabOk = rootView.findViewById(id);
      if (fabOk == null) {
        break missingId;
      }

      id = R.id.group;
      Button group = rootView.findViewById(id);
      if (group == null) {
        break missingId;
      }

      id = R.id.more;
      ImageButton more = rootView.findViewById(id);
      if (more == null) {
        break missingId;
      }

      id = R.id.rvDevice;
      RecyclerView rvDevice = rootView.findViewById(id);
      if (rvDevice == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a LinearLayout.
      return new ActivityDeviceMultiSelectBinding((LinearLayout) rootView, back, closeSearch, count,
          etSearch, fabOk, group, more, rvDevice);
    }
    // Example: if only etSearch is absent, back, closeSearch and count are found, the break
    // happens with id set to R.id.etSearch, and getResourceName turns that id into its full
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
