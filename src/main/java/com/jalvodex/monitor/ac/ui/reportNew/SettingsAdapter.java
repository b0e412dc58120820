/*
 * Renders report settings with one row layout per SettingType and forwards row clicks to a
 * SettingsListener, except on checkbox rows, which flip the Setting in place. ListAdapter compares
 * each submitted list with DIFF_CALLBACK, and getItem serves the current list. getItemViewType
 * turns a Setting's type into an int, onCreateViewHolder turns that int back into a holder class,
 * and onBindViewHolder passes the Setting and its position to that holder's bind. Each holder
 * first stores both in BaseVh, then fills its views and sets click listeners that capture that
 * Setting and position.
 */
package com.jalvodex.monitor.ac.ui.reportNew;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.ac.repository.db.model.report.Setting;
import com.jalvodex.monitor.ac.repository.db.model.report.SettingType;
import com.jalvodex.monitor.databinding.ItemReportCheckboxBinding;
import com.jalvodex.monitor.databinding.ItemReportDateIntervalBinding;
import com.jalvodex.monitor.databinding.ItemReportObjectBinding;
import com.jalvodex.monitor.databinding.ItemReportSelectBinding;
import com.jalvodex.monitor.databinding.ItemReportTextBinding;
import com.jalvodex.monitor.utils.DateUtils;
import com.jalvodex.monitor.utils.StringUtils;

public class SettingsAdapter extends ListAdapter<Setting, SettingsAdapter.BaseVh> {

