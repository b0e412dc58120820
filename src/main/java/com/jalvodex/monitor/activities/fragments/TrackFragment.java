/*
 * Runs the main map screen: a cursor loader reads from a content provider the devices of the
 * current login and selected group, and they are drawn on a map whose MapManager arrives later
 * through onCreateMap. A tapped device, its requested track, a driving route to a point and Azs
 * points are shown in two bottom sheets and a pager. All handlers share the fields that hold this
 * state; onCreateMap replays whatever was set before the map existed, and onMapStyleChanged
 * redraws the overlays after a style switch. Between onStart and onStop a timer asks the host
 * every 30 seconds to update devices, and a connectivity receiver starts or stops it. Selection,
 * location mode, sheet state and camera survive recreation in a nested bundle, while the current
 * track is kept through PreferenceUtils. The host activity must implement FragmentCallBack: device
 * details, tracks and device updates are requested through it, while routes go straight to the
 * Mapbox Directions API.
 */
package com.jalvodex.monitor.activities.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.ac.repository.db.entity.AzsType;
import com.jalvodex.monitor.ac.repository.db.model.AzsPoint;
import com.jalvodex.monitor.ac.ui.main.AzsTypeListAdapter;
import com.jalvodex.monitor.ac.ui.main.MainViewModel;
import com.jalvodex.monitor.activities.FragmentCallBack;
import com.jalvodex.monitor.activities.MainActivity;
import com.jalvodex.monitor.activities.SearchActivity;
import com.jalvodex.monitor.activities.fragments.map.MapBoxFragment;
import com.jalvodex.monitor.activities.fragments.map.OnCreateMapListener;
import com.jalvodex.monitor.analytics.AnalyticsWrapper;
import com.jalvodex.monitor.database.contracts.DeviceContracts;
import com.jalvodex.monitor.databinding.BottomSheetAzsPointBinding;
import com.jalvodex.monitor.databinding.ItemMapLayerBinding;
import com.jalvodex.monitor.device.Device;
import com.jalvodex.monitor.mapviewmanager.MapEventsListener;
import com.jalvodex.monitor.mapviewmanager.MapManager;
import com.jalvodex.monitor.mapviewmanager.MapUtils;
import com.jalvodex.monitor.mapviewmanager.mapclases.Bounds;
import com.jalvodex.monitor.mapviewmanager.mapclases.NavigationMarkerInfo;
import com.jalvodex.monitor.services.IServiceComMessages;
import com.jalvodex.monitor.services.socketwrapper.packet.response.TrackResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.BtsPoint;
import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.Group;
import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.Stop;
import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.search.AddressItem;
import com.jalvodex.monitor.utils.AccountUtils;
import com.jalvodex.monitor.utils.DateUtils;
import com.jalvodex.monitor.utils.DeviceUtil;
import com.jalvodex.monitor.utils.GroupUtils;
import com.jalvodex.monitor.utils.PreferenceUtils;
import com.jalvodex.monitor.utils.StringUtils;
import com.jalvodex.monitor.view.AnchorSheetBehavior;
import com.jalvodex.monitor.view.BottomSheetPagerAdapter;
import com.jalvodex.monitor.view.adapters.ClusterAdapter;
import com.jalvodex.monitor.view.adapters.SelectMapTypeAdapter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.mapbox.api.directions.v5.DirectionsCriteria;
import com.mapbox.api.directions.v5.MapboxDirections;
import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.core.constants.Constants;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the callback target for its child fragments (device list, route info, tools), for map
 * events and for the device cursor loader, so most public methods here are entered from those
 * children rather than from the host.
 */
