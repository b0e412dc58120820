/*
 * Binds the fragment_route_info layout: a LinearLayout root holding an inner container, a no-data
 * text view, a RecyclerView and a CustomSpinner. inflate creates the tree and passes it to bind.
 * bind looks up the four children by ID in a fixed order and returns a binding only when all are
 * present. Otherwise it throws, naming the first missing ID.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.view.CustomSpinner;

public final class FragmentRouteInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView noData;

  @NonNull
  public final RecyclerView rvRouteStopMove;

  @NonNull
  public final CustomSpinner spPeriods;

  /**
   * Receives views that bind has already checked; none of them may be null.
   */
  private FragmentRouteInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView noData, @NonNull RecyclerView rvRouteStopMove,
      @NonNull CustomSpinner spPeriods) {
    this.rootView = rootView;
    this.container = container;
    this.noData = noData;
    this.rvRouteStopMove = rvRouteStopMove;
    this.spPeriods = spPeriods;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The attaching happens on the next lines, which need a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_route_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteInfoBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. For example, when container and noData resolve but
    // rvRouteStopMove is null, the break leaves id at R.id.rvRouteStopMove and spPeriods is never
    // looked up.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.noData;
      TextView noData = rootView.findViewById(id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.rvRouteStopMove;
      RecyclerView rvRouteStopMove = rootView.findViewById(id);
      if (rvRouteStopMove == null) {
        break missingId;
      }

      id = R.id.spPeriods;
      CustomSpinner spPeriods = rootView.findViewById(id);
      if (spPeriods == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentRouteInfoBinding((LinearLayout) rootView, container, noData,
          rvRouteStopMove, spPeriods);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
