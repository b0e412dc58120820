/*
 * A select-setting choice whose only mutable state is the checked flag; equals and hashCode both
 * cover name, value and checked, so two otherwise equal options stop being equal once one of them
 * is checked.
 */
package com.jalvodex.monitor.ac.repository.db.model.report;

import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * One choice of a select setting: name is shown, value is sent.
 */
public class Option {
    private String name;
    private String value;
    private boolean checked;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Option option = (Option) o;
        return checked == option.checked && Objects.equals(name, option.name) && Objects.equals(value, option.value);
    }

    @Override
    public int hashCode() {
        // Because checked is part of the hash, toggling it changes the hash code of an option
        // already held in a hash-based set or map.
        return Objects.hash(name, value, checked);
    }
}
