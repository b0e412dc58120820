/*
 * Shows each ReportWithType as a row with its type name, an optional time period, and either a
 * progress indicator or PDF and Excel buttons depending on its status. Button taps pass the bound
 * report and the matching DataType to ReportListener. Rows are matched and compared using
 * ReportWithType.equals.
 */
package com.jalvodex.monitor.ac.ui.reportList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.ac.repository.db.entity.ReportWithType;
import com.jalvodex.monitor.ac.repository.db.model.report.DataType;
import com.jalvodex.monitor.ac.repository.db.model.report.ReportStatus;
import com.jalvodex.monitor.databinding.ItemReportBinding;
import com.jalvodex.monitor.utils.DateUtils;

public class ReportListAdapter extends ListAdapter<ReportWithType, ReportListAdapter.ReportVh> {
    /**
     * Because equals decides identity, a report whose equals result changes is treated by DiffUtil
     * as a removed row plus an inserted one, not an in-place update.
     */
    private static DiffUtil.ItemCallback<ReportWithType> DIFF_CALLBACK = new DiffUtil.ItemCallback<ReportWithType>() {
        @Override
        public boolean areItemsTheSame(@NonNull ReportWithType oldItem, @NonNull ReportWithType newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull ReportWithType oldItem, @NonNull ReportWithType newItem) {
            return oldItem.equals(newItem);
        }
    };

    public interface ReportListener {
        void onOpenReport(ReportWithType reportWithType, DataType format);
    }

    private ReportListener reportListener;
    private LayoutInflater inflater;
    /**
     * The context is kept so bind can format the period string from resources.
     */
    private Context ctx;

    public ReportListAdapter(Context ctx, ReportListener reportListener) {
        super(DIFF_CALLBACK);
        this.reportListener = reportListener;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ctx = ctx;
    }

    @NonNull
    @Override
    public ReportVh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReportVh(ItemReportBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReportVh holder, int position) {
        ReportWithType reportWithType = getItem(position);
        if (reportWithType != null) {
            holder.bind(reportWithType);
        }
    }

    class ReportVh extends RecyclerView.ViewHolder {
        ItemReportBinding binding;
        ReportWithType reportWithType;

        ReportVh(ItemReportBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // Both listeners are set once per holder and read reportWithType at click time, so
            // they always act on the report bound last.
            binding.pdf.setOnClickListener(view -> reportListener.onOpenReport(reportWithType, DataType.pdf));

            binding.excel.setOnClickListener(view -> reportListener.onOpenReport(reportWithType, DataType.excel));
        }

        void bind(ReportWithType item) {
            reportWithType = item;
            // A report without a type shows an empty name instead of failing.
            binding.name.setText(reportWithType.getReportType() != null ? reportWithType.getReportType().getName() : "");
            // A period whose from and to are both zero is treated as absent and hidden. Otherwise
            // both ends are formatted with DateUtils and joined through the string_dash resource.
            // Visibility is set again in that branch because holders are reused across rows.
            if (reportWithType.getFrom() == 0 && reportWithType.getTo() == 0)
                binding.period.setVisibility(View.GONE);
            else {
                binding.period.setText(ctx.getString(R.string.string_dash,
                        DateUtils.millisecondsToDM_HM(reportWithType.getFrom()),
                        DateUtils.millisecondsToDM_HM(reportWithType.getTo())));
                binding.period.setVisibility(View.VISIBLE);
            }

            // valueOf gives UNKNOWN for a status the app does not know, which falls to default.
            switch (ReportStatus.valueOf(reportWithType.getStatus())) {
                // Every branch sets all three views, since a recycled holder can carry the
                // previous row's visibility. Queued and in-process reports show progress, only
                // READY shows the download buttons, and every other status hides all three.
                case QUEUE:
                case PROCESS:
                    binding.pdf.setVisibility(View.GONE);
                    binding.excel.setVisibility(View.GONE);
                    binding.progress.setVisibility(View.VISIBLE);
                    break;
                case READY:
                    binding.pdf.setVisibility(View.VISIBLE);
                    binding.excel.setVisibility(View.VISIBLE);
                    binding.progress.setVisibility(View.GONE);
                    break;
                default:
                    binding.pdf.setVisibility(View.GONE);
                    binding.excel.setVisibility(View.GONE);
                    binding.progress.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
