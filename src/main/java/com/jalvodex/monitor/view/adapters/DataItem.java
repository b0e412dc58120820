package com.jalvodex.monitor.view.adapters;

/**
 * One label/value row of a statistics or detail list.
 */
public class DataItem {
    public String name;
    public String value;

    public DataItem(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
