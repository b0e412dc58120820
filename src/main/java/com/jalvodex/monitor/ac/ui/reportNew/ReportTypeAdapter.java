/*
 * Shows a list of ReportType entries, each as its name over a background parsed from its color
 * string, and narrows that list by a case-insensitive name substring through the Filterable
 * interface. The full list is held in data and the shown list in dataFiltered; binding and
 * counting read only dataFiltered, and the filter replaces it and then redraws every row. A click
 * on a row's name passes the ReportType last bound to that row to the listener given at
 * construction.
 */
package com.jalvodex.monitor.ac.ui.reportNew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvodex.monitor.ac.repository.db.entity.ReportType;
import com.jalvodex.monitor.databinding.ItemReportTypeBinding;

import java.util.ArrayList;
import java.util.List;

public class ReportTypeAdapter extends RecyclerView.Adapter<ReportTypeAdapter.ReportTypeVH> implements Filterable {

    private List<ReportType> data;
    private List<ReportType> dataFiltered;
    private ReportTypeAdapterListener listener;
    private LayoutInflater inflater;

    public ReportTypeAdapter(Context ctx, List<ReportType> data,
            ReportTypeAdapterListener listener) {
        this.inflater = (LayoutInflater) ctx.getSystemService(Context. LAYOUT_INFLATER_SERVICE) ;
        this.data = data;
        // Both fields refer to the same list until a filter publishes; an empty query later
        // restores this by assigning data itself, not a copy.
        this.dataFiltered = data;
        this.listener = listener;
    }

    @Override
    public ReportTypeVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReportTypeVH(ItemReportTypeBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(ReportTypeVH holder, int position) {
        ReportType reportType = dataFiltered.get(position);
        // A null entry leaves the holder showing whatever it was last bound to.
        if(reportType != null){
            holder.bind(reportType);
        }
    }

    @Override
    public int getItemCount() {
        return dataFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The query must be non-null; both sides are lowercased, so "fu" matches a type
                // named "Fuel level".
                String charString = constraint.toString().toLowerCase();
                List<ReportType> found;
                if (charString.isEmpty()) {
                    found = data;
                } else {
                    List<ReportType> filteredList = new ArrayList<>();
                    for (ReportType item : data) {
                        // Items with no name never match a non-empty query, but an empty query
                        // keeps them, since it returns data unfiltered.
                        if (item.getName() != null && item.getName().toLowerCase().contains(charString)) {
                            filteredList.add(item);
                        }
                    }

                    found = filteredList;
                }

                // Runs on a background thread: the shown list is swapped only in publishResults,
                // on the UI thread, together with its notification.
                FilterResults filterResults = new FilterResults();
                filterResults.values = found;
                return filterResults;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // results.values is the list built in performFiltering, so the cast holds; every
                // row is redrawn because the whole list may have changed.
                dataFiltered = (List<ReportType>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface ReportTypeAdapterListener {
        void onReportTypeClick(ReportType reportType);
    }

    class ReportTypeVH extends RecyclerView.ViewHolder {

        ItemReportTypeBinding binding;
        ReportType reportType;

        ReportTypeVH(ItemReportTypeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The listener is set once per holder and reads the reportType field at click time, so
            // it reports what bind stored last, or null if bind has not run yet.
            binding.name.setOnClickListener(v -> {
                ReportTypeAdapter.this.listener.onReportTypeClick(reportType);
            });
        }

        private void bind(ReportType reportType){
            this.reportType = reportType;
            binding.name.setText(reportType.getName());
            try {
                // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a color name,
                // and throws for anything else.
                binding.getRoot().setBackgroundColor(Color.parseColor(reportType.getColor()));
            } catch (Exception e) {
                // invalid or missing color: the default background, not the last bound item's
                binding.getRoot().setBackground(null);
            }
        }
    }
}