    /**
     * Both callbacks answer with equals, so items judged the same always have the same contents;
     * DiffUtil therefore reports a difference as a removal plus an insertion, never as an in-place
     * change.
     */
    private static DiffUtil.ItemCallback<Setting> DIFF_CALLBACK = new DiffUtil.ItemCallback<Setting>() {
        @Override
        public boolean areItemsTheSame(Setting oldItem, Setting newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(Setting oldItem, Setting newItem) {
            return oldItem.equals(newItem);
        }
    };

    private Context ctx;
    private LayoutInflater inflater;
    private SettingsListener settingsListener;

    public SettingsAdapter(Context ctx, SettingsListener settingsListener) {
        // ListAdapter takes the item callback at construction; items are supplied later through
        // submitList.
        super(DIFF_CALLBACK);
        this.settingsListener = settingsListener;
        this.inflater = (LayoutInflater) ctx.getSystemService(Context. LAYOUT_INFLATER_SERVICE) ;
        // ctx is kept for resources: the device and option strings and the accent color used when
        // binding.
        this.ctx = ctx;
    }

    @Override
    public int getItemViewType(int position) {
        // Every Setting needs a non-null type; rows of the same SettingType share recycled holders
        // because they share this view type.
        return getItem(position).getType().getValue();
    }

    @NonNull
    @Override
    public BaseVh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This relies on SettingType.valueOf(int) turning getValue back into the same constant.
        SettingType type = SettingType.valueOf(viewType);
        switch (type) {
            case objects:
                return  new ObjectVh(ItemReportObjectBinding.inflate(inflater, parent, false));
            case dateTimeInterval:
                return  new DateIntervalVh(ItemReportDateIntervalBinding.inflate(inflater, parent, false));
            case selectPlusLabel:
                return new SelectVh(ItemReportSelectBinding.inflate(inflater, parent, false));
            case textPlusLabel:
                return new TextVh(ItemReportTextBinding.inflate(inflater, parent, false));
            case checkboxPlusLabel:
                return new CheckboxVh(ItemReportCheckboxBinding.inflate(inflater, parent, false));
            // Any type without its own case gets the text row.
            default:
                return new TextVh(ItemReportTextBinding.inflate(inflater, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseVh holder, int position) {
        Setting setting = getItem(position);
        // A null item is skipped, leaving the holder's views and listeners from its previous bind.
        if(setting  != null){
            holder.bind(position, setting);
        }
    }

    abstract class BaseVh extends RecyclerView.ViewHolder {
        public BaseVh(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * These are written on each bind; the click lambdas capture bind's own parameters, so they
         * report the position as of that bind, not where the row is now.
         */
        int position;
        Setting setting;

        void bind(int pos, Setting setting){
            this.position = pos;
            this.setting = setting;
        }
    }

    class ObjectVh extends BaseVh {

        ItemReportObjectBinding binding;

        ObjectVh(ItemReportObjectBinding binding){
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        void bind(int pos, Setting setting) {
            super.bind(pos, setting);

            binding.value.setText(setting.getDeviceListString(ctx));

            // Each bind replaces the root's listener, so a recycled holder reports its new Setting
            // and position.
            binding.getRoot().setOnClickListener(v -> {
                settingsListener.onObjectClick(setting, pos);
            });
        }
    }

    class CheckboxVh extends BaseVh {

        ItemReportCheckboxBinding binding;

        CheckboxVh(ItemReportCheckboxBinding binding){
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        void bind(int pos, Setting setting) {
            super.bind(pos, setting);
            binding.label.setText(setting.getLabel());
            binding.value.setChecked(setting.isChecked());

            binding.getRoot().setOnClickListener(v -> {
                // The new value is written to the Setting and the checkbox only; no listener call
                // and no list submission follow, so the change lives in that Setting object.
                setting.setChecked(!setting.isChecked());
                binding.value.setChecked(setting.isChecked());
            });
        }
    }

    class TextVh extends BaseVh {

        ItemReportTextBinding binding;

        TextVh(ItemReportTextBinding binding){
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        void bind(int pos, Setting setting) {
            super.bind(pos, setting);

            // Builds label, two spaces, default value, then two spaces and the postfix if one
            // exists: label "Speed", value "60", postfix "km/h" gives "Speed  60  km/h".
            Spannable span = new SpannableString(setting.getLabel() + "  " + setting.getDefaultValue() + (StringUtils.isEmpty(setting.getPostfix()) ? "" : "  " + setting.getPostfix()));
            // getLabel() must be non-null, since its length is read; the color runs from the end
            // of the label to the end of the text, so in "Speed  60  km/h" characters 5 to 15
            // (gap, value, postfix) are accented.
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.text_editable_accent)),
                    setting.getLabel().length(), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            binding.value.setText(span);

            binding.getRoot().setOnClickListener(v -> {
                settingsListener.onTextClick(setting, pos);
            });
        }
    }

    class SelectVh extends BaseVh {

        ItemReportSelectBinding binding;

        SelectVh(ItemReportSelectBinding binding){
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        void bind(int pos, Setting setting) {
            super.bind(pos, setting);

            // Falls back from label to placeholder to an empty string, so an empty label with
            // placeholder "Choose" shows "Choose".
            binding.label.setText(StringUtils.isEmpty(setting.getLabel())
                    ? StringUtils.isEmpty(setting.getPlaceholder()) ? "" : setting.getPlaceholder()
                    : setting.getLabel());

            binding.value.setText(setting.getOptionListString(ctx));

            binding.getRoot().setOnClickListener(v -> {
                settingsListener.onSelectClick(setting, pos);
            });
        }
    }

    class DateIntervalVh extends BaseVh {


        ItemReportDateIntervalBinding binding;

        DateIntervalVh(ItemReportDateIntervalBinding binding){
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        void bind(int pos, Setting setting) {
            super.bind(pos, setting);

            // Both dates are in milliseconds, formatted through DateUtils.
            binding.dateFrom.setText(DateUtils.millisecondsToDMMYY_HM(setting.getDateFrom()));
            binding.dateTo.setText(DateUtils.millisecondsToDMMYY_HM(setting.getDateTo()));

            binding.dateMore.setOnClickListener(v -> {
                // Only this callback also receives a view, the more button that was clicked.
                settingsListener.onDateMoreClick(binding.dateMore, setting, pos);
            });

            binding.dateFrom.setOnClickListener(v -> {
                settingsListener.onDateFromClick(setting, pos);
            });
            binding.dateTo.setOnClickListener(v -> {
                settingsListener.onDateToClick(setting, pos);
            });
        }
    }

    /**
     * Every callback gets the Setting and the position from its row's last bind; none of them is
     * called for checkbox rows.
     */
    public interface SettingsListener {
        void onObjectClick(Setting setting, int pos);
        void onTextClick(Setting setting, int pos);
        void onSelectClick(Setting setting, int pos);
        void onDateMoreClick(View view, Setting setting, int pos);
        void onDateFromClick(Setting setting, int pos);
        void onDateToClick(Setting setting, int pos);
    }
}
