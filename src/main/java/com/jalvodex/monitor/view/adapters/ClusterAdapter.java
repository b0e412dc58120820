/*
 * Shows one row per Device of the given list. Each row has the device name colored by its isMoving
 * state and the address of the last point. The speed shows only for a moving device with a known
 * last point. Rows reuse the device row layout, whose time part is always hidden here. Each bind
 * sets a new click handler that reports the device the row now shows.
 */
package com.jalvodex.monitor.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.databinding.ItemDeviceBinding;
import com.jalvodex.monitor.device.Device;

import java.util.ArrayList;

/**
 * Lists the devices of one map cluster. A tap on a row hands its device to the listener.
 */
public class ClusterAdapter extends RecyclerView.Adapter<ClusterAdapter.DeviceVh> {

    private OnDeviceClickListener listener;
    private Context ctx;
    private ArrayList<Device> devices;

    public interface OnDeviceClickListener {
        void onClick(Device device);
    }

    /**
     * The list is kept as given and read again on each count and bind, so the caller notifies
     * after changing it. ctx serves inflation, colors and strings.
     */
    public ClusterAdapter(OnDeviceClickListener listener, Context ctx, ArrayList<Device> devices) {
        this.listener = listener;
        this.ctx = ctx;
        this.devices = devices;
    }

    @NonNull
    @Override
    public DeviceVh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the stored ctx, not the parent's context.
        return new DeviceVh(ItemDeviceBinding.inflate(LayoutInflater.from(ctx), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceVh holder, int position) {
        holder.bind(devices.get(position));
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    class DeviceVh extends RecyclerView.ViewHolder {
        ItemDeviceBinding binding;

        DeviceVh(@NonNull ItemDeviceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(final Device device) {
            binding.txtDeviceName.setText(device.getName());

            // 1 = moving, 0 = stopped, 2 = offline
            if (device.isMoving == 1) {
                // A value other than 0, 1 or 2 sets no color, so a recycled row keeps the color of
                // its previous device.
                binding.txtDeviceName.setTextColor(ContextCompat.getColor(ctx, R.color.device_moving));
            } else if (device.isMoving == 0) {
                binding.txtDeviceName.setTextColor(ContextCompat.getColor(ctx, R.color.device_stop));
            } else if (device.isMoving == 2) {
                binding.txtDeviceName.setTextColor(ContextCompat.getColor(ctx, R.color.device_grey));
            }

            // Speed is shown only while the device moves; the row has no state time here.
            if (device.getLastPoint() != null) {
                binding.txtLastAddress.setText(device.getLastPoint().getAddress());
                // For speed 40 this is string_km_h formatted with "40". The text is set for
                // stopped devices too, but the visibility check below hides it unless isMoving is
                // 1.
                binding.tvSpeed.setText(ctx.getString(R.string.string_km_h, String.valueOf(device.getLastPoint().getSpeed())));
            } else {
                // The address of a recycled row is cleared here. The old speed text stays, but its
                // container is hidden below because there is no last point.
                binding.txtLastAddress.setText("");
            }
            // For example, isMoving 0 with speed 15 still hides the speed, and isMoving 1 without
            // a last point hides it too.
            binding.speedContainer.setVisibility(device.isMoving == 1 && device.getLastPoint() != null ? View.VISIBLE : View.GONE);
            binding.timeContainer.setVisibility(View.GONE);

            // The handler is replaced on each bind so the row reports the device it now shows, not
            // one bound earlier.
            binding.getRoot().setOnClickListener(view -> listener.onClick(device));
        }
    }
}
