/*
 * Shows a header for a device: its name, an address, and either how long ago its last point was
 * recorded or, for a stop, the stop's span and duration. Two container views switch between these
 * modes, with point timing shown by setDevice and stop timing by setStop, each hiding the other. A
 * receiver registered from onCreate to onDestroy listens for the same SERVER_RESPONSE broadcast as
 * DeviceInfoDetailFragment, but it only replaces the address text. The text views are looked up in
 * onViewCreated, which then shows the argument device in non-history mode.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.device.Device;
import com.jalvodex.monitor.services.socketwrapper.packet.response.DeviceDetailResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.Stop;
import com.jalvodex.monitor.utils.DateUtils;

import java.util.Date;

public class DeviceInfoHeaderFragment extends Fragment {

    private static final String KEY_DEVICE = "device";

    private TextView name;
    private TextView address;
    private TextView time;
    private TextView tvTimePassed;
    private TextView stopTime;
    private TextView stopDuration;

    /**
     * Containers toggled between point mode and stop mode; exactly one of them is visible after
     * either display method runs.
     */
    private View pointTimeInfo;
    private View stopTimeInfo;

    private Device device;
    /**
     * Stays null until setStop is called, so stop mode cannot show before then.
     */
    private Stop stop;

    public static DeviceInfoHeaderFragment newInstance() {
        DeviceInfoHeaderFragment fragment = new DeviceInfoHeaderFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    public static DeviceInfoHeaderFragment newInstance(Device device) {
        DeviceInfoHeaderFragment fragment = new DeviceInfoHeaderFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_DEVICE, device);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        device = args.getParcelable(KEY_DEVICE);

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver,
                new IntentFilter(DeviceInfoDetailFragment.SERVER_RESPONSE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_info_header, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        name = view.findViewById(R.id.name);
        address = view.findViewById(R.id.address);
        time = view.findViewById(R.id.time);
        stopTime = view.findViewById(R.id.stopTime);
        stopDuration = view.findViewById(R.id.stopDuration);
        tvTimePassed = view.findViewById(R.id.timePassed);

        pointTimeInfo = view.findViewById(R.id.pointTimeInfo);
        stopTimeInfo = view.findViewById(R.id.stopTimeInfo);

        // Passing false means a point older than an hour is shown in red.
        setDeviceInfo(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Elapsed time is the current epoch time in seconds minus the point's time, which is read as
     * seconds. For example, a point at 1000 s viewed at 4700 s gives 3700 s, which reaches the
     * one-hour threshold.
     */
    private void setDeviceInfo(boolean isHistory) {

        if (device == null) {
            return;
        }

        pointTimeInfo.setVisibility(View.VISIBLE);
        stopTimeInfo.setVisibility(View.GONE);

        name.setText(device.getName());
        address.setText(device.getLastPoint().getAddress());
        long timePassed = new Date().getTime() / 1000 - device.getLastPoint().getTime();
        time.setText(DateUtils.getShortDateString(timePassed));
        tvTimePassed.setText(getString(R.string.string_ago, DateUtils.secondsToShortString(getContext(), timePassed)));

        // 60 * 60 is one hour in seconds. At or above that, live mode uses red. History mode
        // always uses grey, however old the point is.
        if (timePassed >= 60 * 60 && !isHistory) {
            tvTimePassed.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        } else {
            tvTimePassed.setTextColor(getResources().getColor(R.color.light_grey));
        }
    }

    /**
     * Needs both a device and a stop. The address still comes from the device's last point, not
     * from the stop. Duration is endDate minus startDate in seconds; for example, 3600 to 5400
     * gives 1800 s.
     */
    private void setStopInfo() {
        if (device == null || stop == null) {
            return;
        }

        name.setText(device.getName());
        address.setText(device.getLastPoint().getAddress());
        stopTime.setText(getString(R.string.string_dash, DateUtils.secondsToDM_HM(stop.startDate), DateUtils.secondsToDM_HM(stop.endDate)));
        stopDuration.setText(DateUtils.secondsToShortString(getContext(), stop.endDate - stop.startDate));

        pointTimeInfo.setVisibility(View.GONE);
        stopTimeInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Only a non-empty server address replaces the text; an empty or missing one leaves the
     * current address in place.
     */
    private void setDeviceDetailInfo(DeviceDetailResponse response) {

        // Only a non-empty server address overwrites the text; otherwise the last point's address
        // stays. Before the view exists there is no text to set.
        if (address != null && response.comment != null && response.comment.address != null && !response.comment.address.isEmpty()) {
            address.setText(response.comment.address);
        }

    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            DeviceDetailResponse response = intent.getParcelableExtra("data");

            setDeviceDetailInfo(response);

        }
    };

    /**
     * Public entry that switches back to point mode. isHistory only changes the color of the
     * elapsed time.
     */
    public void setDevice(Device device, boolean isHistory) {
        this.device = device;
        setDeviceInfo(isHistory);
    }

    /**
     * Public entry that switches to stop mode. Passing a null stop leaves the current display
     * unchanged.
     */
    public void setStop(Stop stop) {
        this.stop = stop;
        setStopInfo();
    }
}
