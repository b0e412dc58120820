/*
 * Binds the fragment_mapbox layout, whose only named child is a BtsMapBoxView under a
 * RelativeLayout root. inflate builds the tree and passes it to bind, which checks for the map
 * view and either returns a binding or throws with the resource name of the missing ID.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.view.BtsMapBoxView;

public final class FragmentMapboxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BtsMapBoxView mapView;

  private FragmentMapboxBinding(@NonNull RelativeLayout rootView, @NonNull BtsMapBoxView mapView) {
    this.rootView = rootView;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attachment happens below; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mapbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapboxBinding bind(@NonNull View rootView) {
    // id is set only inside the null branch, which is the one path that reaches the error code
    // below.
    int id;
    missingId: {
      BtsMapBoxView mapView = rootView.findViewById(R.id.map_view);
      if (mapView == null) {
        id = R.id.map_view;
        break missingId;
      }
      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new FragmentMapboxBinding((RelativeLayout) rootView, mapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
