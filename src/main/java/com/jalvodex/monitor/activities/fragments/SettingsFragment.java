/*
 * Shows the preferences from R.xml.settings_fragment and sets TrackFragment.isMapSettingsChanged
 * whenever the cluster or label preference changes. Each listener returns true, so the new value
 * is still accepted and saved.
 */
package com.jalvodex.monitor.activities.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import com.jalvodex.monitor.R;

public class SettingsFragment extends PreferenceFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.settings_fragment);
        findPreference(this.getString(R.string.pr_cluster_enabled)).setOnPreferenceChangeListener((preference, newValue) -> {
            TrackFragment.isMapSettingsChanged = true;
            return true;
        });

        findPreference(this.getString(R.string.pr_label_enabled)).setOnPreferenceChangeListener((preference, newValue) -> {
            TrackFragment.isMapSettingsChanged = true;
            return true;
        });
    }

    /**
     * This override and onOptionsItemSelected only defer to PreferenceFragment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
