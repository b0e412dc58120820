/*
 * Shows a device's telemetry as label/value rows in a RecyclerView. Two methods rebuild the same
 * data list from scratch. setDeviceInfo uses only the Device's last point and iop values, and runs
 * on view creation and from setDevice. setDeviceDetailInfo merges a server detail response with
 * those Device fields, and runs whenever a local broadcast with the SERVER_RESPONSE action
 * arrives. The receiver lives from onCreate to onDestroy, so responses can arrive before the view
 * and its adapter exist. Whichever method ran last decides what the list shows.
 */
package com.jalvodex.monitor.activities.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.device.Device;
import com.jalvodex.monitor.services.socketwrapper.packet.response.DeviceDetailResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.AddParam;
import com.jalvodex.monitor.utils.IopUtils;
import com.jalvodex.monitor.view.adapters.DataAdapter;
import com.jalvodex.monitor.view.adapters.DataItem;

import java.util.ArrayList;

public class DeviceInfoDetailFragment extends Fragment {

    private static final String KEY_DEVICE = "device";

    private DataAdapter adapter;
    /**
     * The adapter wraps this same list instance, so every update clears and refills it in place
     * and then notifies. Assigning a new list to the field would leave the adapter showing the old
     * one.
     */
    private ArrayList<DataItem> data = new ArrayList<>();
    private Device device;

    /**
     * Action of the local broadcast that carries a DeviceDetailResponse in its "data" extra.
     * DeviceInfoHeaderFragment listens for the same action.
     */
    public static final String SERVER_RESPONSE = "server_response";

