/*
 * Binds the item_autocomplete layout, a RelativeLayout row holding an icon and two text views.
 * inflate builds the row and hands it to bind. bind looks up the three children by ID in order and
 * throws with the resource name of the first missing one.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;

public final class ItemAutocompleteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView: bind takes it from the root rather than looking it up by ID.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView icLocation;

  @NonNull
  public final TextView txtMain;

  @NonNull
  public final TextView txtSecondary;

  private ItemAutocompleteBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull ImageView icLocation, @NonNull TextView txtMain,
      @NonNull TextView txtSecondary) {
    this.rootView = rootView;
    this.container = container;
    this.icLocation = icLocation;
    this.txtMain = txtMain;
    this.txtSecondary = txtSecondary;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAutocompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAutocompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.item_autocomplete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAutocompleteBinding bind(@NonNull View rootView) {
    // id is assigned only for the three child lookups; the container step cannot break to the
    // error path.
    int id;
    missingId: {
      // Casts the root itself instead of searching for it, so no ID check applies. A root that is
      // not a RelativeLayout throws ClassCastException here, before any child lookup.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.icLocation;
      ImageView icLocation = rootView.findViewById(id);
      if (icLocation == null) {
        break missingId;
      }

      id = R.id.txtMain;
      TextView txtMain = rootView.findViewById(id);
      if (txtMain == null) {
        break missingId;
      }

      id = R.id.txtSecondary;
      TextView txtSecondary = rootView.findViewById(id);
      if (txtSecondary == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as container.
      return new ItemAutocompleteBinding((RelativeLayout) rootView, container, icLocation, txtMain,
          txtSecondary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
