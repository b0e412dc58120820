package com.jalvodex.monitor.activities.fragments.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalvodex.monitor.databinding.FragmentMapboxBinding;
import com.jalvodex.monitor.mapviewmanager.MapEventsListener;
import com.jalvodex.monitor.mapviewmanager.MapManager;
import com.jalvodex.monitor.mapviewmanager.MapUtils;
import com.jalvodex.monitor.utils.PreferenceUtils;

/**
 * Holds the map view and forwards the fragment lifecycle to it. The parent fragment must
 * implement both MapEventsListener and OnCreateMapListener; it gets the MapManager once the saved
 * map style has loaded.
 */
public class MapBoxFragment extends Fragment {

    private FragmentMapboxBinding binding;

    public static MapBoxFragment newInstance() {
        return new MapBoxFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMapboxBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.mapView.onCreate(savedInstanceState);
        // MapManager reads the style in its constructor, so it is built only once the style is
        // loaded. The activity context is passed because the manager starts activities with it.
        binding.mapView.getMapAsync(map -> map.setStyle(MapUtils.getMapUrl(PreferenceUtils.getMapTypeIndex(requireContext())), style -> {
            MapManager mapManager = new MapManager(requireContext(), map, binding.mapView, (MapEventsListener) getParentFragment());
            ((OnCreateMapListener) getParentFragment()).onCreateMap(mapManager);
        }));
    }

    @Override
    public void onStart() {
        super.onStart();
        binding.mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        binding.mapView.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (binding != null) binding.mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Called with no view when the fragment is saved from the back stack.
        if (binding != null) binding.mapView.onSaveInstanceState(outState);
    }

    /**
     * The parent drops its MapManager before the map view goes away.
     */
    @Override
    public void onDestroyView() {
        ((OnCreateMapListener) getParentFragment()).onCreateMap(null);
        binding.mapView.onDestroy();
        binding = null;
        super.onDestroyView();
    }
}