    /**
     * Without a device argument, the device stays null until setDevice is called. Until then, only
     * a server broadcast can add rows, and those rows come from the response alone.
     */
    public static DeviceInfoDetailFragment newInstance() {
        DeviceInfoDetailFragment fragment = new DeviceInfoDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    public static DeviceInfoDetailFragment newInstance(Device device) {
        DeviceInfoDetailFragment fragment = new DeviceInfoDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_DEVICE, device);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Both factories set an arguments Bundle. The device is null when the no-argument factory
        // was used.
        device = args.getParcelable(KEY_DEVICE);

        // The receiver is registered with the fragment rather than with its view, so broadcasts
        // that arrive while the view is gone still rebuild the data list.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver,
                new IntentFilter(SERVER_RESPONSE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_info_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView rvStatistic = view.findViewById(R.id.rvStatistic);
        rvStatistic.setAdapter(adapter = new DataAdapter(data));
        rvStatistic.setLayoutManager(new LinearLayoutManager(getContext()));

        // With a null device this returns at once, keeping any rows a broadcast already put into
        // the list.
        setDeviceInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Builds the quick rows without server data. Speed is shown whenever a last point exists.
     * Satellites are skipped when null or "-1", and altitude is shown when present. Devices whose
     * devVer is "android" and that have iop values also get battery, tracker status and
     * fake-location rows.
     */
    private void setDeviceInfo() {

        if (device == null) {
            return;
        }

        data.clear();

        if (device.getLastPoint() != null) {
            data.add(new DataItem(getString(R.string.string_speed), getString(R.string.string_km_h, String.valueOf(device.getLastPoint().getSpeed()))));

            if (device.getLastPoint().satellite != null && !device.getLastPoint().satellite.equals("-1")) {
                data.add(new DataItem(getString(R.string.string_satellite), device.getLastPoint().satellite));
            }

            if (device.getLastPoint().altitude != null) {
                data.add(new DataItem(getString(R.string.string_height), getString(R.string.string_meter, device.getLastPoint().altitude)));
            }
        }

        if ("android".equals(device.devVer) && device.iop != null) {

            // The battery value read from iop is divided by 10 before it is formatted as a
            // percentage.
            data.add(new DataItem(getString(R.string.string_battery_level),
                    getString(R.string.string_percent, String.valueOf(IopUtils.getIopNumber(device.iop, IopUtils.BATTERY_PERCENT_LEVEL) / 10))));

            data.add(new DataItem(getString(R.string.string_tracker_status), IopUtils.getTrackerStatus(getContext(), device.iop)));

            // Fake location shows as on only when the iop value is exactly 1; any other number
            // shows off.
            data.add(new DataItem(getString(R.string.string_fake_location), getString(IopUtils.getIopNumber(device.iop, IopUtils.FAKE_LOCATION) == 1 ? R.string.string_on : R.string.string_off)));

        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the list from a server response. Rows shared with setDeviceInfo come first.
     * Non-android devices then get the response's extra fields, the device's ignition, and three
     * blank rows. The response itself is read without a null check, while a null comment only
     * drops the response-based rows.
     */
    private void setDeviceDetailInfo(DeviceDetailResponse response) {
        data.clear();

        if (device != null && device.getLastPoint() != null) {
            data.add(new DataItem(getString(R.string.string_speed), getString(R.string.string_km_h, String.valueOf(device.getLastPoint().getSpeed()))));
        }

        if (device != null && device.getLastPoint() != null
                && device.getLastPoint().satellite != null && !device.getLastPoint().satellite.equals("-1")) {
            data.add(new DataItem(getString(R.string.string_satellite), device.getLastPoint().satellite));
        }

        // Server altitude takes precedence. The last point's altitude is used only when the
        // response has no altitude.
        if (response.comment != null && response.comment.alt != null) {
            data.add(new DataItem(getString(R.string.string_height), getString(R.string.string_meter, response.comment.alt)));
        } else if (device != null && device.getLastPoint() != null && device.getLastPoint().altitude != null) {
            data.add(new DataItem(getString(R.string.string_height), getString(R.string.string_meter, device.getLastPoint().altitude)));
        }

        if (device != null && "android".equals(device.devVer) && device.iop != null) {
            data.add(new DataItem(getString(R.string.string_battery_level),
                    getString(R.string.string_percent, String.valueOf(IopUtils.getIopNumber(device.iop, IopUtils.BATTERY_PERCENT_LEVEL) / 10))));

            data.add(new DataItem(getString(R.string.string_tracker_status), IopUtils.getTrackerStatus(getContext(), device.iop)));

            data.add(new DataItem(getString(R.string.string_fake_location),
                    IopUtils.getIopNumber(device.iop, IopUtils.FAKE_LOCATION) == 1 ? getString(R.string.string_on) : getString(R.string.string_off)));
        }

        // The driver row is added for every device type, before the android early return.
        if (response.comment != null && response.comment.driver_name != null) {
            data.add(new DataItem(getString(R.string.string_driver), response.comment.driver_name));
        }

        // Android devices stop here: no sensor rows below and no blank padding. Before the view
        // exists there is no adapter yet; it shows these rows once created.
        if (device != null && "android".equals(device.devVer)) {
            if (adapter != null) adapter.notifyDataSetChanged();
            return;
        }

        if (response.comment != null && response.comment.volt != null) {
            data.add(new DataItem(getString(R.string.string_voltage), getString(R.string.string_volt, response.comment.volt)));
        }

        // Each row from here on that uses a server-supplied label (the _n field) appears only when
        // both the label and its value (_v) are present. The server label is shown as the row
        // name.
        if (response.comment != null && response.comment.tlit_v != null && response.comment.tlit_n != null) {
            data.add(new DataItem(response.comment.tlit_n, response.comment.tlit_v));
        }

        if (response.comment != null && response.comment.prob_v != null && response.comment.prob_n != null) {
            data.add(new DataItem(response.comment.prob_n, response.comment.prob_v));
        }

        // This row has a fixed label and an hour format, so only the value field is required.
        if (response.comment != null && response.comment.tcan_v != null) {
            data.add(new DataItem(getString(R.string.string_time_engine_can), getString(R.string.string_hour, response.comment.tcan_v)));
        }

        if (response.comment != null && response.comment.urto_v != null && response.comment.urto_n != null) {
            data.add(new DataItem(response.comment.urto_n, response.comment.urto_v));
        }

        if (response.comment != null && response.comment.tmpd_v != null && response.comment.tmpd_n != null) {
            data.add(new DataItem(response.comment.tmpd_n, response.comment.tmpd_v));
        }

        if (response.comment != null && response.comment.ctemp_v != null && response.comment.ctemp_n != null) {
            data.add(new DataItem(response.comment.ctemp_n, response.comment.ctemp_v));
        }

        if (response.comment != null && response.comment.urto2_v != null && response.comment.urto2_n != null) {
            data.add(new DataItem(response.comment.urto2_n, response.comment.urto2_v));
        }

        if (response.comment != null && response.comment.urto3_v != null && response.comment.urto3_n != null) {
            data.add(new DataItem(response.comment.urto3_n, response.comment.urto3_v));
        }

        if (response.comment != null && response.comment.topl_n != null && response.comment.topl_v != null) {
            data.add(new DataItem(response.comment.topl_n, response.comment.topl_v));
        }

        // Ignition comes from the device, not the response. "1" shows on, and any other non-null
        // value shows off.
        if (device != null && device.ignition != null) {
            data.add(new DataItem(getString(R.string.string_ignition), device.ignition.equals("1") ? getString(R.string.string_on) : getString(R.string.string_off)));
        }

        // Unlike the other fields, which are only null-checked, an empty operator string is also
        // skipped.
        if (response.comment != null && response.comment.operator != null && !response.comment.operator.isEmpty()) {
            data.add(new DataItem(getString(R.string.string_operator), response.comment.operator));
        }

        if (response.comment != null && response.comment.axle_load_v != null && response.comment.axle_load_n != null) {
            data.add(new DataItem(response.comment.axle_load_n, response.comment.axle_load_v));
        }

        if (response.comment != null && response.comment.axle_load2_v != null && response.comment.axle_load2_n != null) {
            data.add(new DataItem(response.comment.axle_load2_n, response.comment.axle_load2_v));
        }

        if (response.comment != null && response.comment.axle_load3_v != null && response.comment.axle_load3_n != null) {
            data.add(new DataItem(response.comment.axle_load3_n, response.comment.axle_load3_v));
        }

        // Additional name/value pairs are appended in the order the server sent them.
        if (response.comment != null && response.comment.ar_add_param != null) {
            for (AddParam param : response.comment.ar_add_param) {
                data.add(new DataItem(param.name, param.value));
            }
        }

        // Blank padding is added only on this non-android path; setDeviceInfo never pads the list.
        addEmptyItemsToBottom();

        if (adapter != null) adapter.notifyDataSetChanged();
    }

    // Pads the list with three blank rows at the end
    private void addEmptyItemsToBottom() {

        data.add(new DataItem("", ""));
        data.add(new DataItem("", ""));
        data.add(new DataItem("", ""));
    }

    /**
     * LocalBroadcastManager delivers on the main thread, so the data list and the adapter are only
     * touched from that thread.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            DeviceDetailResponse response = intent.getParcelableExtra("data");

            setDeviceDetailInfo(response);

        }
    };

    /**
     * Replaces the device and rebuilds only the quick rows, discarding any rows from an earlier
     * server response.
     */
    public void setDevice(Device device) {
        this.device = device;
        setDeviceInfo();
    }
}
