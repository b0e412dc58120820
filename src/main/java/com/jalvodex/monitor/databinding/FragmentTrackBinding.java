/*
 * Binds the fragment_track layout: a LinearLayout root holding a drawer, toolbar buttons, a list,
 * a RecyclerView, several FrameLayout hosts and three sub-layouts. inflate builds the tree and
 * hands it to bind, which resolves nineteen required views in declared order and throws on the
 * first one that is absent, naming it. Three of those, dis, logisticSquares and tollRoads, are
 * wrapped in ItemMapLayerBinding objects instead of being stored as raw views. Two views,
 * ibLeftMenu and vEmpty, are looked up without a check and may be null, so callers must test them
 * before use.
 */
package com.jalvodex.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvodex.monitor.R;

public final class FragmentTrackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout azsBottomSheet;

  /**
   * Typed as a plain View because bind checks only that some view carries this ID.
   */
  @NonNull
  public final View azsTypeDivider;

  @NonNull
  public final RecyclerView azsTypeList;

  @NonNull
  public final ImageButton btnBound;

  @NonNull
  public final LinearLayout chooseMap;

  @NonNull
  public final ImageButton closeTrack;

  @NonNull
  public final FrameLayout controlFragment;

  @NonNull
  public final FrameLayout deviceListFragment;

  /**
   * A sub-binding built from the view with ID dis; its children are reached through it, not
   * through this class.
   */
  @NonNull
  public final ItemMapLayerBinding dis;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageButton ibChangeMap;

  /**
   * Null when the inflated layout has no view with this ID; bind never fails because it is absent.
   */
  @Nullable
  public final ImageButton ibLeftMenu;

  @NonNull
  public final ImageButton ibRightMenu;

  @NonNull
  public final ImageButton ibSearch;

  @NonNull
  public final ItemMapLayerBinding logisticSquares;

  @NonNull
  public final FrameLayout mapFragment;

  @NonNull
  public final ListView mapItems;

  @NonNull
  public final ItemMapLayerBinding tollRoads;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final FrameLayout toolsFragment;

  /**
   * Can be null under the same rule as ibLeftMenu.
   */
  @Nullable
  public final View vEmpty;

  /**
   * Every argument except ibLeftMenu and vEmpty has been checked for null by bind.
   */
  private FragmentTrackBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout azsBottomSheet, @NonNull View azsTypeDivider,
      @NonNull RecyclerView azsTypeList, @NonNull ImageButton btnBound,
      @NonNull LinearLayout chooseMap, @NonNull ImageButton closeTrack,
      @NonNull FrameLayout controlFragment, @NonNull FrameLayout deviceListFragment,
      @NonNull ItemMapLayerBinding dis, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageButton ibChangeMap, @Nullable ImageButton ibLeftMenu,
      @NonNull ImageButton ibRightMenu, @NonNull ImageButton ibSearch,
      @NonNull ItemMapLayerBinding logisticSquares, @NonNull FrameLayout mapFragment,
      @NonNull ListView mapItems, @NonNull ItemMapLayerBinding tollRoads,
      @NonNull RelativeLayout toolbar, @NonNull FrameLayout toolsFragment, @Nullable View vEmpty) {
    this.rootView = rootView;
    this.azsBottomSheet = azsBottomSheet;
    this.azsTypeDivider = azsTypeDivider;
    this.azsTypeList = azsTypeList;
    this.btnBound = btnBound;
    this.chooseMap = chooseMap;
    this.closeTrack = closeTrack;
    this.controlFragment = controlFragment;
    this.deviceListFragment = deviceListFragment;
    this.dis = dis;
    this.drawerLayout = drawerLayout;
    this.ibChangeMap = ibChangeMap;
    this.ibLeftMenu = ibLeftMenu;
    this.ibRightMenu = ibRightMenu;
    this.ibSearch = ibSearch;
    this.logisticSquares = logisticSquares;
    this.mapFragment = mapFragment;
    this.mapItems = mapItems;
    this.tollRoads = tollRoads;
    this.toolbar = toolbar;
    this.toolsFragment = toolsFragment;
    this.vEmpty = vEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and attaches below; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackBinding bind(@NonNull View rootView) {
    // id always holds the ID being resolved, so a null result leaves it naming the missing view.
    // For example, if chooseMap is missing, the error names chooseMap and closeTrack onward are
    // never looked up.
    int id;
    missingId: {
      id = R.id.azs_bottom_sheet;
      LinearLayout azsBottomSheet = rootView.findViewById(id);
      if (azsBottomSheet == null) {
        break missingId;
      }

      id = R.id.azsTypeDivider;
      View azsTypeDivider = rootView.findViewById(id);
      if (azsTypeDivider == null) {
        break missingId;
      }

      id = R.id.azsTypeList;
      RecyclerView azsTypeList = rootView.findViewById(id);
      if (azsTypeList == null) {
        break missingId;
      }

      id = R.id.btnBound;
      ImageButton btnBound = rootView.findViewById(id);
      if (btnBound == null) {
        break missingId;
      }

      id = R.id.chooseMap;
      LinearLayout chooseMap = rootView.findViewById(id);
      if (chooseMap == null) {
        break missingId;
      }

      id = R.id.closeTrack;
      ImageButton closeTrack = rootView.findViewById(id);
      if (closeTrack == null) {
        break missingId;
      }

      id = R.id.controlFragment;
      FrameLayout controlFragment = rootView.findViewById(id);
      if (controlFragment == null) {
        break missingId;
      }

      id = R.id.deviceListFragment;
      FrameLayout deviceListFragment = rootView.findViewById(id);
      if (deviceListFragment == null) {
        break missingId;
      }

      id = R.id.dis;
      // Found as a plain View and checked before wrapping, so a missing sub-layout is reported
      // under this layout's ID.
      View dis = rootView.findViewById(id);
      if (dis == null) {
        break missingId;
      }
      // The inner lookups are left to ItemMapLayerBinding.bind; this call does not change the
      // outer id variable.
      ItemMapLayerBinding binding_dis = ItemMapLayerBinding.bind(dis);

      id = R.id.drawerLayout;
      DrawerLayout drawerLayout = rootView.findViewById(id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.ibChangeMap;
      ImageButton ibChangeMap = rootView.findViewById(id);
      if (ibChangeMap == null) {
        break missingId;
      }

      // Optional: not present in every layout variant
      ImageButton ibLeftMenu = rootView.findViewById(R.id.ibLeftMenu);

      // The optional ibLeftMenu lookup above cannot break and left id at ibChangeMap; it is reset
      // here for ibRightMenu.
      id = R.id.ibRightMenu;
      ImageButton ibRightMenu = rootView.findViewById(id);
      if (ibRightMenu == null) {
        break missingId;
      }

      id = R.id.ibSearch;
      ImageButton ibSearch = rootView.findViewById(id);
      if (ibSearch == null) {
        break missingId;
      }

      id = R.id.logisticSquares;
      View logisticSquares = rootView.findViewById(id);
      if (logisticSquares == null) {
        break missingId;
      }
      ItemMapLayerBinding binding_logisticSquares = ItemMapLayerBinding.bind(logisticSquares);

      id = R.id.mapFragment;
      FrameLayout mapFragment = rootView.findViewById(id);
      if (mapFragment == null) {
        break missingId;
      }

      // The field mapItems corresponds to the underscored resource ID map_items, as azsBottomSheet
      // does to azs_bottom_sheet.
      id = R.id.map_items;
      ListView mapItems = rootView.findViewById(id);
      if (mapItems == null) {
        break missingId;
      }

      id = R.id.tollRoads;
      View tollRoads = rootView.findViewById(id);
      if (tollRoads == null) {
        break missingId;
      }
      ItemMapLayerBinding binding_tollRoads = ItemMapLayerBinding.bind(tollRoads);

      id = R.id.toolbar;
      RelativeLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolsFragment;
      FrameLayout toolsFragment = rootView.findViewById(id);
      if (toolsFragment == null) {
        break missingId;
      }

      // Optional: not present in every layout variant
      View vEmpty = rootView.findViewById(R.id.vEmpty);

      // Passes the three wrapped sub-bindings rather than the raw views, plus the optional views,
      // which may be null. The root must be a LinearLayout, or the cast throws ClassCastException.
      return new FragmentTrackBinding((LinearLayout) rootView, azsBottomSheet, azsTypeDivider,
          azsTypeList, btnBound, chooseMap, closeTrack, controlFragment, deviceListFragment,
          binding_dis, drawerLayout, ibChangeMap, ibLeftMenu, ibRightMenu, ibSearch,
          binding_logisticSquares, mapFragment, mapItems, binding_tollRoads, toolbar, toolsFragment,
          vEmpty);
    }
    // Reached only through a break from a required lookup, so id names a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
