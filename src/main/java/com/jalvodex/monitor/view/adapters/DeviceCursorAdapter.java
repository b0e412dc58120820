package com.jalvodex.monitor.view.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.CursorAdapter;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.databinding.ItemDeviceBinding;
import com.jalvodex.monitor.device.Device;
import com.jalvodex.monitor.utils.DateUtils;

import java.util.Date;

/**
 * Device list rows from a devicetable cursor. The loader owns the cursor; swapCursor hands it in
 * without closing the old one. getItem returns a Device built from the row.
 */
public class DeviceCursorAdapter extends CursorAdapter {

    public DeviceCursorAdapter(Context context) {
        super(context, null, 0);
    }

    /**
     * Null when there is no cursor or the position is out of range.
     */
    @Override
    public Device getItem(int position) {
        Cursor cursor = (Cursor) super.getItem(position);
        return cursor != null ? Device.createFromCursor(cursor) : null;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        ItemDeviceBinding binding = ItemDeviceBinding.inflate(LayoutInflater.from(context), parent, false);
        binding.getRoot().setTag(binding);
        return binding.getRoot();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ItemDeviceBinding binding = (ItemDeviceBinding) view.getTag();
        Device device = Device.createFromCursor(cursor);

        binding.txtDeviceName.setText(device.getName());
        binding.txtLastAddress.setText(device.getLastPoint().getAddress());

        // 1 = moving, 0 = stopped, 2 = offline
        if (device.isMoving == 1) {
            binding.txtDeviceName.setTextColor(ContextCompat.getColor(context, R.color.device_moving));
        } else if (device.isMoving == 0) {
            binding.txtDeviceName.setTextColor(ContextCompat.getColor(context, R.color.device_stop));
        } else if (device.isMoving == 2) {
            binding.txtDeviceName.setTextColor(ContextCompat.getColor(context, R.color.device_grey));
        }

        // Same icons as on the map: a stop sign at speed 0, otherwise the arrow turned by the
        // bearing.
        int speed = device.getLastPoint().getSpeed();
        if (speed == 0) {
            binding.ivAction.setImageResource(R.drawable.ic_stop_red);
            binding.ivAction.setRotation(0);
        } else {
            binding.ivAction.setImageResource(R.drawable.ic_car);
            binding.ivAction.setRotation(device.getLastPoint().getBearing());
        }

        // A moving device shows its speed; any other shows since when it is in its state
        // (timeAction, epoch seconds) and for how long. 0 means the time is not known.
        if (device.isMoving == 1) {
            binding.speedContainer.setVisibility(View.VISIBLE);
            binding.tvSpeed.setText(context.getString(R.string.string_km_h, String.valueOf(speed)));
            binding.timeContainer.setVisibility(View.GONE);
        } else if (device.timeAction > 0) {
            binding.speedContainer.setVisibility(View.GONE);
            binding.timeContainer.setVisibility(View.VISIBLE);
            binding.txtStart.setText(DateUtils.secondsToDM_HM(device.timeAction));
            binding.txtDuration.setText(DateUtils.secondsToShortCharSequence(context,
                    new Date().getTime() / 1000 - device.timeAction));
        } else {
            binding.speedContainer.setVisibility(View.GONE);
            binding.timeContainer.setVisibility(View.GONE);
        }
    }
}
