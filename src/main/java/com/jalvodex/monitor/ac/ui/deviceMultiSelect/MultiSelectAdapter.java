package com.jalvodex.monitor.ac.ui.deviceMultiSelect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.databinding.ItemDeviceMultiSelectBinding;
import com.jalvodex.monitor.device.Device;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Keeps its own copies of the device list and the selection. The activity pushes both in; this
 * class never writes them back.
 */
public class MultiSelectAdapter extends RecyclerView.Adapter<MultiSelectAdapter.DeviceVh> {

    private LayoutInflater inflater;
    private OnClickListener onClickListener;
    private Context ctx;

    public interface OnClickListener {
        void onItemClick(Device device, int pos);
    }

    private List<Device> deviceList = new ArrayList<>();
    private HashSet<Device> selectedDeviceSet = new HashSet<>();

    MultiSelectAdapter(Context ctx, OnClickListener onClickListener) {
        this.ctx = ctx;
        this.onClickListener = onClickListener;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the first occurrence and the original order, e.g. [A, B, A] becomes [A, B]. Uses
     * equals through contains, so the cost grows with the square of the size.
     */
    public static <T> List<T> removeDuplicates(List<T> list) {

        List<T> newList = new ArrayList<>();

        for (T element : list) {
            if (!newList.contains(element)) {
                newList.add(element);
            }
        }

        return newList;
    }

    /**
     * Both arguments are copied, so later changes to the caller's set do not show here until the
     * next call. The set must not be null.
     */
    void setDeviceList(List<Device> deviceList, HashSet<Device> selectedDeviceSet) {
        this.deviceList.clear();
        this.deviceList.addAll(removeDuplicates(deviceList));
        this.selectedDeviceSet.clear();
        this.selectedDeviceSet.addAll(selectedDeviceSet);
        notifyDataSetChanged();
    }


    /**
     * Called when RecyclerView needs a new {@link DeviceVh} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(DeviceVh, int, List)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(DeviceVh, int)
     */
    @NonNull
    @Override
    public DeviceVh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeviceVh(ItemDeviceMultiSelectBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceVh holder, int position) {
        Device device = getItem(position);
        // Null entries are left unbound and keep whatever the recycled view showed.
        if (device != null) {

            holder.bind(device, position);
        }
    }

    public Device getItem(int position) {
        return deviceList.get(position);
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }


    class DeviceVh extends RecyclerView.ViewHolder {
        ItemDeviceMultiSelectBinding binding;
        Device device;
        int position;

        DeviceVh(@NonNull ItemDeviceMultiSelectBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(final Device device, final int pos) {
            this.device = device;
            this.position = pos;
            binding.name.setText(device.getName());

            // 1 = moving, 0 = stopped, 2 = offline
            if (device.isMoving == 1) {
                binding.name.setTextColor(ContextCompat.getColor(ctx, R.color.device_moving));
            } else if (device.isMoving == 0) {
                binding.name.setTextColor(ContextCompat.getColor(ctx, R.color.device_stop));
            } else if (device.isMoving == 2) {
                binding.name.setTextColor(ContextCompat.getColor(ctx, R.color.device_grey));
            }

            if (selectedDeviceSet.contains(device)) {
                binding.checked.setChecked(true);
                binding.getRoot().setActivated(true);
            } else {
                binding.checked.setChecked(false);
                binding.getRoot().setActivated(false);
            }

            // Click and long click behave the same. They first notify the listener, which toggles
            // the view model, then toggle the local copy. pos is captured at bind time.
            binding.getRoot().setOnClickListener((View view) -> {
                onClickListener.onItemClick(device, pos);
                toggleSelection(device, pos);
            });

            binding.getRoot().setOnLongClickListener((View view) -> {
                onClickListener.onItemClick(device, pos);
                toggleSelection(device, pos);
                return true;
            });
        }
    }

    /**
     * Only the touched row is redrawn.
     */
    private void toggleSelection(Device device, int pos) {
        if (selectedDeviceSet.contains(device)) {
            selectedDeviceSet.remove(device);
        } else {
            selectedDeviceSet.add(device);
        }
        notifyItemChanged(pos);
    }

    /**
     * Copies the given set, so it may be the view model's own instance.
     */
    void updateSelections(HashSet<Device> selectedDeviceSet) {
        this.selectedDeviceSet.clear();
        this.selectedDeviceSet.addAll(selectedDeviceSet);
        notifyDataSetChanged();
    }

    void clearSelections() {
        this.selectedDeviceSet.clear();
        notifyDataSetChanged();
    }

}