public class TrackFragment extends Fragment implements OnCreateMapListener, DeviceListFragment.DeviceListCallback,
        RouteInfoFragment.RouteInfoCallBack, MapEventsListener, ToolsFragment.ToolsFragmentCallback, View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Tag under which onCreate adds the header fragment; setDeviceInfo, showStop and
     * onTrackPointClick find it again by this tag, so both places must use the same value.
     */
    public static final String DEVICE_INFO_HEADER_FRAGMENT_TAG = "header_tag";
    /**
     * Static flags that other screens set and onStart consumes once: isAccountChanged recreates
     * the activity, and isMapSettingsChanged redraws the map style. Being static, they outlive
     * this fragment instance.
     */
    public static boolean isAccountChanged;
    public static boolean isMapSettingsChanged;
    /**
     * Keys inside the nested bundle that onSaveInstanceState writes and onCreate reads back.
     */
    public static String KEY_DEVICE = "key_device";
    public static String KEY_LAST_ANCHOR_STATE = "key_last_anchor_state";
    public static String KEY_LAST_CAMERA_POSITION = "key_last_camera_position";
    /**
     * Host of the Mapbox Directions API that routes to a point are asked from.
     */
    public static String DIRECTIONS_ADDRESS = Constants.BASE_API_URL;
    /**
     * Request codes. 102 and 333 tell the results apart in onActivityResult, 101 is matched in
     * onRequestPermissionsResult, and 222 is only passed to the Play services error dialog.
     */
    private static final int REQUEST_CODE_SEARCH = 102;
    private static final int REQUEST_PERMISSIONS_ACCESS_FINE_LOCATION = 101;
    private static final int REQUEST_PLAY_SERVICES_RESOLUTION = 222;
    private static final int REQUEST_SETTING_GPS = 333;
    // sheet state in which the bottom sheet rests at its anchor point
    private static final int STATE_ANCHOR_POINT = 6;
    /**
     * Key of the marker for the route to a point, stored inside the nested state bundle.
     */
    private static String KEY_NAVIGATION_MARKER = "key_navigation_marker";
    /**
     * Key under which the whole nested state bundle is put into the saved instance state.
     */
    private static String ORIENTATION_CHANGE = "orientation_change";
    private static String LOCATION_ENABLED = "location_enabled";
    private static String LOCATION_FOLLOW = "location_follow";
    private static String FIRST_OPEN = "first_open";
    /**
     * Key of the selected Device parcelable in the nested state bundle.
     */
    private static String SELECTED_DEVICE = "device_id";
    /**
     * Static, so it survives the activity recreate that onStart starts after an account change;
     * onCreateMap then fits the camera to all devices once and clears it.
     */
    private static boolean isNeedBound = false;
    /**
     * Row clicks on Azs types. The checked flag is toggled in the view model first, then a checked
     * type has its points loaded and drawn, while an unchecked one is dropped from the view model
     * map and cleared on the map by passing a null list.
     */
    AzsTypeListAdapter.AzsTypeListAdapterListener azsTypeListAdapterListener = new AzsTypeListAdapter.AzsTypeListAdapterListener() {
        @Override
        public void onClick(AzsType item) {
            viewModel.changeCheckAzsType(item);
            if (item.isCheck()) {
                getAzsPointList(item);
            } else {
                viewModel.removeAzsFromMap(item);
                mapManager.showAzs(item, null);
            }
        }
    };
    /**
     * Host callback, set in onAttach and null after onDetach.
     */
    private FragmentCallBack mFragmentCallBack;
    /**
     * Created once per fragment instance, registered in onStart and unregistered in onStop.
     */
    private NetworkChangeReceiver networkReceiver;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Devices from the last non-empty loader result. It is the source for bounds, cluster dialogs
     * and map device taps, and getDeviceList hands out this same list.
     */
    private List<Device> deviceList = new ArrayList<>();
    /**
     * The timer is replaced by a new instance whenever it is stopped. updateEnabled keeps
     * startUpdateTimer from scheduling a second task while one runs.
     */
    private Timer mUpdateTimer;
    private boolean updateEnabled = false;
    private ViewPager vpPager;
    private View vEmpty;
    private BottomSheetPagerAdapter pagerAdapter;
    /**
     * Selected device, or null when none is selected. Its last point is the start of routes to a
     * point and the position of the current-device marker.
     */
    private Device mSelectDevice;
    /**
     * Behaviour of the device sheet; besides the standard states it has STATE_ANCHOR_POINT.
     */
    private AnchorSheetBehavior sheetBehavior;
    /**
     * Null until onCreateMap delivers it, so handlers that may run earlier check it first.
     */
    private MapManager mapManager;
    private DrawerLayout drawerLayout;
    /**
     * Marker and route of the "route to a point" feature; hideNavigationTrack clears both
     * together.
     */
    private NavigationMarkerInfo navigationMarker;
    private DirectionsRoute navigationTrack;
    /**
     * Current track; a non-null value means the screen is in track mode. onBackPressed and
     * onAzsPointClick both leave that mode by calling resetTrackMode.
     */
    private TrackResponse trackResponse;
    private View toolbar;
    private ImageButton closeTrack;
    /**
     * True until the first non-empty device list has been fitted into view, either by onCreateMap
     * or by onLoadFinished. It is saved across recreation so the camera is not refitted after a
     * rotation.
     */
    private boolean isFirstOpen = true;
    /**
     * Collapsed is used when no saved state exists.
     */
    private int lastAnchorState = BottomSheetBehavior.STATE_COLLAPSED;
    /**
     * Restored in onCreate and applied in onCreateMap together with lastAnchorState.
     */
    private CameraPosition lastCameraPosition = null;
    /**
     * isLocationEnabled shows the user's own location, and isFollowLocation also keeps the camera
     * on it. checkImageLocationButton picks the button icon from the pair.
     */
    private boolean isLocationEnabled;
    private boolean isFollowLocation;
    private ImageButton btnLocation;
    private View chooseMap;
    private View ibChangeMap;
    private SelectMapTypeAdapter selectMapTypeAdapter;
    /**
     * Lazily filled by getBoundPadding; zero means not yet computed.
     */
    private int boundPadding;
    /**
     * A second sheet, separate from the device sheet, that shows a tapped Azs point.
     */
    private LinearLayout azsBottomSheet;
    private BottomSheetBehavior azsSheetBehavior;
    private MainViewModel viewModel;
    private RecyclerView azsTypeList;
    private AzsTypeListAdapter azsTypeListAdapter;
    private View azsTypeDivider;

    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static TrackFragment newInstance() {
        return new TrackFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement FragmentCallBack fails here with a ClassCastException.
        mFragmentCallBack = (FragmentCallBack) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkReceiver = new NetworkChangeReceiver();
        // Child fragments are added only on a fresh start; after recreation the fragment manager
        // restores them, and replacing them again would discard their restored state.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.mapFragment, MapBoxFragment.newInstance())
                    .replace(R.id.deviceListFragment, DeviceListFragment.newInstance())
                    .replace(R.id.toolsFragment, new ToolsFragment())
                    .replace(R.id.deviceInfoHeaderFragment, DeviceInfoHeaderFragment.newInstance(), DEVICE_INFO_HEADER_FRAGMENT_TAG)
                    .commit();
        }
        if (savedInstanceState != null) {
            // A missing nested bundle leaves every field at its default.
            Bundle extras = savedInstanceState.getBundle(ORIENTATION_CHANGE);
            if (extras != null) {
                navigationMarker = extras.getParcelable(KEY_NAVIGATION_MARKER);
                // The track is read from preferences, not from the bundle, matching where
                // onSaveInstanceState puts it.
                trackResponse = PreferenceUtils.getTrackResponse(getContext());
                mSelectDevice = extras.getParcelable(SELECTED_DEVICE);
                isLocationEnabled = extras.getBoolean(LOCATION_ENABLED);
                isFollowLocation = extras.getBoolean(LOCATION_FOLLOW);
                isFirstOpen = extras.getBoolean(FIRST_OPEN);
                lastAnchorState = extras.getInt(KEY_LAST_ANCHOR_STATE);
                lastCameraPosition = extras.getParcelable(KEY_LAST_CAMERA_POSITION);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_track, container, false);
    }

    /**
     * Called from onResume, so a change to the preference on another screen takes effect on
     * return.
     */
    private void setZoomButtonsVisibility() {
        // No view exists before onCreateView or after the view is destroyed.
        if (getView() == null) return;
        if (PreferenceUtils.isZoomButtonsEnabled(getContext())) {
            getView().findViewById(R.id.btnZoomIn).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.btnZoomOut).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.btnZoomIn).setVisibility(View.GONE);
            getView().findViewById(R.id.btnZoomOut).setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Whether the inflated layout contains vEmpty decides how the start drawer is handled in
        // onActivityCreated, onResume and closeDrawers.
        vEmpty = view.findViewById(R.id.vEmpty);
        // ibLeftMenu may be absent from the inflated layout, so it gets a listener only when
        // present.
        if (view.findViewById(R.id.ibLeftMenu) != null)
            view.findViewById(R.id.ibLeftMenu).setOnClickListener(this);
        view.findViewById(R.id.ibRightMenu).setOnClickListener(this);
        view.findViewById(R.id.btnZoomIn).setOnClickListener(this);
        view.findViewById(R.id.btnZoomOut).setOnClickListener(this);
        view.findViewById(R.id.btnBound).setOnClickListener(this);
        view.findViewById(R.id.ibSearch).setOnClickListener(this);
        btnLocation = view.findViewById(R.id.btnDefineLocation);
        btnLocation.setOnClickListener(this);
        // A long press switches own location off completely, while a plain tap (onClick) turns it
        // on and recentres.
        btnLocation.setOnLongClickListener((v) -> {
            stopLocation();
            return true;
        });
        closeTrack = view.findViewById(R.id.closeTrack);
        closeTrack.setOnClickListener(this);
        toolbar = view.findViewById(R.id.toolbar);
        drawerLayout = view.findViewById(R.id.drawerLayout);
        // The toggle is only registered as a drawer listener in onActivityCreated, and only when
        // vEmpty is absent.
        drawerToggle = new MyDrawerToggle(getActivity(), drawerLayout, R.string.toast_drawer_open, R.string.toast_drawer_close);

        azsBottomSheet = view.findViewById(R.id.azs_bottom_sheet);
        azsSheetBehavior = BottomSheetBehavior.from(azsBottomSheet);
        // The Azs sheet starts hidden until a point is tapped.
        hideAzsPointBottomSheet();
        azsSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Content is dropped once hidden; showAzsPointBottomSheet inflates fresh content
                // each time.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    azsBottomSheet.removeAllViews();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        sheetBehavior = AnchorSheetBehavior.from(view.findViewById(R.id.bottom_sheet));
        // The device sheet stays hidden until a device is selected.
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // A header tap cycles collapsed → anchor → expanded → collapsed. Hidden, dragging and
        // settling sheets ignore the tap.
        view.findViewById(R.id.header).setOnClickListener((v) -> {
            switch (sheetBehavior.getState()) {
                case BottomSheetBehavior.STATE_DRAGGING:
                case BottomSheetBehavior.STATE_SETTLING:
                    break;
                case BottomSheetBehavior.STATE_HIDDEN:
                    break;
                case STATE_ANCHOR_POINT:
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    break;
                case BottomSheetBehavior.STATE_EXPANDED:
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    break;
                case BottomSheetBehavior.STATE_COLLAPSED:
                    sheetBehavior.setState(STATE_ANCHOR_POINT);
                    break;
            }
        });
        sheetBehavior.setAnchorSheetCallback(new AnchorSheetBehavior.AnchorSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                // When expanded, both pager pages wrap their content; at the anchor they are
                // limited to getHeightForRouteList, so their content fits the visible part of the
                // sheet.
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        changeRouteFragmentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        break;
                    case STATE_ANCHOR_POINT:
                        changeRouteFragmentHeight(getHeightForRouteList());
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View view, float slideOffset) {

            }
        });
        vpPager = view.findViewById(R.id.vpPager);
        // Page 0 is cast to DeviceInfoDetailFragment and page 1 to RouteInfoFragment throughout
        // this class.
        pagerAdapter = new BottomSheetPagerAdapter(getFragmentManager(), getContext());
        vpPager.setAdapter(pagerAdapter);
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Opening the route page asks it to build the route for the last period.
                if (position == 1) {
                    RouteInfoFragment routeInfoFragment = (RouteInfoFragment) pagerAdapter.getRegisteredFragment(1);
                    if (routeInfoFragment != null) routeInfoFragment.buildLastPeriodRoute();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ((TabLayout) view.findViewById(R.id.sliding_tabs)).setupWithViewPager(vpPager);

        chooseMap = view.findViewById(R.id.chooseMap);
        ibChangeMap = view.findViewById(R.id.ibChangeMap);
        ibChangeMap.setOnClickListener(this);

        // Each of the three layer rows flips a preference and the matching map layer. Taps are
        // ignored until the map exists, so preference and map stay in step. Example: squares off →
        // tap → enabled = true is saved, the layer is shown and the box is ticked.
        ItemMapLayerBinding logisticSquares = ItemMapLayerBinding.bind(view.findViewById(R.id.logisticSquares));
        logisticSquares.name.setText(getString(R.string.pr_map_logistic_squares));
        logisticSquares.checked.setChecked(MapUtils.isLogisticSquares(getContext()));
        logisticSquares.getRoot().setOnClickListener(v -> {
            if (mapManager == null) return;
            boolean enabled = !MapUtils.isLogisticSquares(getContext());
            MapUtils.setLogisticSquares(getContext(), enabled);
            mapManager.showLogisticSquaresLayer(enabled);
            logisticSquares.checked.setChecked(enabled);
        });

        ItemMapLayerBinding tollRoads = ItemMapLayerBinding.bind(view.findViewById(R.id.tollRoads));
        tollRoads.name.setText(getString(R.string.pr_map_toll_roads));
        tollRoads.checked.setChecked(MapUtils.isTollRoads(getContext()));
        tollRoads.getRoot().setOnClickListener(v -> {
            if (mapManager == null) return;
            boolean enabled = !MapUtils.isTollRoads(getContext());
            MapUtils.setTollRoads(getContext(), enabled);
            mapManager.showTollRoadsLayer(enabled);
            tollRoads.checked.setChecked(enabled);
        });

        ItemMapLayerBinding dis = ItemMapLayerBinding.bind(view.findViewById(R.id.dis));
        dis.name.setText(getString(R.string.pr_map_dis));
        dis.checked.setChecked(MapUtils.isDis(getContext()));
        dis.getRoot().setOnClickListener(v -> {
            if (mapManager == null) return;
            boolean enabled = !MapUtils.isDis(getContext());
            MapUtils.setDis(getContext(), enabled);
            dis.checked.setChecked(enabled);
            mapManager.showDis(enabled);
        });

        ListView itemsList = view.findViewById(R.id.map_items);
        // The row position is the map type index that is stored in preferences and turned into a
        // style URL by MapUtils.getMapUrl.
        selectMapTypeAdapter = new SelectMapTypeAdapter(getContext(), getResources().getStringArray(R.array.map_type));
        itemsList.setAdapter(selectMapTypeAdapter);
        itemsList.setDivider(null);
        // A tap on the row already selected, or a tap before the map exists, does nothing;
        // otherwise the index is saved and the style is applied.
        itemsList.setOnItemClickListener((parent, view1, position, id) -> {
            if (selectMapTypeAdapter.getSelectedItem() == position) return;
            if (mapManager == null) return;
            selectMapTypeAdapter.setSelectedItem(position);
            selectMapTypeAdapter.notifyDataSetChanged();
            PreferenceUtils.setMapTypeIndex(getContext(), position);
            String url = MapUtils.getMapUrl(position);
            mapManager.setMapStyle(url);
        });

        azsTypeDivider = view.findViewById(R.id.azsTypeDivider);

        azsTypeList = view.findViewById(R.id.azsTypeList);
        // The listener field is handed over here, so row clicks go through
        // azsTypeListAdapterListener.
        azsTypeListAdapter = new AzsTypeListAdapter(requireContext(), azsTypeListAdapterListener);
        azsTypeList.setAdapter(azsTypeListAdapter);

    }

    /**
     * Observes the points of one type for the lifetime of the view. Each emission is stored in the
     * view model map and drawn, but only once the map exists. Each call adds a new observer.
     */
    private void getAzsPointList(AzsType item) {
        viewModel.getAzsPointListLiveData(item.getId()).observe(getViewLifecycleOwner(), list -> {
            if (mapManager != null) {
                viewModel.putAzsInMap(item, list);
                mapManager.showAzs(item, list);
            }
        });
    }

    /**
     * Sets the same height on the container of both pager pages. Each page has its own try block,
     * so a page without a view or container is skipped without blocking the other.
     */
    private void changeRouteFragmentHeight(int height) {
        try {
            RouteInfoFragment fragment = (RouteInfoFragment) pagerAdapter.getRegisteredFragment(1);
            if (fragment != null) {
                LinearLayout fragmentContainer = fragment.getView().findViewById(R.id.container);
                if (fragmentContainer != null) {
                    fragmentContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                }
            }
        } catch (Exception ignored) {
        }
        try {
            DeviceInfoDetailFragment fragment = (DeviceInfoDetailFragment) pagerAdapter.getRegisteredFragment(0);
            if (fragment != null) {
                FrameLayout fragmentContainer = fragment.getView().findViewById(R.id.container);
                if (fragmentContainer != null) {
                    fragmentContainer.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reserves 120 dp below the sheet's offset from the bottom: 360 px at density 3.0, 315 px at
     * 2.625.
     */
    private int getHeightForRouteList() {
        return sheetBehavior.getOffsetFromBottom() - (int) (DeviceUtil.getDensity(getContext()) * 120);
    }

    /**
     * The view model is scoped to this fragment and is created here, before subscribeUi and the
     * Azs handlers use it. With vEmpty absent the drawer gets the toggle as listener; with vEmpty
     * present the start drawer is locked closed.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        drawerToggle.setDrawerIndicatorEnabled(false);
        if (vEmpty == null) {
            drawerLayout.setFocusable(true);
            drawerLayout.addDrawerListener(drawerToggle);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
        }

        subscribeUi();
    }

    /**
     * An empty or null type list hides the list and its divider. Otherwise each checked type whose
     * points are not yet loaded is fetched. Example: A checked and loaded, B checked and not
     * loaded, C unchecked → only B is requested.
     */
    private void subscribeUi() {
        viewModel.getAzsTypeListLiveData().observe(getViewLifecycleOwner(), list -> {
            azsTypeListAdapter.submitList(list);
            if (list == null || list.isEmpty()) {
                azsTypeDivider.setVisibility(View.GONE);
                azsTypeList.setVisibility(View.GONE);
            } else {
                azsTypeDivider.setVisibility(View.VISIBLE);
                azsTypeList.setVisibility(View.VISIBLE);
                for (AzsType item : list) {
                    if (item.isCheck() && !viewModel.isAzsLoaded(item)) {
                        getAzsPointList(item);
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // syncState aligns the toggle's indicator with the current drawer state.
        drawerToggle.syncState();
        // 30000 ms gives a device update every 30 seconds.
        startUpdateTimer(30000L);
        getContext().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Each flag is cleared before it is acted on, so it takes effect once.
        if (isMapSettingsChanged && mapManager != null) {
            isMapSettingsChanged = false;
            mapManager.redrawMap(MapUtils.getMapUrl(selectMapTypeAdapter.getSelectedItem()));
        }
        if (isAccountChanged) {
            isAccountChanged = false;
            isNeedBound = true;
            // After recreate, isNeedBound makes the new instance fit the camera to all devices
            // once the map and devices are ready.
            requireActivity().recreate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The start drawer is locked for layouts with vEmpty and unlocked for the rest.
        setZoomButtonsVisibility();
        if (vEmpty != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
        }
        // Restarting the loader on every resume requeries devices with the current group and
        // login.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onStart: the timer and the receiver both run only while the fragment is
        // started.
        stopUpdateTimer();
        getContext().unregisterReceiver(networkReceiver);
    }

    @Override
    public void onDestroy() {
        drawerToggle.setDrawerIndicatorEnabled(false);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mFragmentCallBack = null;
    }

    /**
     * Every button except ibChangeMap also closes the map-type chooser; ibChangeMap opens it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDefineLocation:
                startLocation();
                setChooseMapVisibility(false);
                break;
            case R.id.ibLeftMenu:
                drawerLayout.openDrawer(Gravity.START);
                setChooseMapVisibility(false);
                break;
            case R.id.btnBound:
                // Bound clears any route to a point, fits the camera to all devices with
                // animation, and deselects the device.
                hideNavigationTrack();
                if (mapManager != null)
                    mapManager.setBtsBounds(Bounds.getBoundsFromDeviceSet(deviceList), true, getBoundPadding(), 0);
                deselectDevice();
                setChooseMapVisibility(false);
                break;
            case R.id.btnZoomIn:
                mapManager.zoomIn();
                setChooseMapVisibility(false);
                break;
            case R.id.btnZoomOut:
                mapManager.zoomOut();
                setChooseMapVisibility(false);
                break;
            case R.id.ibRightMenu:
                drawerLayout.openDrawer(Gravity.END);
                setChooseMapVisibility(false);
                break;
            case R.id.closeTrack:
                setChooseMapVisibility(false);
                resetTrackMode();
                break;
            case R.id.ibChangeMap:
                setChooseMapVisibility(true);
                break;
            case R.id.ibSearch:
                openSearchActivity();
                setChooseMapVisibility(false);
                break;
        }
    }

    /**
     * The picked address comes back to onActivityResult under REQUEST_CODE_SEARCH.
     */
    private void openSearchActivity() {
        Intent intent = new Intent(getContext(), SearchActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SEARCH);
    }

    /**
     * Called when the child map is ready. It replays state in a fixed order: devices, a first fit,
     * the route and its marker, location mode, the track, the selected device, then the restored
     * camera and sheet state. A pending fit, the enabled layers and the stored Azs points follow.
     * The host is notified last.
     */
    @Override
    public void onCreateMap(MapManager mapManager) {
        this.mapManager = mapManager;
        if (mapManager == null) return;
        mapManager.drawDevices(deviceList);
        // The first fit happens here only when the devices loaded before the map; otherwise
        // onLoadFinished does it.
        if (isFirstOpen && deviceList != null && deviceList.size() > 0) {
            isFirstOpen = false;
            mapManager.setBtsBounds(Bounds.getBoundsFromDeviceSet(deviceList), false, getBoundPadding(), 0);
        }
        if (navigationTrack != null) mapManager.drawNavigationTrack(navigationTrack);
        if (navigationMarker != null) {
            mapManager.addMarker(navigationMarker);
        }
        if (isLocationEnabled) {
            mapManager.setFollowCurrentLocationMode(isFollowLocation);
            checkImageLocationButton();
        }
        // With animation, setTrack also fits the camera to the track and moves the sheet to the
        // anchor.
        if (trackResponse != null) setTrack(trackResponse, true);
        if (mSelectDevice != null && mSelectDevice.getLastPoint() != null) {
            mapManager.drawCurrentDeviceMarker(mSelectDevice.getLastPoint());
            setDeviceInfo(mSelectDevice);
        }
        // The restored camera comes after the track and the device have been drawn.
        if (lastCameraPosition != null) {
            mapManager.setCameraPosition(lastCameraPosition);
            sheetBehavior.setState(lastAnchorState);
        }
        if (isNeedBound && deviceList != null && deviceList.size() > 0) {
            isNeedBound = false;
            mapManager.setBtsBounds(Bounds.getBoundsFromDeviceSet(deviceList), false, getBoundPadding(), 0);
        }
        if (MapUtils.isLogisticSquares(getContext())) mapManager.showLogisticSquaresLayer(true);
        if (MapUtils.isTollRoads(getContext())) mapManager.showTollRoadsLayer(true);
        if (MapUtils.isDis(getContext())) mapManager.showDis(true);
        for (Map.Entry<AzsType, List<AzsPoint>> entry : viewModel.getAzsMap().entrySet()) {
            mapManager.showAzs(entry.getKey(), entry.getValue());
        }
        mFragmentCallBack.onFragmentCreated();
    }

    /**
     * Called when the group changes: the selection is cleared and devices are requeried, since
     * onCreateLoader reads the selected group.
     */
    public void onGroupChanged() {
        deselectDevice();
        getLoaderManager().restartLoader(0, null, TrackFragment.this);
    }

    /**
     * Builds the device query. With group IMEIs [a, b] the selection is "imei IN (?,?) AND
     * longitude != 0  AND latitude != 0  AND user_login = ?" with args [a, b, login]. Without a
     * group it is "is_trailer = 0 AND …" with args [login]. Rows are sorted by name.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String login = AccountUtils.getCurrLogin(requireContext());
        StringBuilder selectionBldr = new StringBuilder();
        String[] selectionArgs = null;
        Group group = GroupUtils.getSelectedGroup(getContext());
        if (group != null && group.imei != null && group.imei.size() > 0) {
            selectionArgs = new String[group.imei.size()];
            // toArray fills the array sized above, one element per IMEI, matching the placeholders
            // added below.
            selectionArgs = group.imei.toArray(selectionArgs);
            selectionBldr.append("imei IN (");
            for (String imei : group.imei) {
                selectionBldr.append("?,");
            }
            // Drops the trailing comma left by the loop, so "?,?," becomes "?,?".
            selectionBldr.deleteCharAt(selectionBldr.length() - 1);
            selectionBldr.append(")");
        } else {
            selectionBldr.append("is_trailer = 0");
        }
        // Always true, because both branches above append text.
        if (selectionBldr.length() > 0) {
            selectionBldr.append(" AND ");
        }
        selectionBldr.append("longitude != 0 " + " AND latitude != 0 ").append(" AND user_login = ?");
        List<String> queryArgs = new ArrayList<>();
        if (selectionArgs != null) queryArgs.addAll(Arrays.asList(selectionArgs));
        // The login argument is added last to match the final user_login placeholder;
        // String.valueOf turns a null login into "null".
        queryArgs.add(String.valueOf(login));
        return new CursorLoader(getContext(), DeviceContracts.CONTENT_URI, DeviceContracts.PROJECTION, selectionBldr.toString(), queryArgs.toArray(new String[0]), "name");
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * An empty cursor leaves the previous deviceList in place, since the list is cleared only
     * after moveToFirst succeeds.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data == null) return;
        if (data.moveToFirst()) {
            deviceList.clear();
            do {
                Device device = Device.createFromCursor(data);
                deviceList.add(device);
                // The selected device is matched by IMEI and replaced only when the time of its
                // last point changed. The header and the detail page are refreshed only outside
                // track mode.
                if (mSelectDevice != null && mSelectDevice.getImei() != null && mSelectDevice.getImei().equals(device.getImei()) && mapManager != null) {
                    if (mSelectDevice.getLastPoint() != null && device.getLastPoint() != null &&
                            mSelectDevice.getLastPoint().getTime() != device.getLastPoint().getTime()) {
                        mSelectDevice = device;
                        mapManager.drawCurrentDeviceMarker(device.getLastPoint());
                        if (trackResponse == null) setDeviceInfo(mSelectDevice);
                    }
                }

            } while (data.moveToNext());
            if (mapManager != null) mapManager.drawDevices(deviceList);
            // The first non-empty load fits the camera to all devices, unless onCreateMap already
            // did so.
            if (isFirstOpen && mapManager != null && deviceList != null && deviceList.size() > 0) {
                isFirstOpen = false;
                mapManager.setBtsBounds(Bounds.getBoundsFromDeviceSet(deviceList), false, getBoundPadding(), 0);
            }
        }
    }

    /**
     * Requests details through the host, then pushes the device to the header and to page 0.
     * getDeviceDetail needs the device's last point.
     */
    private void setDeviceInfo(Device device) {
        getDeviceDetail(device, true);
        DeviceInfoHeaderFragment headerFragment = (DeviceInfoHeaderFragment) getChildFragmentManager().findFragmentByTag(DEVICE_INFO_HEADER_FRAGMENT_TAG);
        if (headerFragment != null) headerFragment.setDevice(device, false);
        DeviceInfoDetailFragment detailFragment = (DeviceInfoDetailFragment) pagerAdapter.getRegisteredFragment(0);
        if (detailFragment != null) detailFragment.setDevice(device);
    }

    /**
     * The response is stored even when its track is empty; in that case the route page and the map
     * track are reset and track mode is not entered. A non-empty track is drawn unless the
     * preference says not to show tracks on the map.
     */
    public void setTrack(TrackResponse response, boolean isAnimate) {
        this.trackResponse = response;
        ArrayList<BtsPoint> pointList = response.track.pointList;
        RouteInfoFragment routeInfoFragment = (RouteInfoFragment) pagerAdapter.getRegisteredFragment(1);
        if (pointList == null || pointList.size() == 0) {
            if (routeInfoFragment != null) routeInfoFragment.resetTrack();
            if (mapManager != null) mapManager.hideTrack();
        } else {
            if (routeInfoFragment != null) routeInfoFragment.setTrack(response.track);
            if (mapManager != null && !PreferenceUtils.isNotShowTrackOnMap(requireContext())) {
                mapManager.hideSubTrack();
                mapManager.hideSelectedDeviceMarker();
                mapManager.drawTrack(pointList, response.track.stopMap);
                if (isAnimate) {
                    // Fits the whole track with TRACK_PADDING px padding and the anchor height as
                    // the bottom offset, so the track stays clear of the sheet.
                    mapManager.setBtsBounds(Bounds.getBoundsFromPath(pointList), true, MapUtils.TRACK_PADDING, getMapVisibleHeight(true));
                }
            }
            setTrackMode(isAnimate);
        }
    }

    /**
     * Track mode swaps the toolbar for the close button and locks both drawers; only an animated
     * entry moves the sheet to the anchor.
     */
    private void setTrackMode(boolean isAnimate) {
        toolbar.setVisibility(View.GONE);
        closeTrack.setVisibility(View.VISIBLE);
        if (isAnimate) sheetBehavior.setState(STATE_ANCHOR_POINT);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
    }

    /**
     * Undoes setTrackMode: the sheet collapses, devices show again, the track and route page are
     * reset, page 0 is shown, the drawers are unlocked and the selected device's info is shown
     * again.
     */
    private void resetTrackMode() {
        trackResponse = null;
        toolbar.setVisibility(View.VISIBLE);
        closeTrack.setVisibility(View.GONE);
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        if (mapManager != null) {
            mapManager.setDevicesVisibility("visible");
            mapManager.hideTrack();
        }
        RouteInfoFragment routeInfoFragment = (RouteInfoFragment) pagerAdapter.getRegisteredFragment(1);
        if (routeInfoFragment != null) routeInfoFragment.resetTrack();
        vpPager.setCurrentItem(0);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
        if (mSelectDevice != null && mSelectDevice.getLastPoint() != null) setDeviceInfo(mSelectDevice);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDeviceClick(Device device) {
        // A list pick first leaves track mode, then selects the device without animation.
        resetTrackMode();
        handleDeviceClick(device, false);
    }

    /**
     * Dates are sent in whole seconds, e.g. 90500 ms becomes 90. Nothing is sent without a
     * selected device, and the host performs GET_TRACK while showing progress.
     */
    @Override
    public void buildRoute(Date fromDate, Date toDate) {
        if (mSelectDevice == null) return;
        Bundle bundle = new Bundle();
        bundle.putLong(MainActivity.FROM_DATE, fromDate.getTime() / 1000);
        bundle.putLong(MainActivity.TO_DATE, toDate.getTime() / 1000);
        bundle.putString(MainActivity.TOKEN, AccountUtils.getToken(getContext()));
        bundle.putString(MainActivity.IMEI, mSelectDevice.getImei());
        mFragmentCallBack.handleActionWithProgress(bundle, IServiceComMessages.GET_TRACK);
    }

    /**
     * An expanded sheet is brought down to the anchor so the sub-track stays visible, and the
     * sub-track is fitted with the anchor height as bottom offset.
     */
    @Override
    public void showSubTrack(List<BtsPoint> track) {
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
            sheetBehavior.setState(STATE_ANCHOR_POINT);
        if (mapManager != null) {
            mapManager.drawSubTrack(track);
            mapManager.setBtsBounds(Bounds.getBoundsFromPath(track), true, MapUtils.TRACK_PADDING, getMapVisibleHeight(true));
            mapManager.hideSelectedDeviceMarker();
        }
    }

    @Override
    public void showMaxSpeedPoint(BtsPoint point) {
        // A null index makes onTrackPointClick look up the closest point on the track.
        onTrackPointClick(point, null);
    }

    /**
     * stop.index picks the point in pointList and the entry in stopMap. A throwaway Device copy
     * carries that point, so mSelectDevice keeps its own last point, and the header shows the
     * stop.
     */
    @Override
    public void showStop(Stop stop) {
        BtsPoint point = trackResponse.track.pointList.get(stop.index);
        Stop trackStop = trackResponse.track.stopMap.get(stop.index);
        if (point == null || trackStop == null) return;

        if (mapManager != null) {
            mapManager.drawSelectedDeviceMarker(point);
            mapManager.animateTo(point, mapManager.getZoom(), getMapVisibleHeight(true), true);
            mapManager.hideSubTrack();
        }

        Device device = new Device(mSelectDevice.getName(), mSelectDevice.getImei(), mSelectDevice.devVer);
        device.setLastPoint(point);
        getDeviceDetail(device, false);
        DeviceInfoHeaderFragment headerFragment = (DeviceInfoHeaderFragment) getChildFragmentManager().findFragmentByTag(DEVICE_INFO_HEADER_FRAGMENT_TAG);
        if (headerFragment != null) headerFragment.setStop(trackStop);
        DeviceInfoDetailFragment detailFragment = (DeviceInfoDetailFragment) pagerAdapter.getRegisteredFragment(0);
        if (detailFragment != null) detailFragment.setDevice(device);
    }

    /**
     * Bottom offset for camera moves. With true it is always the anchor offset; with false it is
     * the panel offset while the sheet sits at the anchor, and 0 otherwise.
     */
    private int getMapVisibleHeight(boolean getAnchorPoint) {
        if (getAnchorPoint) return sheetBehavior.getAnchorOffset();
        else
            return sheetBehavior.getState() == STATE_ANCHOR_POINT ? sheetBehavior.getPanelOffset() : 0;
    }

    /**
     * 70 dp in pixels, cached after the first call, e.g. 210 px at density 3.0.
     */
    private int getBoundPadding() {
        if (boundPadding <= 0) boundPadding = (int) (getResources().getDisplayMetrics().density * 70);
        return boundPadding;
    }

    /**
     * The latitude, longitude and time of the last point are sent as strings, so the device must
     * have a last point. isAnimate is forwarded as GET_LAST_COORD.
     */
    public void getDeviceDetail(Device device, boolean isAnimate) {
        Bundle bundle = new Bundle();
        bundle.putString(MainActivity.LATITUDE, String.valueOf(device.getLastPoint().getLatitude()));
        bundle.putString(MainActivity.LONGITUDE, String.valueOf(device.getLastPoint().getLongitude()));
        bundle.putString(MainActivity.IMEI, device.getImei());
        bundle.putString(MainActivity.TIMESTAMP, String.valueOf(device.getLastPoint().getTime()));
        bundle.putString(MainActivity.TRAILER_IMEI, device.trailerImei);
        bundle.putBoolean(MainActivity.GET_LAST_COORD, isAnimate);
        mFragmentCallBack.handleAction(bundle, IServiceComMessages.GET_DEVICE_DETAIL);
    }

    /**
     * With an index, the point and any stop come from the track; without one, or if that lookup
     * yields null, the closest track point is used. The map is updated first; the header, page 0
     * and the route page only when a device is selected.
     */
    @Override
    public void onTrackPointClick(BtsPoint trackPoint, Integer index) {
        hideAzsPointBottomSheet();
        BtsPoint point = null;
        Stop stop = null;
        if (index != null) {
            point = trackResponse.track.pointList.get(index);
            stop = trackResponse.track.stopMap.get(index);
        }
        if (point == null) point = getClosestPointOnTrack(trackPoint);
        if (point == null) return;
        if (mapManager != null) {
            mapManager.drawSelectedDeviceMarker(point);
            mapManager.animateTo(point, mapManager.getZoom(), getMapVisibleHeight(false), true);
            mapManager.hideSubTrack();
        }
        if (mSelectDevice == null) return;
        Device device = new Device(mSelectDevice.getName(), mSelectDevice.getImei(), mSelectDevice.devVer);
        device.setLastPoint(point);
        getDeviceDetail(device, false);
        DeviceInfoHeaderFragment headerFragment = (DeviceInfoHeaderFragment) getChildFragmentManager().findFragmentByTag(DEVICE_INFO_HEADER_FRAGMENT_TAG);
        if (headerFragment != null) {
            if (stop != null) headerFragment.setStop(stop);
            else headerFragment.setDevice(device, true);
        }
        DeviceInfoDetailFragment detailFragment = (DeviceInfoDetailFragment) pagerAdapter.getRegisteredFragment(0);
        if (detailFragment != null) detailFragment.setDevice(device);
        RouteInfoFragment routeInfoFragment = (RouteInfoFragment) pagerAdapter.getRegisteredFragment(1);
        // The route page gets the point's index in the track, or 0 when the point is not in the
        // list.
        if (routeInfoFragment != null) routeInfoFragment.onMapTrackClick(getIndexOfPointInPointList(point));
    }

    /**
     * Keeps deviceList order and skips IMEIs with no loaded device; the dialog opens only if at
     * least one device matched.
     */
    @Override
    public void onClusterClick(ArrayList<String> imeis) {
        hideAzsPointBottomSheet();
        final ArrayList<Device> devices = new ArrayList<>();
        for (Device device : deviceList) {
            for (String imei : imeis) {
                if (device.getImei().equals(imei)) {
                    devices.add(device);
                    break;
                }
            }
        }
        if (!devices.isEmpty()) createCustomDialog(devices);
    }

    /**
     * Picking a device in the dialog selects it with animation and cancels the dialog. The
     * parameter shadows the deviceList field.
     */
    public void createCustomDialog(ArrayList<Device> deviceList) {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());

        View view = getLayoutInflater().inflate(R.layout.cluster_bottom_sheet, null);
        RecyclerView rvDevices = view.findViewById(R.id.rvDevices);
        rvDevices.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
        rvDevices.setLayoutManager(new LinearLayoutManager(requireContext()));

        ClusterAdapter clusterAdapter = new ClusterAdapter(device -> {
            handleDeviceClick(device, true);
            dialog.cancel();
        }, requireContext(), deviceList);
        rvDevices.setAdapter(clusterAdapter);

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Expands the Azs sheet and replaces its content with a freshly inflated binding; the point's
     * code is rendered as HTML in the web view.
     */
    private void showAzsPointBottomSheet(AzsPoint point) {
        azsSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        final BottomSheetAzsPointBinding binding = BottomSheetAzsPointBinding.inflate(getLayoutInflater());
        binding.name.setText(point.getName());
        if (!StringUtils.isEmpty(point.getAddress())) {
            // The address line is shown only for a non-empty address. Coordinates are cut to at
            // most their first 7 characters ("%.7s"), so 53.902284 shows as "53.9022" and 27.5 as
            // "27.5".
            binding.address.setText(point.getAddress() + (StringUtils.isEmpty(point.getAddress()) ? "" : "\n")
                    + String.format("%.7s", point.getLat()) + ",  " + String.format("%.7s", point.getLon()));
        }
        binding.webView.loadData("<html><body style='margin:0;padding:0;'>" + point.getCode() + "</body></html>", "text/html", "UTF-8");
        binding.close.setOnClickListener(v -> azsSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN));
        // The shared text is the name, the address when present, the coordinates cut to seven
        // characters, and a maps link built from those same coordinates.
        binding.share.setOnClickListener(v -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            String lat = String.format("%.7s", point.getLat());
            String lon = String.format("%.7s", point.getLon());
            String mapsLink = "http://maps.google.com/?q=" + lat + "," + lon;
            String text = point.getName() + "\n" +
                    (StringUtils.isEmpty(point.getAddress()) ? "" : point.getAddress() + "\n") +
                    lat + ",  " + lon + "\n" + mapsLink;
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, null));
        });
        binding.copy.setOnClickListener(v -> DeviceUtil.copyCoordinate(requireContext(), point.getLat(), point.getLon()));
        azsBottomSheet.removeAllViews();
        azsBottomSheet.addView(binding.getRoot());
    }

    /**
     * Returns whether the sheet was visible, so onBackPressed can treat the back press as handled.
     */
    private boolean hideAzsPointBottomSheet() {
        if (azsSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            azsSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            return true;
        }
        return false;
    }

    /**
     * Finds the segment nearest to trackPoint by point-to-line distance, then returns whichever of
     * that segment's two endpoints is closer to trackPoint. Returns null with no track. The loop
     * checks every segment, from points 0-1 to the last two, so a track of one point also yields
     * null.
     */
    private BtsPoint getClosestPointOnTrack(BtsPoint trackPoint) {
        if (trackResponse == null || trackResponse.track == null || trackResponse.track.pointList == null || trackResponse.track.pointList.size() == 0) {
            return null;
        }
        double distance = Double.MAX_VALUE;
        BtsPoint resultPoint = null;
        for (int i = 1; i < trackResponse.track.pointList.size(); i++) {
            BtsPoint p1 = trackResponse.track.pointList.get(i - 1);
            BtsPoint p2 = trackResponse.track.pointList.get(i);
            double pointToLineDistance = BtsPoint.getPointToLineDistance(trackPoint, p1, p2);
            if (pointToLineDistance < distance) {
                resultPoint = BtsPoint.getPointToPointDistance(p1, trackPoint) < BtsPoint.getPointToPointDistance(p2, trackPoint) ? p1 : p2;
                distance = pointToLineDistance;
            }
        }
        return resultPoint;
    }

    /**
     * Linear search by equals; a point not found yields 0, the same as the first point.
     */
    private int getIndexOfPointInPointList(BtsPoint point) {
        for (int i = 0; i < trackResponse.track.pointList.size(); i++) {
            if (trackResponse.track.pointList.get(i).equals(point)) return  i;
        }
        return 0;
    }

    /**
     * Lets the map side read the current route marker.
     */
    @Override
    public NavigationMarkerInfo getCurrMarkerInfo() {
        return navigationMarker;
    }

    @Override
    public List<AzsType> getAzsTypeCheckedList() {
        return viewModel.getAzsTypeCheckedList();
    }

    /**
     * The track goes to preferences rather than into the bundle. A dragging or settling sheet is
     * saved as collapsed, so onCreateMap never restores a transient state. The camera is saved
     * only once the map exists.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Bundle extras = new Bundle();
        PreferenceUtils.setTrackResponse(getContext(), trackResponse);
        extras.putParcelable(KEY_NAVIGATION_MARKER, navigationMarker);
        extras.putParcelable(SELECTED_DEVICE, mSelectDevice);
        extras.putBoolean(LOCATION_ENABLED, isLocationEnabled);
        extras.putBoolean(LOCATION_FOLLOW, isFollowLocation);
        extras.putBoolean(FIRST_OPEN, isFirstOpen);
        int state = sheetBehavior.getState();
        if (state == BottomSheetBehavior.STATE_DRAGGING || state == BottomSheetBehavior.STATE_SETTLING) {
            state = BottomSheetBehavior.STATE_COLLAPSED;
        }
        extras.putInt(KEY_LAST_ANCHOR_STATE, state);
        if (mapManager != null) {
            extras.putParcelable(KEY_LAST_CAMERA_POSITION, mapManager.getCameraPosition());
        }
        outState.putBundle(ORIENTATION_CHANGE, extras);
        super.onSaveInstanceState(outState);
    }

    /**
     * Never returns null; while deviceList is set, callers get that same list.
     */
    public List<Device> getDeviceList() {
        if (deviceList != null) return deviceList;
        else return new ArrayList<>();
    }

    @Override
    public void onMapClick() {
        hideAzsPointBottomSheet();
    }

    /**
     * A long press logs an analytics event and builds a route from the selected device to the
     * pressed point.
     */
    @Override
    public void onMapLongClick(BtsPoint point) {
        hideAzsPointBottomSheet();
        AnalyticsWrapper.getInstance().sendEvent("maps", "long click", "distance to point");
        buildRoute(point);
    }

    @Override
    public void onInfoWindowClick(BtsPoint point) {
        buildRoute(point);
    }

    /**
     * Needs a selected device with a last point, otherwise shows a toast. A marker with loading
     * text is placed right away, and getRoute's callback replaces it with the result.
     */
    public void buildRoute(BtsPoint point) {
        if (mSelectDevice == null || mSelectDevice.getLastPoint() == null) {
            Toast.makeText(getContext(), R.string.toast_choose_device, Toast.LENGTH_SHORT).show();
            return;
        }
        DeviceUtil.vibrate(getContext(), 100L);
        getRoute(mSelectDevice.getLastPoint(), point);
        navigationMarker = new NavigationMarkerInfo(mSelectDevice.getLastPoint().latitude, mSelectDevice.getLastPoint().longitude, point.latitude, point.longitude, getString(R.string.string_loading));
        mapManager.addMarker(navigationMarker);
    }

    /**
     * Requests a full-geometry driving route from the Mapbox Directions API. On success, the route
     * and a marker with distance and duration are stored and drawn. With no usable route or on
     * failure, only a marker with a message is set. Nothing is done once the fragment is detached.
     */
    private void getRoute(final BtsPoint from, final BtsPoint to) {
        MapboxDirections.builder()
                .origin(Point.fromLngLat(from.getLongitude(), from.getLatitude()))
                .destination(Point.fromLngLat(to.getLongitude(), to.getLatitude()))
                .overview(DirectionsCriteria.OVERVIEW_FULL)
                .profile(DirectionsCriteria.PROFILE_DRIVING)
                .accessToken(getString(R.string.map_box_token))
                .baseUrl(DIRECTIONS_ADDRESS)
                .build().enqueueCall(new Callback<DirectionsResponse>() {
            @Override
            public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                // A reply that comes after the fragment has left its screen is dropped.
                if (!isAdded()) return;
                // The first route is used only when the body exists, has at least one route and
                // that route has geometry. Distance in metres becomes rounded km, e.g. 12345 m →
                // 12; duration in seconds is rounded.
                if (response.body() != null && response.body().routes().size() >= 1 && response.body().routes().get(0).geometry() != null) {
                    navigationTrack = response.body().routes().get(0);
                    navigationMarker = new NavigationMarkerInfo(from.latitude, from.longitude, to.latitude, to.longitude,
                            getString(R.string.string_kilometer, String.valueOf(Math.round(navigationTrack.distance() / 1000.0))) + "    " + DateUtils.secondsToShortString(getContext(), Math.round(navigationTrack.duration())));
                    mapManager.drawNavigationTrack(navigationTrack);
                    mapManager.addMarker(navigationMarker);
                } else {
                    navigationMarker = new NavigationMarkerInfo(from.latitude, from.longitude, to.latitude, to.longitude, "Маршрут не найден");
                    mapManager.addMarker(navigationMarker);
                }
            }

            @Override
            public void onFailure(Call<DirectionsResponse> call, Throwable t) {
                // A failure after the fragment is detached is dropped, like a late response.
                if (!isAdded()) return;
                navigationMarker = new NavigationMarkerInfo(from.latitude, from.longitude, to.latitude, to.longitude, getString(R.string.string_direction_error));
                mapManager.addMarker(navigationMarker);
            }
        });
    }

    /**
     * Re-adds everything drawn on top of the map after a style change. The track is redrawn
     * without animation, so the camera stays where it is.
     */
    @Override
    public void onMapStyleChanged() {
        if (mapManager == null) return;
        mapManager.drawDevices(deviceList);
        if (mSelectDevice != null && mSelectDevice.getLastPoint() != null)
            mapManager.drawCurrentDeviceMarker(mSelectDevice.getLastPoint());
        if (MapUtils.isLogisticSquares(getContext())) mapManager.showLogisticSquaresLayer(true);
        if (MapUtils.isTollRoads(getContext())) mapManager.showTollRoadsLayer(true);
        if (MapUtils.isDis(getContext())) mapManager.showDis(true);
        for (Map.Entry<AzsType, List<AzsPoint>> entry : viewModel.getAzsMap().entrySet()) {
            mapManager.showAzs(entry.getKey(), entry.getValue());
        }
        if (navigationTrack != null) mapManager.drawNavigationTrack(navigationTrack);
        if (navigationMarker != null) {
            mapManager.addMarker(navigationMarker);
        }
        if (isLocationEnabled) {
            mapManager.setFollowCurrentLocationMode(isFollowLocation);
            checkImageLocationButton();
        }
        if (trackResponse != null)
            setTrack(trackResponse, false);
    }

    /**
     * Touching the map stops camera following but keeps own location shown, and closes the
     * chooser.
     */
    @Override
    public void onMapTouch() {
        stopCenterCurrentLocation();
        setChooseMapVisibility(false);
    }

    /**
     * The first device with that IMEI is selected with animation.
     */
    @Override
    public void onMapDeviceClick(String imei) {
        hideAzsPointBottomSheet();
        for (Device device : deviceList) {
            if (device.getImei().equals(imei)) {
                handleDeviceClick(device, true);
                break;
            }
        }
    }

    /**
     * Leaves track mode, clears the device selection (which hides the device sheet), and then
     * opens the Azs sheet.
     */
    @Override
    public void onAzsPointClick(AzsPoint azsPoint) {
        if (trackResponse != null)
            resetTrackMode();
        deselectDevice();
        showAzsPointBottomSheet(azsPoint);
    }

    @Override
    public void openInBrowser() {
        AnalyticsWrapper.getInstance().sendEvent("maps", "click", "browser");
        String url = getString(R.string.string_url_beltranssat_login);
        // The IMEI is appended after '#', then String.format puts the token into the resulting
        // string.
        if (mSelectDevice != null) url += "#" + mSelectDevice.getImei();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(String.format(url, AccountUtils.getToken(getContext()))));
        startActivity(intent);
    }

    /**
     * With vEmpty present the start drawer stays locked closed and only the end drawer is closed;
     * otherwise both close.
     */
    public void closeDrawers() {
        if (drawerLayout != null) {
            if (vEmpty != null) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                drawerLayout.closeDrawers();
            }
        }
    }

    /**
     * Returns at once while a task is scheduled. With a network, any current timer is stopped;
     * without one, a toast is shown but updates are still scheduled. The first tick comes after 1
     * s, then one per interval.
     */
    private void startUpdateTimer(long timerInterval) {
        if (updateEnabled) return;
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        if (isConnected) {
            stopUpdateTimer();
        } else {
            Toast.makeText(getContext(), R.string.toast_internet_error, Toast.LENGTH_SHORT).show();
        }
        // A timer is created if none exists; otherwise it is swapped for a fresh one through
        // stopUpdateTimer.
        if (mUpdateTimer == null)
            mUpdateTimer = new Timer();
        else
            stopUpdateTimer();
        updateEnabled = true;
        // The Handler binds to the looper of the calling thread, the main thread for onStart and
        // the receiver. Ticks from the Timer thread are posted back to it before touching the
        // fragment.
        final Handler handler = new Handler();
        mUpdateTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Ticks while no activity is attached are skipped.
                        if (getActivity() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString(MainActivity.TOKEN, AccountUtils.getToken(getContext()));
                            mFragmentCallBack.handleAction(bundle, IServiceComMessages.UPDATE_DEVICES);
                        }
                    }
                });
            }
        }, 1000, timerInterval);
    }

    /**
     * A cancelled java.util.Timer cannot schedule new tasks, so it is replaced by a new instance.
     * Clearing updateEnabled lets startUpdateTimer run again.
     */
    private synchronized void stopUpdateTimer() {
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer = new Timer();
        }
        updateEnabled = false;
    }

    /**
     * The chooser and the button that opens it are never visible together.
     */
    private void setChooseMapVisibility(boolean isVisible) {
        chooseMap.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        ibChangeMap.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns true when the press was handled, trying in order: close the chooser, close open
     * drawers, clear the route, leave track mode, hide the Azs sheet, then fit all devices and
     * deselect. Returns false only when none applies.
     */
    public boolean onBackPressed() {
        if (chooseMap != null && chooseMap.getVisibility() == View.VISIBLE) {
            setChooseMapVisibility(false);
            return true;
        }
        if (!(drawerLayout.isDrawerOpen(Gravity.LEFT) || drawerLayout.isDrawerOpen(Gravity.RIGHT))) {
            if (navigationTrack != null) {
                hideNavigationTrack();
                return true;
            }
            if (trackResponse != null) {
                resetTrackMode();
                return true;
            }
            if (hideAzsPointBottomSheet()) return true;
            if (mapManager != null && deviceList != null && mSelectDevice != null) {
                mapManager.setBtsBounds(Bounds.getBoundsFromDeviceSet(deviceList), true, getBoundPadding(), 0);
                deselectDevice();
                return true;
            }
            return false;
        } else {
            closeDrawers();
            return true;
        }
    }

    @Override
    public void onHideNavigationTrackClick() {
        hideNavigationTrack();
    }

    /**
     * Clears both route fields and removes the route and markers from the map.
     */
    public void hideNavigationTrack() {
        navigationTrack = null;
        navigationMarker = null;
        if (mapManager != null) {
            mapManager.hideNavigationTrack();
            mapManager.removeMarkers();
        }
    }

    /**
     * Clears the selection, removes its marker, and hides the device sheet.
     */
    private void deselectDevice() {
        mSelectDevice = null;
        if (mapManager != null) mapManager.hideCurrentDeviceMarker();
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Stops camera following, closes drawers and collapses the sheet. Switching to a different
     * device id clears the route and shows page 0. The zoom never decreases: current 8 with
     * comfort 14 gives 14, current 16 gives 16.
     */
    private void handleDeviceClick(Device device, boolean isAnimate) {
        stopCenterCurrentLocation();
        closeDrawers();
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        if (mSelectDevice != null && device.getDeviceId() != mSelectDevice.getDeviceId()) {
            hideNavigationTrack();
            vpPager.setCurrentItem(0);
        }
        mSelectDevice = device;
        setDeviceInfo(device);
        if (mapManager != null) {
            mapManager.drawCurrentDeviceMarker(mSelectDevice.getLastPoint());
            if (mSelectDevice.getLastPoint() != null) {
                mapManager.animateTo(mSelectDevice.getLastPoint(), Math.max(mapManager.getZoom(), PreferenceUtils.getComfortZoomLevel(getContext())),
                        getMapVisibleHeight(false), isAnimate);
            }
        }
    }

    /**
     * The checks run in order and stop at the first false, each opening its own UI. The permission
     * and GPS results call startLocation again. The flags change only once the map exists.
     */
    private void startLocation() {
        if (checkGooglePlayServices() && checkSelfPermission() && checkGPS()) {
            if (mapManager != null) {
                mapManager.setFollowCurrentLocationMode(true);
                isFollowLocation = true;
                isLocationEnabled = true;
                checkImageLocationButton();
            }
        }
    }

    /**
     * Does nothing unless location is shown; when it does turn it off, it clears both flags and
     * vibrates for 50 ms.
     */
    private void stopLocation() {
        if (!isLocationEnabled) return;
        if (mapManager != null) {
            mapManager.cleanCurrentLocation();
            isLocationEnabled = false;
            isFollowLocation = false;
            checkImageLocationButton();
            DeviceUtil.vibrate(getContext(), 50L);
        }
    }

    /**
     * Only stops the camera following; the location stays shown, so the icon switches to the "on"
     * state.
     */
    private void stopCenterCurrentLocation() {
        if (!isFollowLocation) return;
        if (mapManager != null) {
            mapManager.setFollowCurrentLocationMode(false);
            isFollowLocation = false;
            checkImageLocationButton();
        }
    }

    /**
     * Both flags set gives the centred icon, both cleared gives the off icon, and any other mix
     * gives the plain on icon.
     */
    private void checkImageLocationButton() {
        if (isFollowLocation & isLocationEnabled) //tracking on and location visible
            btnLocation.setImageDrawable(ResourcesCompat.getDrawable(requireContext().getResources(), R.drawable.ic_location_on_center, requireContext().getTheme()));
        else if (!isFollowLocation & !isLocationEnabled) { //tracking off and location not visible
            btnLocation.setImageDrawable(ResourcesCompat.getDrawable(requireContext().getResources(), R.drawable.ic_location_off, requireContext().getTheme()));
        } else //tracking off and location visible
            btnLocation.setImageDrawable(ResourcesCompat.getDrawable(requireContext().getResources(), R.drawable.ic_location_on, requireContext().getTheme()));
    }

    /**
     * Returns false only for an error the user can resolve, after showing its dialog; other errors
     * return true, and startLocation continues.
     */
    private boolean checkGooglePlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(requireContext());
        if (result != ConnectionResult.SUCCESS && googleAPI.isUserResolvableError(result)) {
            Dialog dialog = googleAPI.getErrorDialog(requireActivity(), result, REQUEST_PLAY_SERVICES_RESOLUTION);
            dialog.show();
            return false;
        } else return true;
    }

    /**
     * After a request, returns false; the answer arrives in onRequestPermissionsResult.
     */
    private boolean checkSelfPermission() {
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSIONS_ACCESS_FINE_LOCATION);
            return false;
        } else return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS_ACCESS_FINE_LOCATION:
                // An empty result array, as when the request is interrupted, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocation();
                } else {
                    Toast.makeText(getContext(), R.string.toast_gps_permission_denied, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Opens the location settings when GPS is off; onActivityResult checks again on return.
     */
    private boolean checkGPS() {
        if (!isGpsOn(getContext())) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, REQUEST_SETTING_GPS);
            return false;
        } else return true;
    }

    /**
     * Any exception while querying the provider counts as GPS off.
     */
    private boolean isGpsOn(Context context) {
        boolean enabled = false;
        try {
            LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }
        return enabled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the GPS request the result code is ignored and GPS is checked again directly. A
        // search result needs RESULT_OK and a ready map.
        if (requestCode == REQUEST_SETTING_GPS) {
            if (isGpsOn(getContext())) startLocation();
            else Toast.makeText(getContext(), R.string.toast_gps_off, Toast.LENGTH_SHORT).show();
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SEARCH && mapManager != null) {
            hideNavigationTrack();
            AddressItem item = data.getParcelableExtra(SearchActivity.EXTRA_ADDRESS);
            // The marker has origin 0, 0 because it marks a searched address, not a route from a
            // device.
            navigationMarker = new NavigationMarkerInfo(0, 0, item.latitude, item.longitude, item.structured_formatting.main_text);
            mapManager.addMarker(navigationMarker);
            mapManager.animateTo(new BtsPoint(item.latitude, item.longitude), PreferenceUtils.getComfortZoomLevel(getContext()), getMapVisibleHeight(false), false);
            // Own location is switched off, so camera following no longer pulls the view away from
            // the result.
            stopLocation();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A missing activity or no focused view throws inside the try block and is ignored.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }

    /**
     * Regaining a network starts the update timer, which does nothing if it already runs; losing
     * it shows a toast and stops the timer.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            boolean isConnected = networkInfo != null && networkInfo.isConnected();
            if (isConnected) {
                startUpdateTimer(30000L);
            } else {
                Toast.makeText(getContext(), R.string.toast_internet_error, Toast.LENGTH_SHORT).show();
                stopUpdateTimer();
            }
        }
    }

    /**
     * Keeps the drawer indicator from animating, brings the sliding drawer to the front, lets only
     * one drawer stay open, and hides the keyboard when a drawer closes.
     */
    public class MyDrawerToggle extends ActionBarDrawerToggle {

        public MyDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
            super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        }

        @Override
        public void onDrawerSlide(final View drawerView, float slideOffset) {
            // Passing 0 instead of slideOffset keeps the toggle's indicator still while a drawer
            // slides.
            super.onDrawerSlide(drawerView, 0);
            drawerLayout.post(() -> {
                drawerLayout.bringChildToFront(drawerView);
                drawerLayout.requestLayout();
            });
        }

        @Override
        public void onDrawerOpened(final View drawer) {
            super.onDrawerOpened(drawer);
            // Posted so it runs after the open completes. An open left drawer closes the right
            // one; otherwise the left one is closed.
            drawerLayout.post(() -> {
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
            });
        }

        @Override
        public void onDrawerClosed(View view) {
            super.onDrawerClosed(view);
            // Hides a keyboard left open by input inside the closed drawer.
            hideKeyboard();
        }
    }
}
