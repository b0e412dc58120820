/*
 * Sort key, saved by its constant name through SortUtils; NAME is the default.
 */
package com.jalvodex.monitor.sort;

public enum SortType {
    DATE, NAME
}
