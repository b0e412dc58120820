package com.jalvodex.monitor.ac.repository.db.model.report;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.device.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One setting of a report type, as the server describes it. dateFrom, dateTo and
 * selectedDeviceList are the user's choices on the new-report screen.
 */
public class Setting {
    private String name;
    private SettingType type;
    private String label;
    private String placeholder;
    private String postfix;
    /**
     * The text of a text setting, as entered or as the server proposes it.
     */
    private String defaultValue;
    private boolean checked;
    private boolean numberCheck;
    private boolean timeCheck;
    private List<Option> options;
    /**
     * The period of a date interval setting, in ms.
     */
    private long dateFrom;
    private long dateTo;
    private ArrayList<Device> selectedDeviceList;

    public String getName() {
        return name;
    }

    /**
     * A type the app does not know (null after parsing) is unknown.
     */
    public SettingType getType() {
        return type != null ? type : SettingType.unknown;
    }

    public String getLabel() {
        return label;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getPostfix() {
        return postfix;
    }

    /**
     * Never null, since it is sent as a request parameter.
     */
    public String getDefaultValue() {
        return defaultValue != null ? defaultValue : "";
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Whether the text must be a number.
     */
    public boolean isNumberCheck() {
        return numberCheck;
    }

    /**
     * Whether the text must be a time.
     */
    public boolean isTimeCheck() {
        return timeCheck;
    }

    public List<Option> getOptions() {
        return options;
    }

    public long getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(long dateFrom) {
        this.dateFrom = dateFrom;
    }

    public long getDateTo() {
        return dateTo;
    }

    public void setDateTo(long dateTo) {
        this.dateTo = dateTo;
    }

    public ArrayList<Device> getSelectedDeviceList() {
        return selectedDeviceList;
    }

    public void setSelectedDeviceList(ArrayList<Device> selectedDeviceList) {
        this.selectedDeviceList = selectedDeviceList;
    }

    /**
     * The names of the selected devices, e.g. "Truck 1, Van 2", or "Not selected".
     */
    public String getDeviceListString(Context context) {
        List<String> names = new ArrayList<>();
        if (selectedDeviceList != null) {
            for (Device device : selectedDeviceList) {
                names.add(device.getName());
            }
        }
        return names.isEmpty() ? context.getString(R.string.string_not_selected) : TextUtils.join(", ", names);
    }

    /**
     * The names of the checked options, or "Not selected".
     */
    public String getOptionListString(Context context) {
        List<String> names = new ArrayList<>();
        if (options != null) {
            for (Option option : options) {
                if (option.isChecked()) names.add(option.getName());
            }
        }
        return names.isEmpty() ? context.getString(R.string.string_not_selected) : TextUtils.join(", ", names);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Setting setting = (Setting) o;
        return checked == setting.checked && dateFrom == setting.dateFrom && dateTo == setting.dateTo
                && Objects.equals(name, setting.name) && type == setting.type
                && Objects.equals(label, setting.label) && Objects.equals(defaultValue, setting.defaultValue)
                && Objects.equals(options, setting.options)
                && Objects.equals(selectedDeviceList, setting.selectedDeviceList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, type, label);
    }
}
