/*
 * Binds each DataItem's name and value into the two text views of a statistic row. The caller's
 * list is read at each count and bind.
 */
package com.jalvodex.monitor.view.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvodex.monitor.databinding.ItemStatisticBinding;

import java.util.ArrayList;

/**
 * Shows DataItems as item_statistic rows. The adapter keeps the caller's list, so the caller
 * changes that list and then calls notifyDataSetChanged.
 */
public class DataAdapter extends RecyclerView.Adapter<DataAdapter.DataVh> {

    /**
     * This is the caller's list itself, not a copy.
     */
    private ArrayList<DataItem> items;

    public DataAdapter(ArrayList<DataItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public DataVh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DataVh(ItemStatisticBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DataVh holder, int position) {
        DataItem item = items.get(position);
        // Both texts are written on every bind, so a recycled row never keeps an earlier label or
        // value.
        holder.binding.name.setText(item.name);
        holder.binding.value.setText(item.value);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The holder is static because it needs nothing from the adapter; onBindViewHolder fills its
     * views directly.
     */
    static class DataVh extends RecyclerView.ViewHolder {
        ItemStatisticBinding binding;

        DataVh(ItemStatisticBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
